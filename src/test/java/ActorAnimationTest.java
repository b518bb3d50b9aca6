import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A player whose appearance names a render-animation set steps along its path each tick
 * (GameUtils.updateActorMovement), turns (NewsLoader.updateEntityFacing) and has its movement
 * animation chosen from the set (AnimationSelector.selectAnimation), as the game cycle does it.
 */
public class ActorAnimationTest {
	private RenderAnimTypeList saved;

	@Before
	public void serveRenderAnimations() {
		// The list is static and shared with other tests, so the old one is kept for restore to
		// put back.
		saved = RenderAnimTypes.renderAnimTypeList;
		// Set 7: stand 808 (opcode 1, no secondary), walk 819 (opcode 2), run 824 (opcode 6).
		Js5 config = new TestJs5().add(32, 7, TestJs5.data(1, 3, 40, 255, 255, 2, 3, 51, 6, 3, 56, 0)).build();
		RenderAnimTypes.renderAnimTypeList = new RenderAnimTypeList(null, 0, config);
	}

	@After
	public void restore() {
		RenderAnimTypes.renderAnimTypeList = saved;
	}

	private static void tick(Actor actor) {
		GameUtils.updateActorMovement(126, false, actor);
		int turn = NewsLoader.updateEntityFacing((byte) -40, actor);
		AnimationSelector.selectAnimation((byte) -50, actor, RenderAnimDefinitions.movementAnim, turn, CameraY.readCount);
	}

	/**
	 * A player on tile 10, 12 whose appearance (flags, name, skull, head icon, 12 body parts, 5
	 * colours, render set, size) names render set 7.
	 */
	private static PlayerEntity playerOnTile() {
		// Two slots for flags and name, two for skull and head icon, 24 for the 12 body parts,
		// five colours, then three more, the last two being render set and size.
		Object[] appearance = new Object[2 + 2 + 24 + 5 + 3];
		appearance[0] = 0;
		appearance[1] = "p";
		for (int i = 2; i < appearance.length; i++)
			appearance[i] = 0;
		appearance[appearance.length - 2] = 7;
		appearance[appearance.length - 1] = 1;
		PlayerEntity player = new PlayerEntity();
		player.setAppearance((byte) 0, new Packet(TestJs5.data(appearance)));
		// Puts the player at the centre of tile 10, 12: x = 10 * 512 + 256 = 5376, z = 12 * 512 +
		// 256 = 6400.
		player.teleport(10, 12, (byte) 0);
		return player;
	}

	@Test
	public void aPlayerWalksToItsWaypointWithTheWalkAnimationAndThenStands() {
		PlayerEntity player = playerOnTile();
		player.moveTo(10, (byte) 1, (byte) 0, 11);

		tick(player);
		// One walking step of 16 units south, facing the way it goes (yaw 0).
		assertEquals(10 * 512 + 256, player.bound_extents_x);
		assertEquals(12 * 512 + 256 - 16, player.bound_extents_z);
		assertEquals(819, player.movementAnim);

		// One tile is 512 units, 32 walking steps of 16; with the first tick, these 31 finish it.
		for (int i = 0; i < 31; i++)
			tick(player);
		assertEquals(11 * 512 + 256, player.bound_extents_z);
		assertEquals(0, player.pathLength);

		// With the path empty, this tick picks the stand animation.
		tick(player);
		assertEquals(808, player.movementAnim);
		assertTrue(player.idleAnimPlaying);
	}

	@Test
	public void aRunStepPicksTheRunAnimation() {
		PlayerEntity player = playerOnTile();
		// Move type 2 runs: the step doubles to 32 units.
		player.moveTo(10, (byte) 2, (byte) 0, 11);
		tick(player);
		// One run tick covers two walking steps: 6400 - 32 = 6368.
		assertEquals(12 * 512 + 256 - 32, player.bound_extents_z);
		assertEquals(824, player.movementAnim);
	}
}
