import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a small archive in memory in the form the program's Js5 reads: an index laid out as
 * Js5Index decodes it and, per group, an uncompressed container (compression 0, int length,
 * payload; a group of several files is per file an int length, then the files' bytes). Js5 gets
 * them through a Js5ResourceProvider, as it does from the update server and the disk cache.
 */
final class TestJs5 {
	/**
	 * TreeMaps keep group and file ids in ascending order, so the index's id differences are never
	 * negative.
	 */
	private final TreeMap groups = new TreeMap();

	TestJs5 add(int group, int file, byte[] data) {
		TreeMap files = (TreeMap) groups.get(Integer.valueOf(group));
		if (files == null)
			groups.put(Integer.valueOf(group), files = new TreeMap());
		files.put(Integer.valueOf(file), data);
		return this;
	}

	Js5 build() {
		final byte[] index = index();
		final Map containers = new TreeMap();
		for (Iterator entries = groups.entrySet().iterator(); entries.hasNext();) {
			Map.Entry group = (Map.Entry) entries.next();
			containers.put(group.getKey(), container((TreeMap) group.getValue()));
		}
		return new Js5(new Js5ResourceProvider() {
			@Override
			Js5Index getIndex(int check) {
				// A new Js5Index is decoded from the same bytes on each call.
				return new Js5Index(index, 0);
			}

			@Override
			byte[] getGroup(int groupId, int check) {
				// null for a group that was never added.
				return (byte[]) containers.get(Integer.valueOf(groupId));
			}

			@Override
			int getGroupProgress(int groupId, int check) {
				return 100;
			}

			@Override
			int getProgress(int check) {
				return 100;
			}

			@Override
			void setPinned(boolean pinned) {
			}
		}, false, 0);
	}

	private byte[] index() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(1);
			out.writeByte(0);
			out.writeShort(groups.size());
			int last = 0;
			for (Iterator keys = groups.keySet().iterator(); keys.hasNext();) {
				int group = ((Integer) keys.next()).intValue();
				// Each id is written as its difference from the previous one: groups 0, 1 and 5
				// give 0, 1 and 4, each in 16 bits.
				out.writeShort(group - last);
				last = group;
			}
			for (int i = 0; i < groups.size(); i++)
				out.writeInt(0);
			for (int i = 0; i < groups.size(); i++)
				out.writeInt(1);
			for (Iterator values = groups.values().iterator(); values.hasNext();)
				out.writeShort(((TreeMap) values.next()).size());
			for (Iterator values = groups.values().iterator(); values.hasNext();) {
				// Each group's file ids start their differences from 0 again.
				last = 0;
				for (Iterator keys = ((TreeMap) values.next()).keySet().iterator(); keys.hasNext();) {
					int file = ((Integer) keys.next()).intValue();
					out.writeShort(file - last);
					last = file;
				}
			}
			return bytes.toByteArray();
		} catch (IOException exception) {
			// Writing to a ByteArrayOutputStream does not throw, so this is not expected to be
			// reached.
			throw new AssertionError(exception);
		}
	}

	private static byte[] container(TreeMap files) {
		try {
			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			if (files.size() == 1) {
				// A single file is the whole payload, with no length table.
				payload.write((byte[]) files.firstEntry().getValue());
			} else {
				DataOutputStream lengths = new DataOutputStream(payload);
				for (Iterator values = files.values().iterator(); values.hasNext();)
					lengths.writeInt(((byte[]) values.next()).length);
				for (Iterator values = files.values().iterator(); values.hasNext();)
					payload.write((byte[]) values.next());
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Compression 0, then the payload length, so the container is 5 bytes longer than the
			// payload.
			out.writeByte(0);
			out.writeInt(payload.size());
			payload.writeTo(out);
			return bytes.toByteArray();
		} catch (IOException exception) {
			throw new AssertionError(exception);
		}
	}

	/**
	 * Record bytes: an Integer is one byte, a String its characters ended by a 0 byte.
	 */
	static byte[] data(Object... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts) {
			if (part instanceof String) {
				for (char c : ((String) part).toCharArray())
					out.write(c);
				out.write(0);
			} else {
				// ByteArrayOutputStream.write keeps only the low 8 bits, so 256 is written as 0.
				// Characters are cut the same way.
				out.write((Integer) part);
			}
		}
		return out.toByteArray();
	}
}
