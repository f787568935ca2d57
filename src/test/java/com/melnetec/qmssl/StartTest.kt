package com.melnetec.qmssl

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import app.glide.UserHolder
import app.util.MmkvStore
import com.melnetec.asxld.R
import com.melnetec.qmssl.module.home.ui.MainActivity
import com.melnetec.qmssl.module.home.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.TestBackend

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        TestBackend.server
    }

    @Test
    fun firstLaunchAgreeLoginAndEnterMain() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.tvAgree)!!.performClick()
        TestBackend.awaitMain { MmkvStore.getBool("AGREE_PRIVATE_FLAG") }
        // the permission answer comes back to the activity, which fetches the config
        splash.get().onRequestPermissionsResult(100, arrayOf(Manifest.permission.READ_PHONE_STATE), intArrayOf(0))
        TestBackend.awaitMain { UserHolder.config != null }
        val binding = splash.get().binding
        TestBackend.awaitMain { binding.loginLayout.visibility == android.view.View.VISIBLE }
        binding.wechatLogin.isChecked = true
        binding.tvAgree.performClick()
        TestBackend.awaitMain { UserHolder.user?.token != null }
        TestBackend.awaitMain { shadowOf(app).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun mainScreenOpensItsThreePages() {
        TestBackend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = (main.binding as com.melnetec.qmssl.databinding.ActivityMainBinding).mainVp
        assertEquals(3, pager.adapter!!.count)
        main.selectTab(2)
        TestBackend.awaitMain { main.supportFragmentManager.fragments.count { it is com.melnetec.qmssl.module.base.BaseFragment } == 3 }
        assertEquals(2, pager.currentItem)
    }
}
