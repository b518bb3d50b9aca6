import java.awt.Color;

/**
 * The outline colours of the world map view's loading bar, one per colour scheme
 * (ColourSettings.colour_id): the fill's colours, as the start-up loading bar is outlined in its
 * fill's colour.
 */
final class ColourSchemes {
	/**
	 * There are two entries, so colour_id must be 0 or 1 when it indexes this array.
	 */
	static Color[] borderColours = { new Color(9179409), new Color(3289650) };
}
