/**
 * The prayer head icon sprites, indexed by prayer icon id.
 */
class HeadIconRegistry {
	static Sprite[] headicons_prayer;
}
