/*
 * Hands one page of WithdrawRecordEntity, as fetchWithdrawRecords requests it, to a listener;
 * completion and errors pass straight through.
 */
package app.withdraw.observer

import app.lottery.entity.PageEntity
import app.user.api.RepoEntity
import app.withdraw.entity.WithdrawRecordEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class WrapperListObserver(private val listener: BaseNetListener<PageEntity<WithdrawRecordEntity>>) : BaseObserver() {


    override fun onComplete() {
        listener.onComplete()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        listener.onError()
    }

    override fun onNext(data: Any) {
        val apiResponse = data as RepoEntity<*>
        // Null data skips onSuccess entirely.
        if (apiResponse.data != null) {
            // The cast checks only PageEntity; its element type is erased and not verified here.
            listener.onSuccess(apiResponse.data as PageEntity<WithdrawRecordEntity>)
        }
    }

}
