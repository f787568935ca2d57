/*
 * Drives one rewarded-ad showing on the task screen. It stores the loaded ad, reports ecpm and
 * tracking events at each stage, requests the reward from the server once playback completes, and
 * plays the reward popup when the ad closes. onLoaded fills adHolder, which the later callbacks
 * read before reporting. onReward sets fragment.adRequesting, which onAdDismiss checks to choose
 * between the failure toast and the popup.
 */
package app.task.reward

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import app.ad.AdRewardCallback
import app.task.net.RewardObserver
import app.task.presenter.RewardListener
import app.task.presenter.TaskPresenter
import app.user.api.ApiClient
import app.util.AdSdkManager
import app.util.IoToMainTransformer
import app.util.MmkvStore
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.base.BaseView
import com.melnetec.qmssl.module.home.ui.MainActivity
import com.melnetec.qmssl.module.task.ui.TaskFragment
import com.qb.adsdk.callback.AdRewarResponse
import java.math.BigDecimal
import kotlin.jvm.internal.Ref

/**
 * The Ref holders let these callbacks and whoever built the listener read and update the same ad,
 * show count and click flag.
 */
class RewardAdListener(
    val adHolder: Ref.ObjectRef<AdRewarResponse?>, val fragment: TaskFragment,
    val rewardId: Int, val showCount: Ref.IntRef,
    val rewardClaimed: Ref.BooleanRef
) : AdRewardCallback() {
    override fun showLoading() {
        if (fragment.mActivity != null) {
            (fragment.mActivity as MainActivity).showLoadingDialog()
        }
    }

    override fun hideLoading() {
        if (fragment.mActivity != null) {
            (fragment.mActivity as MainActivity).hideLoadingDialog()
        }
    }

    override fun onLoaded(element: AdRewarResponse?) {
        // The response is stored even when null, which clears any earlier ad so the later
        // callbacks skip their reports.
        adHolder.element = element
        if (element != null) {
            fragment.adUnitId = element.adUnitId
            fragment.adCodeId = element.adParam.codeId
            TaskFragment.reportAdEcpm(fragment, element.adFloorPrice, element.adUnitId, 2)
        }
    }

    override fun onError(unionId: String, errorCode: Int, message: String) {
        TaskFragment.showToast(fragment, "领取失败，请重试")
    }

    override fun onReward() {
        // 展示激励广告播放完成
        fragment.adRequesting = true
        val id: Int = rewardId
        val map = ArrayMap<String, Any>()
        map["id"] = id
        map["type"] = 1
        map["adUnionId"] = fragment.adUnitId
        val presenter = fragment.mPresenter as TaskPresenter
        // The reward request is sent only while the presenter has a view; the ecpm report below
        // runs either way.
        if (presenter.view != null) {
            val view: BaseView? = presenter.view
            view?.showLoading()
            val listener = RewardListener(presenter)
            // The response is switched by IoToMainTransformer and delivered by RewardObserver to a
            // RewardListener bound to the presenter.
            ApiClient.Holder.instance.createApi().getFinanceReward(map)
                .compose(IoToMainTransformer.INSTANCE)
                .subscribe(RewardObserver(listener))
        }
        val element = adHolder.element
        if (element != null) {
            TaskFragment.reportAdEcpm(fragment, element.adFloorPrice, element.adUnitId, 4)
        }
    }

    override fun onAdDismiss() {

        // 展示激励广告被关闭
        if (!fragment.adRequesting) {
            TaskFragment.showToast(fragment, "领取失败，请重试")

            return
        }
        if (fragment.rewardTask != null) {
            var redPackage: String =
                fragment.getString(R.string.home_answer_right_reward_text)
            // The reward is divided by 1000 to three decimals, rounded down, and trailing zeros
            // are dropped: 1500 becomes 1.5, 1000 becomes 1, and 7 becomes 0.007.
            redPackage = String.format(
                redPackage,
                BigDecimal(fragment.rewardTask!!.reward.toString()).divide(
                    BigDecimal(
                        1000.toString()
                    ), 3, BigDecimal.ROUND_DOWN
                ).stripTrailingZeros().toPlainString()
            )
            val iv: ImageView =
                fragment.binding.emptyLayout.findViewById(R.id.snack_answer_right_red_package_iv)
            fragment.binding.answerRightSnackBar.snackLayout.visibility = View.VISIBLE
            val tv: TextView =
                fragment.binding.emptyLayout
                    .findViewById(R.id.snack_answer_right_tv)
            val moneyTv: TextView =
                fragment.binding.emptyLayout
                    .findViewById(R.id.snack_answer_right_money_tv)
            moneyTv.text = redPackage
            tv.text = fragment.getString(R.string.task_reward_toast_title_text)
            fragment.playSound(1)
            // Cancelling any earlier fly timer and calling its onFinish removes its leftover
            // images. Clearing the handler drops a pending hide. Together they make a repeated
            // reward start from a fresh popup.
            fragment.rewardFlyTimer?.cancel()
            fragment.rewardFlyTimer?.onFinish()
            fragment.handler?.removeCallbacksAndMessages(null)
            fragment.binding.emptyLayout.clearAnimation()
            val location = IntArray(2)
            iv.getLocationInWindow(location)
            for (i in 1..10) {
                val imageView = ImageView(fragment.mActivity)
                imageView.setImageResource(R.drawable.ic_answer_right_snack_red_package)
                // Centres each dp_34 by dp_45 image on the icon. With the icon at x 100, width 60
                // and dp_34 at 34 px, initialX is 100 - 17 + 30 = 113.
                val initialX =
                    (location[0].toFloat() - fragment.resources.getDimension(R.dimen.dp_34) / 2
                            + (iv.width / 2).toFloat())
                val initialY = (location[1].toFloat()
                        - fragment.resources.getDimension(R.dimen.dp_45) / 2
                        + (iv.height / 2).toFloat())
                imageView.x = initialX
                imageView.y = initialY
                val layoutParams = FrameLayout.LayoutParams(
                    fragment.resources.getDimension(R.dimen.dp_34).toInt(),
                    fragment.resources.getDimension(R.dimen.dp_45).toInt()
                )
                // The ten images all start stacked on the same spot; RewardFlyTimer later moves
                // them one at a time.
                fragment.binding.bannerContainer.addView(
                    imageView,
                    layoutParams
                )
            }
            fragment.binding.emptyLayout.visibility = View.VISIBLE
            val animation: Animation = AnimationUtils.loadAnimation(
                fragment.mActivity, R.anim.scale_alpha_redview
            )
            fragment.binding.emptyLayout.startAnimation(animation)
            animation.setAnimationListener(
                FragmentAnimListener(
                    fragment
                )
            )

            // 从最后一个红包开始倒序执行飞出动画
            val remaining: Ref.IntRef = Ref.IntRef()
            // Counts every child of bannerContainer. If it holds only the ten new images, the
            // start index is 9 and the timer walks down to 0.
            remaining.element = fragment.binding.bannerContainer
                .childCount - 1
            fragment.rewardFlyTimer = RewardFlyTimer(remaining, fragment)
            fragment.rewardFlyTimer?.start()
        }
        val element = adHolder.element
        if (element != null) {
            // The close event is tracked whenever an ad is held, whether or not rewardTask was
            // set.
            TaskFragment.trackAdEvent(fragment, "task_ad_300", "", showCount.element, element)
        }
    }

    override fun onAdClick() {
        // 展示激励广告被点击
        val element = adHolder.element
        if (element != null) {
            // The flag is set on the first click, so that click is tracked as task_ad_200 and
            // every later click as task_ad_201.
            if (!rewardClaimed.element) {
                rewardClaimed.element = true
                TaskFragment.trackAdEvent(fragment, "task_ad_200", "", showCount.element, element)
            } else {
                TaskFragment.trackAdEvent(fragment, "task_ad_201", "", showCount.element, element)
            }
        }
    }

    override fun onAdShow() {
        // 展示激励广告开始
        fragment.playSound(3)
        val element = adHolder.element
        if (element != null) {
            TaskFragment.reportAdEcpm(fragment, element.adFloorPrice, element.adUnitId, 3)
        }
        val activity = fragment.mActivity
        // Preloads the next reward ad while this one plays, but only when AdSdkManager reports no
        // pending one; TaskAdCallback handles that load.
        if (activity != null && AdSdkManager.getPendingRewardCount() == 0) {
            AdSdkManager.loadRewardAd(activity, "rv201", TaskAdCallback(fragment))
        }
        val shown = adHolder.element
        if (shown != null) {
            // The count is incremented before tracking, so the event carries the new value, and
            // that value is saved under TASK_AD_ORDER.
            showCount.element += 1
            TaskFragment.trackAdEvent(fragment, "task_ad_100", "", showCount.element, shown)
            MmkvStore.put("TASK_AD_ORDER", showCount.element)
        }
    }

    override fun onAdShowError(errorCode: Int, message: String?) {
        // 展示激励广告播放失败
        TaskFragment.showToast(fragment, "领取失败，请重试")
        val element = adHolder.element
        if (element != null) {
            // A null message is sent as an empty string.
            TaskFragment.trackAdEvent(fragment, "task_ad_405", message ?: "", showCount.element, element)
        }
    }
}
