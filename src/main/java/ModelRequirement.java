/**
 * Id of a model that must be ready in the models archive before startup goes on; -1 for none.
 */
final class ModelRequirement {
	/**
	 * Starts at -1, so startup waits on nothing until an id is set.
	 */
	static int requiredModelId = -1;
}
