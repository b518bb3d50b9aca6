class SelectionState {
	static int interfaceLevel;
	static int hoverIndex;
}
