package cn.ralvitor.ecalendar.model;

/**
 * A notebook group returned by a sync: id is the local id echoed back (empty for a group that
 * came from the server), sid the server id.
 */
public class NoteBookGroupSyncItem extends BaseItem {
	public String id;
	public String sid;
	public String labelName;
	public String image;

	public NoteBookGroupSyncItem() {
		this.id = "";
		this.sid = "";
		this.labelName = "";
		this.image = "";
	}
}
