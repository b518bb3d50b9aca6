/*
 * Keeps an audio device fed on a clock. tick() measures how far the clock has run past lastTime
 * and skips source samples for time already lost. It then grows the line size held in volume
 * toward a target queue depth and fills the queue in 256-sample blocks via mixSamples and
 * writeSamples. Subclasses supply the device operations (openLine, close, flush,
 * getAvailableSamples, writeSamples, init); the base versions only bump counters. A failing device
 * call closes the line and sets retryTime, and tick reopens the line once that time passes.
 */
import java.awt.Component;

class AudioOutput {
	static int flushCount = 0;
	static int refreshCount = 0;
	static int availableCount = 0;
	static int openCount = 0;
	static int insertCount = 0;
	static int initCount = 0;
	static int closeCount = 0;
	static int drainCount = 0;
	static int tickCount = 0;
	static int writeCount = 0;
	static int consumeCount = 0;
	static int releaseCount = 0;
	static int setSourceCount = 0;
	/**
	 * Cap on the summed getPosition values handled in one mixSamples pass; reaching it stops the
	 * pass.
	 */
	private int maxSamples = 32;
	private AudioStream source;
	int[] samples;
	/**
	 * Passed to openLine as the line size and grown by tick up to 16384; the base
	 * getAvailableSamples returns it unchanged.
	 */
	int volume;
	int baseVolume;
	private int volumeOffset;
	private int lastVolumeDelta = 0;
	private AudioStream[] sourceTails;
	private AudioStream[] sourceHeads;
	private long lastTime;
	private int pendingSamples = 0;
	/**
	 * Samples left before mixSamples redistributes sources again; refilled by
	 * AudioConfig.sampleRate >> 4 each time it reaches zero or below.
	 */
	private int budget = 0;
	private boolean resumePending = true;
	private long lastCheck = 0L;
	private int volumeDelta = 0;
	private boolean closed = false;
	private long retryTime = 0L;

	int getAvailableSamples() throws Exception {
		++availableCount;
		return this.volume;
	}

	void writeSamples() throws Exception {
		++writeCount;
	}

	/**
	 * Charges amount against budget, never letting it go below zero, and lets the source skip the
	 * same number of samples so it keeps pace with real time.
	 */
	private final void consume(int amount, byte dummy) {
		++consumeCount;
		this.budget -= amount;
		if (this.budget < 0) {
			this.budget = 0;
		}
		int discarded = -61 % ((35 + dummy) / 55);
		if (this.source != null) {
			this.source.skipSamples(amount);
		}
	}

	final synchronized void setSource(byte value, AudioStream source) {
		this.source = source;
		if (value < 68) {
			this.consume(-27, (byte) -39);
		}
		++setSourceCount;
	}

	void openLine(int i) throws Exception {
		++openCount;
	}

	static final void refreshDisplay(byte i) {
		++refreshCount;
		if (!GameSettings.preferences.getSetting(0, ActiveToolkit.currentSlot) && StateCounter.unusedCount != StateHolder.stateValue) {
			CollisionB.loadRegions(CameraY.idleCount, false, 1, RegionCentre.spareCounter, 11);
		} else {
			int discarded = 105 % ((-57 - i) / 56);
			ColourOverlay.apply(GraphicsToolkit.graphics_toolkit, (byte) -92);
			if (StateHolder.stateValue != LocModelEntry.serial) {
				StateResetter.applyPreferences((byte) -46);
			}
		}
	}

