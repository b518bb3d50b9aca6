/**
 * An item type as decoded from the item archive: its name, model and how it is shown as an icon,
 * its value, options and worn models, its certificate (noted form) and placeholder links, its
 * stack variants and params.
 *
 * Record layout: a list of opcodes, each followed by its data, ended by 0. Shorts and ints are
 * big-endian, strings are cp1252 bytes ended by 0.
 *  1 model id (ushort)            2 name (string)              3 icon zoom (ushort)
 *  4 icon pitch (ushort)          5 icon yaw (ushort)          6 icon roll (ushort)
 *  7 icon x offset (short)        8 icon y offset (short)      9 stackable
 * 10 value (int)                 11 members                   12 tradeable
 * 13 male worn models (2 ushorts)                             14 female worn models (2 ushorts)
 * 15 male head model (ushort)    16 female head model (ushort)
 * 17 ground option: index (ubyte) and text (string)
 * 18 inventory option: index (ubyte) and text (string)
 * 19 certificate link (ushort)   20 certificate template (ushort)
 * 21 placeholder link (ushort)   22 placeholder template (ushort)
 * 23 stack variant: index (ubyte, below 10), item id (ushort), count (ushort)
 * 24 params: count (ubyte), then per param a type (ubyte, 1 a string), a key (int) and the value
 *    (string or int)
 * A model id of 65535 means none.
 */
final class ItemDefinition {
	static int playerAction46Count;
	int id;
	ItemDefinitionLoader loader;
	/**
	 * An item with no opcode 2 keeps this text as its name.
	 */
	String name = "null";
	int modelId = -1;
	int zoom2d = 2000;
	int xan2d;
	int yan2d;
	int zan2d;
	int xOffset2d;
	int yOffset2d;
	boolean stackable;
	/**
	 * Items with no opcode 10 are worth 1.
	 */
	int value = 1;
	int[] valueArray;
	boolean members;
	boolean tradeable;
	String membersObjectText;
	String[] inventoryOptions;
	String[] groundOptions;
	int maleModel0 = -1;
	int maleModel1 = -1;
	int femaleModel0 = -1;
	int femaleModel1 = -1;
	int maleHeadModel = -1;
	int femaleHeadModel = -1;
	int certlink = -1;
	int certtemplate = -1;
	int placeholder = -1;
	int placeholderTemplate = -1;
	int[] stackItems;
	int[] stackCounts;
	// The values a menu tooltip over the item shows after its text.
	int[] tooltipParams;
	/**
	 * Only opcode 24 fills it, so it stays null for an item with no params; both getters check for
	 * that.
	 */
	HashTable paramList;
	/**
	 * Nonzero for items that only stand in for another one (never decoded here, so 0); the item
	 * search skips them.
	 */
	int variantFlag;

	/**
	 * Reads straight from the stream's array and moves position past the byte. Running off the end
	 * throws.
	 */
	private static int readUByte(Packet stream) {
		return stream.data[stream.position++] & 0xff;
	}

	/**
	 * Big-endian; for example, bytes 0x01 0x2C read as 300.
	 */
	private static int readUShort(Packet stream) {
		stream.position += 2;
		return ((stream.data[stream.position - 2] & 0xff) << 8) | (stream.data[stream.position - 1] & 0xff);
	}

	private static int readInt(Packet stream) {
		stream.position += 4;
		// The first byte is left signed, so it sets the sign of the int.
		return (stream.data[stream.position - 4] << 24) | ((stream.data[stream.position - 3] & 0xff) << 16) | ((stream.data[stream.position - 2] & 0xff) << 8) | (stream.data[stream.position - 1] & 0xff);
	}

	private static String readString(Packet stream) {
		int start = stream.position;
		// Scans to the 0 terminator, which is consumed but not kept in the string.
		while (stream.data[stream.position++] != 0) {
			/* empty */
		}
		// For example, "ab" then 0 moves position 3 past start and gives length 2.
		int length = stream.position - start - 1;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
			chars[i] = GameSettings.decodeCp1252(stream.data[start + i], true);
		return new String(chars);
	}

