/**
 * Something the loading screen waits for and draws: ready once its archive files are cached, then
 * loaded from them, then drawn (refresh) each time the screen is.
 */
interface LoadingElement {

	/**
	 * Load follows only once this is true.
	 */
	boolean isLoaded(byte check);

	void load(int check);

	void refresh(int check, boolean force);
}
