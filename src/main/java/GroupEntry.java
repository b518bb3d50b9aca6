/**
 * One animation frame of an EntryGroup, decoded against its base. The first byte of the file holds
 * the frame's flags (0x1 visible: it changes transparency, 0x2 interactive: it changes colour,
 * 0x4 active: it moves a particle or sound bone), bytes 1 and 2 the base id; the rest are the
 * frame's transform values, kept as they are for the model to apply.
 */
final class GroupEntry {
	EntryBase base;
	boolean visible;
	boolean interactive;
	boolean active;
	byte[] transforms;

	GroupEntry(byte[] data, EntryBase base) {
		this.base = base;
		int flags = data[0] & 0xff;
		visible = (flags & 0x1) != 0;
		interactive = (flags & 0x2) != 0;
		active = (flags & 0x4) != 0;
		// Data needs at least 3 bytes; bytes 1 and 2, the base id, are skipped because the base is
		// passed in.
		transforms = new byte[data.length - 3];
		System.arraycopy(data, 3, transforms, 0, transforms.length);
	}
}
