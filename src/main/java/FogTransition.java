/**
 * Fog density at the start of the current environment transition.
 */
class FogTransition {
	static int startFogDensity;
}
