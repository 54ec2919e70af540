/*
 * Provides an ImageView that can round bitmap corners before showing them. It also reports images
 * it cannot show to a completion listener. The listener fires for null, recycled or unresolvable
 * images, and again at draw time if a bitmap set earlier has been recycled since. resourceId
 * records whether the current image came from a resource or a bitmap, which decides whether that
 * draw-time check applies.
 */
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
  /**
   * Nonzero while the image came from setImageResource; the recycled-bitmap check in onDraw
   * applies only while it is 0.
   */
  private int resourceId = 0;
  private boolean autoRecycle = true;

  public ImageViewCustom(Context context)
  {
    super(context);
    this.context = context;
    invalidate();
  }

  public ImageViewCustom(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    invalidate();
  }

  public ImageViewCustom(Context context, boolean autoRecycle)
  {
    super(context);
    this.context = context;
    this.autoRecycle = autoRecycle;
    invalidate();
  }

  /**
   * Affects only bitmaps passed to setImageBitmap afterwards; the image already shown is not
   * reshaped.
   */
  public void setRoundCorners(boolean roundCorners, int radius)
  {
    this.roundCorners = roundCorners;
    this.radius = radius;
  }

  @Override
  protected void onDraw(Canvas canvas)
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
        super.onDraw(canvas);
      }
    }
    catch (Exception e)
    {
      // A failure while drawing is only logged, so one bad image does not take down the layout
      // pass.
      e.printStackTrace();
    }
  }

  @Override
  public void setImageBitmap(Bitmap bm)
  {
    this.resourceId = 0;
    if (this.roundCorners)
      bm = CalendarUtils.toRoundBitmap(bm, this.radius);
    this.bitmap = bm;
    // A null or recycled bitmap is not handed to ImageView, so the view keeps its previous image
    // and only the listener is notified.
    if ((this.bitmap == null) || (this.bitmap.isRecycled()))
    {
      if (this.callback != null)
        this.callback.onComplete();
    }
    else
    {
      super.setImageBitmap(bm);
    }
  }

  @Override
  public void setImageResource(int resId)
  {
    this.resourceId = resId;
    super.setImageResource(resId);
    // Notifies the listener when the resource id resolved to no drawable.
    if ((getDrawable() == null) && (this.callback != null))
      this.callback.onComplete();
  }
}
