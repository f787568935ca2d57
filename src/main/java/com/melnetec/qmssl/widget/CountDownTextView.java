/*
 * setTotalTime cancels the current TextCountDownTimer before starting a new one, which is given
 * this view and the format "%s". Detaching from the window cancels the timer. The finish listener
 * and the timer are only stored here, behind plain accessors.
 */
package com.melnetec.qmssl.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.timer.TextCountDownTimer;

/**
 * Shows a countdown as hours:minutes:seconds. Setting the total time starts it; at zero the
 * finish listener runs.
 */
public class CountDownTextView extends AppCompatTextView {
    private long totalTime;
    private Runnable onFinishListener;
    private TextCountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        // Restarts rather than extends: 60000 followed by 30000 leaves a single timer of 30000.
        if (timer != null) timer.cancel();
        timer = new TextCountDownTimer(totalTime, "%s", this);
        timer.start();
    }

    public Runnable getOnFinishListener() {
        return onFinishListener;
    }

    public void setOnFinishListener(Runnable onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public TextCountDownTimer getTimer() {
        return timer;
    }

    public void setTimer(TextCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing restarts the timer on re-attach; setTotalTime must be called again.
        if (timer != null) timer.cancel();
        super.onDetachedFromWindow();
    }
}
