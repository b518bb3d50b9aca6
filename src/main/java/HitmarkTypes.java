/**
 * Holds one shared HitmarkTypeList reference, null until it is assigned; the class has no methods.
 */
class HitmarkTypes {
	static HitmarkTypeList hitmarkTypeList;
}
