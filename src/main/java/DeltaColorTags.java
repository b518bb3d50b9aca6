/**
 * One of the fixed collision types, and the colour tag a combat level is shown in beside the
 * local player's.
 */
final class DeltaColorTags {
	static CollisionA collisionTypeC = new CollisionA();

	/**
	 * Yellow for the same level, shading to red as the level is higher than selfLevel and to
	 * green as it is lower, fully at 10 or more levels apart.
	 */
	static final String levelColor(byte check, int level, int selfLevel) {
		// Level 5 above gives red 255, green 255 - 127 = 128: "<col=ff8000>".
		int difference = level - selfLevel;
		if (difference > 10)
			difference = 10;
		if (difference < -10)
			difference = -10;
		int red = difference < 0 ? 255 + difference * 255 / 10 : 255;
		int green = difference > 0 ? 255 - difference * 255 / 10 : 255;
		// The 0x1000000 bit keeps six digits when red is 0, e.g. "00ff00".
		return "<col=" + Integer.toHexString(0x1000000 | red << 16 | green << 8).substring(1) + ">";
	}
}
