/**
 * The flags a terrain applies to its tiles through RtTerrain.applyFlags.
 */
class TerrainFlags {
}
