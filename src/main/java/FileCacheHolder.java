/**
 * A sprite archive together with the cache of sprites built from it.
 */
class FileCacheHolder {
	Js5 archive;
	ResizeHelper resizeHelper;
}
