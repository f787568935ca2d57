/*
 * Runs the home screen's vertical video quiz feed. One shared Tencent VOD player and its video
 * view are moved into whichever page is selected, answers are posted to the server, and the
 * replies update the balance, the correct-answer streak, and the lottery and withdraw widgets.
 * Presenter callbacks such as showResult, showLotteryList and showRecords bring server data back
 * in. showResult writes the returned figures into the cached user and MMKV, then posts
 * BalanceChangedEvent so that onEventRefresh redraws the top bar. Every few correct answers, as
 * shouldShowRewardVideo decides, a reward video is shown through showRewardAd instead of posting
 * the answer directly. onPause and onResume pause and resume the player and both countdowns, and
 * onDestroy releases the timers, animators, handler and sound player.
 */
package com.melnetec.qmssl.module.home.ui

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.FragmentHomeBinding
import com.melnetec.qmssl.module.base.BaseFragment
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.base.BaseView
import com.melnetec.qmssl.module.home.adapter.VideoAdapter
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import com.qb.adsdk.callback.AdResponse
import com.qb.adsdk.callback.AdRewarResponse
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import app.glide.UserHolder
import app.event.BalanceChangedEvent
import app.event.LotteryPageUpdatedEvent
import app.event.RewardEarnedEvent
import app.user.api.ApiClient
import app.home.callbacks.AnswerRewardAction
import app.home.callbacks.VideoSelectListener
import app.home.callbacks.CoinWithdrawAction
import app.home.callbacks.DoubleCashClickListener
import app.home.callbacks.HideOverlayRunnable
import app.home.callbacks.HideTipRunnable
import app.home.callbacks.HomeCountdownTimer
import app.home.callbacks.ContinueTimer
import app.home.callbacks.PlayPauseClickListener
import app.home.callbacks.ResetStateRunnable
import app.home.callbacks.ResurrectionClickListener
import app.home.callbacks.VideoPlayListener
import app.home.callbacks.VideoLoadListener
import app.net.observer.GenericObserver
import app.net.observer.LotteryStatusObserver
import app.net.observer.PagedObserver
import app.net.observer.LargeWithdrawPageObserver
import app.lottery.entity.DoubleRewardEntity
import app.lottery.entity.LotteryStatusEntity
import app.lottery.entity.PageEntity
import app.lottery.entity.VideoEntity
import app.question.presenter.NoopNetListener
import app.question.presenter.DailyWithdrawListNetListener
import app.question.presenter.ListPresenter
import app.question.presenter.VideoReplyNetListener
import app.question.presenter.VideoListNetListener
import app.lottery.view.LotteryView
import app.lottery.dialog.LotteryDialog
import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import app.timer.CountDownTimer
import app.util.AdSdkManager
import app.util.IoToMainTransformer
import app.util.MmkvStore
import app.util.NetworkUtil
import app.util.NumberUtil
import app.util.SoundPlayer
import app.util.ThinkingAnalyticsHelper
import app.util.ToastUtil
import ad.core.AdReporter
import ad.core.ReportManager
import app.ext.debouncedClick
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Acts as the LotteryView for ListPresenter and as the load-more listener of the feed's refresh
 * layout, so server replies arrive through the show* overrides below.
 */
class HomeFragment : BaseFragment(), LotteryView, OnLoadMoreListener {
    /**
     * INITIAL_VALUE is 0 and seeds the answer counters, the streak and the income rate.
     */
    companion object {
        @JvmField
        val INITIAL_VALUE = 0
    }

    /**
     * The last double-reward reply; only showWithdrawDialog sets it in this class.
     */
    var entity : DoubleRewardEntity? = null
    /**
     * The latest answer reply, kept by showResult.
     */
    var lotteryStatus : LotteryStatusEntity? = null
    /**
     * The player for the current sound effect. playSound releases the old one before making a new
     * one, and onDestroy releases the last one.
     */
    var soundPlayer : SoundPlayer? = null
    var rewardCount = 0
    var paused = false
    /**
     * Withdraw tiers from showLotteryList or LotteryPageUpdatedEvent. updateWithdrawProgress
     * returns at once while this is null or empty.
     */
    var withdrawList : ArrayList<LargeWithdrawEntity>? = null
    /**
     * An elapsed-realtime stamp that updateWithdrawProgress takes and then subtracts from the
     * server's remaining time.
     */
    var lastCheckTime : Long = 0
    /**
     * Set true once the timed reward bar shows. While it is true, updateRightProgress hides the
     * count text and leaves the progress bar untouched.
     */
    @JvmField var rewardBarShown = false
    /**
     * The single video surface built by initPlayer and moved between pages by onVideoSelected.
     */
    var cloudView : TXCloudVideoView? = null
    @JvmField var vodPlayer : TXVodPlayer? = null
    var videoAdapter: VideoAdapter? = null
    var recyclerView: RecyclerView? = null
    /**
     * The current streak of correct answers. continuousRightIncrease raises it, a wrong answer
     * sets it back to INITIAL_VALUE, and showResult saves it to MMKV after each reply.
     */
    var continuousRight = INITIAL_VALUE
    /**
     * A snapshot of continuousRight, taken once each reply has been handled.
     */
    var lastContinuousRight = INITIAL_VALUE
    var videoProgress: ProgressBar? = null
    /**
     * The pause icon of the selected page; onPause shows it and onResume hides it.
     */
    @JvmField var pauseImage: ImageView? = null
    var guideHandImage: ImageView? = null
    var scaleAnimator : ObjectAnimator? = null
    var translateAnimator : ObjectAnimator? = null
    var spareAnimator : ObjectAnimator? = null
    var isReady = false
    /**
     * Total correct answers, loaded from and saved to MMKV. Unlike continuousRight, a wrong answer
     * leaves it alone; shouldShowRewardVideo counts it to pick reward-video turns.
     */
    var answerRightNum = INITIAL_VALUE
    /**
     * reviveTimer runs while the revive or double button shows. continueTimer is restarted after
     * each plain correct answer. rewardFlyTimer runs the red packet views added by
     * playRedPackageAnim.
     */
    var reviveTimer : CountDownTimer? = null
    var continueTimer : CountDownTimer? = null
    var rewardFlyTimer : CountDownTimer? = null
    /**
     * Set as soon as an answer comes in, before the network check.
     */
    var answerShowing = false
    /**
     * Created lazily when the reward toast animation ends. onDestroy and each new red packet
     * animation clear its queue.
     */
    var handler : Handler? = null
    var lotteryAnimator : ObjectAnimator? = null
    var withdrawAnimator : ObjectAnimator? = null
    var balanceEmpty = false
    var rewardLoading = false
    /** 3 once a double-reward or forced reward video is showing. */
    var rewardStage = 0
    /** The page a forced reward video failed on. */
    var savedPageIndex = -1
    /** How far the newbie guide has got. */
    var guideStep = 0
    /** The newbie guide over the right answer, once built. */
    var guideController: f.d.a.a.a.c_2? = null
    var lastPosition = 0
    var videos = arrayListOf<VideoEntity>()
    var currentPosition = -1
    var pendingPosition = -1
    /**
     * adUnionId and uuid come from the last ready reward ad in showRewardAd. submitAnswer sends
     * them when isSecondReward is true.
     */
    var adUnionId = ""
    var uuid = ""

