/**
 * Finds a route for the local player over the current plane's collision map. The search is
 * breadth-first from the player's tile over the 8 neighbours, so the first tile found that
 * reaches the target is one of the nearest; the step count of each tile searched is kept in
 * PathDistances.distances and the direction it was entered by (0 for none) in
 * PathDirections.directions, by scene tile, the queue in PathQueueHolder and PathQueue.
 */
final class PathWalker {
	/**
	 * Target kinds: type -4 is a tile to stand on; sizeX or sizeZ above 0 is a rectangle (an
	 * actor, or an object whose sides in blockedSides cannot be approached); types 0 to 3 and 9
	 * are walls and 4 to 8 wall decorations, at the given rotation. With moveNear, an unreachable
	 * target ends the route on the searched tile closest to it, at most 10 tiles off. Returns
	 * false when there is no route or the player already stands where it ends. A target other
	 * than a tile is walked to: the move to the route's end is sent (ClientUtil.sendMovePacket);
	 * a tile's walk (the walk entry, TileWalker) sends its own move.
	 */
	static final boolean walkTo(int sizeX, int sizeZ, boolean moveNear, int type, int destX, int check, int rotation, int blockedSides, int destZ) {
		PlayerEntity self = NpcAnimator.selfPlayer;
		CollisionMap map = ClientReset.collisionMaps[PlaneState.currentPlane];
		int[][] flags = map.flags;
		int width = SceneSize.size_x;
		int height = WhirlpoolDigest.size_z;
		// The grids are rebuilt only when the scene size differs, and reused otherwise.
		if (PathDistances.distances == null || PathDistances.distances.length != width || PathDistances.distances[0].length != height)
			RouteSearch.initRouteBuffers((byte) -110);
		int[][] distance = PathDistances.distances;
		if (PathDirections.directions == null || PathDirections.directions.length != width || PathDirections.directions[0].length != height)
			PathDirections.directions = new int[width][height];
		int[][] via = PathDirections.directions;
		int[] queueX = PathQueueHolder.xQueue;
		int[] queueZ = PathQueue.yQueue;
		// Every call clears the whole grid. The 99999999 keeps unreached tiles out of moveNear's
		// under-100 test.
		for (int x = 0; x < width; x++) {
			for (int z = 0; z < height; z++) {
				via[x][z] = 0;
				distance[x][z] = 99999999;
			}
		}
		int size = self.getSize((byte) 0);
		int x = self.pathX[0];
		int z = self.pathZ[0];
		int read = 0;
		int write = 0;
		// A nonzero value marks a tile visited; 99 is no direction, so the start is never queued
		// again.
		via[x][z] = 99;
		distance[x][z] = 0;
		queueX[write] = x;
		queueZ[write++] = z;
		boolean found = false;
		while (read != write) {
			x = queueX[read];
			z = queueZ[read];
			// Wraps at 4096, so read 4095 becomes 0.
			read = read + 1 & 0xfff;
			// The target is tested as a tile is taken off the queue, so the first match has the
			// least step count.
			if (reaches(map, x, z, size, sizeX, sizeZ, type, destX, destZ, rotation, blockedSides)) {
				found = true;
				break;
			}
			int next = distance[x][z] + 1;
			// The collision flags are indexed from the map's offsets, not from scene coordinates.
			int fx = x - map.offsetY;
			int fz = z - map.offsetX;
			// West, east, south, north, then the diagonals, each blocked by the walls and objects
			// on the tiles it enters or passes.
			if (x > 0 && via[x - 1][z] == 0 && (flags[fx - 1][fz] & 0x2c0108) == 0) {
				// Direction codes are bits: west 2, east 8, south 1 and north 4.
				write = enqueue(write, x - 1, z, 2, next);
			}
			if (x < width - 1 && via[x + 1][z] == 0 && (flags[fx + 1][fz] & 0x2c0180) == 0) {
				write = enqueue(write, x + 1, z, 8, next);
			}
			if (z > 0 && via[x][z - 1] == 0 && (flags[fx][fz - 1] & 0x2c0102) == 0) {
				write = enqueue(write, x, z - 1, 1, next);
			}
			if (z < height - 1 && via[x][z + 1] == 0 && (flags[fx][fz + 1] & 0x2c0120) == 0) {
				write = enqueue(write, x, z + 1, 4, next);
			}
			// A diagonal also needs both side tiles open, so it cannot cut a corner. Its code is
			// the sum of its sides: 2 + 1 = 3.
			if (x > 0 && z > 0 && via[x - 1][z - 1] == 0 && (flags[fx - 1][fz - 1] & 0x2c010e) == 0
					&& (flags[fx - 1][fz] & 0x2c0108) == 0 && (flags[fx][fz - 1] & 0x2c0102) == 0) {
				write = enqueue(write, x - 1, z - 1, 3, next);
			}
			if (x < width - 1 && z > 0 && via[x + 1][z - 1] == 0 && (flags[fx + 1][fz - 1] & 0x2c0183) == 0
					&& (flags[fx + 1][fz] & 0x2c0180) == 0 && (flags[fx][fz - 1] & 0x2c0102) == 0) {
				write = enqueue(write, x + 1, z - 1, 9, next);
			}
			if (x > 0 && z < height - 1 && via[x - 1][z + 1] == 0 && (flags[fx - 1][fz + 1] & 0x2c0138) == 0
					&& (flags[fx - 1][fz] & 0x2c0108) == 0 && (flags[fx][fz + 1] & 0x2c0120) == 0) {
				write = enqueue(write, x - 1, z + 1, 6, next);
			}
			if (x < width - 1 && z < height - 1 && via[x + 1][z + 1] == 0 && (flags[fx + 1][fz + 1] & 0x2c01e0) == 0
					&& (flags[fx + 1][fz] & 0x2c0180) == 0 && (flags[fx][fz + 1] & 0x2c0120) == 0) {
				write = enqueue(write, x + 1, z + 1, 12, next);
			}
		}
		if (!found) {
			if (!moveNear)
				return false;
			// The closest searched tile to the target rectangle, then the shortest route to it.
			int bestDistance = 1000;
			int bestLength = 100;
			int rectWidth = sizeX > 0 ? sizeX : 1;
			int rectHeight = sizeZ > 0 ? sizeZ : 1;
			for (int tx = destX - 10; tx <= destX + 10; tx++) {
				for (int tz = destZ - 10; tz <= destZ + 10; tz++) {
					// Only tiles reached within 99 steps are candidates, which is why bestLength
					// starts at 100.
					if (tx < 0 || tz < 0 || tx >= width || tz >= height || distance[tx][tz] >= 100)
						continue;
					// The distance is to the rectangle's edge. destX 5 with width 2 covers 5 and
					// 6, so tx 9 gives 3 and tx 6 gives 0.
					int dx = tx < destX ? destX - tx : tx > destX + rectWidth - 1 ? tx - (destX + rectWidth - 1) : 0;
					int dz = tz < destZ ? destZ - tz : tz > destZ + rectHeight - 1 ? tz - (destZ + rectHeight - 1) : 0;
					int squared = dx * dx + dz * dz;
					// Among equally close tiles, the one with the shorter route wins.
					if (squared < bestDistance || squared == bestDistance && distance[tx][tz] < bestLength) {
						bestDistance = squared;
						bestLength = distance[tx][tz];
						x = tx;
						z = tz;
					}
				}
			}
			if (bestDistance == 1000)
				return false;
		}
		// An end on the player's own tile counts as no route, and nothing is sent.
		boolean moves = x != self.pathX[0] || z != self.pathZ[0];
		// A tile walk (type -4) sends its own move.
		if (moves && type != -4)
			ClientUtil.sendMovePacket(z, x, 0, (byte) -94);
		return moves;
	}

