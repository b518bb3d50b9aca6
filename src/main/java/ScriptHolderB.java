/**
 * Holds one shared ScriptNode, kept apart from those of ScriptHolderA, C and D.
 */
class ScriptHolderB {
	static ScriptNode script;
}
