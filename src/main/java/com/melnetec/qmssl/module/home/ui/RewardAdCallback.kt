/*
 * Handles each stage of one rewarded video ad on the home page, branching on adType for double
 * cash (1), revive (2) and forced ad (3). The ad response, show order and click flag live in Ref
 * holders shared with whoever built the callback. onAdLoaded must fill the response first, because
 * click, show, error and completion events are reported only while it is non-null. onAdShow pauses
 * the fragment's player and raises and saves the show order, and onReward sets
 * fragment.rewardLoading and does the per-type work. onAdDismiss reads that flag to choose between
 * reward UI and simply ending the flow, while load and show failures resume the player and call
 * restoreRewardState.
 */
package com.melnetec.qmssl.module.home.ui

import android.os.Handler
import android.os.Looper
import androidx.collection.ArrayMap
import androidx.core.text.HtmlCompat
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.home.adapter.VideoAdapter
import com.qb.adsdk.callback.AdRewarResponse
import app.ad.AdRewardCallback
import app.user.api.ApiClient
import app.glide.UserHolder
import app.home.callbacks.GuideWithdrawDialogRunnable
import app.home.callbacks.RefreshHomeRunnable
import app.net.observer.DoubleRewardObserver
import app.question.presenter.DoubleRewardNetListener
import app.question.presenter.ListPresenter
import app.util.AdSdkManager
import app.util.IoToMainTransformer
import app.util.MmkvStore
import app.util.NumberUtil
import app.util.ToastUtil
import kotlin.jvm.internal.Ref
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 激励视频广告回调（双倍收益/复活/强制广告共用）
 *
 * 处理广告生命周期各阶段事件，包括加载失败、加载中状态、加载成功、广告展示/点击/关闭/错误、奖励发放
 * @param responseHolder 广告响应对象的持有者，用于跨回调共享广告数据
 * @param fragment HomeFragment 实例，用于访问页面成员与调用 Fragment 方法
 * @param adType 广告类型：1-双倍收益，2-复活，3-强制广告
 * @param position 当前题目在适配器中的下标
 * @param startTime 提交双倍收益时上报的 time 参数
 * @param rewardOrder 广告展示序号引用，每次展示时递增并保存
 * @param rewardGiven 是否已点击过广告，首次点击后置为 true
 */
