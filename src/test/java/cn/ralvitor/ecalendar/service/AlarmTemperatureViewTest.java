/*
 * Checks what AlarmTemperatureView draws for two days. The days go into its private
 * temperatureList through reflection, and onDraw is called on a Canvas subclass that records each
 * drawBitmap and drawText call as "what@x,y" instead of drawing. The recorded list is compared
 * whole and in order, so a changed draw order fails just as a moved coordinate does.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import cn.ralvitor.ecalendar.model.DayWeatherBean;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The temperature view places its markers, labels and weather icons from the given days (mdpi). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTemperatureViewTest {
    /**
     * Each day carries its own screen points for high and low, so every expected position follows
     * from these numbers; all days share weather code "1".
     */
    private static DayWeatherBean day(int high, float highX, float highY, int low, float lowX, float lowY) {
        DayWeatherBean d = new DayWeatherBean();
        d.highTemp = high;
        d.highX = highX;
        d.highY = highY;
        d.lowTemp = low;
        d.lowX = lowX;
        d.lowY = lowY;
        d.weatherCode = "1";
        return d;
    }

    @Test
    public void laysOutTheGivenDays() throws Exception {
        AlarmTemperatureView view = new AlarmTemperatureView(RuntimeEnvironment.getApplication(), null);
        // temperatureList is private, so it is made accessible and replaced with a new list of the
        // two days.
        Field list = AlarmTemperatureView.class.getDeclaredField("temperatureList");
        list.setAccessible(true);
        // Yesterday, and today without a high temperature.
        list.set(view, new ArrayList<Object>(Arrays.asList(day(20, 100, 40, 10, 100, 80), day(1000, 200, 0, 12, 200, 90))));

        final List<String> drawn = new ArrayList<String>();
        // For the first day, high point (100,40) gives marker 94,34 (6 px up and left) and label
        // 85,60 (x−15, y+20). Low point (100,80) gives marker 94,74 and label 85,70 (y−10), then
        // the day label at 88,12 and the icon at 80,20 (x−20). The second day's high of 1000 draws
        // neither marker nor label.
        view.onDraw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, float x, float y, Paint p) {
                drawn.add(b.getWidth() + "px@" + x + "," + y);
            }

            @Override
            public void drawText(String text, float x, float y, Paint p) {
                drawn.add(text + "@" + x + "," + y);
            }
        });

        // Markers are 12 px and centred on their points; weather icons are 40 dp wide.
        assertEquals(Arrays.asList("12px@94.0,34.0", "20°C@85.0,60.0", "12px@94.0,74.0", "10°C@85.0,70.0",
                "昨天@88.0,12.0", "40px@80.0,20.0",
                "12px@194.0,84.0", "12°C@185.0,80.0", "今天@188.0,12.0", "40px@180.0,20.0"), drawn);
    }
}
