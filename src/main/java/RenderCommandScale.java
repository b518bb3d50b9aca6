/**
 * Holds four scale values A to D and draws with them in two of the three variants. drawFlipped,
 * only for check at or below -96, scales D and B by scaleX and C and A by scaleY for
 * ShapeRenderer. drawRegion scales D and B by width and C and A by height for RegionRenderer, with
 * each product shifted right by 12. drawScaled draws nothing and may clear the shared widths
 * table.
 */
final class RenderCommandScale extends RenderCommand {

	private int scaleC;
	private int scaleD;
	private int scaleB;
	private int scaleA;

	RenderCommandScale(int valueD, int valueC, int valueB, int valueA, int pagePitch, int offsetX, int offsetY) {
		super(pagePitch, offsetX, offsetY);
		this.scaleA = valueA;
		this.scaleC = valueC;
		this.scaleD = valueD;
		this.scaleB = valueB;
	}

	static int scaleCount;
	static int pendingId = -1;

	static int flipCount;
	static int regionCount;

	@Override
	final void drawScaled(int orthogonal, int height, boolean flag) {
		if (flag) {
			widths = null;
		}
		scaleCount++;
	}

	static int[] scratchInts;
	static {
		scratchInts = new int[8];
	}

	@Override
	final void drawFlipped(int check, int scaleX, int scaleY) {
		flipCount++;
		if (check <= -96) {
			// Multiplication binds tighter than the shift, so this matches the parenthesised form
			// on the next lines.
			int scaledD = scaleD * (scaleX) >> 12;
			int scaledB = (scaleB * scaleX) >> 12;
			int scaledC = (scaleC * scaleY) >> 12;
			int scaledA = (scaleA * scaleY) >> 12;
			ShapeRenderer.drawShape(offsetY, scaledA, 1, offsetX, scaledB, scaledD, scaledC, plane);
		}
	}

	@Override
	final void drawRegion(int width, boolean orthogonal, int height) {
		regionCount++;
		int scaledD = (scaleD * width) >> 12;
		int scaledB = (width * scaleB) >> 12;
		int scaledC = (height * scaleC) >> 12;
		int scaledA = (height * scaleA) >> 12;
		if (!orthogonal)
			checkFlag0x10000(-48, (byte) -67, -40);
		RegionRenderer.renderRegion(scaledD, scaledA, (byte) 11, scaledB, scaledC, plane);
	}

	private static char[] charTable;
	static {
		charTable = new char[64];
		// Fills A to Z at 0-25, a to z at 26-51 and digits at 52-61, then '*' at 62 and '-' at 63.
		for (int index = 0; index < 26; index++) {
			charTable[index] = (char) (65 + index);
		}
		for (int index = 26; index < 52; index++) {
			charTable[index] = (char) (97 + (index - 26));
		}

		for (int index = 52; index < 62; index++) {
			charTable[index] = (char) (48 + (index - 52));
		}

		charTable[63] = '-';
		charTable[62] = '*';

	}

	static int[] widths;
	static {
		widths = new int[] { 28, 35, 40, 44 };
	}

	static int spareCount;

	static int flagCount;

	/**
	 * Returns true for any check other than -82; only -82 makes the result depend on bit 0x10000
	 * of flags.
	 */
	static final boolean checkFlag0x10000(int value, byte check, int flags) {
		flagCount++;
		if (check != -82) {
			return true;
		}
		if ((flags & 65536) == 0) {
			return false;
		}
		return true;
	}

	static FontEntry flagCache;

	/**
	 * scratchInts is cleared on every call, and the other tables only when check is 42.
	 */
	public static void releaseStatics(int check) {
		scratchInts = null;
		if (check == 42) {
			flagCache = null;
			archive = null;
			widths = null;
			charTable = null;
		}
	}

	static Js5 archive;
}
