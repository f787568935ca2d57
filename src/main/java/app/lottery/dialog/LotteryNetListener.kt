/*
 * Handles the server reply to a draw started at startTime. A status other than 300 is a prize: its
 * id is looked up in the grid and turned into a stop count for the dialog's Handler. Status 300
 * leads to showFailureDialog, but no sooner than 3 s after the start. Errors, failures and a prize
 * missing from the grid all dismiss the dialog.
 */
package app.lottery.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.lottery.entity.LotteryEntity
import app.withdraw.entity.WithdrawResultEntity
import com.melnetec.qmssl.module.base.BaseNetListener

class LotteryNetListener(
    private val startTime: Long,
    private val dialog: LotteryDialog,
    private val context: Context
) : BaseNetListener<Any?> {

    override fun onSuccess(result: Any?) {
        // A null result returns without doing anything.
        val entity = result as WithdrawResultEntity? ?: return
        if (entity.status != 300) {
                dialog.lotteryResult = entity
                dialog.handler.removeCallbacksAndMessages(null)

                // 根据目标ID找到实际索引
                dialog.currentIndex %= 8 // 确保当前索引在有效范围内
                var targetPlaceHolderIndex =
                    dialog.adapter.data.indexOfFirst { (it as LotteryEntity).id == dialog.lotteryResult?.id }
                Log.i("LotteryLog", "stopLottery==> $targetPlaceHolderIndex ${dialog.adapter.data}")
                // 如果找不到目标，关闭弹窗
                if (targetPlaceHolderIndex < 0) {
                    dialog.dismiss()
                    return
                }
                // Maps the grid position to a count in 12..19 whose remainder mod 8 is its
                // clockwise ring cell; for example, grid 5 gives 19 (ring 3) and grid 8 gives 12
                // (ring 4).
                targetPlaceHolderIndex =  when{
                    targetPlaceHolderIndex < 3 -> targetPlaceHolderIndex + 16
                    targetPlaceHolderIndex == 3 -> 15
                    targetPlaceHolderIndex == 5 -> 19
                    (targetPlaceHolderIndex in 6..8) -> (20 - targetPlaceHolderIndex)
                    else -> targetPlaceHolderIndex
                }
                dialog.targetIndex = targetPlaceHolderIndex
                // Message 257 goes to LotteryDialogHandlerCallback, with targetIndex already set.
                dialog.handler.sendEmptyMessage(257)
        } else {
            val currentTime = System.currentTimeMillis()
            val elapsedTime = currentTime - startTime

            // 如果距离开始抽奖已经超过3秒，立即显示未中奖弹窗
            if (elapsedTime >= 3000) {
                dialog.lotteryResult = entity
                LotteryDialog.showFailureDialog(dialog, context,entity.lotteryAwardProbability)
            } else {
                // 否则计算剩余时间并设置延迟
                val remainingTime = 3000 - elapsedTime
                Handler(Looper.getMainLooper()).postDelayed(ShowAwardRunnable(dialog,entity,context), remainingTime)
            }
        }
    }

    override fun onComplete() {

    }

    override fun onError() {
        dialog.dismiss()
        Log.i("LotteryLog", "onError")
    }

    override fun onFailure(msg: String?) {
        dialog.dismiss()
        Log.i("LotteryLog", "onFailure")
    }
}
