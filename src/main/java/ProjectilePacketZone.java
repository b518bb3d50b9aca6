/**
 * Holds zone packet type 0 (projectile), and the settings a new interface component starts with.
 */
final class ProjectilePacketZone {
	static ZoneProt PROJECTILE_PACKET = new ZoneProt(0, -1);
	static LocationFlags defaultSettings = new LocationFlags(0, -1);

	// The lights the map loader placed in the scene.
	static SceneLight[] lights = new SceneLight[16];
	static int lightCount;

	static final void addLight(SceneLight light) {
		if (lightCount == lights.length) {
			SceneLight[] grown = new SceneLight[lightCount * 2];
			System.arraycopy(lights, 0, grown, 0, lightCount);
			lights = grown;
		}
		lights[lightCount++] = light;
	}
}