    private val homeBinding: FragmentHomeBinding
        get() = binding as FragmentHomeBinding

    override fun createPresenter() : BasePresenter<out BaseView> {
        return ListPresenter()
    }

    override fun getBinding(): FragmentHomeBinding = super.getBinding() as FragmentHomeBinding

    override fun getViewBinding(): ViewBinding {
        return FragmentHomeBinding.inflate(layoutInflater)
    }

    /**
     * Sets up the screen in this order: status bar spacer, withdraw list request, saved counters,
     * top bar from the cached user, click handlers, then the player, the feed pager and the
     * load-more footer.
     */
    override fun initView(view: View?) {
        val context = App.instance
        // getIdentifier returns 0 when the resource is missing; the spacer then falls back to
        // MATCH_PARENT height.
        val statusBarHeight = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        homeBinding.homeStatusView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, if (statusBarHeight > 0) context.resources.getDimensionPixelSize(statusBarHeight) else ViewGroup.LayoutParams.MATCH_PARENT)
        fetchDailyWithdrawList()
        // Both counters come back from MMKV, so the streak and the reward-video cadence survive
        // restarts. A null store gives INITIAL_VALUE.
        answerRightNum = MmkvStore.mmkv?.decodeInt("ANSWER_RIGHT_NUM", INITIAL_VALUE) ?: INITIAL_VALUE
        continuousRight = MmkvStore.mmkv?.decodeInt("CONTINUOUS_ANSWER_RIGHT_NUM", INITIAL_VALUE) ?: INITIAL_VALUE
        lastContinuousRight = continuousRight
        val user = UserHolder.user
        if (user != null) {
            // The balance is shown divided by 1000 to three places, rounded down, with trailing
            // zeros dropped: 12345 shows 12.345, 1500 shows 1.5 and 10000 shows 10.
            homeBinding.homeWithdrawMoneyTv.text = String.format(getString(R.string.home_top_balance_text), (user.balance.toBigDecimal().divide("1000".toBigDecimal(), 3, RoundingMode.DOWN)).stripTrailingZeros().toPlainString())
            updateLotteryState(user.lotteryNumber, user.rightNumber, user.lotteryRightNumber)
            updateWithdrawHint(user.balance, user.nextWithdrawAmount)
        }
        // True only when a user is cached and its balance is exactly 0.
        balanceEmpty = user != null && user.balance == 0
        homeBinding.homeWithdrawCl.debouncedClick(CoinWithdrawAction())
        homeBinding.homeTodayWithdrawCl.debouncedClick(AnswerRewardAction(this))
        ThinkingAnalyticsHelper.trackEvent("home_page_pvlog_100")
        // initPlayer must run before the cloudView click listener below, because it creates
        // cloudView. If the view cannot be created, cloudView stays null and the ?. call skips the
        // listener.
        initPlayer()
        videoAdapter = VideoAdapter(R.layout.adapter_video, videos)
        homeBinding.homeVp.orientation = ViewPager2.ORIENTATION_VERTICAL
        homeBinding.homeVp.adapter = videoAdapter
        // Two page callbacks are registered. This one moves the player onto the newly selected
        // page, and HomePageChangeCallback receives the same page events.
        homeBinding.homeVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onVideoSelected(position)
            }
        })
        homeBinding.homeVp.registerOnPageChangeCallback(HomePageChangeCallback(this))
        // Keeps up to three pages on each side of the current one bound and laid out.
        homeBinding.homeVp.offscreenPageLimit = 3
        // ViewPager2's first child is its internal RecyclerView, used to look up page views by
        // position.
        recyclerView = homeBinding.homeVp.getChildAt(0) as RecyclerView
        videoAdapter?.setOnAnswerListener(VideoSelectListener(this))
        videoAdapter?.setOnVideoRetryListener(VideoLoadListener(this))
        cloudView?.setOnClickListener(PlayPauseClickListener(this))
        // Pull to load more
        homeBinding.homeSrl.setEnableRefresh(false)
        homeBinding.homeSrl.setOnLoadMoreListener(this)
        // Auto load-more is off, so new videos are requested only when the footer is pulled,
        // through onLoadMore.
        homeBinding.homeSrl.setEnableAutoLoadMore(false)
    }

    /**
     * Requests the video list with argument 20; nothing is sent while the presenter has no view.
     * PagedObserver hands the reply to VideoListNetListener.
     */
    override fun loadData() {
        val presenter : ListPresenter = mPresenter as ListPresenter
        if (presenter.view != null) {
            presenter.view?.showLoading()
            ApiClient.Holder.instance.createApi().getVideoList(20).compose(IoToMainTransformer.INSTANCE).subscribe(PagedObserver(VideoListNetListener(presenter)))
        }
    }

    /**
     * Each load-more request fetches another page, and showRecords appends it.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more reuses the same request as the first load.
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player stops before its view is destroyed.
        if (vodPlayer != null) {
            vodPlayer!!.stopPlay(true)
        }
        if (cloudView != null) {
            cloudView?.onDestroy()
        }
        // Timers, queued posts, looping animators and the sound player stop with the fragment.
        reviveTimer?.release()
        continueTimer?.release()
        rewardFlyTimer?.release()
        handler?.removeCallbacksAndMessages(null)
        scaleAnimator?.cancel()
        translateAnimator?.cancel()
        spareAnimator?.cancel()
        lotteryAnimator?.cancel()
        withdrawAnimator?.cancel()
        // Releasing the MediaPlayer and nulling the field makes a later playSound skip the release
        // of a player that is already gone.
        soundPlayer?.mediaPlayer?.release()
        soundPlayer = null
    }

    /**
     * Redraws the top bar, lottery state and withdraw hint from the cached user. showResult posts
     * this event after writing the reply into that user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(event: BalanceChangedEvent) {
        val user : UserEntity? = UserHolder.user
        if (user != null) {
            homeBinding.homeWithdrawMoneyTv.text = String.format(getString(R.string.home_top_balance_text), (user.balance.toBigDecimal().divide("1000".toBigDecimal(), 3, RoundingMode.DOWN)).stripTrailingZeros().toPlainString())
            updateLotteryState(user.lotteryNumber, user.rightNumber, user.lotteryRightNumber)
            updateWithdrawHint(user.balance, user.nextWithdrawAmount)
        }
    }

    /**
     * Reuses the withdraw page cached by showLotteryList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshLargeWithdraw(event: LotteryPageUpdatedEvent) {
        // Passes isCheckAnswer as false, so the timed reward bar can appear, and the countdown is
        // hidden when no bar applies.
        val largeWithdrawPageEntity = UserHolder.largeWithdraw
        if (largeWithdrawPageEntity != null) {
            withdrawList = largeWithdrawPageEntity.withdrawList
            updateWithdrawProgress(largeWithdrawPageEntity.todayRightNumber, false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses playback and both countdowns. pauseImage points at the selected page's icon, set
        // in onVideoSelected.
        if (vodPlayer != null) {
            vodPlayer!!.pause()
        }
        paused = true
        if (pauseImage != null) {
            pauseImage?.visibility = View.VISIBLE
        }
        if (reviveTimer != null) {
            reviveTimer?.pause()
        }
        if (continueTimer != null) {
            continueTimer?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (vodPlayer != null) {
            // Mute is read again from MUSIC_CLOSED, so a sound setting changed while away takes
            // effect on return.
            vodPlayer!!.setMute(MmkvStore.mmkv?.decodeBool("MUSIC_CLOSED", false) ?: false)
            vodPlayer!!.resume()
        }
        paused = false
        if (pauseImage != null) {
            pauseImage?.visibility = View.GONE
        }
        if (reviveTimer != null) {
            reviveTimer?.resume()
        }
        if (continueTimer != null) {
            continueTimer?.resume()
        }
    }

    override fun showError() {
        // A failed request still ends the load-more footer's loading state.
        homeBinding.homeSrl.finishLoadMore()
    }

    /**
     * Handles a correct-answer reply. shouldShowRewardVideo is checked before
     * continuousRightIncrease raises answerRightNum, so all the checks here see the same count.
     */
    @SuppressLint("SetTextI18n")
    override fun showResult(result: LotteryStatusEntity?) {
        if (result != null) {
            updateWithdrawHint(result.balance, result.nextWithdrawAmount)
            lotteryStatus = result
            // The reward toast shows only on turns without a reward video. The reward is in
            // thousandths, so 250 shows 0.25.
            if (result.reward != null) {
                val bonus = String.format(getString(R.string.home_answer_right_reward_text), (result.reward.toBigDecimal().divide("1000".toBigDecimal(), 3, RoundingMode.DOWN)).stripTrailingZeros().toPlainString())
                if (!shouldShowRewardVideo()) {
                    val imageView: ImageView = homeBinding.rewardToast.findViewById<ImageView>(R.id.snack_answer_right_red_package_iv)
                    homeBinding.answerRightView.root.visibility = View.VISIBLE
                    homeBinding.doubleAwardView.root.visibility = View.INVISIBLE
                    val textView: TextView = homeBinding.rewardToast.findViewById<TextView>(R.id.snack_answer_right_money_tv)
                    textView.text = bonus
                    playRedPackageAnim(imageView)
                }
            }

            // Exactly one branch runs, and each raises the streak. A multiple reply offers the
            // double button with multipleReward and time, a plain turn restarts continueTimer, and
            // a reward-video turn only counts.
            if (result.multiple && !shouldShowRewardVideo()) {
                continuousRightIncrease()
                showRewardButton(true, homeBinding.homeVp.currentItem, result.multipleReward, result.time)
                ReportManager.ReportHolder.instance.reportResult("video_001", AdSdkManager.getPendingRewardCount() > 0)
            } else if (!shouldShowRewardVideo()) {
                continuousRightIncrease()
                if (continueTimer != null) {
                    continueTimer?.cancel()
                }
                continueTimer = ContinueTimer(this)
                continueTimer?.start()
            } else {
                continuousRightIncrease()
            }

            // The cached user takes the reply's figures and is saved under USER before
            // BalanceChangedEvent makes onEventRefresh redraw from it.
            val user = UserHolder.user
            if (user != null) {
                user.balance = result.balance
                user.level = result.level
                user.rightNumber = result.rightNumber
                user.lotteryRightNumber = result.currentLotteryNumber
                user.lotteryNumber = result.remainLotteryNumber
                user.nextWithdrawAmount = result.nextWithdrawAmount
                MmkvStore.mmkv?.encode("USER", user)
            }
            // The snapshot and both counters are saved only after the streak has been raised
            // above.
            lastContinuousRight = continuousRight
            MmkvStore.put("ANSWER_RIGHT_NUM", answerRightNum)
            MmkvStore.put("CONTINUOUS_ANSWER_RIGHT_NUM", continuousRight)
            EventBus.getDefault().post(BalanceChangedEvent())
            val taskEntityList = UserHolder.taskList
            // Sums the rewards of tasks whose threshold today's count has reached and whose status
            // is not 2. With 10 right today and tasks at 5 (reward 100), 10 (200, status 2) and 20
            // (300), rewardCash is 100. The event is posted whenever a task list is cached, even
            // when the sum is 0.
            var rewardCash = INITIAL_VALUE
            if (taskEntityList != null) {
                for (taskEntity in taskEntityList) {
                    if (result.todayRightNumber >= taskEntity.rightNumber) {
                        if (taskEntity.status != 2) {
                            rewardCash += taskEntity.reward
                        }
                    }
                }
                EventBus.getDefault().post(RewardEarnedEvent(rewardCash))
            }
            // true marks this as an answer check, so the timed reward bar is not opened here.
            updateWithdrawProgress(result.todayRightNumber, true)
        }
    }

    /**
     * Keeps the double-reward reply and copies balance, level and next withdraw amount into the
     * cached user, saved under USER. A null reply changes nothing, and no view is touched here.
     */
    override fun showWithdrawDialog(entity: DoubleRewardEntity?) {
        if (entity != null) {
            this.entity = entity
            val user = UserHolder.user
            if (user != null) {
                user.balance = entity.balance
                user.level = entity.level
                user.nextWithdrawAmount = entity.nextWithdrawAmount
                MmkvStore.mmkv?.encode("USER", user)
            }
        }
    }

    override fun showEmpty() {
        showNetworkTip()
    }

    /**
     * Caches the page in UserHolder so that onEventRefreshLargeWithdraw can apply it again later.
     */
    override fun showLotteryList(list: LargeWithdrawPageEntity<LargeWithdrawEntity>?) {
        if (list != null) {
            withdrawList = list.withdrawList
            UserHolder.largeWithdraw = list
            updateWithdrawProgress(list.todayRightNumber, false)
        }
    }

    /**
     * Appends the page's videos to the adapter, then ends load-more.
     */
    override fun showRecords(page: PageEntity<VideoEntity>?) {
        if (page != null) {
            videoAdapter?.addData(page.list)
            homeBinding.homeSrl.finishLoadMore()
        }
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    fun showNetworkTip() {
        ToastUtil.showToast("请检查网络")
    }

    /**
     * Does nothing if the page's view is not laid out yet, because findViewByPosition then returns
     * null.
     */
    fun onVideoSelected(position: Int) {
        val item = recyclerView?.layoutManager?.findViewByPosition(position)
        if (item != null) {
            val container = item.findViewById<ViewGroup>(R.id.rl_container)
            currentPosition = position
            // A view can have only one parent, so cloudView leaves its old page before joining the
            // new one; addView would throw otherwise.
            if (cloudView?.parent != null) {
                (cloudView?.parent as ViewGroup?)?.removeView(cloudView)
            }
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            // Index 1 places the video after the container's first child and before the children
            // that follow it.
            container.addView(cloudView, 1, params)
            // These fields now point at the new page's views, so later pause and guide changes
            // reach the page on screen.
            guideHandImage = item.findViewById<ImageView>(R.id.guide_hand_iv)
            videoProgress = item.findViewById<ProgressBar>(R.id.video_progress)
            pauseImage = item.findViewById<ImageView>(R.id.video_pause_iv)
            // Disable the over-scroll effect
            recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
            val videoUrl = videoAdapter?.getItem(currentPosition)?.videoUrl ?: ""
            // When no player exists, initPlayer only builds it, so nothing starts playing on this
            // call.
            if (vodPlayer == null) {
                initPlayer()
            } else {
                vodPlayer!!.setVodListener(VideoPlayListener(this))
                vodPlayer?.startPlay(videoUrl)
            }
        }
    }

    /**
     * Posts ecpm, the ad union id and the event to the finance record endpoint and ignores the
     * reply. Nothing is sent once the presenter has no view.
     */
    fun reportAdEcpm(ecpm: Int, unionId: String, event: Int) {
        val params = ArrayMap<String, Any>()
        params["ecpm"] = ecpm
        params["adUnionId"] = unionId
        params["event"] = event
        val presenter: ListPresenter = mPresenter as ListPresenter
        if (presenter.view != null) {
            ApiClient.Holder.instance.createApi().postFinanceRecord(params)
                .compose(IoToMainTransformer.INSTANCE)
                .subscribe(GenericObserver(NoopNetListener()))
        }
    }

    fun trackAdEvent(eventName: String, message: String, order: Int, response: AdRewarResponse) {
        val properties = HashMap<String, Any>()
        properties["ad_type"] = "video"
        properties["ad_id"] = response.adUnitId
        properties["ad_msg"] = message
        properties["ad_order"] = order
        // Floor price is in cents
        properties["ecpm"] = BigDecimal(response.adFloorPrice.toString()).divide(BigDecimal("100"), 2, RoundingMode.DOWN).toFloat()
        properties["ad_platform"] = response.adPlatform
        properties["physical_id"] = "rv201"
        ThinkingAnalyticsHelper.trackEvent(eventName, properties)
    }

    /**
     * Uses the same toast as showResult's reward, but with the double-award layout visible and the
     * given text.
     */
    fun showDoubleAwardSnack(money: String) {
        val redPackageIv: ImageView = homeBinding.rewardToast.findViewById<ImageView>(R.id.snack_double_award_red_package_iv)
        homeBinding.answerRightView.root.visibility = View.INVISIBLE
        homeBinding.doubleAwardView.root.visibility = View.VISIBLE
        homeBinding.rewardToast.findViewById<TextView>(R.id.snack_double_award_money_tv).text = money
        playRedPackageAnim(redPackageIv)
    }

    fun restartContinueTimer() {
        // Cancelling first keeps a single ContinueTimer running.
        continueTimer?.cancel()
        continueTimer = ContinueTimer(this)
        continueTimer?.start()
    }

    /**
     * Shows the revive or double button with its countdown, after cancelling any earlier revive
     * countdown. For a right answer, the double artwork and click handler appear only once
     * answerRightNum is above 1. A wrong answer always gets the revive artwork, a white hint and
     * the mistake sound. A new HomeCountdownTimer starts in both cases.
     */
    fun showRewardButton(isAnswerRight: Boolean, currentItem: Int, multipleReward: Int, time: Long) {
        cancelReviveTimer()
        if (isAnswerRight) {
            if (answerRightNum > 1) {
            homeBinding.reviveBottomIv.setImageResource(R.drawable.ic_double_bottom_bg)
            homeBinding.reviveHintIv.setImageResource(R.drawable.ic_double_hint_bg)
            homeBinding.countDownTv.setBackgroundResource(R.drawable.ic_double_count_down_bg)
            homeBinding.reviveHintTv.setImageResource(R.drawable.ic_double_tv)
            homeBinding.reviveHintText.setImageResource(R.drawable.ic_double_hint_text)
            // multipleReward is in thousandths, so 1500 shows 1.5.
            homeBinding.reviveBottomHintTv.text = String.format(getString(R.string.home_max_double_reward_text), (multipleReward.toBigDecimal().divide("1000".toBigDecimal(), 3, RoundingMode.DOWN).stripTrailingZeros().toPlainString()))
            homeBinding.reviveBottomHintTv.setTextColor(ContextCompat.getColor(App.instance, R.color.color_ffe96f))
            homeBinding.reviveCl.visibility = View.VISIBLE
            startScaleAnim(homeBinding.reviveHintText)
            // currentItem and time are passed on to the click handler.
            homeBinding.reviveCl.setOnClickListener(DoubleCashClickListener(this, currentItem, time))
            }
        } else {
            homeBinding.reviveBottomIv.setImageResource(R.drawable.ic_revive_bottom_bg)
            homeBinding.reviveHintIv.setImageResource(R.drawable.ic_revive_hint_bg)
            homeBinding.countDownTv.setBackgroundResource(R.drawable.ic_revive_count_down_bg)
            homeBinding.reviveHintTv.setImageResource(R.drawable.ic_revive_tv)
            homeBinding.reviveHintText.setImageResource(R.drawable.ic_revive_hint_text)
            homeBinding.reviveBottomHintTv.text = App.instance.resources.getString(R.string.revive_hint_text)
            homeBinding.reviveBottomHintTv.setTextColor(ContextCompat.getColor(App.instance, R.color.white))
            homeBinding.reviveCl.visibility = View.VISIBLE
            startScaleAnim(homeBinding.reviveHintText)
            homeBinding.reviveCl.setOnClickListener(ResurrectionClickListener(this, currentItem, time))
            playSound(2)
        }
        reviveTimer = HomeCountdownTimer(this)
        reviveTimer?.start()
    }

    /**
     * Routes an answer. With no connection it only shows the network toast and returns, leaving
     * answerShowing true.
     */
    fun onAnswerResult(position: Int, isCorrect: Boolean) {
        answerShowing = true
        if (!NetworkUtil.hasInternet()) {
            showNetworkTip()
            return
        }
        if (isCorrect) {
            // On a reward-video turn, slot video_003 is reported and its ad is shown instead of
            // posting the answer here. Otherwise the answer is posted straight away.
            if (shouldShowRewardVideo()) {
                AdReporter.reportResult("video_003", AdSdkManager.getPendingRewardCount() > 0)
                showRewardAd(3, position, 0)
            } else {
                if (videoAdapter != null) {
                    val item = videoAdapter!!.getItem(position)
                    if (item != null) {
                        // shouldShowRewardVideo has just returned false and nothing has changed
                        // since, so no ad ids are attached on this path.
                        submitAnswer(item.id, shouldShowRewardVideo())
                    }
                }
            }
            ThinkingAnalyticsHelper.trackEvent("home_answer_correct_200")
        } else {
            // A wrong answer resets only the streak; answerRightNum, and with it the reward-video
            // cadence, stay as they were.
            continuousRight = INITIAL_VALUE
            homeBinding.continuousMsg.text = "连对 "
            homeBinding.continuousTv.visibility = View.GONE
            homeBinding.interruptIv.visibility = View.VISIBLE
            homeBinding.continuousCl.visibility = View.VISIBLE
            // The income rate text shows 0 after a broken streak.
            homeBinding.earningsTv.text = HtmlCompat.fromHtml(String.format(getString(R.string.home_earnings_text), 0), HtmlCompat.FROM_HTML_MODE_LEGACY)
            // isCorrect is false here, so this opens the revive button.
            showRewardButton(isCorrect, position, 0, 0)
            ThinkingAnalyticsHelper.trackEvent("home_answer_error_200")
            ReportManager.ReportHolder.instance.reportResult("video_002", AdSdkManager.getPendingRewardCount() > 0)
        }
    }

    /**
     * answerId must parse as an Int, or toInt throws NumberFormatException. The reply goes to
     * LotteryStatusObserver and VideoReplyNetListener.
     */
    fun submitAnswer(answerId: String, isSecondReward: Boolean) {
        val requestBody = ArrayMap<String, Any>()
        requestBody["id"] = answerId.toInt()
        if (isSecondReward) {
            requestBody["adUnionId"] = adUnionId
            requestBody["uuid"] = uuid
        }
        val presenter: ListPresenter = mPresenter as ListPresenter
        if (presenter.view != null) {
            (presenter.view as? BaseView)?.showLoading()
            ApiClient.Holder.instance.createApi().postVideoReply(requestBody)
                .compose(IoToMainTransformer.INSTANCE)
                .subscribe(LotteryStatusObserver(VideoReplyNetListener(presenter)))
        }
    }

    /**
     * Requests today's withdraw tiers, but only while the presenter has a view.
     */
    fun fetchDailyWithdrawList() {
        val presenter: ListPresenter = mPresenter as ListPresenter
        if (presenter.view != null) {
            (presenter.view as? BaseView)?.showLoading()
            ApiClient.Holder.instance.createApi().getDailyWithdrawList().compose(IoToMainTransformer.INSTANCE)
                .subscribe(
                    LargeWithdrawPageObserver(
                        DailyWithdrawListNetListener(
                            presenter
                        )
                    )
                )
        }
    }

    fun initPlayer() {
        // Any exception is printed and swallowed; fields assigned before it keep their new values
        // and the rest keep their old ones.
        try {
            cloudView = TXCloudVideoView(activity)
            cloudView!!.setRenderMode(0)
            cloudView?.setRenderRotation(0)
            vodPlayer = TXVodPlayer(activity)

            // Cache related configuration
            val config = TXVodPlayConfig()
            // The cache goes into a Download subfolder of the app's external files folder when
            // external storage is mounted, and of the internal files folder otherwise.
            val sdcardPath: String = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                App.instance.applicationContext.getExternalFilesDir(null)!!.path
            } else {
                App.instance.applicationContext.filesDir.path
            }
            config.setCacheFolderPath("$sdcardPath/Download")
            config.setCacheMp4ExtName("ssl")
            // Keeps up to 15 cached items and reports progress every 200 ms.
            config.setMaxCacheItems(15)
            config.setProgressInterval(200)
            vodPlayer?.setConfig(config)
            vodPlayer?.setAutoPlay(false)
            // Video looping
            vodPlayer?.setLoop(true)
            vodPlayer?.setMute(MmkvStore.mmkv?.decodeBool("MUSIC_CLOSED", false) ?: false)
            // Bind play view
            vodPlayer?.setPlayerView(cloudView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps 1 to reward, 2 to answer mistake, 3 to answer video and 4 to the withdraw guide sound.
     * The previous player is stopped and released first, so only one effect plays at a time.
     */
    fun playSound(soundId: Int) {
        val id: Int = when (soundId) {
            1 -> R.raw.reward
            2 -> R.raw.answer_mistake
            3 -> R.raw.answer_video
            4 -> R.raw.home_guide_withdraw
            else -> 0
        }
        // Play sound
        if (null != soundPlayer) {
            soundPlayer!!.mediaPlayer?.stop()
            soundPlayer!!.mediaPlayer?.release()
        }
        soundPlayer = SoundPlayer()
        soundPlayer!!.load(id)
        soundPlayer!!.play()
    }

    /**
     * Raises both counters. The streak view and income rate change only from the second correct
     * answer overall.
     */
    fun continuousRightIncrease() {
        continuousRight++
        answerRightNum++
        if (answerRightNum > 1) {
        homeBinding.continuousMsg.text = "连对×"
        homeBinding.continuousTv.text = "$continuousRight "
        homeBinding.continuousTv.visibility = View.VISIBLE
        homeBinding.interruptIv.visibility = View.GONE
        homeBinding.continuousCl.visibility = View.VISIBLE
        var incomeRate = INITIAL_VALUE
        val config = UserHolder.config
        if (config != null) {
            val incomeRates = config.continueRightIncomeRate
            if (incomeRates.isNotEmpty()) {
                for (continueRightIncomeRate in incomeRates) {
                    // Ranges are inclusive and the first match wins: with continuousRight 5 and a
                    // range [3, 6] at rate 0.15, incomeRate is 15. No match leaves 0, and an empty
                    // list leaves the old text in place.
                    if (continuousRight >= continueRightIncomeRate.count[0] && continuousRight <= continueRightIncomeRate.count[1]) {
                        incomeRate = (continueRightIncomeRate.rate * 100).toInt()
                        break
                    }
                }
                homeBinding.earningsTv.text = HtmlCompat.fromHtml(java.lang.String.format(getString(R.string.home_earnings_text), incomeRate), HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }
        }
    }

    /**
     * Called with the draws left, the right answers and the answers needed. Above zero draws it
     * switches to the draw prompt; otherwise it shows progress toward the next draw.
     */
    fun updateLotteryState(canLottery: Int, answerRight: Int, totalAnswer: Int) {
        if (canLottery > 0) {
            // Skipped while the Lottie animation runs, so repeated refreshes neither start another
            // bouncing animator nor replace the click handler.
            if (!homeBinding.homeLotteryLottie.isAnimating) {
                homeBinding.homeAnswerNumTv.text = getString(R.string.home_can_lottery_text)
                homeBinding.homeAnswerNumTv.setTextColor(ContextCompat.getColor(App.instance, R.color.color_ef2118))
                homeBinding.homeAnswerWithdrawIv.visibility = View.GONE
                homeBinding.homeLotteryLottie.visibility = View.VISIBLE
                homeBinding.homeLotteryLottie.playAnimation()
                lotteryAnimator = ObjectAnimator.ofFloat(homeBinding.homeAnswerNumTv, "translationY", 0f, 20f, 0f)
                lotteryAnimator?.duration = 1500
                lotteryAnimator?.repeatCount = ValueAnimator.INFINITE
                lotteryAnimator?.interpolator = LinearInterpolator()
                lotteryAnimator?.start()
                // While draws remain, a tap opens the lottery dialog.
                homeBinding.homeAnswerWithdrawCl.debouncedClick {
                    ThinkingAnalyticsHelper.trackEvent("home_answer_luck_draw_200")
                    showLotteryDialog()
                }
            }
        } else {
            homeBinding.homeAnswerNumTv.text =
                String.format(getString(R.string.home_answer_num_text), answerRight, totalAnswer)
            homeBinding.homeAnswerNumTv.setTextColor(ContextCompat.getColor(App.instance, R.color.color_a45005))
            homeBinding.homeAnswerWithdrawIv.visibility = View.VISIBLE
            homeBinding.homeLotteryLottie.visibility = View.INVISIBLE
            homeBinding.homeLotteryLottie.cancelAnimation()
            lotteryAnimator?.cancel()
            homeBinding.homeAnswerWithdrawCl.debouncedClick {
                ThinkingAnalyticsHelper.trackEvent("home_answer_luck_draw_200")
                homeBinding.residueNumLl.visibility = View.VISIBLE
                // Example: 3 right of 10 needed shows 7 left and a 30% bar; HideOverlayRunnable
                // runs 2000 ms later.
                homeBinding.residueNumTv.text = HtmlCompat.fromHtml(String.format(getString(R.string.home_residue_answer_num_text), totalAnswer - answerRight), HtmlCompat.FROM_HTML_MODE_LEGACY)
                homeBinding.homeWithdrawProgress.progress = (answerRight.toDouble() / totalAnswer * 100).toInt()
                Handler(Looper.getMainLooper()).postDelayed(HideOverlayRunnable(this@HomeFragment), 2000)
            }
        }
    }

    /**
     * With a balance of 800 below a nextWithdrawAmount of 1000, the hint shows the 200 shortfall
     * through NumberUtil.formatThousands and the target through divideToScaledString(1000, 1000,
     * 3).
     */
    fun updateWithdrawHint(balance: Int, nextWithdrawAmount: Int) {
        if (balance < nextWithdrawAmount) {
            homeBinding.homeWithdrawHintTv.text = String.format(getString(R.string.home_need_make_money_text), NumberUtil.formatThousands(nextWithdrawAmount - balance))
            homeBinding.homeWithdrawHint2Tv.text = String.format(getString(R.string.home_can_withdraw_money_text), NumberUtil.divideToScaledString(nextWithdrawAmount, 1000, 3))
            homeBinding.homeWithdrawHintCl.visibility = View.VISIBLE
            // The sideways nudge starts only if it is not already running, so repeated refreshes
            // keep a single animator.
            if (translateAnimator == null || !translateAnimator!!.isRunning) {
                translateAnimator = ObjectAnimator.ofFloat(homeBinding.homeWithdrawHintCl, "translationX", 0f, 15f, 0f)
                translateAnimator?.repeatCount = ValueAnimator.INFINITE
                translateAnimator?.interpolator = LinearInterpolator()
                translateAnimator?.duration = 800
                translateAnimator?.start()
            }
        } else {
            homeBinding.homeWithdrawHintCl.visibility = View.GONE
            translateAnimator?.cancel()
        }
    }

    /**
     * Draws today's withdraw progress in two stages: first a possible timed reward bar, then
     * progress toward the next tier.
     */
    fun updateWithdrawProgress(todayRightNumber: Int, isCheckAnswer: Boolean) {
        if (withdrawList == null || withdrawList!!.size <= 0) return
        var targetEntity: LargeWithdrawEntity? = null
        for (entity in withdrawList!!) {
            // The first tier with status 2, if any, drives the timed reward bar.
            if (entity.status == 2) {
                targetEntity = entity
                break
            }
        }
        // The time left is expireTime minus nowTime, less the time since lastCheckTime; for
        // example, an expireTime of 90000 and a nowTime of 30000 leave 60000. The bar opens only
        // when that is positive and this is not an answer check.
        lastCheckTime = SystemClock.elapsedRealtime()
        if (targetEntity != null && !isCheckAnswer && targetEntity.expireTime - targetEntity.nowTime - (SystemClock.elapsedRealtime() - lastCheckTime) > 0) {
            rewardBarShown = true
            homeBinding.homeTodayWithdrawCl.visibility = View.VISIBLE
            homeBinding.homeTodayWithdrawLotteryTv.visibility = View.VISIBLE
            homeBinding.homeTodayWithdrawLotteryTv.text = String.format(getString(R.string.home_can_withdraw_money_text), targetEntity.reward.toBigDecimal().divide(
                    "1000".toBigDecimal(), 3, RoundingMode.DOWN
                ).stripTrailingZeros().toPlainString())
            homeBinding.homeTodayWithdrawProgress.progress = 100
            homeBinding.homeTodayWithdrawCountdownTv.visibility = View.VISIBLE
            // The countdown view gets the same remaining time, and ResetStateRunnable is its
            // finish listener.
            homeBinding.homeTodayWithdrawCountdownTv.setTotalTime(targetEntity.expireTime - targetEntity.nowTime - (SystemClock.elapsedRealtime() - lastCheckTime))
            homeBinding.homeTodayWithdrawCountdownTv.setOnFinishListener(ResetStateRunnable(this))
            if (withdrawAnimator == null || !withdrawAnimator!!.isRunning) {
                startTranslateAnim()
            }
            homeBinding.homeTodayNumTv.visibility = View.GONE
            return
        } else {
            if (!isCheckAnswer) {
                homeBinding.homeTodayWithdrawCountdownTv.visibility = View.GONE
            }
        }
        // Finds the first tier above today's count. With tiers at 5, 10 and 20 in statuses 3, 1
        // and 0 and a count of 12, tier 10 sets hasUnfinished and tier 20 becomes next, drawn at
        // 60%.
        var nextEntity: LargeWithdrawEntity? = null
        var hasUnfinished = false
        for (entity in withdrawList!!) {
            if (todayRightNumber < entity.rightNumber) {
                nextEntity = entity
                updateRightProgress(todayRightNumber, entity.rightNumber, entity.status)
                break
            }
            if (entity.status != 3 && entity.status != 4) {
                hasUnfinished = true
            }
        }
        // Only tiers before the next one are checked. If any of them is not in status 3 or 4, the
        // lottery label and its bounce show; otherwise they are removed. With no next tier the
        // count has passed them all, so the last tier is drawn as full.
        if (hasUnfinished) {
            if (nextEntity == null) {
                val lastEntity = withdrawList!![withdrawList!!.size - 1]
                updateRightProgress(lastEntity.rightNumber, lastEntity.rightNumber, lastEntity.status)
            }
            homeBinding.homeTodayWithdrawLotteryTv.text = (getString(R.string.home_can_lottery_text))
            homeBinding.homeTodayWithdrawLotteryTv.visibility = View.VISIBLE
            if (withdrawAnimator == null || !withdrawAnimator!!.isRunning) {
                startTranslateAnim()
            }
        } else {
            if (nextEntity == null) {
                val lastEntity = withdrawList!![withdrawList!!.size - 1]
                updateRightProgress(lastEntity.rightNumber, lastEntity.rightNumber, lastEntity.status)
            }
            homeBinding.homeTodayWithdrawLotteryTv.visibility = View.GONE
            withdrawAnimator?.cancel()
        }
    }

    /**
     * Progress is answerRightNumber over totalRequired as a percent: 12 of 20 gives 60, and the
     * text reads 12/20. While rewardBarShown is true the count is hidden and the bar is left
     * alone. Status 4 hides the lottery label.
     */
    @SuppressLint("SetTextI18n")
    fun updateRightProgress(answerRightNumber: Int, totalRequired: Int, status: Int) {
        if (rewardBarShown) {
            homeBinding.homeTodayNumTv.visibility = View.GONE
        } else {
            homeBinding.homeTodayNumTv.visibility = View.VISIBLE
            homeBinding.homeTodayWithdrawProgress.progress = (answerRightNumber.toFloat() / totalRequired * 100).toInt()
        }
        homeBinding.homeTodayNumTv.text = "$answerRightNumber/$totalRequired"
        homeBinding.homeTodayWithdrawCl.visibility = View.VISIBLE
        if (status == 4) {
            homeBinding.homeTodayWithdrawLotteryTv.visibility = View.GONE
        }
    }

    /**
     * Plays the reward sound, clears any earlier flight and pending hide, stacks ten red packet
     * views over fromView, and animates the toast.
     */
    fun playRedPackageAnim(fromView: ImageView) {
        // Play sound effect
        playSound(1)
        if (rewardFlyTimer != null) {
            rewardFlyTimer?.cancel()
            rewardFlyTimer?.release()
        }
        handler?.removeCallbacksAndMessages(null)
        homeBinding.rewardToast.clearAnimation()
        // Window coordinates are used because the red packet views are placed by x and y in
        // redPackageFl.
        val location = IntArray(2)
        fromView.getLocationInWindow(location)
        // Fly out red packet view
        for (i in 1..10) {
            // Add red packet view
            val redView = ImageView(mActivity)
            redView.setImageResource(R.drawable.ic_answer_right_snack_red_package)
            // Each view is centred on fromView by subtracting half its own 34 by 45 dp size and
            // adding half of fromView's size. At density 1, with fromView at x 100 and width 60, x
            // is 100 − 17 + 30 = 113.
            redView.x = location[0] - resources.getDimension(R.dimen.dp_34) / 2 + fromView.width / 2
            redView.y = location[1] - resources.getDimension(R.dimen.dp_45) / 2 + fromView.height / 2
            val layoutParams = FrameLayout.LayoutParams(
                resources.getDimension(R.dimen.dp_34).toInt(),
                resources.getDimension(R.dimen.dp_45).toInt()
            )
            homeBinding.redPackageFl.addView(redView, layoutParams)
        }
        homeBinding.rewardToast.visibility = View.VISIBLE
        // Play the reward toast animation
        val animation = AnimationUtils.loadAnimation(mActivity, R.anim.scale_alpha_redview)
        homeBinding.rewardToast.startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Once the toast animation ends, HideTipRunnable runs 1000 ms later on the shared
            // handler, which onDestroy clears.
            override fun onAnimationEnd(animation: Animation) {
                if (handler == null) {
                    handler = Handler(Looper.getMainLooper())
                }
                handler?.postDelayed(HideTipRunnable(this@HomeFragment), 1000)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // The Ref starts at the index of the last child of redPackageFl and is shared with
        // RewardFlyTimer.
        val index = Ref.IntRef()
        index.element = homeBinding.redPackageFl.childCount - 1
        rewardFlyTimer = RewardFlyTimer(index, this)
        rewardFlyTimer?.start()
    }

    fun showLotteryDialog() {
        // Opens the dialog only while the activity exists and is not finishing.
        val activity = mActivity ?: return
        if (!activity.isFinishing) {
            LotteryDialog(activity, R.style.DialogTheme).show()
        }
    }

    /**
     * True when answerRightNum is a non-zero multiple of the interval, which is 4 without config:
     * counts 4 and 8 give true, 0 and 6 give false.
     */
    fun shouldShowRewardVideo(): Boolean {
        val answerRightNum: Int = this.answerRightNum
        return if (answerRightNum == 0) {
            false
        } else {
            val config = UserHolder.config
            var showRewardVideoInterval = 4
            if (config != null) {
                showRewardVideoInterval = config.showRewardVideoInterval
            }
            this.answerRightNum % showRewardVideoInterval == 0
        }
    }

    /**
     * Type 1 uses DOUBLE_CASH_AD_ORDER and slot video_001, type 2 RESURRECTION_AD_ORDER and
     * video_002, and type 3 FORCE_AD_ORDER and video_003. Any other type gets order 0 and an empty
     * id.
     */
    fun showRewardAd(type: Int, currentItem: Int, time: Long) {
        rewardLoading = false
        val adOrder = Ref.IntRef()
        val id: String
        when (type) {
            1 -> {
                adOrder.element = MmkvStore.mmkv?.decodeInt("DOUBLE_CASH_AD_ORDER", 0) ?: 0
                id = "video_001"
            }
            2 -> {
                adOrder.element = MmkvStore.mmkv?.decodeInt("RESURRECTION_AD_ORDER", 0) ?: 0
                id = "video_002"
            }
            3 -> {
                adOrder.element = MmkvStore.mmkv?.decodeInt("FORCE_AD_ORDER", 0) ?: 0
                id = "video_003"
            }
            else -> id = ""
        }
        // These Refs let RewardAdCallback see values filled in after it is built, such as the
        // response assigned below.
        val rewarded = Ref.BooleanRef()
        val adResponseRef = Ref.ObjectRef<AdRewarResponse?>()
        val callback = RewardAdCallback(adResponseRef, this, type, currentItem, time, adOrder, rewarded)
        // Without an activity, nothing is shown or loaded.
        val activity = mActivity ?: return
        val response: AdResponse? = AdSdkManager.showRewardAd(activity, id, callback)
        adResponseRef.element = response as AdRewarResponse?
        if (response != null && !response.isExpired()) {
            // A ready, unexpired ad supplies adUnionId and uuid for submitAnswer.
            adUnionId = response.adUnitId
            uuid = response.adParam.codeId
        } else {
            // Otherwise a new ad is loaded under rv201 with the same callback.
            AdSdkManager.loadRewardAd(activity, "rv201", id, callback)
        }
    }

    /**
     * Pulses the target between 0.9 and full size every 600 ms, repeating until stopScaleAnim or
     * onDestroy cancels scaleAnimator.
     */
    fun startScaleAnim(target: View) {
        val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f, 1f, 0.9f)
        val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f, 1f, 0.9f)
        scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXHolder, scaleYHolder)
        scaleAnimator?.repeatCount = ValueAnimator.INFINITE
        scaleAnimator?.duration = 600
        scaleAnimator?.start()
    }

    /**
     * Bounces the withdraw lottery label 20 px down and back every 1500 ms, with no end.
     */
    fun startTranslateAnim() {
        withdrawAnimator = ObjectAnimator.ofFloat(homeBinding.homeTodayWithdrawLotteryTv, "translationY", 0f, 20f, 0f)
        withdrawAnimator?.duration = 1500
        withdrawAnimator?.repeatCount = ValueAnimator.INFINITE
        withdrawAnimator?.interpolator = LinearInterpolator()
        withdrawAnimator?.start()
    }

    fun stopScaleAnim() {
        scaleAnimator?.cancel()
    }

    fun scrollToNextVideo() {
        // Moves the pager one page forward.
        val currentItem = homeBinding.homeVp.currentItem + 1
        if (currentItem <= (videoAdapter?.itemCount ?: 0)) {
            homeBinding.homeVp.currentItem = currentItem
        }
    }

    /** A failed video is retried: it counts as loading again and the player starts it over. */
    fun markVideoLoading(position: Int) {
        // A position with no item ends the call.
        val item = videoAdapter?.getItemOrNull(position) ?: return
        item.videoStatus = 0
        vodPlayer?.setVodListener(VideoPlayListener(this))
        vodPlayer?.startPlay(item.videoUrl)
    }

    /** A reward video ended without its reward: the next one starts afresh. */
    fun restoreRewardState() {
        rewardLoading = false
    }

    /** A reward video's reward is in: its button goes and the feed moves on after a moment. */
    fun finishRewardFlow() {
        rewardLoading = false
        // The button is hidden first, then its pulse and countdown stop, and continueTimer starts
        // again.
        homeBinding.reviveCl.visibility = View.GONE
        stopScaleAnim()
        cancelReviveTimer()
        restartContinueTimer()
    }

    /** The guide hand over the right answer goes. */
    fun dismissGuide() {
        guideHandImage?.visibility = View.GONE
    }

    /** The "answers left before a draw" tip goes. */
    fun dismissOverlay() {
        homeBinding.residueNumLl.visibility = View.GONE
    }

    /**
     * Stops the revive countdown, and does nothing when none exists.
     */
    fun cancelReviveTimer() {
        reviveTimer?.cancel()
    }
}
