/*
 * Part of the stand-in game server (GameServer), which stands in for the game's server: a player
 * logged in to the game, its tile, the move it was asked for, and the player update that the
 * server sends it each cycle.
 *
 * A move request (ModeZeroPackets.modeZeroPacket, or ModeOnePackets.modeOnePacket with the 13
 * bytes that a click on the map adds) is the run flag (128 added), the tile's z (little-endian)
 * and x (128 added to the low byte), absolute. The server finds the shortest route there over the
 * region it serves, whose wall and object it knows (GameServer.WALL_X, OBJECT_X), and each cycle
 * the player steps along it, one tile a cycle, two when running; a tile with no route is not
 * walked to.
 *
 * The player update (PlayerUpdateQueue.PLAYER_UPDATE, a short length) is the four bit blocks that
 * ThresholdOperation.decodeGlobalPlayerUpdate reads: the client's local players whose activity
 * bit is clear, then set, then the other slots whose bit is set, then clear. A slot is a 1 and
 * its update, or a 0 and the number of the pass's slots after it that are skipped too
 * (RegionLoader.readVarBitCount). A local player's update (WorldStateHelper.readPlayerUpdate) is
 * its step (no mask flag, then type 1 and a 3-bit direction or type 2 and a 4-bit one) or its
 * removal; another slot's (SceneTileRenderer.readPlayerUpdate) adds the player in it when it
 * comes within VIEW tiles. The server keeps the client's lists, activity bits and region
 * records as the decoder rebuilds them: the first update finds none listed and lists the local
 * player.
 *
 * A player's appearance goes to a client once: the local player's own in its second update (a
 * mask flag with type 0, which moves nothing), another's as it is added (the mask flag of
 * SceneTileRenderer.readPlayerUpdate). After the bit blocks come the masks of the flagged
 * players in the same order (PlayerUpdateQueue.decodeMasks): the mask byte 0x40 and the
 * appearance block as BlendPixelNode.playerMasksHelper reads it (its length negated, then its
 * bytes last first, each plus 128), laid out as PlayerEntity.setAppearance reads it.
 *
 * The player has health, MAX_HEALTH at the start. A projectile that hits it (land) takes HIT off,
 * and in that cycle's updates, to its own client and to those that have it in their local list,
 * it is flagged with mask 4 after the appearance, if any: the hit's amount, its type and the
 * health left, out of 255. At none left, the health is whole again in the next cycle.
 */
final class ServerPlayer {
	/** The tile deltas of a walking step's direction and of a running step's. */
	private static final int[][] WALK = { { -1, -1 }, { 0, -1 }, { 1, -1 }, { -1, 0 }, { 1, 0 }, { -1, 1 }, { 0, 1 }, { 1, 1 } };
	private static final int[][] RUN = { { -2, -2 }, { -1, -2 }, { 0, -2 }, { 1, -2 }, { 2, -2 }, { -2, -1 }, { 2, -1 }, { -2, 0 }, { 2, 0 }, { -2, 1 }, { 2, 1 }, { -2, 2 }, { -1, 2 }, { 0, 2 }, { 1, 2 }, { 2, 2 } };

	final String name;
	final int index;
	int x;
	int z;
	// The route's tiles still to walk, as x << 16 | z, and how many are left.
	private int[] route = new int[0];
	private int routeLength;
	private boolean run;
	/** Whether the last update's step ended the route: the player arrived at its move's tile. */
	boolean arrived;
	/** The tiles within which this player's client is sent the other players. */
	static final int VIEW = 15;
	/** The health a player has whole, what a hit takes off, and its hitmark (UpdateServer.hitmark). */
	static final int MAX_HEALTH = 10;
	static final int HIT = 2;
	static final int HIT_TYPE = 0;
	int health = MAX_HEALTH;
	/** The server cycle in which a projectile hits this player, and whether it does in this one. */
	int hitCycle = -1;
	boolean hit;

	/** The client's local NPCs: their count, then their places in GameServer's NPCs. */
	final int[] npcList = new int[256];
	/** This cycle's step: 0 for none, 1 walking, 2 running, and its direction. */
	int moveType;
	int moveDirection;
	private final byte[] activity = new byte[2048];
	private boolean listed;
	// The client's view of each slot: in its local list, the tile it was last told of, and the
	// region record (x << 14 | z, of 64-tile regions) of a slot out of the list.
	private final boolean[] local = new boolean[2048];
	private final int[] seenX = new int[2048];
	private final int[] seenZ = new int[2048];
	private final int[] records = new int[2048];
	// Whether the client has this slot's appearance, and the slots flagged in the update being
	// written, in order.
	private final boolean[] appearanceSent = new boolean[2048];
	private final int[] flagged = new int[2048];
	private final int[] masks = new int[2048];
	private int flaggedCount;
	// The update being written.
	private Bits bits;

