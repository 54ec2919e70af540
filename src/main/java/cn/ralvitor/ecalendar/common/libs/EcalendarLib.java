/*
 * Loads the native EcalendarLib library once, when the class is initialised, and forwards text to
 * its two native routines. The wrappers pass the Context stored at construction and turn the
 * boolean flag into mode 0 (true) or 1 (false).
 */
package cn.ralvitor.ecalendar.common.libs;

import android.content.Context;

public class EcalendarLib
{
  private Context context = null;

  static
  {
    System.loadLibrary("EcalendarLib");
  }

  public EcalendarLib(Context context)
  {
    this.context = context;
  }

  private native String doEncrypt(Context context, String text, int mode);

  private native String doSecrypt(Context context, String text, int mode);

  public String doEncrypt(String text, boolean useModeZero)
  {
    return doEncrypt(this.context, text, useModeZero ? 0 : 1);
  }

  public String doSecrypt(String text, boolean useModeZero)
  {
    return doSecrypt(this.context, text, useModeZero ? 0 : 1);
  }
}
