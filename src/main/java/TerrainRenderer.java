/**
 * Abstract terrain drawer that also holds the per-level terrain array and makes an optional plugin
 * by reflection.
 */
abstract class TerrainRenderer
{
	abstract void renderTerrain(int i0, float f0, int i1, int i2, float f1, byte b, float f2, float f3, int i3, float[] values, int i4);

	static int terrainIndex = -1;
	
	static int regionCount;

	static RtInterface interfaceRef;
	
	static AudioBuffer audioBuffer;
	
	static int loadState = 0;
	
	static RtTerrain[] terrainArray;
	
	static int loadCount;
	
	static int createCount;
	
	static final ModeConstants createPlugin(int dummy)
	{
		if (dummy != 0)
			return null;
		createCount++;
		try
		{
			// A missing class, a failing constructor or a failed cast all end in null.
			return (ModeConstants) Class.forName("Class67_Sub1").newInstance();
		}
		catch (Throwable throwable)
		{
			return null;
		}
	}

	public TerrainRenderer()
	{
		/* empty */
	}

	public static void reset(int dummy)
	{
		interfaceRef = null;
		audioBuffer = null;
		if (dummy == 13342)
			terrainArray = null;
	}
}
