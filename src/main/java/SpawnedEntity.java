/**
 * One queued positional emitter for a loc, NPC or player. Coordinates are stored shifted left by
 * 9.
 */
final class SpawnedEntity extends CacheNode {
	static LayerList npcQueue = new LayerList();

	int tileX;
	int tileY;
	int typeId;
	int lastX;
	int offsetX;
	int heightOffset;
	int rotation;
	boolean solid;
	boolean showName;
	int modelId;
	int sizeHeight;
	int sizeWidth;
	int[] sequenceIds;
	int sequenceIndex;
	boolean animated;
	LocType locType;
	NPC npc;
	PlayerEntity player;

	SpawnedEntity() {
	}

	/**
	 * Re-reads the loc type through its variable transform. A null transform clears the derived
	 * fields and leaves modelId -1.
	 */
	final void refreshLocModel(int seed) {
		if (locType == null)
			return;
		LocType def = locType.transform(-108, Vars.varProvider);
		if (def != null) {
			heightOffset = def.heightOffset << 9;
			sizeHeight = def.sizeHeight;
			modelId = def.modelId;
			sizeWidth = def.sizeWidth;
			showName = def.showName;
			rotation = def.rotation;
		} else {
			rotation = 0;
			modelId = -1;
			sizeWidth = 0;
			showName = false;
			heightOffset = 0;
			sizeHeight = 0;
		}
	}
}
