/**
 * Joins a model-holding subclass of GameStateReset with three static helpers: one sets up the font
 * archive, one draws a filled ring and one reads a scene object. The constructor loads a model
 * from the given source, size and data, then calls its setup. setFontArchive stores font settings
 * in other classes' statics and derives RtFontMetrics.stepSize from a measured width.
 * drawFilledCircle writes colour spans into CircleTable.rows and uses CircleScratch.scratch as
 * working memory. readSceneObject builds a SpawnObject from one record read out of a Packet.
 */
final class GameStateResetSub extends GameStateReset {
   ModelHolder model;
   static int zeroCounter;
   static long unusedLong = 0L;
   static IncomingPacket LOGOUT_FULL;
   static int defaultSize;
   
   static int applyCalls;
   static int readCalls;
   static int drawCalls;
   
   static {
      zeroCounter = 0;
      LOGOUT_FULL = new IncomingPacket(41, 0);
      defaultSize = 1407;
   }

   GameStateResetSub(ModelSource source, int width, int height, byte[] data) {
      this.model = ModelLoader.load(6406, width, data, 6406, false, (byte)-97, height, source);
      this.model.setup(false, false, -122);
   }

   static final void setFontArchive(Js5 archive, int divisor, int fontVariant, boolean antialias, int fontSetting, byte check, int counterValue) {
      ++applyCalls;
      GraphicsToolkit.fontSetting = fontSetting;
      FontFlags.antialias = antialias;
      ResizeHelper.fonts_js5 = archive;
      if(check <= 14) {
         setFontArchive((Js5)null, 9, -114, true, -107, (byte)123, -62);
      }

      IndexBuffer.audioState = 1;
      GroupIdHolder.unusedCounterB = counterValue;
      FontState.fontVariant = fontVariant;
      // The step is the width getWidth(126) reports divided by divisor, floored at 1: a width of
      // 12 with divisor 20 gives 0, which becomes 1.
      RtFontMetrics.stepSize = SizeTables.fontMetrics.getWidth(126) / divisor;
      if(RtFontMetrics.stepSize < 1) {
         RtFontMetrics.stepSize = 1;
      }

   }

