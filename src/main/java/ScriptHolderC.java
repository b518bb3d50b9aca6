class ScriptHolderC {
	static ClientScript script;
}
