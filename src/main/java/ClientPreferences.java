/*
 * Holds the client's graphics, sound and window settings on top of the inherited preference
 * fields, reading them from the preferences file when constructed and writing them back through
 * store_preferences. runBenchmark decides which toolkits to test, runs them, and passes the best
 * score to applyScore, applyType2Score or applyFallbackPreset. Those methods map the score to one
 * of four presets and switch the toolkit preference when it differs from
 * ActiveToolkit.currentSlot. Most of them then store the result. Each preset method sets every
 * quality field, then the thread count, the render mode and the preset number 1 to 4, and calls
 * SettingsRefresher.refresh last. Several methods take a guard argument, and only the values
 * passed by the callers here give the full behaviour.
 */
import jagex3.jagmisc.jagmisc;

import java.io.IOException;

final class ClientPreferences extends GamePreferences {
	/**
	 * Each static CallCount field is incremented once per call of the method it is named after.
	 */
	static int matchesCurrentCallCount;
	static int isEnabledCallCount;
	static int mediumPresetCallCount;
	static int applyScoreCallCount;
	/**
	 * When set, runBenchmark drops this benchmark type even if the platform checks chose it. The
	 * other two disable flags work the same way.
	 */
	boolean disableType1Benchmark;
	static int readPreferencesCallCount;
	static int applyType2ScoreCallCount;
	static int setRenderModeCallCount;
	static int lowPresetCallCount;
	static int getRenderModeCallCount;
	boolean disableType3Benchmark;
	static int storeCallCount;
	static int updateThreadCountCallCount;
	static int statusCallCount;
	/**
	 * When true, getStatus returns 0 for every toolkit.
	 */
	boolean forcedDisabled = false;
	static int highPresetCallCount;
	static int queueSoundCallCount;
	static int fallbackPresetCallCount;
	static int ultraPresetCallCount;
	int reservedValue;
	/**
	 * When true, matchesCurrent returns true for every pair. Only setRenderMode sets it, and only
	 * for a guard other than -68.
	 */
	boolean forceEnabled;
	boolean disableType2Benchmark;
	static int setEnabledCallCount;
	static int benchmarkCallCount;

	final boolean matchesCurrent(int value, int current) {
		matchesCurrentCallCount++;
		// Only an exact match with forceEnabled clear reports the enabled flag. For example, value
		// 0 and current 0 give enabled, while value 0 and current 3 give true.
		if (value == current && !forceEnabled)
			return enabled;
		return true;
	}

	final void applyMediumPreset(int guard) {
		mediumPresetCallCount++;
		setEnabled(true, (byte) 125);
		largeTextures = false;
		groundDecoration = false;
		characterShadows = false;
		textures = false;
		waterDetail = 0;
		lightingDetail = 0;
		fog = false;
		antiAliasing = 0;
		shadows = false;
		activeShadowQuality = 0;
		shadowQuality = 0;
		flickerEffects = false;
		// Every caller here passes 1496, so this branch is not taken from within this class.
		if (guard != 1496)
			applyLowPreset((byte) 66);
		roofs = false;
		idleAnimations = true;
		distantScenery = false;
		lightFlicker = false;
		DetailSettings.setLevel(0, 0);
		customCursors = false;
		loadingScreens = true;
		cacheLevel = 0;
		updateThreadCount((byte) -111);
		setRenderMode((byte) -68, 2);
		preset = 2;
		SettingsRefresher.refresh((byte) 113);
	}

	final int getRenderMode(boolean guard, int toolkitType) {
		getRenderModeCallCount++;
		if (!guard)
			return 54;
		// Unsupported toolkits and the loading state both report mode 0. A stored mode 0 is raised
		// to 1 only on low-end toolkits with less than 96 of maxMemory.
		if (RenderModes.isSupported(toolkitType, -1) && !ClientStates.isLoading(client.client_state, (byte) 44)) {
			if (SystemInfo.maxMemory < 96 && ToolkitSupport.isLowEnd(toolkitType, (byte) -19) && renderMode == 0)
				return 1;
			return renderMode;
		}
		return 0;
	}

