/**
 * One of the fixed collision types (see GpuSprite.mapTextureType), and the labels of the player
 * menu: the option on oneself, and the skill, level and attack labels.
 */
final class MapTypeA {
	static CollisionA collisionTypeA = new CollisionA();
	static LocalizedText selfLabel = new LocalizedText("Self");
	static LocalizedText skillLabel = new LocalizedText("skill: ");
	static LocalizedText levelLabel = new LocalizedText("level: ");
	static LocalizedText altLevelLabel = new LocalizedText("rating: ");
	static LocalizedText attackLabel = new LocalizedText("Attack");
}
