/*
 * Plain data record for one event; every string field starts empty rather than null, and tx starts
 * at 0.
 */
package cn.ralvitor.ecalendar.model;

public class Event extends BaseItem {
	public String type;
    public String id;
    public String title;
    public String catId;
    public String act;
    public long tx;
    public String actTime;
    public String content;
    public String uuid;
    
    public Event() {
    	this.type = "";
    	this.title = "";
    	this.id = "";
    	this.catId = "";
    	this.act = "";
    	this.actTime = "";
    	this.content = "";
    	this.uuid = "";
    }
    
    @Override
    public String toString() {
    	// Builds one key=value per line and ends with a dashed separator; title is left out.
    	return "type=" + type + "\n" + 
    	"id=" + id + "\n" + 
    	"catid=" + catId + "\n" + 
    	"tx=" + tx + "\n" + 
    	"act=" + act + "\n" + 
    	"actTime=" + actTime + "\n" + 
    	"content=" + content + "\n" +
    	"uuid=" + uuid + "\n" +
    	"------------------"; 
    }
}
