class SelectionItem {
	static int selectedItem;
}
