// Stands in for the B4A RandomAccessFile library.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class RandomAccessFile {
	private java.io.RandomAccessFile file;

	public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
		file = new java.io.RandomAccessFile(new java.io.File(dir, fileName), readOnly ? "r" : "rw");
	}
	/**
	 * Stores the object with Java serialization behind a flag and length header, unlike B4A, which
	 * writes its own serialized format.
	 */
	public void WriteObject(Object object, boolean compress, long position) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (OutputStream out = compress ? new DeflaterOutputStream(bytes) : bytes; ObjectOutputStream o = new ObjectOutputStream(out)) {
			o.writeObject(object);
		}
		file.seek(position);
		file.writeBoolean(compress);
		file.writeInt(bytes.size());
		file.write(bytes.toByteArray());
	}
	public Object ReadObject(long position) throws IOException, ClassNotFoundException {
		file.seek(position);
		boolean compressed = file.readBoolean();
		byte[] data = new byte[file.readInt()];
		file.readFully(data);
		InputStream in = new ByteArrayInputStream(data);
		try (ObjectInputStream o = new ObjectInputStream(compressed ? new InflaterInputStream(in) : in)) {
			return o.readObject();
		}
	}
	public void Close() throws IOException {
		file.close();
	}
}
