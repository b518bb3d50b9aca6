/**
 * A particle of a particle system. Its position has 12 fractional bits and moves along a
 * direction with 15 fractional bits at a speed in units per second, until its life (in
 * milliseconds) runs out. It sits in its emitter's particle list and in a slot of its system's
 * particle array; a finished particle goes back to the shared particle pool.
 *
 * The toolkits read the position as markerHeight, markerX and timeout (x, y, z), the colour as
 * markerY, the size as lastX and the texture as markerWidth (-1 draws a plain circle).
 */
final class Particle extends CacheableNode {
	ParticleEmitter emitter;
	ParticleSystem system;
	int markerHeight;
	int markerX;
	int timeout;
	int directionX;
	int directionY;
	int directionZ;
	int speed;
	int life;
	int markerY;
	int lastX;
	int markerWidth;
	// Drawn with the alpha the scene was drawn with rather than opaque.
	boolean usesDefaultAlpha;
	boolean localSpace;
	boolean collides;
	/**
	 * -1 while the particle holds no slot in its system's array.
	 */
	private int slot = -1;

	Particle(ParticleEmitter emitter, int x, int y, int z, int directionX, int directionY, int directionZ, int life, int speed, int colour, int size, int texture, boolean localSpace, boolean collides) {
		reset(emitter, x, y, z, directionX, directionY, directionZ, life, speed, colour, size, texture, localSpace, collides);
	}

	final void reset(ParticleEmitter emitter, int x, int y, int z, int directionX, int directionY, int directionZ, int life, int speed, int colour, int size, int texture, boolean localSpace, boolean collides) {
		this.emitter = emitter;
		system = emitter.effect;
		// Whole units shifted into 12 fractional bits: x 3 becomes 12288.
		markerHeight = x << 12;
		markerX = y << 12;
		timeout = z << 12;
		this.directionX = directionX;
		this.directionY = directionY;
		this.directionZ = directionZ;
		this.life = life;
		this.speed = speed;
		markerY = colour;
		lastX = size;
		markerWidth = texture;
		this.localSpace = localSpace;
		this.collides = collides;
		// Joins the emitter's list even when every slot is taken; slot then stays -1 and recycle
		// leaves the array alone.
		emitter.particles.addLast(this, 0);
		// The first free slot from the system's count on, wrapping once round the array.
		Particle[] slots = system.particles;
		for (int i = 0; i < slots.length; i++) {
			// The search starts at particleCount. With length 8 and count 6 it tries 6, 7, 0, 1
			// and so on.
			int index = (system.particleCount + i) % slots.length;
			if (slots[index] == null) {
				slots[index] = this;
				slot = index;
				// This can equal the array length; the modulo above wraps it to 0 next time.
				system.particleCount = index + 1;
				break;
			}
		}
	}

	/**
	 * Moves the particle by delta milliseconds, and recycles it once its life is over.
	 */
	final void update(long currentTime, int delta) {
		// A particle whose life reaches 0 or below is recycled before it moves.
		life -= delta;
		if (life <= 0) {
			recycle();
			return;
		}
		// A direction component of 32768 at speed 1000 moves 1000 units (1000 << 12) a second.
		markerHeight += (int) ((long) directionX * speed * delta / 8000L);
		// All three products are taken in long, since 32768 * 1000 * 100 is 3276800000, past int
		// range.
		markerX += (int) ((long) directionY * speed * delta / 8000L);
		timeout += (int) ((long) directionZ * speed * delta / 8000L);
	}

	/**
	 * Queues the particle on the particle render list of its system, which goes on the scene tile
	 * that the system was last placed on (setOrigin: its level, then its first tile's x and z)
	 * for this frame (RowFiller.frameTag); TileLocRenderer draws it with that tile. A finished
	 * particle is not drawn.
	 */
	final void render(Canvas2D canvas, long currentTime) {
		// A recycled particle has no system, so it is neither queued nor drawn.
		if (life <= 0 || system == null)
			return;
		BoneSet particles = system.getBuffer();
		particles.renderList.addLast(this, (byte) 0);
		// When the tile is null the particle is still queued, but no tile is given the set.
		ViewportOffset tile = TileGrid.tiles[system.originX][system.originY][system.pitch];
		if (tile != null) {
			tile.boneSet = particles;
			// The tag is cut to a byte, so it repeats every 256 frames: frame 257 gives tag 1.
			tile.boneSetTag = (byte) RowFiller.frameTag;
		}
	}

	/**
	 * Takes the particle out of its lists and its system's slot, and returns it to the shared
	 * pool ring for reuse.
	 */
	final void recycle() {
		unlink(1);
		unlinkSecondary((byte) 0);
		// Clears the slot only if it still holds this particle, so a slot since reused by another
		// is kept.
		if (system != null && slot >= 0 && system.particles[slot] == this)
			system.particles[slot] = null;
		slot = -1;
		emitter = null;
		system = null;
		// The ring overwrites the particle recycled 1024 calls earlier. The index is (state + 1) &
		// 1023, so 1023 wraps to 0.
		ParticleStore.particlePool[CacheableHashTable.state] = this;
		CacheableHashTable.state = CacheableHashTable.state + 1 & 1023;
	}
}
