/*
 * Runs a daemon worker that takes ping requests from a queue, resolves each host, pings its first
 * four address bytes with a 1000 ms timeout and writes the latency onto the request. Callers get
 * the request back from requestPing and read its latency later. stop queues a plain node that
 * makes the worker return, then joins it. Every queue access happens under the queue's monitor,
 * and each enqueue notifies the waiting worker.
 */
import jagex3.jagmisc.jagmisc;

import java.net.InetAddress;

final class PingThread implements Runnable {

    static int versionCount;
    static OutgoingPacket pingPacket = new OutgoingPacket(78, 7);
    private Thread thread;
    static int stopCount;
    static int runCount;
    static int rangeCheckCount;
    static int enqueueCount;
    static Sprite corner_br_sprite;
    static int requestCount;
    static OutgoingPacket ACTION_BUTTON_9_PACKET = new OutgoingPacket(79, 8);
    private LayerList requestQueue = new LayerList();
    static boolean advertising_enabled = false;

    @Override
    public final void run() {
        runCount++;
        while (true) {
            PingRequest request;
            synchronized (this.requestQueue) {
                CacheNode node;
                // Waits in a loop, so a wakeup with an empty queue just waits again.
                for (node = this.requestQueue.removeFirst(0); node == null; node = this.requestQueue.removeFirst(0)) {
                    try {
                        this.requestQueue.wait();
                    } catch (InterruptedException e) {
                        // no op
                    }
                }

                // Any node that is not a ping request stops the thread.
                if (!(node instanceof PingRequest)) {
                    return;
                }

                request = (PingRequest) node;
            }
            // The ping runs outside the lock so callers can keep enqueuing meanwhile.
            int pingTime;
            try {
                byte[] addresses = InetAddress.getByName(request.host).getAddress();
                pingTime = jagmisc.ping(addresses[0], addresses[1], addresses[2], addresses[3], 1000L);
            } catch (Throwable throwable) {
                // Any failure, including an unresolvable host, records 1000, the same as the
                // timeout.
                pingTime = 1000;
            }
            request.latency = pingTime;
        }
    }

    public static void clearStatics(byte i) {
        if (i == -39) {
            pingPacket = null;
            corner_br_sprite = null;
            ACTION_BUTTON_9_PACKET = null;
        }
    }

    /**
     * Checks 12 to 17 inclusive. With recurse set, it makes one extra non-recursive call that only
     * bumps the counter.
     */
    static final boolean isInRange12to17(boolean recurse, int value) {
        rangeCheckCount++;
        if (recurse) {
            isInRange12to17(false, 97);
        }
        return value >= 12 && value <= 17;
    }

    final void stop(int i) {
        stopCount++;
        if (this.thread != null) {
            this.enqueueRequest(true, new CacheNode());
            try {
                if (i != 3) {
                    this.enqueueRequest(true, null);
                }
                // Blocks until the worker reaches the plain node and returns. Clearing the thread
                // afterwards makes requestPing throw.
                this.thread.join();
            } catch (InterruptedException e) {
                // no op
            }
            this.thread = null;
        }
    }

    static final int getVersion(int i) {
        // Whatever i is, the result is 19.
        if (i > -82) {
            isInRange12to17(true, 46);
        }
        versionCount++;
        return 19;
    }

    private final void enqueueRequest(boolean enabled, CacheNode node) {
        enqueueCount++;
        synchronized (this.requestQueue) {
            // When disabled, nothing is queued and the worker is not woken.
            if (enabled) {
                this.requestQueue.addLast(node, (byte) 122);
                this.requestQueue.notify();
            }
        }
    }

    /**
     * Requests pinging to occur.
     * @param url The host to ping.
     * @return The pending request; its latency is set once the ping completes.
     */
    final PingRequest requestPing(String url, byte check) {
        requestCount++;
        if (this.thread == null) {
            throw new IllegalStateException("");
        } else if (url == null) {
            throw new IllegalArgumentException("");
        } else {
            // Divides by zero, throwing ArithmeticException, when check lies between -73 and 13.
            // For example, check -100 gives -8 / (70 / 44) = -8.
            int guard = -8 / ((-30 - check) / 44);
            PingRequest request = new PingRequest(url);
            this.enqueueRequest(true, request);
            return request;
        }
    }

    public PingThread() {
        // As a daemon, the worker does not keep the JVM running. It starts at once and blocks
        // until the first request arrives.
        this.thread = new Thread(this);
        this.thread.setDaemon(true);
        this.thread.start();
    }

}