	ServerPlayer(String name, int index, int x, int z) {
		this.name = name;
		this.index = index;
		this.x = x;
		this.z = z;
	}

	/** Takes a move request's payload: the tile to walk to. */
	final synchronized void move(Packet request) {
		run = request.readUByte128((byte) 120) == 1;
		int destZ = request.readUShortLE(40);
		int destX = request.readUShort128(0);
		findRoute(destX, destZ);
		log("move to " + destX + ", " + destZ + (run ? ", running" : "") + (routeLength == 0 ? ", no route" : ""));
	}

	/**
	 * The shortest route to the tile, by a breadth-first search over the tiles within 104 (a scene) of the
	 * player, or none; a tile more than 48 from the start tile lies outside the scene that the
	 * region packet gave the client, and is not walked to.
	 */
	private void findRoute(int destX, int destZ) {
		routeLength = 0;
		int size = 209;
		int baseX = x - 104;
		int baseZ = z - 104;
		if (Math.abs(destX - GameServer.START_X) > 48 || Math.abs(destZ - GameServer.START_Z) > 48 || destX == x && destZ == z)
			return;
		int[] from = new int[size * size];
		java.util.Arrays.fill(from, -1);
		int[] queue = new int[size * size];
		int head = 0;
		int tail = 0;
		int start = (x - baseX) * size + z - baseZ;
		from[start] = start;
		queue[tail++] = start;
		int goal = (destX - baseX) * size + destZ - baseZ;
		while (head < tail && from[goal] == -1) {
			int tile = queue[head++];
			int tileX = tile / size;
			int tileZ = tile % size;
			for (int index = 0; index < WALK.length; index++) {
				int nextX = tileX + WALK[index][0];
				int nextZ = tileZ + WALK[index][1];
				if (nextX < 0 || nextZ < 0 || nextX >= size || nextZ >= size || from[nextX * size + nextZ] != -1
						|| !canStep(baseX + tileX, baseZ + tileZ, WALK[index][0], WALK[index][1]))
					continue;
				from[nextX * size + nextZ] = tile;
				queue[tail++] = nextX * size + nextZ;
			}
		}
		if (from[goal] == -1)
			return;
		int count = 0;
		for (int tile = goal; tile != start; tile = from[tile])
			count++;
		route = new int[count];
		routeLength = count;
		for (int tile = goal; tile != start; tile = from[tile])
			route[--count] = (baseX + tile / size) << 16 | baseZ + tile % size;
	}

	/**
	 * Whether a step from the tile by dx, dz (each -1, 0 or 1) is open: the wall closes the west
	 * side of its tile, the object fills its tile, and a diagonal step needs both of its sides
	 * open.
	 */
	static boolean canStep(int fromX, int fromZ, int dx, int dz) {
		if (dx != 0 && dz != 0)
			return canStep(fromX, fromZ, dx, 0) && canStep(fromX, fromZ, 0, dz) && canStep(fromX + dx, fromZ, 0, dz)
					&& canStep(fromX, fromZ + dz, dx, 0);
		int toX = fromX + dx;
		int toZ = fromZ + dz;
		if (toX == GameServer.OBJECT_X && toZ == GameServer.OBJECT_Z)
			return false;
		return dx == 0 || toZ != GameServer.WALL_Z || Math.max(fromX, toX) != GameServer.WALL_X;
	}

	/**
	 * Takes this cycle's step along the route: moveType 0 for none, 1 for a walking step, 2 for
	 * a running one, in the direction moveDirection of WALK or RUN.
	 */
	final synchronized void step() {
		int[] step = step(0, 0);
		moveType = 0;
		arrived = false;
		if (step[0] == 0 && step[1] == 0)
			return;
		int[] second = run ? step(step[0], step[1]) : new int[2];
		int dx = step[0] + second[0];
		int dz = step[1] + second[1];
		moveType = second[0] != 0 || second[1] != 0 ? 2 : 1;
		if (moveType == 2 && Math.abs(dx) != 2 && Math.abs(dz) != 2) {
			// Two steps that turn end one tile away, which a run's direction can't say: the
			// second waits for the next cycle.
			routeLength++;
			dx = step[0];
			dz = step[1];
			moveType = 1;
		}
		int[][] table = moveType == 2 ? RUN : WALK;
		for (moveDirection = 0; table[moveDirection][0] != dx || table[moveDirection][1] != dz; moveDirection++)
			;
		x += dx;
		z += dz;
		arrived = routeLength == 0;
		log("at " + x + ", " + z);
	}

