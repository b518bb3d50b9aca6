/**
 * Loads spot animations by id from file group 3 of archive, decoding each into a SpotAnimation
 * that holds a reference back to this loader, and keeps them in a 64-entry cache. A missing file
 * still yields a default animation. remove, clear and dispose evict one id, clear or reset the
 * cache under its lock, and setRegionMap stores the given table in CircleTable.rows.
 */
final class SpotAnimationLoader {
   static int resetCalls = 0;
   Js5 auxArchive;
   static int getCalls = 0;
   static int setRegionCalls = 0;
   private ResizeHelper cache = new ResizeHelper(64);
   static int removeCalls = 0;
   private Js5 archive;
   static int clearCalls = 0;
   final SpotAnimation getSpotAnimation(byte check, int id) {
      getCalls++;
      SpotAnimation animation = null;
      synchronized (this.cache) {
         animation = (SpotAnimation)this.cache.get((byte) -87, id);
      }

      if(animation != null) {
         return animation;
      } else {
         byte[] data = null;
         synchronized (this.archive) {
            data = this.archive.getFile(3, id, 0);
         }

         animation = new SpotAnimation();
         animation.loader = this;
         if(data != null) {
            animation.decode(-107, new Packet(data));
         }

         synchronized (this.cache) {
            // Only check values below -43 cache and return the animation; others return null after
            // decoding.
            if(check >= -43) {
               return null;
            }

            this.cache.put(animation, id, (byte) -102);
            return animation;
         }
      }
   }

   final void remove(byte check, int id) {
      removeCalls++;
      synchronized (this.cache) {
         this.cache.evictExpired(id, (byte) 94);
      }

      int guard = -76 / ((41 - check) / 56);
   }

   final void clear(byte check) {
      synchronized (this.cache) {
         this.cache.clear(-31085);
      }

      if(check < -48) {
         clearCalls++;
      }
   }

   SpotAnimationLoader(ClientContext context, int id, Js5 archive, Js5 auxArchive) {
      this.archive = archive;
      this.auxArchive = auxArchive;
      this.archive.getFileCount(3, -127);
   }

   final void dispose(byte check) {
      resetCalls++;
      synchronized (this.cache) {
         if(check < 87) {
            return;
         }

         this.cache.reset(1);
      }
   }

   static final void setRegionMap(int[][] regionValues, boolean isNull) {
      setRegionCalls++;
      CircleTable.rows = regionValues;
      if(!isNull) {
         // With isNull false it calls itself once with true, which stores the same table again and
         // stops.
         setRegionMap(regionValues, true);
      }
   }
}
