/**
 * Holds the NPC definition cache built from config archive 18 (named for loc types where it is
 * cleared, but it decodes NPC definitions).
 */
final class LocData {
	/**
	 * Despite the name, this cache holds NPC definitions decoded from config archive 18.
	 */
	static DefinitionCache locTypeList;
}
