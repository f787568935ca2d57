/*
 * Runs the launch flows through SplashActivity and MainActivity under Robolectric, waiting on the
 * main looper with TestBackend.awaitMain. Started activities are read from the application shadow
 * and dialogs from ShadowDialog. First launch goes in this order: agree in the privacy dialog,
 * which stores the consent flag in MMKV; then the permission result, after which the config lands
 * in UserHolder; then the login layout, where the agreement box is checked and agree is clicked;
 * then the token, then MainActivity. Returning-user and main-screen tests start from an account
 * made by TestBackend.signIn. Tab changes are driven both by clicks and by EventBus events.
 */
package com.melnetec.qmssl

import android.Manifest
import android.app.Application
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.event.LotteryEvent
import app.event.RefreshTabEvent
import app.event.RewardEarnedEvent
import app.glide.UserHolder
import app.util.MmkvStore
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.ActivityMainBinding
import com.melnetec.qmssl.module.base.BaseFragment
import com.melnetec.qmssl.module.html.ui.HtmlWebActivity
import com.melnetec.qmssl.module.home.ui.MainActivity
import com.melnetec.qmssl.module.home.ui.SplashActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import standin.TestBackend

/**
 * The app's start (privacy consent, config, login, splash ad) from the launcher activity, and the
 * main screen it opens, against the stand-in server and the ad stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        TestBackend.server
    }

    /**
     * Assumes the latest dialog is the privacy dialog; the cast fails if another dialog opened
     * after it.
     */
    private fun privacyDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * nextStartedActivity removes each intent it returns, so the wait pops started activities
     * until it reaches MainActivity.
     */
    private fun enteredMain() = TestBackend.awaitMain {
        shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name
    }

    @Test
    fun firstLaunchAgreeLoginSplashAdAndEnterMain() {
        // Granted before the activity is set up, so the splash screen finds the permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(privacyDialog().isShowing)
        privacyDialog().findViewById<View>(R.id.tvAgree)!!.performClick()
        TestBackend.awaitMain { MmkvStore.getBool("AGREE_PRIVATE_FLAG") }
        // the permission's answer comes back to the activity, which fetches the config
        splash.get().onRequestPermissionsResult(100, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(0))
        TestBackend.awaitMain { UserHolder.config != null }
        val binding = splash.get().binding
        TestBackend.awaitMain { binding.loginLayout.visibility == View.VISIBLE }
        // The agreement box is checked before agree is clicked, then the test waits for the login
        // to store a token in UserHolder.
        binding.wechatLogin.isChecked = true
        binding.tvAgree.performClick()
        TestBackend.awaitMain { UserHolder.user?.token != null }
        enteredMain()
    }

    @Test
    fun declineLeavesAndTheAgreementPagesOpenFromTheDialog() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val text = privacyDialog().findViewById<TextView>(R.id.tvPolicyContent)!!.text as Spanned
        // Expects exactly two clickable spans, one for each agreement page; getSpans returns them
        // in the order they appear in the text.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(2, spans.size)
        val titles = spans.map { span ->
            span.onClick(privacyDialog().findViewById(R.id.tvPolicyContent)!!)
            val intent = shadowOf(app).nextStartedActivity
            // Builds the page from the same intent the span started, so it shows the title for
            // that link.
            val page = Robolectric.buildActivity(HtmlWebActivity::class.java, intent).setup().get()
            val title = page.findViewById<TextView>(R.id.tv_title).text.toString()
            // Back on the page finishes it, so each page closes on its own without the splash
            // screen.
            page.onBackPressed()
            assertTrue(page.isFinishing)
            title
        }
        assertEquals(listOf("用户协议", "隐私政策"), titles)

        privacyDialog().findViewById<View>(R.id.tvNotAgree)!!.performClick()
        // Declining finishes the splash screen and leaves the consent flag false.
        assertTrue(splash.isFinishing)
        assertFalse(MmkvStore.getBool("AGREE_PRIVATE_FLAG"))
    }

    @Test
    fun returningUserRefreshesTheProfileShowsTheSplashAdAndEntersMain() {
        val user = TestBackend.signIn()
        // Clearing the cached user makes the splash screen fetch the profile again, which the
        // token check below confirms.
        UserHolder.user = null
        (app as App).startConsentedSdks() // as App.onCreate does on a start after consent
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        enteredMain()
        assertEquals(user.token, UserHolder.user!!.token)
        assertEquals(View.GONE, splash.binding.splashProgressLl.visibility) // hidden when the splash ad showed
    }

    @Test
    fun mainScreenPagesTabsEventsBadgeAndGuide() {
        TestBackend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val binding = main.binding as ActivityMainBinding
        // Waits until the three BaseFragment pages are attached.
        TestBackend.awaitMain { main.supportFragmentManager.fragments.count { it is BaseFragment } == 3 }
        // a new user's balance is 0: the first-cash guide shows, and its button closes it
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        guide.findViewById<View>(R.id.agreeTv).performClick()
        assertFalse(guide.isShowing)

        // Tab positions: home is 0, task is 1, mine is 2. Clicking a tab moves the pager and
        // selects only that tab's icon.
        binding.taskTabCl.performClick()
        assertEquals(1, binding.mainVp.currentItem)
        assertTrue(binding.taskTabIv.isSelected && !binding.homeTabIv.isSelected)
        binding.mineTabCl.performClick()
        assertEquals(2, binding.mainVp.currentItem)

        // These assertions run right after post, so they rely on the subscribers being called on
        // the posting thread or on main, which is the thread the test runs on.
        EventBus.getDefault().post(RefreshTabEvent(0))
        assertEquals(0, binding.mainVp.currentItem)
        EventBus.getDefault().post(RefreshTabEvent(1))
        // RefreshTabEvent(1) is followed by LotteryEvent, and the pager ends on 0: the lottery
        // event goes back to home and opens the LotteryDialog there.
        EventBus.getDefault().post(LotteryEvent())
        assertEquals(0, binding.mainVp.currentItem)
        assertTrue(ShadowDialog.getLatestDialog() is app.lottery.dialog.LotteryDialog)

        // A positive reward shows the badge on the task tab, with text containing "2" for 2500; a
        // reward of 0 hides it.
        EventBus.getDefault().post(RewardEarnedEvent(2500))
        assertEquals(View.VISIBLE, binding.mainTaskTabReceiveTv.visibility)
        assertTrue(binding.mainTaskTabReceiveTv.text.contains("2"))
        EventBus.getDefault().post(RewardEarnedEvent(0))
        assertEquals(View.GONE, binding.mainTaskTabReceiveTv.visibility)
    }

    @Test
    fun backTwiceExits() {
        TestBackend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first back only warns; a second back right after kills the app's own process.
        main.onBackPressed()
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        main.onBackPressed()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
