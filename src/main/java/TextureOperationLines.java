/*
 * Generates a monochrome texture of short random lines, each drawn with a brightness ramp along
 * its length. It also holds static helpers for shared buffer counting and for positioning and
 * starting ambient sound effects. decodeParam fills seed, line count, width, base hue and jitter
 * from a packet. getMonochromePixels reads those fields whenever the cached image is marked
 * changed, seeding a fresh Random from seed on each regeneration. refreshUiState raises the same
 * two counters that releaseMixBuffers lowers, and releaseMixBuffers clears the primary or
 * secondary buffer when its counter returns to zero.
 */
import java.util.Random;

final class TextureOperationLines extends PixelOperation {
	/**
	 * Number of lines drawn per regeneration; the constructor sets 2000 and opcode 1 overrides it.
	 */
	private int lineCount;
	/**
	 * Base direction value; after jitter is added it is masked with 0xff4 and shifted right 4, so
	 * any sum maps to a table index from 0 to 255.
	 */
	private int baseHue = 0;
	/**
	 * Width of the random spread around baseHue; half of it is subtracted so the spread is centred
	 * on baseHue.
	 */
	private int jitter = 4096;
	private int seed = 0;
	/**
	 * Line length: each end point is the start plus a table entry times lineWidth shifted right
	 * 12, so an entry of 4096 with lineWidth 16 moves the end 16 pixels.
	 */
	private int lineWidth = 16;
	static int generateCalls;
	static int effectCalls;
	static int lineReadCalls;
	static int uiRefreshCalls;
	static int tickCalls;
	static int releaseCalls;
	static int mixReleaseCalls;

	@Override
	final int[] getMonochromePixels(int guard, int rowIndex) {
		generateCalls++;
		if (guard <= 112)
			baseHue = -81;
		// The row is fetched first; the whole image is redrawn only when the cache reports a
		// change, and the row is returned either way.
		int[] row = imageCache.getImage(rowIndex, (byte) 118);
		if (imageCache.changed) {
			int halfJitter = jitter >> 1;
			int[][] pixels = imageCache.getFullImages(0);
			Random random = new Random((long) seed);
			// Draws random Bresenham lines whose shade changes along their length.
			for (int line = 0; lineCount > line; line++) {
				// Example: baseHue 0 and an offset of 952 give 952 & 0xff4 = 944, and 944 >> 4 =
				// 59, so table entry 59 sets the direction.
				int hue = ((jitter <= 0 ? baseHue : baseHue + (-halfJitter + RandomUtil.nextInt((byte) 0, random, jitter)))
						& 0xff4) >> 4;
				int x1 = RandomUtil.nextInt((byte) 0, random, TextureSizeOperation.pixelCount);
				int y1 = RandomUtil.nextInt((byte) 0, random, TextureSizeOperation.height);
				int x2 = (RotationTables.cosines[hue] * lineWidth >> 12) + x1;
				int y2 = (Camera.sines[hue] * lineWidth >> 12) + y1;
				int dy = -y1 + y2;
				int dx = -x1 + x2;
				// Zero-length lines are skipped, which also keeps dx1 non-zero for the division
				// that computes de.
				if (dx != 0 || dy != 0) {
					if (dy < 0)
						dy = -dy;
					if (dx < 0)
						dx = -dx;
					// For steep lines the axes are swapped, so the loop always walks the longer
					// axis one pixel per step.
					boolean steep = dy > dx;
					int tmp;
					if (steep) {
						tmp = x1;
						x1 = y1;
						y1 = tmp;
						tmp = x2;
						x2 = y2;
						y2 = tmp;
					}
					// Ends are ordered so the loop runs from the smaller to the larger major
					// coordinate.
					if (x1 > x2) {
						tmp = x1;
						x1 = x2;
						x2 = tmp;
						tmp = y1;
						y1 = y2;
						y2 = tmp;
					}
					int currentY = y1;
					int dx1 = -x1 + x2;
					int dy1 = y2 - y1;
					// Starting the error at minus half the run makes the minor coordinate step
					// near the midpoint of each run.
					int e = -dx1 / 2;
					// Brightness gain per step, so the shade rises by about 2048 over the line;
					// dx1 16 gives de 128, and integer division gives a flat line once dx1 exceeds
					// 2048.
					int de = 2048 / dx1;
					// Start brightness is 1024 minus a quarter of a random draw, so each line gets
					// its own base shade.
					int light = 1024 - (RandomUtil.nextInt((byte) 0, random, 4096) >> 2);
					if (dy1 < 0)
						dy1 = -dy1;
					int ystep;
					if (y2 > y1)
						ystep = 1;
					else
						ystep = -1;
					for (int currentX = x1; currentX < x2; currentX++) {
						// Example: light 1000, de 128 and the fourth step (currentX - x1 = 3) give
						// 1000 + 1024 + 384 = 2408.
						int colour = light + 1024 + (currentX + -x1) * de;
						// Masking wraps coordinates, so lines that cross an edge continue on the
						// opposite side and the texture tiles.
						int tx = currentX & HeapPool.andMask;
						int ty = currentY & TextureSizeOperation.heightMask;
						// Steep lines were drawn with swapped axes, so they are written transposed
						// to restore their orientation.
						if (!steep)
							pixels[tx][ty] = colour;
						else
							pixels[ty][tx] = colour;
						// Bresenham error step: once the error turns positive the minor coordinate
						// moves by ystep and the run length is subtracted.
						e += dy1;
						if (e > 0) {
							currentY += ystep;
							e += -dx1;
						}
					}
				}
			}
			return row;
		}
		return row;
	}

