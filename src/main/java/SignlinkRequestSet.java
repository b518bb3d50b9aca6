/**
 * Groups three static utilities under a Node subtype. The first is an outline rasterizer that
 * writes into CircleTable.rows within the current clip bounds. The second is a name normalizer
 * that trims padding, enforces a length limit and filters characters. The third is a 120-entry
 * threshold table filled once at class load. The first two bump call counters, and releaseStatics
 * nulls the shared statics.
 */
final class SignlinkRequestSet extends Node
{
  static int fillCallCount;
  static int trimCallCount;
  int[] values;
  int[] results;
  static int initFlag;
  int activeCount;
  int pendingIndex;
  SignlinkRequest[] primaryRequests;
  int[] statuses;
  static OutgoingPacket NO_TIMEOUT = new OutgoingPacket(0, 0);

  SignlinkRequest[] secondaryRequests;
  byte[][][] arguments;

  /**
   * Filled once by the static initializer below, one entry per level step.
   */
  static int[] experienceTable = new int[120];

  public static void releaseStatics(int check)
  {
    NO_TIMEOUT = null;
    // The colour and threshold tables are cleared only for this exact check value; NO_TIMEOUT is
    // cleared on every call.
    if (check == -24056) {
      defaultColours = null;

      experienceTable = null;
    }
  }

  // Draws the outline of a rectangle, clipped to the current raster bounds.
  static final void drawRectOutline(int endY, int endX, int startX, int colour, int startY, int check)
  {
    // Any check above -28 returns before drawing, and the call counter is not incremented either.
    if (check > -28)
      return;
    // A rectangle entirely above or below the vertical clip draws nothing but still counts as a
    // call.
    if ((startY <= AppletShell.clipBottom) && (endY >= ClipBounds.clipTop)) {
      // Each side flag drops to false when its column is clamped to the clip, so that side's
      // vertical edge is not drawn.
      boolean startVisible = true;
      if (RasterLeftBound.spareValue > startX) {
        startVisible = false;
        startX = RasterLeftBound.spareValue;
      } else if (startX > RasterRightBound.levelCount) {
        startVisible = false;
        startX = RasterRightBound.levelCount;
      }

      boolean endVisible = true;
      if (endX < RasterLeftBound.spareValue) {
        endX = RasterLeftBound.spareValue;
        endVisible = false;
      } else if (endX > RasterRightBound.levelCount) {
        endX = RasterRightBound.levelCount;
        endVisible = false;
      }

      // The top row is filled only when it lies inside the clip; startY++ then moves the side
      // loops below it so that corner pixel is not written twice.
      if (startY < ClipBounds.clipTop)
        startY = ClipBounds.clipTop;
      else {
        RowFiller.fillRange(endX, (byte)23, colour, startX, CircleTable.rows[(startY++)]);
      }

      // The bottom row is handled the same way, with endY-- keeping the side loops above it.
      if (AppletShell.clipBottom >= endY) {
        RowFiller.fillRange(endX, (byte)23, colour, startX, CircleTable.rows[(endY--)]);
      }
      else
        endY = AppletShell.clipBottom;
      int[] row;
      int i;
      // Only the sides that survived clipping are drawn; if both were clamped, only the horizontal
      // rows appear.
      if ((startVisible) && (endVisible)) {
        for (i = startY; i <= endY; i++) {
          row = CircleTable.rows[i];
          row[endX] = colour;
          row[startX] = colour;
        }
      }
      else if (startVisible) {
        for (i = startY; i <= endY; i++) {
          CircleTable.rows[i][startX] = colour;
        }
      }
      else if (endVisible)
        for (i = startY; i <= endY; i++)
          CircleTable.rows[i][endX] = colour;
    }
    fillCallCount += 1;
  }

  static final String normalizeName(byte check, String name)
  {
    trimCallCount += 1;
    if (name == null) {
      return null;
    }

    int i = 0;
    int j = name.length();

    // Leading padding is skipped first, before the check test below.
    while ((j > i) && (MiscUtils.isPadding(name.charAt(i), 7684)))
      i++;
    // Any check of -104 or above yields null after the leading trim.
    if (check >= -104) {
      return null;
    }
    while ((i < j) && (MiscUtils.isPadding(name.charAt(j - 1), 7684)))
      j--;

    int k = j - i;
    // The trimmed length must be 1 to 12; for example "  ab  " gives i=2, j=4, k=2 and passes.
    if ((k < 1) || (k > 12)) {
      return null;
    }
    StringBuffer buffer = new StringBuffer(k);

    // Characters rejected by isValidChar or normalized to 0 are dropped, so the result can be
    // shorter than k, and a fully dropped name returns null.
    for (int m = i; j > m; m++) {
      char c = name.charAt(m);
      if (DefinitionCache.isValidChar(0, c)) {
        char normalized = CharNormalizer.normalizeChar(c, 5409);
        if (normalized != 0) {
          buffer.append(normalized);
        }
      }
    }

    if (buffer.length() == 0) {
      return null;
    }
    return buffer.toString();
  }

  static short[] defaultColours = { -10304, 9104, -1, -1, -1 };

  public SignlinkRequestSet()
  {
  }

  static
  {
    // Cumulative thresholds: each step adds level + 300 * 2^(level / 7), stored divided by 4.
    int i = 0;
    for (int j = 0; j < 120; j++) {
      int k = 1 + j;
      // The cast truncates each step before it is added; step one adds (int)(300 * 2^(1/7) + 1) =
      // 332.
      i += (int)(300.0D * Math.pow(2.0D, k / 7.0D) + k);
      // The running total is divided by 4 with integer division, so entry 0 is 332 / 4 = 83.
      experienceTable[j] = (i / 4);
    }
    initFlag = 0;
  }
}
