/**
 * The player's preferences as the game reads them; ClientPreferences loads, stores and applies
 * them, and answers the per-toolkit questions. Also holds the fog depth at the start of an
 * environment transition.
 */
abstract class GamePreferences {
	static int startFogDepth;
	int brightness;
	int displayMode;
	// The screen size full screen mode was last entered at.
	int fullscreenWidth;
	int fullscreenHeight;
	int toolkitPreference;
	int loadingScreenId;
	int soundEffectVolume;
	boolean fixedZoom;
	boolean fullDetail;
	boolean highDetail;
	// Water detail level 0 to 2, as the presets and the file give it; the scene builds water above 0.
	int waterDetail;
	boolean safeMode;
	// The scene size chosen: an index into the sizes NoiseSource.setMapSize builds the map with.
	int mapSize;

	/**
	 * The detail level used with the toolkit in the given slot.
	 */
	abstract int getDetailLevel(int slot, byte check);

	/**
	 * The window layout mode used with the toolkit in the given slot.
	 */
	abstract int getLayoutMode(boolean check, int slot);

	/**
	 * Whether setting number index is on for the toolkit in the given slot.
	 */
	abstract boolean getSetting(int index, int slot);

	/**
	 * Whether option number index is set for the toolkit in the given slot.
	 */
	abstract boolean isOptionSet(int index, int slot);

	/**
	 * Whether the toolkit in the given slot runs at low detail (level index).
	 */
	abstract boolean isLowDetail(int index, int slot);

	abstract boolean isShadowsEnabled(byte check, int slot);

	/**
	 * Writes the preferences to the preferences file through the signlink.
	 */
	abstract void store_preferences(int check, SignLink signlink);

	// Drops decorative locations on a simple-scenery toolkit.
	boolean hideDecorations;

	/**
	 * Whether the locations of every level are placed, not only those of visible tiles: all but
	 * low detail.
	 */
	final boolean allowsAllLevels(int check, int slot) {
		return !isLowDetail(check, slot);
	}

	// The settings that ClientPreferences reads from the preferences file and its presets set.
	boolean enabled;
	boolean largeTextures;
	boolean groundDecoration;
	boolean characterShadows;
	boolean textures;
	boolean fog;
	boolean shadows;
	boolean flickerEffects;
	boolean roofs;
	boolean idleAnimations;
	boolean distantScenery;
	boolean lightFlicker;
	boolean customCursors;
	boolean loadingScreens;
	boolean stereoSound;
	boolean tooltips;
	boolean screenShake;
	boolean autoSetup;
	int lightingDetail;
	int antiAliasing;
	int activeShadowQuality;
	int shadowQuality;
	int cacheLevel;
	int preset;
	int renderMode;
	int threadCount;
	int areaSoundVolume;
	int musicVolume;
	int voiceVolume;
	int jingleVolume;
	int windowWidth;
	int windowHeight;
	int lastWorld;
	int cameraMode;
	// Whether the camera stays where it is while the turn keys are held.
	boolean texturesFrozen;
}
