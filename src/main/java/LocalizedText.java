/**
 * A text with a version per language; a language without its own version gets the first one.
 */
final class LocalizedText {

	private String[] texts;
	// What follows a count shown in millions or in thousands.
	static LocalizedText millionSuffix = new LocalizedText("M");
	static LocalizedText thousandSuffix = new LocalizedText("K");

	LocalizedText(String text) {
		this.texts = new String[] { text };
	}

	LocalizedText(String[] texts) {
		this.texts = texts;
	}

	final String forLanguage(int language, int check) {
		// A negative index, an index too large, or a null entry falls back to texts[0], so
		// texts[0] must be set.
		if (language >= 0 && language < texts.length && texts[language] != null)
			return texts[language];
		return texts[0];
	}
}