	final int runBenchmark(int guard) {
		benchmarkCallCount++;
		boolean benchmarkType2 = false;
		boolean benchmarkType1 = false;
		boolean benchmarkType3 = false;
		// Benchmarks run only under a trusted, non-MS signlink. Non-Windows systems get type 1
		// only. Windows adds type 3, and adds type 2 only when the architecture is neither amd64
		// nor x86_64.
		if (SignalEffectNode.signlink.trusted && !SignalEffectNode.signlink.ms_java) {
			if (!SignLink.osName.startsWith("win"))
				benchmarkType1 = true;
			else {
				benchmarkType3 = true;
				benchmarkType1 = true;
				if (!SignLink.osArch.startsWith("amd64") && !SignLink.osArch.startsWith("x86_64"))
					benchmarkType2 = true;
			}
		}
		if (disableType3Benchmark)
			benchmarkType3 = false;
		if (disableType2Benchmark)
			benchmarkType2 = false;
		if (disableType1Benchmark)
			benchmarkType1 = false;
		if (!benchmarkType2 && !benchmarkType1 && !benchmarkType3)
			return applyFallbackPreset((byte) -103);
		int type2Score = -1;
		// With the expected guard -9917 this call is skipped; that guard also makes guard + 18697
		// equal 8780, the value applyType2Score needs in order to store.
		if (guard != -9917)
			applyHighPreset(-46);
		int type1Score = -1;
		if (benchmarkType2) {
			try {
				type2Score = ToolkitBenchmark.run(1000, 2, guard + 10003);
			} catch (Exception exception) {
			}
		}
		int type3Score = -1;
		if (benchmarkType3) {
			try {
				type3Score = ToolkitBenchmark.run(1000, 3, 124);
				if (ActiveToolkit.currentSlot == 3) {
					DeviceInfo device = GraphicsToolkit.graphics_toolkit.getDeviceInfo();
					// Only the low 48 bits of the driver version take part in the threshold
					// comparisons below.
					long driverVersion = 0xffffffffffffL & device.driverVersion;
					int vendorId = device.vendorId;
					// older drivers of these two vendors rule out the type 1 benchmark
					if (vendorId != 4318) {
						if (vendorId == 4098)
							benchmarkType1 &= driverVersion >= 60129613779L;
					} else
						benchmarkType1 &= driverVersion >= 64425238954L;
				}
			} catch (Exception exception) {
			}
		}
		if (benchmarkType1) {
			try {
				type1Score = ToolkitBenchmark.run(1000, 1, guard ^ 0xffffd919);
			} catch (Exception exception) {
			}
		}
		// A benchmark that was skipped or threw keeps the score -1, so this falls back only when
		// all three failed.
		if (type2Score == -1 && type1Score == -1 && type3Score == -1)
			return applyFallbackPreset((byte) -103);
		// Types 1 and 3 get a 10% bonus. An unrun score stays -1, because -1 * 1.1 truncates to
		// -1.
		type1Score = (int) (type1Score * 1.1F);
		type3Score = (int) (type3Score * 1.1F);
		// Type 2 wins only when it is strictly greater than both weighted scores. For example,
		// type2 1000 and type1 950 give 1045, so type 1 wins. Ties between types 1 and 3 go to
		// type 1.
		if (type3Score < type2Score && type1Score < type2Score)
			return applyType2Score(guard + 18697, type2Score);
		if (type1Score >= type3Score)
			return applyScore(type1Score, 1, (byte) -100);
		return applyScore(type3Score, 3, (byte) -99);
	}

	final boolean isEnabled(byte guard, int toolkitType) {
		isEnabledCallCount++;
		// Only guard -90 gives a real answer. Any toolkit other than 0 is always reported enabled.
		if (guard != -90)
			return false;
		if (toolkitType != 0)
			return true;
		return enabled;
	}

	final void setEnabled(boolean value, byte guard) {
		// The divisor is zero, and ArithmeticException is thrown, for guards 30 to 106. Callers
		// here pass 109 to 126, which give -1.
		int check = -127 % ((68 - guard) / 39);
		enabled = value;
		setEnabledCallCount++;
		// Once the NPC type list exists, its filter is kept in step with the enabled state of the
		// current toolkit.
		if (WindowState.npc_type_list != null)
			WindowState.npc_type_list.setFilter((byte) -96, !matchesCurrent(0, ActiveToolkit.currentSlot));
	}

