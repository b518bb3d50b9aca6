import java.awt.Canvas;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.util.Properties;

/**
 * The program's start: it holds the client's top-level state, and main opens the window,
 * connects to the update server and runs the main loop.
 *
 * Arguments (all optional, in this order): update server host, update server port, game server
 * host, game server port, world, language, toolkit, the update server's rsa-public.properties
 * (modulus and exponent in decimal; without it the master index signature is not checked), and
 * the name, the password and the session key ss_key to log in with. Defaults: localhost, 43595,
 * localhost, 43594, 1, 0, the stored toolkit. The game server serves the lobby too. With a name
 * and a password (or a session key), the client logs in to the lobby once loading ends, as the
 * login screen would, and from the lobby, once the world list is pinged, the name list fetched
 * and the news read, to the game world given; without them it stays in the login state.
 */
public final class client {
	/**
	 * Defaults for the update server, replaced by the first two arguments.
	 */
	static String updateHost = "localhost";
	static int updatePort = 43595;
	/**
	 * 0 at start, so the first connection attempt is made at once.
	 */
	static long lastConnectTime;
	static KeyboardInput keyboard;
	/**
	 * The state that the login, lobby and game cycles run by; set through set_client_state.
	 */
	static int client_state;
	static boolean shiftIsDown;
	static String[] ignoreNames = new String[100];
	static int world_flags;
	/**
	 * Whether the login with the credentials from the arguments is still to be started, and
	 * those credentials (the login screen's reset clears the login's own).
	 */
	static boolean loginGiven;
	static String loginName = "";
	static String loginPassword = "";
	/**
	 * The news shown at login, polled from the login state on.
	 */
	static NewsLoader news;
	/**
	 * The view the last game frame was drawn from (drawGame), through which a press is taken.
	 */
	static Camera view;

	/**
	 * The options and target mask a component offers: the settings decoded with it.
	 */
	static final LocationFlags getInterfaceSettings(RtInterface component) {
		// The settings are read straight off the component; nothing is decoded here.
		return component.cache_key;
	}

	/**
	 * Called once the jagmisc library has loaded. The stand-in's timer and ping work as soon as the
	 * class loads, so there is nothing more to set up.
	 */
	final void initMisc(byte check) {
	}

	/**
	 * Called once the jaclib library has loaded. The stand-in's memory and peers work as soon as
	 * the classes load, so there is nothing more to set up.
	 */
	final void initJaclib(int check) {
	}

	/**
	 * Ends the session with the game server: the game connection is dropped.
	 */
	final void clearSession(byte check) {
		CanvasSlot.connection = null;
	}

	/**
	 * Uploads the ARGB pixels to the target as level 0 (in the given GL format and type), then
	 * each smaller level, every texel the average of a 2 x 2 block of the level above, until the
	 * shorter side is 1. Both sides must be powers of two.
	 */
	static final void buildMipmaps(int type, int height, int[] pixels, int check, int format, int target, int width, int internalFormat) {
		// Each level is uploaded, then halved until a side reaches 1: 8 x 4 gives levels of 8 x 4,
		// 4 x 2 and 2 x 1.
		for (int level = 0;; level++) {
			jaggl.OpenGL.glTexImage2Di(target, level, internalFormat, width, height, 0, format, type, pixels, 0);
			// Stops at the shorter side: 8 x 2 gives only levels 0 and 1.
			if (width <= 1 || height <= 1)
				return;
			// A new array starts at 0, which the OR below relies on.
			int[] next = new int[(width >> 1) * (height >> 1)];
			for (int y = 0; y < height >> 1; y++) {
				for (int x = 0; x < width >> 1; x++) {
					// The top-left texel of the 2 x 2 block, at row 2y and column 2x, which is 2 *
					// (x + y * width).
					int index = 2 * (x + y * width);
					// Each 8-bit channel is averaged on its own. The >>> keeps alpha's sign bit
					// from spreading, and >> 2 rounds down, so 1, 1, 1 and 2 average to 1.
					for (int shift = 0; shift < 32; shift += 8)
						next[x + y * (width >> 1)] |= ((pixels[index] >>> shift & 0xff) + (pixels[index + 1] >>> shift & 0xff) + (pixels[index + width] >>> shift & 0xff) + (pixels[index + width + 1] >>> shift & 0xff)) >> 2 << shift;
				}
			}
			pixels = next;
			width >>= 1;
			height >>= 1;
		}
	}

	/**
	 * The loop never returns; closing the window ends the program through System.exit.
	 */
	public static void main(String[] args) throws Exception {
		readSettings(args);
		start(openWindow());
		for (;;) {
			long cycleStart = System.currentTimeMillis();
			cycle();
			// Aims at one cycle per 20 ms. A cycle that takes longer is followed at once, with no
			// catching up.
			long sleep = 20 - (System.currentTimeMillis() - cycleStart);
			if (sleep > 0)
				Thread.sleep(sleep);
		}
	}

