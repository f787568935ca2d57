/*
 * Display callbacks for the lottery screen. The nullable parameters let callers pass missing data,
 * so implementations must handle null.
 */
package app.lottery.view

import app.lottery.entity.DoubleRewardEntity
import app.lottery.entity.LotteryStatusEntity
import app.lottery.entity.PageEntity
import app.lottery.entity.VideoEntity
import app.lottery.entity.LargeWithdrawEntity
import app.lottery.entity.LargeWithdrawPageEntity
import com.melnetec.qmssl.module.base.BaseView

interface LotteryView : BaseView {
    fun showRecords(data: PageEntity<VideoEntity>?)
    fun showLotteryList(data: LargeWithdrawPageEntity<LargeWithdrawEntity>?)
    fun showWithdrawDialog(entity: DoubleRewardEntity?)
    fun showResult(status: LotteryStatusEntity?)
    /**
     * Takes no data, unlike the other callbacks.
     */
    fun showEmpty()
}
