/**
 * Decodes sounds stored as packed Vorbis data into signed 8-bit PCM. A setup file must be parsed
 * first. It is read once into static tables: block sizes, transform twiddles, codebooks, floors,
 * residues, mappings and modes. The two loaders return null until that file is present. Each
 * instance keeps its header fields and raw packets, and decodeSamples feeds the packets one by one
 * through decodePacket. decodePacket reads bits through the static cursor of readBits and readBit,
 * inverse-transforms and windows the block, and overlap-adds it with the previous one, so all
 * instances share that static decoding state.
 */
final class VorbisSound extends Node
{
	private int	channelCount;
	private int	sampleCount;
	private int	sampleRate;
	private int	loopPoint;
	private boolean  looped;
	/**
	 * Raw packet bytes, one array per packet, filled by readStreamInfo.
	 */
	private byte[][] packets;

	/**
	 * Cursor shared by readBits and readBit: the current data, a byte index, and a bit index
	 * within that byte from 0 to 7; setBitstream resets it.
	 */
	private static byte[]	  bitstream;
	private static int		  bytePosition;
	private static int		  bitPosition;
	static Codebook[]		  codebooks;
	private static Floor[]	  floors;
	private static Residue[]	residues;
	private static Mapping[] mappings;
	private static boolean[] blockFlags;
	private static int[]		mappingIndices;
	/**
	 * Sizes in samples, each a power of two read as a 4-bit exponent; longBlockSize also sizes
	 * outputBuffer and every decoder's previousOutput.
	 */
	private static int		  longBlockSize;
	private static int		  shortBlockSize;
	private static float[]   outputBuffer;
	/**
	 * Per-size twiddle and bit-reverse tables for the inverse transform, built by readSetupHeader.
	 */
	private static float[]   shortTwiddleA;
	private static float[]   shortTwiddleB;
	private static float[]   shortTwiddleC;
	private static float[]   longTwiddleA;
	private static float[]   longTwiddleB;
	private static float[]   longTwiddleC;
	private static int[]		shortBitReverse;
	private static int[]		longBitReverse;


	/**
	 * Overlap state from the last decoded block: whether its floor was empty, its size, how many
	 * samples past its midpoint reach into the next result, and its windowed output.
	 */
	private boolean previousEmpty;
	private int	  previousBlockSize;
	private int	  overlapLength;
	private float[] previousOutput;

	/**
	 * Write index into pcmBuffer. pcmBuffer and packetIndex persist between decodeSamples calls,
	 * so a budget-limited decode can resume.
	 */
	private int	  outputPosition;
	private byte[] pcmBuffer;

	private int packetIndex;

	/**
	 * Set once readSetupHeader has run, so the setup file is parsed only once.
	 */
	private static boolean setupLoaded = false;


	/**
	 * Returns null in two cases, so callers retry later: the setup file is unavailable (the
	 * resource is queried about this file first), or the file's bytes are not returned.
	 */
	static final VorbisSound loadDecoderIfPresent(Js5 resource, int fileId)
	{
		if (ensureSetupLoaded(resource) == false)
		{
			resource.is_file_cached(106, fileId);
			return null;
		}
		else
		{
			byte[] vorbisData = resource.getFile(fileId, (byte) -53);

			if (vorbisData == null)
			{
				return null;
			}
			else
			{
				return new VorbisSound(vorbisData);
			}
		}
	}



