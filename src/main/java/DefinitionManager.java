/**
 * Holder of the current sun direction y of the environment, and of the
 * navigation state.
 */
class DefinitionManager {
	/**
	 * Static, so this sun direction is shared client-wide.
	 */
	static float currentSunDirectionY;
	static int navigationState;

	// The list of enum types.
	static EnumTypeList enumTypeList = new EnumTypeList();
}
