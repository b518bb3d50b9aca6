/**
 * Holder of the environment the current transition moves toward.
 */
class EnvironmentSwitch {
	/**
	 * Null until a transition target has been assigned.
	 */
	static NativeLibraryLoader targetEnvironment;
}
