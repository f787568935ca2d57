/*
 * Display callbacks for the profile screen. Only showUserInfo accepts a null user.
 */
package app.lottery.view

import app.lottery.entity.ConfigEntity
import com.melnetec.qmssl.module.base.BaseView
import com.melnetec.qmssl.module.home.model.bean.UserEntity

interface ProfileView : BaseView {
    fun showConfig(config: ConfigEntity)
    fun showUserInfo(user: UserEntity?)
    fun showUserBalance(entity: UserEntity)
}
