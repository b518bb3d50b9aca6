/**
 * Holds the tile position, height, 16-bit sort key and solid flag that subclasses use to place
 * themselves, along with static helpers. wrapException adds context to a thrown exception, and
 * clearStaticCaches sets the static tables to null. resetClientState clears the client session,
 * rewinds the packet buffers, zeroes counters and holders, and then calls resetBufferState to
 * empty the first 100 slot entries.
 */
abstract class GroundDecoration extends VisibilityFlags {
   short sortKey;
   int tileZ;
   int height;
   boolean solid = false;
   static boolean[][] rotationFlags;
   static int invocationCount;
   static int resetCount;
   int tileX;
   static int[] scratchInts;
   static int wrapCount;
   static int[] scratchCounts;
   static Js5 archive;


   static {
      // Thirteen rows of four flags each, created when the class loads and set to null by
      // clearStaticCaches.
      rotationFlags = new boolean[][]{new boolean[4], {false, true, true, false}, {true, false, true, false}, {true, false, true, false}, {false, false, true, false}, {false, false, true, false}, {true, false, true, false}, {true, false, false, true}, {true, false, false, true}, {true, true, false, false}, new boolean[4], {false, true, false, true}, new boolean[4]};
      scratchCounts = new int[5];
   }

   static final WrappedException wrapException(Throwable cause, String context) {
      ++wrapCount;
      WrappedException wrapped;
      // An exception that is already wrapped gets the context appended after a space, so a message
      // "a" with context "b" becomes "a b"; any other cause is wrapped in a new WrappedException.
      if(cause instanceof WrappedException) {
         wrapped = (WrappedException)cause;
         wrapped.message = wrapped.message + ' ' + context;
      } else {
         wrapped = new WrappedException(cause, context);
      }

      return wrapped;
   }

   public static void clearStaticCaches(int check) {
      rotationFlags = null;
      archive = null;
      scratchInts = null;
      if(check != -23899) {
         scratchCounts = null;
      }

      // scratchCounts ends up null whatever check is given.
      scratchCounts = null;
   }

   /**
    * Requires DummyInputStream.slotEntries to hold at least 100 entries. The archive is kept only when
    * check is -26936, which is what resetClientState passes.
    */
   private static final void resetBufferState(int check) {
      for(int index = 0; index < 100; ++index) {
         DummyInputStream.slotEntries[index] = null;
      }

      if(check != -26936) {
         archive = null;
      }

      ++invocationCount;
      LoaderState.pendingCount = 0;
   }

   GroundDecoration(int tileX, int height, int tileZ, int sortKey, boolean blocksSight, boolean solid) {
      this.solid = solid;
      this.height = height;
      this.tileX = tileX;
      this.tileZ = tileZ;
      // The cast keeps only the low 16 bits, so 70000 is stored as 4464; blocksSight is not stored
      // at all.
      this.sortKey = (short)sortKey;
   }

   static final void resetClientState(int check) {
      ScriptNode.client.clearSession((byte)68);
      ++resetCount;
      // Only a check below 93 clears scratchInts.
      if(check < 93) {
         scratchInts = null;
      }

      // Both packet buffers are rewound to position 0, and the three holder packets are dropped.
      OutgoingBuffer.packet.position = 0;
      ComponentIndexSub.incomingPacket = null;
      PacketHolderSub8.incomingPacket = null;
      InboundBuffer.packetStream.position = 0;
      DisplayMode.incomingPacket = null;
      ConfigTable.updateTimer = 0;
      ClientStateHelper.stateCounter = 0;
      resetBufferState(-26936);
      NameTableState.friendCount = 0;
      CacheNode.lastFlag = 0;
      StartupLoader.pendingStepCount = 0;
      StringHolder.label = null;
      ArrayHolder.entries = null;
   }
}