	final void store_preferences(int expectedStatus, SignLink signlink) {
		storeCallCount++;
		FileOnDisk fileondisk = null;
		try {
			SignlinkRequest signlinkrequest = signlink.open_preferences(14, "", true);
			// Polls until the request leaves status 0, sleeping between checks. There is no
			// timeout.
			while (signlinkrequest.status == 0) {
				IntegerNode.sleep(105, 1L);
			}
			// Callers pass -2, and ~1 equals -2, so writing happens only when the request status
			// is 1. Any exception skips the write silently.
			if (expectedStatus == ~signlinkrequest.status) {
				fileondisk = (FileOnDisk) signlinkrequest.result;
				Packet stream = new Packet(PreferencesCodec.getEncodedSize((byte) -122));
				writePreferences(78, stream);
				fileondisk.write(stream.data, 1, 0, stream.position);
			}
		} catch (Exception exception) {
		}
		// The file is closed in a separate try, so a failed write still releases it.
		try {
			if (fileondisk != null)
				fileondisk.close(true);
		} catch (Exception exception) {
		}
	}

	final int getStatus(byte guard, int toolkitType) {
		// The divisor is zero for guards -94 to 20. The only guard passed here is 100, which gives
		// 137 / 58 = 2.
		int check = -117 / ((guard + 37) / 58);
		statusCallCount++;
		if (forcedDisabled)
			return 0;
		// Level 1 covers toolkits that don't run at full detail. Level 2 also requires shadows.
		if (!matchesCurrent(0, toolkitType))
			return 1;
		if (shadows)
			return 2;
		return 1;
	}

	final void applyUltraPreset(boolean withCharacterShadows) {
		setEnabled(true, (byte) 126);
		ultraPresetCallCount++;
		largeTextures = true;
		groundDecoration = true;
		distantScenery = true;
		activeShadowQuality = 0;
		shadowQuality = 0;
		textures = true;
		lightFlicker = true;
		fog = true;
		roofs = true;
		idleAnimations = true;
		waterDetail = 2;
		lightingDetail = 2;
		shadows = true;
		characterShadows = withCharacterShadows;
		antiAliasing = 1;
		flickerEffects = true;
		// Ultra keeps the detail level at 0 when maxMemory is 95 or less, otherwise 2. High uses 0
		// or 1 on the same memory test.
		if (SystemInfo.maxMemory <= 95)
			DetailSettings.setLevel(0, 0);
		else
			DetailSettings.setLevel(0, 2);
		customCursors = false;
		loadingScreens = true;
		cacheLevel = 0;
		updateThreadCount((byte) 105);
		setRenderMode((byte) -68, 0);
		preset = 4;
		SettingsRefresher.refresh((byte) 117);
	}

	private final int applyFallbackPreset(byte guard) {
		fallbackPresetCallCount++;
		int result;
		// Low memory forces the low preset without measuring. Otherwise a lower CPU score picks a
		// richer preset: up to 100 is ultra, 101 to 500 high, 501 to 1000 medium, and above 1000
		// low.
		if (SystemInfo.maxMemory < 96) {
			result = 1;
			applyLowPreset((byte) 47);
		} else {
			int score = CpuBenchmark.measure(true);
			if (score <= 100) {
				applyUltraPreset(true);
				result = 4;
			} else if (score > 500) {
				if (score <= 1000) {
					applyMediumPreset(1496);
					result = 2;
				} else {
					result = 1;
					applyLowPreset((byte) 47);
				}
			} else {
				applyHighPreset(1);
				result = 3;
			}
		}
		// The fallback always asks for toolkit 0: the preference is set and the toolkit switched.
		if (ActiveToolkit.currentSlot != 0) {
			toolkitPreference = 0;
			MidiVoiceMixer.reloadAssets(0, -28863);
		}
		// The only caller passes -103, which is below -77, so this call is skipped.
		if (guard >= -77)
			applyType2Score(36, -19);
		store_preferences(-2, SignalEffectNode.signlink);
		return result;
	}

