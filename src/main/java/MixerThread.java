/**
 * Ticks the two audio outputs until asked to stop; running is true while the loop runs.
 */
final class MixerThread implements Runnable {
	AudioOutput[] outputs = new AudioOutput[2];
	/**
	 * Volatile so a stop set from another thread is seen on the next pass.
	 */
	volatile boolean stopping;
	volatile boolean running;

	@Override
	public final void run() {
		running = true;
		try {
			while (!stopping) {
				for (int i = 0; i < 2; i++) {
					AudioOutput output = outputs[i];
					if (output != null)
						output.tick(56);
				}
				IntegerNode.sleep(125, 10L);
			}
		} finally {
			// In finally so running drops to false even when a tick throws.
			running = false;
		}
	}
}
