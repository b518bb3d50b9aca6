/**
 * The text "Null", not a null reference, marks a missing verb.
 */
final class TargetVerb {

	// The verb shown for target mode, "Null" when the component has none.
	static String verb;
}
