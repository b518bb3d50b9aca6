/**
 * Base of the effect nodes: a linked node that also carries the scene position and rotation of
 * a pending placement (selectedIndex -1 means it waits to be placed again). Also holds the packet
 * of interface button option 8 and the tile overlay table of the loaded scene.
 */
class EffectNode extends CacheNode {
	/**
	 * -1 marks a node that waits to be placed again.
	 */
	int selectedIndex;
	int rotation;
	int baseX;
	int right;
	static OutgoingPacket ACTION_BUTTON_8_PACKET = new OutgoingPacket(155, 8);
	static int[] tileOverlays;

	/**
	 * Takes the node out of its list.
	 */
	final void detach(int check) {
		// rotation, baseX and right are not reset here.
		unlink(1);
	}
}
