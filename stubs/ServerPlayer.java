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
 * its move (WorldStateHelper.readPlayerUpdate: no mask flag, then type 1 and a 3-bit direction or
 * type 2 and a 4-bit one), or a 0 and the number of the pass's slots after it that are skipped
 * too (RegionLoader2.readVarBitCount). The server keeps the client's lists and activity bits as
 * the decoder rebuilds them: the first update finds none listed and lists the local player.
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
	private final byte[] activity = new byte[2048];
	private boolean listed;
	// The bits of the update being written, and the write position in bits.
	private byte[] bits;
	private int bit;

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
	 * The shortest route to the tile, by a breadth-first search over the tiles within 32 of the
	 * player, or none.
	 */
	private void findRoute(int destX, int destZ) {
		routeLength = 0;
		int size = 65;
		int baseX = x - 32;
		int baseZ = z - 32;
		if (Math.abs(destX - x) > 32 || Math.abs(destZ - z) > 32 || destX == x && destZ == z)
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

	/** The next update: the step of this cycle, written as the decoder reads it. */
	final synchronized Packet update() {
		int[] step = step(0, 0);
		int type = 0;
		int direction = -1;
		if (step[0] != 0 || step[1] != 0) {
			int[] second = run ? step(step[0], step[1]) : new int[2];
			int dx = step[0] + second[0];
			int dz = step[1] + second[1];
			type = second[0] != 0 || second[1] != 0 ? 2 : 1;
			if (type == 2 && Math.abs(dx) != 2 && Math.abs(dz) != 2) {
				// Two steps that turn end one tile away, which a run's direction can't say: the
				// second waits for the next cycle.
				routeLength++;
				dx = step[0];
				dz = step[1];
				type = 1;
			}
			int[][] table = type == 2 ? RUN : WALK;
			for (direction = 0; table[direction][0] != dx || table[direction][1] != dz; direction++)
				;
			x += dx;
			z += dz;
			log("at " + x + ", " + z);
		}
		arrived = type != 0 && routeLength == 0;
		bits = new byte[512];
		bit = 0;
		for (int pass = 0; pass < 4; pass++) {
			boolean local = pass < 2;
			int activityBit = pass == 1 || pass == 2 ? 1 : 0;
			int skip = 0;
			for (int slot = 1; slot < 2048; slot++) {
				if (!listed || local != (slot == index) || (activity[slot] & 1) != activityBit)
					continue;
				if (skip > 0) {
					skip--;
					activity[slot] |= 2;
				} else if (slot == index && type != 0) {
					write(1, 1);
					write(1, 0);
					write(2, type);
					write(type == 2 ? 4 : 3, direction);
				} else {
					write(1, 0);
					// Only the local player is updated, so the rest of the pass is skipped too.
					for (int next = slot + 1; next < 2048; next++)
						if (local == (next == index) && (activity[next] & 1) == activityBit)
							skip++;
					int width = skip == 0 ? 0 : skip < 32 ? 5 : skip < 256 ? 8 : 11;
					write(2, width == 0 ? 0 : width == 5 ? 1 : width == 8 ? 2 : 3);
					if (width != 0)
						write(width, skip);
					activity[slot] |= 2;
				}
			}
			bit = bit + 7 & ~7;
		}
		for (int slot = 1; slot < 2048; slot++)
			activity[slot] >>= 1;
		listed = true;
		Packet update = new Packet(bits);
		update.position = bit >> 3;
		return update;
	}

	/** The next step of the route from the tile x + fromX, z + fromZ, or none at its end. */
	private int[] step(int fromX, int fromZ) {
		if (routeLength == 0)
			return new int[2];
		int next = route[route.length - routeLength--];
		return new int[] { (next >> 16) - x - fromX, (next & 0xffff) - z - fromZ };
	}

	/** Writes value in count bits, the highest first, as IsaacPacket.readBits reads them. */
	private void write(int count, int value) {
		for (int index = count - 1; index >= 0; index--, bit++)
			if ((value >> index & 1) != 0)
				bits[bit >> 3] |= 0x80 >> (bit & 7);
	}

	private void log(String text) {
		System.out.println("game server: " + name + " (player " + index + ") " + text);
	}
}
