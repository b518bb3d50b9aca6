/*
 * Describes a game server by id, host and two ports, and opens sockets to it through SignLink on
 * the port chosen by two flags that toggleFlags cycles. sameServer matches servers by id and host.
 * Static helpers create a render view or canvas buffer with a fallback if creation throws, gather
 * up to four distinct items from a tile rectangle, and choose a widget's hidden-use text.
 */
import java.awt.Canvas;

final class Server {

	private boolean useSecondPort = false;
	private boolean useAlternate = false;
	final SignlinkRequest createRequest(int i, SignLink signLink) {
		// Any other i calls createRenderView with mode 23, which returns null without drawing.
		if (i != 43594) {
			createRenderView(23, null);
		}
		requestCount++;
		// useSecondPort picks second_port (443 by default) over initial_port (43594); useAlternate
		// is passed on as is.
		return signLink.openSocket(host, (byte) -123, !useSecondPort ? initial_port : second_port, useAlternate);
	}

	static final RenderView createRenderView(int mode, Canvas canvas) {
		try {
			Class renderClass;
			createCount++;
			if (mode < 30) {
				return null;
			}
			// optional implementation, loaded by name
			renderClass = Class.forName("Class121_Sub21_Sub2");
			RenderView view = ((RenderView) renderClass.newInstance());
			view.paintTo(canvas, false);
			return view;
		} catch (Throwable throwable) {
			FallbackRenderView fallbackView = new FallbackRenderView();
			fallbackView.paintTo(canvas, false);
			return fallbackView;
		}
	}

	/**
	 * Any b other than 83 clears the static regionData. host must be non-null when server is
	 * given.
	 */
	final boolean sameServer(Server server, byte b) {
		equalsCount++;
		if (b != 83)
			regionData = null;
		if (server != null) {
			if (id == server.id && host.equals(server.host)) {
				return true;
			}
			return false;
		}
		return false;
	}

	String host;

	int initial_port = 43594;

	int id;

	int second_port = 443;
	public static void releaseStatics(boolean bool) {
		if (!bool)
			flagTable = null;
		flagTable = null;
		regionData = null;
	}

	final void toggleFlags(byte i) {
		toggleCount++;
		// Throws ArithmeticException for i from -92 to 2.
		int age = (61 / ((i + 45) / 48));
		// Cycles three states: neither flag, then both, then only useSecondPort, then back to
		// neither.
		if (useSecondPort) {
			if (!useAlternate) {
				useSecondPort = false;
			} else {
				useAlternate = false;
			}
		} else {
			useAlternate = true;
			useSecondPort = true;
		}
	}
	/**
	 * Bounds are inclusive; items must hold at least four slots, and unused ones end null.
	 */
	static final void collectItems(ItemCollector itemCollector, int plane, int startY, int startX, int endY, int endX) {
		itemCollector.count = 0;
		for (int y = startY; y <= endY; y++) {
			for (int x = startX; x <= endX; x++) {
				long packedData = GroundShadowMap.longGrid[plane][y][x];
				// up to four 16-bit entries per tile
				for (long index = 0L; index <= 48L; index += 16L) {
					// Each nonzero 16-bit field is a 1-based index into DisplayMode.entries; e.g.
					// 0x00050003 yields entries[2], then entries[4], then stops at zero.
					int bits = (int) (packedData >>> (int) index & 0xffffL);
					if (bits <= 0) {
						break;
					}
					TileLightEntry candidate = DisplayMode.entries[bits - 1];
					boolean isUnique = true;
					// Items are compared by reference.
					for (int j = 0; j < itemCollector.count; j++) {
						if (itemCollector.items[j] != candidate.item) {
							continue;
						}
						isUnique = false;
						break;
					}
					if (isUnique) {
						itemCollector.items[itemCollector.count++] = candidate.item;
						if (itemCollector.count == 4) {
							for (int slot = itemCollector.count; slot < 4; slot++) {
								itemCollector.items[slot] = null;
							}
							return;
						}
					}
				}
			}
		}
		for (int slot = itemCollector.count; slot < 4; slot++) {
			itemCollector.items[slot] = null;
		}
	}
	static int createCount;
	static int equalsCount;
	static int toggleCount;
	static int requestCount;
	static int[][][] regionData;
	static boolean[][] flagTable;
	static int getNameCount;
	public Server() {
	}
	/**
	 * Null unless the widget's packed settings are nonzero and i is 23; blank action text defers
	 * to the hiddenUseEnabled flag.
	 */
	static final String getHiddenUseText(RtInterface widget, byte i) {
		getNameCount++;
		if (client.getInterfaceSettings(widget).getPacked(-1) == 0) {
			return null;
		}
		if (i != 23)
			return null;
		if (widget.action_text != null && widget.action_text.trim().length() != 0) {
			return widget.action_text;
		}
		if (GameWorld.hiddenUseEnabled) {
			return "Hidden-use";
		}
		return null;
	}
	static {
		flagTable = (new boolean[][] {new boolean[4], new boolean[4], new boolean[] {false, false, true, false}, new boolean[] {false, false, true, false}, new boolean[] {false, false, true, false}, new boolean[] {false, false, true, false}, new boolean[] {true, false, true, false}, new boolean[] {true, false, false, true}, new boolean[] {true, false, false, true}, new boolean[4], new boolean[4], new boolean[4], new boolean[4]});
	}

	static int[][][] tileVisibility;

	/**
	 * Creates the software toolkit's pixel buffer for the canvas, at the canvas's size: one whose
	 * image wraps the pixel array, or, where that image cannot be made, one that hands its pixels
	 * to the image through an ImageProducer.
	 */
	static final GraphicsBuffer createCanvasBuffer(int check, Canvas canvas) {
		GraphicsBuffer buffer;
		try {
			buffer = new BufferedFrameBuffer();
			buffer.paintTo(canvas, false);
		} catch (Throwable exception) {
			buffer = new ProducerFrameBuffer();
			buffer.paintTo(canvas, false);
		}
		return buffer;
	}
}
