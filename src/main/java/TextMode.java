/**
 * The field holds 0 until assigned, so texts start in their own colours.
 */
final class TextMode {

	// 0 draws overhead texts in their own colours and effects.
	static int textMode;
}
