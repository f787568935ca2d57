package com.melnetec.qmssl.module.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import ad.core.AdTestSdk
import app.glide.UserHolder
import app.lottery.dialog.DailyLotteryDialog
import app.lottery.dialog.DailyLotteryLoadListener
import app.lottery.entity.DailyWithdrawLotteryEntity
import app.lottery.entity.LargeWithdrawEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.lottery.dialog.LargeLotteryDialog
import app.lottery.dialog.LotteryDialog
import app.user.api.ApiClient
import app.ad.AdRewardCallback
import app.util.AdSdkManager
import app.util.MmkvStore
import app.util.NetworkUtil
import android.net.NetworkCapabilities
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.ActivityMainBinding
import com.melnetec.qmssl.module.home.ui.HomeFragment
import com.melnetec.qmssl.module.home.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.TestBackend

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private val api get() = ApiClient.Holder.instance.createApi()
    private lateinit var controller: ActivityController<MainActivity>

    /** A signed-in user (with [answeredBefore] right answers given today) opens the main screen. */
    private fun openHome(answeredBefore: Int = 0): HomeFragment {
        MmkvStore.mmkv?.clearAll() // the stand-in store and the holders outlive a test: each starts as a fresh install
        UserHolder.taskList = null
        TestBackend.signIn()
        // the device is online
        val connectivity = NetworkUtil.connectivityManager
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        if (answeredBefore > 0) {
            api.getVideoList(answeredBefore).blockingFirst().data!!.list.forEach {
                api.postVideoReply(ArrayMap<String, Any>().apply { put("id", it.id.toInt()) }).blockingFirst()
            }
            UserHolder.user = api.getUserInfo().blockingFirst().data
            MmkvStore.mmkv?.encode("USER", UserHolder.user)
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = controller.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        TestBackend.awaitMain { (home.videoAdapter?.itemCount ?: 0) > 0 && home.currentPosition == 0 }
        return home
    }

    private fun page(home: HomeFragment, position: Int): View = home.recyclerView!!.layoutManager!!.findViewByPosition(position)!!

    /** Taps the right (or a wrong) option of the page on screen; returns that page. */
    private fun answer(home: HomeFragment, right: Boolean): Int {
        TestBackend.awaitMain {
            home.currentPosition == home.binding.homeVp.currentItem && home.videoAdapter!!.getItem(home.currentPosition).answerStatus == 0
        }
        val position = home.currentPosition
        val item = home.videoAdapter!!.getItem(position)
        val option = if (right) item.answer else (item.answer + 1) % item.topics.size
        val options = page(home, position).findViewById<RecyclerView>(R.id.answer_rv)
        options.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
        return position
    }

    private fun snack(home: HomeFragment, id: Int): String =
        Regex("[0-9.]+").find(home.binding.rewardToast.findViewById<TextView>(id).text)!!.value

    private var probes = 0

    /** The eCPM records the app has sent for this user (the server answers a record with the count so far). */
    private fun adRecordsSoFar(): Int =
        (api.postFinanceRecord(ArrayMap<String, Any>().apply { put("ecpm", 0); put("adUnionId", "test"); put("event", 0) })
            .blockingFirst().data as Number).toInt() - ++probes

    @Test
    fun feedPlaysPausesMovesOnLoadsMoreAndFollowsTheMusicSetting() {
        val home = openHome()
        assertEquals(20, home.videoAdapter!!.itemCount)
        TestBackend.awaitMain { home.vodPlayer!!.isPlaying }
        home.cloudView!!.performClick()
        assertFalse(home.vodPlayer!!.isPlaying)
        assertEquals(View.VISIBLE, home.pauseImage!!.visibility)
        home.cloudView!!.performClick()
        assertTrue(home.vodPlayer!!.isPlaying)

        home.binding.homeVp.currentItem = 1
        TestBackend.awaitMain { home.currentPosition == 1 && home.vodPlayer!!.isPlaying }
        assertTrue(page(home, 1).findViewById<ViewGroup>(R.id.rl_container).indexOfChild(home.cloudView) >= 0)

        // the third-from-last video loads the next page, as does a pull-up
        home.binding.homeVp.currentItem = 17
        TestBackend.awaitMain { home.videoAdapter!!.itemCount == 40 }
        home.onLoadMore(home.binding.homeSrl) // the pull-up's handler (no footer view to drag under Robolectric)
        TestBackend.awaitMain { home.videoAdapter!!.itemCount == 60 }

        MmkvStore.put("MUSIC_CLOSED", true)
        controller.pause().resume()
        assertTrue(home.vodPlayer!!.isMute)
    }

    @Test
    fun failedVideoOffersRetryThatPlaysIt() {
        val home = openHome()
        val item = home.videoAdapter!!.getItem(1)
        val url = item.videoUrl
        val field = item.javaClass.getDeclaredField("videoUrl").apply { isAccessible = true }
        field.set(item, "broken") // a video that can't be played
        home.binding.homeVp.currentItem = 1
        val retry = { page(home, 1).findViewById<View>(R.id.video_retry_ll) }
        TestBackend.awaitMain { home.currentPosition == 1 && item.videoStatus == 2 && retry().visibility == View.VISIBLE }
        field.set(item, url)
        retry().performClick()
        TestBackend.awaitMain { home.vodPlayer!!.isPlaying }
        assertEquals(View.GONE, page(home, 1).findViewById<View>(R.id.video_load_ll).visibility)
    }

    @Test
    fun rightAnswersShowTheServersRewardAndTheStreak() {
        val home = openHome()
        // first right answer: the server's reward shows
        answer(home, true)
        TestBackend.awaitMain { UserHolder.user!!.balance == 100 }
        assertEquals(View.VISIBLE, home.binding.answerRightView.root.visibility)
        assertEquals("0.1", snack(home, R.id.snack_answer_right_money_tv))
        assertTrue(home.binding.homeWithdrawMoneyTv.text.contains("0.1"))
        assertTrue(home.soundPlayer != null)
        assertEquals("1/10", home.binding.homeTodayNumTv.text.toString())
        // the toast goes, the feed moves on
        TestBackend.awaitMain { home.binding.rewardToast.visibility == View.GONE && home.binding.homeVp.currentItem == 1 }

        // second: streak shows and the reward can be doubled by a reward video
        answer(home, true)
        TestBackend.awaitMain { UserHolder.user!!.balance == 200 && home.binding.reviveCl.visibility == View.VISIBLE }
        assertEquals("2 ", home.binding.continuousTv.text.toString())
    }

    @Test
    fun doubleByRewardVideoAndEveryFifthRightAnswerNeedsAVideoFirst() {
        AdTestSdk.start()
        val home = openHome()
        val main = controller.get()
        // reward ads left loaded by earlier tests go, so this one is loaded afresh (onAdLoaded records its eCPM)
        while (AdSdkManager.getPendingRewardCount() > 0) AdSdkManager.showRewardAd(main, "drain", AdRewardCallback())
        // the task tab has been seen once, so its tasks are known
        main.selectTab(1)
        TestBackend.awaitMain { UserHolder.taskList != null }
        main.selectTab(0)
        answer(home, true)
        TestBackend.awaitMain { UserHolder.user!!.balance == 100 && home.binding.homeVp.currentItem == 1 }
        answer(home, true)
        TestBackend.awaitMain { home.binding.reviveCl.visibility == View.VISIBLE }
        val recordsBefore = adRecordsSoFar()
        home.binding.reviveCl.performClick()
        // the video rewards, the server adds the reward again; closed, the screen shows its answer
        TestBackend.awaitMain { home.binding.doubleAwardView.root.visibility == View.VISIBLE }
        assertEquals(300, api.getUserInfo().blockingFirst().data.balance)
        assertEquals("0.1", snack(home, R.id.snack_double_award_money_tv))
        assertTrue(home.binding.homeWithdrawMoneyTv.text.contains("0.3"))
        assertEquals(View.GONE, home.binding.reviveCl.visibility)
        // the reward video's eCPM was recorded: shown and rewarded (and loaded, unless it came from the cache)
        TestBackend.awaitMain { adRecordsSoFar() - recordsBefore >= 2 }

        // the next video: a reward ad is loaded (the one shown preloaded it), its right answer bears the red package
        TestBackend.awaitMain { home.currentPosition == 2 }
        val next = home.videoAdapter!!.getItem(2)
        TestBackend.awaitMain {
            page(home, 2).findViewById<RecyclerView>(R.id.answer_rv).findViewHolderForAdapterPosition(next.answer)
                ?.itemView?.findViewById<View>(R.id.answer_red_package_iv)?.visibility == View.VISIBLE
        }
        answer(home, true)
        TestBackend.awaitMain { UserHolder.user!!.balance == 420 }
        answer(home, true)
        TestBackend.awaitMain { UserHolder.user!!.balance == 540 }
        // fifth (answerRightNum 4, interval 4): a reward video first, then the answer goes in with its ad ids
        answer(home, true)
        TestBackend.awaitMain { UserHolder.user!!.balance == 660 && home.binding.doubleAwardView.root.visibility == View.VISIBLE }
        assertEquals("0.12", snack(home, R.id.snack_double_award_money_tv))
        assertEquals(5, home.answerRightNum)
        // five right today reaches the first task: the task tab shows its reward badge
        TestBackend.awaitMain { (main.binding as ActivityMainBinding).mainTaskTabReceiveTv.visibility == View.VISIBLE }
    }

    @Test
    fun wrongAnswerOffersReviveByRewardVideoThatReturnsTheQuestionAndKeepsTheStreak() {
        AdTestSdk.start()
        val home = openHome()
        answer(home, true)
        TestBackend.awaitMain { home.binding.homeVp.currentItem == 1 }
        answer(home, true)
        TestBackend.awaitMain { home.binding.continuousTv.text.toString() == "2 " && home.binding.homeVp.currentItem == 2 }
        val position = answer(home, false)
        val item = home.videoAdapter!!.getItem(position)
        assertEquals(2, item.answerStatus)
        assertEquals(View.VISIBLE, home.binding.reviveCl.visibility)
        assertEquals(View.VISIBLE, home.binding.interruptIv.visibility)
        TestBackend.awaitMain { home.binding.countDownTv.text.toString() == "4s" }
        home.binding.reviveCl.performClick()
        TestBackend.awaitMain { item.answerStatus == 0 }
        answer(home, true)
        TestBackend.awaitMain { home.binding.continuousTv.text.toString() == "3 " }
    }

    @Test
    fun wrongAnswerCountdownRunsOutAndTheFeedMovesOn() {
        val home = openHome()
        answer(home, false)
        TestBackend.awaitMain { home.binding.reviveCl.visibility == View.GONE && home.currentPosition == 1 }
    }

    @Test
    fun topBalanceOpensTheWithdrawTab() {
        val home = openHome()
        home.binding.homeWithdrawCl.performClick()
        TestBackend.awaitMain { (controller.get().binding as ActivityMainBinding).mainVp.currentItem == 2 }
    }

    @Test
    fun luckyDrawEntryShowsAnswersLeftThenHides() {
        val home = openHome()
        home.binding.homeAnswerWithdrawCl.performClick()
        assertEquals(View.VISIBLE, home.binding.residueNumLl.visibility)
        assertTrue(home.binding.residueNumTv.text.contains("10"))
        TestBackend.awaitMain { home.binding.residueNumLl.visibility == View.GONE }
    }

    @Test
    fun luckyDrawEntryOpensTheLotteryWithDrawsLeft() {
        val home = openHome(answeredBefore = 10)
        home.binding.homeAnswerWithdrawCl.performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog() is LotteryDialog }
        // a prize list of three fills three cells and the blank one
        ShadowDialog.getLatestDialog().dismiss()
        UserHolder.config!!.lotteryList.subList(3, UserHolder.config!!.lotteryList.size).clear()
        Thread.sleep(1001) // the click guard lets the same view fire again after a second
        home.binding.homeAnswerWithdrawCl.performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog().isShowing }
        assertEquals(4, (ShadowDialog.getLatestDialog() as LotteryDialog).adapter.itemCount)
    }

    /** Opens the daily answer-reward list from the home tab once its bar shows; returns it with its rows laid out. */
    private fun openDailyList(home: HomeFragment): DailyLotteryDialog {
        TestBackend.awaitMain { home.binding.homeTodayWithdrawCl.visibility == View.VISIBLE }
        home.binding.homeTodayWithdrawCl.performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog() is DailyLotteryDialog }
        val dialog = ShadowDialog.getLatestDialog() as DailyLotteryDialog
        TestBackend.awaitMain { dialog.adapter.itemCount == 3 }
        return dialog
    }

    @Test
    fun dailyAnswerRewardListOpensItsRows() {
        val home = openHome(answeredBefore = 10)
        val dialog = openDailyList(home)
        val rows = dialog.adapter.recyclerView
        // the first tier (10 right today) can be drawn: "go withdraw" opens the large lottery
        TestBackend.awaitMain { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.large_lottery_start).performClick()
        assertFalse(dialog.isShowing)
        home.binding.homeTodayWithdrawCl.performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog() is DailyLotteryDialog && ShadowDialog.getLatestDialog() !== dialog }
        val again = ShadowDialog.getLatestDialog() as DailyLotteryDialog
        TestBackend.awaitMain { again.adapter.itemCount == 3 && again.adapter.recyclerView.findViewHolderForAdapterPosition(0) != null }
        again.adapter.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.large_lottery_start).performClick()
        TestBackend.awaitMain { ShadowDialog.getLatestDialog() is LargeLotteryDialog }
        val wheel = ShadowDialog.getLatestDialog() as LargeLotteryDialog
        TestBackend.awaitMain { wheel.adapter.itemCount == 9 && wheel.binding.recycleView.findViewHolderForAdapterPosition(8) != null }
        // the message cell bound again to an amount shows the amount's tip
        val cell = wheel.binding.recycleView.findViewHolderForAdapterPosition(8)!!
        assertEquals(View.GONE, cell.itemView.findViewById<View>(R.id.tv_large_lottery_money_tips).visibility)
        wheel.adapter.data[8] = wheel.adapter.data[0]
        wheel.adapter.bindViewHolder(cell as BaseViewHolder, 8)
        assertEquals(View.VISIBLE, cell.itemView.findViewById<View>(R.id.tv_large_lottery_money_tips).visibility)
        // a prize list of three fills three cells and the blank one
        DailyLotteryLoadListener(wheel).onSuccess(arrayListOf(DailyWithdrawLotteryEntity(11, 500, "", "", false),
            DailyWithdrawLotteryEntity(12, 1000, "", "", false), DailyWithdrawLotteryEntity(13, 2000, "", "", false)))
        assertEquals(4, wheel.adapter.itemCount)
    }

    @Test
    fun dailyListRowBoundAgainShowsOnlyItsNewState() {
        val dialog = openDailyList(openHome(answeredBefore = 10))
        TestBackend.awaitMain { dialog.adapter.recyclerView.findViewHolderForAdapterPosition(1) != null }
        val row = dialog.adapter.recyclerView.findViewHolderForAdapterPosition(1)!! as BaseViewHolder
        val button = row.itemView.findViewById<View>(R.id.large_lottery_start)
        val entity = dialog.adapter.data[1] as LargeWithdrawEntity
        fun bindAs(status: Int) {
            dialog.adapter.data[1] = entity.copy(status = status)
            dialog.adapter.bindViewHolder(row, 1)
        }
        bindAs(3) // withdrawn: only the completed mark
        assertEquals(View.GONE, button.visibility)
        bindAs(0) // to answer: the button is back
        assertEquals(View.VISIBLE, button.visibility)
        bindAs(3)
        bindAs(4) // expired: no completed mark, and its button does nothing
        assertEquals(View.GONE, row.itemView.findViewById<View>(R.id.large_lottery_completed).visibility)
        button.performClick()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun leavingTheMainScreenStopsItsRewardFlightTimer() {
        val home = openHome()
        answer(home, true)
        TestBackend.awaitMain { home.binding.redPackageFl.childCount > 0 }
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(home.binding.redPackageFl.childCount > 0) // the timer that clears the icons no longer runs
    }

    @Test
    fun newbieGuideHighlightsTheRightAnswerAndLeadsToTheSwipeGuide() {
        val home = openHome()
        val decor = controller.get().window.decorView as ViewGroup
        TestBackend.awaitMain { home.guideController?.l != null }
        val overlay = home.guideController!!.l!!
        assertEquals(1, overlay.childCount)
        overlay.getChildAt(0).performClick()
        assertFalse(decor.indexOfChild(overlay) >= 0)
        TestBackend.awaitMain { UserHolder.user!!.balance == 100 }
        assertEquals(1, home.videoAdapter!!.getItem(0).answerStatus)
        assertEquals(View.VISIBLE, home.binding.withdrawLayout.visibility)
        home.binding.homeVp.currentItem = 1
        TestBackend.awaitMain { home.currentPosition == 1 }
        assertEquals(View.GONE, home.binding.withdrawLayout.visibility)
    }
}
