/**
 * An object of the native toolkit that stands for a native one, whose handle it keeps in its
 * nativeid. H releases the native object: PendingCallbackQueue calls it with false when it can go
 * at once, and with true when it waited for the queue's lock to be released.
 */
interface NativePeer {

	void H(boolean flag);
}
