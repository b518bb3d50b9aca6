/**
 * Node carrying an integer rank, plus two statics: releaseStatics drops the shared outgoing
 * packet, and getTileObject returns a grid tile's layer, or null when that tile slot is empty.
 */
final class RankNode extends Node
{
  static OutgoingPacket CHANGE_FRIENDS_CHAT_RANK_PACKET = new OutgoingPacket(57, -1);

  int rank;

  public RankNode()
  {
  }

  RankNode(int rank)
  {
    this.rank = rank;
  }

  public static void releaseStatics(int check)
  {
    int guard = -125 % ((check - 26) / 48);
    CHANGE_FRIENDS_CHAT_RANK_PACKET = null;
  }

  static final VisibilityFlags getTileObject(int level, int x, int y)
  {
    ViewportOffset tile = TileGrid.tiles[level][x][y];
    if (tile == null)
      return null;
    return tile.layer;
  }
}
