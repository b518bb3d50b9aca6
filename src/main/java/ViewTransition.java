final class ViewTransition {

	// The view the environment last started a transition to.
	static NativeLibraryLoader current;
}
