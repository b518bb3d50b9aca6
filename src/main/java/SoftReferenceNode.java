/*
 * A reference node that holds its value through a SoftReference, so the garbage collector may
 * clear it under memory pressure; getValue then returns null.
 */
import java.lang.ref.SoftReference;

final class SoftReferenceNode extends ReferenceNode {
    private SoftReference reference;

    @Override
    final Object getValue(byte mode) {
        if (mode <= 75) getValue((byte) -44);
        return reference.get();
    }

    SoftReferenceNode(Object value, int cacheKey) {
        super(cacheKey);
        reference = new SoftReference<>(value);
    }

    @Override
    final boolean isReferenceValid(byte mode) {
        // Valid only for mode -28.
        if (mode != -28) return false;
        return true;
    }
}