	/**
	 * Zeroes sampleCount ints (twice that in stereo), then, once budget is spent, sorts streams
	 * into eight channel lists and processes them before the source writes its samples into
	 * buffer. Example: at a rate of 22050, budget gains 1378 per refill, so redistribution runs
	 * about every six 256-sample calls.
	 */
	private final void mixSamples(int[] buffer, int sampleCount) {
		int totalSamples = sampleCount;
		if (StereoConfig.stereo) {
			totalSamples <<= 1;
		}
		ArrayCopier.fill(buffer, 0, totalSamples);
		this.budget -= sampleCount;
		if (this.source != null && this.budget <= 0) {
			this.budget += AudioConfig.sampleRate >> 4;
			BitmapIds.activate(this.source, -75);
			this.insertSource(this.source.getVolume(), this.source, 21131);
			int sourcesMixed = 0;
			int j = 255;
			int level = 7;
			// Walks the channel lists level by level until every channel is drained or the mix limit is hit
			mixing: for (; j != 0; level--) {
				int channel = level;
				int threshold = 0;
				if (channel < 0) {
					channel &= 3;
					threshold = -(level >> 2);
				}
				// The mask keeps every fourth bit of j from the shifted position, so level 3
				// visits channel 3 and then channel 7, and threshold is one higher for channel 7.
				int k = j >>> channel & 286331153;
				for (/**/; k != 0; channel += 4) {
					if ((k & 1) != 0) {
						j &= ~(1 << channel);
						AudioStream previous = null;
						AudioStream current = this.sourceHeads[channel];
						while (current != null) {
							SoundLink link = current.link;
							// A stream whose link delay still exceeds threshold stays listed and
							// sets its channel bit again, so a later level with a higher threshold
							// revisits it.
							if (link != null && link.delay > threshold) {
								j |= 1 << channel;
								previous = current;
								current = current.next;
							} else {
								current.done = true;
								int pending = current.getPosition();
								sourcesMixed += pending;
								if (link != null) {
									link.delay += pending;
								}
								if (sourcesMixed >= this.maxSamples) {
									break mixing;
								}
								AudioStream childSource = current.peekNextSource();
								if (childSource != null) {
									int parentOffset = current.offset;
									for (/**/; childSource != null; childSource = current.pollNextSource()) {
										// A child inherits a scaled offset; a parent offset of 128
										// and a child volume of 200 give 100, which goes to
										// channel 3.
										this.insertSource(parentOffset * childSource.getVolume() >> 8, childSource, 21131);
									}
								}
								AudioStream next = current.next;
								current.next = null;
								if (previous == null) {
									this.sourceHeads[channel] = next;
								} else {
									previous.next = next;
								}
								if (next == null) {
									this.sourceTails[channel] = previous;
								}
								current = next;
							}
						}
					}
					k >>>= 4;
					threshold++;
				}
			}
			// Whatever the pass left listed, including streams skipped after an early break, is
			// dropped, and the next links are nulled so each pass starts from empty lists.
			for (int channel = 0; channel < 8; channel++) {
				AudioStream soundsource = this.sourceHeads[channel];
				this.sourceTails[channel] = null;
				this.sourceHeads[channel] = null;
				AudioStream nextSource;
				for (/**/; soundsource != null; soundsource = nextSource) {
					nextSource = soundsource.next;
					soundsource.next = null;
				}
			}
		}
		if (this.budget < 0) {
			this.budget = 0;
		}
		if (this.source != null) {
			this.source.generateSamples(buffer, 0, sampleCount);
		}
		this.lastTime = TileChecker.getTime(-87);
	}

	/**
	 * Detaches this output from the two mixer thread slots; if both slots end up empty, it asks
	 * the thread to stop and polls until it has stopped. closed then makes every later tick a
	 * no-op, and samples is dropped.
	 */
	final synchronized void release(int value) {
		if (MixerThreadHolder.mixerThread != null) {
			boolean flag = true;
			for (int i = 0; i < 2; i++) {
				if (this == MixerThreadHolder.mixerThread.outputs[i]) {
					MixerThreadHolder.mixerThread.outputs[i] = null;
				}
				if (MixerThreadHolder.mixerThread.outputs[i] != null) {
					flag = false;
				}
			}
			if (flag) {
				MixerThreadHolder.mixerThread.stopping = true;
				while (MixerThreadHolder.mixerThread.running) {
					IntegerNode.sleep(125, 50L);
				}
				MixerThreadHolder.mixerThread = null;
			}
		}
		++releaseCount;
		if (value != -3) {
			this.lastVolumeDelta = -35;
		}
		this.close();
		this.closed = true;
		this.samples = null;
	}

	void close() {
		++closeCount;
	}

