/*
 * Lists ecalendarNoteBookGroup's columns in DatabaseHelper's creation order.
 */
package cn.ralvitor.ecalendar.manager;

class NoteBookGroupColumns
{
  public static String[] columns = { "id", "sid", "flag", "isSyn", "labelName", "image", "time", "color", "is_show", "data" };
}
