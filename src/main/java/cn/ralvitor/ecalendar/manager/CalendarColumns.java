/*
 * Holds two column-name lists: tableColumns names every column of ecalendarTableData in the order
 * DatabaseHelper creates them, and eventColumns is a subset of those names.
 */
package cn.ralvitor.ecalendar.manager;

public class CalendarColumns
{
  public static String[] eventColumns = { "id", "sid", "title", "note", "catId", "isRing", "isNormal", "syear", "smonth", "sdate", "shour", "sminute", "nyear", "nmonth", "ndate", "nhour", "nminute", "cycle", "cycleweek", "data", "sub_catid" };
  public static String[] tableColumns = { "id", "sid", "flag", "isSyn", "tx", "lineType", "title", "note", "catId", "isRing", "ring", "isNormal", "syear", "smonth", "sdate", "shour", "sminute", "nyear", "nmonth", "ndate", "nhour", "nminute", "advance", "cycle", "cycleweek", "data", "otherData", "time", "sub_catid" };
}
