package gov.ca.water.common.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers for files, folders and streams.
 *
 */
public class FileManager {
	/**
	 * Class Constructor - static members only.
	 */
	private FileManager() {

	}
	/**
	 * Returns the named folder in the System Temp Directory,
	 * creating it if necessary.
	 * @param name
	 * @return the folder
	 */
	public static File getTempDirectory(String name) {
		File result = new File(System.getProperty("java.io.tmpdir"), name);
		// mkdirs also creates missing parent folders; an existing folder is returned as it is.
		if (!result.exists())
			result.mkdirs();
		return result;
	}//  End of getTempDirectory
	/**
	 * Replaces the extension of the file name in the specified path,
	 * or adds it if the file name has none.
	 * @param filePath
	 * @param extension the new extension, without the dot.
	 * @return the changed path
	 */
	public static String changeFileExtension(String filePath, String extension) {
		// Both '/' and the platform separator count, so either path style works. A dot counts only
		// after the last separator: "a.b/c" gives "a.b/c.pdf" and "a/c.txt" gives "a/c.pdf".
		int iName = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf(File.separatorChar));
		int iDot = filePath.lastIndexOf('.');
		String result = iDot > iName ? filePath.substring(0, iDot) : filePath;
		return result + "." + extension;
	}//  End of changeFileExtension
	/**
	 * Reads all of the bytes of the specified stream.
	 * @param input
	 * @return the bytes read
	 * @throws IOException
	 */
	public static byte[] toByteArray(InputStream input)
			throws IOException {

		// A null stream fails with an IOException, not a NullPointerException.
		if (input == null)
			throw new IOException("The InputStream is undefined.");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[10240];
		int i = 0;
		// read returns -1 only at the end of the stream. Each chunk of up to 10240 bytes is copied
		// by its actual count. The stream is left open.
		while ((i=input.read(buf)) != -1) {
			out.write(buf, 0, i);
		}
		return out.toByteArray();
	}//  End of toByteArray
}
