/*
 * Starts withdraw network calls: each method builds a request on the API from
 * ApiClient.Holder.instance, applies IoToMainTransformer and subscribes an observer that unwraps
 * RepoEntity data for the caller's listener. Results arrive only through that listener; the
 * methods return nothing.
 */
package app.withdraw.observer

import app.user.api.ApiClient
import app.user.api.RepoEntity
import app.util.IoToMainTransformer
import app.withdraw.entity.WithdrawResultEntity
import app.lottery.entity.PageEntity
import app.withdraw.entity.WithdrawRecordEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class WithdrawRepository {


    fun submitWithdraw(id: Int, type: Int, listener: BaseNetListener<WithdrawResultEntity>) {
        // The request body is a map with keys id and type, carrying both arguments unchanged.
        val parameters = HashMap<String, Any>()
        parameters["id"] = id
        parameters["type"] = type
        ApiClient.Holder.instance.createApi().submitWithdraw(parameters).compose(IoToMainTransformer.INSTANCE).subscribe(SubmitObserver(listener))
    }

    /**
     * One page of the user's withdraw records.
     */
    fun fetchWithdrawRecords(page: Int, size: Int, listener: BaseNetListener<PageEntity<WithdrawRecordEntity>>) {
        ApiClient.Holder.instance.createApi().getWithdrawRecord(page, size).compose(IoToMainTransformer.INSTANCE).subscribe(WrapperListObserver(listener))
    }

    /**
     * Observer for submitWithdraw: relays completion and errors, and casts non-null RepoEntity
     * data to WithdrawResultEntity for onSuccess.
     */
    class SubmitObserver(private val listener: BaseNetListener<WithdrawResultEntity>) :
        BaseObserver() {


        override fun onComplete() {
            listener.onComplete()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            listener.onError()
        }

        override fun onNext(data: Any) {
            val apiResponse = data as RepoEntity<*>
            if (apiResponse.data != null) {
                listener.onSuccess(apiResponse.data as WithdrawResultEntity)
            }
        }

    }

}
