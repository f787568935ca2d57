/*
 * Turns the withdraw answer into the end of a free spin. A status other than 300 stores the
 * result, clears the free-spin steps and starts the 257 stop toward the prize's cell. Status 300
 * shows the no-prize dialog no sooner than 3 s after the draw began. Errors and failures dismiss
 * the lottery dialog.
 */
package app.lottery.dialog

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.lottery.entity.DailyWithdrawLotteryEntity
import app.withdraw.entity.WithdrawResultEntity
import com.melnetec.qmssl.module.base.BaseNetListener

class LotteryResultListener(
    private val startTime:Long,
    private val dialog: LargeLotteryDialog,
    private val context: Context
) :
    BaseNetListener<Any?> {
    override fun onError() {
        dialog.dismiss()
        Log.i("jdoe", "onError")
    }

    override fun onComplete() {

    }

    override fun onFailure(message: String?) {
        dialog.dismiss()
        Log.i("jdoe", "onFailure")
    }

    override fun onSuccess(t: Any?) {
        val resultItem = t as WithdrawResultEntity?
        if (resultItem != null) {
            val playTime = System.currentTimeMillis() - startTime
            val status = resultItem.status
            if (status != 300) {
                dialog.result = resultItem
                dialog.handler.removeCallbacksAndMessages(null)
                // Folding into 0–7 keeps the stop phase for any border cell between 5 and 19 steps
                // long.
                dialog.currentIndex = dialog.currentIndex % 8

                val adapterData = dialog.adapter.data
                val count = adapterData.size
                var index = -1
                // Finds the won prize's grid position by id; if nothing matches, the dialog
                // closes.
                for (position in 0 until count) {
                    if (dialog.result?.id == (adapterData[position] as DailyWithdrawLotteryEntity).id) {
                        index = position
                        break
                    }
                }
                Log.i(
                    "jdoe",
                    "stopLottery==> $index ${dialog.adapter.data}"
                )
                if (index < 0) {
                    dialog.dismiss()
                } else {
                    // ring step, two laps ahead, at which the spin stops on this grid cell
                    if (index < 3)
                        index += 2 * 8
                    else if (index == 3)
                        index = 15
                    else if (index == 5)
                        index = 19
                    else if (index in 6..8)
                        index = 20 - index
                    // For example, cell 7 gives 13, and `selectPosition(13)` highlights 13 % 8 =
                    // 5, which maps to cell 7.
                    dialog.targetIndex = index
                    dialog.handler.sendEmptyMessage(257)
                }

                return
            }
            // An answer after 1200 ms waits 1800 ms more before `AwardRunnable` runs.
            if (playTime >= 3000) {
                dialog.result = resultItem
                dialog.showWithdrawFailureDialog(context)
            } else {
                Handler(Looper.getMainLooper()).postDelayed(
                    AwardRunnable(
                        dialog,
                        resultItem,
                        context
                    ), 3000 - playTime
                )
            }
        }
    }
}
