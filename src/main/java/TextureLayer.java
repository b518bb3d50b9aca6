/*
 * Builds and draws one textured layer over a ground mesh, and also holds unrelated static helpers
 * for interfaces, menus, number text and Windows-1252 encoding. The expected order starts with
 * allocateBuffer, given the accepted check, which opens a native buffer of four bytes per vertex.
 * writeColour and writeTerminator then fill each vertex's slot, and finishBuffer uploads it as a
 * colour vertex buffer. setFaceFlag picks triangles per tile, and drawFaces turns the picked
 * triangles into an index buffer and draws them. The stream and heap buffer exist only between
 * allocateBuffer and finishBuffer.
 */
import jaclib.memory.Buffer;
import jaclib.memory.Stream;
import jaclib.memory.heap.NativeHeapBuffer;

final class TextureLayer extends Node
{
  private GroundMesh mesh;
  /**
   * One int per mesh tile, indexed x + y * width; bit n selects the nth triangle in that tile's
   * index list.
   */
  private int[] faceFlags;
  int xOffset;
  int layer;
  float scale;
  private OpenGlToolkit toolkit;
  private VertexBuffer colourBuffer;
  int heightOffset;
  /**
   * Raised by every setFaceFlag call and used to size the index buffer at three indices per
   * triangle; setting a bit twice counts twice, so the buffer can exceed the triangles actually
   * written.
   */
  int faceCount = 0;
  private NativeHeapBuffer heapBuffer;
  private Stream stream;
  int textureId;
  static int writeCount;
  static int colourCallCount;
  static int formatCallCount;
  static int finishCount;
  static int loadCount;
  static int setCount;
  static int lookupCount;
  static float sharedFloat;
  static int drawCallCount;
  static int updateCount;
  static int pendingCount = 0;
  static byte sharedByte;
  static int[] sharedInts = new int[8];
  static Packet[] appearances = new Packet[2048];
  static int initCallCount;
  static int encodeCallCount;
  static int checkCount5;

  /**
   * Only check 26632 allocates; size is a vertex count, so 100 vertices reserve 400 bytes, and the
   * stream spans the whole buffer.
   */
  final void allocateBuffer(int size, int check)
  {
    initCallCount++;
    if (check == 26632) {
      this.heapBuffer = this.toolkit.nativeHeap.method120(size * 4, true);

      this.stream = new Stream(this.heapBuffer, 0, 4 * size);
    }
  }

  public static void releaseStatics(byte check)
  {
    sharedInts = null;
    appearances = null;
    if (check != -108)
      appearances = null;
  }

  /**
   * The integer scale is stored as a float and later inverted to scale texture coordinates.
   */
  TextureLayer(GroundMesh mesh, int textureId, int scale, int xOffset, int heightOffset, int layer)
  {
    this.mesh = mesh;
    this.heightOffset = heightOffset;
    this.xOffset = xOffset;
    this.toolkit = this.mesh.toolkit;
    this.layer = layer;
    this.textureId = textureId;
    this.scale = scale;
    this.faceFlags = new int[this.mesh.length * this.mesh.width];
  }

  /**
   * A childIndex of -1 returns the parent interface itself; a missing interface, missing children
   * array or out-of-range index gives null.
   */
  static final RtInterface getInterfaceChild(int check, int interfaceId, int childIndex) {
    if (check != -12025)
      return null;
    lookupCount++;
    RtInterface rtInterface = ClientUtil.getInterface(interfaceId, 125);
    if (childIndex == -1)
      return rtInterface;
    if ((rtInterface != null) && (rtInterface.children != null) && (childIndex < rtInterface.children.length))
      return rtInterface.children[childIndex];
    return null;
  }

