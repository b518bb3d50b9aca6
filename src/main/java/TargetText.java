/**
 * The prefix is null until something assigns it.
 */
final class TargetText {

	// The selected component's target name followed by a white colour tag.
	static String prefix;
}
