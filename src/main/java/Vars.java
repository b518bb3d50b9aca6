/**
 * varProvider starts as a VarState, the client's own values.
 */
final class Vars {

	// Gives the current var values to definitions that transform by a var.
	static VarProvider varProvider = new VarState();
}
