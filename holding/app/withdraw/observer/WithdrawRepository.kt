package app.withdraw.observer

import app.user.api.ApiClient
import app.user.api.ApiResponse2
import app.util.IoToMainTransformer
import app.withdraw.entity.WithdrawResultEntity
import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BaseObserver

class WithdrawRepository {


    /**
     * Sends id and type under the keys "id" and "type". Renaming a key changes the request.
     */
    fun submitWithdraw(id: Int, type: Int, listener: BaseNetListener<WithdrawResultEntity>) {
        val parameters = HashMap<String, Any>()
        parameters["id"] = id
        parameters["type"] = type
        ApiClient.apiProvider.create().withdraw(parameters).compose(IoToMainTransformer).subscribe(SubmitObserver(listener))
    }

    /**
     * Same rules as the other observers: null data skips onSuccess, and errors reach the listener
     * without the throwable.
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
            val apiResponse = data as ApiResponse2<*>
            if (apiResponse.data != null) {
                listener.onSuccess(apiResponse.data as WithdrawResultEntity)
            }
        }

    }

}
