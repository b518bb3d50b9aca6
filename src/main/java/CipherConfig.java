/**
 * A record of four small values; also holds the zone packet with id 9 and the z edge offset of
 * the loaded scene.
 */
final class CipherConfig {
	int first;
	int second;
	int third;
	int fourth;
	static ZoneProt ZONE = new ZoneProt(9, -1);
	static int edgeOffsetZ;

	CipherConfig(int first, int second, int third, int fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
}
