class FlagDefaults {
	/**
	 * Runs once the type lists are built at start-up. Nothing in the first-commit code says which
	 * defaults it applies, so it applies none.
	 */
	static final void apply(byte check) {
	}
}
