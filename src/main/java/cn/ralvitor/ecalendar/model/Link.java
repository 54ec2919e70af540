/*
 * Holds a link's title, URL, image URL and description, all starting as empty strings.
 */
package cn.ralvitor.ecalendar.model;

public class Link extends BaseItem {
	public String title;
	public String url;
	public String imageUrl;
	public String desc;
	
	public Link() {
		this.title = "";
		this.url = "";
		this.imageUrl = "";
		this.desc = "";
	}

}
