/**
 * The tile renderer the scene loader uses at low detail.
 */
final class LowDetailTileRenderer extends TileRenderer {
}
