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
	static LocalizedText inventoryOptionLabel;
	static LocalizedText groundOptionLabel;
	static LocalizedText membersObjectText;
	static LocalizedText loadingText;
}
