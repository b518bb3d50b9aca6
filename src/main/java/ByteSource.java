/**
 * Abstract node whose subclasses supply raw bytes through loadBytes and decode single values
 * through decodeValue, while the static helpers bump shared counters and reset or drop static
 * references.
 */
abstract class ByteSource extends CacheableNode {
   static ItemDefinitionLoader obj_type_list;
   static DefinitionCache definitionCache;
   static int currentSlot = -1;
   volatile boolean active = true;
   boolean pending;
   static int resetCount;
   static int lastFlag;
   static int maskCount;
   boolean locked;

   static final void resetState(byte mode) {
      ++resetCount;
      QueuedSoundCount.frameCount = 0;
      GreyscaleOperation.cacheEntries = new QueuedSound[50];
      if(mode != -37) {
         obj_type_list = null;
      }

   }

   abstract byte[] loadBytes(boolean flag);

   static final int toUnsignedByte(int value, int flag) {
      ++maskCount;
      if(flag != 0) {
         lastFlag = -92;
      }

      // Masking keeps only the low eight bits, so -1 yields 255 and 300 yields 44.
      return 255 & value;
   }

   abstract int decodeValue(int value);

   public static void releaseCaches(int flag) {
      definitionCache = null;
      if(flag == -24261) {
         obj_type_list = null;
      }

   }

   public ByteSource() {}
}