   /**
    * Fills a disc row by row: a ring of ringColor that is thickness wide, around a core of
    * innerColor. Rows centerY-radius to centerY+radius must exist in CircleTable.rows. A
    * thickness above radius clamps the core radius to 0.
    */
   static final void drawFilledCircle(int ringColor, int centerY, int check, int centerX, int radius, int thickness, int innerColor) {
      ++drawCalls;
      CircleSetup.setClip(false, radius);
      int y = 0;
      int innerRadius = radius - thickness;
      if(innerRadius < 0) {
         innerRadius = 0;
      }

      int x = radius;
      int outerError = -radius;
      int innerX = innerRadius;
      int innerError = -innerRadius;
      // Both steps start at -1 so the loop adds 1, 3, 5, ..., which makes each error track y
      // squared against its radius; when an error reaches 0 the x is stepped in and 2x is taken
      // back off. With radius 2, the rows at offset 1 get half-width 2 and the rows at offset 2
      // get half-width 1.
      int outerStep = -1;
      // A check other than -1 ends in ArithmeticException, because clearLogoutPacket divides by
      // (-50 + 83) / 63, which is 0.
      if(check != -1) {
         clearLogoutPacket((byte)-83);
      }

      int innerStep = -1;
      // The center row is split into ring, core and ring. Each fillRange here takes the span's
      // right end first and its left end fourth; with innerRadius 0 the core span is just centerX.
      int[] centerRow = CircleTable.rows[centerY];
      int innerLeft = -innerRadius + centerX;
      int innerRight = centerX + innerRadius;
      RowFiller.fillRange(innerLeft, (byte)23, ringColor, centerX + -radius, centerRow);
      RowFiller.fillRange(innerRight, (byte)23, innerColor, innerLeft, centerRow);
      RowFiller.fillRange(centerX + radius, (byte)23, ringColor, innerRight, centerRow);

      // Midpoint circle walk over the outer and inner radius at once
      while(x > y) {
         innerStep += 2;
         outerStep += 2;
         innerError += innerStep;
         outerError += outerStep;
         // The inner circle is walked alongside the outer one, and scratch[innerX] records the y
         // at which its x stepped in. Later rows read that value as the core's half-width, and
         // innerX stops at 1 so index 0 is never written.
         if(innerError >= 0 && innerX >= 1) {
            CircleScratch.scratch[innerX] = y;
            --innerX;
            innerError -= innerX << 1;
         }

         ++y;
         if(outerError >= 0) {
            --x;
            // Rows at offset x that lie outside the core get one ring span over half-width y.
            if(x >= innerRadius) {
               int[] outerRowBelow = CircleTable.rows[centerY + x];
               int[] outerRowAbove = CircleTable.rows[-x + centerY];
               int right = y + centerX;
               int left = -y + centerX;
               RowFiller.fillRange(right, (byte)23, ringColor, left, outerRowBelow);
               RowFiller.fillRange(right, (byte)23, ringColor, left, outerRowAbove);
            } else {
               int[] outerRowBelow = CircleTable.rows[centerY + x];
               int[] outerRowAbove = CircleTable.rows[centerY - x];
               // By the circle's symmetry, the value stored when the inner x stepped past x is the
               // core's half-width on this row.
               int innerSpan = CircleScratch.scratch[x];
               int right = centerX + y;
               int left = centerX - y;
               int innerRightEdge = centerX + innerSpan;
               int innerLeftEdge = -innerSpan + centerX;
               RowFiller.fillRange(innerLeftEdge, (byte)23, ringColor, left, outerRowBelow);
               RowFiller.fillRange(innerRightEdge, (byte)23, innerColor, innerLeftEdge, outerRowBelow);
               RowFiller.fillRange(right, (byte)23, ringColor, innerRightEdge, outerRowBelow);
               RowFiller.fillRange(innerLeftEdge, (byte)23, ringColor, left, outerRowAbove);
               RowFiller.fillRange(innerRightEdge, (byte)23, innerColor, innerLeftEdge, outerRowAbove);
               RowFiller.fillRange(right, (byte)23, ringColor, innerRightEdge, outerRowAbove);
            }

            outerError -= x << 1;
         }

         int[] rowBelow = CircleTable.rows[centerY + y];
         int[] rowAbove = CircleTable.rows[-y + centerY];
         int outerRight = centerX + x;
         int outerLeft = -x + centerX;
         // A row at offset y beyond innerRadius is entirely ring.
         if(innerRadius <= y) {
            RowFiller.fillRange(outerRight, (byte)23, ringColor, outerLeft, rowBelow);
            RowFiller.fillRange(outerRight, (byte)23, ringColor, outerLeft, rowAbove);
         } else {
            int innerEdge;
            // While innerX is still at least y, the inner walk is in its flat part, so innerX is
            // the core's half-width here; after that the half-width comes from the value saved in
            // scratch.
            if(innerX >= y) {
               innerEdge = innerX;
            } else {
               innerEdge = CircleScratch.scratch[y];
            }

            int innerRightEdge = centerX + innerEdge;
            int innerLeftEdge = centerX - innerEdge;
            RowFiller.fillRange(innerLeftEdge, (byte)23, ringColor, outerLeft, rowBelow);
            RowFiller.fillRange(innerRightEdge, (byte)23, innerColor, innerLeftEdge, rowBelow);
            RowFiller.fillRange(outerRight, (byte)23, ringColor, innerRightEdge, rowBelow);
            RowFiller.fillRange(innerLeftEdge, (byte)23, ringColor, outerLeft, rowAbove);
            RowFiller.fillRange(innerRightEdge, (byte)23, innerColor, innerLeftEdge, rowAbove);
            RowFiller.fillRange(outerRight, (byte)23, ringColor, innerRightEdge, rowAbove);
         }
      }

   }

   public static void clearLogoutPacket(byte check) {
      // The division throws ArithmeticException for check from -112 to 12, where (-50 - check) /
      // 63 is 0.
      int guard = -53 / ((-50 - check) / 63);
      LOGOUT_FULL = null;
   }

   static final SpawnObject readSceneObject(int check, Packet stream) {
      ++readCalls;
      // The record's fields are read in a fixed order: the spawn part, two ints, then an unsigned
      // short.
      SpawnManager entry = RegionBounds.readLocSpawn((byte)-99, stream);
      int first = stream.readInt(false);
      int second = stream.readInt(false);
      int third = stream.readUShort((byte)-89);
      // The fields have already been consumed from the stream, so returning null still advances it
      // past the record.
      if(check != -1) {
         return null;
      } else {
         return new SpawnObject(entry.alignmentMode, entry.alignment, entry.spawnId, entry.spawnX, entry.spawnWidth, entry.spawnHeight, entry.spawnDepth, first, second, third);
      }
   }
}
