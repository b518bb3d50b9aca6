final class StreamCodec_Holder {

	// The codec of the open game connection, or null while there is none.
	static StreamCodec streamCodec;
}
