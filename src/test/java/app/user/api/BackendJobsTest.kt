/*
 * Sends each backend call through the same observers, listeners and presenters the screens use,
 * with one Screen object implementing every view interface and logging each show call by name in
 * arrival order. A test subscribes a request so it runs on the io scheduler and delivers on the
 * main thread, then blocks on Screen.next until the named entry arrives. next consumes that entry
 * and everything logged before it, so each wait only sees events newer than the last one taken.
 * The login, answer and withdraw helpers chain these steps for the common cases. Both presenters
 * share one Screen, so order matters: a test must take the events its own calls produce before the
 * next wait.
 */
package app.user.api

import androidx.collection.ArrayMap
import app.lottery.entity.ConfigEntity
import app.lottery.entity.DoubleRewardEntity
import app.lottery.entity.LoginQuitInfoEntity
import app.lottery.entity.LotteryStatusEntity
import app.lottery.entity.PageEntity
import app.lottery.entity.VideoEntity
import app.lottery.entity.DailyWithdrawLotteryEntity
import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import app.lottery.view.LotteryView
import app.lottery.view.ProfileView
import app.net.observer.AnyObserver
import app.net.observer.ConfigObserver
import app.net.observer.CodeLoginMapper
import app.net.observer.QuitInfoObserver
import app.net.observer.DoubleRewardObserver
import app.net.observer.LotteryStatusObserver
import app.net.observer.PagedObserver
import app.net.observer.ProfileObserver
import app.net.observer.LargeWithdrawPageObserver
import app.question.presenter.DailyWithdrawListNetListener
import app.question.presenter.DoubleRewardNetListener
import app.question.presenter.VideoReplyNetListener
import app.question.presenter.ListPresenter
import app.question.presenter.AppConfigNetListener
import app.question.presenter.ProfilePresenter
import app.question.presenter.VideoListNetListener
import app.question.presenter.UserNetListener
import app.task.net.RewardObserver
import app.task.net.entity.TaskResponseEntity
import app.task.net.entity.TaskRewardEntity
import app.task.presenter.RewardListener
import app.task.presenter.TaskListListener
import app.task.presenter.TaskPresenter
import app.ui.detail.presenter.ContentPresenter
import app.ui.detail.presenter.DetailListener
import app.ui.detail.presenter.DetailPresenter
import app.ui.detail.presenter.LoadingListener
import app.ui.result.ItemView
import app.ui.result.ResultView
import app.ui.view.DetailView
import app.ui.view.ItemListView
import app.util.IoToMainTransformer
import app.util.MmkvStore
import app.video.reply.view.ReplyView
import app.withdraw.entity.WithdrawPageEntity
import app.withdraw.entity.WithdrawRecordEntity
import app.withdraw.entity.WithdrawResultEntity
import app.withdraw.observer.ListObserver
import cash.withdraw.presenter.HistoryListener
import cash.withdraw.presenter.HistoryPresenter
import cash.withdraw.presenter.WithdrawListener
import cash.withdraw.presenter.WithdrawPresenter
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.TestBackend

/**
 * The backend jobs through the presenters, observers and listeners that the screens use, against
 * the stand-in server. A recording view stands for the screen.
 */
@RunWith(RobolectricTestRunner::class)
class BackendJobsTest {

    /** Records what the presenters show, by name. */
    class Screen : ProfileView, LotteryView, DetailView, ItemListView, ReplyView, ItemView, ResultView {
        /**
         * Filled from main-thread callbacks and consumed from the front by next; withdraw clears
         * it on its error path.
         */
        val shown = mutableListOf<Pair<String, Any?>>()
        private fun put(name: String, value: Any?) { shown += name to value }
        override fun showLoading() = put("loading", null)
        override fun hideLoading() = put("hide", null)
        override fun showError() = put("error", null)
        override fun showConfig(config: ConfigEntity) = put("config", config)
        override fun showUserInfo(user: UserEntity?) = put("userInfo", user)
        override fun showUserBalance(entity: UserEntity) = put("userBalance", entity)
        override fun showRecords(data: PageEntity<VideoEntity>?) = put("videos", data)
        override fun showLotteryList(data: LargeWithdrawPageEntity<LargeWithdrawEntity>?) = put("largeList", data)
        override fun showWithdrawDialog(entity: DoubleRewardEntity?) = put("double", entity)
        override fun showResult(status: LotteryStatusEntity?) = put("answer", status)
        override fun showEmpty() = put("empty", null)
        override fun showDetail(page: WithdrawResultEntity?) = put("withdraw", page)
        override fun showBanner(page: WithdrawPageEntity?) = put("withdrawPage", page)
        override fun showMessage(text: String) = put("message", text)
        override fun showItems(videos: ArrayList<WithdrawRecordEntity>?) = put("records", videos)
        override fun onLoadFinished() = put("loadFinished", null)
        override fun showReplyList(data: TaskResponseEntity?) = put("tasks", data)
        override fun showReward(data: TaskRewardEntity?) = put("taskReward", data)
        override fun showItem(info: LoginQuitInfoEntity) = put("quitInfo", info)
        override fun showResult() = put("halted", null)

