/**
 * Holds zone packet type 0 (projectile), the projectiles in flight that the projectile packet
 * (TextureUtil.SEND_PROJECTILE_PACKET) sends, and the settings a new interface component starts
 * with.
 */
final class ProjectilePacketZone {
	// The projectiles in flight, each with its target {x, z, height above the ground} in fine
	// units.
	static java.util.ArrayList projectiles = new java.util.ArrayList();

	/**
	 * Reads the projectile packet: the start tile's x and z (absolute), the target tile's offsets
	 * from it (signed bytes), the spot animation, the heights above the ground at the start and
	 * at the target, the cycles from now at which it starts and arrives, its arc (1/256 turns,
	 * 255 for none) and its start distance from the start tile's centre.
	 */
	static final void decodeProjectile(Packet packet) {
		// Subtracting the region base makes x and z scene tiles, not absolute ones.
		int x = packet.readUShort((byte) -65) - NewsItem.region_x;
		int z = packet.readUShort((byte) -65) - FileOnDisk.region_z;
		// The offsets are signed bytes, so the target lies -128 to 127 tiles from the start.
		int targetX = x + packet.readByte(-813976688);
		int targetZ = z + packet.readByte(-813976688);
		int spotAnimId = packet.readUShort((byte) -65);
		int height = packet.readUByte(-92);
		int targetHeight = packet.readUByte(-92);
		// The start and arrival cycles become absolute by adding the current Timer.timer.
		int startTime = Timer.timer + packet.readUShort((byte) -65);
		int flightTime = Timer.timer + packet.readUShort((byte) -65);
		// An arc byte of 255 is stored as -1, meaning no arc.
		int arc = packet.readUByte(-92);
		int speed = packet.readUByte(-92);
		// A tile becomes fine units as (tile << 9) + 256, its centre; tile 3 gives 1536 + 256 =
		// 1792.
		Projectile projectile = new Projectile(spotAnimId, PlaneState.currentPlane, (x << 9) + 256, (z << 9) + 256, height, height, flightTime, arc == 255 ? -1 : arc, speed, 0, startTime, false);
		// The target is kept beside the projectile, because updateProjectiles aims it again every
		// cycle.
		projectiles.add(new Object[] { projectile, new int[] { (targetX << 9) + 256, (targetZ << 9) + 256, targetHeight } });
	}

	/**
	 * A game cycle of the projectiles: those put on the scene's tiles in the last cycle are taken
	 * off; one past its arrival is dropped; one whose start has come is aimed at its target
	 * (launch) and moved a cycle on (advance), and put on the tiles it is over for this cycle's
	 * frame (WindowFactory.nodes).
	 */
	static final void updateProjectiles() {
		// With no node array there is nothing to show them on, so none moves or expires this
		// cycle.
		if (WindowFactory.nodes == null)
			return;
		EntityAttachment.clearPendingNpcs();
		for (int index = 0; index < projectiles.size(); index++) {
			Object[] entry = (Object[]) projectiles.get(index);
			Projectile projectile = (Projectile) entry[0];
			int[] target = (int[]) entry[1];
			if (Timer.timer > projectile.flightTime) {
				// index-- keeps the entry that shifts down into this place from being skipped.
				projectiles.remove(index--);
				continue;
			}
			// A projectile that has not started yet stays in the list, neither moved nor shown.
			if (Timer.timer < projectile.startTime)
				continue;
			// get_height takes z before x, the reverse of launch.
			projectile.launch(target[0], target[1], GameWorld.get_height(target[1], target[0], 4, projectile.plane) - target[2], 0, Timer.timer);
			projectile.advance(1, (byte) 118);
			projectile.syncPosition(12);
			// When the node array is full, it moves but is not shown this frame.
			if (ActionSender.spare < WindowFactory.nodes.length && SoftwareCanvas2D.addInteractive(projectile, false))
				WindowFactory.nodes[ActionSender.spare++] = projectile;
		}
	}
	static ZoneProt PROJECTILE_PACKET = new ZoneProt(0, -1);
	static LocationFlags defaultSettings = new LocationFlags(0, -1);

	// The lights the map loader placed in the scene.
	static SceneLight[] lights = new SceneLight[16];
	static int lightCount;

	static final void addLight(SceneLight light) {
		// Doubles when full, 16 to 32 to 64, so adding stays cheap.
		if (lightCount == lights.length) {
			SceneLight[] grown = new SceneLight[lightCount * 2];
			System.arraycopy(lights, 0, grown, 0, lightCount);
			lights = grown;
		}
		lights[lightCount++] = light;
	}
}