	/**
	 * Converts every packet to signed 8-bit samples, or returns null once the budget is used up.
	 * The budget is a one-element counter reduced by the samples written, and progress stays in
	 * fields so a later call continues where this one stopped. A null budget decodes everything in
	 * one call.
	 */
	final RawSound decodeSamples(int[] budget)
	{
		if ((budget != null) && (budget[0] <= 0))
		{
			return null;
		}

		// A null pcmBuffer marks a fresh decode, so the overlap state and both cursors are reset
		// here.
		if (pcmBuffer == null)
		{
			previousBlockSize = 0;
			previousOutput = new float[longBlockSize];
			pcmBuffer = new byte[sampleCount];
			outputPosition = 0;
			packetIndex = 0;
		}

		while (packetIndex < packets.length)
		{
			if ((budget != null) && (budget[0] <= 0))
			{
				return null;
			}

			// The first packet yields null because there is no previous block to overlap with.
			float[] samples = decodePacket(packetIndex);

			if (samples != null)
			{
				int pos = outputPosition;
				int max = samples.length;

				// Output is cut at sampleCount, so surplus samples from the last block are
				// dropped.
				if (max > sampleCount - pos)
				{
					max = sampleCount - pos;
				}

				for (int k = 0; k < max; ++k)
				{
					// Maps -1.0..1.0 onto 0..256; for example, 0.5 gives 192, which is stored as
					// 64 after 128 is subtracted.
					int sample = (int) (128.0F + (128.0F * samples[k]));

					// clamp to the unsigned 8-bit range
					if ((sample & 0xffffff00) != 0)
					{
						// A negative value becomes 0 and a value above 255 becomes -1, which store
						// as -128 and 127; for example, 1.5 gives 320, then -1, then byte 127.
						sample = ((sample ^ 0xffffffff) >> 31);
					}

					pcmBuffer[pos++] = (byte) (sample - 128);
				}

				if (budget != null)
				{
					budget[0] -= pos - outputPosition;
				}

				outputPosition = pos;
			}

			++packetIndex;
		}

		previousOutput = null;

		byte[] result = pcmBuffer;
		pcmBuffer = null;

		return new RawSound(channelCount, result, sampleRate, loopPoint, looped);
	}


	private VorbisSound(byte[] data)
	{
		readStreamInfo(data);
	}

	private final void readStreamInfo(byte[] data)
	{
		Packet stream = new Packet(data);

		// The header is five ints: channels, sample count, rate, loop point and packet count.
		this.channelCount = stream.readInt(false);
		this.sampleCount = stream.readInt(false);
		this.sampleRate = stream.readInt(false);
		this.loopPoint = stream.readInt(false);

		// a negative loop point marks a looped sound
		if (this.loopPoint < 0)
		{
			// For example, -1 becomes loop point 0 and -101 becomes 100.
			this.loopPoint = ~this.loopPoint;
			this.looped = true;
		}

		int packetCount = stream.readInt(false);
		this.packets = new byte[packetCount][];

		for (int p = 0; p < packetCount; ++p)
		{
			int size = 0;
			int chunk;

			// Sizes use lacing: byte values are summed until one is below 255, so 255, 255, 10
			// gives 520 and 255, 0 gives 255.
			do
			{
				chunk = stream.readUByte(-126);
				size += chunk;
			} while (chunk >= 255);

			byte[] packet = new byte[size];
			stream.readBytes(packet, size, -7861, 0);
			this.packets[p] = packet;
		}
	}





	/**
	 * Reads group 0, file 0 on the first call. False means the file is not yet available and
	 * nothing has been set, so a later call tries again.
	 */
	private static final boolean ensureSetupLoaded(Js5 resource)
	{
		if (setupLoaded == false)
		{
			byte[] setupData = resource.getFile(0, 0, 0);

			if (setupData == null)
			{
				return false;
			}
			else
			{
				readSetupHeader(setupData);
				setupLoaded = true;
				return true;
			}
		}
		else
		{
			return true;
		}
	}

