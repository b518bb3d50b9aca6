/**
 * Holds four line values A to D, and only drawScaled draws. It scales B and A by the height
 * argument and D and C by the first argument, shifts each right by 12 and passes them with offsetX
 * to LineRenderer.drawLine. drawRegion and drawFlipped only count calls under their conditions.
 * Static helpers replace substrings, combine ints with xor, build a Js5 archive for a slot and
 * test flag bits.
 */
final class RenderCommandTranslate extends RenderCommand {

	private int translateA;
	private int translateD;
	private int translateB;
	private int translateC;

	RenderCommandTranslate(int valueB, int valueD, int valueA, int valueC, int offsetX, int offsetY) {
		// Plane is fixed at -1 for this command type.
		super(-1, offsetX, offsetY);
		this.translateD = valueD;
		this.translateB = valueB;
		this.translateC = valueC;
		this.translateA = valueA;
	}

	@Override
	final void drawRegion(int width, boolean orthogonal, int height) {
		if (orthogonal) {
			regionCount++;
		}
	}

	static int regionCount;

	/**
	 * Each search resumes just past the inserted text, so a replacement is never scanned again.
	 * For example, "a.b.c" with "." to "::" matches at 1, then searches from 3 and matches at 4,
	 * giving "a::b::c".
	 */
	static final String replaceAll(String from, String to, String s, int check) {
		int ratio = -71 / ((-21 + check) / 59);
		replaceCount++;
		int index = s.indexOf(from);
		for (; index != -1; index = s.indexOf(from, to.length() + index))
			s = (s.substring(0, index) + to + s.substring(index + from.length()));
		return s;
	}

	static int replaceCount;

	static int xor(int first, int second) {
		return first ^ second;
	}

	/**
	 * Returns null unless check is 121. A CircleTable is built only when RtInterface.cache exists.
	 * The loaded index is stored in Js5Indexes.indexes[slot] and pinned when lowMemory is set,
	 * before it is wrapped in the returned Js5.
	 */
	static final Js5 createJs5(boolean lowMemory, int slot,
			int maxFiles, boolean loadToHeap, byte check) {
		if (check != 121)
			return null;
		createCount++;
		CircleTable table = null;
		if (RtInterface.cache != null)
			table = new CircleTable(slot, RtInterface.cache,
					ClientCaches.caches[slot], 1000000);
		Js5Indexes.indexes[slot] = LabelRenderer.masterIndex.load(table,
				false, slot,
				ClientSettings.defaultCircle);
		if (lowMemory)
			Js5Indexes.indexes[slot].setPinned(true);
		return new Js5(Js5Indexes.indexes[slot], loadToHeap,
				maxFiles);
	}

	static int createCount;

	@Override
	final void drawScaled(int orthogonal, int height, boolean flag) {
		scaleCount++;
		int scaleB = (height * translateB) >> 12;
		int scaleA = (translateA * height) >> 12;
		int scaleD = (translateD * orthogonal) >> 12;
		if (flag)
			testFlags(-13, -110, 4);
		int scaleC = (translateC * orthogonal) >> 12;
		LineRenderer.drawLine(offsetX, (byte) 120, scaleA, scaleB, scaleC,
				scaleD);
	}

	static int scaleCount;

	/**
	 * Only check 55 evaluates flags. The result is true when flags has bit 0x800 and mask shares a
	 * bit with 0x37; for example, flags 0x800 with mask 4 gives true.
	 */
	static final boolean testFlags(int mask, int check, int flags) {
		if (check != 55)
			return false;
		flagCount++;
		if ((flags & 2048) == 0 || ((mask & 0x37) == 0))
			return false;
		return true;
	}

	static int spareValue = 0;
	static int flagCount;
	static Packet packetStream;
	static {
		packetStream = new Packet(7500);
	}

	public static void releaseStatics(int check) {
		attrs = null;
		if (check >= 124)
			packetStream = null;
	}

	@Override
	final void drawFlipped(int check, int scaleX, int scaleY) {
		if (check < -96)
			flipCount++;
	}

	static int flipCount;

	static WidgetAttrs attrs;
}
