/**
 * Holds one shared quick chat archive and the shared quick chat phrase list.
 */
class QuickChatPhrases {
	static Js5 archive0;
	static QuickChatPhraseList phraseList;
}
