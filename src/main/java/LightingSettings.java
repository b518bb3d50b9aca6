/**
 * Whether locations cast shadows on the ground and darken their neighbours' lighting.
 */
final class LightingSettings {
	static boolean shadowsEnabled;
}
