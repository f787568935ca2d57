/*
 * Binds each VideoEntity to a page row: the cover through Glide, the question text, a nested
 * option list, the retry panel and the guide-hand position. Each bind creates a fresh
 * AnswerAdapter and stores it by layout position. updateVideoEntity and setRedPackage use that
 * store to redraw one row's options without rebinding the whole page. Option clicks go to
 * AnswerItemClickListener and retry clicks to VideoRetryAction, and both receive this adapter and
 * the holder.
 */
package com.melnetec.qmssl.module.home.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import app.home.listener.AnswerItemClickListener
import app.home.listener.VideoRetryAction
import app.lottery.entity.VideoEntity
import app.ext.debouncedClick
import com.bumptech.glide.Glide
import java.util.ArrayList
import java.util.HashMap

class VideoAdapter(layoutResId: Int, data: ArrayList<VideoEntity>) :
    BaseQuickAdapter<VideoEntity, BaseViewHolder>(layoutResId, data) {

    /**
     * Keyed by holder.layoutPosition as a string. A rebind at the same position replaces the
     * entry, and lookups at a position that was never bound do nothing.
     */
    private var answerAdapters = HashMap<String, AnswerAdapter>()
    /**
     * Keeps the last value given to setRedPackage, which is copied only into the one AnswerAdapter
     * being updated.
     */
    private var redPackageShown = false
    @JvmField var onAnswerListener: OnAnswerListener? = null
    @JvmField var onVideoRetryListener: OnVideoRetryListener? = null

    override fun convert(holder: BaseViewHolder, item: VideoEntity) {
        // 初始化封面图
        val coverUrl = item.coverUrl
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        Glide.with(cover.context).load(coverUrl).into(cover)
        // 初始化问题文案
        val format =
            App.instance.resources.getString(R.string.home_question_text).format(item.question)
        holder.setText(R.id.question_tv, format)
        // 初始化选项列表
        val context = holder.itemView.context
        // Vertical scrolling is turned off so the option list never scrolls inside the page row.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val guideHandIv = holder.getView<ImageView>(R.id.guide_hand_iv)
        val answerRv = holder.getView<RecyclerView>(R.id.answer_rv)
        val answerAdapter = AnswerAdapter(R.layout.adapter_answer, item)
        answerRv.adapter = answerAdapter
        answerRv.isNestedScrollingEnabled = false
        answerRv.layoutManager = layoutManager
        // Change animations are turned off so that notifyItemChanged swaps an option's style in
        // place instead of cross-fading it.
        val defaultItemAnimator = answerRv.getItemAnimator()
        if (defaultItemAnimator is SimpleItemAnimator) {
            defaultItemAnimator.supportsChangeAnimations = false
        }
        answerAdapter.setOnItemClickListener(
            AnswerItemClickListener(
                item,
                guideHandIv,
                answerAdapter,
                this@VideoAdapter,
                holder
            )
        )
        // 移除旧的附着状态监听
        if (holder.itemView.tag != null) {
            holder.itemView.removeOnAttachStateChangeListener(holder.itemView.tag as View.OnAttachStateChangeListener)
        }
        // 初始化视频加载重试界面
        val videoRetryLl = holder.getView<LinearLayout>(R.id.video_retry_ll)
        val videoLoadLl = holder.getView<LinearLayout>(R.id.video_load_ll)
        val videoLoadLottie = holder.getView<LottieAnimationView>(R.id.video_load_lottie)
        // Only status 2 shows the retry panel and stops the loading animation. Any other status
        // leaves both panels' visibility as it was.
        if (item.videoStatus == 2) {
            videoRetryLl.visibility = View.VISIBLE
            videoLoadLl.visibility = View.GONE
            videoLoadLottie.cancelAnimation()
            videoRetryLl.debouncedClick(
                VideoRetryAction(
                    this,
                    holder
                )
            )
        }
        // 初始化手势引导样式
        val layoutParams = guideHandIv.layoutParams as ConstraintLayout.LayoutParams
        // Answer 0 places the hand dp_20 from the top and answer 1 at dp_85. Any other answer
        // keeps the margins already on the view.
        if (item.answer == 0) {
            layoutParams.setMargins(
                0,
                holder.itemView.context.resources.getDimension(R.dimen.dp_20).toInt(),
                0,
                0
            )
        } else if (item.answer == 1) {
            layoutParams.setMargins(
                0,
                holder.itemView.context.resources.getDimension(R.dimen.dp_85).toInt(),
                0,
                0
            )
        }
        guideHandIv.layoutParams = layoutParams

        answerAdapters[holder.layoutPosition.toString()] = answerAdapter
    }

    /**
     * Swaps the entity in the option list stored for position and redraws all of its rows. Does
     * nothing if no adapter is stored there.
     */
    fun updateVideoEntity(position: Int, videoEntity: VideoEntity) {
        answerAdapters[position.toString()]?.apply {
            this.videoEntity = videoEntity
            notifyDataSetChanged()
        }
    }

    /**
     * position selects the page row, and changedPosition selects the option row inside it that is
     * redrawn with the new flag.
     */
    fun setRedPackage(shown: Boolean, position: Int, changedPosition: Int) {
        this.redPackageShown = shown
        answerAdapters[position.toString()]?.let {
            it.showRedPackage = redPackageShown
            it.notifyItemChanged(changedPosition)
        }
    }

    fun setOnAnswerListener(onAnswerListener: OnAnswerListener) {
        this.onAnswerListener = onAnswerListener
    }

    fun setOnVideoRetryListener(onVideoRetryListener: OnVideoRetryListener) {
        this.onVideoRetryListener = onVideoRetryListener
    }

    interface OnAnswerListener {
        fun onAnswer(position: Int, isRight: Boolean)
    }

    interface OnVideoRetryListener {
        fun onVideoRetry(position: Int)
    }

}
