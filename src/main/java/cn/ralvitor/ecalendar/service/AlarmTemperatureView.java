/*
 * Custom View that paints a small multi-day temperature chart. It draws faint horizontal grid
 * lines and up to four colored path strokes. Then, for at most the first four entries of
 * temperatureList, it draws a high and a low marker bitmap with °C labels, a day label and a
 * weather icon. Every marker position comes ready-made in each DayWeatherBean (highX/highY,
 * lowX/lowY), and onDraw only places things around them. Pixel sizes are derived from dp once in
 * the constructor, while a single Paint is reconfigured step by step during every draw.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.common.WeatherIconHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.model.DayWeatherBean;

import java.util.ArrayList;

public class AlarmTemperatureView extends View
{
  private Context context;
  DisplayMetrics displayMetrics;
  private Paint paint;
  private boolean isLargeText = false;

  /**
   * The yesterday bitmap replaces both the high and the low marker for index 0; later entries use
   * highTempIcon and lowTempIcon.
   */
  private Bitmap highTempIcon;
  private Bitmap lowTempIcon;
  private Bitmap yesterdayIcon;
  private int screenWidth;

  /**
   * Raw list read as DayWeatherBean by casting each element inside onDraw; an element of any other
   * type throws ClassCastException there.
   */
  private ArrayList temperatureList = new ArrayList();

  /**
   * marginLeft is scaled by density in the constructor (10 becomes 20 px at density 2); marginTop
   * and lineSpacing stay in raw pixels.
   */
  private float marginLeft = 10.0F, marginTop = 0.0F;
  private float gridGap = 10.0F;
  /**
   * Grid lines are lineSpacing pixels apart starting at marginTop, so with five lines they sit at
   * y = 0, 10, 20, 30 and 40.
   */
  private float lineSpacing = 10.0F;
  private int dotRadius = 3;
  private int gridLineCount = 5;
  private float pointSpacing = 2.0F;
  private float labelOffset = 15.0F;

  /**
   * The high label is drawn labelDistance below its point and the low label half that distance (10
   * px) above its point.
   */
  float labelDistance = 20.0F;
  private final int baseWidthDp = 180;

  private int baseWidth;

  private Path outlinePath;
  private Path bluePath;
  private Path whitePath;
  private Path orangePath;

  private int iconWidth = 40;
  private int iconHeight = 40;
  private int dayLabelOffset = 30;
  private final int maxDays = 4;
  /**
   * Overwritten on every onDraw from isLargeText (18 dp or 12 dp), and also reused as the baseline
   * y of the day labels so they sit at the top edge.
   */
  private int labelTextSize = 15;

  public AlarmTemperatureView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    this.context = context;

    this.displayMetrics = getResources().getDisplayMetrics();
    this.screenWidth = this.displayMetrics.widthPixels;
    // 180 dp in pixels, e.g. 360 at density 2; half of it is the baseline of the no-data message.
    this.baseWidth = ((int)(180.0F * this.displayMetrics.density));
    // Icon size and day-label offset are converted from dp here: at density 2, 40 becomes 80 and
    // 30 becomes 60.
    this.iconWidth = ((int)(this.iconWidth * this.displayMetrics.density));
    this.iconHeight = ((int)(this.iconHeight * this.displayMetrics.density));
    this.dayLabelOffset = ((int)(this.dayLabelOffset * this.displayMetrics.density));
    this.marginLeft *= this.displayMetrics.density;

    // The three marker bitmaps are decoded once here and reused by every draw.
    this.lowTempIcon = BitmapFactory.decodeResource(getResources(), 2130837768);
    this.highTempIcon = BitmapFactory.decodeResource(getResources(), 2130837770);
    this.yesterdayIcon = BitmapFactory.decodeResource(getResources(), 2130837769);

    // Round joins and caps suit the grid and path strokes; onDraw later switches this same Paint
    // to FILL for text and bitmaps.
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setDither(true);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeJoin(Paint.Join.ROUND);
    this.paint.setStrokeCap(Paint.Cap.ROUND);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // The style must be reset here because the previous draw leaves the Paint in FILL mode.
    this.paint.setStyle(Paint.Style.STROKE);
    // Alpha 34 of 255 gives white at roughly 13 percent opacity for the grid.
    this.paint.setColor(Color.argb(34, 255, 255, 255));
    this.paint.setStrokeWidth(1.0F);

    for (int i = 0; i < this.gridLineCount; i++)
    {
      canvas.drawLine(this.marginLeft, this.marginTop + this.lineSpacing * i, this.screenWidth - this.marginLeft, this.marginTop + this.lineSpacing * i, this.paint);

    }

    // A 2 dp stroke is set once for all four paths.
    this.paint.setStrokeWidth(CalendarUtils.dipToPx(getContext(), 2.0F));

    // Each path is skipped while null; they are drawn outline, blue, white, orange, so later ones
    // cover earlier ones where they overlap.
    if(outlinePath != null)
    {
        this.paint.setColor(Color.argb(255, 255, 255, 255));
        canvas.drawPath(this.outlinePath, this.paint);
    }

    if(bluePath != null)
    {
      this.paint.setColor(Color.rgb(0, 204, 255));
      canvas.drawPath(this.bluePath, this.paint);
    }
    if(whitePath != null)
    {
      this.paint.setColor(Color.rgb(255, 255, 255));
      canvas.drawPath(this.whitePath, this.paint);
    }
    if(orangePath != null)
    {
      this.paint.setColor(Color.rgb(255, 204, 51));
      canvas.drawPath(this.orangePath, this.paint);
    }

    this.paint.setColor(Color.WHITE);
    this.paint.setStrokeWidth(1.0F);
    this.paint.setStyle(Paint.Style.FILL);

    if(this.isLargeText)
      this.labelTextSize = CalendarUtils.dipToPx(this.context, 18.0F);
    else
      this.labelTextSize = CalendarUtils.dipToPx(this.context, 12.0F);

    this.paint.setTextSize(this.labelTextSize);

    // With no entries the view shows only the grid, any paths and a no-data message at x =
    // screenWidth / 3 + 15 dp, y = baseWidth / 2, and returns before the per-day loop.
    if (this.temperatureList.size() == 0)
    {
      canvas.drawText("暂无天气数据.", this.screenWidth / 3 + 15.0F * this.displayMetrics.density, this.baseWidth / 2, this.paint);
      super.onDraw(canvas);
      return;
    }

    // At most four entries are drawn, matching the four day labels in the switch below; any
    // further entries are ignored.
    for (int j = 0; (j < this.temperatureList.size()) && (j < 4); j++)
    {
      // temperatures of 1000 or more are not drawn
      if (((DayWeatherBean)this.temperatureList.get(j)).highTemp < 1000)
      {
        // Subtracting half the bitmap size from the point shifts the bitmap so it sits over
        // (highX, highY).
        if (j == 0)
          canvas.drawBitmap(this.yesterdayIcon, ((DayWeatherBean)this.temperatureList.get(j)).highX - this.yesterdayIcon.getHeight() / 2, ((DayWeatherBean)this.temperatureList.get(j)).highY - this.yesterdayIcon.getWidth() / 2, null);
        else
          canvas.drawBitmap(this.highTempIcon, ((DayWeatherBean)this.temperatureList.get(j)).highX - this.highTempIcon.getHeight() / 2, ((DayWeatherBean)this.temperatureList.get(j)).highY - this.highTempIcon.getWidth() / 2, null);

        // The text starts 15 px left of the point and labelDistance below it, e.g. a point at
        // (100, 50) puts the label baseline at (85, 70).
        canvas.drawText(((DayWeatherBean)this.temperatureList.get(j)).highTemp + "°C", ((DayWeatherBean)this.temperatureList.get(j)).highX - 15.0F, ((DayWeatherBean)this.temperatureList.get(j)).highY + this.labelDistance, this.paint);
      }
      if (((DayWeatherBean)this.temperatureList.get(j)).lowTemp < 1000)
      {
        if (j == 0)
          canvas.drawBitmap(this.yesterdayIcon, ((DayWeatherBean)this.temperatureList.get(j)).lowX - this.yesterdayIcon.getHeight() / 2, ((DayWeatherBean)this.temperatureList.get(j)).lowY - this.yesterdayIcon.getWidth() / 2, null);
        else
          canvas.drawBitmap(this.lowTempIcon, ((DayWeatherBean)this.temperatureList.get(j)).lowX - this.highTempIcon.getHeight() / 2, ((DayWeatherBean)this.temperatureList.get(j)).lowY - this.highTempIcon.getWidth() / 2, null);

        // The low label sits above its point: lowY of 120 gives a baseline at 110.
        canvas.drawText(((DayWeatherBean)this.temperatureList.get(j)).lowTemp + "°C", ((DayWeatherBean)this.temperatureList.get(j)).lowX - 15.0F, ((DayWeatherBean)this.temperatureList.get(j)).lowY - this.labelDistance / 2.0F, this.paint);
      }

      // Day label x is lowX - dayLabelOffset + 18 dp; at density 2 that is lowX - 60 + 36, i.e. 24
      // px left of the low point.
      switch (j)
      {
      case 0:
        canvas.drawText("昨天", ((DayWeatherBean)this.temperatureList.get(j)).lowX - this.dayLabelOffset + CalendarUtils.dipToPx(this.context, 18.0F), this.labelTextSize, this.paint);
        break;
      case 1:
        canvas.drawText("今天", ((DayWeatherBean)this.temperatureList.get(j)).lowX - this.dayLabelOffset + CalendarUtils.dipToPx(this.context, 18.0F), this.labelTextSize, this.paint);
        break;
      case 2:
        canvas.drawText("明天", ((DayWeatherBean)this.temperatureList.get(j)).lowX - this.dayLabelOffset + CalendarUtils.dipToPx(this.context, 18.0F), this.labelTextSize, this.paint);
        break;
      case 3:
        canvas.drawText("后天", ((DayWeatherBean)this.temperatureList.get(j)).lowX - this.dayLabelOffset + CalendarUtils.dipToPx(this.context, 18.0F), this.labelTextSize, this.paint);
        break;
      default:
        break;
      }

      // The weather icon is drawn for every entry, even when both temperatures are skipped, at y =
      // 20 dp and x = highX - dayLabelOffset + iconWidth / 4 (highX - 40 at density 2).
      canvas.drawBitmap(WeatherIconHelper.getWeatherIcon(this.context, ((DayWeatherBean)this.temperatureList.get(j)).weatherCode, this.iconWidth, this.iconHeight), ((DayWeatherBean)this.temperatureList.get(j)).highX - this.dayLabelOffset + this.iconWidth / 4, CalendarUtils.dipToPx(this.context, 20.0F), null);

    }

    super.onDraw(canvas);
  }
}
