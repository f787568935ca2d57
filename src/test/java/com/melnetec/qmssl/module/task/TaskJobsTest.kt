package com.melnetec.qmssl.module.task

import ad.core.AdTestSdk
import android.view.View
import android.widget.TextView
import androidx.collection.ArrayMap
import app.ad.AdRewardCallback
import app.glide.UserHolder
import app.util.AdSdkManager
import app.user.api.ApiClient
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.ActivityMainBinding
import com.melnetec.qmssl.module.home.ui.MainActivity
import com.melnetec.qmssl.module.task.ui.TaskFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.TestBackend

/** The task tab's jobs from the main screen, against the stand-in server and the ad stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TaskJobsTest {
    private val api by lazy { ApiClient.Holder.instance.createApi() }

    /** Answers [count] videos right with the real API; gives the balance after them. */
    private fun answerRight(count: Int): Int =
        api.getVideoList(20).blockingFirst().data.list.take(count).map {
            api.postVideoReply(ArrayMap<String, Any>().apply { put("id", it.id.toInt()) }).blockingFirst().data.balance
        }.last()

    private var probes = 0

    /** The number of ad records the app has had the server keep for this user (each probe adds one). */
    private fun adRecords(): Int =
        (api.postFinanceRecord(ArrayMap<String, Any>().apply { put("event", 0) }).blockingFirst().data as Number).toInt() - ++probes

    private fun openTaskTab(): Pair<MainActivity, TaskFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.selectTab(1)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<TaskFragment>().single()
        // three rows fit on the screen
        TestBackend.awaitMain { fragment.binding.recyclerView.findViewHolderForAdapterPosition(2) != null }
        return main to fragment
    }

    private fun row(fragment: TaskFragment, position: Int): View =
        fragment.binding.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView

    /** What a row offers: "answer" (more answers needed), "claim" or "done". */
    private fun state(row: View): String = when {
        row.findViewById<View>(R.id.task_complete_iv).visibility == View.VISIBLE -> "done"
        row.findViewById<View>(R.id.task_action_lottie).visibility == View.VISIBLE -> "claim"
        row.findViewById<View>(R.id.task_action_tv).visibility == View.VISIBLE -> "answer"
        else -> "none"
    }

    @Test
    fun listsTheDaysTasksWithTheirState() {
        TestBackend.signIn()
        answerRight(5)
        api.getFinanceReward(ArrayMap<String, Any>().apply { put("id", 1); put("type", 1) }).blockingFirst()
        answerRight(5)
        val (main, fragment) = openTaskTab()
        assertEquals(listOf("done", "claim", "answer"), (0..2).map { state(row(fragment, it)) })
        assertEquals("10", row(fragment, 1).findViewById<TextView>(R.id.task_already_right_num_tv).text.toString())
        assertEquals("/20", row(fragment, 2).findViewById<TextView>(R.id.task_need_right_num_tv).text.toString())
        // the claimable reward shows as the task tab's badge
        assertEquals(View.VISIBLE, (main.binding as ActivityMainBinding).mainTaskTabReceiveTv.visibility)
    }

    @Test
    fun claimAfterRewardVideoShowsTheRewardAndUpdates() {
        TestBackend.signIn()
        val balance = answerRight(5)
        AdTestSdk.start()
        val (main, fragment) = openTaskTab()
        // a reward video preloaded by another screen of this sandbox goes first: the claim loads its own
        while (AdSdkManager.getPendingRewardCount() > 0) AdSdkManager.showRewardAd(main, "", object : AdRewardCallback() {})
        row(fragment, 0).findViewById<View>(R.id.task_action_lottie).performClick()
        // the reward video plays to its end; the reward popup and the flying red packets show (the
        // looper clock runs on with the animations, so the popup may already be hidden again)
        TestBackend.awaitMain { fragment.binding.bannerContainer.childCount == 10 }
        assertEquals(View.VISIBLE, fragment.binding.answerRightSnackBar.snackLayout.visibility)
        assertEquals("+0.2元", fragment.binding.emptyLayout.findViewById<TextView>(R.id.snack_answer_right_money_tv).text.toString())
        TestBackend.awaitMain { UserHolder.user!!.balance == balance + 200 && state(row(fragment, 0)) == "done" }
        TestBackend.awaitMain { fragment.binding.bannerContainer.childCount == 0 && fragment.binding.emptyLayout.visibility == View.GONE }
        assertEquals(View.GONE, (main.binding as ActivityMainBinding).mainTaskTabReceiveTv.visibility)
        // load, show and reward of the video, and the next video preloaded, are recorded
        TestBackend.awaitMain { adRecords() >= 4 }
    }

    @Test
    fun taskThatNeedsAnswersSendsToTheHomeTab() {
        TestBackend.signIn()
        val (main, fragment) = openTaskTab()
        row(fragment, 0).findViewById<View>(R.id.task_action_tv).performClick()
        TestBackend.awaitMain { (main.binding as ActivityMainBinding).mainVp.currentItem == 0 }
    }
}
