/*
 * Compiles an ARB program from source text into a fresh id and reads a status integer into
 * LocTypeUtil.buffer. A value of -1 counts as success: savedProgramId is bound again and the id is
 * wrapped in a ResourceHandle. Otherwise target 0 is bound and null is returned. releaseScratch
 * drops both static scratch arrays.
 */
import jaggl.OpenGL;

final class ProgramLoader {
	static int[] scratchA = new int[25];
	static int[] scratchB = { 32, 39, 44, 47 };

	static final ResourceHandle createProgram(int programTarget, OpenGlToolkit glCanvas, int savedProgramId, String shaderSource) {
		++ProgramLoader.createCount;
		int newProgramId = OpenGL.glGenProgramARB();
		OpenGL.glBindProgramARB(programTarget, newProgramId);
		OpenGL.glProgramStringARB(programTarget, 34933, shaderSource);
		OpenGL.glGetIntegerv(34379, LocTypeUtil.buffer, 0);
		if (LocTypeUtil.buffer[0] != -1) {
			OpenGL.glBindProgramARB(programTarget, 0);
			return null;
		}
		OpenGL.glBindProgramARB(programTarget, savedProgramId);
		return new ResourceHandle(glCanvas, programTarget, newProgramId);
	}

	static int loadCount = 0;
	static int createCount = 0;

	public static void releaseScratch(int dummy) {
		ProgramLoader.scratchB = null;
		int discarded = -2 / ((6 - dummy) / 50);
		ProgramLoader.scratchA = null;
	}
}