	/**
	 * Takes the hit of a projectile that arrived for this cycle: HIT off the health; a health
	 * that a hit took to none is whole again in the next cycle.
	 */
	final synchronized void land(int cycle) {
		hit = cycle == hitCycle;
		if (hit) {
			health = Math.max(0, health - HIT);
			log("hit for " + HIT + ", health " + health + " of " + MAX_HEALTH);
		} else if (health == 0) {
			health = MAX_HEALTH;
			log("health whole again");
		}
	}

	/**
	 * This cycle's update for this player's client, written as the decoder reads it: the players
	 * in slots are added to the client's local list when within VIEW tiles, step there as they
	 * step, and are removed when they log out or go out of view.
	 */
	final synchronized Packet update(ServerPlayer[] slots) {
		bits = new Bits(new byte[8192]);
		flaggedCount = 0;
		boolean[] wasLocal = (boolean[]) local.clone();
		for (int pass = 0; pass < 4; pass++) {
			int activityBit = pass == 1 || pass == 2 ? 1 : 0;
			int[] passSlots = new int[2048];
			int count = 0;
			for (int slot = 1; slot < 2048; slot++)
				if (listed && wasLocal[slot] == pass < 2 && (activity[slot] & 1) == activityBit)
					passSlots[count++] = slot;
			for (int at = 0; at < count; at++) {
				int slot = passSlots[at];
				ServerPlayer other = slots[slot];
				if (other != null && !writeUpdate(slot, other, true)) {
					write(1, 1);
					writeUpdate(slot, other, false);
					continue;
				}
				if (other == null && wasLocal[slot]) {
					write(1, 1);
					writeRemoval(slot);
					continue;
				}
				// The slot and the ones after it with nothing to say are skipped together.
				int skip = 0;
				while (at + skip + 1 < count && (slots[passSlots[at + skip + 1]] == null ? !wasLocal[passSlots[at + skip + 1]] : writeUpdate(passSlots[at + skip + 1], slots[passSlots[at + skip + 1]], true)))
					skip++;
				write(1, 0);
				int width = skip == 0 ? 0 : skip < 32 ? 5 : skip < 256 ? 8 : 11;
				write(2, width == 0 ? 0 : width == 5 ? 1 : width == 8 ? 2 : 3);
				if (width != 0)
					write(width, skip);
				for (int skipped = at; skipped <= at + skip; skipped++)
					activity[passSlots[skipped]] |= 2;
				at += skip;
			}
			bits.bit = bits.bit + 7 & ~7;
		}
		for (int at = 0; at < flaggedCount; at++) {
			ServerPlayer other = slots[flagged[at]];
			write(8, masks[at]);
			if ((masks[at] & 0x40) != 0) {
				byte[] appearance = other.appearance();
				write(8, -appearance.length);
				for (int index = appearance.length - 1; index >= 0; index--)
					write(8, appearance[index] + 128);
			}
			// The hit: its amount (a smart, one byte below 128), then its type and the health
			// left, each negated.
			if ((masks[at] & 4) != 0) {
				write(8, HIT);
				write(8, -HIT_TYPE);
				write(8, -(other.health * 255 / MAX_HEALTH));
			}
		}
		for (int slot = 1; slot < 2048; slot++)
			activity[slot] >>= 1;
		listed = true;
		local[index] = true;
		return bits.packet();
	}

