/*
 * Drives the cash and home screens' lottery wheels end to end under Robolectric against
 * TestBackend, using the app's own ApiClient alongside to earn draws and to read the server's
 * state. earn() answers videos so the user gains draws, and records() counts withdraw records; a
 * draw counts as a win only when that count grows. pause() comes before each repeated click,
 * because the start buttons sit behind a one-second click guard. After every draw the tests
 * compare the app's cached UserHolder.user with the server and check the dialog that follows: a
 * success dialog on a win, or a failure dialog with result status 300 on a loss.
 */
package com.melnetec.qmssl.module.cash

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import app.glide.UserHolder
import app.lottery.dialog.DailyLotteryDialog
import app.lottery.dialog.LargeLotteryDialog
import app.lottery.dialog.LotteryDialog
import app.lottery.entity.DailyWithdrawLotteryEntity
import app.lottery.entity.LotteryEntity
import app.lottery.entity.LargeWithdrawEntity
import app.user.api.ApiClient
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.FragmentCashBinding
import com.melnetec.qmssl.databinding.FragmentHomeBinding
import com.melnetec.qmssl.module.cash.ui.CashFragment
import com.melnetec.qmssl.module.home.ui.HomeFragment
import com.melnetec.qmssl.module.home.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.greenrobot.eventbus.EventBus
import app.event.LotteryEvent
import standin.TestBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CashLotteryTest {
    /**
     * Built on first use, which in every test that uses it comes after TestBackend.signIn().
     */
    private val api by lazy { ApiClient.Holder.instance.createApi() }

    private fun earn(count: Int) {
        // Fetches count videos and posts a reply for each, waiting on every call with
        // blockingFirst(), so the server has credited them all before the user is read back.
        api.getVideoList(count).blockingFirst().data.list.forEach {
            api.postVideoReply(ArrayMap<String, Any>().apply { put("id", it.id.toInt()) }).blockingFirst()
        }
        // Replaces the app's cached user with the server's copy, so screens opened afterwards see
        // the draws just earned.
        UserHolder.user = api.getUserInfo().blockingFirst().data
    }

    /**
     * First page of up to 100 withdraw records; a win shows as one more record than before the
     * draw, and the tests take index 0 as the newest.
     */
    private fun records() = api.getWithdrawRecord(1, 100).blockingFirst().data.list

    /** Lets the one-second click guard pass and the looper clock move. */
    private fun pause() {
        // Thread.sleep passes real time, while idleFor moves Robolectric's main-looper clock and
        // runs the tasks that fall due within that second.
        Thread.sleep(1001)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001))
    }

    /**
     * Newest dialog that is still showing and holds the given view, or null; the success and
     * failure dialogs are told apart by a view that only one of them has.
     */
    private fun shown(id: Int): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    /** The prize id of the cell the wheel stopped on. */
    private fun landedPrize(recycler: RecyclerView, id: (Any) -> Int): Int {
        // Only laid-out children are scanned, and -1 comes back when none is checked, so the
        // caller's assertion then compares the server's id with -1.
        for (i in 0 until recycler.childCount) {
            val cell = recycler.getChildAt(i)
            if (cell.findViewById<CheckedTextView>(R.id.tv_lottery_money)?.isChecked == true) {
                // The cell's adapter position indexes the adapter's data, and the caller's lambda
                // casts that item to its entity type to read the id.
                val position = recycler.getChildAdapterPosition(cell)
                return id((recycler.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[position]!!)
            }
        }
        return -1
    }

    /**
     * Keeps drawing from the cash tab until both a win and a loss have been seen; the server picks
     * the outcome, so the number of rounds varies.
     */
    @Test
    fun luckDrawLandsOnTheServersPrizeOrFails() {
        TestBackend.signIn()
        repeat(2) { earn(60) } // twelve draws
        // setup() takes the activity through create, start and resume; tab 2 holds CashFragment.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(2)
        lateinit var cash: CashFragment
        // Waits until the fragment exists and its withdrawList has loaded; the run block stores it
        // in cash and yields true, so cash is set exactly when the wait ends.
        TestBackend.awaitMain {
            val found = main.supportFragmentManager.fragments.firstOrNull { it is CashFragment } as CashFragment?
            found?.withdrawList != null && run { cash = found; true }
        }
        var won = false
        var lost = false
        var draws = 0
        while (!(won && lost)) {
            // ++draws counts this round before the check, so a 13th round throws
            // IllegalStateException instead of looping while the server keeps giving one outcome.
            check(++draws <= 12) { "both outcomes not seen in 12 draws" }
            // The same start button is clicked every round, so the click guard must pass first.
            pause()
            (cash.binding as FragmentCashBinding).cashLotteryStart.performClick()
            var wheel: LotteryDialog? = null
            // The lambda assigns wheel as it looks, so after the wait it holds the newest showing
            // LotteryDialog.
            TestBackend.awaitMain { wheel = ShadowDialog.getShownDialogs().lastOrNull { it is LotteryDialog && it.isShowing } as LotteryDialog?; wheel != null }
            // Counted before the spin, so any extra record afterwards comes from this draw.
            val before = records().size
            pause()
            wheel!!.binding.lotteryMoneyStart.performClick()
            // Waits for either outcome's dialog, each found by its own title view.
            TestBackend.awaitMain { shown(R.id.tvWithdrawSuccessTitle) != null || shown(R.id.tvWithdrawFailureSubTitle) != null }
            // The wheel holds the server's answer for this draw; it is read only after the outcome
            // dialog has appeared.
            val result = wheel!!.lotteryResult!!
            // After every draw, the app's cached balance and draws left must equal the server's.
            val server = api.getUserInfo().blockingFirst().data
            assertEquals(server.balance, UserHolder.user!!.balance)
            assertEquals(server.lotteryNumber, UserHolder.user!!.lotteryNumber)
            if (records().size > before) {
                won = true
                // The newest withdraw record must be for the prize the server returned, and the
                // cell the wheel stopped on must be that same prize.
                assertEquals(result.id, records()[0].withdrawConfigId)
                assertEquals(result.id, landedPrize(wheel!!.binding.recycleView) { (it as LotteryEntity).id })
                val success = shown(R.id.tvWithdrawSuccessTitle)!!
                success.findViewById<View>(R.id.imgCloseBtn).performClick() // the wheel stays for another draw
                assertFalse(success.isShowing)
                assertTrue(wheel!!.isShowing)
                // The test closes the wheel itself, so the next round opens a fresh one and the
                // check after the branches holds in both cases.
                wheel!!.binding.imgCloseBtn.performClick()
            } else {
                lost = true
                // A loss leaves no record and carries status 300 in the result.
                assertEquals(300, result.status)
                val failure = shown(R.id.tvWithdrawFailureSubTitle)!!
                pause()
                failure.findViewById<View>(R.id.tvAgree).performClick() // closes both
                assertFalse(failure.isShowing)
            }
            assertFalse(wheel!!.isShowing)
        }
    }

    /**
     * With no answers earned, the wheel opens through the LotteryEvent, but its start button only
     * raises a refusal toast and stays enabled.
     */
    @Test
    fun luckDrawWithNoDrawLeftIsRefused() {
        TestBackend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(2)
        EventBus.getDefault().post(LotteryEvent()) // what the lottery card and home ask for
        var wheel: LotteryDialog? = null
        TestBackend.awaitMain { wheel = ShadowDialog.getShownDialogs().lastOrNull { it is LotteryDialog && it.isShowing } as LotteryDialog?; wheel != null }
        // Cleared so getLatestToast() can only return the toast this click raises.
        ShadowToast.reset()
        pause()
        wheel!!.binding.lotteryMoneyStart.performClick()
        // The toast uses a custom view, so its text is read from toastTv.
        assertEquals("不满足要求，无法抽奖", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTv).text.toString())
        assertTrue(wheel!!.binding.lotteryMoneyStart.isEnabled)
    }

    /**
     * Draws once from each of the three tiers in the home tab's daily list; a win turns the row to
     * status 3, and a loss ends in a congratulations dialog and status 2.
     */
    @Test
    fun largeWithdrawLotteryFromTheDailyList() {
        TestBackend.signIn()
        earn(60) // all three tiers may draw
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        lateinit var home: HomeFragment
        TestBackend.awaitMain {
            val found = main.supportFragmentManager.fragments.firstOrNull { it is HomeFragment } as HomeFragment?
            found?.view != null && run { home = found; true }
        }
        (home.binding as FragmentHomeBinding).homeTodayWithdrawCl.performClick()
        var list: DailyLotteryDialog? = null
        // Requires three rows both in the adapter and laid out, because
        // findViewHolderForAdapterPosition below returns null for rows that are not laid out.
        TestBackend.awaitMain {
            list = ShadowDialog.getShownDialogs().lastOrNull { it is DailyLotteryDialog && it.isShowing } as DailyLotteryDialog?
            list != null && list!!.adapter.itemCount == 3 && list!!.binding.recycleView.childCount == 3
        }
        // each tier draws once: the outcome is the server's (either branch)
        for (row in 0 until 3) {
            // Every tier must start at status 1 before its draw.
            assertEquals(1, (list!!.adapter.data[row] as LargeWithdrawEntity).status)
            pause()
            list!!.binding.recycleView.findViewHolderForAdapterPosition(row)!!.itemView
                .findViewById<TextView>(R.id.large_lottery_start).performClick()
            var wheel: LargeLotteryDialog? = null
            // The tier's wheel counts as ready once its adapter holds nine cells.
            TestBackend.awaitMain {
                wheel = ShadowDialog.getShownDialogs().lastOrNull { it is LargeLotteryDialog && it.isShowing } as LargeLotteryDialog?
                wheel != null && wheel!!.adapter.itemCount == 9
            }
            val before = records().size
            pause()
            wheel!!.binding.lotteryMoneyStart.performClick()
            // On this wheel a loss is recognised by tvWithdrawFailureTime, the failure dialog's
            // countdown.
            TestBackend.awaitMain { shown(R.id.tvWithdrawSuccessTitle) != null || shown(R.id.tvWithdrawFailureTime) != null }
            val result = wheel!!.result!!
            assertEquals(api.getUserInfo().blockingFirst().data.balance, UserHolder.user!!.balance)
            if (records().size > before) {
                assertEquals(result.id, landedPrize(wheel!!.binding.recycleView) { (it as DailyWithdrawLotteryEntity).id })
                // Unlike the cash wheel, this wheel is already closed when the success dialog
                // shows.
                assertFalse(wheel!!.isShowing)
                val success = shown(R.id.tvWithdrawSuccessTitle)!!
                assertEquals("继续答题", success.findViewById<TextView>(R.id.tvAgree).text.toString())
                success.findViewById<View>(R.id.tvAgree).performClick() // the list reloads
                assertFalse(success.isShowing)
                // The row's status reaches 3 only after the list has reloaded.
                TestBackend.awaitMain { (list!!.adapter.data[row] as LargeWithdrawEntity).status == 3 }
            } else {
                assertEquals(300, result.status)
                val failure = shown(R.id.tvWithdrawFailureTime)!!
                val time = failure.findViewById<TextView>(R.id.tvWithdrawFailureTime)
                val countdown = time.text.toString()
                // Waits for the countdown text to change, which shows that it ticks while the
                // dialog is open.
                TestBackend.awaitMain { time.text.toString() != countdown }
                pause()
                failure.findViewById<View>(R.id.tvAgree).performClick() // again: the list reloads, congratulations
                assertFalse(failure.isShowing)
                assertFalse(wheel!!.isShowing)
                // Closing the failure dialog brings up a second dialog, found by the success
                // subtitle, and that one must be closed too.
                val congrats = shown(R.id.tvWithdrawSuccessSubTitle)!!
                pause()
                congrats.findViewById<View>(R.id.imgCloseBtn).performClick()
                assertFalse(congrats.isShowing)
                TestBackend.awaitMain { (list!!.adapter.data[row] as LargeWithdrawEntity).status == 2 }
            }
        }
    }
}
