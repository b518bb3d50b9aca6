import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.File;
import java.net.Socket;
import java.net.URL;

/**
 * The client's worker for files, sockets and threads: requests are queued and served in order on
 * its own thread, and callers poll SignlinkRequest.status.
 */
final class SignLink implements Runnable {
	static final int TYPE_SOCKET = 1;
	static final int TYPE_URL_STREAM = 4;
	static final int TYPE_PREFERENCES = 12;
	static final int TYPE_DISPLAY_MODES = 16;

	/**
	 * Lower-cased with an empty default, so these are never null.
	 */
	static String osName = System.getProperty("os.name", "").toLowerCase();
	static String osArch = System.getProperty("os.arch", "").toLowerCase();
	/**
	 * The native helper of the VM, where one is loaded: with it ModelBatcher.initKeyMap maps the
	 * punctuation keys as it reports them.
	 */
	static Object nativeHook;
	/**
	 * Component.setFocusTraversalKeysEnabled where the VM has it: the keyboard turns it off so that
	 * the tab key reaches the client.
	 */
	static java.lang.reflect.Method focusTraversalMethod;

	static {
		try {
			// Looked up by reflection, so the class still loads on VMs without the method; any
			// failure leaves it null.
			focusTraversalMethod = java.awt.Component.class.getMethod("setFocusTraversalKeysEnabled", new Class[] { Boolean.TYPE });
		} catch (Throwable throwable) {
			focusTraversalMethod = null;
		}
	}

	/**
	 * Whether the client may use the machine beyond the applet sandbox (files, display modes); a
	 * standalone client may.
	 */
	boolean trusted;

	boolean ms_java;
	boolean standalone;
	EventQueue eventQueue;
	File cacheDirectory;
	private SignlinkRequest head;
	private SignlinkRequest tail;
	private Thread thread;
	private Object soundService;

	SignLink(boolean standalone, File cacheDirectory) {
		this.standalone = standalone;
		trusted = standalone;
		// Without a directory, files go to the user's home, or to the working directory when that
		// property is absent.
		this.cacheDirectory = cacheDirectory != null ? cacheDirectory : new File(System.getProperty("user.home", "."));
		String vendor = System.getProperty("java.vendor", "");
		ms_java = vendor.toLowerCase().indexOf("microsoft") != -1;
		try {
			// Any failure, such as having no display, leaves eventQueue null.
			eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		} catch (Throwable throwable) {
			eventQueue = null;
		}
		thread = new Thread(this);
		// A daemon thread, so the worker never keeps the VM running once the client exits.
		thread.setPriority(10);
		thread.setDaemon(true);
		thread.start();
	}

	private final SignlinkRequest enqueue(int type, int intArg, Object objectArg, Object extraArg) {
		SignlinkRequest request = new SignlinkRequest();
		request.type = type;
		request.intArg = intArg;
		request.objectArg = objectArg;
		request.extraArg = extraArg;
		// Appended under the lock and the worker woken; requests run in the order they were
		// enqueued.
		synchronized (this) {
			if (tail == null) {
				head = tail = request;
			} else {
				tail.next = request;
				tail = request;
			}
			notify();
		}
		return request;
	}

	final SignlinkRequest openSocket(String host, byte dummy, int port, boolean alternate) {
		// The flag travels in extraArg; opening the socket reads only the host and the port.
		return enqueue(TYPE_SOCKET, port, host, alternate ? Boolean.TRUE : Boolean.FALSE);
	}

	final SignlinkRequest open_url_data_inputstream(int dummy, URL url) {
		return enqueue(TYPE_URL_STREAM, 0, url, null);
	}

	final SignlinkRequest open_preferences(int dummy, String suffix, boolean create) {
		// create travels in intArg as 1 or 0.
		return enqueue(TYPE_PREFERENCES, create ? 1 : 0, suffix, null);
	}

	@Override
	public final void run() {
		for (;;) {
			SignlinkRequest request;
			synchronized (this) {
				for (;;) {
					if (head != null) {
						request = head;
						head = head.next;
						// Clearing tail when the queue empties lets the next enqueue start a fresh
						// list.
						if (head == null)
							tail = null;
						break;
					}
					try {
						// Interrupts are ignored; the loop waits again until a request arrives.
						wait();
					} catch (InterruptedException exception) {
					}
				}
			}
			// The work runs outside the lock, so enqueue is not blocked while a socket or file
			// opens.
			try {
				if (request.type == TYPE_SOCKET) {
					request.result = new Socket((String) request.objectArg, request.intArg);
				} else if (request.type == TYPE_URL_STREAM) {
					request.result = new DataInputStream(((URL) request.objectArg).openStream());
				} else if (request.type == TYPE_PREFERENCES) {
					File file = new File(cacheDirectory, "preferences" + request.objectArg + ".dat");
					// Without create, a missing file fails the request instead of making one;
					// suffix "2" names preferences2.dat.
					if (!file.exists() && request.intArg == 0)
						throw new java.io.FileNotFoundException(file.getPath());
					request.result = new FileOnDisk(file, "rw", 10000L);
				} else if (request.type == TYPE_DISPLAY_MODES) {
					java.awt.DisplayMode[] modes = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDisplayModes();
					// Four ints per mode: two modes give eight, and mode i starts at 4i.
					int[] data = new int[modes.length << 2];
					for (int index = 0; index < modes.length; index++) {
						data[index << 2] = modes[index].getWidth();
						data[1 + (index << 2)] = modes[index].getHeight();
						data[2 + (index << 2)] = modes[index].getBitDepth();
						data[3 + (index << 2)] = modes[index].getRefreshRate();
					}
					request.result = data;
				} else {
					throw new IllegalArgumentException("request type " + request.type);
				}
				// Set after result, so a poller that sees 1 also sees the result.
				request.status = 1;
			} catch (Throwable throwable) {
				// Any throwable, an unknown type included, ends as status 2, and the worker goes
				// on with the next request.
				request.status = 2;
			}
		}
	}

	/**
	 * The sound device service of the old Windows VM, its two-channel sound output, made on first
	 * use; null on other VMs or where it cannot be made.
	 */
	final Object getService(byte check) {
		// Made at most once; a failed attempt is retried on the next call, since the field stays
		// null.
		if (soundService == null && ms_java) {
			try {
				soundService = new DirectSoundOutput();
			} catch (Throwable throwable) {
				soundService = null;
			}
		}
		return soundService;
	}

	/**
	 * Whether the display modes can be listed: a trusted client on a machine with a screen.
	 */
	final boolean isAvailable(int check) {
		return trusted && !java.awt.GraphicsEnvironment.isHeadless();
	}

	/**
	 * Asks for the display modes of the screen: the result is four ints a mode (width, height,
	 * bit depth, refresh rate).
	 */
	final SignlinkRequest submitRequest(int check) {
		return enqueue(TYPE_DISPLAY_MODES, 0, null, null);
	}
}
