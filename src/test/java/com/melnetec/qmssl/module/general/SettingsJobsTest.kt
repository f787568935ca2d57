/*
 * Signs in through TestBackend, opens the main screen on the cash tab, and checks what the
 * settings screen reached from there and the mine screen's links do. Screens are never really
 * started: each click is checked through the intent Robolectric records, and the target activity
 * is then built from that intent. Settings switches are verified in their stored MMKV values and
 * in how HomeFragment's players react to them. Logout and account halt are followed through to the
 * splash screen, and the halted token is then tried once more against the server.
 */
package com.melnetec.qmssl.module.general

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import app.user.api.ApiClient
import app.util.MmkvStore
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import com.melnetec.qmssl.databinding.ActivityAccountHaltBinding
import com.melnetec.qmssl.databinding.ActivitySettingsBinding
import com.melnetec.qmssl.databinding.FragmentCashBinding
import com.melnetec.qmssl.databinding.FragmentMineBinding
import com.melnetec.qmssl.module.cash.ui.CashFragment
import com.melnetec.qmssl.module.general.ui.AccountHaltActivity
import com.melnetec.qmssl.module.general.ui.FeedbackActivity
import com.melnetec.qmssl.module.general.ui.SettingsActivity
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import com.melnetec.qmssl.module.home.ui.HomeFragment
import com.melnetec.qmssl.module.home.ui.MainActivity
import com.melnetec.qmssl.module.home.ui.SplashActivity
import com.melnetec.qmssl.module.html.ui.HtmlWebActivity
import com.melnetec.qmssl.module.mine.ui.MineFragment
import com.qb.report.DeviceConfigure
import app.network.error.ApiException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import standin.TestBackend

