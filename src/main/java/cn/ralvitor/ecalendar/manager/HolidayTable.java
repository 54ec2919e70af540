/*
 * Tells whether a calendar day carries a marker in one of three fixed tables, chosen by
 * getDayType's type argument. Each table row is {year, month, day, kind}. getDayType scans the
 * selected table from the top and returns the kind of the first row whose year, month and day all
 * match. A day missing from the table, or a type other than 0, 1 or 2, gives 0, so the result is
 * always 0, 1 or 2.
 */
package cn.ralvitor.ecalendar.manager;

public class HolidayTable {
	/**
	 * Used for type 0; kind 2 rows are grouped first and kind 1 rows follow, though row order
	 * matters only if a date appears twice.
	 */
	static int[][] holidaysPrimary = {
		{2013, 1, 1,   2},
		{2013, 1, 2,   2},
		{2013, 1, 3,   2},	
		{2013, 1, 5,   2},
		{2013, 2, 9,   2},
		{2013, 2, 10,  2},
		{2013, 2, 11,  2},
		{2013, 2, 12,  2},
		{2013, 2, 13,  2},
		{2013, 2, 14,  2},
		{2013, 2, 15,  2},
		{2013, 4, 4,   2},
		{2013, 4, 5,   2},
		{2013, 4, 6,   2},
		{2013, 4, 29,  2},
		{2013, 4, 30,  2},
		{2013, 5, 1,   2},	
		{2013, 6, 10,  2},
		{2013, 6, 11,  2},
		{2013, 6, 12,  2},
		{2013, 9, 19,  2},
		{2013, 9, 20,  2},
		{2013, 9, 21,  2},	
		{2013, 10, 1,  2},
		{2013, 10, 2,  2},
		{2013, 10, 3,  2},
		{2013, 10, 4,  2},
		{2013, 10, 5,  2},
		{2013, 10, 6,  2},
		{2013, 10, 7,  2},
		
		{2014, 1, 1,  2},
		{2014, 1, 31,  2},
		{2014, 2, 1,  2},
		{2014, 2, 2,  2},	
		{2014, 2, 3,   2},
		{2014, 2, 4,   2},
		{2014, 2, 5,   2},
		{2014, 2, 6,   2},	
		{2014, 4, 5,   2},
		{2014, 4, 6,   2},
		{2014, 4, 7,   2},	
		{2014, 5, 1,   2},
		{2014, 5, 2,   2},
		{2014, 5, 3,   2},	
		{2014, 5, 31,  2},
		{2014, 6, 1,  2},
		{2014, 6, 2,  2},	
		{2014, 9, 6,   2},
		{2014, 9, 7,   2},
		{2014, 9, 8,   2},
		{2014, 10, 1,  2},
		{2014, 10, 2,  2},
		{2014, 10, 3,  2},
		{2014, 10, 4,  2},
		{2014, 10, 5,  2},
		{2014, 10, 6,  2},
		{2014, 10, 7,  2},
		
		
		{2013, 1, 6,  1},		
		{2013, 2, 16,  1},		
		{2013, 2, 17,  1},
		{2013, 4, 7,   1},
		{2013, 4, 27,  1},	
		{2013, 4, 28,  1},		
		{2013, 6, 8,  1},	
		{2013, 6, 9,  1},
		{2013, 9, 22,  1},
		{2013, 9, 29,  1},
		{2013, 10, 12,  1},
		
		{2014, 1, 26,  1},
		{2014, 1, 30,  1},
		{2014, 2, 8,  1},
		{2014, 5, 4,  1},
		{2014, 9, 28,  1},
		{2014, 10, 11,  1}
	};
	
