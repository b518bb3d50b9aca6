/**
 * Produces a piecewise linear curve, sample by sample, from up to 255 read points. Each point is a
 * time given as a fraction of 65536 of the total length plus a 16-bit level. After reset,
 * nextValue is called once per sample with the total sample count and walks the points, holding
 * the level in 15-bit fixed point. Without read, the default curve rises linearly from 0 to 65535.
 */
final class SynthEnvelope {
	int mode;
	int startTime;
	int endTime;
	private int[] times;
	private int pointCount;
	private int[] levels;
	private int slope;
	private int elapsed;
	private int currentLevel;
	private int segmentEnd;
	private int segmentIndex;

	final void readPoints(Packet stream) {
		this.pointCount = stream.readUByte(-109);
		this.times = new int[this.pointCount];
		this.levels = new int[this.pointCount];

		for (int i = 0; i < this.pointCount; ++i) {
			this.times[i] = stream.readUShort((byte) -72);
			this.levels[i] = stream.readUShort((byte) -99);
		}

	}

	final int nextValue(int sampleCount) {
		if (this.elapsed >= this.segmentEnd) {
			this.currentLevel = this.levels[this.segmentIndex++] << 15;
			if (this.segmentIndex >= this.pointCount) {
				this.segmentIndex = this.pointCount - 1;
			}

			this.segmentEnd = (int) ((double) this.times[this.segmentIndex] / 65536.0D * (double) sampleCount);
			if (this.segmentEnd > this.elapsed) {
				// Levels are at most 65535, so shifted by 15 they stay under Integer.MAX_VALUE.
				// With the default points and 1000 samples, segmentEnd is 999 and slope is
				// 2147450880 / 999 = 2149600.
				this.slope = ((this.levels[this.segmentIndex] << 15) - this.currentLevel) / (this.segmentEnd - this.elapsed);
			}
		}

		this.currentLevel += this.slope;
		++this.elapsed;
		// Returns the level from before this step, so the first sample of a segment is exactly the
		// point's level.
		return this.currentLevel - this.slope >> 15;
	}

	final void read(Packet stream) {
		this.mode = stream.readUByte(112);
		this.startTime = stream.readInt(false);
		this.endTime = stream.readInt(false);
		this.readPoints(stream);
	}

	final void reset() {
		this.segmentEnd = 0;
		this.segmentIndex = 0;
		this.slope = 0;
		this.currentLevel = 0;
		this.elapsed = 0;
	}

	public SynthEnvelope() {
		this.pointCount = 2;
		this.times = new int[2];
		this.levels = new int[2];
		this.times[0] = 0;
		this.times[1] = 65535;
		this.levels[0] = 0;
		this.levels[1] = 65535;
	}
}