@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * The application context, cast to App in setup to start the SDKs that produce the device id.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * The user TestBackend signs in, which supplies the expected nickname and avatar.
     */
    private lateinit var user: UserEntity
    /**
     * Kept so tests can pause and resume the main screen around the settings screen.
     */
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var cash: CashFragment

    /**
     * Order matters: the device id must exist before any screen reads it, and the cash tab must be
     * resumed before openSettings() clicks its button.
     */
    @Before
    fun signInAndOpenSettingsTab() {
        user = TestBackend.signIn()
        // the splash screen starts these on consent; they make the device id the screen shows
        (app as App).startConsentedSdks()
        // Waits for a non-empty device id, which the settings screen displays and the feedback
        // intent sends.
        TestBackend.awaitMain { DeviceConfigure.getDid().isNotEmpty() }
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().selectTab(2)
        TestBackend.awaitMain { main.get().supportFragmentManager.fragments.any { it is CashFragment && it.isResumed } }
        // first{} throws if no CashFragment exists, which the wait above rules out.
        cash = main.get().supportFragmentManager.fragments.first { it is CashFragment } as CashFragment
    }

    /** The cash tab's settings button, as the user taps it: the settings screen it starts. */
    private fun openSettings(): SettingsActivity {
        (cash.binding as FragmentCashBinding).cashMoneySettingsBtn.performClick()
        // Robolectric records the intent instead of starting the activity; popping it here checks
        // the button's target.
        val started = shadowOf(main.get()).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component!!.className)
        // Pausing main mimics it going behind settings, so a later main.resume() is a valid
        // lifecycle step.
        main.pause()
        // Settings is built from the recorded intent so it receives whatever the button put in it.
        return Robolectric.buildActivity(SettingsActivity::class.java, started).setup().get()
    }

    private fun binding(settings: SettingsActivity) = settings.binding as ActivitySettingsBinding

    /**
     * Pops the next intent started from the given activity and asserts its target class;
     * component!! fails on an intent with no explicit component.
     */
    private fun <T : Activity> nextStarted(from: Activity, type: Class<T>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    @Test
    fun settingsShowsNicknameAndDeviceIdTail() {
        val settings = openSettings()
        val did = DeviceConfigure.getDid()
        assertEquals(user.wxName, binding(settings).settingUserNickname.text.toString())
        // The id's last eight characters; substring needs the id to be at least eight long.
        assertEquals(did.substring(did.length - 8), binding(settings).settingUserId.text.toString())
    }

    @Test
    fun soundSwitchIsStoredAndSoundEffectsFollowIt() {
        // Every data source reports a default MediaInfo, so ShadowMediaPlayer can prepare and play
        // the effect without a real file.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val settings = openSettings()
        val switch = binding(settings).settingsUserSoundEffectSwitch
        // The switch starts checked, meaning sound on; unchecking it stores the closed flag as
        // true.
        assertTrue(switch.isChecked)
        switch.performClick()
        assertTrue(MmkvStore.getBool("SOUND_EFFECT_CLOSED"))
        val home = main.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        home.playSound(1)
        // With the flag set, playSound creates no MediaPlayer; once the flag is cleared, it
        // creates one that plays.
        assertNull(home.soundPlayer!!.mediaPlayer)
        switch.performClick()
        assertFalse(MmkvStore.getBool("SOUND_EFFECT_CLOSED"))
        home.playSound(1)
        assertTrue(home.soundPlayer!!.mediaPlayer!!.isPlaying)
    }

    @Test
    fun musicSwitchIsStoredAndTheHomePlayerMuteFollowsIt() {
        val settings = openSettings()
        val switch = binding(settings).settingsUserMusicSwitch
        assertTrue(switch.isChecked)
        switch.performClick()
        assertTrue(MmkvStore.getBool("MUSIC_CLOSED"))
        // Back must finish settings; main is then resumed and switched to home, and mute is
        // checked only after home has resumed.
        binding(settings).ivBack.performClick()
        assertTrue(settings.isFinishing)
        main.resume()
        main.get().selectTab(0)
        val home = main.get().supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        TestBackend.awaitMain { home.isResumed }
        assertTrue(home.vodPlayer!!.isMute)
    }

    @Test
    fun agreementAndPrivacyPagesOpen() {
        val settings = openSettings()
        binding(settings).settingsUserAgreement.performClick()
        val agreement = Robolectric.buildActivity(HtmlWebActivity::class.java, nextStarted(settings, HtmlWebActivity::class.java)).setup().get()
        assertEquals("用户协议", agreement.findViewById<TextView>(R.id.tv_title).text.toString())
        // The shadow WebView records the last loaded URL, and only each page's path is checked.
        assertTrue(shadowOf(agreement.findViewById<WebView>(R.id.web_view)).lastLoadedUrl.endsWith("/user"))
        binding(settings).settingsUserPrivacyPolicy.performClick()
        val privacy = Robolectric.buildActivity(HtmlWebActivity::class.java, nextStarted(settings, HtmlWebActivity::class.java)).setup().get()
        assertEquals("隐私协议", privacy.findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(shadowOf(privacy.findViewById<WebView>(R.id.web_view)).lastLoadedUrl.endsWith("/privacy"))
    }

    @Test
    fun customerServiceOpensTheFeedbackPageWithTheUser() {
        val settings = openSettings()
        binding(settings).settingsUserFeedback.performClick()
        val intent = nextStarted(settings, FeedbackActivity::class.java)
        // The intent carries the device id as openid, along with the user's nickname and avatar.
        assertEquals(DeviceConfigure.getDid(), intent.getStringExtra("openid"))
        assertEquals(user.wxName, intent.getStringExtra("nickname"))
        assertEquals(user.wxAvatar, intent.getStringExtra("avatar"))
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, intent).setup().get()
        // The page stays open until its close control is clicked.
        assertFalse(feedback.isFinishing)
        (feedback.binding as com.melnetec.qmssl.databinding.ActivityFeedbackBinding).feedbackClose.performClick()
        assertTrue(feedback.isFinishing)
    }

    /**
     * Waits until the newest dialog is showing and holds the logout subtitle, then casts it; the
     * cast throws if that dialog is not an AlertDialog.
     */
    private fun awaitLogoutDialog(): AlertDialog {
        TestBackend.awaitMain { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.tvLogoutSubTitle) != null } == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun logoutShowsTheInfoKeepDismissesAndLogOutReturnsToTheStart() {
        val settings = openSettings()
        binding(settings).settingsUserExit.performClick()
        val keep = awaitLogoutDialog()
        // The subtitle must name one or two days.
        val subtitle = keep.findViewById<TextView>(R.id.tvLogoutSubTitle)!!.text.toString()
        assertTrue(subtitle, Regex("[12]天").containsMatchIn(subtitle)) // a day or two if the run crosses midnight
        // tvAgree only dismisses: the user stays signed in and settings stays open.
        keep.findViewById<View>(R.id.tvAgree)!!.performClick()
        assertFalse(keep.isShowing)
        assertFalse(settings.isFinishing)

        binding(settings).settingsUserExit.performClick()
        // The logout dialog is opened again, and tvNotAgree signs out: settings finishes, the
        // token is stored as empty and the saved user is removed.
        awaitLogoutDialog().findViewById<View>(R.id.tvNotAgree)!!.performClick()
        assertTrue(settings.isFinishing)
        assertEquals("", MmkvStore.getString("USER_TOKEN"))
        assertNull(MmkvStore.mmkv!!.decodeParcelable("USER", UserEntity::class.java))
        val shadowSettings = shadowOf(settings)
        // The settings result is handed to main by hand, since the two activities were built
        // separately; main reacts by starting the splash screen and finishing.
        shadowOf(main.get()).receiveResult(Intent(main.get(), SettingsActivity::class.java), shadowSettings.resultCode, shadowSettings.resultIntent)
        nextStarted(main.get(), SplashActivity::class.java)
        assertTrue(main.get().isFinishing)
    }

    /**
     * Cancel and close each finish the page without halting; confirm halts the account, returns to
     * the splash screen and clears the saved user.
     */
    @Test
    fun accountHaltCancelAndCloseLeaveConfirmHaltsTheAccount() {
        val settings = openSettings()
        binding(settings).settingsUserHalt.performClick()
        val intent = nextStarted(settings, AccountHaltActivity::class.java)
        // Each call builds a new page from the same intent, so each button is tried on its own
        // instance.
        fun halt() = Robolectric.buildActivity(AccountHaltActivity::class.java, intent).setup().get()
        val cancelled = halt()
        (cancelled.binding as ActivityAccountHaltBinding).accountHaltCancel.performClick()
        assertTrue(cancelled.isFinishing)
        val closed = halt()
        (closed.binding as ActivityAccountHaltBinding).accountHaltClose.performClick()
        assertTrue(closed.isFinishing)

        // Saved before confirming and put back afterwards, so the server can be asked with the
        // halted account's token.
        val token = MmkvStore.getString("USER_TOKEN")
        val confirmed = halt()
        (confirmed.binding as ActivityAccountHaltBinding).accountHaltConfirm.performClick()
        TestBackend.awaitMain { confirmed.isFinishing }
        nextStarted(confirmed, SplashActivity::class.java)
        assertNull(MmkvStore.mmkv!!.decodeParcelable("USER", UserEntity::class.java))
        MmkvStore.put("USER_TOKEN", token)
        // The call must fail with ApiException code 401, meaning the halted token is refused; if
        // the call succeeded, old would be null and the cast would throw.
        val old = runCatching {
            ApiClient.Holder.instance.createApi().getQuitUserInfo().blockingFirst()
        }.exceptionOrNull()
        assertEquals("401", (old as ApiException).errorCode)
    }

    @Test
    fun mineScreenLinksOpenAgreementAndPrivacy() {
        // A bare AppCompatActivity hosts MineFragment, so the mine screen is tested without the
        // main screen.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val mine = MineFragment()
        // commitNow attaches the fragment at once, so its binding exists for the clicks below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        (mine.binding as FragmentMineBinding).mineUserAgreement.performClick()
        // Each link's intent carries the page address as the url extra, checked by its path.
        assertTrue(nextStarted(host, HtmlWebActivity::class.java).getStringExtra("url")!!.endsWith("/user"))
        (mine.binding as FragmentMineBinding).minePrivacyPolicy.performClick()
        assertTrue(nextStarted(host, HtmlWebActivity::class.java).getStringExtra("url")!!.endsWith("/privacy"))
    }
}
