/*
 * Checks NowLineComponent against static state the schedule widget shares. DueMeetingActivity's
 * time picks the shown day, and updateDrawingRect places the line from the time of day and the
 * scroll point. onDraw writes the line's bottom into the shared now-line height, or 0 when the
 * shown day lies ahead.
 */
package com.valsalio.didi.main.schudle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.valsalio.didi.main.schudle.components.NowLineComponent;
import com.valsalio.didi.main.schudle.main.DueMeetingActivity;
import com.valsalio.didi.main.schudle.tools.TimesKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The room timeline's now line (ScheduleGroup draws it): where it sits, and that a future day has none. */
@RunWith(RobolectricTestRunner.class)
public class TimelineComponentsTest {

    /**
     * An off-screen bitmap canvas for onDraw; nothing reads its pixels.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 1200, Bitmap.Config.ARGB_8888));

    @After
    public void reset() {
        // The shown day and the now-line height are static, so both go back to now and 0, keeping
        // later tests unaffected.
        DueMeetingActivity.Companion.setTime(System.currentTimeMillis());
        ScheduleWidgetKt.setNowLineHeight(0f);
    }

    @Test
    public void theNowLineSitsAtTheTimeOfDayAndMovesWithTheScroll() {
        long now = System.currentTimeMillis();
        DueMeetingActivity.Companion.setTime(now);
        NowLineComponent line = new NowLineComponent();
        line.updateDrawingRect(new Point(0, -100));
        float hours = (now - TimesKt.beginOfDay(now).getTimeInMillis()) / 3_600_000f;
        // The top is hours since midnight times the hour height, shifted by the point's y of -100.
        // At 02:30 it is 2.5 hour heights minus 100, and the tolerance is one minute's height.
        float expected = hours * ScheduleWidgetKt.getHourHeight() - 100;
        assertEquals(expected, line.getDrawingRect().top, ScheduleWidgetKt.getHourHeight() / 60f);
        assertEquals(ScheduleWidgetKt.getClockWidth(), line.getDrawingRect().left, 0.01f);
        line.onDraw(canvas, new Paint());
        // The shared height is checked only when the line sits at least 4 below the top edge, so
        // early in the day the check is skipped.
        if (expected - 4 >= 0) {
            assertEquals(line.getDrawingRect().bottom, ScheduleWidgetKt.getNowLineHeight(), 0.01f);
        }
    }

    @Test
    public void aFutureDayHasNoNowLine() {
        // Tomorrow as the shown day: onDraw must reset the preset 123 to 0, checked under the same
        // margin of 4 as today's line position.
        DueMeetingActivity.Companion.setTime(System.currentTimeMillis() + 86_400_000L);
        ScheduleWidgetKt.setNowLineHeight(123f);
        NowLineComponent line = new NowLineComponent();
        line.updateDrawingRect(new Point(0, 0));
        line.onDraw(canvas, new Paint());
        float hours = (System.currentTimeMillis() - TimesKt.beginOfDay(System.currentTimeMillis()).getTimeInMillis()) / 3_600_000f;
        if (hours * ScheduleWidgetKt.getHourHeight() - 4 >= 0) {
            assertEquals(0f, ScheduleWidgetKt.getNowLineHeight(), 0.001f);
        }
    }
}