	private static final void readSetupHeader(byte[] data)
	{
		setBitstream(data, 0);
		// Two 4-bit exponents; for example, 8 and 11 give blocks of 256 and 2048 samples.
		shortBlockSize = 1 << readBits(4);
		longBlockSize = 1 << readBits(4);
		outputBuffer = new float[longBlockSize];

		// Builds tables for the short size first (blockType 0), then the long size. For size N, A
		// holds N/4 cos and -sin pairs of 4kπ/N, B holds N/4 cos and sin pairs of (2k+1)π/2N, C
		// holds N/8 pairs of (4k+2)π/N, and bitReverse holds N/8 reversed indices.
		for (int blockType = 0; blockType < 2; ++blockType)
		{
			int size = (blockType != 0) ? longBlockSize : shortBlockSize;
			int halfSize = size >> 1;
			int quarterSize = size >> 2;
			int eighthSize = size >> 3;
			float[] twiddleA = new float[halfSize];

			for (int k = 0; k < quarterSize; ++k)
			{
				twiddleA[2 * k] = (float) Math.cos((4 * k) * Math.PI / size);
				twiddleA[2 * k + 1] = -(float) Math.sin((4 * k) * Math.PI / size);
			}

			float[] twiddleB = new float[halfSize];

			for (int k = 0; k < quarterSize; ++k)
			{
				twiddleB[2 * k] = (float) Math.cos((2 * k + 1) * Math.PI / (2 * size));
				twiddleB[2 * k + 1] = (float) Math.sin((2 * k + 1) * Math.PI / (2 * size));
			}

			float[] twiddleC = new float[quarterSize];

			for (int k = 0; k < eighthSize; ++k)
			{
				twiddleC[2 * k] = (float) Math.cos((4 * k + 2) * Math.PI / size);
				twiddleC[2 * k + 1] = -(float) Math.sin((4 * k + 2) * Math.PI / size);
			}

			int[] bitReverse = new int[eighthSize];
			int bits = BitMath.bitLength(-257, eighthSize - 1);

			for (int k = 0; k < eighthSize; ++k)
			{
				bitReverse[k] = FileOnDisk.reverseBits(bits, (byte) -84, k);
			}

			if (blockType != 0)
			{
				longTwiddleA = twiddleA;
				longTwiddleB = twiddleB;
				longTwiddleC = twiddleC;
				longBitReverse = bitReverse;
			}
			else
			{
				shortTwiddleA = twiddleA;
				shortTwiddleB = twiddleB;
				shortTwiddleC = twiddleC;
				shortBitReverse = bitReverse;
			}
		}

		// Each count is stored minus one, so a field of 0 means one entry.
		int codebookCount = readBits(8) + 1;
		codebooks = new Codebook[codebookCount];

		for (int k = 0; k < codebookCount; ++k)
		{
			codebooks[k] = new Codebook();
		}

		// Time entries are read as 16 bits each and discarded.
		int timeCount = readBits(6) + 1;

		for (int k = 0; k < timeCount; ++k)
		{
			readBits(16);
		}

		int floorCount = readBits(6) + 1;
		floors = new Floor[floorCount];

		for (int k = 0; k < floorCount; ++k)
		{
			floors[k] = new Floor();
		}

		int residueCount = readBits(6) + 1;
		residues = new Residue[residueCount];

		for (int k = 0; k < residueCount; ++k)
		{
			residues[k] = new Residue();
		}

		int mappingCount = readBits(6) + 1;
		mappings = new Mapping[mappingCount];

		for (int k = 0; k < mappingCount; ++k)
		{
			mappings[k] = new Mapping();
		}

		int modeCount = readBits(6) + 1;
		blockFlags = new boolean[modeCount];
		mappingIndices = new int[modeCount];

		// Each mode reads a block-size flag bit, skips two 16-bit fields, and reads an 8-bit
		// mapping index.
		for (int k = 0; k < modeCount; ++k)
		{
			blockFlags[k] = readBit() != 0;
			readBits(16);
			readBits(16);
			mappingIndices[k] = readBits(8);
		}
	}


	/**
	 * Reads count bits least significant first, starting at bitPosition in the current byte and
	 * moving on into later bytes. For example, with bitPosition 3 and count 10, the loop takes the
	 * top 5 bits of the byte as bits 0-4. The next byte's low 5 bits then become bits 5-9, and
	 * bitPosition ends at 5.
	 */
	static final int readBits(int count)
	{
		int value = 0;
		int shift = 0;

		int n;

		for (; count >= 8 - bitPosition; count -= n)
		{
			n = 8 - bitPosition;
			int mask = (1 << n) - 1;
			value += ((bitstream[bytePosition] >> bitPosition) & mask) << shift;
			bitPosition = 0;
			++bytePosition;
			shift += n;
		}

		if (count > 0)
		{
			int mask = (1 << count) - 1;
			value += ((bitstream[bytePosition] >> bitPosition) & mask) << shift;
			bitPosition += count;
		}

		return value;
	}

	/**
	 * Reads one bit and moves to the next byte when bitPosition reaches 8.
	 */
	static final int readBit()
	{
		int bit = (bitstream[bytePosition] >> bitPosition) & 1;
		++bitPosition;
		bytePosition += bitPosition >> 3;
		bitPosition &= 7;
		return bit;
	}


