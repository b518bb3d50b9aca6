/**
 * Adds the punctuation keys, whose AWT codes differ between the Microsoft VM and others, to the key
 * code table.
 */
class KeyTables {
	static final void initKeyMap(int check) {
		int[] keyCodes = KeyCodeTable.keyCodeMap;
		if (SignLink.osName.toLowerCase().indexOf("microsoft") != -1) {
			keyCodes[186] = 57;
			keyCodes[221] = 43;
			keyCodes[192] = 58;
			keyCodes[188] = 71;
			keyCodes[189] = 26;
			keyCodes[222] = 59;
			keyCodes[187] = 27;
			keyCodes[190] = 72;
			keyCodes[223] = 28;
			keyCodes[219] = 42;
			keyCodes[191] = 73;
			keyCodes[220] = 74;
		} else {
			keyCodes[222] = 59;
			keyCodes[192] = 58;
			keyCodes[92] = 74;
			keyCodes[91] = 42;
			keyCodes[46] = 72;
			keyCodes[45] = 26;
			keyCodes[44] = 71;
			keyCodes[47] = 73;
			keyCodes[61] = 27;
			keyCodes[93] = 43;
			keyCodes[59] = 57;
		}
	}
}
