import java.awt.Component;

/**
 * The plain wrapper used when the reflective one cannot be built: it only keeps the component
 * and the flag it was made with.
 */
final class StringCheckerSub1 extends StringChecker {

	Component component;
	boolean flag;

	StringCheckerSub1(Component component, boolean flag) {
		this.component = component;
		this.flag = flag;
	}
}
