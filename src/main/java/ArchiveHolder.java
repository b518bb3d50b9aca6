/**
 * Static holder for the Js5 resource archive: clearArchive drops the reference, and refreshState
 * counts calls and invokes GroundDecoration.resetClientState.
 */
final class ArchiveHolder {

	static Js5 resourceArchive;
	static float scratchFloat;

	static final void refreshState(int i) {
		callCount++;
		GroundDecoration.resetClientState(114);
		if(i != 2244) scratchFloat = -0.57123655F;
	}

	public static void clearArchive(int i) {
		resourceArchive = null;
		int remainder = 106 % ((46 - i) / 53);
	}

	static int stateFlag = 0;
	static int callCount = 0;

	static float startSunDirectionX;
}
