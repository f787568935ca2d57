/*
 * Sends one page-view analytics event each time the main pager selects a tab, and ignores scroll
 * callbacks.
 */
package com.melnetec.qmssl.module.home.ui

import androidx.viewpager.widget.ViewPager
import app.util.ThinkingAnalyticsHelper

class MainPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Indexes follow MainActivity's fragment order of home, task and withdraw; any other index
     * sends nothing.
     */
    override fun onPageSelected(position: Int) {
        when(position){
            0 -> ThinkingAnalyticsHelper.trackEvent("home_page_pvlog_100") //首页
            1 -> ThinkingAnalyticsHelper.trackEvent("task_draw_pvlog_100") //任务页
            2 -> ThinkingAnalyticsHelper.trackEvent("withdraw_page_pvlog_100") //提现页面
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
