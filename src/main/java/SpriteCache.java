/**
 * The named sprite sets, built for one toolkit. sprites[i] holds the set of group ids()[i], or
 * null when its group is missing. The hitmarks, the default health bar and the default timer bar
 * are also kept where the entity overlays read them (HitmarkSprites.sprites,
 * ResourceStore.defaultHealthBar, BarSprites.hitmarkSprites).
 */
final class SpriteCache {
	static Sprite[][] sprites;
	static int loadCount;

	/**
	 * The group ids of the named sprite sets, as HorizontalGradientTextureOp.loadSpriteIndices
	 * looks them up at start-up (-1 for a set the archive lacks): hitmarks, hitbar_default,
	 * timerbar_default, headicons_pk, headicons_prayer, hint_headicons, hint_mapmarkers, mapflag,
	 * cross, mapdots, scrollbar, name_icons, floorshadows, compass, otherlevel, hint_mapedge.
	 */
	static final int[] ids() {
		// load reads positions 0, 1, 2, 5, 6 and 15 by index, so keep this order.
		return new int[] { HitmarkHolder.pendingCount, DummyInputStream.hitbarDefaultId, ConfigTable.timerbarDefaultId, PkIconHolder.headiconsPkId, ZoneLocPlacer.pendingLimit, HintIconHolder.tickOffset, MapMarkerHolder.spareCalls, MapFlagHolder.stateCount, CameraBaseStep.crossId, MapDotHolder.resetMarker, ScrollbarHolder.spareSlot, LoginButtons.nameIconsId, Globals.floorShadowsId, ModelSpecTable.compassId, OtherLevelHolder.pendingCode, MapEdgeHolder.ticks };
	}

	static final void load(Canvas2D toolkit, Js5 archive, int check) {
		loadCount++;
		int[] ids = ids();
		// A new array each load; earlier sets are not changed.
		Sprite[][] loaded = new Sprite[ids.length][];
		for (int i = 0; i < ids.length; i++) {
			// A set the archive lacks stays null.
			if (ids[i] == -1)
				continue;
			FontGlyphs[] glyphs = FontGlyphs.loadAll(archive, ids[i]);
			if (glyphs == null)
				continue;
			loaded[i] = new Sprite[glyphs.length];
			for (int j = 0; j < glyphs.length; j++)
				loaded[i][j] = toolkit.createSpriteFromPixels(glyphs[j], true);
		}
		// Published only once every set is built, so readers never see a partial array.
		sprites = loaded;
		// The hint sets: the arrows over NPCs, players and tiles, and the minimap's markers and
		// edge arrows.
		MenuSettings.labelSprites = loaded[5];
		MenuSettings.markerSprites = loaded[6];
		ActionFlags.arrowSprites = loaded[15];
		HitmarkSprites.sprites = loaded[0];
		ResourceStore.defaultHealthBar = loaded[1];
		BarSprites.hitmarkSprites = loaded[2];
	}
}
