/**
 * The startup stages, in the order StartupLoader runs them. They are the stage objects of
 * StageListHolder.stages, one per index, so a stage reached through the list and the same stage
 * named here are one object; the stage after FINISH is TrigTables.finalStage.
 */
final class LoadingStage {
	static TrigTables WAIT_FOR_MEMORY;
	static TrigTables FETCH_MASTER_INDEX;
	static TrigTables LOAD_LOADING_SCREENS;
	static TrigTables INIT_LOADING_FONTS;
	static TrigTables WAIT_FOR_LOADING_FONTS;
	static TrigTables SHOW_LOADING_SCREEN;
	static TrigTables CREATE_GRID_TABLES;
	static TrigTables OPEN_ARCHIVES;
	static TrigTables LOAD_ARCHIVE_INDEXES;
	static TrigTables ENTER_LOADING_STATE;
	static TrigTables INIT_PLATFORM_PATHS;
	static TrigTables LOAD_STARTUP_DEFAULTS;
	static TrigTables LOAD_JAGGL;
	static TrigTables LOAD_ELLEVIO;
	static TrigTables LOAD_JAGMISC;
	static TrigTables LOAD_SW3D;
	static TrigTables LOAD_JACLIB;
	static TrigTables LOAD_HW3D;
	static TrigTables WAIT_FOR_ARCHIVE_31;
	static TrigTables LOAD_TEXTURES;
	static TrigTables LOAD_CONFIGS;
	static TrigTables LOAD_SPRITES;
	static TrigTables LOAD_HUFFMAN;
	static TrigTables WAIT_FOR_INTERFACES;
	static TrigTables WAIT_FOR_ARCHIVE_12;
	static TrigTables WAIT_FOR_FONTS;
	static TrigTables LOAD_WORLD_MAP;
	static TrigTables INIT_VARIABLES;
	static TrigTables FINISH;

	static {
		// The stage list is made here if the loading screen has not made it yet, and then the
		// current stage starts at the first one, as the loading screen does.
		if (StageListHolder.stages == null) {
			// Thirty stages are made, but only indexes 0 to 28 get a name below.
			StageListHolder.stages = TrigTables.createStages(30);
			// This is set only when the list is made here, so a current stage the loading screen
			// already set is never reset.
			LoadingState.currentStage = StageListHolder.stages[0];
		}
		// Each name below must match its stage's index in the list, because StartupLoader runs the
		// stages in list order. Moving a name or a stage breaks the pairing.
		TrigTables[] stages = StageListHolder.stages;
		WAIT_FOR_MEMORY = stages[0];
		FETCH_MASTER_INDEX = stages[1];
		LOAD_LOADING_SCREENS = stages[2];
		INIT_LOADING_FONTS = stages[3];
		WAIT_FOR_LOADING_FONTS = stages[4];
		SHOW_LOADING_SCREEN = stages[5];
		CREATE_GRID_TABLES = stages[6];
		OPEN_ARCHIVES = stages[7];
		LOAD_ARCHIVE_INDEXES = stages[8];
		ENTER_LOADING_STATE = stages[9];
		INIT_PLATFORM_PATHS = stages[10];
		LOAD_STARTUP_DEFAULTS = stages[11];
		LOAD_JAGGL = stages[12];
		LOAD_ELLEVIO = stages[13];
		LOAD_JAGMISC = stages[14];
		LOAD_SW3D = stages[15];
		LOAD_JACLIB = stages[16];
		LOAD_HW3D = stages[17];
		WAIT_FOR_ARCHIVE_31 = stages[18];
		LOAD_TEXTURES = stages[19];
		LOAD_CONFIGS = stages[20];
		LOAD_SPRITES = stages[21];
		LOAD_HUFFMAN = stages[22];
		WAIT_FOR_INTERFACES = stages[23];
		WAIT_FOR_ARCHIVE_12 = stages[24];
		WAIT_FOR_FONTS = stages[25];
		LOAD_WORLD_MAP = stages[26];
		INIT_VARIABLES = stages[27];
		FINISH = stages[28];
	}
}
