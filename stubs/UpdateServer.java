/*
 * Stand-in for the game's update server (the cache file server that Js5Client downloads from),
 * which is not part of this client and is not rebuilt. It listens on 127.0.0.1 only and speaks
 * the protocol that Js5Client fixes:
 *
 * Client to server, 4 bytes per message: an opcode byte and a 3-byte value. 0: request of the
 * low queue, 1: urgent request (value = archive << 16 | group); 2 / 3: the client's priority
 * state; 4: xor key (the key byte, then a 0 short), every byte the server sends after it is xored
 * with the key; 6: sent first on each new connection (value 3); 7: keep-alive (value 0).
 *
 * Server to client, per request: archive (byte), group (short), settings (byte: the container's
 * compression, plus 0x80 for a request of the low queue), then the container from its length int
 * on. The reply goes out in 512-byte blocks: the 8 header bytes count toward the first block, and
 * every further block starts with a 0xFF marker. Urgent requests are answered before low ones.
 *
 * The cache it serves is generated at start (see buildCache): the master index (group 255 of
 * archive 255), signed with the server's RSA key and carrying the CRC-32 and Whirlpool digest of
 * each archive index; the index of each archive 0 to 33 that the start-up stages open; the few
 * groups that the stages read (the loading fonts among them); and the map of the region around
 * the players' start tile with the location types it places. The RSA key pair is made at the
 * first start and kept in the server's folder: rsa-private.properties, and rsa-public.properties
 * (modulus and exponent, in decimal), the public half that the client is given.
 *
 * Usage: java -cp target/classes UpdateServer PORT FOLDER
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.CRC32;

final class UpdateServer {
	/** The archives 0 to 33 that StartupLoader opens and whose indexes it waits for. */
	static final int ARCHIVE_COUNT = 34;
	static final int BLOCK_SIZE = 512;

	private final BigInteger modulus;
	private final BigInteger publicExponent;
	private final BigInteger privateExponent;
	/** The packed containers, by archive << 16 | group; archive 255 holds the indexes. */
	private final Map containers = new HashMap();
	private final List clients = new ArrayList();
	private ServerSocket serverSocket;
	private Thread acceptThread;

	UpdateServer(File folder) throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs())
			throw new IOException("cannot make " + folder);
		File privateFile = new File(folder, "rsa-private.properties");
		Properties key = new Properties();
		if (privateFile.isFile()) {
			InputStream in = new FileInputStream(privateFile);
			try {
				key.load(in);
			} finally {
				in.close();
			}
		} else {
			KeyPair pair;
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(1024);
				pair = generator.generateKeyPair();
			} catch (NoSuchAlgorithmException exception) {
				throw new IOException(exception);
			}
			key.setProperty("modulus", ((RSAPublicKey) pair.getPublic()).getModulus().toString());
			key.setProperty("exponent", ((RSAPublicKey) pair.getPublic()).getPublicExponent().toString());
			key.setProperty("privateExponent", ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent().toString());
			store(key, privateFile, "RSA key of the stand-in update server (private)");
		}
		modulus = new BigInteger(key.getProperty("modulus"));
		publicExponent = new BigInteger(key.getProperty("exponent"));
		privateExponent = new BigInteger(key.getProperty("privateExponent"));
		Properties publicKey = new Properties();
		publicKey.setProperty("modulus", modulus.toString());
		publicKey.setProperty("exponent", publicExponent.toString());
		store(publicKey, new File(folder, "rsa-public.properties"), "public RSA key of the stand-in update server: the client's master index key");
		buildCache();
	}

	private static void store(Properties properties, File file, String comment) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			properties.store(out, comment);
		} finally {
			out.close();
		}
	}

	final BigInteger getModulus() {
		return modulus;
	}

	final BigInteger getExponent() {
		return publicExponent;
	}

	/** The private exponent, with which the game server opens the client's login block. */
	final BigInteger getPrivateExponent() {
		return privateExponent;
	}

	/** The packed container that the server sends for a group, or null when it has none. */
	final byte[] getContainer(int archive, int group) {
		return (byte[]) containers.get(Integer.valueOf(archive << 16 | group));
	}

	// ---- the generated cache ----

	/** One group of one file; name is null in an archive whose groups are not named. */
	private static final class Group {
		final int id;
		final String name;
		final String fileName;
		final byte[][] files;

		Group(int id, String name, String fileName, byte[] file) {
			this(id, name, fileName, new byte[][] { file });
		}

		/** A group of several files, ids 0 up; a group of one file is just its bytes. */
		Group(int id, String name, String fileName, byte[][] files) {
			this.id = id;
			this.name = name;
			this.fileName = fileName;
			this.files = files;
		}

		/** The group's bytes: with several files, per file an int length, then the files. */
		byte[] file() throws IOException {
			if (files.length == 1)
				return files[0];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (byte[] file : files)
				out.writeInt(file.length);
			for (byte[] file : files)
				out.write(file);
			return bytes.toByteArray();
		}
	}

	/**
	 * The plainest cache that lets each start-up stage pass: every archive 0 to 33 has an index,
	 * most of them without groups (the stages wait for those archives to be complete, and the
	 * type lists count 0 entries), and only the groups that a stage reads exist:
	 * archive 10, group "huffman", file "": the huffman table, a code length per byte value
	 * (8 bits for each of the 256 values: the plain 8-bit code);
	 * archive 23, group "details": the world map details, one empty-details file (a 0 byte);
	 * archive 26, group 0: the texture table, four textures shown and solid; archive 9: their
 * definitions (TextureFiles): 0 noise, 1 bricks, 2 a colour gradient, 3 the checkered
 * image of archive 8, group 3;
	 * archives 4, 6, 14 and 15: a sound effect, the login music track, a compressed sound (and
	 * the setup all compressed sounds share) and the instrument the track plays (SoundFiles);
	 * archive 3, groups "loginscreen" and "gameframe": the login screen and the game frame
	 * interfaces (InterfaceFiles); archive 12, groups 0 to 7: the client scripts that they run;
	 * archive 2, group 11: the param type the first reads;
	 * archive 28, groups 1 and 3: the start-up defaults and the lobby screen files, a 0 byte each
	 * (the end opcode: every default stays as it is);
	 * archives 32 and 8, groups "p11_full", "p12_full" and "b12_full" (ids 0 to 2): the glyphs of
	 * the small, normal and bold loading fonts; the start-up takes the font ids from these group
	 * names (GlTexture2D.loadCacheIds), and archive 13 holds the fonts' metrics at the same ids;
	 * archive 5, groups "m" and "l" of the start tile's region: its terrain and its locations,
	 * the location file enciphered with MAP_KEYS;
	 * archive 16, groups 0 to 2: the location types 0, 256 and 512 that the location file
	 * places, each with its model, archive 7, groups 0 to 2;
	 * archive 2, group 1: the underlay type 0 of the terrain; group 4: its overlay type 0
	 * (OverlayType), textured with the bricks (texture 1); archive 18, group 0: the NPC type of
	 * the game server's NPCs; archive 19, group 0: the object type of its ground item;
	 * archive 8, group "hint_headicons": the sprite of its hint arrows, group "hitbar_default":
	 * the default health bar, and group "hitmarks": the hitmark of the players' hits; archive 21,
	 * group 0: the spot animation of its projectiles, whose model (archive 7, group 100) carries
	 * a particle emitter of the type in archive 29, group 0.
	 */
	private void buildCache() throws IOException {
		Map archives = new HashMap();
		for (int archive = 0; archive < ARCHIVE_COUNT; archive++)
			archives.put(archive, new ArrayList());
		byte[] huffman = new byte[256];
		for (int value = 0; value < huffman.length; value++)
			huffman[value] = 8;
		((List) archives.get(10)).add(new Group(0, "huffman", "", huffman));
		((List) archives.get(23)).add(new Group(0, "details", "", new byte[1]));
		((List) archives.get(28)).add(new Group(1, null, null, new byte[1]));
		((List) archives.get(28)).add(new Group(3, null, null, new byte[1]));
		// archive 26, group 0, file 0: the texture table that TextureLoader decodes; archive 9:
		// the texture definitions.
		((List) archives.get(26)).add(new Group(0, null, null, TextureFiles.table(TextureFiles.DEFINITIONS.length)));
		for (int texture = 0; texture < TextureFiles.DEFINITIONS.length; texture++)
			((List) archives.get(9)).add(new Group(texture, null, null, TextureFiles.DEFINITIONS[texture]));
		// The sounds: the synthesised effects (4), the music tracks (6) with the login track at
		// group 0, the compressed sounds (14) with their shared setup at group 0, and the
		// instrument patches (15) by program.
		((List) archives.get(4)).add(new Group(1, null, null, SoundFiles.soundEffect(440, 200)));
		((List) archives.get(6)).add(new Group(0, null, null, SoundFiles.midiTrack()));
		((List) archives.get(14)).add(new Group(0, null, null, SoundFiles.vorbisSetup()));
		((List) archives.get(14)).add(new Group(1, null, null, SoundFiles.vorbisSound(SoundFiles.sine(523, 300), 22050)));
		((List) archives.get(15)).add(new Group(0, null, null, SoundFiles.instrument(1, 1)));
		// The three loading fonts, at the same group id in each of the three archives: their
		// glyphs by group name in the loading-screen sprites (32), where the start-up reads the
		// font ids, and in the sprite archive (8); their metrics in the fonts archive (13).
		String[] fontNames = { "p11_full", "p12_full", "b12_full" };
		for (int font = 0; font < fontNames.length; font++) {
			java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, font == 2 ? java.awt.Font.BOLD : java.awt.Font.PLAIN, font == 0 ? 11 : 12);
			byte[][] files = encodeFont(awtFont);
			((List) archives.get(32)).add(new Group(font, fontNames[font], "", files[0]));
			((List) archives.get(8)).add(new Group(font, fontNames[font], "", files[0]));
			((List) archives.get(13)).add(new Group(font, null, null, files[1]));
		}
		// archive 3: the interfaces (InterfaceFiles), a component a file.
		((List) archives.get(3)).add(new Group(InterfaceFiles.LOGIN_SCREEN, "loginscreen", "", InterfaceFiles.loginScreen()));
		((List) archives.get(3)).add(new Group(InterfaceFiles.GAME_FRAME, "gameframe", "", InterfaceFiles.gameFrame()));
		// archive 12: the client scripts by id; archive 2, group 11: the param types by id.
		for (int script = 0; script < InterfaceFiles.scripts().length; script++)
			((List) archives.get(12)).add(new Group(script, null, null, InterfaceFiles.scripts()[script]));
		((List) archives.get(2)).add(new Group(11, null, null, InterfaceFiles.paramTypes()));
		// archive 8, group 3, after the fonts: the image the fourth texture reads.
		((List) archives.get(8)).add(new Group(3, "checker", "", TextureFiles.checkerImage()));
		// archive 8, group 4: the hint arrows' sprites (SpriteCache's "hint_headicons"), one.
		((List) archives.get(8)).add(new Group(4, "hint_headicons", "", hintArrow()));
		// archive 8, group 5: the default health bar (SpriteCache's "hitbar_default").
		((List) archives.get(8)).add(new Group(5, "hitbar_default", "", healthBar()));
		// archive 8, group 6: the hitmarks (SpriteCache's "hitmarks"), one: type 0.
		((List) archives.get(8)).add(new Group(6, "hitmarks", "", hitmark()));
		// archive 19, group 0, file 0: the object type 0 (GameServer.ITEM_TYPE), with the block's
		// model (opcode 1, model 2), its sprite's view (zoom 3, turns 4 and 5, y offset 8: the whole
		// block, turned, in the 36 by 32 sprite), its name (2) and ground options (17), as
		// ItemDefinition.decode reads it.
		((List) archives.get(19)).add(new Group(0, null, null, typeFile(new byte[] { 1, 0, 2, 3, 0x2d, 0x50, 4, 0, (byte) 0xab, 5, 1, 0, 8, 0, 126 }, 2, ITEM_NAME, 17, ITEM_OPTIONS)));

		// The map around the players' start tile (GameServer.START_X, START_Z): archive 5, the
		// terrain and the locations of one region; archive 16, the three location types they
		// place, each with its model (opcode 1, the model id: the type's group) in archive 7;
		// archive 2, group 1: the one underlay type of the terrain, its colour (opcode 1).
		String region = (GameServer.START_X >> 6) + "_" + (GameServer.START_Z >> 6);
		((List) archives.get(5)).add(new Group(0, "m" + region, "", terrainFile()));
		((List) archives.get(5)).add(new Group(1, "l" + region, "", locationFile()));
		// A wall on the west side of its tile, a plaque on the wall's west face, and a block. The
		// plaque's type also lists one animation (opcode 7, sequence 0), so it is placed animated;
		// its vertices carry label 3, which that sequence's second frame moves 8 units down. The
		// block's type has an area sound: sound effect 1 of archive 4 (opcode 17), heard within
		// 5 tiles (opcode 10) at volume 255 (opcode 15). Each type has its name (opcode 18) and
		// options (19): LOC_NAMES, LOC_OPTIONS.
		byte[][] models = { box(-256, -224, -640, 0, -256, 256, 5554), model(new int[][] { { -272, -256, -448, -256, -96, 96, 11078, 3 } }), box(-192, 192, -384, 0, -192, 192, 828) };
		for (int type = 0; type < 3; type++) {
			byte[] locType = type == 1 ? new byte[] { 1, 0, 1, 7, 1, 0, 0 } : type == 2 ? new byte[] { 1, 0, 2, 10, 5, 15, 0, (byte) 255, 17, 0, 1 } : new byte[] { 1, 0, 0 };
			((List) archives.get(16)).add(new Group(type, null, null, typeFile(locType, 18, LOC_NAMES[type], 19, LOC_OPTIONS[type])));
			((List) archives.get(7)).add(new Group(type, null, null, models[type]));
		}
		((List) archives.get(2)).add(new Group(1, null, null, new byte[] { 1, 0x4a, (byte) 0x8a, 0x2c, 0 }));
		// archive 2, group 4, file 0: overlay type 0, brick red (opcode 1) with texture 1 (opcode 2).
		((List) archives.get(2)).add(new Group(4, null, null, new byte[] { 1, (byte) 0xa0, 0x38, 0x20, 2, 0, 1, 0 }));
		// archive 18, group 0, file 0: the NPC type that GameServer's NPCs are (ServerNpc.TYPE), as
		// NpcDefinition.decode reads it: its model (opcode 1, model 3), its size (3), its
		// render-animation set (25), its name (2), its options (26) and the end.
		((List) archives.get(18)).add(new Group(ServerNpc.TYPE >>> 7, null, null, typeFile(new byte[] { 1, 1, 0, 3, 3, 1, 25, 0, RENDER_ANIM }, 2, NPC_NAME, 26, NPC_OPTIONS)));
		actorFiles(archives);
		// archive 21, group 0, file 0: spot animation 0, which GameServer's projectiles are, with
		// its model (opcode 1) model 100 of archive 7: a small box with a particle emitter (type 0)
		// on its top face. archive 29, group 0, file 0: that emitter type, as ColorEffect.decode
		// reads it: its particles' life, 40 to 60 cycles (opcode 3), their size (5), their
		// colours, yellow to orange (6), their speed (7), how many are emitted, in 64ths a cycle
		// (8), and the end.
		((List) archives.get(21)).add(new Group(0, null, null, new byte[] { 1, 0, 100, 0 }));
		byte[] box = box(-24, 24, -48, 0, -24, 24, 8000);
		byte[] model = java.util.Arrays.copyOf(box, box.length + 5);
		System.arraycopy(new byte[] { 1, 0, 0, 0, 4 }, 0, model, box.length, 5);
		((List) archives.get(7)).add(new Group(100, null, null, model));
		((List) archives.get(29)).add(new Group(0, null, null, new byte[] { 3, 0, 0, 0, 40, 0, 0, 0, 60, 5, 0, 4, 6, (byte) 0xff, (byte) 0xff, (byte) 0xc0, 0, (byte) 0xff, (byte) 0xff, 0x40, 0, 7, 0x0f, (byte) 0xa0, 0x17, 0x70, 8, 0, 64, 0, 96, 0 }));

		ByteArrayOutputStream table = new ByteArrayOutputStream();
		DataOutputStream master = new DataOutputStream(table);
		master.writeByte(ARCHIVE_COUNT);
		for (int archive = 0; archive < ARCHIVE_COUNT; archive++) {
			List groups = (List) archives.get(archive);
			for (Object object : groups) {
				Group group = (Group) object;
				byte[] container = pack(group.file());
				if (archive == 5 && group.name.startsWith("l"))
					encipher(container, MAP_KEYS);
				containers.put(archive << 16 | group.id, container);
			}
			byte[] index = pack(encodeIndex(archive, groups));
			containers.put(255 << 16 | archive, index);
			master.writeInt(crc(index));
			master.writeInt(1);
			master.write(whirlpool(index));
		}
		master.flush();
		// The signature: byte 10 and the digest of the table, raised to the private exponent.
		byte[] signed = new byte[65];
		signed[0] = 10;
		System.arraycopy(whirlpool(table.toByteArray()), 0, signed, 1, 64);
		master.write(new BigInteger(signed).modPow(privateExponent, modulus).toByteArray());
		master.flush();
		containers.put(255 << 16 | 255, pack(table.toByteArray()));
	}

	/** A sprite file: the header's bytes, then a further length bytes, all 0 (transparent). */
	private static byte[] image(int[] header, int length) {
		byte[] image = new byte[header.length + length];
		for (int i = 0; i < header.length; i++)
			image[i] = (byte) header[i];
		return image;
	}

	/**
	 * A yellow arrow pointing down, outlined in black, 24 by 28 pixels with its tip at the bottom
	 * centre, in the sprite layout that FontGlyphs decodes.
	 */
	static byte[] hintArrow() {
		int width = 24, height = 28;
		int[] header = { 0, 1, 0, width, 0, height, 3, 0xff, 0xff, 0, 0, 0, 0, 0, 0, 0, 0, 0, width, 0, height, 0 };
		byte[] image = image(header, width * height);
		for (int y = 0; y < height; y++) {
			// The stem, 8 wide, then the head narrowing from the full width to the tip.
			int half = y < 14 ? 4 : (height - y) * width / 28;
			for (int x = width / 2 - half; x < width / 2 + half; x++) {
				boolean edge = y == 0 || y == height - 1 || x == width / 2 - half || x == width / 2 + half - 1 || y == 14;
				image[header.length + y * width + x] = (byte) (edge ? 2 : 1);
			}
		}
		return image;
	}

	/**
	 * Two frames of 30 by 5 pixels, the empty bar in red and the full bar in green, in the sprite
	 * layout that FontGlyphs decodes.
	 */
	static byte[] healthBar() {
		int width = 30, height = 5, frame = 9 + width * height;
		int[] header = { 0, 2, 0, width, 0, height, 3, 0xff, 0, 0, 0, 0xff, 0 };
		byte[] image = image(header, 2 * frame);
		for (int index = 0; index < 2; index++) {
			int start = header.length + index * frame;
			image[start + 5] = (byte) width;
			image[start + 7] = (byte) height;
			java.util.Arrays.fill(image, start + 9, start + frame, (byte) (index + 1));
		}
		return image;
	}

	/**
	 * One frame, the hitmark of type 0 (ServerPlayer.HIT_TYPE): a dark red disc 24 pixels
	 * across, in the sprite layout that FontGlyphs decodes.
	 */
	static byte[] hitmark() {
		int size = 24;
		int[] header = { 0, 1, 0, size, 0, size, 2, 0xa0, 0, 0, 0, 0, 0, 0, 0, size, 0, size, 0 };
		byte[] image = image(header, size * size);
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				if ((2 * x + 1 - size) * (2 * x + 1 - size) + (2 * y + 1 - size) * (2 * y + 1 - size) <= size * size)
					image[header.length + y * size + x] = 1;
		return image;
	}

	/**
	 * A font drawn from a Java font without anti-aliasing, as two files: the glyphs, one frame
	 * per character code 0 to 255 (Latin-1; no glyph for the control codes), in the sprite layout
	 * that FontGlyphs decodes (frame count, full width and height, palette of transparent and
	 * white, then per frame its rectangle, flags 0 and one palette index per pixel); and the
	 * metrics in the layout that RtFontMetrics decodes (version 0, no kerning, the 256 advances,
	 * the line height, two unused bytes, the ascent and the descent).
	 */
	static byte[][] encodeFont(java.awt.Font font) throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D graphics = image.createGraphics();
		graphics.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		graphics.setFont(font);
		java.awt.FontMetrics awtMetrics = graphics.getFontMetrics();
		int ascent = awtMetrics.getAscent();
		int descent = awtMetrics.getDescent();
		int height = ascent + descent;
		int[] advances = new int[256];
		for (int code = 32; code < 256; code++)
			if (code < 127 || code >= 160)
				advances[code] = Math.min(255, awtMetrics.charWidth((char) code));
		int fullWidth = 1;
		for (int code = 0; code < 256; code++)
			fullWidth = Math.max(fullWidth, advances[code]);

		ByteArrayOutputStream glyphBytes = new ByteArrayOutputStream();
		DataOutputStream glyphs = new DataOutputStream(glyphBytes);
		glyphs.writeShort(256);
		glyphs.writeShort(fullWidth);
		glyphs.writeShort(height);
		glyphs.writeByte(2);
		glyphs.writeByte(255);
		glyphs.writeByte(255);
		glyphs.writeByte(255);
		for (int code = 0; code < 256; code++) {
			int width = advances[code];
			graphics.setColor(java.awt.Color.BLACK);
			graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
			graphics.setColor(java.awt.Color.WHITE);
			if (width > 0)
				graphics.drawString(String.valueOf((char) code), 0, ascent);
			glyphs.writeShort(0);
			glyphs.writeShort(0);
			glyphs.writeShort(width);
			glyphs.writeShort(width > 0 ? height : 0);
			glyphs.writeByte(0);
			for (int y = 0; width > 0 && y < height; y++)
				for (int x = 0; x < width; x++)
					glyphs.writeByte((image.getRGB(x, y) & 0xff) >= 128 ? 1 : 0);
		}
		glyphs.flush();
		graphics.dispose();

		ByteArrayOutputStream metricBytes = new ByteArrayOutputStream();
		metricBytes.write(0);
		metricBytes.write(0);
		for (int code = 0; code < 256; code++)
			metricBytes.write(advances[code]);
		metricBytes.write(height);
		metricBytes.write(0);
		metricBytes.write(0);
		metricBytes.write(ascent);
		metricBytes.write(descent);
		return new byte[][] { glyphBytes.toByteArray(), metricBytes.toByteArray() };
	}

	/** The identity kits (archive 2, group 3, files 0 up): head, body and legs. */
	static final int KITS = 3;
	/** The render-animation set (archive 2, group 32) of the players and of the NPC type. */
	static final int RENDER_ANIM = 0;

	/**
	 * What the actors are drawn and animated from. Archive 7, groups 3 to 6: the NPC's model and
	 * the models of the three identity kits (archive 2, group 3), each vertex labelled with its
	 * part: 1 and 2 the legs, 3 the body, 4 and 5 the arms, 6 the head; the kits are coloured in
	 * the appearance slots' source colours (IconIds.primaryColorSources: torso 1, legs 2, skin
	 * 4; the sleeves in the torso's secondary one, ClientRuntimeException.secondaryColorSources). Archive 0, group 0: the frame base, as EntryBase reads it: three transforms of type 1
	 * (a move), of the left leg and the right arm (1, 5), of the right leg and the left arm (2,
	 * 4), and of the upper body (3 to 6); archive 1, group 0: four frames against it (flags, base
	 * id, then x, y, z per transform), as EntryGroup and GroupEntry read them: two of standing
	 * (the upper body still, then 8 lower), two of walking (the first pair 48 forward and the
	 * second 48 back, then the other way). Archive 20, group 0:
	 * the sequences, as LocationDefinition decodes them (opcode 1: the frame count, their
	 * lengths in cycles, their file ids, their group ids): 0 standing, 1 walking. Archive 2,
	 * group 32: the render-animation set (opcode 1 stand 0 and no second, 2 walk 1, 6 run 1).
	 */
	private static void actorFiles(Map archives) {
		int torso = 0x2c90;
		int sleeves = 0x2c80;
		int legs = 0x9a50;
		int skin = 0x1dda;
		byte[][] models = {
				model(new int[][] { { -150, 150, -300, -150, -220, 220, 0x5a4a, 3 }, { -140, -80, -150, 0, 100, 200, 0x5a2a, 1 }, { 80, 140, -150, 0, 100, 200, 0x5a2a, 2 },
						{ -140, -80, -150, 0, -200, -100, 0x5a2a, 2 }, { 80, 140, -150, 0, -200, -100, 0x5a2a, 1 }, { -70, 70, -380, -240, 220, 340, 0x5a4a, 6 } }),
				model(new int[][] { { -45, 45, -680, -560, -45, 45, skin, 6 } }),
				model(new int[][] { { -70, 70, -560, -300, -40, 40, torso, 3 }, { -100, -70, -560, -330, -30, 30, sleeves, 4 }, { 70, 100, -560, -330, -30, 30, sleeves, 5 } }),
				model(new int[][] { { -60, -10, -300, 0, -30, 30, legs, 1 }, { 10, 60, -300, 0, -30, 30, legs, 2 } }) };
		for (int model = 0; model < models.length; model++)
			((List) archives.get(7)).add(new Group(3 + model, null, null, models[model]));
		byte[][] kits = new byte[KITS][];
		for (int kit = 0; kit < KITS; kit++)
			kits[kit] = new byte[] { 1, 1, 0, (byte) (4 + kit), 0 };
		((List) archives.get(2)).add(new Group(3, null, null, kits));
		((List) archives.get(0)).add(new Group(0, null, null, new byte[] { 3, 1, 1, 1, 2, 1, 5, 2, 2, 4, 4, 3, 4, 5, 6 }));
		int[][] frames = { { 0, 0, 0, 0 }, { 0, 0, 0, 8 }, { 48, -48, 0, 0 }, { -48, 48, 0, 0 } };
		byte[][] frameFiles = new byte[frames.length][];
		for (int frame = 0; frame < frames.length; frame++) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0);
			out.write(0);
			out.write(0);
			int[] values = { 0, 0, frames[frame][0], 0, 0, frames[frame][1], 0, frames[frame][3], 0 };
			for (int value : values) {
				out.write(value >> 8);
				out.write(value);
			}
			frameFiles[frame] = out.toByteArray();
		}
		((List) archives.get(1)).add(new Group(0, null, null, frameFiles));
		((List) archives.get(20)).add(new Group(0, null, null, new byte[][] { sequence(0, 1, 20), sequence(2, 3, 15) }));
		((List) archives.get(2)).add(new Group(32, null, null, new byte[] { 1, 0, 0, (byte) 255, (byte) 255, 2, 0, 1, 6, 0, 1, 0 }));
	}

	/** A sequence of two frames (files of frame group 0) of length cycles each. */
	private static byte[] sequence(int first, int second, int length) {
		return new byte[] { 1, 0, 2, 0, (byte) length, 0, (byte) length, 0, (byte) first, 0, (byte) second, 0, 0, 0, 0, 0 };
	}

	/** The keys of the location file, which GameServer hands on in the region packet. */
	static final int[] MAP_KEYS = { 0x1b2c3d4e, 0x5f607182, 0x1a2b3c4d, 0x0e0f1011 };

	/**
	 * The terrain file of the region, as MapLoader.decodeTiles reads it: per level, x and z (64
	 * by 64) the tile's attributes, each an opcode and its value, ended by 0 (1 height in units
	 * of 8, 3 underlay id, 4 overlay id and a byte of shape << 2 | rotation). Level 0 is covered
	 * with underlay 1 and has a square of 8 by 8 tiles around the start tile that rises by 128
	 * units a tile from its edge; the 3 by 3 tiles round the start tile have overlay 1 (shape 0, a
	 * full tile); the other levels are left flat and bare. No records follow for
	 * SceneMapLoader.decodeTerrainMap.
	 */
	private static byte[] terrainFile() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int centreX = GameServer.START_X & 63;
		int centreZ = GameServer.START_Z & 63;
		for (int level = 0; level < 4; level++) {
			for (int x = 0; x < 64; x++) {
				for (int z = 0; z < 64; z++) {
					int edge = 4 - Math.max(Math.abs(x - centreX), Math.abs(z - centreZ));
					if (level == 0 && edge > 0) {
						out.write(1);
						out.write(16 * edge);
					}
					if (level == 0) {
						out.write(3);
						out.write(1);
					}
					if (level == 0 && edge > 2) {
						out.write(4);
						out.write(1);
						out.write(0);
					}
					out.write(0);
				}
			}
		}
		return out.toByteArray();
	}

	/**
	 * The location file of the region, as SceneMapLoader.decodeLocationsSecondary reads it: per
	 * location type the id's delta, then per location its packed position's delta plus 1 (level
	 * << 12 | x << 6 | z) and a byte of shape << 2 | rotation, each list ended by 0. On level 0:
	 * type 0, a wall (shape 0) on the west side of the tile two east of the start tile; type 256,
	 * a decoration on that wall (shape 4); type 512, an object (shape 10) two tiles south-west of
	 * the start tile.
	 */
	private static byte[] locationFile() {
		int wall = (GameServer.WALL_X & 63) << 6 | GameServer.WALL_Z & 63;
		int object = (GameServer.OBJECT_X & 63) << 6 | GameServer.OBJECT_Z & 63;
		int[][] locations = { { 0, wall, 0 }, { 256, wall, 4 << 2 }, { 512, object, 10 << 2 } };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int id = -1;
		for (int[] location : locations) {
			writeSmart(out, location[0] - id);
			id = location[0];
			writeSmart(out, location[1] + 1);
			out.write(location[2]);
			out.write(0);
		}
		out.write(0);
		return out.toByteArray();
	}

	/**
	 * A model file as ModelData decodes it (version 13, the counts, the vertices, the faces as
	 * vertex triples, a colour per face): a box from (x0, y0, z0) to (x1, y1, z1), its twelve
	 * faces in one colour (hue, saturation and lightness, 6, 3 and 7 bits). y grows downwards.
	 */
	private static byte[] box(int x0, int x1, int y0, int y1, int z0, int z1, int colour) {
		return model(new int[][] { { x0, x1, y0, y1, z0, z1, colour, -1 } });
	}

	/**
	 * A model of boxes, each {x0, x1, y0, y1, z0, z1, colour, label}, as box makes one; with
	 * labels (not -1), no particle emitter (a zero count) and a label byte per vertex follow the
	 * colours.
	 */
	private static byte[] model(int[][] boxes) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int[][] faces = { { 0, 1, 3 }, { 0, 3, 2 }, { 4, 6, 7 }, { 4, 7, 5 }, { 0, 4, 5 }, { 0, 5, 1 }, { 2, 3, 7 }, { 2, 7, 6 }, { 0, 2, 6 }, { 0, 6, 4 }, { 1, 5, 7 }, { 1, 7, 3 } };
		try {
			out.writeByte(13);
			out.writeShort(8 * boxes.length);
			out.writeShort(faces.length * boxes.length);
			for (int[] box : boxes)
				for (int vertex = 0; vertex < 8; vertex++) {
					out.writeShort((vertex & 4) == 0 ? box[0] : box[1]);
					out.writeShort((vertex & 2) == 0 ? box[2] : box[3]);
					out.writeShort((vertex & 1) == 0 ? box[4] : box[5]);
				}
			for (int at = 0; at < boxes.length; at++)
				for (int[] face : faces)
					for (int vertex : face)
						out.writeShort(8 * at + vertex);
			for (int[] box : boxes)
				for (int face = 0; face < faces.length; face++)
					out.writeShort(box[6]);
			if (boxes[0][7] != -1)
				out.writeByte(0);
			for (int[] box : boxes)
				for (int vertex = 0; box[7] != -1 && vertex < 8; vertex++)
					out.writeByte(box[7]);
		} catch (IOException exception) {
			throw new IllegalStateException(exception);
		}
		return bytes.toByteArray();
	}

	/**
	 * The names and the options by slot (null where none) of the NPC type, the location types (by
	 * group: the wall, the plaque, the block) and the object type served, which GameServer logs as
	 * they are chosen. The object's "Take" (slot 4) is also the one ItemDefinitionLoader gives.
	 */
	static final String NPC_NAME = "NPC";
	static final String[] NPC_OPTIONS = { "Talk-to", "Trade", null, null, "Attack" };
	static final String[] LOC_NAMES = { "Wall", "Plaque", "Block" };
	static final String[][] LOC_OPTIONS = { {}, { "Read" }, { "Push", "Search" } };
	static final String ITEM_NAME = "Crate";
	static final String[] ITEM_OPTIONS = { "Open", null, null, null, "Take" };

	/**
	 * A type file: head (opcodes and their values), then the name (opcode nameOpcode, a string
	 * ended by 0), each option (optionOpcode, its slot and text) and the end (0).
	 */
	private static byte[] typeFile(byte[] head, int nameOpcode, String name, int optionOpcode, String[] options) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head, 0, head.length);
		out.write(nameOpcode);
		out.write(name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, name.length());
		out.write(0);
		for (int slot = 0; slot < options.length; slot++) {
			if (options[slot] == null)
				continue;
			out.write(optionOpcode);
			out.write(slot);
			out.write(options[slot].getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, options[slot].length());
			out.write(0);
		}
		out.write(0);
		return out.toByteArray();
	}

	/** A value below 32768 as Packet.readUSmart reads it: one byte below 128, else two. */
	private static void writeSmart(ByteArrayOutputStream out, int value) {
		if (value >= 128)
			out.write(0x80 | value >> 8);
		out.write(value);
	}

	/**
	 * XTEA-enciphers a container after its 5-byte header, whole 8-byte blocks only, as
	 * Packet.decryptXtea deciphers it.
	 */
	private static void encipher(byte[] data, int[] keys) {
		for (int block = 5; block + 8 <= data.length; block += 8) {
			int v0 = readInt(data, block);
			int v1 = readInt(data, block + 4);
			int sum = 0;
			for (int round = 0; round < 32; round++) {
				v0 += (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + keys[sum & 3];
				sum -= 1640531527;
				v1 += (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + keys[sum >>> 11 & 3];
			}
			writeInt(data, block, v0);
			writeInt(data, block + 4, v1);
		}
	}

	private static int readInt(byte[] data, int at) {
		return (data[at] & 0xff) << 24 | (data[at + 1] & 0xff) << 16 | (data[at + 2] & 0xff) << 8 | data[at + 3] & 0xff;
	}

	private static void writeInt(byte[] data, int at, int value) {
		data[at] = (byte) (value >> 24);
		data[at + 1] = (byte) (value >> 16);
		data[at + 2] = (byte) (value >> 8);
		data[at + 3] = (byte) value;
	}

	/** The index of an archive, in the layout that Js5Index decodes; version 1 throughout. */
	private byte[] encodeIndex(int archive, List groups) throws IOException {
		// The index lists the groups by ascending id, each id as its gap from the one before.
		java.util.Collections.sort(groups, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				return ((Group) a).id - ((Group) b).id;
			}
		});
		boolean named = false;
		for (Object group : groups)
			named |= ((Group) group).name != null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(1);
		out.writeByte(named ? 1 : 0);
		out.writeShort(groups.size());
		int last = 0;
		for (Object object : groups) {
			Group group = (Group) object;
			out.writeShort(group.id - last);
			last = group.id;
		}
		if (named)
			for (Object group : groups)
				out.writeInt(((Group) group).name.hashCode());
		for (Object group : groups)
			out.writeInt(crc((byte[]) containers.get(Integer.valueOf(archive << 16 | ((Group) group).id))));
		for (Object group : groups)
			out.writeInt(1);
		for (Object group : groups)
			out.writeShort(((Group) group).files.length);
		for (Object group : groups)
			for (int file = 0; file < ((Group) group).files.length; file++)
				out.writeShort(file == 0 ? 0 : 1);
		if (named)
			for (Object group : groups)
				for (int file = 0; file < ((Group) group).files.length; file++)
					out.writeInt(((Group) group).fileName.hashCode());
		out.flush();
		return bytes.toByteArray();
	}

	/** A container without compression: byte 0, int length, the data. */
	private static byte[] pack(byte[] data) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0);
		out.writeInt(data.length);
		out.write(data);
		out.flush();
		return bytes.toByteArray();
	}

	private static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return (int) crc.getValue();
	}

	private static byte[] whirlpool(byte[] data) {
		WhirlpoolDigest digest = new WhirlpoolDigest();
		digest.reset(-20310);
		digest.updateBits(8, data, (long) data.length * 8);
		byte[] result = new byte[64];
		digest.finish((byte) 127, 0, result);
		return result;
	}

	/**
	 * The reply to a request, as it goes on the wire before any xor: the 8-byte header and the
	 * container from its length int on, with a 0xFF marker at the start of every block after the
	 * first.
	 */
	static byte[] frameReply(int archive, int group, byte[] container, boolean lowQueue) {
		byte[] reply = new byte[container.length + 3];
		reply[0] = (byte) archive;
		reply[1] = (byte) (group >> 8);
		reply[2] = (byte) group;
		reply[3] = (byte) (container[0] | (lowQueue ? 0x80 : 0));
		System.arraycopy(container, 1, reply, 4, container.length - 1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int chunk = Math.min(BLOCK_SIZE, reply.length);
		out.write(reply, 0, chunk);
		for (int position = chunk; position < reply.length; position += chunk) {
			out.write(0xff);
			chunk = Math.min(BLOCK_SIZE - 1, reply.length - position);
			out.write(reply, position, chunk);
		}
		return out.toByteArray();
	}

	// ---- the network side ----

	/** Listens on 127.0.0.1 at port (0: a free port) and returns the port. */
	final synchronized int start(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		acceptThread = new Thread(new Runnable() {
			public void run() {
				acceptLoop();
			}
		}, "update-server");
		acceptThread.setDaemon(true);
		acceptThread.start();
		return serverSocket.getLocalPort();
	}

	final void stop() {
		synchronized (this) {
			try {
				if (serverSocket != null)
					serverSocket.close();
			} catch (IOException exception) {
				/* closed */
			}
			for (Object object : clients) {
				Socket client = (Socket) object;
				try {
					client.close();
				} catch (IOException exception) {
					/* closed */
				}
			}
			clients.clear();
		}
	}

	private void acceptLoop() {
		while (true) {
			final Socket client;
			try {
				client = serverSocket.accept();
			} catch (IOException exception) {
				return;
			}
			synchronized (this) {
				clients.add(client);
			}
			Thread thread = new Thread(new Runnable() {
				public void run() {
					serve(client);
				}
			}, "update-server " + client.getRemoteSocketAddress());
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Reads the client's messages; whenever no more have arrived, answers the requests read so
	 * far, urgent ones first.
	 */
	private void serve(Socket client) {
		System.out.println("update server: connection from " + client.getRemoteSocketAddress());
		ArrayDeque urgent = new ArrayDeque();
		ArrayDeque low = new ArrayDeque();
		int xor = 0;
		try {
			client.setTcpNoDelay(true);
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			byte[] message = new byte[4];
			while (true) {
				in.readFully(message);
				int opcode = message[0] & 0xff;
				int value = (message[1] & 0xff) << 16 | (message[2] & 0xff) << 8 | (message[3] & 0xff);
				if (opcode == 0)
					low.add(value);
				else if (opcode == 1)
					urgent.add(value);
				else if (opcode == 4)
					xor = message[1] & 0xff;
				else if (opcode != 2 && opcode != 3 && opcode != 6 && opcode != 7)
					throw new IOException("unknown opcode " + opcode);
				if (in.available() >= 4)
					continue;
				while (!urgent.isEmpty() || !low.isEmpty()) {
					boolean lowQueue = urgent.isEmpty();
					int key = lowQueue ? (Integer) low.poll() : (Integer) urgent.poll();
					int archive = key >>> 16;
					int group = key & 0xffff;
					byte[] container = getContainer(archive, group);
					if (container == null) {
						System.out.println("update server: no group " + group + " in archive " + archive);
						continue;
					}
					byte[] reply = frameReply(archive, group, container, lowQueue);
					if (xor != 0)
						for (int i = 0; i < reply.length; i++)
							reply[i] ^= xor;
					out.write(reply);
				}
				out.flush();
			}
		} catch (EOFException exception) {
			/* the client closed the connection */
		} catch (IOException exception) {
			if (!client.isClosed())
				System.out.println("update server: " + exception.getMessage());
		} finally {
			try {
				client.close();
			} catch (IOException exception) {
				/* closed */
			}
			synchronized (this) {
				clients.remove(client);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: java -cp target/classes UpdateServer PORT FOLDER");
			System.exit(2);
		}
		File folder = new File(args[1]);
		UpdateServer server = new UpdateServer(folder);
		int port = server.start(Integer.parseInt(args[0]));
		System.out.println("update server: listening on 127.0.0.1:" + port + ", " + server.containers.size() + " containers; public key in " + new File(folder, "rsa-public.properties"));
		server.acceptThread.join();
	}
}
