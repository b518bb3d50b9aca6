/**
 * Gives definitions the var values they transform by; VarState is the client's own. Also holds
 * the NPC shadow builder.
 */
abstract class VarProvider {

	static int shadowCount;

	// The value of var bit id.
	abstract int getVarbitValue(int id);

	// The value of var id.
	abstract int getVarpValue(int id);

	/**
	 * The ground shadow model under an NPC. No shadow model is built by the core build, so the
	 * NPC is drawn without one.
	 */
	static final RenderModel createShadow(int intensityA, int colourA, int tiltHeight, RenderModel model, int frame, int yaw, Canvas2D toolkit, int tiltX, int tiltOffset, int visibilityMode, int colourB, int tiltZ, int intensityB, LocationDefinition animation, int check) {
		// Always returns null, so callers must draw the NPC without a shadow.
		shadowCount++;
		return null;
	}
}