	private final int applyType2Score(int guard, int score) {
		applyType2ScoreCallCount++;
		int result;
		// Thresholds: above 12000 is ultra, 5001 to 12000 high, 2001 to 5000 medium, and anything
		// lower is low.
		if (score > 12000) {
			applyUltraPreset(true);
			result = 4;
		} else if (score > 5000) {
			applyHighPreset(1);
			result = 3;
		} else if (score > 2000) {
			result = 2;
			applyMediumPreset(1496);
		} else {
			applyLowPreset((byte) 47);
			result = 1;
		}
		if (ActiveToolkit.currentSlot != 2) {
			toolkitPreference = 2;
			MidiVoiceMixer.reloadAssets(2, guard ^ 0xffffad0d);
		}
		// Any other guard returns 33 before storing. The preset and toolkit switch made above
		// stay in effect.
		if (guard != 8780)
			return 33;
		// 8780 XOR 0xffffddb2 is -2, the same expected status the other store calls pass.
		store_preferences(guard ^ 0xffffddb2, SignalEffectNode.signlink);
		return result;
	}

	static final void queueSound(int delay, int loops, boolean area, int volume, int soundId, int mutedValue) {
		queueSoundCallCount++;
		// The sound is dropped when mutedValue equals the complement of the chosen volume, when
		// loops is 0, when soundId is -1, or when 50 sounds are already queued this frame.
		if (mutedValue != ~(!area ? GameSettings.preferences.soundEffectVolume : GameSettings.preferences.areaSoundVolume)
				&& loops != 0 && QueuedSoundCount.frameCount < 50 && soundId != -1)
			GreyscaleOperation.cacheEntries[QueuedSoundCount.frameCount++] = new QueuedSound(area ? (byte) 3 : (byte) 2,
					soundId, loops, volume, delay, 0);
	}

	final void applyLowPreset(byte guard) {
		lowPresetCallCount++;
		setEnabled(false, (byte) 122);
		if (guard != 47)
			disableType3Benchmark = false;
		shadows = false;
		lightFlicker = false;
		groundDecoration = false;
		characterShadows = false;
		flickerEffects = false;
		roofs = false;
		waterDetail = 0;
		lightingDetail = 0;
		distantScenery = false;
		idleAnimations = false;
		activeShadowQuality = 0;
		shadowQuality = 0;
		largeTextures = false;
		textures = false;
		antiAliasing = 0;
		fog = false;
		DetailSettings.setLevel(0, 0);
		loadingScreens = false;
		customCursors = false;
		cacheLevel = 0;
		updateThreadCount((byte) -26);
		setRenderMode((byte) -68, 2);
		preset = 1;
		SettingsRefresher.refresh((byte) 67);
	}

	final void applyHighPreset(int detailLevel) {
		setEnabled(true, (byte) 109);
		highPresetCallCount++;
		fog = true;
		distantScenery = true;
		lightFlicker = true;
		activeShadowQuality = 0;
		shadowQuality = 0;
		roofs = true;
		// The argument sets both water and lighting detail. Callers in this class pass 1.
		waterDetail = detailLevel;
		lightingDetail = detailLevel;
		textures = true;
		groundDecoration = false;
		largeTextures = true;
		characterShadows = true;
		antiAliasing = 1;
		idleAnimations = true;
		shadows = true;
		flickerEffects = false;
		if (SystemInfo.maxMemory > 95)
			DetailSettings.setLevel(0, 1);
		else
			DetailSettings.setLevel(0, 0);
		cacheLevel = 0;
		customCursors = false;
		loadingScreens = true;
		updateThreadCount((byte) -41);
		setRenderMode((byte) -68, 1);
		preset = 3;
		SettingsRefresher.refresh((byte) 61);
	}

