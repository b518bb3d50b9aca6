class IdentikitTypes {
	static IdentikitTypeList identikitTypeList;
}
