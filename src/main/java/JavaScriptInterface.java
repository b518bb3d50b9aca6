import java.applet.Applet;

/**
 * Calls a JavaScript function of the page the applet runs in. Outside a browser (no applet
 * context) there is no page, and the call returns null.
 */
class JavaScriptInterface {
	static final Object call_js_method(String name, Applet applet, int check) throws Throwable {
		if (applet == null)
			return null;
		// JSObject is found by reflection, so this class loads even where that class is absent.
		Class windowClass = Class.forName("netscape.javascript.JSObject");
		Object window = windowClass.getMethod("getWindow", new Class[] { Applet.class }).invoke(null, new Object[] { applet });
		return windowClass.getMethod("call", new Class[] { String.class, Object[].class }).invoke(window, new Object[] { name, null });
	}
}
