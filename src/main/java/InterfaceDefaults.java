class InterfaceDefaults {
	static int hoverColour;
}