  /**
   * Must follow allocateBuffer and the vertex writes; the stream is finished first, then count * 4
   * bytes are uploaded with a 4-byte stride. The references are then dropped, so more writes need
   * a fresh allocateBuffer.
   */
  final void finishBuffer(boolean dynamic, int count)
  {
    finishCount++;
    this.stream.method1527();
    this.colourBuffer = this.toolkit.createVertexBuffer((byte)-61, dynamic);
    this.colourBuffer.upload(count * 4, (byte)-64, 4, this.heapBuffer);
    this.stream = null;
    this.heapBuffer = null;
  }

  /**
   * Returns null whenever check is 18 or less, after the commas are already inserted.
   */
  static final String formatColoredCount(int value, byte check)
  {
    formatCallCount++;
    String digits = Integer.toString(value);
    // Commas are inserted from the right every three digits: "1234567" becomes "1234,567" and then
    // "1,234,567".
    for (int i = digits.length() - 3; i > 0; i -= 3) {
      digits = digits.substring(0, i) + "," + digits.substring(i);
    }
    if (check <= 18)
      return null;
    String result;
    // Strings longer than 9 characters cut the last 8 (two groups plus a comma): "12,345,678,901"
    // shows "12,345" with the million suffix in green.
    if (digits.length() > 9)
      result = " <col=00ff80>" + digits.substring(0, digits.length() - 8) + LocalizedText.millionSuffix.forLanguage(StreamCodec.language, 19572) + " (" + digits + ")</col>";
    else if (digits.length() > 6)
      result = " <col=ffffff>" + digits.substring(0, digits.length() - 4) + LocalizedText.thousandSuffix.forLanguage(StreamCodec.language, 19572) + " (" + digits + ")</col>";
    else
      result = " <col=ffff00>" + digits + "</col>";
    return result;
  }

  static final boolean loadInterfaceGroup(int groupId, int check)
  {
    if (check != -256197904)
      flushPendingNodes((byte)-26);
    loadCount++;
    // A group already marked loaded returns at once; false means the archive group is not ready
    // yet, so the caller can retry later.
    if (InterfaceLoadState.loadedGroups[groupId])
      return true;
    if (!InterfaceLoader.archive3.isGroupReady(groupId, -9969))
      return false;
    int count = InterfaceLoader.archive3.getFileCount(groupId, -118);
    // An empty group is marked loaded with no interface array created.
    if (count == 0) {
      InterfaceLoadState.loadedGroups[groupId] = true;

      return true;
    }

    // An existing array is reused, so entries decoded on an earlier call are skipped.
    if (FriendChatState.interfaceGroups[groupId] == null) {
      FriendChatState.interfaceGroups[groupId] = new RtInterface[count];
    }
    for (int j = 0; j < count; j++) {
      if (FriendChatState.interfaceGroups[groupId][j] == null) {
        byte[] data = InterfaceLoader.archive3.getFile(groupId, j, 0);
        // A null file leaves its slot null, yet the group is still marked loaded at the end.
        if (data != null) {
          RtInterface rtInterface = FriendChatState.interfaceGroups[groupId][j] = new RtInterface();

          // Packs the group into the high 16 bits and the file index into the low bits: group 5,
          // file 3 gives 327683.
          rtInterface.id_dword = ((groupId << 16) - -j);
          // Only data whose first byte is -1 is decoded; any other first byte throws.
          if (data[0] == -1)
          {
            rtInterface.decode(new Packet(data), (byte)62);
          }
          else
          {
            throw new IllegalStateException("if1");
          }
        }
      }
    }

    InterfaceLoadState.loadedGroups[groupId] = true;
    return true;
  }

  /**
   * Offset 3 + 4 * index is the last byte of the vertex's 4-byte slot; writeColour fills the first
   * three bytes, and this writes -1 (0xFF) into the fourth.
   */
  final void writeTerminator(int index, int check)
  {
    writeCount++;
    this.stream.method1518(3 + 4 * index);
    this.stream.method1520(-1);
    if (check != -1273)
      loadInterfaceGroup(-96, -126);
  }

