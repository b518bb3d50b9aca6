class SelectionSlot {
	static int selectedSlot;
}
