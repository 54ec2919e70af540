/*
 * Holds a tag and value pair; the tag defaults to "check" and the value stays null.
 */
package cn.ralvitor.ecalendar.model;

public class CheckInfo {
	public String checkTag;
	public String checkValue;
	
	public CheckInfo() {
		this.checkTag = "check";
	}
}
