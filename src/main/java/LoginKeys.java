import java.math.BigInteger;

/**
 * The RSA exponent the master index is checked with.
 */
final class LoginKeys {
	/**
	 * The login block's RSA part is encrypted with this exponent as well.
	 */
	static BigInteger rsaExponent;
}
