/*
 * Result holder for a paged query: success starts false, items and places start as empty lists,
 * and total and hasNextPage carry paging state.
 */
package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;
import java.util.List;

public class ResultList extends BaseItem {
	public boolean success;
	public List items;
	public List<Place> places = new ArrayList<Place>();
	public int total;
	public boolean hasNextPage;
	
	public ResultList() {
		success = false;
		items = new ArrayList();
	}
}
