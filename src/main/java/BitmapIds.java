/**
 * Holds the id of the normal font, and marks a tree of sound sources as not yet mixed.
 */
final class BitmapIds {
	static int p12FullId;

	/**
	 * Clears done on source and, through getChild/getNextChild, on every source below it, so the
	 * next mix pass takes them all again.
	 */
	static final void activate(SoundSource source, int check) {
		source.done = false;
		for(SoundSource child = source.getChild(); child != null; child = source.getNextChild()) activate(child, check);
	}
}
