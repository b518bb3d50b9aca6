/**
 * The tile renderer the scene loader uses at low detail.
 */
final class RendererSub1 extends TileRenderer {
}
