/*
 * Defines a byte stream abstraction: subclasses provide the reading, writing, filling, positioning
 * and tick operations. Its final methods forward to those operations with fixed mode arguments and
 * ignore their check arguments. The class also holds two static tables, and a static routine that,
 * while target mode is active, runs a client script for one interface used on another and sends
 * the matching packet.
 */
import java.io.IOException;

abstract class StreamCodec {

	static short[] shortTable = {22, 49, 30, 48, 46, 12, 15, 16};
	abstract void processTick(byte flag);

	static int[] decodeTable = new int[0x1000];

	/**
	 * The script runs only when the base component has objectArgs and the target component
	 * resolves; the packet is sent in either case.
	 */
	static final void sendInterfaceOnInterface(int depth, RtInterface basePosition) {
		updateInterfaceCount++;
		if (Mob.targetModeActive) {
			InterfaceStats.interfaceCount++;
			if (basePosition.objectArgs != null) {
				RtInterface targetPosition = TextureLayer.getInterfaceChild(-12025, RefreshCounter.tileCount, ComponentIndexHolder.componentIndex);
				if (targetPosition != null) {
					ScriptEvent payload = new ScriptEvent();
					payload.interfaceA = basePosition;
					payload.interfaceB = targetPosition;
					payload.objects = basePosition.objectArgs;
					ClientScript2Runtime.runScript(payload);
				}
			}

			RenderCommand.sendPacket(1, InterfacePackets.INTERFACE_ON_INTERFACE);
			// (64 - depth) / 44 is zero for depth 21 to 107, which throws ArithmeticException
			// after the packet opcode is queued; depth must be 20 or less, or 108 or more.
			int virtualHash = -55 % ((64 - depth) / 44);
			OutgoingBuffer.packet.writeInt(basePosition.id_dword, (byte) 27);
			OutgoingBuffer.packet.writeShortLE128(SelectionHolder.selectedObjId, true);
			OutgoingBuffer.packet.writeIntV2(true, RefreshCounter.tileCount);
			OutgoingBuffer.packet.writeShortLE128(ComponentIndexHolder.componentIndex, true);
			OutgoingBuffer.packet.writeShort(-2045573048, basePosition.obj_id);
			OutgoingBuffer.packet.writeShortLE(true, basePosition.comp_index);
		}

	}

	abstract boolean tryFill(byte mode, int data) throws IOException;
	abstract void setPosition(int i);
	static int language = 0;

	static int updateInterfaceCount;


	/**
	 * Called with false, it first calls itself with true; both tables end null either way.
	 */
	public static void releaseTables(boolean dummy) {
		if (!dummy) {
			releaseTables(true);
		}

		shortTable = null;
		decodeTable = null;
	}

	abstract int readInto(int len, int pos, byte mode, byte[] data) throws IOException;

	abstract void writeBytes(byte[] data, boolean dummy, int length, int offset) throws IOException;

	public StreamCodec() {}

	// The stream operations under the names the update-server client (Js5Client) calls them.

	/**
	 * The number of bytes that can be read now without waiting; a failure of the stream is thrown
	 * once nothing is left to read.
	 */
	abstract int available(byte check) throws IOException;

	final void shutdown(int check) {
		setPosition(check);
	}

	final void write(int length, int check, int offset, byte[] data) throws IOException {
		writeBytes(data, false, length, offset);
	}

	final void read(int offset, byte[] data, int length, int check) throws IOException {
		readInto(length, offset, (byte) 2, data);
	}

	/**
	 * Throws the failure of the stream, if any, once nothing is left to read.
	 */
	final void handle_error(boolean check) throws IOException {
		available((byte) 0);
	}

	/**
	 * Runs one processTick with flag -85; dummy is ignored.
	 */
	final void set_dummy_mode(boolean dummy) {
		processTick((byte) -85);
	}
}
