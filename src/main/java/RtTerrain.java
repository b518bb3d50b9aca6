/**
 * Abstract base for one terrain level. Subclasses supply tile drawing, mesh building and placement
 * tests, while the constructor stores the level and base X and rounds the tile size down to a
 * power of two. Static helpers rebuild the graphics canvas, test a tile flag and release shared
 * tables.
 */
abstract class RtTerrain {

static int renderCallCount=0;
static int spareCount=0;
static int load_count=0;
//PACKETS
static IncomingPacket SEND_IGNORE_PACKET=new IncomingPacket(100, -1);
abstract void aa(SceneEntity parent, int planeOffset, int tileX, int tileY, int tileHeight, boolean flatten);
int level;
static int pendingLoads=0;
int baseX;
int tileSize;

/**
 * Eight slots, of which the static block fills seven; slot 7 stays 0.
 */
static int[] sizeTable=new int[8];
static{
sizeTable[0]=8;
sizeTable[1]=11;
sizeTable[2]=4;
sizeTable[3]=6;
sizeTable[4]=9;
sizeTable[5]=7;
sizeTable[6]=10;
}
int tileShift;
static ScriptConstList script_const_list=null;

static int cachedIndex=-1;
abstract SceneEntity c(int planeOffset, int tileIndex, SceneEntity parent);
/**
 * Nulls the shared tables, so any later use of them throws NullPointerException.
 */
public static void releaseStatics(int j){
sizeTable=null;
script_const_list=null;
SEND_IGNORE_PACKET=null;
if(j!=-14856) {
cachedIndex=-63;
}
}
/**
 * If the toolkit is not ready, assets are reloaded for the current slot. Otherwise the canvas is
 * detached, reset, attached and set again, in that order. ClientReset.flush always runs last, and
 * a true argument also drops script_const_list.
 */
static final void reinitGraphics(boolean bool){
renderCallCount+=1;
if(!GraphicsToolkit.graphics_toolkit.isReady()) {
MidiVoiceMixer.reloadAssets(ActiveToolkit.currentSlot, -28863);
}
else {
GraphicsToolkit.graphics_toolkit.detachCanvas(CanvasHolder.canvas);
ClientStartup.resetCanvas((byte)111);
GraphicsToolkit.graphics_toolkit.attachCanvas(CanvasHolder.canvas);
GraphicsToolkit.graphics_toolkit.setCanvas(CanvasHolder.canvas);
}
if(bool){
script_const_list=null;
}
ClientReset.flush(100);
}

abstract int sa(int planeOffset, int tileX);

abstract void drawTiles(int tileX, int tileZ, int radius, boolean[][] visible, boolean updateSky);

abstract boolean canPlace(SceneEntity parent, int planeOffset, int tileX, int tileY, int tileHeight, boolean paramBool);

abstract void FA(SceneEntity parent, int planeOffset, int tileX, int tileY, int tileHeight, boolean flatten);


abstract void buildMesh(int planeOffset, int tileX, int[] tileY, int[] outX, int[] outY, int[] outHeight, int[] outU, int[] outV, int[] outWidth, int[] outLength, int[] extraX, int[] extraY, int[] extraHeight, int type, int extra, int slope, boolean skipHidden);

/**
 * tileShift becomes floor(log2(tileSize)) and tileSize is rounded down to that power. For example,
 * 12 gives a shift of 3 and a size of 8, while any value of 1 or less gives a shift of 0 and a
 * size of 1.
 */
RtTerrain(int level,int baseX,int tileSize){
	this.level=level;
	while (tileSize>1){
        tileSize >>=1 ;
        tileShift+=1;
      } 
this.baseX=baseX;
this.tileSize=(1<<this.tileShift);
}



abstract void EA(int planeOffset, int tileX, int tileY);

abstract void applyFlags(TerrainFlags flags, int[] tileX);

abstract void BA(int leftX, int leftY, int[] rightX, int[] rightY, int[] topX, int[] topY, int[] bottomX, int[] bottomY, int[] extra, int[] extraY, int baseHeight, int rightHeight, int leftHeight, boolean extraX);

abstract void drawTile(int tileX, int tileZ);

abstract void drawRegion(int screenX, int screenY, int scale, int startX, int startZ, int endX, int endZ, boolean[][] visible);

abstract int JA(int planeOffset, int tileX);
/**
 * True when bit 2 is set in TileSettings.tile_flags for plane 1 at [tileIndex][heightIndex].
 */
static final boolean get_tile_height(byte mode, int heightIndex, int tileIndex) {
if (mode <= 0) {
CanvasState.cachedValues = null;
}
CanvasState.shapeCalls++;

// Reads plane 1 only; both indices must be in range for TileSettings.tile_flags, or the access
// throws.
if ((TileSettings.tile_flags[1][tileIndex][heightIndex] & 2) != 0) {
  return true;
}

return false;
}

abstract void ba();

static int[] bodyPartSlots;
}