  /**
   * Walks the loc queue and then the layer list, refreshing the model of every active attachment.
   */
  static final void flushPendingNodes(byte check)
  {
    EntityAttachment node = (EntityAttachment)LocSoundQueue.locQueue.first((byte)-25);

    for (; node != null; node = (EntityAttachment)LocSoundQueue.locQueue.next(0)) {
      if (node.active)
        node.refreshLocModel(19486);
    }
    updateCount++;
    node = (EntityAttachment)EntityAttachment.layers.first((byte)-25);

    for (; node != null; node = (EntityAttachment)EntityAttachment.layers.next(0))
      if (node.active)
        node.refreshLocModel(19486);
    int guard = 78 % ((-49 - check) / 55);
  }

  /**
   * ORs the triangle bit into the tile's flags; with width 10, tile (2, 1) is index 12.
   */
  final void setFaceFlag(int x, int bit, int y, byte check)
  {
    int guard = -113 % ((67 - check) / 35);
    this.faceFlags[(x + y * this.mesh.width)] = ClientUtil.bitOr(this.faceFlags[(x + y * this.mesh.width)], 1 << bit);

    setCount++;
    this.faceCount += 1;
  }

  /**
   * Inspects only the first menu entry after the list head; an empty list gives false.
   */
  static final boolean isSpecialInterfaceOpen(byte check)
  {
    checkCount5++;
    CacheNode node = MenuHolder.menuEntries.head.next;
    if (check <= 64) {
      isSpecialInterfaceOpen((byte)3);
    }
    if ((node != null) && (MenuHolder.menuEntries.head != node))
    {
      MenuEntry entry = (MenuEntry)node;
      // A target slot of 2000 or more is reduced in place, so the entry itself is changed.
      if (entry.targetSlot >= 2000)
        entry.targetSlot -= 2000;
      return entry.targetSlot == 1012;
    }
    return false;
  }

  /**
   * A textureId of -1 skips the texture adjustments and only applies factor scaling and the byte
   * writes.
   */
  final void writeColour(float factor, int colour, int lightness, byte check, int vertex)
  {
    if (this.textureId != -1) {
      ColourOverlay definition = this.toolkit.textureSource.getEntry(-26679, this.textureId);

      int blend = 0xFF & definition.weight;
      if ((blend != 0) && (definition.type != 4)) {
        // Lightness is clamped and turned into grey: below 0 becomes black, 0 to 127 is multiplied
        // by 0x020202 (127 gives 0xFEFEFE), and above 127 becomes white.
        if (lightness < 0) {
          lightness = 0;
        }
        else if (lightness <= 127) {
          lightness *= 131586;
        }
        else {
          lightness = 16777215;
        }

        if (blend != 256) {
          int alpha = blend;
          int inverse = 256 - blend;
          // Blends lightness into colour with weight blend/256; green and the red/blue pair are
          // mixed in separate masks so channels do not overflow into each other, then shifted down
          // by 8.
          colour = ((alpha * (lightness & 0xFF00) + (colour & 0xFF00) * inverse & 0xFF0000) + (alpha * (lightness & 0xFF00FF) + inverse * (colour & 0xFF00FF) & 0xFF00FF00)) >> 8;
        }
        else {
          colour = lightness;
        }

      }

      // A non-zero brightness gives a multiplier of (256 + b) / 256 per channel, clamped before
      // the top byte is taken: b = 64 and red 200 give 64000 = 0xFA00, so 250.
      int boost = 0xFF & definition.brightness;
      if (boost != 0) {
        boost += 256;
        int red = boost * ((colour & 0xFF0000) >> 16);
        if (red > 65535)
          red = 65535;
        int green = boost * ((colour & 0xFF8D) >> 8);
        if (green > 65535)
          green = 65535;
        int blue = boost * (colour & 0xFF);
        if (blue > 65535)
          blue = 65535;
        colour = ((red & 0xFF00) << 8) + (green & 0xFF00) + (blue >> 8);
      }
    }

    colourCallCount++;
    // Seeks to the vertex's 4-byte slot before writing.
    this.stream.method1518(vertex * 4);
    // Each channel is scaled by factor and clamped to 0..255; a factor of exactly 1 leaves colour
    // untouched.
    if (factor != 1.0F) {
      int red = 0xFF & colour >> 16;
      int green = (colour & 0xFF8C) >> 8;
      int blue = colour & 0xFF;
      red = (int)(red * factor);
      green = (int)(green * factor);
      blue = (int)(blue * factor);
      if (red < 0)
        red = 0;
      else if (red > 255)
        red = 255;
      if (green < 0)
        green = 0;
      else if (green > 255)
        green = 255;
      if (blue < 0)
        blue = 0;
      else if (blue > 255) {
        blue = 255;
      }
      colour = (red << 16) + (green << 8) + blue;
    }

    // Bytes are written only when check is -111; colourOrder 0 writes blue, green, red, and any
    // other value writes red, green, blue.
    if (check == -111)
      if (this.toolkit.colourOrder == 0) {
        this.stream.method1520((byte)colour);

        this.stream.method1520((byte)(colour >> 8));

        this.stream.method1520((byte)(colour >> 16));
      } else {
        this.stream.method1520((byte)(colour >> 16));

        this.stream.method1520((byte)(colour >> 8));

        this.stream.method1520((byte)colour);
      }
  }