	/**
	 * Raises TileScanner.delay and allocates the primary buffer when needsLoad is set; raises the
	 * secondary counter and allocates the secondary only when needsHardWrite is set and reserved
	 * is -2 or less.
	 */
	static final void refreshUiState(boolean needsHardWrite, boolean needsLoad, int reserved) {
		if (needsLoad) {
			TileScanner.delay++;
			DisplayManager.allocatePrimary(true);
		}
		uiRefreshCalls++;
		if (reserved <= -2 && needsHardWrite) {
			BufferCounters.secondaryUsers++;
			ClientStateHelper.allocateSecondary((byte) 102);
		}
	}

	@Override
	final void releaseBuffer(int guard) {
		// Trig tables are initialised only when guard is above 5.
		if (guard > 5) {
			IntPairNode.initTrigTables(123);
			releaseCalls++;
		}
	}

	@Override
	final void decodeParam(int opcode, Packet buffer, byte key) {
		key /= (key - 58) / 63;
		lineReadCalls++;
		// Opcodes 0 to 4 set one field each; any other opcode is read as nothing and ignored.
		switch(opcode) {
		case 0:
			seed = buffer.readUByte(-107);
			break;
		case 1:
			lineCount = buffer.readUShort((byte) -20);
			break;
		case 2:
			lineWidth = buffer.readUByte(85);
			break;
		case 3:
			baseHue = buffer.readUShort((byte) -30);
			break;
		case 4:
			jitter = buffer.readUShort((byte) -89);
			break;
		}
	}