	private final void updateThreadCount(byte guard) {
		// The divisor is zero for guards -18 to 92. Callers pass -111, -41, -26 and 105, which all
		// give a non-zero divisor.
		int check = 34 / ((37 - guard) / 56);
		// Two threads on a single processor and four otherwise. The same rule is used for an
		// out-of-range stored value in readPreferences.
		if (CpuInfo.processorCount <= 1)
			threadCount = 2;
		else
			threadCount = 4;
		updateThreadCountCallCount++;
	}

	final void setRenderMode(byte guard, int mode) {
		// Flags the mode change and drops the cached detail settings for every mode, including an
		// unchanged one.
		RenderModes.changed = true;
		DetailCache.settings = null;
		if (guard != -68)
			forceEnabled = true;
		renderMode = mode;
		setRenderModeCallCount++;
	}

	private final void readPreferences(Packet stream, int guard) {
		readPreferencesCallCount++;
		// An empty stream or an unknown version returns before any field is touched, so the
		// constructor defaults stay.
		if (stream.data.length - stream.position < 1)
			return;
		int version = stream.readUByte(88);
		if (version < 0 || version > 22)
			return;
		// minSize counts the bytes after the version byte that this version holds. Version 0 has
		// 19 single-byte fields. Version 22 has 45 bytes, including two shorts and one int.
		int minSize;
		if (version == 22)
			minSize = 45;
		else if (version == 21)
			minSize = 44;
		else if (version == 20)
			minSize = 43;
		else if (version == 19)
			minSize = 42;
		else if (version == 18)
			minSize = 41;
		else if (version == 17)
			minSize = 40;
		else if (version == 16)
			minSize = 38;
		else if (version == 15)
			minSize = 37;
		else if (version == 14)
			minSize = 36;
		else if (version == 13)
			minSize = 35;
		else if (version == 12)
			minSize = 34;
		else if (version == 11)
			minSize = 33;
		else if (version == 10)
			minSize = 32;
		else if (version == 9)
			minSize = 31;
		else if (version == 8)
			minSize = 30;
		else if (version == 7)
			minSize = 29;
		else if (version == 6)
			minSize = 28;
		else if (version == 5)
			minSize = 28;
		else if (version == 4)
			minSize = 24;
		else if (version == 3)
			minSize = 23;
		else if (version == 2)
			minSize = 22;
		else if (version == 1)
			minSize = 23;
		else
			minSize = 19;
		// Checking the whole length up front means the reads below cannot run past the end of the
		// data.
		if (stream.data.length - stream.position < minSize)
			return;
		brightness = stream.readUByte(-69);
		if (brightness < 1)
			brightness = 1;
		else if (brightness > 4)
			brightness = 4;
		setEnabled(stream.readUByte(-98) == 1, (byte) 110);
		shadows = stream.readUByte(116) == 1;
		idleAnimations = stream.readUByte(-96) == 1;
		roofs = stream.readUByte(-109) == 1;
		// This early byte holds only on or off. From version 12 a later byte overwrites it with
		// the full 0 to 2 value.
		antiAliasing = stream.readUByte(122) != 1 ? 0 : 1;
		textures = stream.readUByte(-88) == 1;
		fog = stream.readUByte(-101) == 1;
		characterShadows = stream.readUByte(120) == 1;
		lightingDetail = stream.readUByte(-72);
		if (lightingDetail > 2)
			lightingDetail = 2;
		if (version >= 17)
			waterDetail = stream.readUByte(-72);
		// Versions 0 and 1 store an extra byte after distantScenery, which is skipped. Later
		// versions use that slot for flickerEffects only from version 17.
		if (version < 2) {
			distantScenery = stream.readUByte(-124) == 1;
			stream.readUByte(-121);
		} else {
			distantScenery = stream.readUByte(-125) == 1;
			if (version >= 17)
				flickerEffects = stream.readUByte(82) == 1;
		}
		groundDecoration = stream.readUByte(-79) == 1;
		lightFlicker = stream.readUByte(-126) == 1;
		shadowQuality = stream.readUByte(-63);
		if (shadowQuality > 2)
			shadowQuality = 2;
		// The active shadow quality always starts equal to the stored quality, capped at 2.
		activeShadowQuality = shadowQuality;
		stereoSound = stream.readUByte(-75) == 1;
		soundEffectVolume = stream.readUByte(107);
		if (soundEffectVolume > 127)
			soundEffectVolume = 127;
		// Files older than version 20 have no area volume byte, so area sounds inherit the sound
		// effect volume. Jingle volume inherits music volume the same way before version 21.
		if (version < 20)
			areaSoundVolume = soundEffectVolume;
		else {
			areaSoundVolume = stream.readUByte(-66);
			if (areaSoundVolume > 127)
				areaSoundVolume = 127;
		}
		musicVolume = stream.readUByte(-105);
		voiceVolume = stream.readUByte(78);
		if (voiceVolume > 127)
			voiceVolume = 127;
		if (version >= 21) {
			jingleVolume = stream.readUByte(-111);
			if (jingleVolume > 127)
				jingleVolume = 127;
		} else
			jingleVolume = musicVolume;
		if (version >= 1) {
			windowWidth = stream.readUShort((byte) -66);
			windowHeight = stream.readUShort((byte) -49);
		}
		// Versions 3 to 5 carry one extra byte here, which is discarded.
		if (version >= 3 && version < 6)
			stream.readUByte(-60);
		if (version >= 4) {
			int detailLevel = stream.readUByte(-70);
			if (detailLevel < 0 || detailLevel > 2)
				detailLevel = 0;
			// With less than 96 of maxMemory the stored detail level is ignored and 0 is applied.
			if (SystemInfo.maxMemory < 96)
				detailLevel = 0;
			DetailSettings.setLevel(0, detailLevel);
		}
		if (version >= 5)
			lastWorld = stream.readInt(false);
		// storedDisplayMode stays 0 for files before version 6, and then still matters below,
		// where it chooses the toolkit for files before version 14.
		int storedDisplayMode = 0;
		if (version >= 6)
			displayMode = storedDisplayMode = stream.readUByte(-61);
		// When no valid mode was read, or for files before version 6, the mode is forced to 2.
		if (displayMode != 1 && displayMode != 2)
			displayMode = 2;
		if (version >= 7)
			tooltips = stream.readUByte(-105) == 1;
		// The constructor passes -105, so this status query does not run during loading.
		if (guard > -66)
			getStatus((byte) 100, -2);
		if (version >= 8)
			screenShake = stream.readUByte(-128) == 1;
		if (version >= 9)
			cacheLevel = stream.readUByte(-83);
		// A cache level above what the memory allows resets to 0.
		if (cacheLevel < 0 || cacheLevel > MemoryLimits.maxCacheLevel(SystemInfo.maxMemory, 510558785))
			cacheLevel = 0;
		if (version >= 10)
			customCursors = stream.readUByte(-108) != 0;
		if (version >= 11)
			autoSetup = stream.readUByte(-110) != 0;
		if (version >= 12)
			antiAliasing = stream.readUByte(-108);
		if (antiAliasing < 0 || antiAliasing > 2)
			antiAliasing = 1;
		if (version >= 13)
			loadingScreens = stream.readUByte(-111) == 1;
		if (version < 14) {
			if (storedDisplayMode == 0)
				toolkitPreference = 2;
			else
				toolkitPreference = 1;
		} else
			toolkitPreference = stream.readUByte(-52);
		if (toolkitPreference < 0 || toolkitPreference > 5)
			toolkitPreference = 2;
		if (version >= 15) {
			threadCount = stream.readUByte(-62);
			if (threadCount < 0 || threadCount > 4) {
				if (CpuInfo.processorCount == 1)
					threadCount = 2;
				else
					threadCount = 4;
			}
		}
		if (version >= 16) {
			largeTextures = stream.readUByte(124) == 1;
			try {
				// Large textures are switched off when the reported physical memory is 256 MiB or
				// less. Any Throwable from the query leaves the stored value.
				if (jagmisc.getTotalPhysicalMemory() <= 268435456L)
					largeTextures = false;
			} catch (Throwable throwable) {
			}
		}
		// Before version 17, a toolkit preference of 0 is moved to 2.
		if (version < 17 && toolkitPreference == 0)
			toolkitPreference = 2;
		if (version >= 18) {
			preset = stream.readUByte(-53);
			if (preset < 0 || preset > 4)
				preset = 0;
		}
		// Files before version 19 take the render mode from the preset, matching what the preset
		// methods set: low and medium give 2, high gives 1, and the rest give 0.
		if (version >= 19)
			renderMode = stream.readUByte(106);
		else if (preset == 1 || preset == 2)
			renderMode = 2;
		else if (preset == 3)
			renderMode = 1;
		else
			renderMode = 0;
		if (version >= 22)
			cameraMode = stream.readUByte(103);
	}

