class ScriptHolderA {
	static ClientScript script;
}
