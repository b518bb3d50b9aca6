/**
 * Holder of the current sun direction y and light intensity of the environment, and of the
 * navigation state.
 */
class DefinitionManager {
	static float currentSunDirectionY;
	static float lightIntensity;
	static int navigationState;

	// The list of enum types.
	static EnumTypeList enumTypeList = new EnumTypeList();
}
