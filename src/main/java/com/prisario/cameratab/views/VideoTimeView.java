package com.prisario.cameratab.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The recording clock. It counts the time recorded (pauses left out) from startCount, shows it as
 * mm:ss (with hundredths when asked) or, for a time-lapse, the length of the video made so far
 * (the time divided by the time-lapse factor), and ends the count at the maximum time, telling the
 * OnCountListener. Integer.MAX_VALUE as maximum means no limit.
 */
public class VideoTimeView extends AppCompatTextView {

    public interface OnCountListener {
        void onCountEnd();
    }

    private long maxTime = Integer.MAX_VALUE;
    private long startTime;
    private long elapsedBeforePause;
    private boolean counting;
    private boolean displayCentiSeconds;
    private int timeLapseSeconds = 1;
    private OnCountListener onCountListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!counting) {
                return;
            }
            long duration = getDuration();
            if (maxTime != Integer.MAX_VALUE && duration >= maxTime) {
                counting = false;
                elapsedBeforePause = maxTime;
                show(maxTime);
                if (onCountListener != null) {
                    onCountListener.onCountEnd();
                }
                return;
            }
            show(duration);
            postDelayed(this, displayCentiSeconds ? 10 : 100);
        }
    };

    public VideoTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /** True when there is no time limit. */
    public boolean isUnlimited() {
        return maxTime == Integer.MAX_VALUE;
    }

    public void setDisplayCentiSeconds(boolean displayCentiSeconds) {
        this.displayCentiSeconds = displayCentiSeconds;
    }

    public void setTimeLapseSeconds(int timeLapseSeconds) {
        this.timeLapseSeconds = Math.max(1, timeLapseSeconds);
    }

    public int getTimeLapseSeconds() {
        return timeLapseSeconds;
    }

    public void setOnCountListener(OnCountListener listener) {
        onCountListener = listener;
    }

    /** Milliseconds recorded so far, pauses left out. */
    public long getDuration() {
        return elapsedBeforePause + (counting ? SystemClock.uptimeMillis() - startTime : 0);
    }

    public void startCount() {
        removeCallbacks(tick);
        elapsedBeforePause = 0;
        startTime = SystemClock.uptimeMillis();
        counting = true;
        tick.run();
    }

    public void pauseCount() {
        if (counting) {
            elapsedBeforePause = getDuration();
            counting = false;
            removeCallbacks(tick);
        }
    }

    public void continueCount() {
        if (!counting) {
            startTime = SystemClock.uptimeMillis();
            counting = true;
            tick.run();
        }
    }

    public void cancelCount() {
        counting = false;
        removeCallbacks(tick);
        elapsedBeforePause = 0;
        show(0);
    }

    private void show(long duration) {
        long shown = duration / timeLapseSeconds;
        long seconds = shown / 1000;
        String text = String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
        if (displayCentiSeconds) {
            text += String.format(Locale.ENGLISH, ".%02d", shown % 1000 / 10);
        }
        setText(text);
    }
}
