/*
 * Plain data holder for an attachment whose text fields start empty, sortOrder at 1 and path
 * unset.
 */
package cn.ralvitor.ecalendar.model;

public class Attachment {
	public String title;
    public int sortOrder;
    public String mimeType;
    public String path;
    public String remark;
    
    public Attachment() {
    	this.title = "";
    	this.mimeType = "";
    	this.sortOrder = 1;
    	this.remark = "";
    }
}
