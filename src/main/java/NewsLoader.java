/*
 * Fetches news text over HTTP through a signlink request and parses it on a background thread into
 * `NewsItem` triples. `pollNews` is meant to be called repeatedly: it first opens the request,
 * then starts the parser thread once the request reports status 1, and after that returns the
 * volatile `loaded` flag. `run` sets that flag when parsing finishes, and `getNewsItem` reads the
 * parsed array. The class also holds `updateEntityFacing`, which turns an actor toward an entity
 * or a pending direction and advances its turn.
 */
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

final class NewsLoader implements Runnable {

    private Thread loaderThread;
    static int checkCount;
    private volatile boolean loaded;
    static int runCount;
    private SignlinkRequest request;
    static int updateCount;
    private NewsItem[] items;
    static int getCount;
    static ModelFactory newsSource = new ModelBuilder();
    static Sprite[] sprites;

    /**
     * Returns true when polling can stop: news is loaded, the URL is malformed, or the request
     * status is 2. It returns false while the status is neither 1 nor 2.
     */
    final boolean pollNews(byte threshold) {
        if (threshold < 15)
            loaded = true;
        checkCount++;
        if (loaded)
            return true;
        if (request == null) {
            try {
                // Outside live mode the port is 7000 plus the server id, so server id 5 gives port
                // 7005; live mode uses port 80.
                int port = ModeHolder.mode_where != ModeConstants.live ? ClientCache.server.id + 7000
                        : 80;
                request = SignalEffectNode.signlink.open_url_data_inputstream(0,
                        new URL(new StringBuilder("http://").append(ClientCache.server.host).append(":")
                                .append(port).append("/news.ws?game=").append(GameInfo.game.gameId).toString()));
            } catch (MalformedURLException e) {
                return true;
            }
        }
        if (request != null && request.status != 2) {
            if (request.status != 1)
                return false;
            // The thread is started at most once per loader, because `loaderThread` stays set
            // afterwards.
            if (loaderThread == null) {
                loaderThread = new Thread(this);
                loaderThread.start();
            }
            return loaded;
        }
        return true;
    }

    final NewsItem getNewsItem(int index, boolean clear) {
        getCount++;
        // Returns null until `run` has built the items, and for any index outside the array.
        if (items == null || index < 0 || index >= items.length)
            return null;
        if (clear)
            newsSource = null;
        return items[index];
    }

    public static void clearNews(int check) {
        int unused = -103 % ((52 - check) / 45);
        sprites = null;
        newsSource = null;
    }

    public NewsLoader() {
    }

    /**
     * A `turnSpeed` of 0 returns 0 at once. Otherwise the actor turns toward its target and the
     * method returns the result of `updateTurn`.
     */
    final static int updateEntityFacing(byte check, Actor actor) {
        updateCount++;
        if (actor.turnSpeed == 0)
            return 0;
        if (~actor.faceEntity != 0) {
            Actor faceTarget = null;
            // `faceEntity` values below 32768 are NPC keys; values from 32768 up index local
            // players after subtracting 32768, so 32770 picks entry 2.
            if (actor.faceEntity < 32768) {
                NpcNode npcNode = (NpcNode) NpcTable.npcs
                        .get(-17305, actor.faceEntity);
                if (npcNode != null)
                    faceTarget = npcNode.npc;
            } else if (actor.faceEntity >= 32768)
                faceTarget = PlayerList.localPlayerEntities[actor.faceEntity - 32768];
            if (faceTarget != null) {
                int dx = actor.bound_extents_x - faceTarget.bound_extents_x;
                int dz = -faceTarget.bound_extents_z + actor.bound_extents_z;
                // radians to 14-bit angle units (16384 / 2pi)
                if (dx != 0 || dz != 0)
                    actor.turnTo(false, 0x3fff & (int) (Math.atan2(dx, dz) * 2607.5945876176133));
            }
        }
        if (check >= -33)
            updateEntityFacing((byte) 47, null);
        if (!(actor instanceof PlayerEntity)) {
            if (actor instanceof NPC) {
                NPC npc = (NPC) actor;
                // A pending NPC facing target is applied only while the NPC is not pathing or
                // `stepTicks` is positive. Resetting the target to -1 makes it apply once.
                if (npc.lastAnimValue != -1
                        && (npc.pathLength == 0 || npc.stepTicks > 0)) {
                    int dxWorld = npc.bound_extents_x
                            + -(256 * (-NewsItem.region_x + (-NewsItem.region_x + npc.lastAnimValue)));
                    int dzWorld = npc.bound_extents_z
                            - 256 * (-FileOnDisk.region_z + npc.npcIndex - FileOnDisk.region_z);
                    if (dxWorld != 0 || dzWorld != 0)
                        npc.turnTo(false,
                                0x3fff & (int) (Math.atan2(dxWorld, dzWorld) * 2607.5945876176133));
                    npc.lastAnimValue = -1;
                }
            }
        } else {
            PlayerEntity player = (PlayerEntity) actor;
            if (~player.faceDirection != 0
                    && (player.pathLength == 0 || player.stepTicks > 0)) {
                // A player's `faceDirection` is already an angle, so it is applied directly and
                // reset to -1.
                player.turnTo(false, player.faceDirection);
                player.faceDirection = -1;
            }
        }
        return actor.updateTurn((byte) 65);
    }

    @Override
    public final void run() {
        runCount++;
        try {
            // Assumes `request.result` is a DataInputStream, which holds once `pollNews` has seen
            // status 1.
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader((DataInputStream) request.result));
            String line = reader.readLine();
            ModelLoadResult builder = RouteSearch.loadDefaultBuffer(24169);
            for (; line != null; line = reader.readLine())
                builder.addLine((byte) 96, line);
            String[] parts = builder.getFields(-27166);
            // The fields come in groups of title, date, summary. A count not divisible by three
            // returns without building items or setting `loaded`.
            if (parts.length % 3 != 0)
                return;
            items = new NewsItem[parts.length / 3];
            for (int i = 0; parts.length > i; i += 3)
                items[i / 3] = new NewsItem(parts[i], parts[i + 1], parts[2 + i]);
        } catch (IOException e) {
        }
        // Also reached after an IOException; `items` then stays null, and `getNewsItem` returns
        // null.
        loaded = true;
    }

    static ClientListener listener;
    static ToolkitObserver toolkitObserver;
}