class RewardAdCallback(
    private val responseHolder: Ref.ObjectRef<AdRewarResponse?>,
    private val fragment: HomeFragment,
    private val adType: Int,
    private val position: Int,
    private val startTime: Long,
    private val rewardOrder: Ref.IntRef,
    private val rewardGiven: Ref.BooleanRef
) : AdRewardCallback() {
    override fun onAdLoadFailed(adUnitId: String, errorCode: Int, errorMsg: String) {
        // 广告加载失败，恢复后台播放
        if (fragment.vodPlayer?.isPlaying != true) {
            fragment.vodPlayer?.resume()
        }
        // Load failure and show error both roll back through restoreRewardState; a normal close
        // goes through finishRewardFlow instead.
        fragment.restoreRewardState()
        // 强制广告：记录当前页码
        if (adType == 3) {
            // Only the forced ad remembers the pager position here, and onAdShowError does the
            // same for type 3.
            fragment.savedPageIndex = fragment.binding.homeVp.currentItem
        }
    }

    /**
     * Does nothing when the fragment has no activity attached; showLoading uses the same guard.
     */
    override fun hideLoading() {
        if (fragment.mActivity != null) {
            (fragment.mActivity as MainActivity?)?.hideLoadingDialog()
        }
    }

    /**
     * The response is stored even when null, which clears the holder so later events skip their
     * tracking calls.
     */
    override fun onAdLoaded(adResponse: AdRewarResponse?) {
        // 保存广告响应对象，供后续回调使用
        responseHolder.element = adResponse
        if (adResponse != null) {
            // 记录广告位与用户标识，提交双倍收益时上报
            fragment.adUnionId = adResponse.adUnitId
            // adUnionId and uuid are read back in onReward to build the double cash request, so
            // onAdLoaded must run before the reward arrives.
            fragment.uuid = adResponse.adParam.codeId
            // Stage code 2 is sent on load; onAdShow sends 3 and onReward sends 4 for the same ad
            // unit.
            fragment.reportAdEcpm(
                adResponse.adFloorPrice,
                adResponse.adUnitId,
                2
            )
        }
    }

    override fun showLoading() {
        if (fragment.mActivity != null) {
            (fragment.mActivity as MainActivity?)?.showLoadingDialog()
        }
    }

    /**
     * rewardGiven is shared, so the first click reports 200 and flips it, and every later click
     * reports 201. If the response is null, nothing is reported and the flag is left unchanged.
     * Any adType outside 1 to 3 reports nothing.
     */
    override fun onAdClick() {
        // 区分首次点击与重复点击，分别上报不同埋点（200-首次点击，201-重复点击）
        when (adType) {
            1 -> {
                responseHolder.element?.let { response ->
                    if (rewardGiven.element) {
                        fragment.trackAdEvent(
                            "double_cash_ad_201",
                            "",
                            rewardOrder.element,
                            response
                        )
                    } else {
                        // The flag is set before tracking, so a second click on the same ad finds
                        // it true and reports 201.
                        rewardGiven.element = true
                        fragment.trackAdEvent(
                            "double_cash_ad_200",
                            "",
                            rewardOrder.element,
                            response
                        )
                    }
                }
            }

            2 -> {
                responseHolder.element?.let { response ->
                    if (rewardGiven.element) {
                        fragment.trackAdEvent(
                            "resurrection_ad_201",
                            "",
                            rewardOrder.element,
                            response
                        )
                    } else {
                        rewardGiven.element = true
                        fragment.trackAdEvent(
                            "resurrection_ad_200",
                            "",
                            rewardOrder.element,
                            response
                        )
                    }
                }
            }

            3 -> {
                responseHolder.element?.let { response ->
                    if (rewardGiven.element) {
                        fragment.trackAdEvent(
                            "force_ad_201",
                            "",
                            rewardOrder.element,
                            response
                        )
                    } else {
                        rewardGiven.element = true
                        fragment.trackAdEvent(
                            "force_ad_200",
                            "",
                            rewardOrder.element,
                            response
                        )
                    }
                }
            }
        }
    }

    /**
     * 广告关闭回调，恢复视频播放、发放现金奖励（双倍收益）、刷新 UI 与埋点
     */
    override fun onAdDismiss() {
        // 广告已关闭，恢复后台播放
        if (fragment.vodPlayer?.isPlaying != true) {
            fragment.vodPlayer?.resume()
        }
        // rewardLoading is set true only in onReward. If the ad closes without a reward,
        // the flow ends here and the 300 event, guide dialog and home refresh are all skipped.
        if (!fragment.rewardLoading) {
            // finishRewardFlow ends the flow, and the early return also skips the guide dialog and
            // the scheduled home refresh.
            fragment.finishRewardFlow()
            return
        }
        // Only a rewarded close reaches this point, and each type shows its own result before
        // reporting the 300 completion event.
        when (adType) {
            1 -> {
                // The snack and the balance text show the reward and balance from fragment.entity,
                // which is filled outside this class after the double cash request.
                fragment.entity?.let { reward ->
                    fragment.updateWithdrawHint(reward.balance, reward.nextWithdrawAmount)
                    // 提示本次获得的奖励
                    fragment.showDoubleAwardSnack(
                        String.format(
                            fragment.getString(R.string.home_answer_right_reward_text),
                            NumberUtil.formatThousands(reward.reward)
                        )
                    )
                    // 更新余额显示
                    fragment.binding.homeWithdrawMoneyTv.setText(
                        String.format(
                            fragment.getString(R.string.home_top_balance_text),
                            NumberUtil.formatThousands(reward.balance)
                        )
                    )
                    // The flow finishes only when fragment.entity is present, but the 300 event below
                    // is reported either way.
                    fragment.finishRewardFlow()
                }
                // 双倍收益广告完成，上报埋点
                responseHolder.element?.let { response ->
                    fragment.trackAdEvent(
                        "double_cash_ad_300",
                        "",
                        rewardOrder.element,
                        response
                    )
                }
            }

            // The revive branch shows only a toast and calls no finishRewardFlow of its own.
            2 -> {
                val hintText =
                    HtmlCompat.fromHtml(fragment.getString(R.string.home_revive_success_hint_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
                ToastUtil.showToast(hintText)
                // 复活广告完成，上报埋点
                responseHolder.element?.let { response ->
                    fragment.trackAdEvent(
                        "resurrection_ad_300",
                        "",
                        rewardOrder.element,
                        response
                    )
                }
            }

            // The reward is divided by 1000 to three decimals and trailing zeros are dropped, so
            // 12345 shows as "12.345", 1500 as "1.5" and a null reward as 0.
            3 -> {
                // 强制广告：提示本次获得的奖励（以千分之一为单位显示）
                fragment.lotteryStatus?.let { status ->
                    fragment.showDoubleAwardSnack(
                        String.format(
                            fragment.getString(R.string.home_answer_right_reward_text),
                            BigDecimal((status.reward ?: 0).toString())
                                .divide(BigDecimal("1000"), 3, RoundingMode.DOWN)
                                .stripTrailingZeros()
                                .toPlainString()
                        )
                    )
                    // As in the double cash branch, the flow finishes only when lotteryStatus is
                    // present.
                    fragment.finishRewardFlow()
                }
                // 强制广告完成，上报埋点
                responseHolder.element?.let { response ->
                    fragment.trackAdEvent(
                        "force_ad_300",
                        "",
                        rewardOrder.element,
                        response
                    )
                }
            }
        }
        // 触发提现引导弹窗（首次达到引导答对数时弹出，仅弹一次）
        val status = fragment.lotteryStatus ?: return
        // A null lotteryStatus returns above and skips both the guide dialog and the refresh. The
        // guide check needs an exact match with the configured right count (default 5). The
        // persisted flag is set before posting, so later closes never post the dialog again.
        if (status.rightNumber ==
            (UserHolder.config?.guideRightNumber ?: 5) &&
            !MmkvStore.getBool("IS_SHOW_HOME_GUIDE_WITHDRAW_DIALOG")
        ) {
            MmkvStore.put("IS_SHOW_HOME_GUIDE_WITHDRAW_DIALOG", true)
            // Posted to the main looper after 200 ms instead of running directly inside the
            // dismiss callback.
            Handler(Looper.getMainLooper()).postDelayed(
                GuideWithdrawDialogRunnable(fragment, status),
                200L
            )
        }
        // 按配置的间隔延迟执行 RefreshHomeRunnable
        if (status.remainLotteryNumber > 0) {
            // Example with interval 4: rewardCount 5 or 9 gives count 4 or 8 and schedules a
            // refresh, while 2 through 4 do not. The configured interval must be nonzero for the
            // modulo.
            val count = fragment.rewardCount - 1
            if (count > 0) {
                val showRewardVideoInterval =
                    UserHolder.config?.showRewardVideoInterval ?: 4
                if (count % showRewardVideoInterval == 0) {
                    // Both this refresh and the guide dialog can be posted by the same close, each
                    // after 200 ms.
                    Handler(Looper.getMainLooper()).postDelayed(
                        RefreshHomeRunnable(fragment),
                        200L
                    )
                }
            }
        }
    }

    /**
     * Runs when the ad appears: it pauses playback, shows a per-type hint, raises the show order
     * and reports stage 3 for every type. It then preloads the next rewarded ad when none is
     * pending.
     */
    override fun onAdShow() {
        // 广告开始展示，暂停后台视频
        if (fragment.vodPlayer?.isPlaying == true) {
            fragment.vodPlayer?.pause()
        }
        val listTypes = listOf(
            1,
            3
        )
        if (listTypes.contains(adType)) {
            // 双倍收益/强制广告：余额未达提现门槛时提示差额
            UserHolder.user?.let { userEntity ->
                if (
                    userEntity.balance < userEntity.nextWithdrawAmount
                ) {
                    // Example: balance 300 and nextWithdrawAmount 1000 give a shortfall of 700,
                    // and both numbers are formatted with thousands separators into the hint.
                    val shortfall = NumberUtil.formatThousands(
                        userEntity.nextWithdrawAmount - userEntity.balance
                    )
                    val hintText = HtmlCompat.fromHtml(
                        String.format(
                            fragment.getString(R.string.double_ad_hint_text),
                            shortfall,
                            NumberUtil.formatThousands(userEntity.nextWithdrawAmount)
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    ToastUtil.showToast(hintText)
                }
            }
            // rewardStage is set to 3 only for the double cash and forced ads, not for revive.
            fragment.rewardStage = 3
            // 广告序号递增，上报展示埋点
            responseHolder.element?.let { response ->
                if (adType == 1) {
                    // The order goes up before tracking, so the 100 event carries the new number,
                    // and later click, error and 300 events reuse it. With no response, the order
                    // is neither raised nor saved.
                    rewardOrder.element += 1;
                    fragment.trackAdEvent(
                        "double_cash_ad_100",
                        "",
                        rewardOrder.element,
                        response
                    )
                    // Each ad type keeps its own persisted order key: double cash, forced and
                    // revive each have one.
                    MmkvStore.put(
                        "DOUBLE_CASH_AD_ORDER",
                        rewardOrder.element
                    )
                } else {
                    rewardOrder.element += 1;
                    fragment.trackAdEvent(
                        "force_ad_100",
                        "",
                        rewardOrder.element,
                        response
                    )
                    MmkvStore.put(
                        "FORCE_AD_ORDER",
                        rewardOrder.element
                    )
                }
            }
        }  else if (adType == 2) {
            val hintText =
                HtmlCompat.fromHtml(fragment.getString(R.string.revive_ad_hint_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
            ToastUtil.showToast(hintText)
            // 广告序号递增，上报展示埋点
            responseHolder.element?.let { response ->
                rewardOrder.element += 1;
                fragment.trackAdEvent(
                    "resurrection_ad_100",
                    "",
                    rewardOrder.element,
                    response
                )
                MmkvStore.put(
                    "RESURRECTION_AD_ORDER",
                    rewardOrder.element
                )
            }
        }
        // Stage 3 is reported for any adType whenever a response is held.
        responseHolder.element?.let { response ->
            fragment.reportAdEcpm(
                response.adFloorPrice,
                response.adUnitId,
                3
            )
        }
        // 计数为 0 时加载 rv201 激励广告
        fragment.mActivity?.let { activity ->
            val count = AdSdkManager.getPendingRewardCount()
            // Only when the pending reward count is 0 is another rewarded ad loaded for "rv201";
            // its callback just reports the floor price.
            if (count == 0) {
                AdSdkManager.loadRewardAd(
                    activity,
                    "rv201",
                    AdPreloadCallback(fragment)
                )
            }
        }
    }

    /**
     * Like a load failure, this resumes the player and calls restoreRewardState, and it also
     * reports a 405 event with the error message or an empty string.
     */
    override fun onAdShowError(errorCode: Int, errorMsg: String?) {
        // 广告展示失败，恢复后台播放
        if (fragment.vodPlayer?.isPlaying != true) {
            fragment.vodPlayer?.resume()
        }
        fragment.restoreRewardState()
        // 上报展示错误埋点
        when (adType) {
            1 -> {
                responseHolder.element?.let { response ->
                    fragment.trackAdEvent(
                        "double_cash_ad_405",
                        errorMsg ?: "",
                        rewardOrder.element,
                        response
                    )
                }
            }

            2 -> {
                responseHolder.element?.let { response ->
                    fragment.trackAdEvent(
                        "resurrection_ad_405",
                        errorMsg ?: "",
                        rewardOrder.element,
                        response
                    )
                }
            }

            3 -> {
                responseHolder.element?.let { response ->
                    fragment.trackAdEvent(
                        "force_ad_405",
                        errorMsg ?: "",
                        rewardOrder.element,
                        response
                    )
                }
                // 强制广告失败：记录当前页码
                fragment.savedPageIndex = fragment.binding.homeVp.currentItem
            }
        }
    }

    /**
     * Runs before onAdDismiss, and rewardLoading set here is what lets the close show reward UI
     * instead of ending at once.
     */
    override fun onReward() {
        // 标记已获得奖励，广告关闭时据此发放奖励
        fragment.rewardLoading = true
        when (adType) {
            1 -> {
                // 双倍收益：提交当前题目的双倍收益请求
                fragment.videoAdapter?.getItem(position)?.let { item ->
                    val map = ArrayMap<String, Any>()
                    // The request carries the start time, the item id as an Int, and the adUnionId
                    // and uuid kept by onAdLoaded.
                    map["time"] = startTime
                    map["id"] = item.id.toInt()
                    map["adUnionId"] = fragment.adUnionId
                    map["uuid"] = fragment.uuid
                    val presenter = fragment.mPresenter as ListPresenter
                    // The request is sent only while the presenter has a view; otherwise the
                    // double cash reward is never requested even though rewardLoading is already
                    // true.
                    if (presenter.view != null) {
                        presenter.view?.showLoading()
                        // The response goes through DoubleRewardObserver to a listener bound to
                        // the same presenter.
                        val listener = DoubleRewardNetListener(presenter)
                        ApiClient.Holder.instance.createApi().postMultipleReplies(map)
                            .compose(IoToMainTransformer.INSTANCE)
                            .subscribe(DoubleRewardObserver(listener))
                    }
                }
            }

            2 -> {
                // 复活：恢复默认答题状态，并把当前题目重置为未作答
                fragment.answerShowing = false
                // The streak from before the wrong answer goes on.
                fragment.continuousRight = fragment.lastContinuousRight
                // Setting answerStatus to 0 and handing the item back to the adapter at the same
                // position lets the question be answered again.
                fragment.videoAdapter?.getItem(position)?.let { item ->
                    item.answerStatus = 0
                    (fragment.videoAdapter as VideoAdapter?)?.updateVideoEntity(position, item)
                }
            }

            3 -> {
                // 强制广告：提交当前题目答案
                fragment.videoAdapter?.getItem(position)?.let { item ->
                    fragment.submitAnswer(
                        item.id,
                        true
                    )
                }
            }
        }
        // Stage 4 is reported for every adType after the per-type work.
        responseHolder.element?.let { response ->
            fragment.reportAdEcpm(
                response.adFloorPrice,
                response.adUnitId,
                4
            )
        }
    }
}
