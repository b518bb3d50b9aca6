/**
 * One of the fixed collision types (see GpuSprite.mapTextureType), and the labels of the player
 * menu: the target entry on oneself, the skill and combat level shown after a player's name (the
 * other level label in the other game), the attack option's text that player options are
 * compared with, and the examine entry's label of NPCs, locations and ground items.
 */
final class MapTypeA {
	static CollisionA collisionTypeA = new CollisionA();
	static LocalizedText selfLabel = new LocalizedText("self");
	/**
	 * The trailing space separates these labels from the text that follows them.
	 */
	static LocalizedText skillLabel = new LocalizedText("skill ");
	static LocalizedText levelLabel = new LocalizedText("level ");
	static LocalizedText altLevelLabel = new LocalizedText("combat level ");
	static LocalizedText attackLabel = new LocalizedText("attack");
	static LocalizedText examineLabel = new LocalizedText("Examine");
}
