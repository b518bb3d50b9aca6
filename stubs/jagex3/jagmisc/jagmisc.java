/*
 * Stand-in for the native helper jagex3.jagmisc.jagmisc: the machine's physical memory, and a
 * ping that times a TCP connect to the address it is given. The port is the system property
 * jagmisc.ping.port (43594 when unset). A refused connection answers as fast as an accepted one,
 * so either counts as the reply.
 */
package jagex3.jagmisc;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class jagmisc {

    /** The machine's physical memory in bytes; the JVM's largest heap when the OS does not say. */
    public static long getTotalPhysicalMemory() {
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        if (os instanceof com.sun.management.OperatingSystemMXBean) {
            long total = ((com.sun.management.OperatingSystemMXBean) os).getTotalPhysicalMemorySize();
            if (total > 0L) {
                return total;
            }
        }
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * Pings the IPv4 address a.b.c.d: the milliseconds a TCP connect to it takes, or timeoutMs
     * when no answer comes within timeoutMs milliseconds or the address cannot be reached.
     */
    public static int ping(byte a, byte b, byte c, byte d, long timeoutMs) {
        int timeout = (int) Math.max(1L, Math.min(timeoutMs, Integer.MAX_VALUE));
        int port = Integer.getInteger("jagmisc.ping.port", 43594);
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            InetAddress address = InetAddress.getByAddress(new byte[] {a, b, c, d});
            socket.connect(new InetSocketAddress(address, port), timeout);
        } catch (ConnectException notConnected) {
            String message = String.valueOf(notConnected.getMessage()).toLowerCase();
            if (!message.contains("refused")) {
                // Not an answer from the host (for example, the network is unreachable).
                return timeout;
            }
            // Refused: the host answered, which is all a ping asks.
        } catch (SocketTimeoutException timedOut) {
            return timeout;
        } catch (IOException unreachable) {
            return timeout;
        }
        long elapsed = (System.nanoTime() - start) / 1000000L;
        return (int) Math.min(elapsed, timeout);
    }
}
