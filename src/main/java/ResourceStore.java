/**
 * Holds the default health bar sprites (the set "hitbar_default"): 0 the empty bar, 1 and 2 the
 * full one.
 */
class ResourceStore {
	static Sprite[] defaultHealthBar;
}
