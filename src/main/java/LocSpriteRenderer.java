/**
 * Draws the map scene sprite of a location onto the minimap.
 */
final class LocSpriteRenderer {
	/**
	 * The sprite of the location type's map scene, turned by the location's rotation when the map
	 * scene turns with it, is centred on the location's footprint of 4 pixels per tile. Nothing is
	 * drawn while the sprite is not loaded.
	 */
	static final void drawLocSprite(int check, Canvas2D canvas, int drawY, int drawX, int rotation, LocType locType) {
		CacheSpriteLoader mapScene = MapSceneTypes.mapSceneTypeList.load(locType.morphId, true);
		// A fileId of -1 means the map scene has no sprite, so nothing is drawn.
		if (mapScene.fileId == -1)
			return;
		Sprite sprite = mapScene.getCachedSprite(false, canvas, false, mapScene.flagSet ? rotation : 0);
		if (sprite == null)
			return;
		int width = locType.sizeX;
		int length = locType.sizeY;
		// Odd rotations turn the footprint, so its width and length swap.
		if ((rotation & 1) == 1) {
			width = locType.sizeY;
			length = locType.sizeX;
		}
		// Centres the sprite on the footprint: 2 tiles is 8 pixels, so a 6-pixel-wide sprite
		// starts 1 pixel in.
		sprite.draw(drawX + (4 * width - sprite.AA()) / 2, drawY + (4 * length - sprite.a()) / 2);
	}
}
