/*
 * Builds small Js5 archives in memory with TestJs5, each holding one or a few encoded records at a
 * given group and file. Each archive goes to a definition loader or type list, and the test checks
 * the decoded fields. Several tests also check caching, by asserting that a second lookup returns
 * the same instance. The font and billboard tests also check that a missing file or an unsupported
 * kind yields null.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Each loader asked for a definition reads its record from a Js5 archive built in memory and
 * decodes it, with the check values that the program's callers pass.
 */
public class DefinitionLoadersTest {

	@Test
	public void itemLoaderLinksCertificatesAndStripsMembersItemsOnFreeWorlds() {
		// The asserts below show that file 2 is the noted form: it takes its name and value from
		// file 1 and its model from file 3, and is stackable.
		Js5 archive = new TestJs5()
				.add(0, 1, TestJs5.data(2, "Sword", 10, 0, 0, 0, 100, 11, 12, 0))
				.add(0, 2, TestJs5.data(19, 0, 1, 20, 0, 3, 0))
				.add(0, 3, TestJs5.data(1, 0, 77, 0))
				.add(0, 4, TestJs5.data(2, "Shield", 21, 0, 5, 0))
				.add(0, 5, TestJs5.data(2, "Ghost", 0)).build();
		// The third constructor argument is true here and false for the free-world loader. It is
		// the only difference between them, and it decides whether item 1 keeps its members
		// fields.
		ItemDefinition note = new ItemDefinitionLoader(null, 0, true, null, archive, null).getItemDefinition(2, -75);
		assertEquals("Sword", note.name);
		assertEquals(100, note.value);
		assertEquals(77, note.modelId);
		assertTrue(note.stackable);

		// On a free world, item 1's value drops from 100 to 0 and it stops being tradeable.
		ItemDefinition free = new ItemDefinitionLoader(null, 0, false, null, archive, null).getItemDefinition(1, -75);
		assertEquals(0, free.value);
		assertFalse(free.tradeable);
		assertEquals("Members object", free.membersObjectText);

		// A link to its placeholder (21) without a placeholder template (22) leaves the item as it is.
		assertEquals("Shield", new ItemDefinitionLoader(null, 0, true, null, archive, null).getItemDefinition(4, -75).name);
	}

	@Test
	public void npcLoaderReadsGroupIdOver128AndCachesTheDefinition() {
		// NPC 130 is file 2 of group 1.
		Js5 archive = new TestJs5().add(1, 2, TestJs5.data(2, "Guard", 3, 2, 0)).build();
		// One cache serves both lookups below, and the second must return the very object from the
		// first rather than a fresh decode.
		DefinitionCache npcs = new DefinitionCache(null, 0, true, archive, null);
		// 130 = 1 * 128 + 2, so this id selects group 1, file 2.
		NpcDefinition guard = npcs.getDefinition(130, (byte) -71);
		assertEquals("Guard", guard.name);
		assertEquals(2, guard.size);
		assertFalse(guard.pickable);
		assertSame(guard, npcs.getDefinition(130, (byte) -71));
	}

	@Test
	public void sequenceLoaderJoinsFrameIdHalvesAndDefaultsClipTypeFromTheFilter() {
		// Two frames: durations 4 and 5, low ids 10 and 11, high ids 1; then a filter on type 7.
		Js5 archive = new TestJs5().add(0, 5, TestJs5.data(1, 0, 2, 0, 4, 0, 5, 0, 10, 0, 11, 0, 1, 0, 1, 3, 1, 7, 0)).build();
		LocationDefinition sequence = new ResourceCache(null, 0, archive, null, null).loadEntry(5, 31696);
		// Each id joins a high half shifted up 16 bits with a low half: (1 << 16) | 10 = 65546 and
		// (1 << 16) | 11 = 65547.
		assertArrayEquals(new int[] { 65546, 65547 }, sequence.modelIds);
		assertArrayEquals(new int[] { 4, 5 }, sequence.modelTypes);
		assertTrue(sequence.typeFilter[7]);
		// The record sets no clip type, so this 2 is the default chosen because a filter is
		// present.
		assertEquals(2, sequence.clipType);
	}

	@Test
	public void spotAnimationTypeSkipsPayloadlessOpcodes() {
		// Opcode 9 has no payload, so the animation id after it still reads right.
		Js5 archive = new TestJs5().add(1, 4, TestJs5.data(1, 0, 42, 9, 2, 1, 0, 0)).build();
		// 260 = 1 * 256 + 4 addresses group 1, file 4, and the full id is kept as the cache key.
		LocModelBuilder spot = new SpotTypeList(null, 0, archive, null).getSpotAnim(260, 0);
		assertEquals(256, spot.animationId);
		assertEquals(260, spot.cacheKey);
	}

