/**
 * Holds rendering helpers around static canvas and buffer references, which release clears.
 * collectItems counts the non-null items in the collector's first four slots, then keeps only
 * those referenced from the first tile's packed key in GroundShadowMap.longGrid, or else from the
 * second tile's key, shifting later items down over each miss. Each 16-bit field of a key, minus
 * one, indexes DisplayMode.entries: low bits of 3 select entries[2], and a key of zero ends that
 * tile. getDisplayId resolves an NPC's transforms, returning -1 when they resolve to null, then
 * returns altId, walkId, runId or baseId according to its state and current movement animation.
 */
final class GameRenderer {
    static int counter1;
    static int counter2;
    static Canvas2D canvas;
    static int[] buffer = new int[14];

    static final void collectItems(ItemCollector collector, int plane, int x, int y, int x2, int y2) {
        collector.count = 0;
        for (int slot = 0; slot < 4; slot++) {
            if (collector.items[slot] != null)
                collector.count++;
        }
        int index = 0;
        outer:
        while (index < collector.count) {
            long key = GroundShadowMap.longGrid[plane][x][y];
            while (true) {
                if (key == 0L) {
                    key = GroundShadowMap.longGrid[plane][x2][y2];
                    TileLightEntry holder;
                    do {
                        if (key == 0L) {
                            // not found on either tile: drop it by shifting the rest down
                            for (int next = index; next < collector.count - 1; next++)
                                collector.items[next] = collector.items[next + 1];
                            collector.count--;
                            continue outer;
                        }
                        holder = DisplayMode.entries[(int) ((key & 0xffffL) - 1L)];
                        key >>>= 16;
                    } while (holder.item != collector.items[index]);
                } else {
                    TileLightEntry holder = DisplayMode.entries[(int) ((key & 0xffffL) - 1L)];
                    key >>>= 16;
                    if (holder.item != collector.items[index])
                        continue;
                }
                index++;
                break;
            }
        }
    }

    static final int getDisplayId(boolean bool, NPC npc) {
        counter2++;
        NpcDefinition def = npc.definition;
        if (def.transforms != null) {
            def = def.getTransformed(Vars.varProvider, 0);
            if (def == null)
                return -1;
        }
        if (bool)
            GameRenderer.getDisplayId(false, null);
        int id = def.baseId;
        RenderAnimDefinitions anim = npc.getRenderAnimDefinitions((byte) 80);
        if (!npc.altState) {
            if (anim.walkAnim == npc.movementAnim || npc.movementAnim == anim.walkBackAnim || npc.movementAnim == anim.walkLeftAnim || npc.movementAnim == anim.walkRightAnim)
                id = def.walkId;
            else if (anim.runAnim == npc.movementAnim || anim.runBackAnim == npc.movementAnim || npc.movementAnim == anim.runLeftAnim || npc.movementAnim == anim.runRightAnim)
                id = def.runId;
        } else
            id = def.altId;
        return id;
    }

    public static void release(boolean bool) {
        canvas = null;
        buffer = null;
        if (!bool)
            buffer = null;
    }

    static final void updateInterface(int i, RtInterface rtInterface) {
        if (rtInterface.type == 5 && ~rtInterface.obj_id != 0)
            InterfaceModels.prepare((byte) 126, rtInterface, GraphicsToolkit.graphics_toolkit);
        counter1++;
        if (i != 0)
            canvas = null;
    }
}
