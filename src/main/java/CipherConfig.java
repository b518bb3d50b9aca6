/**
 * A record of four small values; also holds the zone packet with id 9 and the z edge offset of
 * the loaded scene.
 */
final class CipherConfig {
	int id;
	int second;
	int third;
	int fourth;
	static ZoneProt ZONE = new ZoneProt(9, -1);
	static int edgeOffsetZ;

	/**
	 * Stores the four values as given, without checks.
	 */
	CipherConfig(int id, int second, int third, int fourth) {
		this.id = id;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
}
