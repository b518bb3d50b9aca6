/**
 * Group ids of the named sprite sets in the sprite archive, looked up once at start-up. ids[i]
 * belongs to NAMES[i], or is -1 when the archive has no such group.
 */
final class SpriteIndices {
	static final String[] NAMES = { "hitmarks", "hitbar_default", "timerbar_default", "headicons_pk", "headicons_prayer", "hint_headicons", "hint_mapmarkers", "mapflag", "cross", "mapdots", "scrollbar", "name_icons", "floorshadows", "compass", "otherlevel", "hint_mapedge" };
	static int[] ids;
	static int loadCount;

	static final void loadSpriteIndices(Js5 archive, int check) {
		loadCount++;
		int[] found = new int[NAMES.length];
		for (int i = 0; i < NAMES.length; i++)
			found[i] = archive.getGroupId(2, NAMES[i]);
		ids = found;
	}
}
