/**
 * The tile renderer the scene loader uses above low detail.
 */
final class RendererSub2 extends TileRenderer {
}
