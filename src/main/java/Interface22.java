/**
 * A loc placed in the scene, as the loc lookups find it.
 */
interface Interface22 {
	/**
	 * The loc type id.
	 */
	int getTypeId(int check);

	/**
	 * The rotation, 0 to 3 in its low two bits.
	 */
	int getRotation(int check);

	/**
	 * The loc shape (wall, wall decoration, ground decoration, ...).
	 */
	int getShape(int check);

	/**
	 * Whether the loc has a shadow to add to the ground.
	 */
	boolean hasShadow(int check);

	void addShadow(byte check, Canvas2D toolkit);

	void removeShadow(byte check, Canvas2D toolkit);

	/**
	 * The loc's model built with flags, or null while it cannot be built.
	 */
	RenderModel getModel(int check, int flags, Canvas2D toolkit);

	/**
	 * Lets go of the model the loc keeps, if any.
	 */
	void unload(int check);
}
