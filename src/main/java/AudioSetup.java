/**
 * A placed record read from a packet: its id, the alignment mode and alignment it is placed
 * with, and its x and y offsets.
 */
class AudioSetup {
	int type;
	AlignmentMode format;
	Alignment channel;
	int offset;
	int length;

	AudioSetup(int type, AlignmentMode format, Alignment channel, int offset, int length) {
		// Every value is stored as read; nothing here checks the mode, alignment or offsets.
		this.type = type;
		this.format = format;
		this.channel = channel;
		this.offset = offset;
		this.length = length;
	}
}
