final class StartupFinisher {

	static int resultCount;

	/**
	 * Called when the current startup stage has done its work: the next stage of the list
	 * becomes current (the final stage stays), and the finished stage reports 100 percent.
	 */
	static final int getResult(byte check) {
		resultCount++;
		TrigTables stage = LoadingState.currentStage;
		// Any stage but the final one needs an entry at index + 1.
		if (stage != null && stage != TrigTables.finalStage)
			LoadingState.currentStage = StageListHolder.stages[stage.index + 1];
		return 100;
	}
}
