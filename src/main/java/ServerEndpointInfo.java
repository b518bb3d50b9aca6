/**
 * Stores one endpoint's name, world id, slot, level, mode and alignment settings, all set by the
 * constructor. As a PacketParserProvider it gives out a parser, and it keeps a shared archive
 * reference and call counter for the class.
 */
final class ServerEndpointInfo implements PacketParserProvider {

   String name;
   int slot;
   int mode;
   Alignment alignment;
   int level;
   int worldId;
   AlignmentMode alignmentMode;
   static Js5 archive;
   static int instanceCount;

   ServerEndpointInfo(String name, AlignmentMode alignmentMode, Alignment alignment, int worldId, int slot, int level, int mode) {
      this.name = name;
      this.slot = slot;
      this.alignmentMode = alignmentMode;
      this.worldId = worldId;
      this.mode = mode;
      this.alignment = alignment;
      this.level = level;
   }

   @Override
   public PacketParser getPacketParser(int check) {
      // Any check other than -14151 clears this instance's alignmentMode before the parser is
      // returned.
      if(check != -14151) {
         this.alignmentMode = null;
      }

      // Counts calls to this method rather than constructed objects; the constructor never changes
      // it.
      ++instanceCount;
      // Every instance returns the same shared parser from Node, whatever its own fields hold.
      return Node.defaultParser;
   }

   public static void clearArchiveLoader(int check) {
      // Clears the archive for all instances, and the check value does not change that.
      archive = null;
      if(check != -11570) {
         archive = null;
      }

   }
}