        /** Waits for the next [name] shown after those already taken, and returns its value. */
        @Suppress("UNCHECKED_CAST")
        fun <T> next(name: String): T {
            // Polls the main looper through TestBackend.awaitMain until any entry with this name
            // exists; earlier entries with other names do not stop the wait.
            TestBackend.awaitMain { shown.any { it.first == name } }
            // The first match is taken, so if two entries share a name, the older one is returned
            // first.
            val i = shown.indexOfFirst { it.first == name }
            val value = shown[i].second
            // Drops the match and everything before it. Example: with [loading, hide, userInfo,
            // config], next("userInfo") gives i = 2, removes three entries and leaves [config]. An
            // "error" logged before the match is discarded silently.
            repeat(i + 1) { shown.removeAt(0) }
            // Unchecked cast: a wrong T only fails where the caller uses the value, with a
            // ClassCastException.
            return value as T
        }
    }

    private val screen = Screen()
    /**
     * A getter, so createApi runs again on each use of api.
     */
    private val api get() = ApiClient.Holder.instance.createApi()
    /**
     * Both presenters are attached to the same Screen when the test instance is built, so their
     * callbacks share one log.
     */
    private val profile = ProfilePresenter().apply { onAttach(screen) }
    private val list = ListPresenter().apply { onAttach(screen) }

    @Before
    fun start() {
        TestBackend.server
    }

