package cn.ralvitor.ecalendar.model;

/**
 * One row of the UploadImage table: a local image and the url it was uploaded to.
 */
public class UploadImageItem {
	public String imagePath = "";
	public int flag;
	public String netUrl = "";
	public String size = "";
	public String mediaId = "";
}