	private final int applyScore(int score, int toolkitType, byte guard) {
		// Callers here pass -99 or -100. A guard above -16 returns -48 without changing anything.
		if (guard > -16)
			return -48;
		applyScoreCallCount++;
		int result;
		// Thresholds: above 20000 is ultra, 10001 to 20000 high, 5001 to 10000 medium, and 5000 or
		// less low.
		if (score > 20000) {
			result = 4;
			applyUltraPreset(true);
		} else if (score <= 10000) {
			if (score > 5000) {
				applyMediumPreset(1496);
				result = 2;
			} else {
				result = 1;
				applyLowPreset((byte) 47);
			}
		} else {
			result = 3;
			applyHighPreset(1);
		}
		// The toolkit is switched only when the measured one differs from the current one. The
		// preferences are stored either way.
		if (toolkitType != ActiveToolkit.currentSlot) {
			toolkitPreference = toolkitType;
			MidiVoiceMixer.reloadAssets(toolkitType, -28863);
		}
		store_preferences(-2, SignalEffectNode.signlink);
		return result;
	}

	ClientPreferences(SignLink signlink) {
		// Every field gets a default first, so a missing, short or unreadable file leaves a
		// complete set of settings.
		disableType3Benchmark = false;
		forceEnabled = false;
		disableType2Benchmark = false;
		disableType1Benchmark = false;
		brightness = 3;
		preset = 3;
		setEnabled(true, (byte) 115);
		areaSoundVolume = 127;
		textures = true;
		flickerEffects = false;
		activeShadowQuality = 0;
		lightFlicker = true;
		roofs = true;
		windowHeight = 0;
		fog = true;
		shadowQuality = 0;
		windowWidth = 0;
		characterShadows = true;
		distantScenery = true;
		musicVolume = 127;
		waterDetail = 0;
		soundEffectVolume = 127;
		jingleVolume = 127;
		lightingDetail = 2;
		voiceVolume = 127;
		groundDecoration = true;
		idleAnimations = true;
		stereoSound = true;
		antiAliasing = 1;
		shadows = true;
		if (SystemInfo.maxMemory < 96)
			DetailSettings.setLevel(0, 0);
		else
			DetailSettings.setLevel(0, 2);
		loadingScreens = true;
		toolkitPreference = 2;
		threadCount = CpuInfo.processorCount != 1 ? 4 : 2;
		autoSetup = true;
		cacheLevel = 0;
		renderMode = 0;
		lastWorld = 0;
		customCursors = false;
		screenShake = false;
		tooltips = false;
		displayMode = 2;
		FileOnDisk fileondisk = null;
		try {
			SignlinkRequest signlinkrequest = signlink.open_preferences(14, "", true);
			while (signlinkrequest.status == 0) {
				IntegerNode.sleep(40, 1L);
			}
			// Only status 1 gives a file. Any other non-zero status keeps the defaults.
			if (signlinkrequest.status == 1) {
				fileondisk = (FileOnDisk) signlinkrequest.result;
				byte[] data = new byte[(int) fileondisk.length(-47)];
				int read;
				// Reads until the buffer is full, because one read may return fewer bytes. A -1
				// throws, and the catch below then skips parsing, so partial data is never
				// applied.
				for (int offset = 0; data.length > offset; offset += read) {
					read = fileondisk.read((byte) -40, offset,
							-offset + data.length, data);
					if (read == -1)
						throw new IOException("EOF");
				}
				readPreferences(new Packet(data), -105);
			}
		} catch (Exception exception) {
		}
		try {
			if (fileondisk != null)
				fileondisk.close(true);
		} catch (Exception exception) {
		}
	}