    /** Device login, then WeChat code login with the device token, as the splash's login does. */
    private fun login(device: String, code: String = "wx-$device"): UserEntity {
        // Device login first; CodeLoginMapper then flatMaps its result into the code login, which
        // carries the device token. The default code "wx-" plus the device id gives each device
        // its own code. The user reaches the screen through ProfileObserver, then UserNetListener,
        // then the profile presenter.
        api.login(hashMapOf("deviceId" to device, "umengId" to device))
            .flatMap(CodeLoginMapper(code))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProfileObserver(UserNetListener(profile)))
        // This is the user shown after the code login. The config test checks that its token
        // matches the one stored in MMKV.
        return screen.next("userInfo")
    }

    /** Loads a page of videos and answers [count] of them right; returns the last answer. */
    private fun answer(count: Int): LotteryStatusEntity {
        // Requests a page of 20, so count must be between 1 and the page size. take(count) answers
        // fewer videos if the page is shorter, and a count of 0 leaves last unset, so reading it
        // throws.
        api.getVideoList(20).compose(IoToMainTransformer.INSTANCE).subscribe(PagedObserver(VideoListNetListener(list)))
        val videos = screen.next<PageEntity<VideoEntity>>("videos").list
        lateinit var last: LotteryStatusEntity
        videos.take(count).forEach {
            // The video id is sent as an Int under "id", the same form the reply endpoint gets
            // everywhere in these tests.
            api.postVideoReply(ArrayMap<String, Any>().apply { put("id", it.id.toInt()) })
                .compose(IoToMainTransformer.INSTANCE).subscribe(LotteryStatusObserver(VideoReplyNetListener(list)))
            // Each reply waits for its own answer before the next post, so answers arrive in order
            // and last holds the final balance and draw count.
            last = screen.next("answer")
        }
        return last
    }

    /**
     * type selects the kind of withdrawal, as the tests use it: 1 is a cash amount by page id, 2
     * is the luck draw with id 0, 3 is a daily large tier by tier id. A fresh presenter is
     * attached to the shared screen each time.
     */
    private fun withdraw(id: Int, type: Int): WithdrawResultEntity? {
        val presenter = WithdrawPresenter().apply { onAttach(screen) }
        presenter.api.submitWithdraw(id, type, WithdrawListener(presenter))
        // A refusal can arrive either as a "withdraw" entry with a non-200 status or as an
        // "error", so the wait ends on whichever comes first.
        TestBackend.awaitMain { screen.shown.any { it.first == "withdraw" || it.first == "error" } }
        // On the error path the whole log is cleared and null is returned, so older entries are
        // lost too.
        return if (screen.shown.any { it.first == "withdraw" }) screen.next("withdraw") else null.also { screen.shown.clear() }
    }

    @Test
    fun configDeviceAndCodeLoginAndProfile() {
        // Config needs no login; it reaches the screen through AppConfigNetListener and the
        // profile presenter.
        api.config().compose(IoToMainTransformer.INSTANCE).subscribe(ConfigObserver(AppConfigNetListener(profile)))
        val config = screen.next<ConfigEntity>("config")
        assertEquals(8, config.lotteryList.size)
        assertNotEquals(0, config.showRewardVideoInterval)

        val user = login("device-a", "wx-code-1")
        // The code login leaves the returned token in MMKV under USER_TOKEN, which later calls
        // send.
        assertEquals(MmkvStore.getString("USER_TOKEN"), user.token)
        assertTrue(user.wxName!!.isNotEmpty())
        assertEquals(0, user.balance)

        // loadProfile shows the balance through showUserBalance, for the same user the login
        // returned.
        profile.loadProfile()
        assertEquals(user.token, screen.next<UserEntity>("userBalance").token)
    }

    @Test
    fun answerDoubleAndAdEcpm() {
        login("device-b")
        api.getVideoList(20).compose(IoToMainTransformer.INSTANCE).subscribe(PagedObserver(VideoListNetListener(list)))
        val video = screen.next<PageEntity<VideoEntity>>("videos").list.first()
        api.postVideoReply(ArrayMap<String, Any>().apply { put("id", video.id.toInt()) })
            .compose(IoToMainTransformer.INSTANCE).subscribe(LotteryStatusObserver(VideoReplyNetListener(list)))
        val answer = screen.next<LotteryStatusEntity>("answer")
        // A new user's balance starts at 0, so after the first right answer the balance equals
        // that answer's reward.
        assertTrue(answer.multiple)
        assertEquals(answer.reward, answer.balance)

        // Each call builds a new request with the same answer time and video id, so the second
        // call asks again for the same reward.
        val double = {
            api.postMultipleReplies(ArrayMap<String, Any>().apply { put("time", answer.time); put("id", video.id.toInt()) })
                .compose(IoToMainTransformer.INSTANCE).subscribe(DoubleRewardObserver(DoubleRewardNetListener(list)))
        }
        double()
        // Doubling adds the reward once more. Example: reward 100 and balance 100 give a new
        // balance of 200.
        assertEquals(answer.balance + answer.reward!!, screen.next<DoubleRewardEntity>("double").balance)
        double()
        screen.next<Any?>("error") // a reward doubles once

        // Collects each answer of the ad revenue record as it arrives.
        val counts = mutableListOf<Any>()
        val recorder = object : BaseNetListener<Any> {
            override fun onSuccess(data: Any) { counts += data }
            override fun onError() {}
            override fun onComplete() {}
            override fun onFailure(message: String?) {}
        }
        repeat(2) {
            api.postFinanceRecord(ArrayMap<String, Any>().apply { put("ecpm", 1200); put("adUnionId", "rv201"); put("event", 1) })
                .compose(IoToMainTransformer.INSTANCE).subscribe(AnyObserver(recorder))
            // Each post waits for its own answer before the next one, so counts lists them in call
            // order. The server answers with the running number of records for the user, which
            // compares as a double.
            TestBackend.awaitMain { counts.size == it + 1 }
        }
        assertEquals(listOf(1.0, 2.0), counts)
    }

    @Test
    fun dailyTasksAreListedAndClaimedOnce() {
        login("device-c")
        val tasks = TaskPresenter().apply { onAttach(screen) }
        tasks.model.fetchReplyList(TaskListListener(tasks))
        // Before any answer, a new user has every daily task at status 0. After five answers at
        // least one task reaches status 1, which can be claimed, and a claimed task reads 2.
        assertTrue(screen.next<TaskResponseEntity>("tasks").replyList.all { it.status == 0 })

        answer(5)
        tasks.model.fetchReplyList(TaskListListener(tasks))
        val claimable = screen.next<TaskResponseEntity>("tasks").replyList.first { it.status == 1 }

        // Builds a new claim request on each call with the same task id, so the second call claims
        // the same task again and is refused.
        val claim = { api.getFinanceReward(ArrayMap<String, Any>().apply { put("id", claimable.id); put("type", 1); put("adUnionId", "rv201") }) }
        claim().compose(IoToMainTransformer.INSTANCE).subscribe(RewardObserver(RewardListener(tasks)))
        assertEquals(claimable.reward, screen.next<TaskRewardEntity>("taskReward").reward)
        claim().compose(IoToMainTransformer.INSTANCE).subscribe(RewardObserver(RewardListener(tasks)))
        screen.next<Any?>("error")

        tasks.model.fetchReplyList(TaskListListener(tasks))
        assertEquals(2, screen.next<TaskResponseEntity>("tasks").replyList.first { it.id == claimable.id }.status)
    }

    @Test
    fun withdrawPageCashWithdrawAndRecords() {
        login("device-d")
        val cash = WithdrawPresenter().apply { onAttach(screen) }
        cash.fetchWithdrawPage()
        // The withdraw page lists the amounts; the first one is used both before and after
        // earning.
        val page = screen.next<WithdrawPageEntity>("withdrawPage")
        val first = page.list.first()

        // With a balance of 0 the server refuses. The refusal still arrives as a withdraw result,
        // with a non-200 status and a reason in statusDesc.
        val refused = withdraw(first.id, 1)!!
        assertNotEquals(200, refused.status)
        assertTrue(refused.statusDesc.isNotEmpty())

        val balance = answer(5).balance
        val done = withdraw(first.id, 1)!!
        assertEquals(200, done.status)
        // A successful withdrawal takes the amount off the balance on the server.
        assertEquals(balance - first.amount, done.balance)

        val history = HistoryPresenter().apply { onAttach(screen) }
        history.api.fetchWithdrawRecords(1, 20, HistoryListener(history))
        val records = screen.next<ArrayList<WithdrawRecordEntity>>("records")
        assertEquals(1, records.size)
        // A record's money is the amount divided by 1000. Example: an amount of 300 shows as 0.3.
        assertEquals(first.amount / 1000f, records[0].money, 0.001f)
    }

    @Test
    fun luckDrawAndDailyLargeLottery() {
        login("device-e")
        // With no draw earned yet, the luck draw goes down the error path, so the helper returns
        // null.
        assertEquals(null, withdraw(0, 2)) // no draw yet: refused

        // Ten right answers earn one draw. After the draw, 0 draws remain, and the draw either has
        // status 300 or raises the balance.
        val status = answer(10)
        assertEquals(1, status.remainLotteryNumber)
        val draw = withdraw(0, 2)!!
        assertEquals(0, draw.lotteryNumber)
        assertTrue(draw.status == 300 || draw.balance > status.balance)

        api.getDailyWithdrawList().compose(IoToMainTransformer.INSTANCE).subscribe(LargeWithdrawPageObserver(DailyWithdrawListNetListener(list)))
        val tiers = screen.next<LargeWithdrawPageEntity<LargeWithdrawEntity>>("largeList")
        // Takes the first daily tier whose status is 1. The large withdrawal below uses its id
        // with type 3.
        val open = tiers.withdrawList.first { it.status == 1 }

        val prizes = mutableListOf<DailyWithdrawLotteryEntity>()
        api.getDailyLotteryList().compose(IoToMainTransformer.INSTANCE).subscribe(ListObserver(object : BaseNetListener<ArrayList<DailyWithdrawLotteryEntity>> {
            override fun onSuccess(data: ArrayList<DailyWithdrawLotteryEntity>) { prizes += data }
            override fun onError() {}
            override fun onComplete() {}
            override fun onFailure(message: String?) {}
        }))
        TestBackend.awaitMain { prizes.isNotEmpty() }
        assertEquals(8, prizes.size)

        val large = withdraw(open.id, 3)!!
        // Unless its status is 300, the large withdrawal's id is one of the eight prizes that
        // getDailyLotteryList listed.
        assertTrue(large.status == 300 || prizes.any { it.id == large.id })
    }

    @Test
    fun logoutInfoThenAccountHalt() {
        login("device-f")
        answer(2)
        val detail = DetailPresenter().apply { onAttach(screen) }
        api.getQuitUserInfo().compose(IoToMainTransformer.INSTANCE).subscribe(QuitInfoObserver(DetailListener(detail)))
        val info = screen.next<LoginQuitInfoEntity>("quitInfo")
        // Login day 1 for an account created today. Two answers make amount positive and no more
        // than totalAmount.
        assertEquals(1, info.loginDay)
        assertTrue(info.amount > 0f && info.totalAmount >= info.amount)

        val content = ContentPresenter().apply { onAttach(screen) }
        // haltLogin reaches the screen as the "halted" entry, through AnyObserver, LoadingListener
        // and ContentPresenter.
        api.haltLogin().compose(IoToMainTransformer.INSTANCE).subscribe(AnyObserver(LoadingListener(content)))
        screen.next<Any?>("halted")
        profile.loadProfile()
        screen.next<Any?>("error") // the halted account's token is refused
    }
}