	/**
	 * Used for type 1; every row has kind 2, so this table can only produce 2 or 0.
	 */
	static int[][] holidaysSecondary = {
		{2013, 1, 1,   2},
		{2013, 2, 11,  2},
		{2013, 2, 12,  2},
		{2013, 2, 13,  2},	
		{2013, 3, 29,  2},
		{2013, 3, 30,  2},
		{2013, 4, 1,   2},
		{2013, 4, 4,   2},
		{2013, 5, 1,   2},	
		{2013, 5, 27,  2},
		{2013, 6, 12,  2},
		{2013, 7, 1,   2},
		{2013, 9, 20,  2},
		{2013, 10, 1,  2},
		{2013, 10, 14, 2},	
		{2013, 12, 25, 2},
		{2013, 12, 26, 2},
		
		{2014, 1, 1,   2},
		{2014, 1, 31,  2},
		{2014, 2, 1,   2},
		{2014, 2, 3,   2},
		{2014, 4, 5,   2},
		{2014, 4, 18,  2},
		{2014, 4, 19,  2},
		{2014, 4, 21,   2},
		{2014, 5, 1,   2},	
		{2014, 5, 6,  2},
		{2014, 6, 2,  2},
		{2014, 7, 1,   2},
		{2014, 9, 9,   2},
		{2014, 10, 1,  2},
		{2014, 10, 2,  2},	
		{2014, 12, 25, 2},
		{2014, 12, 26, 2}		
	};

	/**
	 * Used for type 2; every row has kind 2 except the last two, which have kind 1.
	 */
	static int[][] holidaysTertiary = {
		{2013, 1, 1,   2},
		{2013, 2, 9,   2},
		{2013, 2, 10,  2},
		{2013, 2, 11,  2},
		{2013, 2, 12,  2},
		{2013, 2, 13,  2},
		{2013, 2, 14,  2},
		{2013, 2, 15,  2},
		{2013, 2, 16,  2},
		{2013, 2, 17,  2},		
		{2013, 2, 28,  2},
		{2013, 4, 4,   2},
		{2013, 4, 5,   2},
		{2013, 4, 6,   2},
		{2013, 4, 7,   2},
		{2013, 6, 12,  2},
		{2013, 9, 19,  2},
		{2013, 9, 20,  2},	
		{2013, 9, 21,  2},	
		{2013, 9, 22,  2},
		{2013, 10, 10,  2},
		
		{2014, 1, 1,   2},
		{2014, 1, 30,  2},
		{2014, 1, 31,  2},
		{2014, 2, 1,   2},
		{2014, 2, 2,   2},
		{2014, 2, 3,   2},		
		{2014, 2, 28,  2},
		{2014, 3, 1,   2},
		{2014, 3, 2,   2},
		{2014, 4, 4,   2},
		{2014, 6, 2,   2},
		{2014, 9, 8,   2},
		{2014, 10, 10,  2},
		
		{2013, 2, 23,  1},		
		{2013, 9, 14,  1}

	};

	public static int getDayType(int year, int month, int day, int type) {
		// Stays 0 unless a row matches, which is the answer for unlisted days and unknown type
		// values.
		int ret = 0;
		int size1 = holidaysPrimary.length;
		int size2 = holidaysSecondary.length;
		int size3 = holidaysTertiary.length;
		
		int i_year, i_mon, i_day, i_type;
		i_year = i_mon = i_day = i_type = 0;
		switch(type){
		case 0:
			// Linear scan that makes one comparison per row until a match.
			for(int i = 0; i < size1; i++){
				i_year = holidaysPrimary[i][0];
				i_mon  = holidaysPrimary[i][1];
				i_day  = holidaysPrimary[i][2];
				i_type = holidaysPrimary[i][3]; // 1: workday, 2: holiday
				if(year == i_year && month == i_mon && day == i_day){	
					ret = i_type;
					// This break leaves only the for loop; the break after the loop then leaves
					// the switch, so the first matching row wins.
					break;
				}
			}
			break;
		case 1:
			for(int i = 0; i < size2; i++){
				i_year = holidaysSecondary[i][0];
				i_mon  = holidaysSecondary[i][1];
				i_day  = holidaysSecondary[i][2];
				i_type = holidaysSecondary[i][3]; // 1: workday, 2: holiday
				if(year == i_year && month == i_mon && day == i_day){	
					ret = i_type;
					break;
				}
			}
			break;
		case 2:
			for(int i = 0; i < size3; i++){
				i_year = holidaysTertiary[i][0];
				i_mon  = holidaysTertiary[i][1];
				i_day  = holidaysTertiary[i][2];
				i_type = holidaysTertiary[i][3]; // 1: workday, 2: holiday
				if(year == i_year && month == i_mon && day == i_day){	
					ret = i_type;
					break;
				}
			}
			break;
		}
		// Example: a date listed with kind 1 in the selected table returns 1, and the same date
		// looked up in a table that lacks it returns 0.
		return ret;
	}

}
