/**
 * Maps a horizontal alignment constant to the x offset a string should start at within a line, and
 * keeps a set of static packet descriptors, buffers and lookups used elsewhere. computeOffset
 * compares this instance with three shared alignment constants. findWorldEntry searches a shared
 * array for an id. getZoneProts builds a fresh array of sixteen zone handlers. clearStatics nulls
 * the static references, so nothing may use them after it runs.
 */
final class AlignmentMode
{
	static int computeCount;
	static int stringCount;
	static int zoneProtCount;
	static int findCount;

	@Override
	public String toString()
	{
		stringCount++;
		// Always throws after counting the call, so no alignment can be converted to text.
		throw new IllegalStateException();
	}

	final int computeOffset(int stringLength, byte check, int paddingWidth)
	{
		computeCount++;
		// The line width is the larger of the viewport width and paddingWidth, so padding can only
		// widen it.
		int maxLineLength = ViewportSize.width > paddingWidth ? ViewportSize.width : paddingWidth;

		if (NodeDeque.ALIGN_LEFT == this)
		{
			return 0;
		}
		else if (AlignRightNode.ALIGN_RIGHT == this)
		{
			return -stringLength + maxLineLength;
		}
		else if (AlignCenterNode.ALIGN_CENTER == this)
		{
			return (maxLineLength + -stringLength) / 2;
		}
		else
		{
			if (check > -106)
			{
				return -105;
			}
			return 0;
		}
	}

	static final DisplayMode findWorldEntry(int id, int flag)
	{
		findCount++;
		DisplayMode[] arr = HeapManager.getDefaultArray((byte) 125);

		// Linear scan; the first entry with a matching id wins, and null is returned when none
		// matches.
		for (int i = 0; arr.length > i; i++)
		{
			DisplayMode result = arr[i];
			if (id == result.id)
			{
				return result;
			}
		}

		int foo = -74 % ((-68 - flag) / 43);

		return null;
	}

	public AlignmentMode()
	{
	}

	static String[] strings;

	static int[] indexBuffer = new int[500];

	static LayerList layers = new LayerList();

	static IncomingPacket	incomingPacket	= new IncomingPacket(19, 14);
	static OutgoingPacket	packetA	= new OutgoingPacket(37, -1);
	static OutgoingPacket	packetB	= new OutgoingPacket(14, 4);
	static OutgoingPacket	packetC	= new OutgoingPacket(61, 2);

	final static ZoneProt[] getZoneProts(int code)
	{
		zoneProtCount++;

		// Any code above -2 nulls the static packets and buffers before the array is built.
		if (code > -2)
		{
			clearStatics((byte) -55);
		}

		return new ZoneProt[] { ProjectilePacketZone.PROJECTILE_PACKET, DestroyObjectZone.DESTROY_OBJECT_PACKET, SpriteSource.ZONE,
								PixelOperation.SEND_GROUND_ITEM, ZoneLocPlacer.ZONE, ParticleEmitter.zoneProt, ZoneProtNode.ZONE, ZoneNodeEntry.ZONE, GraphicsHelper.REMOVE_GROUND_ITEM, CipherConfig.ZONE, ClientOutputStream.ZONE, ClientInventoryList.ZONE, ObjectZoneProt.ZONE, ArchiveList.ZONE, TextureUtil.zoneProt, ClientInventory.SPAWN_OBJECT };

	}

	public static void clearStatics(byte code)
	{
		AlignmentMode.packetC = null;
		AlignmentMode.layers = null;
		AlignmentMode.incomingPacket = null;
		AlignmentMode.strings = null;
		AlignmentMode.packetB = null;
		AlignmentMode.packetA = null;
		AlignmentMode.indexBuffer = null;

		int foo = 17 % ((80 - code) / 37);
	}

	static int[] entityIds;

	static OutgoingPacket REMOVE_FRIEND_PACKET = new OutgoingPacket(114, -1);
}
