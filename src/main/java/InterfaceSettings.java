/**
 * The settings of an interface component: a 24-bit flag word and the id of the sub-setting.
 * Bits 1 to 10 enable the ten options, bits 11 to 17 are the target mask.
 */
class InterfaceSettings {
	int flags;
	int subId;

	InterfaceSettings(int flags, int subId) {
		this.flags = flags;
		this.subId = subId;
	}

	final boolean isOptionEnabled(byte check, int option) {
		return (flags >> (option + 1) & 0x1) != 0;
	}

	final int getTargetMask(int check) {
		return flags >> 11 & 0x7f;
	}
}
