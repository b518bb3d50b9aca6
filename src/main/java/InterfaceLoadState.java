/**
 * Which interface groups are loaded, one flag per group.
 */
class InterfaceLoadState {
	static boolean[] loadedGroups;
}