	/**
	 * The settings from the arguments (see the class comment), the signlink and the preferences,
	 * which the signlink loads from preferences.dat in its folder (the user's home).
	 */
	static final void readSettings(String[] args) throws java.io.IOException {
		// Arguments are positional: to give argument n, every argument before it must be given
		// too.
		if (args.length > 0)
			updateHost = args[0];
		// A port that is not a number throws NumberFormatException, and the client does not start.
		if (args.length > 1)
			updatePort = Integer.parseInt(args[1]);
		Server gameServer = new Server();
		gameServer.host = args.length > 2 ? args[2] : "localhost";
		// Without a fourth argument, initial_port keeps the value Server gives it.
		if (args.length > 3)
			gameServer.initial_port = Integer.parseInt(args[3]);
		gameServer.id = args.length > 4 ? Integer.parseInt(args[4]) : 1;
		ClientCache.server = gameServer;
		GameConnection.gameId = gameServer.id;
		// The lobby is served at the game server's address; its id 0 is no world's.
		ChatBox.lobby_server = new Server();
		ChatBox.lobby_server.host = gameServer.host;
		ChatBox.lobby_server.initial_port = gameServer.initial_port;
		LobbyConnection.lobbyId = ChatBox.lobby_server.id;
		StreamCodec.language = args.length > 5 ? Integer.parseInt(args[5]) : 0;
		// Both properties must be present, because new BigInteger(null) throws.
		if (args.length > 7) {
			Properties keys = new Properties();
			FileInputStream in = new FileInputStream(args[7]);
			keys.load(in);
			in.close();
			Js5Keys.rsaModulus = new BigInteger(keys.getProperty("modulus"));
			LoginKeys.rsaExponent = new BigInteger(keys.getProperty("exponent"));
		}
		// Name and password go together: both need a tenth argument.
		if (args.length > 9) {
			loginName = args[8];
			loginPassword = args[9];
			loginGiven = true;
		}
		// An eleventh argument means the name and password were given too.
		if (args.length > 10) {
			SessionKeys.ss_key = args[10];
			loginGiven = true;
		}

		// The preferences are loaded through the signlink, so it is made first.
		SignalEffectNode.signlink = new SignLink(true, null);
		GameSettings.preferences = new ClientPreferences(SignalEffectNode.signlink);
		// The toolkit argument, where given, overrides the stored preference.
		if (args.length > 6)
			GameSettings.preferences.toolkitPreference = Integer.parseInt(args[6]);
	}

