/**
 * A compiled GLSL shader object of the GL toolkit, with its type. Also holds the packet that
 * swaps two interface components.
 */
class Shader {
	static OutgoingPacket SWITCH_INTERFACE_COMPONENTS_PACKET = new OutgoingPacket(113, 16);
	OpenGlToolkit toolkit;
	long handle;
	int type;

	Shader(OpenGlToolkit toolkit, long handle, int type) {
		this.toolkit = toolkit;
		this.handle = handle;
		this.type = type;
	}

	/**
	 * Makes the string table that copy and paste uses.
	 */
	static final void loadStrings(boolean check) {
		// Each call replaces the table with 100 null slots, dropping earlier entries.
		StringTables.strings = new String[100];
	}
}
