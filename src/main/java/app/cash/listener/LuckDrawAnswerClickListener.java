package app.cash.listener;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.event.RefreshTabEvent;

/**
 * No luck draw left: the user is sent to the home tab to answer more.
 */
public final class LuckDrawAnswerClickListener implements View.OnClickListener {
    public static final LuckDrawAnswerClickListener INSTANCE = new LuckDrawAnswerClickListener();

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new RefreshTabEvent(0));
    }
}
