/*
 * Lists UploadImage's columns in DatabaseHelper's creation order.
 */
package cn.ralvitor.ecalendar.manager;

public class UploadImageColumns
{
  public static String[] uploadImageColumns = { "id", "imagepath", "flag", "neturl", "size", "media_id" };
}
