class SecondaryPalettes {
	static short[][] colors;
}
