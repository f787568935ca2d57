/*
 * Shows the guide withdraw dialog built from a lottery status. The reward and the balance, both
 * divided by 1000 to three decimals, are formatted into string resources, with the balance
 * rendered as HTML. The guide step is set to 4 and an analytics event is logged first, so both
 * happen even when the fragment has no activity and no dialog is shown. The withdraw button gets a
 * debounced DialogConfirmAction2 with a new GuideWithdrawListener and the dialog, and cancel,
 * outside touches and the back key are all blocked.
 */
package app.home.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.melnetec.asxld.R;
import com.melnetec.qmssl.App;
import com.melnetec.qmssl.module.home.ui.HomeFragment;

import app.lottery.entity.LotteryStatusEntity;
import app.util.BackKeyBlocker;
import app.util.DialogConfirmAction2;
import app.util.NumberUtil;
import app.util.ThinkingAnalyticsHelper;
import app.ext.ViewExt;


public final class GuideWithdrawDialogRunnable implements Runnable {
    public final HomeFragment fragment;
    public final LotteryStatusEntity info;

    public GuideWithdrawDialogRunnable(HomeFragment fragment, LotteryStatusEntity info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void run() {
        LotteryStatusEntity it = info;
        Integer rewardValue = it.getReward();
        // A null reward is shown as 0.
        int reward = rewardValue != null ? rewardValue : 0;
        int balance = it.getBalance();
        fragment.setGuideStep(4);
        ThinkingAnalyticsHelper.INSTANCE.trackEvent("guide_withdraw_100");
        Activity context = fragment.getMActivity();
        // With no activity there is no context to inflate a view or build a dialog, so nothing is
        // shown.
        if (context != null) {
            GuideWithdrawListener listener = new GuideWithdrawListener();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_guide_withdraw, null);
            Dialog dialog = (new AlertDialog.Builder(context, R.style.GuideDialogTheme)).setView(view).create();
            TextView moneyText = view.findViewById(R.id.guide_withdraw_money_tv);
            // Both amounts use divisor 1000 with 3 decimals. For example, 1500 is shown as 1.5.
            Object[] rewardArgs = new Object[]{NumberUtil.divideToScaledString(reward, 1000, 3)};
            // Resources come from the App instance rather than the activity, and the scaled value
            // fills the resource's format placeholder.
            String rewardText = String.format(App.Companion.getInstance().getResources().getString(R.string.home_answer_right_reward_text),rewardArgs);
            moneyText.setText(rewardText);
            TextView balanceText = view.findViewById(R.id.guide_withdraw_balance_tv);
            String balanceHtml = String.format(App.Companion.getInstance().getResources().getString(R.string.home_guide_withdraw_money_text),NumberUtil.divideToScaledString(balance, 1000, 3));
            // The balance string is parsed as HTML in legacy mode, so markup in the resource styles
            // the amount.
            balanceText.setText(HtmlCompat.fromHtml(balanceHtml, HtmlCompat.FROM_HTML_MODE_LEGACY));
            TextView withdrawText = view.findViewById(R.id.guide_withdraw_tv);
            ViewExt.debouncedClick(withdrawText, new DialogConfirmAction2(listener, dialog));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(BackKeyBlocker.INSTANCE);
            dialog.show();
            Window window = dialog.getWindow();
            // The 0.9 dim is applied only after show(), and a null window skips it.
            if (window != null) {
                window.setDimAmount(0.9F);
            }
        }
    }
}
