package com.melnetec.qmssl.module.home

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.FragmentHomeBinding
import com.melnetec.qmssl.module.home.ui.HomeFragment
import com.melnetec.qmssl.module.home.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestBackend

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun openHome(): HomeFragment {
        TestBackend.signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        TestBackend.awaitMain { (home.videoAdapter?.itemCount ?: 0) > 0 }
        return home
    }

    @Test
    fun feedLoadsAndPlays() {
        val home = openHome()
        assertEquals(20, home.videoAdapter!!.itemCount)
        TestBackend.awaitMain { home.vodPlayer!!.isPlaying }
        assertEquals(0, home.currentPosition)
    }
}
