/*
 * Draws a ring-shaped progress gauge inside a square whose side is the smaller of the view's width
 * and height. A grey full circle is drawn first, then a green arc over it that starts at the top
 * and sweeps clockwise in proportion to progress over maxProgress. The percentage text and a fixed
 * label are drawn stacked in the centre, measured beforehand so the pair is centred vertically. A
 * single Paint is reused for the strokes and the text, so each step resets the style, width and
 * colour it needs before drawing.
 */
package cn.ralvitor.ecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class CircleProgressBar extends View {
    private int maxProgress = 100;
    private int progress = 25;
    private int strokeWidth = 14;
    private RectF arcRect = new RectF();
    private Paint paint = new Paint();
    private Context context;

    /**
     * Delegates with defStyleAttr 0; the three-argument constructor already stores the context.
     */
    public CircleProgressBar(Context context, AttributeSet attrs){
        this(context,attrs,0);
        this.context = context;
    }
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
    }

    /**
     * 测量文本的宽度和高度
     */
    private int[] measureText(Paint p, String string) {
        // Width is the sum of each character's advance, rounded up one by one, so three characters
        // of 10.2 px give 33 rather than 31. Height is simply the current text size, not the
        // font's ascent plus descent.
        int[] result_int = new int[2];
        int height = (int) (p.getTextSize());
        int length = string.length();
        int width = 0;
        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            float r[] = new float[1];
            String cs = String.valueOf(c);
            p.getTextWidths(cs, r);
            width += (int) Math.ceil(r[0]);
        }
        result_int[0] = width;
        result_int[1] = height;
        return result_int;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // A non-square view draws in its top-left square: a 300x200 view gets a 200 px ring at the
        // left edge, with text centred at x = 100.
        if(width!=height){
            int min = Math.min(width,height);
            width = min;
            height = min;
        }
        paint.setAntiAlias(true);  // 设置画笔为抗锯齿
        canvas.drawColor(Color.TRANSPARENT);  // 设置画布背景颜色

        //画背景圆
        paint.setStrokeWidth(strokeWidth); // 设置圆环的宽度
        paint.setStyle(Paint.Style.STROKE);  // 设置空心
        // The stroke is centred on the arc's path, so insetting by half the stroke width (14/2 =
        // 7) keeps the whole ring inside the square.
        arcRect.left = strokeWidth/2; // 左上角x
        arcRect.top = strokeWidth/2; // 左上角y
        arcRect.right = width-strokeWidth/2; // 右下角x
        arcRect.bottom = height-strokeWidth/2; // 右下角y


        paint.setColor(Color.parseColor("#e8e8e8"));  // 设置圆环的颜色
        canvas.drawArc(arcRect, -90, 360, false, paint);  // 画完整的背景圆环

        paint.setColor(Color.parseColor("#87c95f"));  // 设置进度的颜色
        // The float cast avoids integer division: progress 25 of 100 gives 0.25 * 360 = 90
        // degrees, a quarter ring from the top.
        canvas.drawArc(arcRect, -90, ((float)progress/maxProgress) * 360, false, paint);  // 根据进度画圆弧

        String percentageText = progress+"%";


        // measureText reads the paint's current size, so each size must be set before its text is
        // measured; the paint keeps the label size afterwards.
        paint.setTextSize(CalendarUtils.dipToPx(context,26.0F));
        int[] widthTempeture=measureText(paint,percentageText);
        paint.setTextSize(CalendarUtils.dipToPx(context,12.0F) );
        int[] widthType=measureText(paint,"怀孕指数");
        //画百分比
        paint.setStrokeWidth(5);
        paint.setColor(Color.parseColor("#a3a5a6"));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // This is a baseline y. If the square is 200 px and the text heights are 52 and 24, the
        // baseline is (200-76)/2+52 = 114, and the label below sits at 138.
        canvas.drawText(percentageText,  width/2,(height-widthTempeture[1]-widthType[1])/2+widthTempeture[1], paint);

        //画类型
        canvas.drawText("怀孕指数",  width/2,(height-widthTempeture[1]-widthType[1])/2+widthTempeture[1]+widthType[1], paint);
    }

}
