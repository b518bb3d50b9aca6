import java.util.ArrayList;

/**
 * Collects the lines of a fetched text document; each line is one field.
 */
final class ModelLoadResult {
	private ArrayList lines = new ArrayList();

	final void addLine(byte check, String line) {
		lines.add(line);
	}

	final String[] getFields(int check) {
		// Returns a new array on every call, in the order the lines were added.
		return (String[]) lines.toArray(new String[lines.size()]);
	}
}
