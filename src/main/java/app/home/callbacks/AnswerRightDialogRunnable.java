/*
 * Shows a guide dialog, which cannot be cancelled, stating how many correct answers unlock a
 * withdrawal. run() takes the count from UserHolder.config, logs an analytics event, inflates the
 * layout and builds the hint text with only the number enlarged and colored white. The agree
 * button gets a debounced DialogAgreeAction holding a new GuideDialogListener and this dialog.
 * Cancel, outside touches and the back key are all blocked before show().
 */
package app.home.callbacks;

import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.melnetec.asxld.R;
import com.melnetec.qmssl.module.home.ui.MainActivity;

import app.glide.UserHolder;
import app.lottery.entity.ConfigEntity;
import app.util.BackKeyBlocker;
import app.util.DialogAgreeAction;
import app.util.ThinkingAnalyticsHelper;
import app.ext.ViewExt;

public final class AnswerRightDialogRunnable implements Runnable {
    public final MainActivity activity;

    public AnswerRightDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConfigEntity config = UserHolder.config;
        // Falls back to 5 when no config has been loaded.
        int rightNumber = config != null
                ? config.getGuideRightNumber()
                : 5;


        ThinkingAnalyticsHelper.INSTANCE.trackEvent("guide_first_cash_100");
        String number = String.valueOf(rightNumber);
        GuideDialogListener listener = new GuideDialogListener();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_answer_right, null);
        Dialog dialog = (new AlertDialog.Builder(activity, R.style.GuideDialogTheme)).setView(view).create();
        TextView hintText = view.findViewById(R.id.hintTv);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("答对 ");
        // start and end bracket only the number. "答对 " is 3 characters, so for 5 the span covers
        // [3, 4) and for 12 it covers [3, 5).
        int start = builder.length();
        builder.append(number);
        int end = builder.length();
        // getDimension already converts the sp value to pixels. The cast truncates it, and
        // AbsoluteSizeSpan takes that int as pixels.
        int size = (int)activity.getResources().getDimension(R.dimen.sp_48);
        // SPAN_EXCLUSIVE_EXCLUSIVE, so the " 题" appended right after the number does not take the
        // size or color.
        builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = ContextCompat.getColor(activity, R.color.white);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" 题");
        builder.append("\n即可提现");
        hintText.setText(builder);
        TextView agreeText = view.findViewById(R.id.agreeTv);
        ViewExt.debouncedClick(agreeText, new DialogAgreeAction(listener, dialog));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(BackKeyBlocker.INSTANCE);
        dialog.show();
        Window window = dialog.getWindow();
        // getWindow() is read after show() and may be null, in which case the 0.9 dim is skipped.
        if (window != null) {
            window.setDimAmount(0.9F);
        }
    }

}