	/**
	 * Writes the slot's update (or, with check, only tells whether it has none): a step of a
	 * player in the local list (WorldStateHelper.readPlayerUpdate: no mask flag, the type and
	 * the direction), its removal when out of view, or the adding of a player out of the list
	 * that came into view (SceneTileRenderer.readPlayerUpdate: type 0, the move of its region
	 * record where that differs, its tile in the region and no mask flag).
	 */
	private boolean writeUpdate(int slot, ServerPlayer other, boolean check) {
		boolean inView = slot == index || Math.abs(other.x - x) <= VIEW && Math.abs(other.z - z) <= VIEW;
		if (local[slot] && !inView) {
			if (!check)
				writeRemoval(slot);
			return false;
		}
		if (local[slot]) {
			boolean flag = !appearanceSent[slot] || other.hit;
			if (other.moveType == 0 && !flag)
				return true;
			if (!check) {
				write(1, flag ? 1 : 0);
				if (flag)
					flag(slot, other);
				write(2, other.moveType);
				if (other.moveType != 0)
					write(other.moveType == 2 ? 4 : 3, other.moveDirection);
				seenX[slot] = other.x;
				seenZ[slot] = other.z;
			}
			return false;
		}
		if (!inView)
			return true;
		if (!check) {
			write(2, 0);
			int region = (other.x >> 6) << 14 | other.z >> 6;
			write(1, region != records[slot] ? 1 : 0);
			if (region != records[slot]) {
				write(2, 3);
				write(18, ((other.x >> 6) - (records[slot] >> 14) & 0xff) << 8 | (other.z >> 6) - (records[slot] & 0xff) & 0xff);
				records[slot] = region;
			}
			write(6, other.x & 63);
			write(6, other.z & 63);
			write(1, 1);
			flag(slot, other);
			activity[slot] |= 2;
			local[slot] = true;
			seenX[slot] = other.x;
			seenZ[slot] = other.z;
		}
		return false;
	}

	/**
	 * Writes the removal of a player of the local list: type 0 without the mask flag and no
	 * update after it; the client keeps the region it was last seen in as its record.
	 */
	private void writeRemoval(int slot) {
		write(1, 0);
		write(2, 0);
		write(1, 0);
		local[slot] = false;
		appearanceSent[slot] = false;
		records[slot] = (seenX[slot] >> 6) << 14 | seenZ[slot] >> 6;
	}

	/**
	 * Flags the slot for a mask block after the bit blocks: its appearance where the client has
	 * not had it (0x40), and the player's hit of this cycle (4).
	 */
	private void flag(int slot, ServerPlayer other) {
		masks[flaggedCount] = (appearanceSent[slot] ? 0 : 0x40) | (other.hit ? 4 : 0);
		flagged[flaggedCount++] = slot;
		appearanceSent[slot] = true;
	}

	/**
	 * The appearance block: flags 0, the name, no skull or head icon (-1), the 12 body parts
	 * (identity kit id plus 1, 0 for none: UpdateServer.KITS on the first ones), the 5 colour
	 * indexes (the player index picks the torso's and the legs'), render-animation set
	 * UpdateServer.RENDER_ANIM and size 1.
	 */
	final byte[] appearance() {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		bytes.write(0);
		bytes.write(name.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1), 0, name.length());
		bytes.write(0);
		bytes.write(-1);
		bytes.write(-1);
		for (int part = 0; part < 12; part++) {
			int kit = part < UpdateServer.KITS ? part + 1 : 0;
			bytes.write(kit >> 8);
			bytes.write(kit);
		}
		int[] colours = { 0, index % 4, (index + 1) % 4, 0, 0 };
		for (int slot = 0; slot < colours.length; slot++)
			bytes.write(colours[slot]);
		bytes.write(UpdateServer.RENDER_ANIM >> 8);
		bytes.write(UpdateServer.RENDER_ANIM);
		bytes.write(1);
		return bytes.toByteArray();
	}

	/** The next step of the route from the tile x + fromX, z + fromZ, or none at its end. */
	private int[] step(int fromX, int fromZ) {
		if (routeLength == 0)
			return new int[2];
		int next = route[route.length - routeLength--];
		return new int[] { (next >> 16) - x - fromX, (next & 0xffff) - z - fromZ };
	}

	private void write(int count, int value) {
		bits.write(count, value);
	}

	/** A bit block being written, and its write position in bits. */
	static final class Bits {
		private final byte[] data;
		int bit;

		Bits(byte[] data) {
			this.data = data;
		}

		/** Writes value in count bits, the highest first, as IsaacPacket.readBits reads them. */
		final void write(int count, int value) {
			for (int index = count - 1; index >= 0; index--, bit++)
				if ((value >> index & 1) != 0)
					data[bit >> 3] |= 0x80 >> (bit & 7);
		}

		/** The block up to its last whole byte, as a packet's payload. */
		final Packet packet() {
			Packet packet = new Packet(data);
			packet.position = bit + 7 >> 3;
			return packet;
		}
	}

	private void log(String text) {
		System.out.println("game server: " + name + " (player " + index + ") " + text);
	}
}
