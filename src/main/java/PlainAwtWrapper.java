import java.awt.Component;

/**
 * The plain wrapper used when the reflective one cannot be built: it only keeps the component
 * and the flag it was made with.
 */
final class PlainAwtWrapper extends StringChecker {

	Component component;
	boolean flag;

	/**
	 * Both values are stored exactly as given.
	 */
	PlainAwtWrapper(Component component, boolean flag) {
		this.component = component;
		this.flag = flag;
	}
}
