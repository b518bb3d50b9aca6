/**
 * Holder of the animation sequence definitions.
 */
class DefinitionHolder {
	/**
	 * Static, one cache for the whole client; null until assigned.
	 */
	static ResourceCache locationDefinitions;
}
