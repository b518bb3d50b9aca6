import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a small archive in memory in the form the program's Js5 reads: an index laid out as
 * Js5Index decodes it and, per group, an uncompressed container (compression 0, int length,
 * payload; a group of several files is per file an int length, then the files' bytes). Js5 gets
 * them through a Js5ResourceProvider, as it does from the update server and the disk cache.
 */
final class TestJs5 {
	private final TreeMap<Integer, TreeMap<Integer, byte[]>> groups = new TreeMap<>();

	TestJs5 add(int group, int file, byte[] data) {
		groups.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
		return this;
	}

	Js5 build() {
		final byte[] index = index();
		final Map<Integer, byte[]> containers = new TreeMap<>();
		for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : groups.entrySet())
			containers.put(group.getKey(), container(group.getValue()));
		return new Js5(new Js5ResourceProvider() {
			@Override
			Js5Index getIndex(int check) {
				return new Js5Index(index, 0);
			}

			@Override
			byte[] getGroup(int groupId, int check) {
				return containers.get(groupId);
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
			for (int group : groups.keySet()) {
				out.writeShort(group - last);
				last = group;
			}
			for (int i = 0; i < groups.size(); i++)
				out.writeInt(0);
			for (int i = 0; i < groups.size(); i++)
				out.writeInt(1);
			for (TreeMap<Integer, byte[]> files : groups.values())
				out.writeShort(files.size());
			for (TreeMap<Integer, byte[]> files : groups.values()) {
				last = 0;
				for (int file : files.keySet()) {
					out.writeShort(file - last);
					last = file;
				}
			}
			return bytes.toByteArray();
		} catch (IOException exception) {
			throw new AssertionError(exception);
		}
	}

	private static byte[] container(TreeMap<Integer, byte[]> files) {
		try {
			ByteArrayOutputStream payload = new ByteArrayOutputStream();
			if (files.size() == 1) {
				payload.write(files.firstEntry().getValue());
			} else {
				DataOutputStream lengths = new DataOutputStream(payload);
				for (byte[] file : files.values())
					lengths.writeInt(file.length);
				for (byte[] file : files.values())
					payload.write(file);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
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
				out.write((Integer) part);
			}
		}
		return out.toByteArray();
	}
}
