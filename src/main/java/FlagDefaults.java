/**
 * A start-up hook whose apply method has no work to do.
 */
class FlagDefaults {
	/**
	 * Runs once the type lists are built at start-up. Each list takes its settings when it is
	 * built (game, language, members) or from the call before this one (the NPC filter), so no
	 * default is left to apply here.
	 */
	static final void apply(byte check) {
	}
}
