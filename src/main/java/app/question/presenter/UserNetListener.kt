package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.home.model.bean.UserEntity

class UserNetListener(
    val presenter: ProfilePresenter
) : BaseNetListener<UserEntity?> {

    /**
     * A null user goes to onError, so showUserInfo only ever receives a non-null entity, and
     * the error view shows instead.
     */
    override fun onSuccess(result: UserEntity?) {
        if(result!=null){
            presenter.profileViewOf()?.showUserInfo(result)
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
