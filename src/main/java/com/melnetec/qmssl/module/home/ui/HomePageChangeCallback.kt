/*
 * Reacts to each page change in the home fragment's video pager by updating that fragment's shared
 * state. Every selection records the position, may trigger loading more data, clears the previous
 * page's overlay, guide and timers, decides whether the red packet shows, and sends swipe
 * analytics.
 */
package com.melnetec.qmssl.module.home.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melnetec.asxld.R
import ad.core.ReportManager
import app.home.callbacks.AnswerGuideLayoutListener
import app.event.BalanceChangedEvent
import app.util.AdSdkManager
import app.util.AppLogger
import app.util.ThinkingAnalyticsHelper

class HomePageChangeCallback(private val homeFragment: HomeFragment) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        homeFragment.currentPosition = position
        // More data loads when the user lands on the third-last item. With 10 items that is index
        // 7; with no adapter the target is -3 and never matches.
        val count = (homeFragment.videoAdapter?.itemCount ?: 0) - 3
        if (position == count) {
            homeFragment.loadData()
        }
        // A page marked as pending has its answer status reset to 0 when it is reached again, and
        // the marker goes back to -1.
        if (position == homeFragment.pendingPosition) {
            homeFragment.pendingPosition = -1
            homeFragment.videoAdapter?.getItem(homeFragment.binding.homeVp.currentItem)?.answerStatus = 0
        }
        homeFragment.dismissOverlay()
        homeFragment.answerShowing = false
        homeFragment.guideHandImage?.visibility = View.GONE
        homeFragment.onEventRefresh(BalanceChangedEvent())

        val answerStatus = homeFragment.videoAdapter?.data?.get(position)?.answerStatus ?: 0
        homeFragment.answerShowing = answerStatus > 0
        AppLogger.info("答题状态：$answerStatus")

        val answer = homeFragment.videoAdapter?.data?.get(position)?.answer ?: 0
        // The red packet shows only if some answers were right, this page is unanswered and
        // pending rewards exist; every other case hides it.
        if (homeFragment.answerRightNum > 0 && answerStatus == 0) {
            val isShow = AdSdkManager.getPendingRewardCount() > 0
            if (isShow) ReportManager.ReportHolder.instance.reportResult("video_003", AdSdkManager.getPendingRewardCount() > 0)
            homeFragment.videoAdapter?.setRedPackage(isShow, position, answer)
        } else {
            homeFragment.videoAdapter?.setRedPackage(false, position, answer)
        }

        homeFragment.dismissGuide()
        homeFragment.cancelReviveTimer()
        homeFragment.continueTimer?.cancel()
        //显示引导时，监听首个页面答案列表的布局
        if (homeFragment.balanceEmpty) {
            val view = homeFragment.recyclerView?.layoutManager?.findViewByPosition(0)
            if (view != null) {
                val childRv: RecyclerView = view.findViewById(R.id.answer_rv)
                val answer = homeFragment.videoAdapter?.getItem(0)?.answer ?: 0
                childRv.viewTreeObserver.addOnGlobalLayoutListener(AnswerGuideLayoutListener(childRv, answer, homeFragment))
            }
        }

        if (homeFragment.binding.withdrawLayout.visibility == View.VISIBLE) {
            ThinkingAnalyticsHelper.trackEvent("guide_swipe_up_200")
            homeFragment.binding.withdrawLayout.visibility = View.GONE
            homeFragment.withdrawAnimator?.cancel()
        }

        // Equal positions send no event, and lastPosition must be updated only after this
        // comparison.
        if (position > homeFragment.lastPosition) {
            ThinkingAnalyticsHelper.trackEvent("home_upper_slide_screen_200")
        } else if (position < homeFragment.lastPosition) {
            ThinkingAnalyticsHelper.trackEvent("home_slide_screen_200")
        }
        homeFragment.lastPosition = position
    }


}