	/**
	 * Writes the preferences in the layout that readPreferences reads, version 22.
	 */
	final void writePreferences(int check, Packet stream) {
		// The 45 bytes after the version byte here must match the version 22 minimum size in
		// readPreferences. Any new field needs a new version and a new size there.
		stream.writeByte((byte) -128, 22);
		stream.writeByte((byte) -128, brightness);
		stream.writeByte((byte) -128, enabled ? 1 : 0);
		stream.writeByte((byte) -128, shadows ? 1 : 0);
		stream.writeByte((byte) -128, idleAnimations ? 1 : 0);
		stream.writeByte((byte) -128, roofs ? 1 : 0);
		// Only on or off goes in this early slot. The full value is written again further down.
		stream.writeByte((byte) -128, antiAliasing == 0 ? 0 : 1);
		stream.writeByte((byte) -128, textures ? 1 : 0);
		stream.writeByte((byte) -128, fog ? 1 : 0);
		stream.writeByte((byte) -128, characterShadows ? 1 : 0);
		stream.writeByte((byte) -128, lightingDetail);
		stream.writeByte((byte) -128, waterDetail);
		stream.writeByte((byte) -128, distantScenery ? 1 : 0);
		stream.writeByte((byte) -128, flickerEffects ? 1 : 0);
		stream.writeByte((byte) -128, groundDecoration ? 1 : 0);
		stream.writeByte((byte) -128, lightFlicker ? 1 : 0);
		stream.writeByte((byte) -128, shadowQuality);
		stream.writeByte((byte) -128, stereoSound ? 1 : 0);
		stream.writeByte((byte) -128, soundEffectVolume);
		stream.writeByte((byte) -128, areaSoundVolume);
		stream.writeByte((byte) -128, musicVolume);
		stream.writeByte((byte) -128, voiceVolume);
		stream.writeByte((byte) -128, jingleVolume);
		stream.writeShort(-2045573048, windowWidth);
		stream.writeShort(-2045573048, windowHeight);
		// The detail level is taken from DetailSettings, not from a field of this class.
		stream.writeByte((byte) -128, DetailSettings.level);
		stream.writeInt(lastWorld, (byte) 27);
		stream.writeByte((byte) -128, displayMode);
		stream.writeByte((byte) -128, tooltips ? 1 : 0);
		stream.writeByte((byte) -128, screenShake ? 1 : 0);
		stream.writeByte((byte) -128, cacheLevel);
		stream.writeByte((byte) -128, customCursors ? 1 : 0);
		stream.writeByte((byte) -128, autoSetup ? 1 : 0);
		stream.writeByte((byte) -128, antiAliasing);
		stream.writeByte((byte) -128, loadingScreens ? 1 : 0);
		stream.writeByte((byte) -128, toolkitPreference);
		stream.writeByte((byte) -128, threadCount);
		stream.writeByte((byte) -128, largeTextures ? 1 : 0);
		stream.writeByte((byte) -128, preset);
		stream.writeByte((byte) -128, renderMode);
		stream.writeByte((byte) -128, cameraMode);
	}

	// The per-toolkit queries of the base, answered from these settings: a toolkit runs at full
	// detail when matchesCurrent says so, and getStatus gives its detail level.

	@Override
	final int getDetailLevel(int slot, byte check) {
		return getStatus((byte) 100, slot);
	}

	@Override
	final int getLayoutMode(boolean check, int slot) {
		// The same display mode is returned for every slot.
		return displayMode;
	}

	@Override
	final boolean getSetting(int index, int slot) {
		return matchesCurrent(index, slot);
	}

	@Override
	final boolean isOptionSet(int index, int slot) {
		return matchesCurrent(index, slot);
	}

	@Override
	final boolean isLowDetail(int index, int slot) {
		return !matchesCurrent(index, slot);
	}

	@Override
	final boolean isShadowsEnabled(byte check, int slot) {
		// Shadows count only for a toolkit that matchesCurrent accepts.
		return shadows && matchesCurrent(0, slot);
	}
}
