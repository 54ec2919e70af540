/*
 * Data holder for a place; text fields start empty, coordinates at 0.0 and selected false.
 */
package cn.ralvitor.ecalendar.model;

public class Place {
	public String name;
	public String address;
	public double latitude;
	public double longitude;
	public String phone;
	public boolean selected;
	
	public Place() {
		this.name = "";
		this.address = "";
		this.phone = "";
		this.selected = false;
	}
}
