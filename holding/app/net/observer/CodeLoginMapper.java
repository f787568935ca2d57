package app.net.observer;

import com.melnetec.qmssl.module.home.model.bean.UserEntity;

import app.user.api.ApiResponse2;
import app.user.api.ApiClient;
import app.util.MmkvStore;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;

//获取用户信息，通过code登录
public final class CodeLoginMapper implements Function<ApiResponse2<UserEntity>, Observable<ApiResponse2<UserEntity>>> {
    public final String code;

    public CodeLoginMapper(String code) {
        this.code = code;
    }

    @Override
    public Observable<ApiResponse2<UserEntity>> apply(ApiResponse2<UserEntity> it) {
        UserEntity data = it.getData();
        Observable<ApiResponse2<UserEntity>> observable = null;
        if (data != null) {
            // The device-login token is saved before the code-login request is built. The second
            // request is made only when the first response has data.
            MmkvStore.put("USER_TOKEN", data.getToken());
            HashMap tempMap = new HashMap();
            tempMap.put("code", this.code);
            observable = ApiClient.holder.createApi().loginWithCode(tempMap);
        }
        // Stays null when the device-login response has no data.
        return observable;
    }

}
