/*
 * Declares the backend endpoints as Retrofit methods, each resolved against ApiClient's base URL
 * and delivered as an RxJava Observable. Every response type is a RepoEntity envelope that the
 * response converter checks first: a code other than "1" reaches the subscriber as an ApiException
 * error rather than a value. Map bodies are written by the shared Gson as JSON objects, keeping
 * null entries because serializeNulls is set.
 */
package app.user.api

import androidx.collection.ArrayMap
import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import app.lottery.entity.ConfigEntity
import app.lottery.entity.DailyWithdrawLotteryEntity
import app.lottery.entity.DoubleRewardEntity
import app.lottery.entity.LoginQuitInfoEntity
import app.lottery.entity.LotteryStatusEntity
import app.lottery.entity.PageEntity
import app.lottery.entity.VideoEntity
import app.task.net.entity.TaskResponseEntity
import app.task.net.entity.TaskRewardEntity
import app.withdraw.entity.WithdrawPageEntity
import app.withdraw.entity.WithdrawRecordEntity
import app.withdraw.entity.WithdrawResultEntity
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    /**
     * Paths have no leading slash, so they append to the base URL's path, e.g. a base ending in
     * /api/ gives /api/login/config.
     */
    @GET("login/config")
    fun config(): Observable<RepoEntity<ConfigEntity>>

    @POST("login/login")
    fun login(@Body json: HashMap<String, Any>): Observable<RepoEntity<UserEntity>>

    @POST("login/bindWx")
    fun bindWechat(@Body json: HashMap<String, Any>): Observable<RepoEntity<UserEntity>>

    @GET("login/userInfo")
    fun getUserInfo(): Observable<RepoEntity<UserEntity>>

    @POST("login/halt")
    fun haltLogin(): Observable<RepoEntity<Any>>

    @GET("login/quit/userInfo")
    fun getQuitUserInfo(): Observable<RepoEntity<LoginQuitInfoEntity>>

    @GET("withdraw/list")
    fun getWithdrawList(): Observable<RepoEntity<WithdrawPageEntity>>

    @POST("withdraw/withdraw")
    fun submitWithdraw(@Body data: HashMap<String, Any>): Observable<RepoEntity<WithdrawResultEntity>>

    /**
     * Both values become query parameters, e.g. page=2 and size=20 request
     * withdraw/record?page=2&size=20.
     */
    @GET("withdraw/record")
    fun getWithdrawRecord(
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Observable<RepoEntity<PageEntity<WithdrawRecordEntity>>>

    /**
     * The Kotlin parameter size is sent under the query key pageSize.
     */
    @GET(value = "video/list")
    fun getVideoList(@Query("pageSize") size: Int): Observable<RepoEntity<PageEntity<VideoEntity>>>

    /**
     * ArrayMap bodies serialize like the HashMap ones, as a JSON object of their entries.
     */
    @POST(value = "video/reply")
    fun postVideoReply(@Body data: ArrayMap<String, Any>): Observable<RepoEntity<LotteryStatusEntity>>

    @POST(value = "video/reply/multiple")
    fun postMultipleReplies(@Body data: ArrayMap<String, Any>): Observable<RepoEntity<DoubleRewardEntity>>

    @GET(value = "daily/reply/list")
    fun getDailyReplyList(): Observable<RepoEntity<TaskResponseEntity>>

    @POST(value = "finance/record")
    fun postFinanceRecord(@Body data: ArrayMap<String, Any>): Observable<RepoEntity<Any>>

    @POST(value = "finance/reward")
    fun getFinanceReward(@Body data: ArrayMap<String, Any>): Observable<RepoEntity<TaskRewardEntity>>

    @GET("daily/withdraw/list")
    fun getDailyWithdrawList(): Observable<RepoEntity<LargeWithdrawPageEntity<LargeWithdrawEntity>>>

    @GET("daily/withdraw/lottery")
    fun getDailyLotteryList(): Observable<RepoEntity<ArrayList<DailyWithdrawLotteryEntity>>>
}
