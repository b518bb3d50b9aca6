final class WidgetFactory {

	// Camera path control points by path, point and axis: x, y, z and a fourth value read as the
	// base height.
	static int[][][] heights;
	static int createCount;

	// A new definition entry with the given id and the defaults of the rest.
	static final DefinitionEntry createDef(int id, byte check) {
		createCount++;
		DefinitionEntry entry = new DefinitionEntry();
		entry.id = id;
		return entry;
	}
}
