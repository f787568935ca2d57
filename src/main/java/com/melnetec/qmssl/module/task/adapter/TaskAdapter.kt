/*
 * Binds TaskEntity rows into a list. Each row shows a task name built from rightNumber, a reward
 * scaled down by 1000, progress from one rightCount shared by all rows, and an action area chosen
 * by status. Because holders are recycled, convert resets visibility, margins and click actions on
 * every bind.
 */
package com.melnetec.qmssl.module.task.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import com.melnetec.qmssl.App

import app.ext.scaleClick

import app.quiz.core.listener.TaskItemClickListener
import app.task.click.ItemClickAction
import app.task.click.ItemViewClickAction
import app.util.MmkvStore
import app.task.net.entity.TaskEntity

import java.math.BigDecimal
import java.math.RoundingMode

class TaskAdapter(layoutResId: Int, private val rightCount: Int, taskList: ArrayList<TaskEntity>) :
    BaseQuickAdapter<TaskEntity, BaseViewHolder>(layoutResId, taskList) {
    @JvmField var itemClickListener: TaskItemClickListener? = null
    override fun convert(holder: BaseViewHolder, item: TaskEntity) {
        val taskName = String.format(App.instance.resources.getString(R.string.task_name_text), item.rightNumber)
        holder.setText(R.id.task_name_tv, HtmlCompat.fromHtml(taskName, HtmlCompat.FROM_HTML_MODE_LEGACY))

        val formatText = App.instance.resources.getString(R.string.money_unit_text)
        // The reward is divided by 1000 to three places, rounding toward zero. Trailing zeros are
        // then stripped, and toPlainString avoids exponent form: 1500 gives 1.5, 1 gives 0.001,
        // and 20000 gives 20 rather than 2E+1.
        val reward = "${BigDecimal(item.reward.toString()).divide(BigDecimal(1000.toString()), 3, RoundingMode.DOWN).stripTrailingZeros().toPlainString()}"
        val showReward = String.format(formatText, reward, 0)
        holder.setText(R.id.task_reward_tv, showReward)
        holder.setText(R.id.task_already_right_num_tv, "$rightCount")
        holder.setText(R.id.task_need_right_num_tv, "/${item.rightNumber}")
        val progressBar = holder.getView<ProgressBar>(R.id.task_progress)
        // The percentage is truncated by toInt, so 2 right out of 3 gives 66. A rightNumber of 0
        // makes the float ratio infinite, or NaN when rightCount is also 0, which toInt turns into
        // Int.MAX_VALUE or 0.
        progressBar.progress = (100 * (1f * rightCount / item.rightNumber)).toInt()

        val maxTv = holder.getView<TextView>(R.id.task_max_tv)
        val pbLayoutParams = progressBar.layoutParams as ConstraintLayout.LayoutParams

        // The flag is false when it was never stored or when MmkvStore.mmkv is null. When it is
        // true, the max label shows and the progress bar margin grows from dp_55 to dp_70.
        val isShowMax = MmkvStore.mmkv?.decodeBool("IS_SHOW_TASK_LIST_MAX", false) ?: false
        if (isShowMax) {
            maxTv.isVisible = true
            pbLayoutParams.marginStart = holder.itemView.context.resources.getDimension(R.dimen.dp_70).toInt()
        } else {
            maxTv.isVisible = false
            pbLayoutParams.marginStart = holder.itemView.context.resources.getDimension(R.dimen.dp_55).toInt()
        }

        val actionTv = holder.getView<TextView>(R.id.task_action_tv)
        val completeIv = holder.getView<ImageView>(R.id.task_complete_iv)
        val actionLottie = holder.getView<LottieAnimationView>(R.id.task_action_lottie)
        // Status 0 shows the text button, 1 the Lottie view and 2 the completion image. Any other
        // status leaves these three views as the holder last had them.
        when(item.status){
            0 -> {
                //再次答题
                actionTv.text = App.instance.resources.getString(R.string.task_answer_text)
                actionTv.isVisible = true
                actionTv.setBackgroundResource(R.drawable.bg_task_answer)
                completeIv.isVisible = false
                actionLottie.isVisible = false
                actionLottie.cancelAnimation()
            }
            1 -> {
                //抽奖中
                actionTv.isInvisible = true
                completeIv.isVisible = false
                actionLottie.isVisible = true
                // Starting only when idle keeps a rebind from restarting an animation that is
                // already running.
                if (!actionLottie.isAnimating) {
                    actionLottie.playAnimation()
                }
            }
            2 -> {
                //任务完成
                actionTv.isInvisible = true
                completeIv.isVisible = true
                actionLottie.isVisible = false
                actionLottie.cancelAnimation()
            }
        }
        actionTv.scaleClick(0.9f, ItemClickAction(this, holder))
        actionLottie.scaleClick(0.9f, ItemViewClickAction(this, holder))

        val itemRoot = holder.getView<ConstraintLayout>(R.id.task_item_root)
        val irLp = itemRoot.layoutParams as RecyclerView.LayoutParams
        // Only the last row gets a bottom margin. The others are reset to 0, since a recycled
        // holder may still carry the last row's margin.
        if (holder.layoutPosition == data.size - 1){
            irLp.bottomMargin = holder.itemView.context.resources.getDimension(R.dimen.dp_15).toInt()
        } else {
            irLp.bottomMargin = 0
        }
    }

    fun setItemClickListener(listener: TaskItemClickListener) {
        itemClickListener = listener
    }
}
