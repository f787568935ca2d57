/*
 * Task page driven by TaskPresenter: every onResume fetches the list, and showReplyList caches it
 * in UserHolder, installs a fresh TaskAdapter and posts the claimable total. A click posts
 * RefreshTabEvent(0) or starts a reward video for the task. showReward writes the new balance into
 * the cached and stored user, posts BalanceChangedEvent and fetches again. The public fields and
 * companion helpers hold state and actions that objects handed this fragment, such as
 * RewardAdListener, can reach. onDestroy releases the timer, the handler and the sound player.
 */
package com.melnetec.qmssl.module.task.ui

import android.os.Handler
import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.event.BalanceChangedEvent
import app.event.RefreshTabEvent
import app.event.RewardEarnedEvent
import app.glide.UserHolder
import app.net.observer.GenericObserver
import app.question.presenter.NoopNetListener
import app.quiz.core.listener.TaskItemClickListener
import app.task.net.entity.TaskEntity
import app.task.net.entity.TaskResponseEntity
import app.task.net.entity.TaskRewardEntity
import app.task.presenter.TaskListListener
import app.task.presenter.TaskPresenter
import app.task.reward.RewardAdListener
import app.task.reward.RewardFlyTimer
import app.user.api.ApiClient
import app.util.AdSdkManager
import app.util.IoToMainTransformer
import app.util.MmkvStore
import app.util.SoundPlayer
import app.util.ThinkingAnalyticsHelper
import app.util.ToastUtil
import app.video.reply.view.ReplyView
import com.melnetec.asxld.R
import com.melnetec.qmssl.databinding.FragmentTaskBinding
import com.melnetec.qmssl.module.base.BaseFragment
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.task.adapter.TaskAdapter
import com.qb.adsdk.callback.AdRewarResponse
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * Tab 1: the day's tasks (N right answers → a reward). A claimable task is claimed after a reward
 * video; one that needs answers sends the user to the home tab.
 */
class TaskFragment : BaseFragment(), ReplyView {

    companion object {
        /** The reward popup's hidden state. */
        const val EMPTY_CODE = View.GONE

        @JvmStatic
        fun getTaskBinding(fragment: TaskFragment): FragmentTaskBinding = fragment.binding

        /** Records the reward video's eCPM at [stage] with the server. */
        @JvmStatic
        fun reportAdEcpm(fragment: TaskFragment, floorPrice: Int, adUnitId: String, stage: Int) {
            // Posts one record whose map holds floorPrice, adUnitId and stage, for example
            // {ecpm=350, adUnionId=u1, event=2}; nothing here reads the reply.
            val map = ArrayMap<String, Any>()
            map["ecpm"] = floorPrice
            map["adUnionId"] = adUnitId
            map["event"] = stage
            ApiClient.Holder.instance.createApi().postFinanceRecord(map)
                .compose(IoToMainTransformer.INSTANCE)
                .subscribe(GenericObserver(NoopNetListener()))
        }

        @JvmStatic
        fun showToast(fragment: TaskFragment, text: String) {
            // Callbacks that arrive after the fragment has left its activity show no toast.
            if (fragment.isAdded) ToastUtil.showToast(text)
        }

        /** Tracks a reward video event of the task tab. */
        @JvmStatic
        fun trackAdEvent(fragment: TaskFragment, event: String, message: String, order: Int, response: AdRewarResponse) {
            // Sends the event with the ad unit id, the eCPM, the claim order and the message as
            // properties.
            val params = HashMap<String, Any>()
            params["ad_unit_id"] = response.adUnitId
            params["ecpm"] = response.adFloorPrice
            params["order"] = order
            params["message"] = message
            ThinkingAnalyticsHelper.trackEvent(event, params)
        }
    }

    var handler: Handler? = null
    var adUnitId = ""
    var adCodeId = ""
    var adRequesting = false
    /** The task whose reward is being claimed. */
    var rewardTask: TaskEntity? = null
    var rewardFlyTimer: RewardFlyTimer? = null
    private var soundPlayer: SoundPlayer? = null
    /**
     * Shared counter object: RewardAdListener receives this same IntRef, so any change made
     * through it is seen here. initView loads it from the stored TASK_AD_ORDER, or 0.
     */
    private val adOrder = Ref.IntRef()

    override fun createPresenter(): BasePresenter<*> = TaskPresenter()

    override fun getViewBinding(): ViewBinding = FragmentTaskBinding.inflate(layoutInflater)

