/**
 * Keeps shared packet definitions, a size table and graphics-related statics. It also notifies the
 * toolkit observer when the graphics toolkit is updated and can null its tables for cleanup.
 */
final class SizeTables {

	static IncomingPacket IF_SETPLAYERHEAD_IGNOREWORN = new IncomingPacket(16, 12);

	static int updateCount;
	static CacheNode cacheNode;

	static float scale;

	/**
	 * Fifteen rows, each holding between two and six entries.
	 */
	static int[][] sizes = new int[][] { { 6, 6 },
			{ 6, 6 },
			{ 6, 5, 5 },
			{ 5, 6, 5 },
			{ 5, 5, 6 },
			{ 6, 5, 5 },
			{ 5, 0, 4, 1 },
			{ 7, 7, 1, 2 },
			{ 7, 1, 2, 7 },
			{ 8, 9, 4, 0, 8, 9 },
			{ 0, 8, 9, 8, 9, 4 },
			{ 11, 0, 10, 11, 4, 2 },
			{ 6, 6 },
			{ 7, 7, 1, 2 },
			{ 7, 7, 1, 2 } };

	static IncomingPacket sizesPacket = new IncomingPacket(20, -1);

	static OutgoingPacket outgoingPacket = new OutgoingPacket(9, 15);

	/**
	 * Does nothing unless canUse is true.
	 */
	static final void updateGraphicsToolkit(boolean canUse, boolean multiThreaded) {
		if (canUse) {
			++updateCount;
			// The flag is true if multithreading was requested or the current toolkit reports it;
			// for example, multiThreaded false with a null toolkit passes false.
			NewsLoader.toolkitObserver.notifyChanged(-1472, multiThreaded || GraphicsToolkit.graphics_toolkit != null && GraphicsToolkit.graphics_toolkit.isMultiThreaded());
		}

	}

	/**
	 * Sets five of the statics to null; updateCount, scale, audioPlayer and fontMetrics keep their
	 * values.
	 */
	public static void resetStatics(byte check) {
		sizes = null;
		IF_SETPLAYERHEAD_IGNOREWORN = null;
		cacheNode = null;
		outgoingPacket = null;
		sizesPacket = null;
		if (check > -9)
			IF_SETPLAYERHEAD_IGNOREWORN = null;
	}

	static MidiPlayer audioPlayer;

	static RtFontMetrics fontMetrics;
}
