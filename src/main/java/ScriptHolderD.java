/**
 * Holds one shared ScriptNode, kept apart from those of ScriptHolderA to C.
 */
class ScriptHolderD {
	static ScriptNode script;
}
