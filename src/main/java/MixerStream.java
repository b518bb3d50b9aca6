/**
 * Mixes a list of streams: each is added to the output in turn, and a sample stream that has
 * finished is dropped from the list.
 */
final class MixerStream extends AudioStream {
	private NodeList streams = new NodeList();

	/**
	 * Synchronized like generateSamples and skipSamples, so a stream is never added while another
	 * thread walks the list; it joins at the end and is first mixed on the next call.
	 */
	final synchronized void addStream(AudioStream stream) {
		streams.addLast(stream, (byte) 0);
	}

	final synchronized void removeStream(AudioStream stream) {
		stream.unlink(1);
	}

	@Override
	final AudioStream peekNextSource() {
		return (AudioStream) streams.getFirst((byte) -25);
	}

	@Override
	final AudioStream pollNextSource() {
		return (AudioStream) streams.getNext(0);
	}

	@Override
	final int getPosition() {
		return 0;
	}

	@Override
	final synchronized void generateSamples(int[] buffer, int offset, int length) {
		for (AudioStream stream = (AudioStream) streams.getFirst((byte) -25); stream != null; stream = (AudioStream) streams.getNext(0)) {
			stream.generateSamples(buffer, offset, length);
			// A finished sample stream is unlinked right after its turn, so later calls no longer
			// reach it.
			dropFinished(stream);
		}
	}

	@Override
	final synchronized void skipSamples(int length) {
		// Skipping drops finished streams as well, so the list stays the same as if the samples
		// had been generated.
		for (AudioStream stream = (AudioStream) streams.getFirst((byte) -25); stream != null; stream = (AudioStream) streams.getNext(0)) {
			stream.skipSamples(length);
			dropFinished(stream);
		}
	}

	/**
	 * Only a SampleStream is dropped here; any other stream stays until removeStream takes it out.
	 */
	private static final void dropFinished(AudioStream stream) {
		if (stream instanceof SampleStream && ((SampleStream) stream).isFinished())
			stream.unlink(1);
	}
}
