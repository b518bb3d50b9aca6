class ScriptHolderB {
	static ClientScript script;
}
