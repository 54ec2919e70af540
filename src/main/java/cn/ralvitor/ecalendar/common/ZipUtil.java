package cn.ralvitor.ecalendar.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
	// false while unzip is running, true again once it has finished
	public static boolean extracting = true;

	/**
	 * Extracts every entry of the stream under dir. An exception leaves extracting false, since it
	 * is reset only at the end.
	 */
	public static void unzip(InputStream i, String dir) throws IOException {
		extracting = false;
		ZipInputStream inZip = new ZipInputStream(i);
		ZipEntry zipEntry = null;
		String szName = "";
		File out = new File(dir);
		out.mkdirs();
		while ((zipEntry = inZip.getNextEntry()) != null) {
			szName = zipEntry.getName();
			// Skips entries such as "../x" whose canonical path falls outside the target folder.
			if (!isWithin(out, new File(out, szName))) {
				inZip.closeEntry();
				continue;
			}
			if (zipEntry.isDirectory()) {
				File folder = new File(dir, szName);
				if (!folder.exists()) {
					if (!folder.mkdirs())
						System.exit(0);
				}
				inZip.closeEntry();
			}
			if (!zipEntry.isDirectory()) {
				File file = new File(zipEntry.getName());
				// Output path is dir concatenated with the entry name, so dir must end with a
				// separator.
				FileOutputStream fos = new FileOutputStream(dir + file.getPath());
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				int len = 1024;
				byte[] buffer = new byte[len];
				while ((len = inZip.read(buffer)) != -1)
					bos.write(buffer, 0, len);
				bos.close();
				fos.close();
				inZip.closeEntry();
			}

		}
		extracting = true;
	}

	/**
	 * True when target is base itself or lies below it. The separator is appended so that
	 * /data/abc does not count as inside /data/ab.
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath)
				|| targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	public static boolean isDatabaseExists() {
		return new File(StoragePaths.baseDir + "etouch_ecalendar.db").exists();
	}

}
