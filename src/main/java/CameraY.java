/**
 * Base for sprite transforms that also holds static helpers. These read a bounds record from a
 * packet, release a pending-queue entry while holding the queue's lock, and keep the sun intensity
 * that environment blending writes.
 */
abstract class CameraY {
   static int readCount;
   static int flushCount;
   static int idleCount;
   static float currentSunIntensity;
   static int[][] cachedInts;
   static int readBoundsCount;

   /**
    * Reads four shorts, two 24-bit ints and an unsigned byte in that order; a guard of 61 or below
    * returns null without reading.
    */
   static final BoundsRecord readBounds(byte guard, Packet packet) {
      if(guard <= 61) {
         return null;
      } else {
         ++readBoundsCount;
         return new BoundsRecord(packet.readShort(4), packet.readShort(4), packet.readShort(4), packet.readShort(4), packet.read24BitInt(-119), packet.read24BitInt(-124), packet.readUByte(-118));
      }
   }

   abstract TextureSprite transform(byte guard, TextureSprite sprite);

   public static void clearIntCache(int guard) {
      cachedInts = null;
      if(guard <= 57) {
         flushCacheBuffer((byte)-103, -120);
      }

   }

   static final void flushCacheBuffer(byte guard, int id) {
      if(guard < -13) {
         synchronized(ScaleTable.pendingQueue) {
            ScaleTable.pendingQueue.release(id, (byte)98);
         }

         ++flushCount;
      }

   }
	// One value per scene tile [x][z], made with the scene when it has terrain (AppletHolder).
	static int[][] paletteTable;
}
