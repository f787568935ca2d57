/*
 * Switches one large-withdrawal row to its expired state. It hides the countdown time, shows the
 * reward as a grey yuan amount, and turns the start button into a grey "已过期" label bound to
 * NoOpAction. It reads only item.getReward and writes only the passed views.
 */
package app.lottery;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melnetec.asxld.R;
import com.melnetec.qmssl.widget.CountDownTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.lottery.entity.LargeWithdrawEntity;
import app.ext.ViewExt;

/**
 * 将大额提现条目切换为已过期状态。
 */
public final class LotteryExpiredUpdater implements Runnable {
    /**
     * Row holder, used only to hide large_lottery_time by id.
     */
    public final BaseViewHolder holder;
    public final TextView largeLotteryTips;
    /**
     * Used only for its Context, to resolve the grey color resource.
     */
    public final CountDownTextView countDownView;
    public final LargeWithdrawEntity item;
    public final TextView largeLotteryStart;

    public LotteryExpiredUpdater(BaseViewHolder holder, TextView largeLotteryTips, CountDownTextView countDownView, LargeWithdrawEntity item, TextView largeLotteryStart) {
        this.holder = holder;
        this.largeLotteryTips = largeLotteryTips;
        this.countDownView = countDownView;
        this.item = item;
        this.largeLotteryStart = largeLotteryStart;
    }

    @Override
    public final void run() {
        holder.setGone(R.id.large_lottery_time, true);
        largeLotteryTips.setVisibility(View.VISIBLE);
        // The Resources.getColor overload with a null Theme needs API 23 or later.
        largeLotteryTips.setTextColor(countDownView.getContext().getResources().getColor(R.color.color_999999, null));
        // Reward divided by 1000, rounded down to three decimals, trailing zeros dropped:
        // 12345 → "12.345", 12340 → "12.34", 5000 → "5".
        String res = new BigDecimal(String.valueOf(item.getReward())).divide(new BigDecimal(String.valueOf(1000)), 3, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        // The amount appears with a "元可提现" suffix, for example 12345 becomes "12.345元可提现".
        largeLotteryTips.setText(res + "元可提现");
        largeLotteryStart.setVisibility(View.VISIBLE);
        largeLotteryStart.setText("已过期");
        largeLotteryStart.setBackgroundResource(R.drawable.shape_cash_gray_btn_bg);
        // The expired button is bound to NoOpAction.INSTANCE through the debounced click helper,
        // the same helper used for active rows.
        ViewExt.debouncedClick(largeLotteryStart, NoOpAction.INSTANCE);
    }
}
