/**
 * Whether the attack option on players always sorts below the others.
 */
final class AttackOptionSettings {
	/**
	 * False by default, so attack sorts normally until this is set.
	 */
	static boolean attackOption;
}
