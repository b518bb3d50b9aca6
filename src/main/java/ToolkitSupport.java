/**
 * Which toolkits count as low-end: the DirectX toolkit 3.
 */
class ToolkitSupport {
	static final boolean isLowEnd(int toolkitType, byte check) {
		// Only type 3 counts; every other type, including unknown ones, is not low-end.
		return toolkitType == 3;
	}
}
