package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import app.lottery.entity.ConfigEntity

class AppConfigNetListener(
    val presenter: ProfilePresenter
) : BaseNetListener<ConfigEntity?> {

    /**
     * A null result is routed to onError, so showConfig never receives null and the error
     * view shows instead.
     */
    override fun onSuccess(result: ConfigEntity?) {
        if(result!=null){
            presenter.profileViewOf()?.showConfig(result)
        }else{
            onError()
        }

    }

    override fun onError() {
        presenter.profileViewOf()?.showError()
    }

    override fun onComplete() {
        presenter.profileViewOf()?.hideLoading()
    }

    override fun onFailure(message: String?) {
        presenter.profileViewOf()?.showError()
    }
}
