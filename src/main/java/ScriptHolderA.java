/**
 * Holds one shared ScriptNode, kept apart from those of ScriptHolderB to D.
 */
class ScriptHolderA {
	static ScriptNode script;
}
