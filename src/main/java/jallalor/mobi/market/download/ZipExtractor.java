package jallalor.mobi.market.download;

import cn.ralvitor.ecalendar.common.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Extracts a downloaded zip into its folder through the app's ZipUtil.
 */
class ZipExtractor {
	static String extract(String zipPath, String destDir) throws IOException {
		String dir = destDir.endsWith(File.separator) ? destDir : destDir + File.separator;
		FileInputStream in = new FileInputStream(zipPath);
		try {
			ZipUtil.unzip(in, dir);
		} finally {
			in.close();
		}
		return dir;
	}
}
