/**
 * Texts of the ignore list, item options and loading messages. The first-commit code carries
 * none of their texts.
 */
class InputPoller {
	static LocalizedText ignoreListFullText;
	static LocalizedText alreadyIgnoredPrefix;
	static LocalizedText alreadyIgnoredSuffix;
	static LocalizedText alreadyIgnoredEnd;
	static LocalizedText cannotIgnoreSelf;
	// The default item options and the members-item label: ItemDefinitionLoader reads them when
	// it is made, so they must be here from the start.
	static LocalizedText inventoryOptionLabel = new LocalizedText("Drop");
	static LocalizedText groundOptionLabel = new LocalizedText("Take");
	static LocalizedText membersObjectText = new LocalizedText("Members object");
	static LocalizedText loadingText;

	/**
	 * Clears what the interfaces drew this frame at the emptied index; the build keeps no such
	 * per-frame state yet, so there is nothing to clear.
	 */
	static final void reset(boolean check) {
	}
}
