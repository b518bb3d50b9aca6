class Fonts {
	static Object loadingFont;
}