	/**
	 * The window: a frame that holds the game canvas, which has the keyboard focus; closing it
	 * ends the program.
	 */
	static final Canvas openWindow() {
		Frame frame = new Frame("client");
		// The game canvas hands its paint and update calls to the frame that hosts it.
		Canvas canvas = new DelegatingCanvas(frame);
		// 765 x 503 is the size start takes as the fixed-mode client size.
		canvas.setSize(765, 503);
		frame.add(canvas);
		// pack sizes the frame around the canvas, borders included.
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				System.exit(0);
			}
		});
		// Made visible before requestFocus, because a hidden component cannot take the focus.
		frame.setVisible(true);
		// The keys go to the canvas, where KeyboardInput listens.
		canvas.requestFocus();
		MainWindowHolder.frame = frame;
		return canvas;
	}

	/**
	 * Sets the client up on its canvas: the client instance, its size, the caches' soft
	 * references, the software toolkit, the keyboard and the mouse, the update server client, the
	 * loading screen and the sound outputs.
	 */
	static final void start(Canvas canvas) {
		ScriptNode.client = new client();
		CanvasHolder.canvas = canvas;
		// The size the client starts at is its size in fixed window mode, and the window's
		// drawable area holds just the canvas.
		ClientSize.client_width = WindowWidthHolder.canvasWidth = canvas.getWidth();
		ClientSizeHolder.client_height = RtInterfaceRenderer.windowHeight = canvas.getHeight();
		ResizeHelper.computeViewportLayout((byte) -10);
		// Run before anything else is set up, so caches filled from here on can turn soft.
		initCaches();
		// The software toolkit draws until the start-up's last stage switches to the chosen one.
		ClientInputStream.reset(0, 0, true);
		// The same listener is kept in two places, and both must point to it.
		keyboard = new KeyboardInput(canvas);
		ClientRuntimeException.keyboard = keyboard;
		MouseInput.mouse_listener = new MouseInput(canvas);

		// Made before the first cycle, because updateJs5 reads it.
		Js5Clients.js5_client = new Js5Client();
		// The loading bar is the loading screen until the start-up's last stage replaces it.
		NewsLoader.listener = new LoadingBarScreen();
		SoundPlayer.start(canvas);
	}

	/**
	 * Lets cache entries that stay unused turn soft: the soft entry factory of ObjectCache and
	 * the copier of ResizeHelper.
	 */
	static final void initCaches() {
		CacheSupport.referenceFactory = new CacheSupport();
		CopierHolder.copier = new SoftReferenceCopier();
	}

	/**
	 * One cycle of the main loop: the key events, the update server connection, the sound
	 * outputs, and while loading the start-up stage and the loading screen.
	 */
	static final void cycle() {
		keyboard.processKeyEvents((byte) 60);
		// Reset each cycle, so keyEvents holds only this cycle's events.
		KeyboardState.eventCount = 0;
		// The length check comes first, so no event is polled and then dropped. Events past the
		// limit wait in the keyboard for the next cycle.
		for (KeyRecord event; KeyboardState.eventCount < ClientGlobals.keyEvents.length
				&& (event = keyboard.pollKeyEvent((byte) -126)) != null;)
			ClientGlobals.keyEvents[KeyboardState.eventCount++] = event;
		// The update server is served in every state, loading or not.
		updateJs5();
		SoundPlayer.tick();
		if (ClientStates.isLoading(client_state, (byte) 0)) {
			InterfaceLabel.updateInterfaceLabel(false);
			drawLoadingScreen();
			// Loading ends in the login state: the reset opens the login screen interface.
			if (client_state == 3)
				WorldStateHelper.resetWorldState(true, 19);
		} else {
			updateLogin();
			ClientScript2Runtime.runPending();
			// State 10 draws its interfaces inside gameCycle; drawing them here as well would draw
			// the frame twice.
			if (client_state != 10)
				drawInterfaces();
		}
	}

	/**
	 * The interfaces of a frame, drawn into the toolkit's buffer (cleared first outside the
	 * game, where no scene is under them) and put in the window: the top-level interface
	 * (ChatMenuState.updateCursor, with the mouse's position), then the item sprites its
	 * components queued (ObjTypeRenderer.drawObjTypes, which they show from the next frame on),
	 * after which the game frame's projection and view are set again (a model component sets
	 * its own), and over it the open menu (NativeVertexBuffer.applyMenu: plain, or framed with
	 * MenuSettings.fancy_menus) or, with none open, in the game, the hover text
	 * (RandomBrickOperation.drawHoverTooltip: what a left press runs, at the top left of the
	 * view's component).
	 */
	static final void drawInterfaces() {
		Canvas2D toolkit = GraphicsToolkit.graphics_toolkit;
		// In state 10 the game frame is already in the buffer, so it is not cleared.
		if (client_state != 10)
			toolkit.D(0);
		// The game's view is drawn over the whole canvas (drawGame), under the top-level
		// interface: its first component is taken as the view's (chosen: no code names one), at
		// 0, 0 (none outside the game).
		GameStateReset.setViewport(0, 0, client_state == 10 && view != null ? ClientUtil.getInterface(RefreshCounter.emptyIndex << 16, 108) : null, (byte) 36);
		ChatMenuState.updateCursor(-113);
		// Must come after the top-level interface, because it draws the sprites that interface
		// queued.
		ObjTypeRenderer.drawObjTypes(toolkit, -50);
		// ObjTypeRenderer may change the projection, so the scene's is set back before the menu or
		// tooltip and before picking.
		if (client_state == 10 && view != null)
			setSceneView(toolkit);
		// An open menu replaces the hover text; the two are never drawn together.
		if (PixelFormat.menu_open)
			NativeVertexBuffer.applyMenu((byte) -19, toolkit);
		else if (client_state == 10)
			RandomBrickOperation.drawHoverTooltip(-66, toolkit);
		// A lost canvas only skips this frame's present, and the loop goes on.
		try {
			toolkit.present();
		} catch (ToolkitException exception) {
			/* the canvas is gone */
		}
	}

	/**
	 * The login, lobby and game connection part of a cycle: the login with the given credentials
	 * is started once, the news polled, the login stages run; in the lobby the world list and its
	 * pings, then the name list, are taken in, after which the client logs in to the game; in the
	 * game the game cycle runs.
	 */
	static final void updateLogin() {
		if (client_state == 3 && loginGiven) {
			// Cleared before the state changes, so the given login starts only once.
			loginGiven = false;
			LoginCredentials.currentUsername = loginName;
			ParamType.currentPassword = loginPassword;
			ThresholdOperation.set_client_state(5, (byte) 125);
		}
		// Made on the first call, then polled in every cycle outside loading.
		if (news == null)
			news = new NewsLoader();
		boolean newsRead = news.pollNews((byte) 20);
		LoginStage.updateLogin();
		// State 11 as well, so the region goes on loading while the packets after it wait.
		if (client_state == 10 || client_state == 11)
			gameCycle();
		if (client_state == 7) {
			WorldList.update();
			ClientUtil.updateLobbyLogin((byte) -125);
			// The lobby's packets may have logged out (a lost connection) in this cycle.
			if (client_state == 7 && Checksum.lobbyStage == 0 && newsRead && WorldList.pinged()) {
				// The lobby's connection is closed as the client leaves it for the game.
				CanvasSlot.connection.setPosition(-64);
				// The lobby connection is forgotten before state 9 starts the login to the game.
				CanvasSlot.connection = null;
				ThresholdOperation.set_client_state(9, (byte) 125);
			}
		}
	}

	/**
	 * The game's part of a cycle (states 10 and 11): the server's packets are read and acted on,
	 * the region that the region packet asks for is loaded (state 11 until it is built, while the
	 * packets after it wait, as they may place things on its terrain), a press
	 * walks to its tile, the local player steps along its path and its animations advance, the
	 * frame is drawn once a scene is built, and the packets written during the cycle are sent.
	 */
	static final void gameCycle() {
		// Counts game cycles; the particle systems tick by this count.
		Timer.timer++;
		// The state is checked on every packet: once a region packet switches to 11, the rest wait
		// for a later cycle.
		while (client_state == 10 && DestroyObjectZone.readPackets(-51))
			;
		if (client_state == 11)
			RegionLoader.loadRegionData((byte) 31);
		// Clicks are gathered before processClicks looks at the queue.
		MouseInput.mouse_listener.processClicks();
		processClicks();
		ChatHistory.type();
		if (NpcAnimator.selfPlayer != null) {
			stepActor(NpcAnimator.selfPlayer);
		}
		stepOtherActors();
		ProjectilePacketZone.updateProjectiles();
		// Comes after the projectiles, which clear the node list first.
		addActorsToScene();
		if (NpcAnimator.selfPlayer != null)
			updateAreaSounds(NpcAnimator.selfPlayer);
		tickParticles(GraphicsToolkit.graphics_toolkit);
		if (client_state == 10) {
			// Without a built scene the buffer is only cleared, and the interfaces are still drawn
			// over it.
			if (SceneStatus.built)
				drawGame();
			else
				GraphicsToolkit.graphics_toolkit.D(0);
			drawInterfaces();
		}
		// The packets written this cycle go out in one write; position 0 means none were written.
		if (CanvasSlot.connection != null && OutgoingBuffer.packet.position > 0) {
			try {
				CanvasSlot.connection.writeBytes(OutgoingBuffer.packet.data, false, OutgoingBuffer.packet.position, 0);
				// Reset only after a successful write; on failure resumeLogin takes over.
				OutgoingBuffer.packet.position = 0;
			} catch (java.io.IOException exception) {
				RandomBrickOperation.resumeLogin(true);
			}
		}
	}

	/**
	 * The area sounds of the locs, NPCs and players, heard from the local player's position on
	 * the current plane (TextureOperationLines.updateSoundEffect), a cycle on.
	 */
	static final void updateAreaSounds(PlayerEntity self) {
		updateAreaSounds(LocSoundQueue.locQueue, self);
		updateAreaSounds(EntityAttachment.layers, self);
		for (EntityAttachment sound = (EntityAttachment) ClientState.locEntries.first(true); sound != null; sound = (EntityAttachment) ClientState.locEntries.next(0))
			TextureOperationLines.updateSoundEffect(true, self.bound_extents_z, 1, sound, self.bound_extents_x, PlaneState.currentPlane);
	}

	/** The area sounds of one list, as updateAreaSounds(self) hears them. */
	static final void updateAreaSounds(LayerList sounds, PlayerEntity self) {
		for (EntityAttachment sound = (EntityAttachment) sounds.first((byte) -25); sound != null; sound = (EntityAttachment) sounds.next(0))
			TextureOperationLines.updateSoundEffect(true, self.bound_extents_z, 1, sound, self.bound_extents_x, PlaneState.currentPlane);
	}

	/**
	 * The game frame: the camera is placed (placeCamera), the scene drawn from it into the
	 * toolkit's buffer (drawScene), the hint arrows on tiles over it (MarkerEffect.drawMarkers)
	 * and the players' and NPCs' names, health bars, hitmarks, head icons and hint arrows
	 * (EntityOverlayRenderer.drawEntityOverlays); drawInterfaces draws over it and puts it in the
	 * window.
	 */
	static final void drawGame() {
		Canvas2D toolkit = GraphicsToolkit.graphics_toolkit;
		int width = CanvasHolder.canvas.getWidth();
		int height = CanvasHolder.canvas.getHeight();
		// The camera is placed before the view is made from its position.
		placeCamera(height);
		// A new camera every frame; view keeps the last one for picking and menus.
		view = toolkit.createCamera();
		view.pa(SceneMapLoader.focusX, CameraHeight.cameraY, CameraTarget.focusZ, -CameraOrientation.pitch, -GlTexture.unusedCount, CameraRoll.angle);
		// The projection is set before the buffer is cleared and drawn, and picking later uses the
		// same values.
		setSceneView(toolkit);
		toolkit.F();
		toolkit.D(0);
		// Cleared every frame, so last frame's depths do not hide anything drawn now.
		toolkit.clearDepthBuffer();
		drawScene(toolkit, view);
		MarkerEffect.drawMarkers(0, width, 0, -12, 0, 0, height);
		EntityOverlayRenderer.drawEntityOverlays(width, 0, 0, 0, 0, 23604, height);
	}

	/**
	 * Sets the toolkit's projection (the canvas's centre ahead, FOCAL_LENGTH pixels away), clip
	 * depths and view (view) to the game frame's, through which a press picks what it drew.
	 */
	static final void setSceneView(Canvas2D toolkit) {
		// The centre is half the canvas by integer division: 765 x 503 gives 382, 251.
		toolkit.m(CanvasHolder.canvas.getWidth() / 2, CanvasHolder.canvas.getHeight() / 2, FOCAL_LENGTH, FOCAL_LENGTH);
		// The far clip is the view radius in fine units. For example, radius 25 with a shift of 9
		// gives 12800. pickGround stops at the same depth.
		toolkit.sa(NEAR_CLIP, CanvasUpdater.viewRadius << TileShiftHolder.tileShift);
		toolkit.setCamera(view);
	}

	/** The distance from the eye to the screen, in pixels. */
	static final int FOCAL_LENGTH = 512;
	/** The nearest depth drawn. */
	static final int NEAR_CLIP = 50;

	/**
	 * Places the camera. Camera mode 2 (TaggedValue.spareCounter, which a camera packet sets)
	 * moves it towards the packet's target (CameraController.updateCamera); otherwise it follows
	 * the local player: the arrow keys, as KeyboardInput reports them, give the speeds at which
	 * it turns about the player and tilts, LightingTextureOp.updateTransition turns it by them for
	 * the time since the last frame (and works out its distance), and GameSettings.applyPanning
	 * places it that far from the player's position, viewHeight (the height of the view) choosing
	 * the zoom.
	 */
	static final void placeCamera(int viewHeight) {
		long now = System.currentTimeMillis();
		// Capped at 200 ms so a long pause does not swing the camera far; it is 0 on the first
		// frame.
		long elapsed = lastFrame == 0L ? 0L : Math.min(now - lastFrame, 200L);
		// Updated before the early return, so camera mode 2 does not leave a stale time for the
		// next frame that follows the player.
		lastFrame = now;
		if (TaggedValue.spareCounter == 2) {
			CameraController.updateCamera(true);
			return;
		}
		SettingsHolder.scrollSpeedX = scrollSpeed(SettingsHolder.scrollSpeedX, KeyCodeTable.LEFT, KeyCodeTable.RIGHT);
		CameraZoom.scrollSpeedY = scrollSpeed(CameraZoom.scrollSpeedY, KeyCodeTable.DOWN, KeyCodeTable.UP);
		// Must not be null here; placeCamera has no null check of its own.
		PlayerEntity self = NpcAnimator.selfPlayer;
		CameraFocus.x = self.bound_extents_x;
		CameraFocus.z = self.bound_extents_z;
		LightingTextureOp.updateTransition(elapsed, 114);
		// Looks FOCUS_HEIGHT above the ground; y grows downward, hence the minus.
		int focusY = GameWorld.get_height(CameraFocus.z, CameraFocus.x, 4, PlaneState.currentPlane) - FOCUS_HEIGHT;
		GameSettings.applyPanning(CameraFocus.z, (int) CameraPitchState.cameraPitch, focusY, CameraFocus.x, -1, GameCanvasController.flagResetValue >> 7, viewHeight, (int) CameraYawState.cameraYaw);
	}

	/** The time the last frame was drawn at, in milliseconds (0 before the first). */
	static long lastFrame;
	/** How far above the ground under the player the camera looks. */
	static final int FOCUS_HEIGHT = 200;

	/**
	 * The camera's speed on one axis from its keys: half way towards -24 while the first is held,
	 * towards 24 while the second is, else half way towards 0.
	 */
	static final float scrollSpeed(float speed, int lower, int higher) {
		// Halving the gap each frame: from 0, holding the key gives -12, -18, -21, ever nearer
		// -24.
		if (keyboard.isKeyPressed(50, lower))
			return speed + (-24.0F - speed) / 2.0F;
		// The first key wins when both are held.
		if (keyboard.isKeyPressed(50, higher))
			return speed + (24.0F - speed) / 2.0F;
		// Once released, the speed halves each frame: 24 becomes 12, 6, then 3.
		return speed / 2.0F;
	}

	/**
	 * The scene from the camera: CollisionMap.loadScene prepares the view about the camera's tile
	 * (the tiles in sight, CircleScratch.visible) and puts the running particle systems' particles
	 * on their tiles for this frame (RowFiller.frameTag), each level's ground is drawn, every
	 * scene tile in sight is marked to be drawn (NavigationUtil.loadCounter counts them), and
	 * HashTableIterator.renderTiles draws them with their locations and particles, far to near.
	 */
	static final void drawScene(Canvas2D toolkit, Camera camera) {
		// Raised first, so the particles loadScene places carry this frame's tag.
		RowFiller.frameTag++;
		CollisionMap.loadScene(toolkit, PlaneState.currentPlane, 0, camera, SceneMapLoader.focusX, PlaneState.currentPlane, CameraTarget.focusZ, null, null, null, null, null, null, 0, (byte) 0, 0, 0, false);
		// A new visibility pass each frame, so marks left by the last pass no longer match.
		VisibilityFlags.stamp++;
		FlushState.flushPending = false;
		NavigationUtil.loadCounter = 0;
		int radius = CanvasUpdater.viewRadius;
		for (int level = 0; level < SceneLevels.planeCount; level++) {
			// The ground of each level is drawn before that level's tiles are marked.
			TerrainRenderer.terrainArray[level].drawTiles(SectorState.sectorX, SectorZState.sectorZ, radius, CircleScratch.visible, false);
			ViewportOffset[][] tiles = TileGrid.tiles[level];
			for (int x = SceneBounds.unusedCount; x < Locale.maxX; x++) {
				for (int z = ModelData.minZ; z < BoundsHolder.unusedValue; z++) {
					ViewportOffset tile = tiles[x][z];
					if (tile == null)
						continue;
					// The visible array is centred on the camera sector: with sectorX 50 and
					// radius 25, tile x 40 reads index 15. The loop bounds must keep x and z
					// within radius of the sector, or the index leaves the array.
					tile.visible = tile.dirty = CircleScratch.visible[x - SectorState.sectorX + radius][z - SectorZState.sectorZ + radius];
					// Set only where a visible tile has a pool to draw.
					tile.pending = tile.visible && tile.pool != null;
					if (tile.visible)
						NavigationUtil.loadCounter++;
				}
			}
		}
		// Runs once, after every level's tiles are marked.
		HashTableIterator.renderTiles(true);
	}

	/**
	 * The particle systems' part of a game cycle: each running system
	 * (AlphaFormats.activeSystems) emits and moves its particles up to this cycle, and one that
	 * its model has not refreshed for too long is released. SceneModelHelper.tempCounter counts
	 * the particles alive as they are moved, and their total is kept as the last count
	 * (CollisionB.lastParticleCount): past the detail level's limit no more are emitted.
	 */
	static final void tickParticles(Canvas2D toolkit) {
		// Zeroed before the systems tick, because their ticks add to it.
		SceneModelHelper.tempCounter = 0;
		for (ParticleSystem system = (ParticleSystem) AlphaFormats.activeSystems.getFirst((byte) 0); system != null; system = (ParticleSystem) AlphaFormats.activeSystems.getNext(0))
			system.tick(toolkit, Timer.timer);
		CollisionB.lastParticleCount = SceneModelHelper.tempCounter;
	}

	/**
	 * One actor's part of a game cycle: it steps along its path, turns toward its facing, takes
	 * the movement animation chosen for the step, and its animations advance.
	 */
	static final void stepActor(Actor actor) {
		// Order matters: the actor moves and then turns, and the turn from this step chooses the
		// movement animation before the animations advance.
		GameUtils.updateActorMovement(126, false, actor);
		int turn = NewsLoader.updateEntityFacing((byte) -40, actor);
		AnimationSelector.selectAnimation((byte) -50, actor, RenderAnimDefinitions.movementAnim, turn, CameraY.readCount);
		TilingTextureOperation.advanceAnimations(-1, actor);
	}

	/**
	 * Steps the players of the local list other than the local player, and the local NPCs.
	 */
	static final void stepOtherActors() {
		for (int index = 0; index < ArchiveHolder.stateFlag; index++) {
			PlayerEntity player = PlayerList.localPlayerEntities[CanvasSlot.localPlayerIndices[index]];
			// The local player is in the list too; it is skipped because it has already stepped
			// this cycle.
			if (player != null && player != NpcAnimator.selfPlayer)
				stepActor(player);
		}
		for (int index = 0; index < ClientConnection.npcCount; index++) {
			NpcNode node = (NpcNode) NpcTable.npcs.get(-17305, NpcIndexList.npcIndices[index]);
			if (node != null)
				stepActor(node.npc);
		}
	}

	/**
	 * Puts the local player, the other players of the local list and the local NPCs on the
	 * scene's tiles for this cycle's frame, after the projectiles (WindowFactory.nodes, which
	 * ProjectilePacketZone.updateProjectiles has cleared).
	 */
	static final void addActorsToScene() {
		// There is no node array before the terrain is set up, so nothing is placed.
		if (WindowFactory.nodes == null)
			return;
		if (NpcAnimator.selfPlayer != null)
			addToScene(NpcAnimator.selfPlayer);
		for (int index = 0; index < ArchiveHolder.stateFlag; index++) {
			PlayerEntity player = PlayerList.localPlayerEntities[CanvasSlot.localPlayerIndices[index]];
			if (player != null && player != NpcAnimator.selfPlayer)
				addToScene(player);
		}
		for (int index = 0; index < ClientConnection.npcCount; index++) {
			NpcNode node = (NpcNode) NpcTable.npcs.get(-17305, NpcIndexList.npcIndices[index]);
			if (node != null)
				addToScene(node.npc);
		}
	}

	/**
	 * Puts one actor on the tiles its footprint covers about its position (as
	 * GroundItemPile.findLocationAt counts them), at the ground's height there; the tile renderer
	 * then draws it through its buildModel.
	 */
	static final void addToScene(Actor actor) {
		// Half the footprint in fine units, 4 short of the tile edge: size 1 gives 252, size 2
		// gives 508.
		int halfSize = 256 * (actor.getSize((byte) -127) - 1) + 252;
		actor.plane = actor.height_level;
		actor.x = actor.bound_extents_x;
		actor.z = actor.bound_extents_z;
		actor.y = actor.renderHeight = GameWorld.get_height(actor.z, actor.x, 4, actor.plane);
		// The subtraction binds before >> 9. At x 1792 with half 252 the actor covers tile 3
		// alone; size 2 at 2048 covers tiles 3 to 4.
		actor.minX = actor.x - halfSize >> 9;
		actor.maxX = actor.x + halfSize >> 9;
		actor.minZ = actor.z - halfSize >> 9;
		actor.maxZ = actor.z + halfSize >> 9;
		// The bound check comes first, so spare stays in range. With the array full, the actor is
		// left off the scene this frame.
		if (ActionSender.spare < WindowFactory.nodes.length && SoftwareCanvas2D.addInteractive(actor, false))
			WindowFactory.nodes[ActionSender.spare++] = actor;
	}

	/**
	 * A cycle's clicks through the right-click menu: while the menu is open a click runs the entry
	 * under it (a click elsewhere only closes the menu); else the menu is made for the place of
	 * the click (or of the mouse). Each entry goes to the menu's front (MenuList.addEntry), so the
	 * walk to the tile there is added first and shown last, then the entries of what the scene
	 * shows there, then the top-level interface's component there: its use entry (option 23,
	 * which enters target mode; where its target mask is not 0, as Server.getHiddenUseText gives
	 * it) and its options from the last down to the first, which is shown first. A left click runs
	 * the first entry (NavigationUtil.updateNavigation), a right click opens the menu.
	 */
	static final void processClicks() {
		ActionEntry click = (ActionEntry) ActionQueueHolder.actionQueue.peek((byte) 0);
		if (PixelFormat.menu_open) {
			if (click != null) {
				MenuClosing.closeMenu((byte) 0);
				GameCanvasController.processMenuAction(click.getActionId(0), false, click.getActionParam(0), MenuRenderer.entryAt(click.getActionId(0), click.getActionParam(0)));
			}
			return;
		}
		// With no click, the hover point builds the menu, so the left-click entry stays current.
		int mouseX = click != null ? click.getActionId(0) : MouseInput.mouse_listener.get_mouse_x((byte) 0);
		int mouseY = click != null ? click.getActionParam(0) : MouseInput.mouse_listener.get_mouse_y(0);
		// Rebuilt from empty every cycle.
		MenuHolder.menuEntries.clear((byte) 0);
		MenuCounter.menuEntryCount = 0;
		// The walk and scene entries need the local player.
		if (NpcAnimator.selfPlayer != null) {
			addWalk(mouseX, mouseY);
			addPicked(mouseX, mouseY);
		}
		RtInterface component = RefreshCounter.emptyIndex != -1 && FriendChatState.interfaceGroups[RefreshCounter.emptyIndex] != null ? ComponentRenderer.findAt(FriendChatState.interfaceGroups[RefreshCounter.emptyIndex], -1, 0, 0, mouseX, mouseY) : null;
		if (component != null) {
			String use = Server.getHiddenUseText(component, (byte) 23);
			if (use != null)
				MenuList.addEntry(component.tooltip, -1, 23, -1, component.id_dword, 0L, -1, true, use, (byte) -74, false);
			// Goes from the last option down: each entry is added at the front, so option 1 is
			// shown first.
			for (int option = component.string_params != null ? component.string_params.length : 0; option >= 1; option--)
				if (component.string_params[option - 1] != null && getInterfaceSettings(component).hasFlagAt((byte) -37, option - 1))
					MenuList.addEntry(component.name != null ? component.name : "", -1, 60, -1, component.id_dword, option, -1, true, component.string_params[option - 1], (byte) -74, false);
		}
		// The front entry, the last one added, is what a left click runs.
		MenuHolder.left_click_action = (MenuEntry) MenuHolder.menuEntries.first((byte) -25);
		// Without a click, or with an empty menu, only the left-click entry is kept.
		if (click == null || MenuCounter.menuEntryCount == 0)
			return;
		if (click.button == 2)
			MenuRenderer.open(mouseX, mouseY);
		else
			NavigationUtil.updateNavigation(1);
	}

	/**
	 * Adds the walk to the tile under (mouseX, mouseY), where pickGround finds the ground there;
	 * nothing where there is none. Its option is 21 (a walk to a tile), which
	 * GameCanvasController.processMenuAction runs. In target mode the tile's use (58) is added
	 * instead of the walk: a press uses the component on what is under the pointer, the tile,
	 * added first, last.
	 */
	static final void addWalk(int mouseX, int mouseY) {
		int[] point = pickGround(mouseX, mouseY);
		if (point == null)
			return;
		// In target mode no walk is added, and the tile's use comes from addTarget instead.
		if (!Mob.targetModeActive)
			MenuList.addEntry("", point[0] >> 9, 21, -1, point[2] >> 9, 0L, -1, true, "Walk", (byte) 0, false);
		// >> 9 turns fine units into tiles: 1792 is tile 3.
		addTarget(TARGET_TILE, "", point[0] >> 9, 58, point[2] >> 9, 0L);
	}

	/**
	 * In target mode, the entry that uses the selected component on a target, where the target
	 * mask (TargetSettings.targetMask) has the target's bit, in the form of
	 * GpuSprite.addPlayerMenuOptions's on players: the verb (TargetVerb.verb), then what is used
	 * (TargetText.prefix), " -> " and the target's text, with the target cursor. The code fixes
	 * the bits of players (8) and oneself (0x10) alone; the others are chosen: ground items 1,
	 * NPCs 2, locations 4 and the ground tile 0x20.
	 */
	static final void addTarget(int bit, String text, int x, int option, int z, long key) {
		// Needs both target mode and the target's bit in the mask; otherwise nothing is added.
		if (Mob.targetModeActive && (TargetSettings.targetMask & bit) != 0)
			MenuList.addEntry(TargetText.prefix + " -> <col=ffffff>" + text, x, option, -1, z, key, Cursors.targetCursor, true, TargetVerb.verb, (byte) -74, false);
	}

	/** The target mask's bits chosen for ground items, NPCs, locations and the ground tile. */
	static final int TARGET_ITEM = 1;
	static final int TARGET_NPC = 2;
	static final int TARGET_LOC = 4;
	static final int TARGET_TILE = 0x20;

	/**
	 * Adds the options of each entity drawn at (mouseX, mouseY) in the last frame: of the pick
	 * results the scene queued as it drew (NpcMoveDecoder.nodeQueue), those with a pick segment
	 * near the point whose entity's models are there (VisibilityNode.isInsideSegments). A
	 * player's options are GpuSprite.addPlayerMenuOptions's, which put its name on the walk; an
	 * NPC's, a location's (the tile the scene queued it on) and a ground item pile's are added
	 * below, one kind a method.
	 */
	static final void addPicked(int mouseX, int mouseY) {
		for (VisibilityNode picked = (VisibilityNode) NpcMoveDecoder.nodeQueue.first((byte) -127); picked != null; picked = (VisibilityNode) NpcMoveDecoder.nodeQueue.next(-18176)) {
			if (!picked.isInsideSegments(0, mouseX, mouseY, GraphicsToolkit.graphics_toolkit))
				continue;
			if (picked.visibilityFlags instanceof PlayerEntity)
				GpuSprite.addPlayerMenuOptions(-1, false, (PlayerEntity) picked.visibilityFlags);
			else if (picked.visibilityFlags instanceof NPC)
				addNpcOptions((NPC) picked.visibilityFlags);
			else if (picked.visibilityFlags instanceof Interface22)
				addLocOptions((Interface22) picked.visibilityFlags, picked.baseY, picked.scratchInt);
			else if (picked.visibilityFlags instanceof GroundItemPile)
				addGroundItemOptions((GroundItemPile) picked.visibilityFlags, picked.baseY, picked.scratchInt);
		}
	}

	/**
	 * An NPC's entries, keyed by its index (the NPC branches look it up in NpcTable.npcs): as
	 * shown, one per option of its type as it shows (transformed), in slot order, with the slot's
	 * opcode (Settings.npcOptionOpcodes), then its examine (1004), then the use on it in target
	 * mode (44), added first as a player's is. The type's name is the target text, in yellow
	 * (chosen).
	 */
	static final void addNpcOptions(NPC npc) {
		NpcDefinition type = npc.definition.getTransformed(Vars.varProvider, 0);
		// If the transform gives no type, the NPC offers no entries at all.
		if (type == null)
			return;
		String text = "<col=ffff00>" + type.name;
		// Added before the examine and the options, so it ends up shown last.
		addTarget(TARGET_NPC, text, 0, 44, 0, npc.index);
		addOptions(text, type.options, Settings.npcOptionOpcodes, 0, 0, npc.index, 1004, npc.index);
	}

	/**
	 * A location's entries on its tile (x, z): as shown, one per option of its type as it shows
	 * (transformed), in slot order, with the slot's opcode (Settings.locOptionOpcodes) and the key
	 * that the location branches and their walk (SceneTileRenderer.addLocation) read, the placed
	 * type's id in the upper half, its rotation at bit 20 and its shape at bit 14; then its
	 * examine (1007), keyed by the type id alone; then the use on it in target mode (18). The
	 * type's name is the target text, in cyan (chosen).
	 */
	static final void addLocOptions(Interface22 loc, int x, int z) {
		int id = loc.getTypeId(-18971);
		LocType type = WindowState.npc_type_list.list(id, false).transform(0, Vars.varProvider);
		if (type == null)
			return;
		String text = "<col=00ffff>" + type.name;
		// Shape must stay below 64, or it spills into the rotation bits. For example, id 1000,
		// rotation 1 and shape 10 give 1000 << 32 | 0x100000 | 0x28000.
		long key = (long) id << 32 | (loc.getRotation(15654) & 3) << 20 | loc.getShape(12352) << 14;
		addTarget(TARGET_LOC, text, x, 18, z, key);
		addOptions(text, type.options, Settings.locOptionOpcodes, x, z, key, 1007, id);
	}

	/**
	 * The entries of each item on a ground item pile on its tile (x, z), keyed by the item's type:
	 * as shown, one per ground option of the type, in slot order, with the slot's opcode
	 * (Settings.groundOptionOpcodes), then its examine (1009), then the use on it in target mode
	 * (3). The type's name is the target text, in orange (chosen).
	 */
	static final void addGroundItemOptions(GroundItemPile pile, int x, int z) {
		int[] items = { pile.primaryTypeId, pile.secondaryTypeId, pile.tertiaryTypeId };
		for (int item : items) {
			// Empty slots hold -1 and are skipped.
			if (item == -1)
				continue;
			ItemDefinition type = ByteSource.obj_type_list.getItemDefinition(item, -41);
			String text = "<col=ff9040>" + type.name;
			addTarget(TARGET_ITEM, text, x, 3, z, item);
			addOptions(text, type.groundOptions, Settings.groundOptionOpcodes, x, z, item, 1009, item);
		}
	}

	/**
	 * The examine of a type (the option examine, keyed by examineKey), then an entry per option
	 * that it has, from the last slot down to slot 0, with the slot's opcode, the target text,
	 * the local tile x, z and the key: added at the menu's front, slot 0 is shown first and the
	 * examine last, as GpuSprite.addPlayerMenuOptions adds a player's slots.
	 */
	static final void addOptions(String text, String[] options, short[] opcodes, int x, int z, long key, int examine, long examineKey) {
		// The examine is added first, so it is shown last.
		MenuList.addEntry(text, x, examine, -1, z, examineKey, -1, true, MapTypeA.examineLabel.forLanguage(StreamCodec.language, 19572), (byte) -74, false);
		// opcodes must be at least as long as options.
		for (int slot = options.length - 1; slot >= 0; slot--)
			if (options[slot] != null)
				MenuList.addEntry(text, x, opcodes[slot], -1, z, key, -1, true, options[slot], (byte) -74, false);
	}

	/**
	 * The point of the scene's ground seen at (mouseX, mouseY) in the last frame, or null where
	 * none is: the ray from the eye through that pixel, as drawGame projects (the canvas's centre
	 * ahead, FOCAL_LENGTH pixels away), is put back in the scene by the view's inverse (Camera.O)
	 * and followed, PICK_STEP deeper at a time out to the far clip, until it is no higher than the
	 * ground (GameWorld.get_height; y grows downward).
	 */
	static final int[] pickGround(int mouseX, int mouseY) {
		// There is no view before the first drawn frame, so nothing can be picked.
		if (view == null || !SceneStatus.built)
			return null;
		// Offsets from the projection centre that setSceneView uses.
		int dx = mouseX - CanvasHolder.canvas.getWidth() / 2;
		int dy = mouseY - CanvasHolder.canvas.getHeight() / 2;
		int[] point = new int[3];
		// Marches in steps of PICK_STEP from NEAR_CLIP. The hit is the first sample at or below
		// the ground, up to one step past the real crossing.
		for (int depth = NEAR_CLIP; depth <= CanvasUpdater.viewRadius << TileShiftHolder.tileShift; depth += PICK_STEP) {
			// Similar triangles: a pixel 100 right of centre is 100 across at depth 512 and 200
			// across at 1024.
			point[0] = dx * depth / FOCAL_LENGTH;
			point[1] = dy * depth / FOCAL_LENGTH;
			point[2] = depth;
			view.O(point);
			if (point[1] >= GameWorld.get_height(point[2], point[0], 4, PlaneState.currentPlane)) {
				// A hit off the scene's grid gives null, without trying further along the ray.
				boolean inScene = point[0] >= 0 && point[2] >= 0 && point[0] >> 9 < SpareCounter.spareCount && point[2] >> 9 < SceneLength.sizeY;
				return inScene ? point : null;
			}
		}
		// If no ground is reached before the far clip, the result is null.
		return null;
	}

	/** How much deeper pickGround looks at each step along the ray. */
	static final int PICK_STEP = 16;

	/**
	 * Keeps the update server connection up: a dropped or missing connection is opened again at
	 * most every 5 seconds, and the replies are read each cycle.
	 */
	static final void updateJs5() {
		Js5Client js5 = Js5Clients.js5_client;
		// A negative status is reconnected just like a missing connection.
		if (NetState.js5Connection == null || js5.status < 0) {
			long now = System.currentTimeMillis();
			// Retries at most every 5 s. The time is stamped before the attempt, so failures wait
			// too.
			if (now - lastConnectTime < 5000L)
				return;
			lastConnectTime = now;
			try {
				Socket socket = new Socket(updateHost, updatePort);
				NetState.js5Connection = ClientCursor.createConnection(socket, 5000, (byte) 0);
				js5.connect((byte) 21, NetState.js5Connection, false);
				// Set after connecting, so the next cycle does not reconnect.
				js5.status = 0;
			} catch (java.io.IOException exception) {
				NetState.js5Connection = null;
				return;
			}
		}
		// Runs every cycle while the connection is up, including the cycle that opened it.
		js5.processNetwork((byte) 102);
	}

	/**
	 * The loading screen: the start-up stage's text and percentage on the loading bar.
	 */
	static final void drawLoadingScreen() {
		String text = LocalizedTextHolder.statusText;
		// A null status text is shown as empty.
		ScalableLightSource.drawProgressBar(text != null ? text : "", null, null, 0, null, ClientCursor.scalePercent);
	}
}
