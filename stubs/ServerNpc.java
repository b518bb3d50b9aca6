/*
 * Part of the stand-in game server (GameServer), which stands in for the game's server: an NPC
 * that wanders near its spawn tile, and the local NPC update that each player's client is sent.
 *
 * Each cycle an NPC standing still may pick a tile within RANGE of its spawn; it then walks
 * there one tile a cycle, by the steps that ServerPlayer.canStep leaves open (the served
 * region's wall and object), and stands again when it arrives or is blocked.
 *
 * The local NPC update (BufferPool.incomingPacket, a short length) is the bit block that
 * NpcMoveDecoder.decodeNPCMoveCode reads: the count of the client's local NPCs, then for each of
 * them in its list's order a 0 (no change), or a 1 and type 1 with a 3-bit direction of
 * NPC.addWaypoint and no masks, or type 3 when it is out of view; then each NPC that came into
 * view: its 15-bit index, its tile's offsets from the player (5 bits each, signed), a facing, no
 * masks, a teleport, and its type (TYPE, which UpdateServer serves). No masks follow.
 */
import java.util.Random;

final class ServerNpc {
	/** The NPC type of archive 18, group 0, file 0 that UpdateServer serves. */
	static final int TYPE = 0;
	/** How far from its spawn tile an NPC wanders. */
	static final int RANGE = 3;
	/** NPC.addWaypoint's direction codes by dx + 1, dz + 1; -1 for no move. */
	private static final int[][] DIRECTIONS = { { 5, 6, 7 }, { 4, -1, 0 }, { 3, 2, 1 } };

	final int index;
	private final int spawnX;
	private final int spawnZ;
	int x;
	int z;
	/** This cycle's step, a direction of NPC.addWaypoint, or -1. */
	int direction = -1;
	private int targetX;
	private int targetZ;
	private final Random random;

	ServerNpc(int index, int x, int z) {
		this.index = index;
		spawnX = targetX = this.x = x;
		spawnZ = targetZ = this.z = z;
		random = new Random(index);
	}

	/** Takes this cycle's step toward the tile it walks to, or picks one now and then. */
	final void step() {
		direction = -1;
		if (x == targetX && z == targetZ) {
			if (random.nextInt(3) != 0)
				return;
			targetX = spawnX + random.nextInt(2 * RANGE + 1) - RANGE;
			targetZ = spawnZ + random.nextInt(2 * RANGE + 1) - RANGE;
		}
		int dx = Integer.signum(targetX - x);
		int dz = Integer.signum(targetZ - z);
		if (!ServerPlayer.canStep(x, z, dx, dz)) {
			if (dx != 0 && dz != 0 && ServerPlayer.canStep(x, z, dx, 0))
				dz = 0;
			else if (dx != 0 && dz != 0 && ServerPlayer.canStep(x, z, 0, dz))
				dx = 0;
			else {
				targetX = x;
				targetZ = z;
				return;
			}
		}
		x += dx;
		z += dz;
		direction = DIRECTIONS[dx + 1][dz + 1];
		System.out.println("game server: npc " + index + " at " + x + ", " + z);
	}

	/** Whether the NPC is within the 5-bit offsets of the player's tile that an add can say. */
	final boolean inView(ServerPlayer player) {
		return x - player.x >= -16 && x - player.x <= 15 && z - player.z >= -16 && z - player.z <= 15;
	}

	/**
	 * The local NPC update for the player's client, whose local NPCs (their indices in the
	 * order of its list) are in list[1 .. list[0]]; list is brought up to date.
	 */
	static Packet update(ServerNpc[] npcs, ServerPlayer player, int[] list) {
		ServerPlayer.Bits bits = new ServerPlayer.Bits(new byte[4 + npcs.length * 8]);
		int count = list[0];
		bits.write(8, count);
		list[0] = 0;
		boolean[] listed = new boolean[npcs.length];
		for (int at = 1; at <= count; at++) {
			ServerNpc npc = npcs[list[at]];
			if (!npc.inView(player)) {
				bits.write(1, 1);
				bits.write(2, 3);
				continue;
			}
			listed[list[at]] = true;
			list[++list[0]] = list[at];
			if (npc.direction == -1) {
				bits.write(1, 0);
				continue;
			}
			bits.write(1, 1);
			bits.write(2, 1);
			bits.write(3, npc.direction);
			bits.write(1, 0);
		}
		for (int at = 0; at < npcs.length; at++) {
			ServerNpc npc = npcs[at];
			if (listed[at] || !npc.inView(player))
				continue;
			list[++list[0]] = at;
			bits.write(15, npc.index);
			bits.write(5, npc.x - player.x & 31);
			bits.write(5, npc.z - player.z & 31);
			bits.write(3, 0);
			bits.write(1, 0);
			bits.write(1, 1);
			bits.write(14, TYPE);
		}
		return bits.packet();
	}
}
