/**
 * Holder of row tables of the 2D raster and of the region and collision value tables.
 */
class CircleTable {
	static int[][] rows;
	static int[][] tables;
	static int[][] table;
	static int[][] values;
	static int[][] regionMap;
}
