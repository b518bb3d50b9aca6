import java.math.BigInteger;

/**
 * Archive 17 and the RSA modulus the master index is checked with.
 */
final class Js5Keys {
	/**
	 * Null until assigned.
	 */
	static Js5 archive17;
	static BigInteger rsaModulus;
}
