class GraphicDecoder {
	/**
	 * Makes a graphic definition of the stored data. The data is kept whole.
	 */
	static final GraphicDefinition decode(int check, byte[] data) {
		GraphicDefinition graphic = new GraphicDefinition();
		graphic.data = data;
		return graphic;
	}
}
