/**
 * A node holding a level, cycle, tick count, slot and target object; its static signlink starts as
 * null and clearStatics sets it to null again.
 */
final class SignalEffectNode extends EffectNode {

	int level;
	static SignLink signlink;
	int cycle;
	static boolean enabled;
	int ticks;
	int slot;
	MovingSceneObject target;

	public static void clearStatics(int check) {
		if(check > -79) {
			signlink = null;
		}
		SignalEffectNode.signlink = null;
	}

	static {
		enabled = true;
		SignalEffectNode.signlink = null;
	}
}