	@Test
	public void kitLoaderReadsBodyAndHeadModelsFromGroupThree() {
		Js5 archive = new TestJs5().add(3, 6, TestJs5.data(1, 2, 0, 100, 0, 101, 2, 1, 0, 200, 0)).build();
		SpotAnimation kit = new SpotAnimationLoader(null, 0, archive, null).getSpotAnimation((byte) -124, 6);
		assertArrayEquals(new int[] { 100, 101 }, kit.modelIds);
		assertArrayEquals(new int[] { 200 }, kit.headModelIds);
	}

	@Test
	public void fontMetricsMeasureTextSkippingTags() {
		// Layout as load reads it: two leading ints, then an advance for each character code at
		// index code + 2, then five trailing ints, of which 258 is the line height and 261 and 262
		// the ascent and descent.
		int[] font = new int[2 + 256 + 5];
		font['A' + 2] = 200;
		font['B' + 2] = 7;
		font[258] = 14;
		font[261] = 11;
		font[262] = 3;
		Object[] parts = new Object[font.length];
		for (int i = 0; i < font.length; i++)
			parts[i] = font[i];
		Js5 archive = new TestJs5().add(9, 0, TestJs5.data(parts)).build();
		RtFontMetrics metrics = RtFontMetrics.load(22121, 0, archive, 9);
		assertEquals(200, metrics.getGlyphAdvance('A', 56));
		// The colour tag adds no width, so only 'A' (200) and 'B' (7) count, giving 207.
		assertEquals(207, metrics.measureText("A<col=ff0000>B", 105));
		assertEquals(14, metrics.lineHeight);
		assertEquals(11, metrics.ascent);
		assertEquals(3, metrics.descent);
		// Group 9 holds only file 0, so asking for file 1 yields null.
		assertNull(RtFontMetrics.load(22121, 1, archive, 9));
	}

	@Test
	public void mapSceneSpriteTypeReadsItsSpriteFile() {
		Js5 archive = new TestJs5().add(34, 8, TestJs5.data(1, 1, 44, 2, 1, 0, 2, 3, 0)).build();
		CacheSpriteLoader type = new MapSceneTypeList(null, 0, archive, null).load(8, true);
		assertEquals(300, type.fileId);
		assertEquals(65538, type.value24);
		assertTrue(type.flagSet);
	}

	@Test
	public void charMapsOfTheSecondaryArchiveAreMovedIntoTheSecondaryRange() {
		Js5 primary = new TestJs5().add(0, 1, TestJs5.data(1, "map", 3, 1, 0, 7, (int) 'b', 0)).build();
		Js5 secondary = new TestJs5().add(0, 1, TestJs5.data(2, 1, 0, 5, (int) 'a', 0)).build();
		// Maps from the secondary archive are reached by adding 32768 to their id.
		CharMapTypeList charMaps = new CharMapTypeList(0, primary, secondary);
		CharMapDefinition first = charMaps.getDefinition(1, (byte) -65);
		assertEquals("map", first.name);
		assertEquals(7, first.indexOfPrimaryChar('b', 77));
		// 32769 = 32768 + 1, which is file 1 of the secondary archive.
		CharMapDefinition second = charMaps.getDefinition(32769, (byte) -65);
		// Indexes from a secondary map are shifted by the same 32768, so index 5 reads back as
		// 32773. A character absent from the map gives -1.
		assertEquals(32773, second.indexOfAltChar('a', 0));
		assertEquals(-1, second.indexOfAltChar('b', 0));
	}

	@Test
	public void spritePlacementDefinitionsLoadOnlyForKindThreeAndStayCached() {
		// load stores the archive statically and loadDefinition reads from it afterwards, so this
		// call must come first.
		BillboardLoader.load(28817, new TestJs5().add(0, 12, TestJs5.data(1, 0, 9, 2, 0, 16, 0, 8, 4, 0)).build());
		BitmapIds placement = BillboardDefinitionLoader.loadDefinition(12, 3);
		assertEquals(9, placement.spriteId);
		assertEquals(16, placement.width);
		assertEquals(8, placement.height);
		assertTrue(placement.mirrored);
		assertSame(placement, BillboardDefinitionLoader.loadDefinition(12, 3));
		// Kind 2 returns null even though record 12 exists and is cached under kind 3.
		assertNull(BillboardDefinitionLoader.loadDefinition(12, 2));
	}
}
