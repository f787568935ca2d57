/*
 * Item click handler for the answer options of one video question. It compares the tapped position
 * with the item's answer, records the outcome in the item's answer status, and tells the
 * VideoAdapter's answer listener which video row was answered and whether the choice was right.
 * Status 0 means unanswered, 1 is set for a right choice and 2 for a wrong one.
 */
package app.home.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melnetec.asxld.R;
import com.melnetec.qmssl.App;
import com.melnetec.qmssl.module.home.adapter.AnswerAdapter;
import com.melnetec.qmssl.module.home.adapter.VideoAdapter;

import app.lottery.entity.VideoEntity;

import app.util.ToastUtil;

public final class AnswerItemClickListener implements OnItemClickListener {
    public final AnswerAdapter answerAdapter;
    public final VideoAdapter videoAdapter;
    public final VideoEntity item;
    public final ImageView guideHandIv;
    public final BaseViewHolder holder;

    public AnswerItemClickListener(VideoEntity item, ImageView guideHandIv, AnswerAdapter answerAdapter, VideoAdapter videoAdapter, BaseViewHolder holder) {
        this.item = item;
        this.guideHandIv = guideHandIv;
        this.answerAdapter = answerAdapter;
        this.videoAdapter = videoAdapter;
        this.holder = holder;
    }

    @Override
    public final void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // Only the first tap is judged. Once the status is 1 or 2, every later tap just shows the
        // already-answered toast.
        if (item.getAnswerStatus() == 0) {
            // The guide hand hides on the first tap whatever the choice.
            guideHandIv.setVisibility(View.GONE);
            // Option positions equal answer indexes: with answer 2, tapping position 2 sets status
            // 1 and any other position sets status 2.
            if (item.getAnswer() == position) {
                item.setAnswerStatus(1);
                int answer = item.getAnswer();
                // The red package flag is cleared before the refresh, so rebinding the correct row
                // sees the new value.
                answerAdapter.showRedPackage = false;
                answerAdapter.notifyItemChanged(answer);
                VideoAdapter.OnAnswerListener onAnswerListener = videoAdapter.onAnswerListener;
                if (onAnswerListener != null) {
                    onAnswerListener.onAnswer(holder.getLayoutPosition(), true);
                }
            } else {
                item.setAnswerStatus(2);
                VideoAdapter.OnAnswerListener onAnswerListener = videoAdapter.onAnswerListener;
                if (onAnswerListener != null) {
                    onAnswerListener.onAnswer(holder.getLayoutPosition(), false);
                }
                // A wrong choice refreshes only the tapped row, and the correct row is not
                // redrawn.
                answerAdapter.notifyItemChanged(position);
            }
        } else {
            String string = App.Companion.getInstance().getResources().getString(R.string.answered_hint_text);
            ToastUtil.showToast(string, Toast.LENGTH_SHORT);
        }
    }
}
