/**
 * Static helpers: applyPanning turns a focus point, pitch, yaw, distance and zoom into a camera
 * position using fixed-point trig tables. updateEffects places or unlinks each effect in the
 * global list, and decodeCp1252 maps one byte to a char. resetInputState and releaseCaches clear
 * shared static state, and counters such as mixCalls are bumped once per call.
 */
final class GameSettings {
   int pendingCount;
   static int mixCalls;
   static int updateCalls;
   int lastSlot;
   static IncomingPacket IF_CLOSESUB;
   static int charConvCalls;
   int slot;
   static int resetCount;
   static int getCycleCalls;
   static byte[][] cachedFrames = new byte[250][];
   static int bufferCount;
   static GamePreferences preferences;

   static {
      IF_CLOSESUB = new IncomingPacket(83, 6);
   }

   static final void resetInputState(int mode) {
      if(mode == 128) {
         FileOnDisk.counter = 0;
         ++resetCount;
         TrigTables.selectedIndex = -1;
         InputFocus.focusIndex = -1;
      }

   }

   static final void applyPanning(int centerZ, int pitch, int centerY, int centerX, int yawCheck, int distance, int zoom, int yaw) {
      ++mixCalls;
      // Zoom is shifted down by 334 and clamped to 0..100 so it acts as a percentage; zoom 384
      // gives 50, and anything below 334 gives 0.
      int zoomPercent = zoom + -334;
      if(zoomPercent < 0) {
         zoomPercent = 0;
      } else if(zoomPercent > 100) {
         zoomPercent = 100;
      }

      // Interpolates linearly from MapLandscapeData.minZoom at 0 percent to ZoomLimits.maxZoom at
      // 100 percent; with bounds of 200 and 400, 50 percent gives 300. The next line treats that
      // scale as 8-bit fixed point, so 256 leaves distance unchanged.
      int zoomScale = (ZoomLimits.maxZoom - MapLandscapeData.minZoom) * zoomPercent / 100 + MapLandscapeData.minZoom;
      distance = zoomScale * distance >> 8;
      // Angles use 16384 units per turn, and negating then masking with 0x3fff wraps them into
      // 0..16383: pitch 0 maps to 0 and pitch 4096 maps to 12288.
      int pitchAngle = -pitch + 16384 & 0x3fff;
      int yawAngle = -yaw + 16384 & 0x3fff;
      int offsetX = 0;
      int offsetY = 0;
      int offsetZ = distance;
      if(pitchAngle != 0) {
         // Table entries are scaled by 2^14, hence the shifts. The offset starts as (0, 0,
         // distance), is tilted by pitch into Y and Z, and is then turned by yaw into X and Z; the
         // camera ends at the focus point minus that offset.
         offsetY = TrigTables.sine[pitchAngle] * -offsetZ >> 14;
         offsetZ = offsetZ * TrigTables.cosine[pitchAngle] >> 14;
      }

      // with yawCheck == -1 this is yawAngle != 0
      if(~yawAngle != yawCheck) {
         offsetX = offsetZ * TrigTables.sine[yawAngle] >> 14;
         offsetZ = TrigTables.cosine[yawAngle] * offsetZ >> 14;
      }

      CameraOrientation.pitch = pitch;
      GlTexture.unusedCount = yaw;
      SceneMapLoader.focusX = centerX - offsetX;
      CameraRoll.angle = 0;
      CameraTarget.focusZ = centerZ - offsetZ;
      CameraHeight.cameraY = centerY - offsetY;
   }

   static final void updateEffects(int check) {
      if(check != -18820) {
         applyPanning(-117, -121, 120, 121, 82, 50, -10, 70);
      }

      ++updateCalls;

      // An effect with selectedIndex -1 gets rotation 0 and is placed only when baseX is in
      // 0..size_x-1 and right is in 0..size_z-1. Any other effect is unlinked from the list during
      // the walk.
      for(EffectNode effect = (EffectNode)Globals.effects.first((byte)-25); effect != null; effect = (EffectNode)Globals.effects.next(check + 18820)) {
         if(effect.selectedIndex == -1) {
            effect.rotation = 0;
            if(effect.baseX >= 0 && effect.right >= 0 && SceneSize.size_x > effect.baseX && effect.right < WhirlpoolDigest.size_z) {
               EffectPlacer.place(effect, (byte)-122);
            }
         } else {
            effect.unlink(check ^ 0xffffb67d);
         }
      }

   }

   static final int getLastFrame(int check) {
      ++getCycleCalls;
      if(check >= -105) {
         cachedFrames = (byte[][])null;
      }

      return FrameCounter.lastFrame;
   }

   public static void releaseCaches(int check) {
      IF_CLOSESUB = null;
      preferences = null;
      if(check <= 0) {
         preferences = null;
      }

      cachedFrames = (byte[][])null;
   }

   static final char decodeCp1252(byte value, boolean enabled) {
      ++charConvCalls;
      if(!enabled) {
         return '-';
      } else {
         int code = value & 255;
         if(code == 0) {
            throw new IllegalArgumentException("Non cp1252 character 0x" + Integer.toString(code, 16) + " provided");
         } else {
            // Only bytes 0x80..0x9F go through CharTables.cp1252Chars, and a table entry of 0
            // becomes 63 ('?'). Every other nonzero byte keeps its value as the char code, so 0x41
            // yields 'A'.
            if(code >= 128 && code < 160) {
               int mapped = CharTables.cp1252Chars[code - 128];
               if(mapped == 0) {
                  mapped = 63;
               }

               code = mapped;
            }

            return (char)code;
         }
      }
   }

   public GameSettings() {
   }

   /**
    * The ids of the small, normal and bold fonts; each call returns a new array.
    */
   static final int[] getSettings(boolean check) {
      return new int[]{IconIds.p11FullId, BitmapIds.p12FullId, IncomingPacket.b12FullId};
   }
}
