/**
 * Decodes a label definition from an opcode stream into colours, texture ids, scale, angle and
 * visibility flags. finishDecode then packs the two level values together and defaults the
 * secondary id, and the constructor supplies the values that any opcode left unread keeps.
 * updateInterfaceLabel drives the startup loading display: it runs a startup step that may change
 * the stage, shows that stage's text and percentage, and lets loading screens take over in order.
 */
final class InterfaceLabel {

	boolean shown;
	int tiltAngle;
	int opacity;

	boolean hidden;

	static int readCount = 0;

	final void readAttributes(int seed, Packet stream) {
		// Reads opcodes until a 0 terminator; decodeAttribute consumes each opcode's own operands.
		for (;;) {
			int opcode = stream.readUByte(103);
			if (opcode == 0)
				break;
			decodeAttribute(opcode, -13, stream);
		}
		int ignored = -58 % ((seed + 84) / 40);
		readCount++;
	}

	int primaryColour = 0;
	int textureId;
	int alphaLevel;
	static int refreshMode = 0;
	boolean enabled;
	int secondaryColour;

	public static void clearStatics(byte level) {
		if (level >= 118) {
			tempArray = null;
			hashTable = null;
		}
	}

	static int updateCount = 0;

	static final void updateInterfaceLabel(boolean forceRefresh) {
		updateCount++;
		if (forceRefresh)
			refreshMode = 85;
		if (StageListHolder.stages == null) {
			// The stages are built once, on first use, and the first one becomes current.
			StageListHolder.stages = TrigTables.createStages(30);
			LoadingState.currentStage = StageListHolder.stages[0];
		}
		// The stage from before the startup step is kept so that a change of stage can be
		// detected.
		TrigTables trig = LoadingState.currentStage;
		int progress = StartupLoader.loadStartupStep(121);
		if (LoadingState.currentStage == trig) {
			// Still on the same stage: show its text, with the percentage if wanted
			LocalizedTextHolder.statusText = LoadingState.currentStage.loadingText
					.forLanguage(StreamCodec.language, 19572);
			ClientCursor.scalePercent = LoadingState.currentStage.loadingPercent;
			if (LoadingState.currentStage.showPercent) {
				String previousText = LocalizedTextHolder.statusText;
				// The progress value is appended with a percent sign, so 45 gives the stage text
				// followed by 45%.
				LocalizedTextHolder.statusText = new StringBuilder(String.valueOf(previousText)).append(progress)
						.append("%").toString();
			}
		} else if (LoadingState.currentStage != TrigTables.finalStage) {
			LocalizedTextHolder.statusText = trig.doneText.forLanguage(StreamCodec.language, 19572);
			ClientCursor.scalePercent = trig.donePercent;
		} else
			ThresholdOperation.set_client_state(3, (byte) 125);
		if (LoadingScreens.screens != null) {
			// The loading screens take over strictly in order. The completedIndex check lets a
			// screen take over only right after the one before it. One unready screen therefore
			// holds back every later one in this pass. None takes over while the client state is
			// below 1.
			for (int index = LoadTaskIndexHolder.completedIndex + 1; LoadingScreens.screens.length > index; index++) {
				if (LoadingScreens.screens[index].getProgress((byte) -87) >= 100)
					if (-1 + index == LoadTaskIndexHolder.completedIndex)
						if (client.client_state >= 1)
							if (LoadingScreens.screens[index].isReady(20709)) {
								LoadingScreens.screens[index].finish(-128);
								ImageCache.setListener(true, LoadingScreens.screens[index]);
								// Advancing completedIndex satisfies the check for the next index
								// in the same pass, so a run of finished, ready screens all take
								// over at once.
								LoadTaskIndexHolder.completedIndex++;
							}
			}
		}
	}

	static int finishCount = 0;
	static HashTable hashTable = new HashTable(64);

	final void finishDecode(byte seed) {
		int ignored = 82 / ((-41 - seed) / 36);
		// The decoded alphaLevel moves up one byte and tempLevel fills the low byte, so the
		// defaults 8 and 0 give 2048.
		alphaLevel = alphaLevel << 8 | tempLevel;
		// A value of -1 means opcode 15 was never read, so the texture id is reused.
		if (secondaryId == -1)
			secondaryId = textureId;
		finishCount++;
	}

	int tempLevel;

	static int decodeCount = 0;

	private final void decodeAttribute(int opcode, int seed, Packet stream) {
		decodeCount++;
		if (seed != -13)
			decodeAttribute(-54, 17, null);
		// Opcodes 1 and 7 read converted 24-bit colours and 13 reads a raw one, while 3 and 15 map
		// 65535 to -1. Opcodes 9 and 14 multiply by 4, so 128 gives sizeScale 512 and 16 gives
		// tiltAngle 64, the defaults. Opcodes 5, 8, 10 and 12 read nothing, and 4, 6 and any above
		// 16 change nothing.
		if (opcode != 1)
			if (opcode == 2)
				textureId = stream.readUByte(seed ^ 0x53);
			else if (opcode == 3) {
				textureId = stream.readUShort((byte) -34);
				if (textureId == 65535)
					textureId = -1;
			} else if (opcode == 5)
				shown = false;
			else if (opcode != 7) {
				if (opcode != 8) {
					if (opcode != 9) {
						if (opcode == 10)
							enabled = false;
						else if (opcode != 11) {
							if (opcode != 12) {
								if (opcode == 13)
									colour = stream.read24BitInt(-126);
								else if (opcode != 14) {
									if (opcode == 15) {
										secondaryId = stream.readUShort((byte) -93);
										if (secondaryId == 65535)
											secondaryId = -1;
									} else if (opcode == 16)
										opacity = stream.readUByte(-70);
								} else
									tiltAngle = stream.readUByte(seed + 134) << 2;
							} else
								hidden = true;
						} else
							alphaLevel = stream.readUByte(seed - 67);
					} else
						sizeScale = stream.readUShort((byte) -19) << 2;
				} else
					settingsHolder.level = tempLevel;
			} else
				secondaryColour = MapLandscapeData.convertColour(stream.read24BitInt(seed - 106), (byte) -97);
		else
			primaryColour = MapLandscapeData.convertColour(stream.read24BitInt(-126), (byte) -97);
	}

	int colour;

	static int[] tempArray = new int[1];

	static int defaultLevel = 4;

	int secondaryId;

	SettingsHolder settingsHolder;

	int sizeScale = 512;

	static int spareCounter1927;

	public InterfaceLabel() {
		secondaryId = -1;
		alphaLevel = 8;
		hidden = false;
		shown = true;
		colour = 1190717;
		textureId = -1;
		enabled = true;
		opacity = 127;
		secondaryColour = -1;
		tiltAngle = 64;
	}

	static ResizeHelper modeListener = new ResizeHelper(16);
}
