/**
 * Somewhere the packed containers of cache files can be had from: the update server connection,
 * or a local store of files fetched before. Archive 255 holds the archives' indexes, group 255 of
 * it the master index.
 */
interface Js5FileSource {

	/**
	 * The container of group in archive once it is here, or null while it is not (yet): the first
	 * call for a file asks for it, and urgent files are asked for before the others.
	 */
	byte[] fetch(int archive, int group, boolean urgent);
}
