/**
 * The hint labels shown above NPCs and players.
 */
final class LabelList {
	static LabelRenderer[] labels = new LabelRenderer[4];
}
