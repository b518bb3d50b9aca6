abstract class AbstractCacheLoader {
   static int lookupCount;
   // The sound effect packet, whose payload PacketParser queues through RowFiller.queueEntry.
   static IncomingPacket packet;
   static int checkCount;
   static int addCount;
   static int debugLookupCount;
   static int protocolVersion;

   abstract byte[] readBytes(byte check, int id);

   /**
    * Subtracts src from dst in place over rows of width bytes, four at a time. The remainder is
    * width & mask; with mask 3, width 10 gives two groups of four and two singles. Bytes wrap
    * modulo 256, and the skips are added after each row.
    */
   static final void subtractBytes(int width, int dstPos, byte[] dst, int srcPos, int srcSkip, int rows, byte[] src, int mask, int dstSkip) {
      addCount++;
      int quads = -(width >> 2);
      width = -(mask & width);
      for(int row = -rows; row < 0; ++row) {
         for(int q = quads; q < 0; ++q) {
            int d0 = dstPos++;
            dst[d0] += -src[srcPos++];
            d0 = dstPos++;
            dst[d0] += -src[srcPos++];
            d0 = dstPos++;
            dst[d0] += -src[srcPos++];
            d0 = dstPos++;
            dst[d0] += -src[srcPos++];
         }

         for(int d0 = width; d0 < 0; ++d0) {
            int d1 = dstPos++;
            dst[d1] += -src[srcPos++];
         }

         srcPos += srcSkip;
         dstPos += dstSkip;
      }
   }

   abstract MapFileData getEntry(int id);

   public AbstractCacheLoader() {
   }

   abstract int readInt(byte check, int id);

   abstract void setValue(int value, byte check);

   static final DebugConsole getCachedConsole(int keyA, int keyB, int keyC, byte flag, int keyD, int keyE, int keyF) {
      debugLookupCount++;
      // Each of the six keys gets its own multiplier before the XOR, so swapping two argument
      // values changes the key.
      long key = (long)keyC * 32147369L ^ (long)keyB * 986053L ^ (long)keyA * 97549L ^ 67481L * (long)keyF ^ 475427L * (long)keyE ^ (long)keyD * 76724863L;
      // Any flag other than 114 returns null without touching the cache.
      if(flag != 114) {
         return null;
      } else {
         DebugConsole console = (DebugConsole)ConsoleCache.entries.get((byte)-98, key);
         if(console != null) {
            return console;
         } else {
            console = GraphicsToolkit.graphics_toolkit.createDebugConsole(keyF, keyA, keyE, keyB, keyC, keyD);
            // Stored so a later call with the same keys returns this instance.
            ConsoleCache.entries.put(console, key, (byte)-102);
            return console;
         }
      }
   }

   public static void reset(boolean clear) {
      if(clear) {
         packet = null;
      }

      packet = null;
   }

   static final boolean isSpecialType(byte guard, int type) {
      checkCount++;
      // (8 - guard) / 59 must be nonzero or this throws ArithmeticException. For example, guard
      // -51 gives 1.
      int unused = -104 / ((8 - guard) / 59);
      return type == 3 || type == 7 || type == 10;
   }

   /**
    * Tries three keys in order: fileId, then 65536 + typeId, then the 0xFFFF00 fallback. Missing
    * data moves on to the next key, while data of length 0 or 1 returns null at once.
    */
   static final GraphicDefinition loadGraphic(int typeId, int fileId, TextBuffer text, byte check) {
      lookupCount++;
      // Throws ArithmeticException unless (-65 - check) / 53 is nonzero.
      int guard = -84 / ((-65 - check) / 53);
      // For example, fileId 5 and text.id 2 give (5 << 8) | 2 = 1282. Cache keys are this value
      // shifted left 16.
      int key = fileId << 8 | text.id;
      GraphicDefinition graphic = (GraphicDefinition)GraphicCaches.graphicCache.get((byte)-127, (long)key << 16);
      if(graphic != null) {
         return graphic;
      } else {
         byte[] data = ExtraArchives.archive12.getFile(ExtraArchives.archive12.lookup(key, (byte)-88), (byte)-53);
         if(data != null) {
            if(data.length <= 1) {
               return null;
            } else {
               graphic = GraphicDecoder.decode(-4450, data);
               graphic.text = text;
               GraphicCaches.graphicCache.put(false, (long)key << 16, graphic);
               return graphic;
            }
         } else {
            key = 65536 + typeId << 8 | text.id;
            graphic = (GraphicDefinition)GraphicCaches.graphicCache.get((byte)-127, (long)key << 16);
            if(graphic != null) {
               return graphic;
            } else {
               data = ExtraArchives.archive12.getFile(ExtraArchives.archive12.lookup(key, (byte)-83), (byte)-53);
               if(data != null) {
                  if(data.length <= 1) {
                     return null;
                  } else {
                     graphic = GraphicDecoder.decode(-4450, data);
                     graphic.text = text;
                     GraphicCaches.graphicCache.put(false, (long)key << 16, graphic);
                     return graphic;
                  }
               } else {
                  key = 16776960 | text.id;
                  graphic = (GraphicDefinition)GraphicCaches.graphicCache.get((byte)40, (long)key << 16);
                  if(graphic != null) {
                     return graphic;
                  } else {
                     data = ExtraArchives.archive12.getFile(ExtraArchives.archive12.lookup(key, (byte)-39), (byte)-53);
                     if(data != null) {
                        if(data.length <= 1) {
                           return null;
                        } else {
                           graphic = GraphicDecoder.decode(-4450, data);
                           graphic.text = text;
                           GraphicCaches.graphicCache.put(false, (long)key << 16, graphic);
                           return graphic;
                        }
                     } else {
                        return null;
                     }
                  }
               }
            }
         }
      }
   }

   static {
      packet = new IncomingPacket(106, 6);
      checkCount = 0;
      addCount = 0;
      debugLookupCount = 0;
      protocolVersion = 1403;
   }
}
