/**
 * Groups RegionMapping shapes in a NodeList and answers point queries against them. Each query
 * walks the layers with getFirst and getNext and stops at the first shape that matches, writing
 * that shape's offsets, or inverse offsets, into the caller's array. recomputeBounds folds the
 * extents of all shapes into minX, maxX, minY and maxY. The constructor stores identity data, and
 * static counters are bumped once per call.
 */
final class CollisionRegion extends CacheableNode {
   static IncomingPacket RUNCLIENTSCRIPT = new IncomingPacket(37, -2);
   int minX;
   int typeId = -1;
   int id;
   int minY = 12800;
   int tier;
   static int pointTestCount;
   boolean enabled = true;
   static int hitTestCount;
   static int idleCount;
   static int lookupCount;
   NodeList layers;
   String description;
   static CipherConfig cipherConfig = new CipherConfig(15, 0, 1, 0);
   int maxY;
   static int boundsUpdateCount;
   int parentId;
   static int containsCount;
   int maxX;
   String name;
   static int renderCount;

   public static void releaseStatics(boolean keepPacket) {
      cipherConfig = null;
      if(!keepPacket) {
         RUNCLIENTSCRIPT = null;
      }

   }

   final boolean tryApplyAt(int x, int[] out, int y, byte mode) {
      ++lookupCount;

      // The first shape in list order that contains the point wins, so later overlapping shapes
      // are never consulted.
      for(RegionMapping shape = (RegionMapping)this.layers.getFirst((byte)-25); shape != null; shape = (RegionMapping)this.layers.getNext(mode ^ 107)) {
         if(shape.containsPoint(x, (byte)-85, y)) {
            shape.getOffsets(x, out, 1, y);
            return true;
         }
      }

      if(mode != 107) {
         RUNCLIENTSCRIPT = null;
      }

      return false;
   }

   final boolean containsPoint(int gate, int y, int x) {
      ++containsCount;
      RegionMapping shape = (RegionMapping)this.layers.getFirst((byte)-25);
      // Gate values of 110 or below return false before any shape is tested.
      if(gate <= 110) {
         return false;
      } else {
         for(; shape != null; shape = (RegionMapping)this.layers.getNext(0)) {
            if(shape.containsPoint(x, (byte)-103, y)) {
               return true;
            }
         }

         return false;
      }
   }

   final void recomputeBounds(byte mode) {
      // Starting minimums at 12800 and maximums at 0 lets the first shape set all four bounds;
      // with no shapes the region keeps min 12800 and max 0, an empty range.
      this.minX = 12800;
      this.maxX = 0;
      this.minY = 12800;
      ++boundsUpdateCount;
      this.maxY = 0;

      for(RegionMapping shape = (RegionMapping)this.layers.getFirst((byte)-25); shape != null; shape = (RegionMapping)this.layers.getNext(0)) {
         // Y bounds come from each shape's axis extents and X bounds from its depth extents.
         if(this.minY > shape.minAxis) {
            this.minY = shape.minAxis;
         }

         if(this.minX > shape.minDepth) {
            this.minX = shape.minDepth;
         }

         if(this.maxX < shape.maxDepth) {
            this.maxX = shape.maxDepth;
         }

         if(shape.maxAxis > this.maxY) {
            this.maxY = shape.maxAxis;
         }
      }

      if(mode != 4) {
         this.minX = 62;
      }

   }

   final boolean tryApplyFrom(int x, byte gate, int depth, int[] out, int y) {
      ++pointTestCount;
      if(gate <= 53) {
         return false;
      } else {
         for(RegionMapping shape = (RegionMapping)this.layers.getFirst((byte)-25); shape != null; shape = (RegionMapping)this.layers.getNext(0)) {
            // The match here is a plane test that also takes depth, but the offsets are still
            // taken from x and y only.
            if(shape.containsPointOnPlane((byte)-113, x, y, depth)) {
               shape.getOffsets(x, out, 1, y);
               return true;
            }
         }

         return false;
      }
   }

   final boolean tryApplyPoint(int x, int y, int[] out, int flag) {
      ++hitTestCount;
      if(flag != 0) {
         cipherConfig = null;
      }

      for(RegionMapping shape = (RegionMapping)this.layers.getFirst((byte)-25); shape != null; shape = (RegionMapping)this.layers.getNext(0)) {
         // A depth-containment match writes the inverse offsets into out rather than the forward
         // ones.
         if(shape.containsDepth(104, y, x)) {
            shape.getInverseOffsets(x, 0, y, out);
            return true;
         }
      }

      return false;
   }

   static final void updateGraphicsSize(int flag) {
      ++renderCount;
      if(flag < -1) {
         // The value passed to sa grows with scene width: size_x 104 gives 34.46*104 = 3583 after
         // truncation, then 14332 after the shift, plus 512 if the extended range is supported.
         int distance = (int)(34.46D * (double)SceneSize.size_x);
         distance <<= 2;
         if(GraphicsToolkit.graphics_toolkit.supportsExtendedRange()) {
            distance += 512;
         }

         GraphicsToolkit.graphics_toolkit.sa(200, distance);
      }
   }

   CollisionRegion(int id, String name, String description, int parentId, int tier, boolean enabled, int typeId, int unused) {
      this.tier = -1;
      this.maxY = 0;
      this.maxX = 0;
      this.minX = 12800;
      this.tier = tier;
      this.id = id;
      this.typeId = typeId;
      this.description = description;
      this.enabled = enabled;
      this.parentId = parentId;
      this.name = name;
      // A typeId of 255 is stored as 0, so 255 never remains in the field.
      if(this.typeId == 255) {
         this.typeId = 0;
      }

      this.layers = new NodeList();
   }
}
