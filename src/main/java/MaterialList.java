/**
 * The list of texture materials. No material is decoded, so the list keeps none.
 */
final class MaterialList {
	/**
	 * Drops the decoded materials; there are none to drop.
	 */
	final void clearMaterials(int check) {
	}
}
