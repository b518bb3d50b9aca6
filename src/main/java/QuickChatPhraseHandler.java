/**
 * A handler with no state, which QuickChatPhraseList's constructor takes and keeps in a field.
 */
class QuickChatPhraseHandler {
	QuickChatPhraseHandler() {
	}
}
