class QuickChatPhraseList {
	private int language;
	private Js5 menuArchive;
	private Js5 phraseArchive;
	private QuickChatPhraseHandler handler;

	/**
	 * Only stores its inputs; no phrase is decoded here.
	 */
	QuickChatPhraseList(int language, Js5 menuArchive, Js5 phraseArchive, QuickChatPhraseHandler handler) {
		this.language = language;
		this.menuArchive = menuArchive;
		this.phraseArchive = phraseArchive;
		this.handler = handler;
	}

	/**
	 * Drops the decoded quick chat phrases. This list decodes none, so there is nothing to drop.
	 */
	final void clearQuickChat(int check) {
	}
}
