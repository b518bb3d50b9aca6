import java.io.IOException;
import java.math.BigInteger;
import java.util.zip.CRC32;

/**
 * Fetches and checks the master index (group 255 of archive 255), then hands out one resource
 * provider per archive.
 *
 * Master index layout, once unpacked: ubyte archive count; per archive an int CRC-32 of the
 * archive's packed index, an int version and the 64-byte Whirlpool digest of the packed index;
 * then the signature, a block that the RSA key turns into a byte 10 followed by the 64-byte
 * Whirlpool digest of everything before the signature. Without an RSA key the signature is not
 * checked.
 */
final class MasterIndexLoader {
	private Js5FileSource client;
	private StreamCodec connection;
	private BigInteger exponent;
	private BigInteger modulus;
	private int[] checksums;
	private int[] versions;
	private byte[][] digests;

	MasterIndexLoader(Js5FileSource client, StreamCodec connection, BigInteger exponent, BigInteger modulus) {
		this.client = client;
		this.connection = connection;
		this.exponent = exponent;
		this.modulus = modulus;
	}

	/**
	 * Whether the master index is here and checked. Asks for it while it is not; a master index
	 * that fails its checks is dropped and asked for again.
	 */
	final boolean isReady(byte check) {
		// decode sets checksums last, so a non-null value means versions and digests are set as
		// well.
		if (checksums != null)
			return true;
		if (client == null)
			return false;
		byte[] packed = client.fetch(255, 255, true);
		// Nothing has arrived yet, and a later call tries again.
		if (packed == null)
			return false;
		try {
			decode(Js5.unpackContainer(packed));
		} catch (IOException exception) {
			// A master index that fails to unpack or parse leaves checksums null, so the next call
			// fetches it again.
			checksums = null;
		} catch (RuntimeException exception) {
			checksums = null;
		}
		return checksums != null;
	}

	private final void decode(byte[] data) {
		Packet stream = new Packet(data);
		int count = stream.readUByte(-92);
		int[] crcs = new int[count];
		int[] archiveVersions = new int[count];
		byte[][] archiveDigests = new byte[count][];
		for (int archive = 0; archive < count; archive++) {
			crcs[archive] = stream.readInt(false);
			archiveVersions[archive] = stream.readInt(false);
			archiveDigests[archive] = new byte[64];
			stream.readBytes(archiveDigests[archive], 64, -7861, 0);
		}
		// Everything read so far is the signed part, and the rest is the signature.
		int tableLength = stream.position;
		if (exponent != null && modulus != null) {
			byte[] block = new byte[data.length - tableLength];
			System.arraycopy(data, tableLength, block, 0, block.length);
			byte[] signature = new BigInteger(block).modPow(exponent, modulus).toByteArray();
			byte[] digest = whirlpool(data, tableLength);
			// toByteArray drops leading zeros, so a good block gives exactly 65 bytes: 10, then
			// the digest. A failed check returns with checksums still null.
			if (signature.length != 65 || signature[0] != 10)
				return;
			for (int i = 0; i < 64; i++) {
				if (signature[i + 1] != digest[i])
					return;
			}
		}
		versions = archiveVersions;
		digests = archiveDigests;
		checksums = crcs;
	}

	static final byte[] whirlpool(byte[] data, int length) {
		byte[] source = data;
		if (length != data.length) {
			source = new byte[length];
			System.arraycopy(data, 0, source, 0, length);
		}
		WhirlpoolDigest digest = new WhirlpoolDigest();
		digest.reset(-20310);
		// The length is given in bits, so 100 bytes are 800.
		digest.updateBits(8, source, (long) length * 8);
		byte[] result = new byte[64];
		digest.finish((byte) 127, 0, result);
		return result;
	}

	/**
	 * The provider of one archive. Indexes are looked up in indexCache and groups in cache before
	 * they are asked from the update server; either store may be null.
	 */
	final Js5ResourceProvider load(Js5FileSource cache, boolean urgent, int archiveId, Js5FileSource indexCache) {
		return new Js5ArchiveProvider(this, archiveId, cache, indexCache, urgent);
	}

	/**
	 * The packed index of an archive, from the store or the update server, once it matches the
	 * CRC-32 and the digest that the master index gives for it; null before.
	 */
	final byte[] fetchIndex(int archiveId, Js5FileSource indexCache) {
		if (checksums == null || archiveId >= checksums.length)
			return null;
		// The stored copy is tried first. A missing or mismatching one is fetched from the server.
		byte[] packed = indexCache == null ? null : indexCache.fetch(255, archiveId, true);
		if (packed == null || !matches(archiveId, packed)) {
			if (client == null)
				return null;
			packed = client.fetch(255, archiveId, true);
			if (packed == null || !matches(archiveId, packed))
				return null;
		}
		return packed;
	}

	final int getChecksum(int archiveId) {
		// Call only after isReady has returned true; before that, checksums is null.
		return checksums[archiveId];
	}

	final int getVersion(int archiveId) {
		return versions[archiveId];
	}

	final byte[] fetchGroup(int archiveId, int groupId, boolean urgent) {
		if (client == null)
			return null;
		return client.fetch(archiveId, groupId, urgent);
	}

	private final boolean matches(int archiveId, byte[] packed) {
		CRC32 crc = new CRC32();
		crc.update(packed, 0, packed.length);
		// getValue is the unsigned 32 bits in a long. The cast lets them be compared with the
		// signed int from the index.
		if ((int) crc.getValue() != checksums[archiveId])
			return false;
		byte[] digest = whirlpool(packed, packed.length);
		for (int i = 0; i < 64; i++) {
			if (digest[i] != digests[archiveId][i])
				return false;
		}
		return true;
	}
}
