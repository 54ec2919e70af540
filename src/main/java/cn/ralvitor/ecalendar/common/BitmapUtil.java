/*
 * Two bitmap helpers: scaleResource stretches a drawable resource to an exact width and height.
 * cacheImage writes a downsampled copy of a local image file into the shared icon directory and
 * returns the cached path. The cache file name comes from the URL's last path segment plus the
 * fitted width. Repeated calls with the same URL and width therefore reuse an existing non-empty
 * file instead of decoding again.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

public class BitmapUtil 
{
	/**
	 * Each axis is scaled on its own, so the aspect ratio is not kept: a 100x50 image asked for
	 * 200x200 scales by 2 and 4. On OutOfMemoryError the method returns null.
	 */
	public static Bitmap scaleResource(Context context, int rid, float width, float height) {
		Bitmap resizeBmp = null;
		try {
			Bitmap templateBmp = BitmapFactory.decodeResource(
					context.getApplicationContext().getResources(), rid);
			int rawWidth = templateBmp.getWidth();
			int rawHeight = templateBmp.getHeight();
			float widthScale = width / rawWidth;
			float heightScale = height / rawHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(widthScale, heightScale);
			resizeBmp = Bitmap.createBitmap(templateBmp, 0, 0, rawWidth, rawHeight, matrix, true);
			templateBmp.recycle();
		} catch (OutOfMemoryError error) {
		}
		return resizeBmp;
	}
	public String cacheImage(String path,String url,int width) {
		if (url == null || url.length() == 0)
			return null;
		if (url.contains("?")) {
			url = url.substring(0, url.indexOf("?"));
		}
		url = URLDecoder.decode(url);
		String iconName = url.substring(url.lastIndexOf("/") + 1) + "!w" + CalendarUtils.getFitImageWidth(width) + ".jpg";
		File icon = new File(StoragePaths.iconDir+ iconName);
		if (icon.exists() && icon.length() > 0L) {
			return StoragePaths.iconDir
					+ iconName;
		} else {
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// This first decode only fills outWidth and outHeight and allocates no pixels.
				opt.inJustDecodeBounds = true;
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				BitmapFactory.decodeFile(path,
						opt);
				try {
					opt.inJustDecodeBounds = false;
					// This sample size is integer division: a 1000-pixel-wide file with width 300
					// gives 3. A target wider than the image gives 0, which is raised to 1 below.
					int ratio = width > 0 ? opt.outWidth/width
							: 1;
					opt.inSampleSize = ratio > 0 ? ratio : 1;
					Bitmap loaded = BitmapFactory.decodeFile(path,
							opt);
					try {
						// 创建目标文件，并写入数据
						File dir = new File(StoragePaths.iconDir
								+ iconName);
						FileOutputStream out = new FileOutputStream(dir);
						 boolean succ = false;
						 try {
						 // The output format follows the source path's extension, even though the
						 // cache name always ends in .jpg.
						 if (path.toLowerCase().endsWith(".png"))
							 succ =loaded.compress(Bitmap.CompressFormat.PNG, 90, out);
						 else 
							 succ  =loaded.compress(Bitmap.CompressFormat.JPEG, 90,
								out);
						 if (succ) {
							out.flush();
						}
						 } finally {
							 out.close();
						 }
						loaded.recycle();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return null;
					} catch (IOException e) {
						e.printStackTrace();
						if (icon.exists())
							icon.delete();
						return null;
					}

					return StoragePaths.iconDir
							+ iconName;
				}
					  catch (OutOfMemoryError error) {
						  error.printStackTrace();
                	if (icon.exists())
						icon.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (icon.exists())
					icon.delete();
			}

		}
		return null;
	}
	
}