	private static int modelOrNone(int id) {
		// 65535, the largest ushort, stands for no model.
		return id == 65535 ? -1 : id;
	}

	final void decode(int check, Packet stream) {
		for (;;) {
			// Opcode 0 ends the record. An opcode not listed reads no data, so the next byte is
			// taken as the next opcode.
			int opcode = readUByte(stream);
			if (opcode == 0)
				break;
			// Opcodes 9, 11 and 12 carry no data: seeing one sets its flag. Offsets 7 and 8 are
			// cast to short, so 65535 reads as -1.
			if (opcode == 1)
				modelId = modelOrNone(readUShort(stream));
			else if (opcode == 2)
				name = readString(stream);
			else if (opcode == 3)
				zoom2d = readUShort(stream);
			else if (opcode == 4)
				xan2d = readUShort(stream);
			else if (opcode == 5)
				yan2d = readUShort(stream);
			else if (opcode == 6)
				zan2d = readUShort(stream);
			else if (opcode == 7)
				xOffset2d = (short) readUShort(stream);
			else if (opcode == 8)
				yOffset2d = (short) readUShort(stream);
			else if (opcode == 9)
				stackable = true;
			else if (opcode == 10)
				value = readInt(stream);
			else if (opcode == 11)
				members = true;
			else if (opcode == 12)
				tradeable = true;
			else if (opcode == 13) {
				maleModel0 = modelOrNone(readUShort(stream));
				maleModel1 = modelOrNone(readUShort(stream));
			} else if (opcode == 14) {
				femaleModel0 = modelOrNone(readUShort(stream));
				femaleModel1 = modelOrNone(readUShort(stream));
			} else if (opcode == 15)
				maleHeadModel = modelOrNone(readUShort(stream));
			else if (opcode == 16)
				femaleHeadModel = modelOrNone(readUShort(stream));
			else if (opcode == 17) {
				// groundOptions must already hold an array long enough for this index; the same
				// holds for inventoryOptions below.
				int index = readUByte(stream);
				groundOptions[index] = readString(stream);
			} else if (opcode == 18) {
				int index = readUByte(stream);
				inventoryOptions[index] = readString(stream);
			} else if (opcode == 19)
				certlink = readUShort(stream);
			else if (opcode == 20)
				certtemplate = readUShort(stream);
			else if (opcode == 21)
				placeholder = readUShort(stream);
			else if (opcode == 22)
				placeholderTemplate = readUShort(stream);
			else if (opcode == 23) {
				// Both stack arrays are made together at the first opcode 23, with room for
				// indices 0 to 9.
				if (stackItems == null) {
					stackItems = new int[10];
					stackCounts = new int[10];
				}
				// An index of 10 or more does not fit the 10-entry arrays.
				int index = readUByte(stream);
				stackItems[index] = readUShort(stream);
				stackCounts[index] = readUShort(stream);
			} else if (opcode == 24) {
				int count = readUByte(stream);
				// The table is sized from the count of the first opcode 24 only; later ones add to
				// it.
				if (paramList == null)
					paramList = new HashTable(ArrayAllocator.capacityFor(126, count));
				for (int i = 0; i < count; i++) {
					// Type 1 means a string value; any other type reads an int.
					boolean isString = readUByte(stream) == 1;
					int key = readInt(stream);
					if (isString)
						paramList.put(key, 1, new StringNode(readString(stream)));
					else
						paramList.put(key, 1, new IntNode(readInt(stream)));
				}
			}
		}
	}

	/**
	 * Runs after decoding, before the certificate, placeholder and members steps. Every field is
	 * read straight from the record or set by those steps, so nothing is left to derive.
	 */
	final void finishDecode(int check) {
	}

