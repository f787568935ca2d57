/*
 * Covers the cash tab from MainActivity. earn sets a balance through blocking API calls that
 * answer videos and double some rewards. openCashTab opens the main screen on tab 2 and waits
 * until the fragment has its page, four amounts and a selection. reopen fetches the user into
 * UserHolder again and resumes the fragment. withdrawToast clicks the withdraw button after the
 * repeat-click window has passed and returns the toast text. Each scenario starts from a new
 * account made by TestBackend.signIn. main is only set by openCashTab, so steps that read main
 * must run after it.
 */
package com.melnetec.qmssl.module.cash

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.test.core.app.ApplicationProvider
import app.glide.UserHolder
import app.lottery.dialog.LotteryDialog
import app.user.api.ApiClient
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.ActivityCashListBinding
import com.melnetec.qmssl.databinding.ActivityMainBinding
import com.melnetec.qmssl.databinding.FragmentCashBinding
import com.melnetec.qmssl.module.cash.ui.CashFragment
import com.melnetec.qmssl.module.cash.ui.CashListActivity
import com.melnetec.qmssl.module.general.ui.SettingsActivity
import com.melnetec.qmssl.module.home.ui.MainActivity
import com.melnetec.qmssl.module.home.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import standin.TestBackend
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CashJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * lazy, so the API is created on first use, after the test has set up the backend.
     */
    private val api by lazy { ApiClient.Holder.instance.createApi() }

    /** Answers [count] videos right with the real API; [double] of them get their reward doubled. */
    private fun earn(count: Int, double: Int = 0) {
        // Asks for a page of exactly count videos and answers every video the server returns.
        api.getVideoList(count).blockingFirst().data.list.forEachIndexed { i, video ->
            val id = video.id.toInt()
            val answer = api.postVideoReply(ArrayMap<String, Any>().apply { put("id", id) }).blockingFirst().data
            // Only the first double answers have their reward doubled, using each answer's own
            // time.
            if (i < double) {
                api.postMultipleReplies(ArrayMap<String, Any>().apply { put("time", answer.time); put("id", id) }).blockingFirst()
            }
        }
    }

    private lateinit var main: ActivityController<MainActivity>

    /** Opens the main screen on the cash tab and waits for the amount grid. */
    private fun openCashTab(): CashFragment {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().selectTab(2)
        lateinit var fragment: CashFragment
        TestBackend.awaitMain {
            // Looked up again on each poll, because the fragment may not be attached yet on the
            // first checks.
            val found = main.get().supportFragmentManager.fragments.firstOrNull { it is CashFragment } as CashFragment?
            found?.withdrawList != null && found.cashMoneyAdapter.itemCount == 4 && found.withdrawInfo != null &&
                run { fragment = found; true }
        }
        return fragment
    }

    private fun CashFragment.views() = binding as FragmentCashBinding

    /** The page and the user again, as on a return to the tab. */
    private fun reopen(fragment: CashFragment) {
        // Cleared so the wait below only passes once onResume has fetched the page again.
        fragment.withdrawList = null
        // The fragment shows the balance from UserHolder, so the user is fetched from the server
        // before onResume.
        UserHolder.user = api.getUserInfo().blockingFirst().data
        fragment.onResume()
        TestBackend.awaitMain { fragment.withdrawList != null }
    }

    private fun pick(fragment: CashFragment, position: Int) {
        fragment.views().cashMoneyRecycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The click must make the amount at that position the selected withdrawInfo.
        assertEquals(fragment.withdrawList!!.list[position].id, fragment.withdrawInfo!!.id)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun withdrawToast(fragment: CashFragment): String {
        ShadowToast.reset()
        // Both the real clock and the looper clock move past 1 s, so the next click counts
        // whichever clock the check uses.
        Thread.sleep(1001) // a second click on the same button within 1 s is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001))
        fragment.views().cashMoneyStart.performClick()
        TestBackend.awaitMain { ShadowToast.getLatestToast() != null }
        // The toast uses a custom layout; its text is read from the toastTv view.
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toastTv).text.toString()
    }

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Waits for the shown dialog that holds the view [id]. */
    private fun awaitDialog(id: Int): Dialog {
        var dialog: Dialog? = null
        TestBackend.awaitMain {
            // Takes the newest dialog that is showing and holds the view, so older dialogs left
            // behind are skipped.
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
            dialog != null
        }
        return dialog!!
    }

    @Test
    fun tabShowsProfileGridAndEachUnmetCondition() {
        val user = TestBackend.signIn()
        val fragment = openCashTab()
        assertEquals(user.wxName, fragment.views().cashMoneyUserNickname.text.toString())
        assertEquals("Lv.1", fragment.views().cashMoneyUserLevel.text.toString())
        assertEquals("0", fragment.views().mineUserBalance.text.toString())
        // Id 1 is selected when the tab opens.
        assertEquals(1, fragment.withdrawInfo!!.id) // the first enabled amount is picked
        pick(fragment, 2)
        pick(fragment, 0)

        val players = ArrayList<MediaPlayer>()
        // Every MediaPlayer gets a 1000 ms duration with no preparation delay, and each player
        // created is collected to check the sound.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { player, _ -> players.add(player) }
        assertTrue(withdrawToast(fragment).startsWith("余额不足"))
        assertTrue(players.single().isPlaying) // the balance sound
        earn(2, double = 2) // 400 with two right answers
        reopen(fragment)
        assertEquals("0.4", fragment.views().mineUserBalance.text.toString())
        assertTrue(withdrawToast(fragment).startsWith("答题不足"))
        // The conditions are met one at a time. Each later toast names the next unmet condition
        // after the earlier ones have passed.
        earn(10) // a sign-in day, balance over 1000
        reopen(fragment)
        pick(fragment, 1)
        assertTrue(withdrawToast(fragment).startsWith("登录天数不足"))
        earn(40) // balance over 5000, level 3 of 5
        reopen(fragment)
        pick(fragment, 2)
        assertTrue(withdrawToast(fragment).startsWith("等级不足"))
    }

    @Test
    fun withdrawPostsAndTheSuccessDialogActs() {
        // continue answering: back to the home tab
        TestBackend.signIn()
        earn(3)
        var fragment = openCashTab()
        // With three answers the default amount goes through and the success dialog opens.
        fragment.views().cashMoneyStart.performClick()
        var dialog = awaitDialog(R.id.tvWithdrawSuccessTitle)
        val agree = { dialog.findViewById<TextView>(R.id.tvAgree) }
        assertEquals("继续答题", agree().text.toString())
        agree().performClick()
        TestBackend.awaitMain { (main.get().binding as ActivityMainBinding).mainVp.currentItem == 0 }
        TestBackend.awaitMain { fragment.views().mineUserBalance.text.toString() == "0.02" } // 320 - 300

        // draws left: "go draw" takes the new balance, closes and opens the luck-draw wheel over the home tab
        TestBackend.signIn()
        earn(10)
        fragment = openCashTab()
        fragment.views().cashMoneyStart.performClick()
        dialog = awaitDialog(R.id.tvWithdrawSuccessTitle)
        assertEquals("去抽奖", agree().text.toString())
        agree().performClick()
        assertFalse(dialog.isShowing)
        // After "go draw", UserHolder holds the balance the server reports.
        assertEquals(api.getUserInfo().blockingFirst().data.balance, UserHolder.user!!.balance)
        TestBackend.awaitMain { latestDialog() is LotteryDialog && latestDialog().isShowing }
        assertEquals(0, (main.get().binding as ActivityMainBinding).mainVp.currentItem)
        latestDialog().dismiss()

        // close: the balance the server returned
        TestBackend.signIn()
        earn(3)
        fragment = openCashTab()
        fragment.views().cashMoneyStart.performClick()
        dialog = awaitDialog(R.id.tvWithdrawSuccessTitle)
        dialog.findViewById<View>(R.id.imgCloseBtn).performClick()
        assertFalse(dialog.isShowing)
        // After close, the tab shows the balance the server returned after the withdrawal.
        TestBackend.awaitMain { fragment.views().mineUserBalance.text.toString() == "0.02" }

        // the server refuses what the page still offers: its reason is shown
        TestBackend.signIn()
        earn(3)
        fragment = openCashTab()
        // Withdrawing amount 1 directly through the API leaves the page still offering it, so the
        // click below is refused by the server. Its message comes back as the toast, and the
        // button stays enabled.
        api.submitWithdraw(hashMapOf<String, Any>("id" to 1, "type" to 1)).blockingFirst()
        assertEquals("该档位仅可提现一次", withdrawToast(fragment))
        assertTrue(fragment.views().cashMoneyStart.isEnabled)
    }

    @Test
    fun historyListsTheRecordsAndCloses() {
        TestBackend.signIn()
        earn(3)
        // The withdrawal is made before the tab opens, so the history list holds exactly that one
        // record.
        api.submitWithdraw(hashMapOf<String, Any>("id" to 1, "type" to 1)).blockingFirst()
        val fragment = openCashTab()
        fragment.views().cashMoneyDescBtn.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CashListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(CashListActivity::class.java, intent).setup().get()
        val views = list.binding as ActivityCashListBinding
        TestBackend.awaitMain { views.cashListRecycler.adapter!!.itemCount == 1 }
        views.cashListBack.performClick()
        assertTrue(list.isFinishing)
    }

    @Test
    fun settingsLogoutReturnsToStart() {
        TestBackend.signIn()
        val fragment = openCashTab()
        fragment.views().cashMoneySettingsBtn.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        // Sending RESULT_OK back from settings restarts at SplashActivity and finishes the main
        // screen.
        shadowOf(main.get()).receiveResult(intent, Activity.RESULT_OK, null)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(main.get().isFinishing)
    }

    @Test
    fun lotteryCardAndRules() {
        TestBackend.signIn()
        var fragment = openCashTab()
        fragment.views().cashMoneyRules.performClick()
        var rules = latestDialog()
        assertTrue(rules.isShowing)
        // button1 is the positive button of the rules dialog; idle runs the dismissal before the
        // check.
        rules.findViewById<View>(android.R.id.button1).performClick()
        idle()
        assertFalse(rules.isShowing)
        fragment.views().cashLotteryRules.performClick()
        rules = latestDialog()
        rules.findViewById<View>(android.R.id.button1).performClick()
        idle()
        assertFalse(rules.isShowing)

        // With no draws, the lottery card sends the user to answer questions on the home tab.
        // After ten answers it opens the draw wheel instead.
        assertEquals("去答题", fragment.views().cashLotteryStart.text.toString())
        fragment.views().cashLotteryStart.performClick()
        TestBackend.awaitMain { (main.get().binding as ActivityMainBinding).mainVp.currentItem == 0 }

        TestBackend.signIn()
        earn(10)
        // UserHolder is updated before the tab opens, because the card's text follows the cached
        // user's draw count.
        UserHolder.user = api.getUserInfo().blockingFirst().data
        fragment = openCashTab()
        assertEquals("去抽奖", fragment.views().cashLotteryStart.text.toString())
        fragment.views().cashLotteryStart.performClick()
        TestBackend.awaitMain { latestDialog() is LotteryDialog && latestDialog().isShowing }
        assertEquals(0, (main.get().binding as ActivityMainBinding).mainVp.currentItem)
    }
}
