/*
 * Static predicates that classify native return codes as failures.
 */
package ellevio;

public final class SentinelChecks {
    /**
     * True only when errorCode is exactly -1 and value is at least 0.
     */
    public static final boolean isMinusOneWithNonNegative(int errorCode, int value) {
        if (errorCode != -1) return false;
        return (value >= 0);
    }

    /**
     * Above -63 the byte gates the result to false; otherwise it is errorCode < 0.
     */
    public static final boolean isNegativeWithLowByte(int errorCode, byte errorCodeLowByte) {
        if (errorCodeLowByte > -63) return false;

        return (errorCode < 0);
    }
}
