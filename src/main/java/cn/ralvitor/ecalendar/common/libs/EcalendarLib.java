package cn.ralvitor.ecalendar.common.libs;

import android.content.Context;

public class EcalendarLib
{
  private Context context = null;

  static
  {
    System.loadLibrary("EcalendarLib");
  }

  public EcalendarLib(Context paramContext)
  {
    this.context = paramContext;
  }

  private native String doEncrypt(Context paramContext, String paramString, int paramInt);

  private native String doSecrypt(Context paramContext, String paramString, int paramInt);

  public String doEncrypt(String paramString, boolean paramBoolean)
  {
    return doEncrypt(this.context, paramString, paramBoolean ? 0 : 1);
  }

  public String doSecrypt(String paramString, boolean paramBoolean)
  {
    return doSecrypt(this.context, paramString, paramBoolean ? 0 : 1);
  }
}