	/**
	 * Turns this item into the certificate (noted form) of link: it looks like template, and takes
	 * its name, value and members flag from link. Certificates stack.
	 */
	final void applyCertificate(ItemDefinition link, ItemDefinition template, byte check) {
		modelId = template.modelId;
		zoom2d = template.zoom2d;
		xan2d = template.xan2d;
		yan2d = template.yan2d;
		zan2d = template.zan2d;
		xOffset2d = template.xOffset2d;
		yOffset2d = template.yOffset2d;
		name = link.name;
		value = link.value;
		members = link.members;
		// Certificates always stack, whatever link does.
		stackable = true;
	}

	/**
	 * Turns this item into the placeholder of link: it looks like template and takes the name of
	 * link; a placeholder has no value and cannot be traded.
	 */
	final void applyPlaceholder(int check, ItemDefinition link, ItemDefinition template) {
		modelId = template.modelId;
		zoom2d = template.zoom2d;
		xan2d = template.xan2d;
		yan2d = template.yan2d;
		zan2d = template.zan2d;
		xOffset2d = template.xOffset2d;
		yOffset2d = template.yOffset2d;
		name = link.name;
		members = link.members;
		// A placeholder takes the name and members flag from link but never its value.
		value = 0;
		tradeable = false;
		stackable = false;
	}

	private static boolean modelsReady(int first, int second) {
		boolean ready = true;
		// Both models are checked even after the first is missing. A -1 counts as ready.
		if (first != -1 && !ModelArchive.archive7.isGroupReady(first, -9969))
			ready = false;
		if (second != -1 && !ModelArchive.archive7.isGroupReady(second, -9969))
			ready = false;
		return ready;
	}

	private static ModelData loadModels(int first, int second) {
		// With no first model, nothing is returned, even when a second is set.
		if (first == -1)
			return null;
		ModelData firstModel = EntityOverlayRenderer.loadOverlayArchive(false, 0, ModelArchive.archive7, first);
		if (second == -1)
			return firstModel;
		ModelData secondModel = EntityOverlayRenderer.loadOverlayArchive(false, 0, ModelArchive.archive7, second);
		// Two models are merged into one ModelData of 2 parts.
		return new ModelData(new ModelData[] { firstModel, secondModel }, 2);
	}

	/**
	 * Whether the models worn on the body (female or male) are in the model archive.
	 */
	final boolean isWornModelReady(byte check, boolean female) {
		return female ? modelsReady(femaleModel0, femaleModel1) : modelsReady(maleModel0, maleModel1);
	}

	/**
	 * The models worn on the body, merged into one; null when the item has none.
	 */
	final ModelData getWornModel(byte check, boolean female) {
		return female ? loadModels(femaleModel0, femaleModel1) : loadModels(maleModel0, maleModel1);
	}

	/**
	 * Whether the model worn on the head (female or male) is in the model archive.
	 */
	final boolean isBodyModelReady(int check, boolean female) {
		// The head has a single model, so -1 stands in the second place.
		return female ? modelsReady(femaleHeadModel, -1) : modelsReady(maleHeadModel, -1);
	}

	/**
	 * The model worn on the head; null when the item has none.
	 */
	final ModelData getBodyModel(boolean female, int check) {
		return female ? loadModels(femaleHeadModel, -1) : loadModels(maleHeadModel, -1);
	}

	/**
	 * The item's model as an interface shows it, built on the toolkit with the item lighting.
	 */
	final RenderModel buildModel(int nextFrame, int check, int cycle, Canvas2D canvas, AnimatedModelBuilder builder, int flags, LocationDefinition animation, int check2, int frame) {
		// No model (-1), or one not loaded yet, gives null.
		if (modelId == -1)
			return null;
		ModelData data = EntityOverlayRenderer.loadOverlayArchive(false, 0, ModelArchive.archive7, modelId);
		if (data == null)
			return null;
		return canvas.createModel(data, flags, IconIds.lighting, 64, 768);
	}

