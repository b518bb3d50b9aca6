/*
 * Forwards each device operation of the output to a SoundOutput service taken from a SignLink,
 * tagging every call with this instance's driverId. driver is static, so constructing another
 * instance replaces it for all instances.
 */
import java.awt.Component;

final class DriverAudioOutput extends AudioOutput {
	private static SoundOutput driver = null;
	private int driverId;

	public static void releaseDriver() {
		driver = null;
	}

	@Override
	final void writeSamples() {
		driver.write(this.driverId, this.samples);
	}

	@Override
	final int getAvailableSamples() {
		return driver.getAvailable(65535, this.driverId);
	}

	@Override
	final void init(Component dummy) throws Exception {
		driver.open(AudioConfig.sampleRate, 2, dummy, StereoConfig.stereo);
	}

	@Override
	final void close() {
		driver.release(this.driverId, false);
	}

	@Override
	final void flush() {
		driver.stop2(0, this.driverId);
	}

	@Override
	final void openLine(int bufferSize) throws Exception {
		// Sizes above 32768 are rejected; tick treats the exception like any device failure and
		// closes the line, then retries after 2000.
		if (bufferSize > 32768) {
			throw new IllegalArgumentException();
		}
		driver.allocate((byte) 126, driverId, bufferSize);
	}

	DriverAudioOutput(SignLink signlink, int id) {
		driver = (SoundOutput) signlink.getService((byte) -7);
		this.driverId = id;
	}
}
