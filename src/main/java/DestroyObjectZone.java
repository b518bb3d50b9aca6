/*
 * Holds two packet descriptors and a head-icon sprite array, sets the current plane, and runs the
 * incoming-packet reader with error handling. readPackets returns the reader's result on success.
 * An IOException triggers resumeLogin. Any other exception builds a diagnostic report and then
 * logs out. Both failure paths return true.
 */
import java.io.IOException;

final class DestroyObjectZone {

	static int setPlaneCalls;
	static int readPacketsCalls;
	static ZoneProt DESTROY_OBJECT_PACKET = new ZoneProt(1, 2);
	static IncomingPacket SEND_FRIENDS_LIST_PACKET = new IncomingPacket(113, -2);
	static Sprite[] headicons_pk;

	public static void clearStatics(byte check) {
		DESTROY_OBJECT_PACKET = null;
		int test = 117 / ((-4 - check) / 56);
		SEND_FRIENDS_LIST_PACKET = null;
		headicons_pk = null;
	}

	static final void setPlane(int newPlane, int check) {
		IconIds.plane = newPlane;
		setPlaneCalls++;
		// The state table is updated only when check is -1, and then with argument 1.
		if(check == -1) {
			CacheGroupA.stateTable.update(check + 2);
		}
	}

	static final boolean readPackets(int check) {
		if(check != -51) {
			return false;
		}
		readPacketsCalls++;
		try {
			return PacketParser.readIncomingPacket(-65536);
		} catch (IOException ex) {
			RandomBrickOperation.resumeLogin(true);
		} catch (Exception ex) {
			// The report lists the current packet id and the previous two (-1 when absent), the
			// packet length, and the player's absolute tile from region origin plus the first path
			// step. It then appends up to 50 buffer bytes; e.g. a length of 3 appends three
			// comma-terminated bytes.
			String dump = "T2 - "
				+ (NoiseGenerator.incomingPacket == null ? -1
						: NoiseGenerator.incomingPacket.getId(false))
						+ "," + (DisplayMode.lastPacket == null ? -1
								: DisplayMode.lastPacket.getId(false))
								+ ","
								+ (PacketHistory.secondLastPacket == null ? -1
										: PacketHistory.secondLastPacket.getId(false))
										+ " - " + PacketLength.packetLength
										+ ","
										+ (NewsItem.region_x
												+ NpcAnimator.selfPlayer.pathX[0])
												+ ","
												+ (FileOnDisk.region_z
														+ NpcAnimator.selfPlayer.pathZ[0])
														+ " - ";
			for (int i = 0;
					PacketLength.packetLength > i
					&& 50 > i; i++)
				dump = dump + InboundBuffer.packetStream.data[i]
						+ ",";
			ErrorUtilities.report_error((byte) -64, dump, ex);
			LogoutHandler.sendLogout(false, 2);

		}
		return true;
	}
}