	/**
	 * Decodes one packet into outputBuffer and returns the samples completed by overlapping it
	 * with the previous block, or null when there is no previous block.
	 */
	private final float[] decodePacket(int packet)
	{
		setBitstream(packets[packet], 0);
		// The leading bit is read and ignored; the width of the mode index comes from the mode
		// count.
		readBit();
		int modeIndex = readBits(BitMath.bitLength(-257, mappingIndices.length - 1));
		boolean longBlock = blockFlags[modeIndex];
		int blockSize = longBlock ? longBlockSize : shortBlockSize;
		boolean prevLong = false;
		boolean nextLong = false;

		// Only long blocks carry flags saying whether their neighbours are long. A short block
		// keeps both flags false, and its slopes span its full halves.
		if (longBlock)
		{
			prevLong = readBit() != 0;
			nextLong = readBit() != 0;
		}

		int halfBlock = blockSize >> 1;
		int leftWindowStart;
		int leftWindowEnd;
		int leftWindowLength;

		// A long block next to a short one narrows its left slope to the short size, centred at a
		// quarter of the block; for example, blockSize 2048 with short 256 gives 448 to 576,
		// length 128.
		if (longBlock && !prevLong)
		{
			leftWindowStart = (blockSize >> 2) - (shortBlockSize >> 2);
			leftWindowEnd = (blockSize >> 2) + (shortBlockSize >> 2);
			leftWindowLength = shortBlockSize >> 1;
		}
		else
		{
			leftWindowStart = 0;
			leftWindowEnd = halfBlock;
			leftWindowLength = blockSize >> 1;
		}

		int rightWindowStart;
		int rightWindowEnd;
		int rightWindowLength;

		// The same narrowing on the right, centred at three quarters; with the same sizes this
		// gives 1472 to 1600.
		if (longBlock && !nextLong)
		{
			rightWindowStart = blockSize - (blockSize >> 2) - (shortBlockSize >> 2);
			rightWindowEnd = blockSize - (blockSize >> 2) + (shortBlockSize >> 2);
			rightWindowLength = shortBlockSize >> 1;
		}
		else
		{
			rightWindowStart = halfBlock;
			rightWindowEnd = blockSize;
			rightWindowLength = blockSize >> 1;
		}

		Mapping mapping = mappings[mappingIndices[modeIndex]];
		int submapIndex = mapping.selector;
		int floorIndex = mapping.firstValues[submapIndex];
		// A false result from the floor marks the block as silent; residues are still decoded and
		// are given that flag.
		boolean floorEmpty = !floors[floorIndex].decode();
		boolean passEmpty = floorEmpty;
		int passIndex = 0;

		while (true)
		{
			// After all channel passes, the floor is synthesized into the first half of
			// outputBuffer, or, for a silent block, the second half is zeroed.
			if (passIndex >= mapping.channelCount)
			{
				if (floorEmpty == false)
				{
					int curSubmap = mapping.selector;
					int curFloor = mapping.firstValues[curSubmap];
					floors[curFloor].synthesize(outputBuffer, blockSize >> 1);
				}

				if (floorEmpty)
				{
					for (int k = blockSize >> 1; k < blockSize; ++k)
					{
						outputBuffer[k] = 0.0F;
					}
				}
				else
				{
					// inverse MDCT of the decoded spectrum
					int quarter = blockSize >> 2;
					int eighth = blockSize >> 3;
					float[] buf = outputBuffer;
					int k;

					// Halves the spectrum and mirrors it, negated, into the second half before the
					// butterfly stages.
					for (k = 0; k < halfBlock; ++k)
					{
						buf[k] *= 0.5F;
					}

					for (k = halfBlock; k < blockSize; ++k)
					{
						buf[k] = -buf[blockSize - k - 1];
					}

					float[] twA = longBlock ? longTwiddleA : shortTwiddleA;
					float[] twB = longBlock ? longTwiddleB : shortTwiddleB;
					float[] twC = longBlock ? longTwiddleC : shortTwiddleC;
					int[] bitRev = longBlock ? longBitReverse : shortBitReverse;

					for (k = 0; k < quarter; ++k)
					{
						float a = buf[4 * k] - buf[blockSize - 4 * k - 1];
						float b = buf[4 * k + 2] - buf[blockSize - 4 * k - 3];
						float c = twA[2 * k];
						float d = twA[2 * k + 1];

						buf[blockSize - 4 * k - 1] = a * c - b * d;
						buf[blockSize - 4 * k - 3] = a * d + b * c;
					}

					for (k = 0; k < eighth; ++k)
					{
						float a = buf[halfBlock + 3 + 4 * k];
						float b = buf[halfBlock + 1 + 4 * k];
						float c = buf[4 * k + 3];
						float d = buf[4 * k + 1];

						buf[halfBlock + 3 + 4 * k] = a + c;
						buf[halfBlock + 1 + 4 * k] = b + d;

						float e = twA[halfBlock - 4 - 4 * k];
						float f = twA[halfBlock - 3 - 4 * k];

						buf[4 * k + 3] = (a - c) * e - (b - d) * f;
						buf[4 * k + 1] = (b - d) * e + (a - c) * f;
					}

					// Remaining butterfly stages, one per doubling beyond the first three; each
					// stage splits the buffer into 2<<stage groups and uses every step-th entry of
					// twiddle A.
					int stageCount = BitMath.bitLength(-257, blockSize - 1);

					int stage;
					int span;
					int step;

					int hi;
					int lo;
					int group;
					int off;

					for (stage = 0; stage < stageCount - 3; ++stage)
					{
						span = blockSize >> (stage + 2);
						step = 8 << stage;

						for (group = 0; group < 2 << stage; ++group)
						{
							hi = blockSize - span * 2 * group;
							lo = blockSize - span * (2 * group + 1);

							for (k = 0; k < blockSize >> (stage + 4); ++k)
							{
								off = 4 * k;
								float a = buf[hi - 1 - off];
								float b = buf[hi - 3 - off];
								float c = buf[lo - 1 - off];
								float d = buf[lo - 3 - off];

								buf[hi - 1 - off] = a + c;
								buf[hi - 3 - off] = b + d;

								float e = twA[k * step];
								float f = twA[k * step + 1];

								buf[lo - 1 - off] = (a - c) * e - (b - d) * f;
								buf[lo - 3 - off] = (b - d) * e + (a - c) * f;
							}
						}
					}

					// Bit-reversal permutation over groups of 8 entries, swapping each pair only
					// once because of the k < other test.
					for (k = 1; k < eighth - 1; ++k)
					{
						int other = bitRev[k];

						if (k < other)
						{
							int p = 8 * k;
							int q = 8 * other;
							float tmp = buf[p + 1];
							buf[p + 1] = buf[q + 1];
							buf[q + 1] = tmp;
							tmp = buf[p + 3];
							buf[p + 3] = buf[q + 3];
							buf[q + 3] = tmp;
							tmp = buf[p + 5];
							buf[p + 5] = buf[q + 5];
							buf[q + 5] = tmp;
							tmp = buf[p + 7];
							buf[p + 7] = buf[q + 7];
							buf[q + 7] = tmp;
						}
					}

					// These loops unpack the butterfly output and rotate it into time order across
					// the whole block.
					for (k = 0; k < halfBlock; ++k)
					{
						buf[k] = buf[2 * k + 1];
					}

					for (k = 0; k < eighth; ++k)
					{
						buf[blockSize - 1 - 2 * k] = buf[4 * k];
						buf[blockSize - 2 - 2 * k] = buf[4 * k + 1];
						buf[blockSize - quarter - 1 - 2 * k] = buf[4 * k + 2];
						buf[blockSize - quarter - 2 - 2 * k] = buf[4 * k + 3];
					}

					for (k = 0; k < eighth; ++k)
					{
						float a = twC[2 * k];
						float b = twC[2 * k + 1];
						float c = buf[halfBlock + 2 * k];
						float d = buf[halfBlock + 2 * k + 1];
						float e = buf[blockSize - 2 - 2 * k];
						float f = buf[blockSize - 1 - 2 * k];
						float g = b * (c - e) + a * (d + f);

						buf[halfBlock + 2 * k] = (c + e + g) * 0.5F;
						buf[blockSize - 2 - 2 * k] = (c + e - g) * 0.5F;

						g = b * (d + f) - a * (c - e);

						buf[halfBlock + 2 * k + 1] = (d - f + g) * 0.5F;
						buf[blockSize - 1 - 2 * k] = (-d + f + g) * 0.5F;
					}

					for (k = 0; k < quarter; ++k)
					{
						buf[k] = buf[2 * k + halfBlock] * twB[2 * k] + buf[2 * k + 1 + halfBlock] * twB[2 * k + 1];
						buf[halfBlock - 1 - k] = buf[2 * k + halfBlock] * twB[2 * k + 1] - buf[2 * k + 1 + halfBlock] * twB[2 * k];
					}

					for (k = 0; k < quarter; ++k)
					{
						buf[blockSize - quarter + k] = -buf[k];
					}

					for (k = 0; k < quarter; ++k)
					{
						buf[k] = buf[quarter + k];
					}

					for (k = 0; k < quarter; ++k)
					{
						buf[quarter + k] = -buf[quarter - k - 1];
					}

					for (k = 0; k < quarter; ++k)
					{
						buf[halfBlock + k] = buf[blockSize - k - 1];
					}

					// apply the overlap windows
					for (k = leftWindowStart; k < leftWindowEnd; ++k)
					{
						float w = (float) Math.sin(((k - leftWindowStart) + 0.5) / leftWindowLength * 0.5 * Math.PI);
						outputBuffer[k] *= (float) Math.sin(Math.PI / 2 * w * w);
					}

					for (k = rightWindowStart; k < rightWindowEnd; ++k)
					{
						float w = (float) Math.sin(((k - rightWindowStart) + 0.5) / rightWindowLength * 0.5 * Math.PI + Math.PI / 2);
						outputBuffer[k] *= (float) Math.sin(Math.PI / 2 * w * w);
					}
				}

				float[] result = null;

				// Result length is the two sizes summed, divided by four; for example, 256 and
				// 2048 give 576. The previous block's overlap tail is added at the start, and this
				// block's first half, from leftWindowStart on, is added at the end.
				if (previousBlockSize > 0)
				{
					int resultLength = previousBlockSize + blockSize >> 2;
					result = new float[resultLength];

					if (!previousEmpty)
					{
						for (int k = 0; k < overlapLength; ++k)
						{
							int idx = (previousBlockSize >> 1) + k;
							result[k] += previousOutput[idx];
						}
					}

					if (!floorEmpty)
					{
						for (int k = leftWindowStart; k < blockSize >> 1; ++k)
						{
							int idx = result.length - (blockSize >> 1) + k;
							result[idx] += outputBuffer[k];
						}
					}
				}

				// Arrays are swapped rather than copied: this output becomes previousOutput and
				// the old array is reused as the static outputBuffer, both sized longBlockSize.
				float[] swap = previousOutput;
				previousOutput = outputBuffer;
				outputBuffer = swap;
				previousBlockSize = blockSize;
				// Only the second half up to rightWindowEnd overlaps the next block; for example,
				// a long block with a short next neighbour keeps 1600 - 1024 = 576.
				overlapLength = rightWindowEnd - (blockSize >> 1);
				previousEmpty = floorEmpty;

				return result;
			}

			// One residue pass per mapping channel, each chosen through secondValues and decoding
			// into the first half of outputBuffer.
			Residue residue = residues[mapping.secondValues[passIndex]];
			float[] out = outputBuffer;
			residue.decodeResidue(out, blockSize >> 1, passEmpty);
			++passIndex;
		}
	}