	/**
	 * Treats tileX..typeId and offsetX..lastX as a box and sums how far the player lies outside it
	 * on each axis. Within heightOffset plus 256 of that box the sound plays, with volume falling
	 * linearly; outside, its streams are removed.
	 */
	static final void updateSoundEffect(boolean instant, int playerY, int reserved, EntityAttachment soundEffect, int playerX, int region) {
		effectCalls++;
		if (soundEffect.modelId != -1 || soundEffect.values != null) {
			int delta = 0;
			// Emitter loudness scaled by the user setting; for example sizeWidth 128 with a
			// setting of 256 gives 128.
			int scaledVolume = soundEffect.sizeWidth * GameSettings.preferences.soundEffectVolume >> 8;
			if (soundEffect.tileX < playerX)
				delta += playerX + -soundEffect.tileX;
			else if (soundEffect.typeId > playerX)
				delta += soundEffect.typeId - playerX;
			if (soundEffect.offsetX < playerY)
				delta += playerY - soundEffect.offsetX;
			else if (soundEffect.lastX > playerY)
				delta += soundEffect.lastX + -playerY;
			// Sound plays only with a non-zero range, the player close enough, effects volume on,
			// and tileY matching the current region.
			if (soundEffect.heightOffset != 0 && -256 + delta <= soundEffect.heightOffset
					&& GameSettings.preferences.soundEffectVolume != 0 && soundEffect.tileY == region) {
				// The first 256 units of distance count as zero, so volume stays full just outside
				// the box.
				if (delta < 256)
					delta = 0;
				else
					delta -= 256;
				if (instant) {
					// Example: scaledVolume 128, heightOffset 1024, delta 512 gives 128 * 512 /
					// 1024 = 64.
					int clippedVolume = (scaledVolume * (soundEffect.heightOffset + -delta) / soundEffect.heightOffset);
					// An existing continuous stream only has its volume updated; otherwise one is
					// created from the Vorbis archive when showName is set, or else from the
					// synthesized sound archive.
					if (soundEffect.renderable != null)
						soundEffect.renderable.setVolume(clippedVolume);
					else if (soundEffect.modelId >= 0) {
						if (!soundEffect.showName) {
							SoundEffect sound = (SoundEffect.loadSoundEffect(Archive4Holder.archive4,
									soundEffect.modelId, 0));
							if (sound != null) {
								RawSound audioSample = (sound.toAudioSample().resample(SpriteBarElement.resampler));
								SampleStream activeSound = (SampleStream.create(audioSample, 100,
										clippedVolume));
								// The continuous sound uses loop count -1, while the random
								// one-shots below use 0.
								activeSound.setLoopCount(-1);
								SoundPlayer.mixer.addStream(activeSound);
								soundEffect.renderable = activeSound;
							}
						} else {
							if (soundEffect.animation == null)
								soundEffect.animation = (VorbisSound.loadDecoderIfPresent(Archive14Holder.archive14,
										soundEffect.modelId));
							if (soundEffect.animation != null) {
								// Decoded samples are kept in overlayModel so later calls reuse
								// them instead of decoding again.
								if (soundEffect.overlayModel == null)
									soundEffect.overlayModel = (soundEffect.animation
											.decodeSamples(new int[] { 22050 }));
								if (soundEffect.overlayModel != null) {
									SampleStream activeSound = (SampleStream.create(soundEffect.overlayModel,
											100, clippedVolume));
									activeSound.setLoopCount(-1);
									SoundPlayer.mixer.addStream(activeSound);
									soundEffect.renderable = activeSound;
								}
							}
						}
					}
					if (soundEffect.overlay != null) {
						soundEffect.overlay.setVolume(clippedVolume);
						// Once the one-shot overlay is no longer linked, its references are
						// cleared so another random sound can be scheduled.
						if (!soundEffect.overlay.isLinked(1)) {
							soundEffect.overlay = null;
							soundEffect.overlayAnimation = null;
							soundEffect.model = null;
						}
					} else if (soundEffect.values != null
							&& ((soundEffect.sequenceIndex -= reserved) <= 0)) {
						if (soundEffect.fixedSize) {
							if (soundEffect.overlayAnimation == null) {
								int index = (int) (Math.random() * soundEffect.values.length);
								soundEffect.overlayAnimation = (VorbisSound.loadDecoderIfPresent(Archive14Holder.archive14,
										soundEffect.values[index]));
							}
							if (soundEffect.overlayAnimation != null) {
								if (soundEffect.model == null)
									soundEffect.model = (soundEffect.overlayAnimation
											.decodeSamples(new int[] { 22050 }));
								if (soundEffect.model != null) {
									SampleStream activeSound = (SampleStream.create(soundEffect.model,
											100, clippedVolume));
									activeSound.setLoopCount(0);
									SoundPlayer.mixer.addStream(activeSound);
									soundEffect.overlay = activeSound;
									// Next delay falls between sizeHeight and rotation, for
									// example 100 to 299 when these are 100 and 300.
									soundEffect.sequenceIndex = (int) (Math.random()
											* (soundEffect.rotation - soundEffect.sizeHeight)) + soundEffect.sizeHeight;
								}
							}
						} else {
							int index = (int) (Math.random() * soundEffect.values.length);
							SoundEffect sound = (SoundEffect.loadSoundEffect(Archive4Holder.archive4,
									soundEffect.values[index], 0));
							if (sound != null) {
								RawSound audioSample = (sound.toAudioSample().resample(SpriteBarElement.resampler));
								SampleStream activeSound = (SampleStream.create(audioSample, 100,
										clippedVolume));
								activeSound.setLoopCount(0);
								SoundPlayer.mixer.addStream(activeSound);
								soundEffect.overlay = activeSound;
								soundEffect.sequenceIndex = (int) ((soundEffect.rotation - soundEffect.sizeHeight)
										* Math.random()) + soundEffect.sizeHeight;
							}
						}
					}
				}
			} else {
				// Out of range or muted: both streams are removed from the mixer and their cached
				// decoded data is dropped.
				if (soundEffect.renderable != null) {
					SoundPlayer.mixer.removeStream(soundEffect.renderable);
					soundEffect.overlayModel = null;
					soundEffect.animation = null;
					soundEffect.renderable = null;
				}
				if (soundEffect.overlay != null) {
					SoundPlayer.mixer.removeStream(soundEffect.overlay);
					soundEffect.overlayAnimation = null;
					soundEffect.overlay = null;
					soundEffect.model = null;
				}
			}
		}
	}

	/**
	 * Undoes refreshUiState: each flag lowers its counter, and the shared buffer is cleared only
	 * when the last user releases it.
	 */
	static final void releaseMixBuffers(boolean usesLongs, boolean releaseLongs, boolean releaseIntegers) {
		if (releaseLongs) {
			BufferCounters.secondaryUsers--;
			if (BufferCounters.secondaryUsers == 0)
				BufferStore.secondaryBuffer = null;
		}
		if (releaseIntegers) {
			TileScanner.delay--;
			if (TileScanner.delay == 0)
				BufferObject.primaryBuffer = null;
		}
		if (!usesLongs)
			mixReleaseCalls++;
	}

	public TextureOperationLines() {
		super(0, true);
		lineCount = 2000;
	}
}
