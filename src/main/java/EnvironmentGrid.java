/**
 * The area settings of each 8 by 8 tile cell of the scene, by plane.
 */
final class EnvironmentGrid {
	static NativeLibraryLoader[][][] cells = new NativeLibraryLoader[4][][];

	static final void set(int plane, int cellZ, int cellX, NativeLibraryLoader config) {
		// Cells are 8 tiles wide; for example, a larger side of 104 tiles gives 13 cells, and the
		// grid is 14 across.
		int size = Math.max(SceneSize.size_x, WhirlpoolDigest.size_z) >> 3;
		if (cells[plane] == null)
			cells[plane] = new NativeLibraryLoader[size + 1][size + 1];
		// Cells outside the grid are ignored. A plane keeps the size set by its first call.
		if (cellX >= 0 && cellZ >= 0 && cellX < cells[plane].length && cellZ < cells[plane][cellX].length)
			cells[plane][cellX][cellZ] = config;
	}
}
