class StageInfo {
	static int stageCount;
}
