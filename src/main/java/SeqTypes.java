class SeqTypes {
	static SeqTypeList seqTypeList;
}
