/**
 * Holds shared session state and a routine that resets it. resetGameState records the active
 * spawn's index or -1, then nulls static caches and references held in other classes and empties
 * the clip and pending data. It also resets the slider, text and image widgets that exist to fixed
 * values, and finally resets the shared decoder. setViewport and getLevel read or write statics
 * used elsewhere.
 */
abstract class GameStateReset {
   static int resetCalls;
   static int getLevelCalls;
   static int setViewportCalls;
   static int level;
   static SpriteSlot[] spriteSlots = new SpriteSlot[14];

   public GameStateReset() {
   }

   static final int getLevel(byte check) {
      ++getLevelCalls;
      if(check != -13) {
         spriteSlots = null;
      }

      return level;
   }

   /**
    * The component the game's view is drawn in and its place (x in AnimatedModelBuilder.noFrameId,
    * y in GlTexture1D.unusedTarget): RandomBrickOperation.drawHoverTooltip draws the hover text
    * at its top left.
    */
   static final void setViewport(int x, int y, RtInterface target, byte check) {
      ++setViewportCalls;
      GlTexture1D.unusedTarget = y;
      MenuOpcodes.overlayComponent = target;
      if(check != 36) {
         spriteSlots = null;
      }

      AnimatedModelBuilder.noFrameId = x;
   }

   static final void resetGameState(int check, boolean keepSpawn) {
      ++resetCalls;
      // The index is read before ClipBounds.activeSpawn is nulled below; with keepSpawn false or
      // no active spawn it is -1.
      if(keepSpawn && ClipBounds.activeSpawn != null) {
         VisibilityFlags.activeSpawnIndex = ClipBounds.activeSpawn.spawnIndex;
      } else {
         VisibilityFlags.activeSpawnIndex = -1;
      }

      TerrainRenderer.interfaceRef = null;
      ClipBounds.activeSpawn = null;
      ObjectCache.accessCounter = 0;
      ListOwner.list = null;
      ClipBounds.clearBounds();
      ClipBounds.pendingList.clear((byte)109);
      ItemCollector.cache = null;
      SessionState.cache = null;
      TrigTables.activeId = -1;
      ClipBounds.itemStore = null;
      TextureCache.cache = null;
      if(check != 64) {
         setViewport(115, 68, (RtInterface)null, (byte)-79);
      }

      SceneState.texture = null;
      ViewportState.activeId = -1;
      MenuState.cache = null;
      EntityOverlayRenderer.cache = null;
      ModelCache.cache = null;
      ScriptCache.cache = null;
      ChunkStream.cache = null;
      // Each widget is reset only if it has been created, so a reset may run before any of them
      // exist.
      if(ClipBounds.sliderWidget != null) {
         ClipBounds.sliderWidget.reset(37);
         ClipBounds.sliderWidget.configure(75, 128, 64);
      }

      if(ClipBounds.textWidget != null) {
         ClipBounds.textWidget.setLevels(64, 64, (byte)-122);
      }

      if(ClipBounds.imageWidget != null) {
         ClipBounds.imageWidget.resize((byte)18, 64);
      }

      DecoderHolder.decoder.reset(64, -128);
   }

   public static void clearSpriteCache(byte check) {
      spriteSlots = null;
      // The division throws ArithmeticException when (check + 68) / 36 is 0, that is for check
      // from -103 to -33.
      int guard = -87 % ((check + 68) / 36);
   }
}
