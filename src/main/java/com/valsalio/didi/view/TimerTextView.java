/*
 * A TextView that counts down once per second from a time in milliseconds. setTimes splits the
 * time into day, hour, minute and second. start sets isRun and ticks at once; each run call
 * decrements, redraws the text and posts itself again 1000 ms later. stop only clears the flag, so
 * the next pending tick removes the callbacks and ends. On reaching zero, countdown clears isRun;
 * that tick still shows the zero time and posts once more before the chain stops.
 */
package com.valsalio.didi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsalio.didi.R;

public class TimerTextView extends TextView implements Runnable {

  private boolean isRun = false;
  /**
   * Kept to read the localized day label in showTime.
   */
  private Context context;
  public TimerTextView(Context context) {
    super(context);
    this.context = context;
  }

  public TimerTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
  }

  private int second;

  private int minute;

  private int hour;

  private int day;

  public void setTimes(long times) {

    // 90061000 ms is 90061 s: second 1, minute 1501 % 60 = 1, hour 25 % 24 = 1, day 1.
    second = (int) (times / 1000) % 60;
    minute = (int) (times / 1000 / 60 % 60);
    hour = (int) (times / 1000 / 60 / 60 % 24);
    day = (int) (times / 1000 / 60 / 60/ 24);

  }

  /**
   * A zero hour field is left out, as is a zero minute field when the hour is also zero: 0 h 3 min
   * 7 s shows "03:07".
   */
  public String showTime() {
    StringBuilder stringBuilder = new StringBuilder();
    // Days are shown only when positive, followed by the day label and a space.
    if (day > 0){
      stringBuilder.append(day);
      stringBuilder.append(context.getString(R.string.text_days));
      stringBuilder.append(" ");
    }
    if (hour > 0) {
      if (hour < 10) {
        stringBuilder.append("0");
      }
      stringBuilder.append(hour);
      stringBuilder.append(":");
    }
    if (minute > 0 || hour > 0) {
      if (minute < 10) {
        stringBuilder.append("0");
      }
      stringBuilder.append(minute);
      stringBuilder.append(":");
    }
    if (second < 10) {
      stringBuilder.append("0");
    }
    stringBuilder.append(second);
    return stringBuilder.toString();
  }

  private void countdown() {
    // At zero, ticking stops and the fields stay at zero.
    if (second == 0 && minute == 0 && hour == 0 && day == 0) {
      isRun = false;
      return;
    }
    // Borrows down the fields. At 1 day 0:00:00 this gives day 0, hour 23, minute 59, second 59.
    if (second == 0) {
      if (minute == 0) {
        if (hour == 0) {
          if (day != 0) {
            day--;
            hour = 23;
          }
        } else {
          hour--;
        }
        minute = 59;
      } else {
        minute--;
      }
      // Set to 60 so the decrement below leaves 59.
      second = 60;
    }
    second--;
  }

  public boolean isRun() {
    return isRun;
  }

  public void start() {
    isRun = true;
    // Removes any pending tick first, so calling start while already running does not leave two
    // chains, which would count twice per second.
    removeCallbacks(this);
    run();
  }

  public void stop() {
    isRun = false;
  }

  @Override
  public void run() {
    if (isRun) {
      countdown();
      setText(showTime());
      // Re-posts itself each second while isRun holds.
      postDelayed(this, 1000);
    } else {
      // Reached after stop or after countdown hit zero; removes the pending run so the chain ends.
      removeCallbacks(this);
    }
  }
}
