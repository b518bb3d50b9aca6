/**
 * Folder of the native libraries for this machine, an OS folder then an architecture folder, such
 * as "linux/x86_64/"; SoftwareRaster.initPlatformPaths builds it.
 */
final class PlatformPaths {
	/**
	 * Null until initPlatformPaths runs. It ends with a slash.
	 */
	static String platformPath;
}
