class ScriptHolderD {
	static ClientScript script;
}
