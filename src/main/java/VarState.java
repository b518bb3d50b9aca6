/**
 * The client's var values, read by definitions through Vars.varProvider.
 */
final class VarState extends VarProvider {

	// The client value of every var, -1 until set.
	static int[] varValues;

	/**
	 * The bits startBit..endBit of the var bit's base var: with base value 0b101100, start 2 and
	 * end 4 the value is 0b011 = 3.
	 */
	@Override
	final int getVarbitValue(int id) {
		VarBitType type = VarBitTypes.varBitTypeList.getType(id);
		int bits = type.endBit - type.startBit;
		// The mask is endBit - startBit + 1 bits wide. A full 32-bit width would wrap the shift,
		// so it uses -1.
		int mask = bits >= 31 ? -1 : (1 << bits + 1) - 1;
		// The arithmetic shift is masked; only a full-width mask keeps the sign.
		return varValues[type.baseVar] >> type.startBit & mask;
	}

	@Override
	final int getVarpValue(int id) {
		// id is not checked; it must index varValues.
		return varValues[id];
	}
}
