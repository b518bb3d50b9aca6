/**
 * Folder of the native libraries for this machine, an OS folder then an architecture folder, such
 * as "linux/x86_64/".
 */
final class PlatformPaths {
	static String platformPath;

	static final void initPlatformPaths(byte depth, Js5 js5, SignLink signLink) {
		platformPath = "";
		ArchiveHolder.resourceArchive = js5;
		GlTexture.signLink = signLink;
		if (PlatformInfo.osName.startsWith("win"))
			platformPath += "windows/";
		else if (PlatformInfo.osName.startsWith("linux"))
			platformPath += "linux/";
		else if (PlatformInfo.osName.startsWith("mac"))
			platformPath += "macos/";
		// "x86_64" also starts with "x86", so the 64-bit names are tested first.
		if (signLink.ms_java)
			platformPath += "msjava/";
		else if (PlatformInfo.archName.startsWith("amd64") || PlatformInfo.archName.startsWith("x86_64"))
			platformPath += "x86_64/";
		else if (PlatformInfo.archName.startsWith("i386") || PlatformInfo.archName.startsWith("i486")
				|| PlatformInfo.archName.startsWith("i586") || PlatformInfo.archName.startsWith("x86"))
			platformPath += "x86/";
		else if (PlatformInfo.archName.startsWith("ppc"))
			platformPath += "ppc/";
		else
			platformPath += "universal/";
	}
}
