package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewCustom extends ImageView
{
  private Bitmap bitmap;
  private OnCompleteListener callback;
  private Context context;
  private int mode = 0;
  private boolean roundCorners = false;
  private int radius = 0;
  private int resourceId = 0;
  private boolean autoRecycle = true;

  public ImageViewCustom(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    invalidate();
  }

  public ImageViewCustom(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.context = paramContext;
    invalidate();
  }

  public ImageViewCustom(Context paramContext, boolean paramBoolean)
  {
    super(paramContext);
    this.context = paramContext;
    this.autoRecycle = paramBoolean;
    invalidate();
  }

  public void setRoundCorners(boolean paramBoolean, int paramInt)
  {
    this.roundCorners = paramBoolean;
    this.radius = paramInt;
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    try
    {
      // a recycled bitmap cannot be drawn; notify the listener instead
      if ((this.resourceId == 0) && (this.bitmap != null) && (this.bitmap.isRecycled()))
      {
        if (this.callback != null)
          this.callback.onComplete();
      }
      else
      {
        super.onDraw(paramCanvas);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void setImageBitmap(Bitmap paramBitmap)
  {
    this.resourceId = 0;
    if (this.roundCorners)
      paramBitmap = CalendarUtils.toRoundBitmap(paramBitmap, this.radius);
    this.bitmap = paramBitmap;
    if ((this.bitmap == null) || (this.bitmap.isRecycled()))
    {
      if (this.callback != null)
        this.callback.onComplete();
    }
    else
    {
      super.setImageBitmap(paramBitmap);
    }
  }

  @Override
  public void setImageResource(int paramInt)
  {
    this.resourceId = paramInt;
    super.setImageResource(paramInt);
    if ((getDrawable() == null) && (this.callback != null))
      this.callback.onComplete();
  }
}
