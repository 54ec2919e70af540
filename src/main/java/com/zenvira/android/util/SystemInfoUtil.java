/*
 * Reports this process's resource use. getCpuUsage runs top once and takes the CPU figure from the
 * row whose first column is this process id, while getMemUsage asks ActivityManager for the
 * process's dirty memory; the two methods share no state.
 */
package com.zenvira.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SystemInfoUtil {
	
	/**
	 * get cpu rate
	 * @return the cpu usage of this process as reported by top, "0%" if unknown
	 */
	public static String getCpuUsage() {
		String cpuUsage = "0%";
		int pid = android.os.Process.myPid();
		ArrayList<String> usageList = new ArrayList<String>();

		Process process = null;
		try {
			// One iteration ("-n 1") with a one-second delay, so the output holds a single
			// snapshot and the process ends on its own before waitFor.
			process = Runtime.getRuntime().exec("top -d 1 -n 1");
		} catch (IOException e) {
			MobileAgentLog.w("MobileAgent", "exec top cmd exception" + e);
		}

		if (process != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				int line = 0;
				String tempString = reader.readLine();
				while (tempString != null) {
					Log.i("out put" + line, tempString);
					// Lines are read until the first one whose leading whitespace-separated token
					// is this pid; that line is kept and the loop stops, so later rows are never
					// read.
					if (tempString.trim().split("\\s+")[0].equals(String.valueOf(pid))) {
						usageList.add(tempString);
					} else {
						tempString = reader.readLine();
						line++;
						continue;
					}
					break;
				}
				process.waitFor();
			} catch (IOException e) {
				MobileAgentLog.w("MobileAgent", "read process info exception:" + e);
			} catch (InterruptedException e) {
				MobileAgentLog.w("MobileAgent", "process Interupted exception:" + e);
			} finally{
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						MobileAgentLog.w("MobileAgent", "close BufferedReader exception" + e);
					}
				}
			}

			if (usageList.size() != 0) {
				String outLine = usageList.get(0);
				// Only the first '%' in the row counts. Up to three characters before it plus the
				// sign are kept and trimmed, so a row like "1234  7% S ..." gives "7%" and a full
				// reading gives "100%"; with the sign before position 3 the default "0%" stays.
				int index = outLine.indexOf("%");
				if (index >= 3) {
					cpuUsage = outLine.substring(index - 3, index + 1).trim();
				}
			}

			if (cpuUsage == null) {
				cpuUsage = "0%";
			}
		}
		return cpuUsage;
	}

	/**
	 * get the memory currently allocated by the process
	 * @param ctx
	 * @return the sum of private and shared dirty memory
	 */
	public static long getMemUsage(Context ctx) {
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		int pid[] = { android.os.Process.myPid() };
		Debug.MemoryInfo[] memInfoArray = manager.getProcessMemoryInfo(pid);
		// Only one pid was passed, so only the first entry exists; both totals are in kilobytes,
		// so the sum returned is in kB.
		int totalPrivateDirty = memInfoArray[0].getTotalPrivateDirty(); 
		int totalSharedDirty = memInfoArray[0].getTotalSharedDirty(); 

		int totalKb = totalPrivateDirty + totalSharedDirty;
		return totalKb;
	}
}
