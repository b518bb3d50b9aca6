import java.util.ArrayList;

/**
 * Collects the lines of a fetched text document; each line is one field.
 */
final class ModelLoadResult {
	private ArrayList<String> lines = new ArrayList<String>();

	final void addLine(byte check, String line) {
		lines.add(line);
	}

	final String[] getFields(int check) {
		return lines.toArray(new String[lines.size()]);
	}
}