    /**
     * Only valid once onCreateView has run. Before that the base binding is null, and the cast to
     * the non-null type throws.
     */
    override fun getBinding(): FragmentTaskBinding = super.getBinding() as FragmentTaskBinding

    override fun initView(view: View?) {
        adOrder.element = MmkvStore.mmkv?.decodeInt("TASK_AD_ORDER", 0) ?: 0
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
    }

    /**
     * Empty because the list is fetched in onResume instead, so it is refreshed each time the
     * fragment resumes.
     */
    override fun loadData() {}

    override fun onResume() {
        super.onResume()
        fetchTasks()
    }

    fun fetchTasks() {
        val presenter = mPresenter as TaskPresenter
        presenter.model.fetchReplyList(TaskListListener(presenter))
    }

    /**
     * A null reply keeps the current list. For example, tasks with status 1, 0, 1 and rewards 30,
     * 50, 20 post a RewardEarnedEvent of 50.
     */
    override fun showReplyList(data: TaskResponseEntity?) {
        data ?: return
        UserHolder.taskList = data.replyList
        binding.recyclerView.adapter = taskAdapterFor(data)
        // Rewards waiting to be claimed show as the task tab's badge.
        EventBus.getDefault().post(RewardEarnedEvent(data.replyList.filter { it.status == 1 }.sumOf { it.reward }))
    }

    /** The adapter shows today's right answers against every task, so a new list gets a new one. */
    private fun taskAdapterFor(data: TaskResponseEntity) =
        TaskAdapter(R.layout.adapter_task, data.todayRightNumber, data.replyList).apply {
            setItemClickListener(object : TaskItemClickListener {
                // position indexes the same replyList the adapter was built from, so items and
                // tasks line up.
                override fun onItemClick(view: View, position: Int) = onTaskClick(data.replyList[position])
            })
        }

    private fun onTaskClick(task: TaskEntity) {
        // Any status other than 0 or 1 does nothing.
        when (task.status) {
            0 -> EventBus.getDefault().post(RefreshTabEvent(0))
            1 -> claimAfterRewardVideo(task)
        }
    }

    private fun claimAfterRewardVideo(task: TaskEntity) {
        // Without an attached activity the click is ignored.
        val activity = mActivity ?: return
        rewardTask = task
        adRequesting = false
        val adHolder = Ref.ObjectRef<AdRewarResponse?>()
        // Each claim gets one listener plus a fresh holder and flag, and these serve both the
        // cached-ad path and the load path below.
        val listener = RewardAdListener(adHolder, this, task.id, adOrder, Ref.BooleanRef())
        val response = AdSdkManager.showRewardAd(activity, "task_001", listener)
        // A preloaded ad's load was recorded when it loaded (TaskAdCallback): only the holder and ids are filled.
        adHolder.element = response as AdRewarResponse?
        if (response != null && !response.isExpired) {
            adUnitId = response.adUnitId
            adCodeId = response.adParam.codeId
        } else {
            // A missing or expired cached ad falls back to a load with the same listener. This
            // method then leaves adUnitId and adCodeId as they were.
            AdSdkManager.loadRewardAd(activity, "rv201", "task_001", listener)
        }
    }

    override fun showReward(data: TaskRewardEntity?) {
        // A null reply changes nothing. Without a signed-in user, only the event and the refetch
        // happen.
        data ?: return
        val user = UserHolder.user
        if (user != null) {
            user.balance = data.balance
            user.nextWithdrawAmount = data.nextWithdrawAmount
            // Stored under the same USER key that the account halt screen removes.
            MmkvStore.mmkv?.encode("USER", user)
        }
        EventBus.getDefault().post(BalanceChangedEvent())
        // Refetching redraws the list and posts a fresh badge total.
        fetchTasks()
    }

    override fun onLoadFinished() {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showError() {}

    /** Plays sound [soundId]: 1 reward, 3 reward video; any other id plays nothing. */
    fun playSound(soundId: Int) {
        // Other ids return before the current player is touched.
        val res = when (soundId) {
            1 -> R.raw.reward
            3 -> R.raw.answer_video
            else -> return
        }
        // The previous player is released first, so only one sound plays and its media resources
        // are freed.
        soundPlayer?.mediaPlayer?.release()
        soundPlayer = SoundPlayer().load(res).also { it.play() }
    }

    override fun onDestroy() {
        rewardFlyTimer?.release()
        // Drops every queued message and callback so none runs after the fragment is destroyed.
        handler?.removeCallbacksAndMessages(null)
        soundPlayer?.mediaPlayer?.release()
        super.onDestroy()
    }
}