	/**
	 * The direction marks the tile visited before it is queued, so no other neighbour queues it
	 * twice.
	 */
	private static final int enqueue(int write, int x, int z, int direction, int length) {
		PathDirections.directions[x][z] = direction;
		PathDistances.distances[x][z] = length;
		PathQueueHolder.xQueue[write] = x;
		PathQueue.yQueue[write] = z;
		// Returns the next write index, wrapped at 4096.
		return write + 1 & 0xfff;
	}

	/**
	 * Whether a mover of the given size on tile x, z reaches the target. canReachRectangle takes
	 * the target's x first and the mover's x as its targetX.
	 */
	private static final boolean reaches(CollisionMap map, int x, int z, int size, int sizeX, int sizeZ, int type, int destX, int destZ, int rotation, int blockedSides) {
		// A tile target, or a plain negative type without a size, needs the exact tile.
		if (type == -4 || (sizeX == 0 && sizeZ == 0 && type < 0))
			return x == destX && z == destZ;
		// A size wins over the type; the rectangle test uses blockedSides.
		if (sizeX != 0 || sizeZ != 0)
			return map.isReachable(sizeX, z, sizeZ, blockedSides, destZ, (byte) -80, x, destX, size);
		if (type < 4 || type == 9)
			return map.canWalk(-26725, rotation, type, z, x, destZ, size, destX);
		if (type < 10)
			return map.canReachRectangle(destX, type, z, size, 85, destZ, x, rotation);
		// Types 10 and above without a size fall back to the exact tile.
		return x == destX && z == destZ;
	}
}
