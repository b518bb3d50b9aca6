import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A particle system on a model triangle whose emitter type the start-up loads from the particle
 * archive (ParticleSystem.init): refreshed and ticked as a drawn model's effect is, its emitter
 * spawns particles at the type's rate, ages them and drops them when their life is over, stops
 * spawning when not refreshed, and goes back to the pool 750 ms after the last refresh.
 */
public class ParticleSystemTest {
	private ColorEffect[] saved;
	private Canvas2D toolkit;
	private BoneSegment[] bones;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		// init replaces the emitter types, and restore puts back the ones kept here.
		saved = CacheTrimmer.emitterTypes;
		// Type 0: rate 64/64 particles a millisecond (opcode 8), life 100 ms (opcode 3).
		// Type 1: as type 0, but drawn only from particle level 1 up (opcode 19).
		Js5 particles = new TestJs5().add(0, 0, TestJs5.data(8, 0, 64, 0, 64, 3, 0, 0, 0, 100, 0, 0, 0, 100, 0))
				.add(0, 1, TestJs5.data(8, 0, 64, 0, 64, 3, 0, 0, 0, 100, 0, 0, 0, 100, 19, 1, 0)).build();
		ParticleSystem.init((byte) 125, particles);
		Canvas canvas = new Canvas();
		canvas.setSize(8, 8);
		toolkit = Canvas2D.create(0, (byte) 0, canvas, 0, null, null);
		// The constructor argument picks the emitter type: 0 here, and 1 for the level test.
		BoneSegment triangle = new BoneSegment(0);
		triangle.x1 = 100;
		triangle.z2 = 100;
		bones = new BoneSegment[] { triangle };
	}

	@After
	public void restore() {
		CacheTrimmer.emitterTypes = saved;
	}

	/**
	 * Slots of particles that have been dropped are null, so only the filled slots count as live.
	 */
	private static int live(ParticleSystem system) {
		int count = 0;
		for (Particle particle : system.particles) {
			if (particle != null)
				count++;
		}
		return count;
	}

	@Test
	public void emitsAtItsRateAgesAndDropsItsParticles() {
		ParticleSystem system = ParticleSystem.acquire(0, true);
		system.refresh(toolkit, 0, bones, null, false);
		// tick returns true while the system is still in use, and false once it has gone back to
		// the pool.
		assertTrue(system.tick(toolkit, 10));
		// 10 ms at one particle a millisecond; each has aged the 10 ms.
		assertEquals(10, live(system));
		for (Particle particle : system.particles) {
			if (particle != null)
				assertEquals(90, particle.life);
		}
		// Each refresh is given the previous tick's time, so the system keeps spawning. The ticks
		// at 20 to 200 are 19 more of 10 ms each.
		for (int time = 20; time <= 200; time += 10) {
			system.refresh(toolkit, time - 10, bones, null, false);
			assertTrue(system.tick(toolkit, time));
		}
		// A particle lives 100 ms: nine ticks' worth are alive at once.
		assertEquals(90, live(system));

		// Without a refresh the system stops spawning, and its particles run out.
		for (int time = 210; time <= 300; time += 10)
			system.tick(toolkit, time);
		// 100 ms of ticks without a refresh is the whole life of the last particles spawned.
		assertEquals(0, live(system));
		assertFalse(system.released);
		// The last refresh was at 190, so 941 is 751 ms later, just past the 750 ms limit.
		assertFalse(system.tick(toolkit, 200 - 10 + 751));
		assertTrue(system.released);

		// Taken from the pool again, it spawns anew.
		ParticleSystem again = ParticleSystem.acquire(1000, true);
		assertFalse(again.released);
		again.refresh(toolkit, 1000, bones, null, false);
		assertTrue(again.tick(toolkit, 1010));
		assertEquals(10, live(again));
	}

	/**
	 * A large triangle's normal is brought to unit length (32767) without overflowing, so the
	 * particles leave it along that direction.
	 */
	@Test
	public void aLargeTrianglesParticlesKeepUnitDirections() {
		// The edges (-180, 180, 0) and (-180, 0, 180) cross to (32400, 32400, 32400). The squared
		// length of that is about 3.1 billion, which is beyond int range.
		BoneSegment triangle = new BoneSegment(0);
		triangle.x0 = 180;
		triangle.y1 = 180;
		triangle.z2 = 180;
		ParticleSystem system = ParticleSystem.acquire(0, true);
		system.refresh(toolkit, 0, new BoneSegment[] { triangle }, null, false);
		system.tick(toolkit, 10);
		assertEquals(10, live(system));
		for (Particle particle : system.particles) {
			if (particle != null) {
				// Every direction component has to stay within the unit length of 32767.
				assertTrue(Math.abs(particle.directionX) <= 32767);
				assertTrue(Math.abs(particle.directionY) <= 32767);
				assertTrue(Math.abs(particle.directionZ) <= 32767);
			}
		}
	}

	/**
	 * The particle level is the one the preferences choose: the low preset draws no particles of
	 * a level 1 type, the high preset (with more than 95 MB for the VM) does.
	 */
	@Test
	public void theHighPresetDrawsParticlesTheLowPresetDoesNot() throws Exception {
		String home = System.getProperty("user.home");
		// user.home points at the temporary folder, so readSettings uses a preferences.dat there;
		// the finally block restores it.
		System.setProperty("user.home", folder.getRoot().getPath());
		try {
			// The last argument, 0, is the toolkit argument.
			client.readSettings(new String[] { "localhost", "43595", "localhost", "43594", "1", "0", "0" });
			ClientPreferences preferences = (ClientPreferences) GameSettings.preferences;
			BoneSegment[] levelOne = { new BoneSegment(1) };
			levelOne[0].x1 = 100;
			levelOne[0].z2 = 100;
			// The preferences are global, so the preset applies to systems acquired after it.
			preferences.applyLowPreset((byte) 47);
			ParticleSystem low = ParticleSystem.acquire(0, true);
			low.refresh(toolkit, 0, levelOne, null, false);
			low.tick(toolkit, 10);
			assertEquals(0, live(low));
			// The high preset's particle level depends on this memory size, so the check comes
			// before it is applied.
			assertTrue(SystemInfo.maxMemory > 95);
			preferences.applyHighPreset(2);
			ParticleSystem high = ParticleSystem.acquire(0, true);
			high.refresh(toolkit, 0, levelOne, null, false);
			high.tick(toolkit, 10);
			assertEquals(10, live(high));
			// This puts the shared preferences back on the low preset for later tests.
			preferences.applyLowPreset((byte) 47);
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
