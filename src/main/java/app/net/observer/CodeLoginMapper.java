/*
 * flatMap step after device login. When the response carries user data, the token is saved under
 * "USER_TOKEN" and a bindWechat request carrying the stored code is returned. When data is null,
 * nothing is saved and null is returned instead of an observable.
 */
package app.net.observer;

import com.melnetec.qmssl.module.home.model.bean.UserEntity;

import app.user.api.RepoEntity;
import app.user.api.ApiClient;
import app.util.MmkvStore;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;

//获取用户信息，通过code登录
public final class CodeLoginMapper implements Function<RepoEntity<UserEntity>, Observable<RepoEntity<UserEntity>>> {
    public final String code;

    public CodeLoginMapper(String code) {
        this.code = code;
    }

    @Override
    public Observable<RepoEntity<UserEntity>> apply(RepoEntity<UserEntity> it) {
        UserEntity data = it.getData();
        Observable<RepoEntity<UserEntity>> observable = null;
        if (data != null) {
            MmkvStore.put("USER_TOKEN", data.getToken());
            HashMap tempMap = new HashMap();
            tempMap.put("code", this.code);
            observable = ApiClient.Holder.INSTANCE.getInstance().createApi().bindWechat(tempMap);
        }
        return observable;
    }

}
