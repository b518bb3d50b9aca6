import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A loc type's area sound (opcode 17, its range opcode 10 and volume opcode 15), apart from its
 * model (opcode 1), is queued as SceneMapLoader queues it when the loc is placed: an
 * EntityAttachment on the loc queue whose box is the loc's footprint, turned by its orientation.
 */
public class LocAreaSoundTest {
	@Test
	public void aPlacedLocsAreaSoundIsQueuedWithItsFootprintAsItsBox() {
		// Type 1: model 9, size 2 by 1, range 3 tiles, volume 200, sound effect 5. Type 2: the
		// model only.
		TestJs5 files = new TestJs5().add(0, 1, TestJs5.data(1, 0, 9, 2, 2, 10, 3, 15, 0, 200, 17, 0, 5, 0)).add(0, 2, TestJs5.data(1, 0, 9, 0));
		NpcTypeList list = new NpcTypeList(null, 0, false, files.build(), null);
		LocType type = list.list(1, false);
		// Type 2 has no opcode 17, so it has no area sound.
		assertFalse(list.list(2, false).hasAmbientSound(true));
		assertTrue(type.hasAmbientSound(true));
		// Orientation 1 is a quarter turn: the box is 1 tile along x and 2 along z.
		SpawnManager.queueSpawn((byte) -95, null, 1, type, 10, 0, null, 20);
		EntityAttachment sound = null;
		// The queue is static and may hold other nodes, so the walk keeps the last one: the one
		// just queued.
		for (EntityAttachment node = (EntityAttachment) LocSoundQueue.locQueue.first((byte) -25); node != null; node = (EntityAttachment) LocSoundQueue.locQueue.next(0))
			sound = node;
		// Taken off the shared queue so it does not outlive the test.
		sound.unlink(1);
		// Coordinates are tile << 9 (512 per tile): x spans 10 to 11 and z spans 20 to 22 after
		// the quarter turn. sizeWidth holds the volume.
		assertEquals(5, sound.modelId);
		assertEquals(10 << 9, sound.typeId);
		assertEquals(11 << 9, sound.tileX);
		assertEquals(20 << 9, sound.lastX);
		assertEquals(22 << 9, sound.offsetX);
		assertEquals(3 << 9, sound.heightOffset);
		assertEquals(200, sound.sizeWidth);
	}
}