	/**
	 * offset must lie in 0..255, because offset >> 5 indexes the eight-entry lists; for example,
	 * 100 maps to list 3. The stream is appended at the tail.
	 */
	private final void insertSource(int offset, AudioStream soundsource, int check) {
		++insertCount;
		int channelId = offset >> 5;
		AudioStream tail = this.sourceTails[channelId];
		if (tail == null) {
			this.sourceHeads[channelId] = soundsource;
		} else {
			tail.next = soundsource;
		}
		this.sourceTails[channelId] = soundsource;
		soundsource.offset = offset;
		if (check != 21131) {
			this.sourceHeads = null;
		}
	}

	void init(Component component) throws Exception {
		++initCount;
	}

	void flush() throws Exception {
		++flushCount;
	}

	public AudioOutput() {
		this.lastTime = TileChecker.getTime(-124);
		this.lastVolumeDelta = 0;
		this.sourceHeads = new AudioStream[8];
		this.sourceTails = new AudioStream[8];
		this.pendingSamples = 0;
		this.budget = 0;
		this.resumePending = true;
		this.lastCheck = 0L;
		this.volumeDelta = 0;
		this.retryTime = 0L;
	}

	final synchronized void tick(int volume) {
		++tickCount;
		if (!this.closed) {
			long l = TileChecker.getTime(-62);
			try {
				// Limits catch-up to 500000 units, so a long stall does not cause a huge skip.
				if (l > 500000L + this.lastTime) {
					this.lastTime = l - 500000L;
				}
				// Skips 256 samples per step while more than 5000 behind, each step advancing
				// lastTime by 256000 / sampleRate (11 at 22050). A zero rate throws here, and the
				// catch then resyncs lastTime.
				while (l > 5000L + this.lastTime) {
					this.consume(256, (byte) 21);
					this.lastTime += 256000 / AudioConfig.sampleRate;
				}
			} catch (Exception exception) {
				this.lastTime = l;
			}
			if (this.samples != null) {
				int discarded = -102 % ((volume + 4) / 59);
				try {
					if (this.retryTime != 0L) {
						if (this.retryTime > l) {
							return;
						}
						this.openLine(this.volume);
						this.retryTime = 0L;
						this.resumePending = true;
					}
					int available = this.getAvailableSamples();
					// volumeDelta keeps the largest drop in queued samples since the last write
					// seen in the current window.
					if (this.volumeDelta < -available + this.pendingSamples) {
						this.volumeDelta = this.pendingSamples - available;
					}
					int target = this.volumeOffset + this.baseVolume;
					// Keeps target + 256 within the 16384 line cap.
					if (256 + target > 16384) {
						target = 16128;
					}
					if (this.volume < 256 + target) {
						this.volume += 1024;
						if (this.volume > 16384) {
							this.volume = 16384;
						}
						this.close();
						this.openLine(this.volume);
						available = 0;
						this.resumePending = true;
						if (this.volume < target + 256) {
							target = this.volume - 256;
							this.volumeOffset = -this.baseVolume + target;
						}
					}
					// Tops the queue up in whole 256-sample blocks; with target 2816 and nothing
					// queued, that is eleven blocks.
					while (target > available) {
						this.mixSamples(this.samples, 256);
						this.writeSamples();
						available += 256;
					}
					if (this.lastCheck < l) {
						if (this.resumePending) {
							this.resumePending = false;
						} else {
							// Nothing drained in two consecutive windows, so the line is closed
							// and retried after 2000.
							if (this.volumeDelta == 0 && this.lastVolumeDelta == 0) {
								this.close();
								this.retryTime = 2000L + l;
								return;
							}
							// Next target offset is the smaller drain of the last two windows.
							this.volumeOffset = Math.min(this.lastVolumeDelta, this.volumeDelta);
							this.lastVolumeDelta = this.volumeDelta;
						}
						this.volumeDelta = 0;
						this.lastCheck = l + 2000L;
					}
					this.pendingSamples = available;
				} catch (Exception exception) {
					this.close();
					this.retryTime = 2000L + l;
				}
			}
		}
	}

	/**
	 * Marks the next check as a resume so the idle test is skipped once; a flush failure closes
	 * the line and schedules a retry.
	 */
	final synchronized void drain(int check) {
		++drainCount;
		this.resumePending = true;
		try {
			if (check != -25981) {
				this.mixSamples(null, 113);
			}
			this.flush();
		} catch (Exception exception) {
			this.close();
			this.retryTime = 2000L + TileChecker.getTime(-58);
		}
	}
}
