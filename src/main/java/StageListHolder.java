/**
 * Holds the stage list that StartupFinisher.getResult advances through by index + 1.
 */
class StageListHolder {
	static TrigTables[] stages;
}
