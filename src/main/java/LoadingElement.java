/**
 * Something the loading screen waits for and draws: ready once its archive file is cached, then its surface is made and sized to the screen.
 */
interface LoadingElement {

	boolean isArchiveCached(byte check);

	void initSurface(int check);

	void resizeSurface(int check, boolean force);
}
