/*
 * Holds four column names: id, version name, version code and date.
 */
package cn.ralvitor.ecalendar.manager;

class VersionColumns
{
  public static final String[] columns={ "id", "version_name", "version_code", "date" };
}
