/*
 * Acts as a no-argument action that reports home_coin_withdraw_200, then posts RefreshTabEvent(2)
 * on the default EventBus for subscribers of that event.
 */
package app.home.callbacks

import app.event.RefreshTabEvent
import app.util.ThinkingAnalyticsHelper
import org.greenrobot.eventbus.EventBus

/**
 * 领金币提现点击动作。
 * 仅负责事件上报和通知切换 Tab。
 */
internal class CoinWithdrawAction : () -> Unit {
    override fun invoke() {
        ThinkingAnalyticsHelper.trackEvent("home_coin_withdraw_200")
        EventBus.getDefault().post(RefreshTabEvent(2))
    }
}
