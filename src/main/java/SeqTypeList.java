class SeqTypeList {
	private ClientContext game;
	private int language;
	private Js5 seqArchive;
	private Js5 frameArchive;
	private Js5 baseArchive;

	SeqTypeList(ClientContext game, int language, Js5 seqArchive, Js5 frameArchive, Js5 baseArchive) {
		this.game = game;
		this.language = language;
		this.seqArchive = seqArchive;
		this.frameArchive = frameArchive;
		this.baseArchive = baseArchive;
	}
}
