/**
 * Holds a camera's yaw, rotation, zoom, pitch, distance and height and copies them between
 * instances, next to unrelated static helpers. Those helpers are packet record readers, texture
 * creation with a power-of-two fallback, a world-list comparator keyed by column, and cache
 * resets. The static counters only tally calls. New instances start with zoom and rotation at 128.
 */
final class CameraState {
   static IncomingPacket updatePacket = new IncomingPacket(72, 7);
   int pitch;
   static int cloneCount;
   static int copyCount;
   static int resetCount;
   static int createCount;
   static int updateCount;
   int zoom = 128;
   static int sampleCount;
   int yawOffset;
   static int compareCount;
   int distance;
   int targetX;
   int targetZ;
   int rotation;
   int yaw;
   int rollOffset;
   static int packetCount;
   int height;
   int offsetZ;

   /**
    * Both values are read before the guard check, so the packet advances even when a guard other
    * than 77 returns null.
    */
   static final LocationRecordWithValue readSpawn(byte guard, Packet packet) {
      ++packetCount;
      AudioSetup record = ScriptNode.readLocationRecord(packet, (byte)-114);
      int extraValue = packet.readSignedMedium(1950018080);
      if(guard != 77) {
         return null;
      }

      return new LocationRecordWithValue(record.type, record.format, record.channel, record.offset, record.length, extraValue);
   }

   public static void clearPacketCache(int guard) {
      updatePacket = null;
      if(guard != 1000) {
         resetRenderState(false);
      }

   }

   static final void flushCache(int guard) {
      if(guard > 58) {
         ++updateCount;
         RequestWorker.workQueue.clear(-31085);
      }

   }

   /**
    * When the renderer lacks non-power-of-two support and a side isn't a power of two, a rectangle
    * texture is used if the renderer supports one. Otherwise the texture is padded to the next
    * powers of two, e.g. 100x64 is requested as 128x64. In every other case the exact size is
    * used.
    */
   static final GlTexture createRenderable(OpenGlToolkit renderer, int width, int pixelFormat, int height, int guard, int dataType) {
      ++createCount;
      if(guard >= -73) {
         updatePacket = null;
      }

      // 3553 and 34037 select the texture target
      return !renderer.supportsNonPowerOfTwo && (!AnimatedModelBuilder.isPowerOfTwo(width, 508337774) || !AnimatedModelBuilder.isPowerOfTwo(height, 508337774))?(!renderer.supportsRectangleTextures?new Texture2D(renderer, pixelFormat, dataType, width, height, TextureMath.nextPowerOfTwo(-48, width), TextureMath.nextPowerOfTwo(127, height), true):new Texture2D(renderer, 34037, pixelFormat, dataType, width, height, true)):new Texture2D(renderer, 3553, pixelFormat, dataType, width, height, true);
   }

   static final void resetRenderState(boolean semitransparent) {
      ++resetCount;
      BitOps.reset(semitransparent);
      VertexAttribute.reset(0);
   }

   /**
    * Copies the six core values only; yawOffset, rollOffset, targetX, targetZ and offsetZ keep
    * their own.
    */
   final void copyFrom(byte guard, CameraState state) {
      // Throws ArithmeticException for guard -54 to 24, where (-15 - guard) / 40 is 0.
      int ignored = -126 / ((-15 - guard) / 40);
      this.height = state.height;
      this.pitch = state.pitch;
      this.distance = state.distance;
      ++copyCount;
      this.yaw = state.yaw;
      this.zoom = state.zoom;
      this.rotation = state.rotation;
   }

   /**
    * A positive result means first orders after second. Columns outside 1 to 8 compare world ids,
    * e.g. ids 5 and 9 give -4.
    */
   static final int compareByColumn(int guard, int column, WorldEntry first, WorldEntry second, boolean descending) {
      ++compareCount;
      int ignored = -5 / ((guard + 16) / 49);
      int firstValue;
      if(column == 1) {
         firstValue = first.playerCount;
         int secondValue = second.playerCount;
         if(!descending) {
            // ~x == 0 holds only for -1. When ascending, a count of -1 becomes 2001 and sorts
            // last, e.g. -1 against 500 gives 1501.
            if(~firstValue == 0) {
               firstValue = 2001;
            }

            if(~secondValue == 0) {
               secondValue = 2001;
            }
         }

         return -secondValue + firstValue;
      } else if(column == 2) {
         // The names are passed second then first.
         return GameUtils.compareStringsIgnoreCase((byte)74, StreamCodec.language, second.getLocation(29356).name, first.getLocation(29356).name);
      } else if(column == 3) {
         // A "-" activity orders after a named one when ascending and before it when descending;
         // two "-" tie.
         if(first.activity.equals("-")) {
            return second.activity.equals("-")?0:(!descending?1:-1);
         } else {
            return second.activity.equals("-")?(!descending?-1:1):GameUtils.compareStringsIgnoreCase((byte)74, StreamCodec.language, second.activity, first.activity);
         }
      } else if(column == 4) {
         // Columns 4 to 7 compare one flag each: set ranks after unset, giving 1 or -1, and equal
         // flags give 0.
         if(!first.isMembers(false)) {
            return second.isMembers(false)?-1:0;
         } else {
            return second.isMembers(false)?0:1;
         }
      } else if(column == 5) {
         if(first.isQuickChat(-19373)) {
            return second.isQuickChat(-19373)?0:1;
         } else {
            return !second.isQuickChat(-19373)?0:-1;
         }
      } else if(column == 6) {
         if(!first.isPvp((byte)-67)) {
            return second.isPvp((byte)-74)?-1:0;
         } else {
            return second.isPvp((byte)-57)?0:1;
         }
      } else if(column == 7) {
         if(!first.isLootShare(0)) {
            return !second.isLootShare(0)?0:-1;
         } else {
            return second.isLootShare(0)?0:1;
         }
      } else if(column == 8) {
         firstValue = first.ping;
         int secondValue = second.ping;
         // Ping 1000 becomes -1 when descending, and -1 becomes 1000 when ascending.
         if(descending) {
            if(firstValue == 1000) {
               firstValue = -1;
            }

            if(secondValue == 1000) {
               secondValue = -1;
            }
         } else {
            if(~firstValue == 0) {
               firstValue = 1000;
            }

            if(secondValue == -1) {
               secondValue = 1000;
            }
         }

         return -secondValue + firstValue;
      } else {
         return first.worldId + -second.worldId;
      }
   }

   /**
    * With resetDistance, this object's own distance becomes 120 before cloning, so both carry it.
    */
   final CameraState copy(boolean resetDistance) {
      if(resetDistance) {
         this.distance = 120;
      }

      ++cloneCount;
      return new CameraState(this.yaw, this.rotation, this.zoom, this.pitch, this.distance, this.height);
   }

   CameraState(int yaw) {
      this.rotation = 128;
      this.yaw = yaw;
   }

   private CameraState(int yaw, int rotation, int zoom, int pitch, int distance, int height) {
      this.rotation = 128;
      this.rotation = rotation;
      this.zoom = zoom;
      this.pitch = pitch;
      this.height = height;
      this.distance = distance;
      this.yaw = yaw;
   }
}
