/*
 * Hosts the home, task and withdraw tabs in a ViewPager and keeps the bottom tab bar in step with
 * it. Tab clicks and EventBus events all go through selectTab, which switches the page without
 * animation and sets the selected state of each tab icon and label. A reward event drives a
 * bouncing label and a Lottie animation on the task tab, and the animator it starts is cancelled
 * on destroy. Leaving needs two back presses within two seconds.
 */
package com.melnetec.qmssl.module.home.ui

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.ActivityMainBinding
import com.melnetec.qmssl.module.base.BaseActivity
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.base.BaseView
import com.melnetec.qmssl.module.cash.ui.CashFragment
import com.melnetec.qmssl.module.home.adapter.MainPageAdapter
import com.melnetec.qmssl.module.task.ui.TaskFragment
import app.glide.AppExitHelper
import app.glide.UserHolder
import app.event.RefreshTabEvent
import app.event.RewardEarnedEvent
import app.event.LotteryEvent
import app.question.presenter.EmptyPresenter
import app.home.callbacks.AnswerRightDialogRunnable
import app.lottery.dialog.LotteryDialog
import app.util.ThinkingAnalyticsHelper
import app.ext.debouncedClick
import app.util.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal
import java.util.ArrayList
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), BaseView {

    /**
     * Zero at start, so the first back press always falls outside the two-second window and only
     * shows the hint.
     */
    private var lastBackPressTime: Long = 0

    private var rewardAnimator: ObjectAnimator? = null

    companion object {
        const val homeTabIndex = 0
    }

    /**
     * A second press within 2000 ms calls update(true) on AppExitHelper's login state manager,
     * printing any exception. Otherwise the hint toast shows and the time is stored. super is
     * never called, so back does not close the activity by itself.
     */
    override fun onBackPressed() {
        val backPressTime = System.currentTimeMillis() - lastBackPressTime
        if (backPressTime < 2000) {
            try {
                AppExitHelper.getLoginStateManager().update(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtil.showToast(getString(R.string.main_back_hint_text))
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    /**
     * The reward animator repeats forever, so it is cancelled here before teardown.
     */
    override fun onDestroy() {
        rewardAnimator?.cancel()
        super.onDestroy()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    override fun showError() {
    }

    override fun createPresenter(): BasePresenter<*> = EmptyPresenter()

    override fun getViewBinding(): ViewBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun onCreateFollow(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.transparent)
            statusBarDarkFont(true, 0.2F)
            navigationBarDarkIcon(true)
            fitsSystemWindows(false)
            init()
        }
        // List order fixes the tab indices 0, 1 and 2 that selectTab and MainPageChangeListener
        // rely on.
        val fragments = ArrayList<Fragment>().apply {
            add(HomeFragment())
            add(TaskFragment())
            add(CashFragment())
        }
        val adapter = MainPageAdapter(supportFragmentManager, fragments, 1)
        (getBinding() as ActivityMainBinding).mainVp.apply {
            this.adapter = adapter
            // With three fragments the limit is 2, so every tab page stays alive while another one
            // is shown.
            offscreenPageLimit = fragments.size - 1
            setCanSliding(false)
            addOnPageChangeListener(MainPageChangeListener())
        }
        (getBinding() as ActivityMainBinding).apply {
            // Page 0 starts selected, so only the home tab is marked here, without a call to
            // selectTab.
            homeTabIv.isSelected = true
            homeTabTv.isSelected = true
        }
        (getBinding() as ActivityMainBinding).homeTabCl.debouncedClick {
            ThinkingAnalyticsHelper.trackEvent("withdraw_tab_home_200")
            selectTab(homeTabIndex)
        }
        (getBinding() as ActivityMainBinding).taskTabCl.debouncedClick {
            ThinkingAnalyticsHelper.trackEvent("withdraw_tab_task_200")
            selectTab(1)
        }
        (getBinding() as ActivityMainBinding).mineTabCl.debouncedClick {
            ThinkingAnalyticsHelper.trackEvent("home_tab_withdraw_200")
            selectTab(2)
        }
        // Only a user with balance 0 gets the dialog; with no user the comparison is false.
        // Posting to the pager delays it until the current UI work is done.
        val result = UserHolder.getUser()?.balance == 0
        if (result) {
            (getBinding() as ActivityMainBinding).mainVp.post(AnswerRightDialogRunnable(this))
        }
    }

    /**
     * EventBus delivers these on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefresh(event: RefreshTabEvent) {
        selectTab(event.tab)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshLottery(event: LotteryEvent) {
        // The lottery dialog always opens over the home tab.
        selectTab(0)
        LotteryDialog(this, R.style.DialogTheme).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshTaskTabReward(event: RewardEarnedEvent) {
        // A positive amount shows the reward label; zero or below hides it and stops both
        // animations. The amount is divided by 1000 and rounded down to a whole number: 2500 gives
        // 2, 999 gives 0, and 10000 gives 10, because toPlainString prints the stripped 1E+1
        // without an exponent.
        if (event.amount > 0) {
            (getBinding() as ActivityMainBinding).mainTaskTabReceiveTv.visibility = View.VISIBLE
            (getBinding() as ActivityMainBinding).mainTaskTabReceiveTv.text = HtmlCompat.fromHtml(
                String.format(
                    App.instance.resources.getString(R.string.main_tab_task_reward_text),
                    BigDecimal(event.amount.toString()).divide(BigDecimal(1000.toString()), 0, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString()
                ),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
            // This check avoids restarting a Lottie animation that is already playing when events
            // repeat.
            if (!(getBinding() as ActivityMainBinding).taskTabLottie.isAnimating) {
                (getBinding() as ActivityMainBinding).taskTabLottie.playAnimation()
            }
            // A new animator is made only when none exists or the last one stopped, so repeated
            // events never stack bounces. It moves the label up 10 px and back every 1.5 s.
            if (rewardAnimator?.isRunning != true) {
                rewardAnimator = ObjectAnimator.ofFloat((getBinding() as ActivityMainBinding).mainTaskTabReceiveTv, "translationY", 0f, -10f, 0f).apply {
                    duration = 1500L
                    repeatCount = ObjectAnimator.INFINITE
                    interpolator = LinearInterpolator()
                }
                rewardAnimator?.start()
            }
            (getBinding() as ActivityMainBinding).taskTabLottie.visibility = View.VISIBLE
        } else {
            (getBinding() as ActivityMainBinding).mainTaskTabReceiveTv.visibility = View.GONE
            (getBinding() as ActivityMainBinding).taskTabLottie.cancelAnimation()
            (getBinding() as ActivityMainBinding).taskTabLottie.visibility = View.GONE
            rewardAnimator?.cancel()
        }
    }



    /**
     * Indexes other than 0, 1 and 2 change nothing. The home tab gets the dark bar colour and the
     * others get white. setCurrentItem without smooth scroll still fires MainPageChangeListener
     * when the page changes.
     */
    fun selectTab(tab: Int) {
        when (tab) {
            0 -> {
                (getBinding() as ActivityMainBinding).mainVp.setCurrentItem(0, false)
                (getBinding() as ActivityMainBinding).homeTabIv.isSelected = true
                (getBinding() as ActivityMainBinding).homeTabTv.isSelected = true
                (getBinding() as ActivityMainBinding).taskTabIv.isSelected = false
                (getBinding() as ActivityMainBinding).taskTabTv.isSelected = false
                (getBinding() as ActivityMainBinding).mineTabIv.isSelected = false
                (getBinding() as ActivityMainBinding).mineTabTv.isSelected = false
                (getBinding() as ActivityMainBinding).bottomCl.setBackgroundColor(ContextCompat.getColor(this, R.color.color_222222))
            }
            1 -> {
                (getBinding() as ActivityMainBinding).mainVp.setCurrentItem(1, false)
                (getBinding() as ActivityMainBinding).homeTabIv.isSelected = false
                (getBinding() as ActivityMainBinding).homeTabTv.isSelected = false
                (getBinding() as ActivityMainBinding).taskTabIv.isSelected = true
                (getBinding() as ActivityMainBinding).taskTabTv.isSelected = true
                (getBinding() as ActivityMainBinding).mineTabIv.isSelected = false
                (getBinding() as ActivityMainBinding).mineTabTv.isSelected = false
                (getBinding() as ActivityMainBinding).bottomCl.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
            2 -> {
                (getBinding() as ActivityMainBinding).mainVp.setCurrentItem(2, false)
                (getBinding() as ActivityMainBinding).homeTabIv.isSelected = false
                (getBinding() as ActivityMainBinding).homeTabTv.isSelected = false
                (getBinding() as ActivityMainBinding).taskTabIv.isSelected = false
                (getBinding() as ActivityMainBinding).taskTabTv.isSelected = false
                (getBinding() as ActivityMainBinding).mineTabIv.isSelected = true
                (getBinding() as ActivityMainBinding).mineTabTv.isSelected = true
                (getBinding() as ActivityMainBinding).bottomCl.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            }
        }
    }

}
