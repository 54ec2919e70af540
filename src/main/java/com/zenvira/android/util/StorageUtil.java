package com.zenvira.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageUtil {
	public static SharedPreferences getSP(Context context, String type) {
		String packageName = context.getPackageName();
		String name = "mobile_agent_" + type + "_" + packageName;

		return context.getSharedPreferences(name, 0);
	}

	private static String getFilename(Context context, String type) {
		String packageName = context.getPackageName();
		String filename = "mobile_agent_" + type + "_"  + packageName;
		return filename;
	}

	/**
	 * delete the file from the storage
	 * @param context Context
	 * @param type the type of the file
	 * @return true if the file was deleted
	 */
	public static boolean deleteFile(Context context, String type) {
		String filename = getFilename(context, type);
		return context.deleteFile(filename);
	}

	/**
	 * get information from a file
	 * @param context Context
	 * @param type the type of the file
	 * @return null if read file fails, otherwise, the json object in the file
	 */
	public static JSONObject getInfoFromFile(Context context, String type) {
		JSONObject jObject = null;

		FileInputStream fis = null;
		try {
			fis = context.openFileInput(getFilename(context, type));
			byte[] buffer = new byte[1024];
			int len;
			// collect all bytes first so multi-byte characters are not split between reads
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			while ((len = fis.read(buffer)) != -1) {
				content.write(buffer, 0, len);
			}
			String jString = content.toString();

			if (jString.length() == 0) {
				return null;
			}
			try {
				jObject = new JSONObject(jString);
			}
			catch(JSONException e) {
				if (!deleteFile(context, type)) {
					MobileAgentLog.e("MobileAgent", 
							"delete file " + getFilename(context, type) + " fails");
				}
				return null;
			}
		}
		catch (FileNotFoundException e) {
			return null;
		}
		catch (IOException e) {
			return null;
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jObject;
	}

	/**
	 *  save the json object to the specific file
	 * @param context
	 */
	public static void saveInfoToFile(Context context, JSONObject jObject, String type) {
		String filename = getFilename(context, type);

		FileOutputStream fos = null;
		try {
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			String jString = jObject.toString();
			fos.write(jString.getBytes());
			fos.close();

		}
		catch (FileNotFoundException e) {
		}
		catch (IOException e) {
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
