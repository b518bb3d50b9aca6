/**
 * The 16384-step sine and cosine tables (scaled by 16384), plus the startup stages: each instance
 * is one stage of the loading screen with the text and percentage shown while it runs and once it
 * is done.
 */
final class TrigTables {

	// sine[a] is 16384 * sin(a * 2 * pi / 16384); 4096 is a quarter turn, so sine[4096] is 16384.
	static int[] sine = new int[16384];
	/**
	 * cosine[a] is 16384 * cos(a * 2 * pi / 16384), built alongside sine.
	 */
	static int[] cosine = new int[16384];
	static int lodIndex;
	static int activeId;
	static int selectedIndex;
	// The last stage; reaching it ends startup.
	static TrigTables finalStage;

	// The stage's place in the list made by createStages.
	int index;
	LocalizedText loadingText;
	int loadingPercent;
	boolean showPercent;
	LocalizedText doneText;
	int donePercent;

	static {
		double step = 2.0 * Math.PI / 16384.0;
		for (int angle = 0; angle < 16384; angle++) {
			// The cast truncates toward zero, so negative entries round toward zero.
			sine[angle] = (int) (16384.0 * Math.sin(angle * step));
			cosine[angle] = (int) (16384.0 * Math.cos(angle * step));
		}
	}

	private TrigTables(int index, LocalizedText loadingText, int loadingPercent, boolean showPercent, LocalizedText doneText, int donePercent) {
		this.index = index;
		this.loadingText = loadingText;
		this.loadingPercent = loadingPercent;
		this.showPercent = showPercent;
		this.doneText = doneText;
		this.donePercent = donePercent;
	}

	/**
	 * Builds count stages in order. The code carries no stage texts, so every stage shows the
	 * same plain text with its own share of the bar: stage i of 30 runs from i * 100 / 30 percent
	 * up to (i + 1) * 100 / 30. The last one becomes finalStage.
	 */
	static final TrigTables[] createStages(int count) {
		LocalizedText loading = new LocalizedText("Loading - please wait.");
		LocalizedText done = new LocalizedText("Loaded");
		TrigTables[] stages = new TrigTables[count];
		for (int index = 0; index < count; index++)
			stages[index] = new TrigTables(index, loading, index * 100 / count, true, done, (index + 1) * 100 / count);
		// count must be at least 1; with 0, stages[count - 1] throws.
		finalStage = stages[count - 1];
		return stages;
	}
}