	private static final void setBitstream(byte[] data, int position)
	{
		bitstream = data;
		bytePosition = position;
		bitPosition = 0;
	}

	/**
	 * Drops the shared tables and the current bitstream.
	 */
	public static void clearStatics()
	{
		bitstream = null;
		codebooks = null;
		floors = null;
		residues = null;
		mappings = null;
		blockFlags = null;
		mappingIndices = null;
		outputBuffer = null;
		shortTwiddleA = null;
		shortTwiddleB = null;
		shortTwiddleC = null;
		longTwiddleA = null;
		longTwiddleB = null;
		longTwiddleC = null;
		shortBitReverse = null;
		longBitReverse = null;
	}

	/**
	 * Same as loadDecoderIfPresent, but addresses the file by group and file id.
	 */
	static final VorbisSound loadDecoder(Js5 resource, int groupId, int fileId)
	{
		if (ensureSetupLoaded(resource) == false)
		{
			resource.isFileReady((byte) 117, groupId, fileId);
			return null;
		}
		else
		{
			byte[] vorbisData = resource.getFile(groupId, fileId, 0);
			
			if (vorbisData == null)
			{
				return null;
			}
			else
			{
				return new VorbisSound(vorbisData);
			}
		}
	}

	/**
	 * Bits 0-20 are the mantissa, bit 31 the sign and bits 21-30 the exponent, giving ±mantissa ×
	 * 2^(exponent - 788); for example, mantissa 3 with exponent 789 gives 6.0.
	 */
	static final float unpackFloat32(int bits)
	{
		int mantissa = bits & 0x1FFFFF;
		int sign = bits & 0x80000000;
		int exponent = (bits & 0x7FE00000) >> 21;

		if (sign != 0)
		{
			mantissa = -mantissa;
		}

		return (float) ((double) mantissa * Math.pow(2.0D, (double) (exponent - 788)));
	}
}
