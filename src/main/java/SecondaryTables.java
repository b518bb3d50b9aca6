/**
 * Holds shared ScaleTable and Sprite arrays, both null until something assigns them.
 */
class SecondaryTables {
	static ScaleTable[] scaleTables;
	static Sprite[] sprites;
}
