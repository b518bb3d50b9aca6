/**
 * The system clipboard, once ClipboardPixels.initClipboard has reached it.
 */
final class ClipboardHolder {
	/**
	 * Null until ClipboardPixels.initClipboard has reached the system clipboard.
	 */
	static java.awt.datatransfer.Clipboard clipboard;
}
