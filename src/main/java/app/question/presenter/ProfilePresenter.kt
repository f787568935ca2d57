/*
 * Loads the current user for a ProfileView. loadProfile shows loading, requests user info through
 * ApiClient and subscribes an inline listener through UserObserver; that listener reports the
 * user, errors and completion back to the view.
 */
package app.question.presenter

import com.melnetec.qmssl.module.base.BaseNetListener
import com.melnetec.qmssl.module.base.BasePresenter
import com.melnetec.qmssl.module.home.model.bean.UserEntity
import app.lottery.view.ProfileView
import app.net.observer.NullMarker
import app.net.observer.UserObserver
import app.user.api.ApiClient
import app.util.IoToMainTransformer

class ProfilePresenter : BasePresenter<ProfileView>() {

    @JvmField
    val model = NullMarker()

    fun profileViewOf(): ProfileView? = view

    fun loadProfile() {
        // With no attached view there is nobody to show loading or results to, so no request is
        // made.
        if(view==null) return
        view?.showLoading()
        // This has the same null-to-error handling as UserNetListener; the refreshed user goes to
        // showUserBalance, which moves on to the ads and the main screen.
        val listener = object: BaseNetListener<UserEntity?> {
            override fun onSuccess(result: UserEntity?) {
                if(result!=null){
                    profileViewOf()?.showUserBalance(result)
                }else{
                    onError()
                }
            }

            override fun onError() {
                profileViewOf()?.showError()
            }

            override fun onComplete() {
                profileViewOf()?.hideLoading()
            }

            override fun onFailure(message: String?) {
                profileViewOf()?.showError()
            }
        }
        // Each callback rereads the view through profileViewOf and skips the call when it is null,
        // so a view that goes away before the response arrives gets no calls.
        ApiClient.Holder.instance.createApi().getUserInfo().compose(IoToMainTransformer.INSTANCE).subscribe(UserObserver(listener))
    }

}
