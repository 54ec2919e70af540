package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;
import java.util.List;

public class ResultList extends BaseItem {
	public boolean success;
	public List items;
	
	public ResultList() {
		success = false;
		items = new ArrayList();
	}
}
