/**
 * A texture that a hardware toolkit has loaded from pixel data for a mask.
 */
abstract class ModelHolder {
	/**
	 * Sets the texture's wrapping and filtering.
	 */
	abstract void setup(boolean repeat, boolean linear, int check);
}
