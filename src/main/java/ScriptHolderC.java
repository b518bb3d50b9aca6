/**
 * Holds one shared ScriptNode, kept apart from those of ScriptHolderA, B and D.
 */
class ScriptHolderC {
	static ScriptNode script;
}
