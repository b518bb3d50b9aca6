package ellevio;

/**
 * What a LockRect call fills in: the locked pixels of a surface, texture level or cube face, until
 * the matching UnlockRect.
 */
public class PixelBuffer {
}