  final void drawFaces(byte check, int count, int[] tiles)
  {
    drawCallCount++;
    if (check != 59)
      allocateBuffer(40, 101);
    // Sized from faceCount, so it holds at least the three indices of every selected triangle.
    IndexBuffer indexBuffer = this.toolkit.createIndexBuffer((byte)-62, 3 * this.faceCount);

    Buffer buffer = indexBuffer.lock((byte)-20, true);
    // A failed lock returns without drawing.
    if (buffer == null) {
      return;
    }
    Stream indexStream = this.toolkit.createStream(buffer, (byte)61);

    // i counts emitted triangles, while j and k track the lowest and highest vertex index for the
    // draw range.
    int i = 0;
    int j = 32767;
    int k = -32768;
    // Each set bit of a tile's flags selects one triangle of three indices.
    if (!Stream.method1519())
      for (int m = 0; m < count; m++) {
        int tile = tiles[m];
        int flags = this.faceFlags[tile];

        short[] indices = this.mesh.tileIndices[tile];
        if ((flags == 0) || (indices == null)) continue;

        int bit = 0;
        int pos = 0;
        // pos advances three indices per triangle whether or not it is selected, so bit n always
        // lines up with indices 3n to 3n+2.
        while (pos < indices.length) {
          if ((flags & 1 << bit++) != 0) {
            i++;
            for (int v = 0; v < 3; v++) {
              // Masking with 0xFFFF reads each short as an unsigned index.
              int index = indices[(pos++)] & 0xFFFF;
              if (j > index)
                j = index;
              indexStream.method1517(index);

              if (index > k)
                k = index;
            }
            continue;
          }
          pos += 3;
        }
      }
    else
      for (int m = 0; m < count; m++) {
        int tile = tiles[m];
        short[] indices = this.mesh.tileIndices[tile];
        int flags = this.faceFlags[tile];
        if ((flags == 0) || (indices == null)) continue;

        int bit = 0;
        int pos = 0;
        while (pos < indices.length) {
          if ((flags & 1 << bit++) != 0) {
            i++;
            for (int v = 0; v < 3; v++) {
              int index = indices[(pos++)] & 0xFFFF;
              indexStream.method1526(index);

              if (j > index)
                j = index;
              if (k < index)
                k = index;
            }
            continue;
          }
          pos += 3;
        }
      }
    indexStream.method1527();
    // Nothing is drawn when the unlock fails or no triangle was selected.
    if ((!indexBuffer.unlock(-22324)) || (i <= 0)) {
      return;
    }

    this.toolkit.setState(this.textureId, (0x7 & this.mesh.flags) != 0, true, (0x8 & this.mesh.flags) != 0);

    if (this.toolkit.clipEnabled) {
      this.toolkit.LA(2147483647, this.xOffset, this.heightOffset, this.layer);
    }

    CameraTransform textureMatrix = this.toolkit.getTransform(122);
    // Texture coordinates on x and z are divided by scale; a scale of 4 gives 0.25.
    textureMatrix.setScale(1.0F / this.scale, (byte)69, 1.0F, 1.0F / this.scale);
    this.toolkit.setBlend(-17, BlendModes.particleBlend);
    this.toolkit.setVertexStream(this.colourBuffer, 15, 1);
    this.toolkit.setVertexLayout((byte)-62, this.mesh.vertexStreams);
    // Draws i triangles over the vertex range j..k; for indices spanning 10 to 25 that is 16
    // vertices starting at 10.
    this.toolkit.drawIndexed(1 + (k - j), check ^ 0xf82, i, j, indexBuffer, PrimitiveTypes.triangles, 0);

    this.toolkit.endDraw((byte)-87);
  }

