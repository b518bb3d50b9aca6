class Shader {
	static OutgoingPacket SWITCH_INTERFACE_COMPONENTS_PACKET = new OutgoingPacket(113, 16);

	/**
	 * Makes the string table that copy and paste uses.
	 */
	static final void loadStrings(boolean check) {
		StringTables.strings = new String[100];
	}
}
