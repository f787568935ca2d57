package app.cash.listener;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import app.event.LotteryEvent;

/**
 * Luck draws left: the main screen opens the luck-draw wheel over the home tab.
 */
public final class LuckDrawClickListener implements View.OnClickListener {
    public static final LuckDrawClickListener INSTANCE = new LuckDrawClickListener();

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new LotteryEvent());
    }
}