  // Writes characters as Windows-1252 bytes; characters without a mapping become '?'.
  static final int encodeCp1252(String text, byte check, int start, int end, byte[] dest, int offset)
  {
    // Returns end - start, the number of bytes written; dest must have that much room from offset.
    encodeCallCount++;
    int length = end - start;
    int guard = 58 / ((check + 49) / 43);
    for (int i = 0; i < length; i++) {
      char c = text.charAt(start + i);
      // Characters 1 to 127 and 160 to 255 copy straight through; '\0' fails this test and falls
      // through to '?'.
      if (c > '\0' && c < '\u0080' || c >= '\u00a0' && c <= '\u00ff')
        dest[offset + i] = (byte)c;
      else if (c == '\u20ac')
        dest[offset + i] = -128;
      else if (c == '\u201a')
        dest[offset + i] = -126;
      else if (c == '\u0192')
        dest[offset + i] = -125;
      else if (c == '\u201e')
        dest[offset + i] = -124;
      else if (c == '\u2026')
        dest[offset + i] = -123;
      else if (c == '\u2020')
        dest[offset + i] = -122;
      else if (c == '\u2021')
        dest[offset + i] = -121;
      else if (c == '\u02c6')
        dest[offset + i] = -120;
      else if (c == '\u2030')
        dest[offset + i] = -119;
      else if (c == '\u0160')
        dest[offset + i] = -118;
      else if (c == '\u2039')
        dest[offset + i] = -117;
      else if (c == '\u0152')
        dest[offset + i] = -116;
      else if (c == '\u017d')
        dest[offset + i] = -114;
      else if (c == '\u2018')
        dest[offset + i] = -111;
      else if (c == '\u2019')
        dest[offset + i] = -110;
      else if (c == '\u201c')
        dest[offset + i] = -109;
      else if (c == '\u201d')
        dest[offset + i] = -108;
      else if (c == '\u2022')
        dest[offset + i] = -107;
      else if (c == '\u2013')
        dest[offset + i] = -106;
      else if (c == '\u2014')
        dest[offset + i] = -105;
      else if (c == '\u02dc')
        dest[offset + i] = -104;
      else if (c == '\u2122')
        dest[offset + i] = -103;
      else if (c == '\u0161')
        dest[offset + i] = -102;
      else if (c == '\u203a')
        dest[offset + i] = -101;
      else if (c == '\u0153')
        dest[offset + i] = -100;
      else if (c == '\u017e')
        dest[offset + i] = -98;
      else if (c == '\u0178')
        dest[offset + i] = -97;
      else
        dest[offset + i] = 63;
    }
    return length;
  }
}
