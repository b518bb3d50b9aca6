/**
 * The tile renderer the scene loader uses above low detail.
 */
final class HighDetailTileRenderer extends TileRenderer {
}
