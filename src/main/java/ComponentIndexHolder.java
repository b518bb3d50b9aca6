/**
 * Holder of the index of the selected component.
 */
class ComponentIndexHolder {
	static int componentIndex;
}