	/**
	 * The 36 x 36 icon of the item as ARGB pixels: its model turned by the icon angles, seen from
	 * the front at the icon zoom, faces filled flat in their colours (16-bit hue, saturation and
	 * lightness: 6, 3 and 7 bits) and drawn back to front. A shade other than 0 draws a shadow of
	 * that colour below and right of the item. Null while the model is not here.
	 */
	final int[] buildPixels(int variant, boolean flag, Canvas2D altCanvas, byte check, ToolkitFont font, AnimatedModelBuilder builder, Canvas2D canvas, int outline, int stackSize, int shade) {
		if (modelId == -1)
			return null;
		ModelData data = EntityOverlayRenderer.loadOverlayArchive(false, 0, ModelArchive.archive7, modelId);
		if (data == null)
			return null;
		int[] pixels = new int[36 * 36];
		int count = data.vertexCount;
		int[] screenX = new int[count];
		int[] screenY = new int[count];
		int[] depth = new int[count];
		// Angles are in 2048ths of a turn; for example, 512 is a quarter turn.
		double pitch = xan2d * Math.PI * 2.0 / 2048.0;
		double yaw = yan2d * Math.PI * 2.0 / 2048.0;
		double roll = zan2d * Math.PI * 2.0 / 2048.0;
		// A larger zoom makes a smaller icon: zoom2d 2000 gives 576 / 2000 = 0.288 pixels per
		// unit. max keeps a zoom of 0 from dividing by zero.
		double scale = 36.0 * 16.0 / Math.max(1, zoom2d);
		for (int v = 0; v < count; v++) {
			double x = data.vertexX[v];
			double y = data.vertexY[v];
			double z = data.vertexZ[v];
			// Roll about z first, then yaw about y, then pitch about x; changing the order changes
			// the icon.
			double x1 = x * Math.cos(roll) - y * Math.sin(roll);
			double y1 = x * Math.sin(roll) + y * Math.cos(roll);
			double x2 = x1 * Math.cos(yaw) + z * Math.sin(yaw);
			double z2 = z * Math.cos(yaw) - x1 * Math.sin(yaw);
			double y3 = y1 * Math.cos(pitch) - z2 * Math.sin(pitch);
			double z3 = y1 * Math.sin(pitch) + z2 * Math.cos(pitch);
			// 18 is the icon's centre. The offsets are added before scaling, so they are in model
			// units.
			screenX[v] = 18 + (int) ((x2 + xOffset2d) * scale);
			screenY[v] = 18 + (int) ((y3 + yOffset2d) * scale);
			// Only depth is kept, for ordering the faces.
			depth[v] = (int) z3;
		}
		// The indices are boxed so a Comparator can order them by faceDepth.
		Integer[] order = new Integer[data.faceCount];
		final int[] faceDepth = new int[data.faceCount];
		for (int f = 0; f < data.faceCount; f++) {
			order[f] = f;
			// The sum of the three depths serves in place of the average, as only the order
			// counts. Vertex indices are masked to 0 to 65535.
			faceDepth[f] = depth[data.faceVertexA[f] & 0xffff] + depth[data.faceVertexB[f] & 0xffff] + depth[data.faceVertexC[f] & 0xffff];
		}
		java.util.Arrays.sort(order, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				// Descending depth: the largest sums are drawn first and the rest paint over them.
				return faceDepth[((Integer) b).intValue()] - faceDepth[((Integer) a).intValue()];
			}
		});
		for (int i = 0; i < order.length; i++) {
			int f = order[i];
			int a = data.faceVertexA[f] & 0xffff;
			int b = data.faceVertexB[f] & 0xffff;
			int c = data.faceVertexC[f] & 0xffff;
			// Full alpha makes every drawn pixel nonzero, which the shadow test below relies on.
			fillTriangle(pixels, screenX[a], screenY[a], screenX[b], screenY[b], screenX[c], screenY[c], 0xff000000 | hslToRgb(data.faceColours[f] & 0xffff));
		}
		// Walks up from the bottom right, so the pixel up and left is still unshaded when it is
		// tested. The shadow therefore comes only from item pixels and never spreads.
		if (shade != 0) {
			// Row 0 and column 0 are never shaded, as they have no pixel up and left.
			for (int y = 35; y > 0; y--)
				for (int x = 35; x > 0; x--)
					if (pixels[x + y * 36] == 0 && pixels[x - 1 + (y - 1) * 36] != 0)
						pixels[x + y * 36] = shade | 0xff000000;
		}
		return pixels;
	}

	private static void fillTriangle(int[] pixels, int x0, int y0, int x1, int y1, int x2, int y2, int colour) {
		// The box is clipped to the 36 x 36 icon, so writes stay inside pixels.
		int minX = Math.max(0, Math.min(x0, Math.min(x1, x2)));
		int maxX = Math.min(35, Math.max(x0, Math.max(x1, x2)));
		int minY = Math.max(0, Math.min(y0, Math.min(y1, y2)));
		int maxY = Math.min(35, Math.max(y0, Math.max(y1, y2)));
		// Twice the signed area. A degenerate triangle (0) draws nothing.
		int area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
		if (area == 0)
			return;
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				int w0 = (x1 - x) * (y2 - y) - (x2 - x) * (y1 - y);
				int w1 = (x2 - x) * (y0 - y) - (x0 - x) * (y2 - y);
				int w2 = (x0 - x) * (y1 - y) - (x1 - x) * (y0 - y);
				// Matching the signs to the winding fills triangles wound either way. Pixels
				// exactly on an edge are filled.
				if (area > 0 ? (w0 >= 0 && w1 >= 0 && w2 >= 0) : (w0 <= 0 && w1 <= 0 && w2 <= 0))
					pixels[x + y * 36] = colour;
			}
		}
	}

	private static int hslToRgb(int hsl) {
		// The added 1/128 and 1/16 are half a step of hue and saturation, putting each value in
		// the middle of its step.
		double hue = (hsl >> 10 & 0x3f) / 64.0 + 0.0078125;
		double saturation = (hsl >> 7 & 0x7) / 8.0 + 0.0625;
		double lightness = (hsl & 0x7f) / 128.0;
		// q and p are the upper and lower channel levels of the usual HSL conversion.
		double q = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
		double p = 2.0 * lightness - q;
		int r = (int) (256.0 * hueToChannel(p, q, hue + 1.0 / 3.0));
		int g = (int) (256.0 * hueToChannel(p, q, hue));
		int b = (int) (256.0 * hueToChannel(p, q, hue - 1.0 / 3.0));
		// Scaling by 256 turns a full channel into 256, so each is capped at 255.
		return Math.min(255, r) << 16 | Math.min(255, g) << 8 | Math.min(255, b);
	}

	private static double hueToChannel(double p, double q, double t) {
		// Wraps the shifted hues back into 0 to 1.
		if (t < 0.0)
			t += 1.0;
		if (t > 1.0)
			t -= 1.0;
		if (t < 1.0 / 6.0)
			return p + (q - p) * 6.0 * t;
		if (t < 0.5)
			return q;
		if (t < 2.0 / 3.0)
			return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
		return p;
	}

	/**
	 * The string param with that key (opcode 24), or defaultValue when the item has none.
	 */
	final String getStringParam(int key, int check, String defaultValue) {
		if (paramList == null)
			return defaultValue;
		// A key that holds an int param makes this cast throw.
		StringNode node = (StringNode) paramList.get(-17305, (long) key);
		if (node == null)
			return defaultValue;
		return node.value;
	}

	/**
	 * The int param with that key (opcode 24), or defaultValue when the item has none.
	 */
	final int get_param(boolean check, int key, int defaultValue) {
		if (paramList == null)
			return defaultValue;
		// A key that holds a string param makes this cast throw.
		IntNode node = (IntNode) paramList.get(-17305, (long) key);
		if (node == null)
			return defaultValue;
		return node.rank;
	}
}
