/**
 * The set of lights that currently reach an actor; reset forgets them.
 */
final class LightTracker {
	private LightSet lights;

	final LightSet getLights() {
		return lights;
	}

	final void setLights(LightSet lights) {
		this.lights = lights;
	}

	/**
	 * After reset, getLights gives null until lights are set again.
	 */
	final void reset() {
		lights = null;
	}
}
