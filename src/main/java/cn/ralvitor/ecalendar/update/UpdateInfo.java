/*
 * Version data from the update server; versionCode 0 and empty strings mean nothing was parsed.
 */
package cn.ralvitor.ecalendar.update;

public class UpdateInfo {
	public int versionCode;
	public String versionName;
	public String description;
	public String url;
	
	public UpdateInfo() {
		this.versionName = "";
		this.description = "";
		this.url = "";
		this.versionCode = 0;
	}
}
