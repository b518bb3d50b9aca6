/**
 * Key of one cached item sprite: every field that changes how the sprite is drawn.
 */
final class SpriteKeyHolder implements CacheKey {
	int canvasId;
	int stackSize;
	int itemId;
	int extra;
	int modelVariant;
	boolean hasAnimatedModel;
	int shade;

	SpriteKeyHolder() {
	}

	@Override
	public final long hash(byte check) {
		// Folds the six int fields in one by one, multiplying by 31 each time, then doubles the
		// result and adds the flag bit; for example, itemId 1, every other field 0 and the flag
		// false gives 31^5 × 2 = 57258302.
		long hash = itemId;
		hash = hash * 31L + stackSize;
		hash = hash * 31L + extra;
		hash = hash * 31L + modelVariant;
		hash = hash * 31L + shade;
		hash = hash * 31L + canvasId;
		hash = hash * 2L + (hasAnimatedModel ? 1 : 0);
		return hash;
	}

	@Override
	public final boolean matches(CacheKey other, int check) {
		// Compares the same seven fields that hash reads, so keys that match always hash alike.
		if (!(other instanceof SpriteKeyHolder))
			return false;
		SpriteKeyHolder key = (SpriteKeyHolder) other;
		return key.canvasId == canvasId && key.stackSize == stackSize && key.itemId == itemId && key.extra == extra
				&& key.modelVariant == modelVariant && key.hasAnimatedModel == hasAnimatedModel && key.shade == shade;
	}
}
