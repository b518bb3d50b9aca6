class SelectionComponent {
	static int selectedComponent;
}
