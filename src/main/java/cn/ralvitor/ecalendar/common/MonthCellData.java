/*
 * Per-cell holder of parallel name and value arrays; setCount reallocates both to the given
 * length, discarding earlier contents, and hasData starts false.
 */
package cn.ralvitor.ecalendar.common;

class MonthCellData {

	public int count;
	public int values[];
	public String names[];
	public boolean hasData;

	final MyMonthView monthView;

	MonthCellData(MyMonthView mymonthview) {
		super();
		monthView = mymonthview;
		count = 0;
		hasData = false;
	}

	public void setCount(int i) {
		count = i;
		names = new String[i];
		values = new int[i];
	}
}
