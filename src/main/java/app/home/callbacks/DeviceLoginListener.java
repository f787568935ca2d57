/*
 * Runs once a device id arrives. It logs the id with the umeng id, then, if the splash presenter
 * still has a view, shows loading and logs in by device. The login response flows into
 * CodeLoginMapper, which stores the token and binds the WeChat code. The result reaches
 * ProfileObserver on the main thread.
 */
package app.home.callbacks;

import android.util.Log;

import com.melnetec.qmssl.App;
import com.melnetec.qmssl.module.base.BaseView;
import com.melnetec.qmssl.module.home.ui.SplashActivity;
import com.qb.report.OnGetListener;

import app.net.observer.CodeLoginMapper;
import app.net.observer.ProfileObserver;
import app.question.presenter.ProfilePresenter;
import app.question.presenter.UserNetListener;
import app.user.api.ApiClient;
import app.util.AppInfoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public final class DeviceLoginListener implements OnGetListener {
    public final String code;
    public final SplashActivity activity;

    public DeviceLoginListener(String code, SplashActivity activity) {
        this.code = code;
        this.activity = activity;
    }
     @Override
     public final void onGet(String deviceId){
        String message = "gotoLogin did:" + deviceId + " umengId:" +
                AppInfoUtil.getDeviceId(App.Companion.getInstance());
         Log.i("devtag", message);
         // Casts the splash activity's presenter to ProfilePresenter; any other presenter type
         // throws ClassCastException.
         ProfilePresenter presenter = (ProfilePresenter) activity.getMPresenter();
         String umengId = AppInfoUtil.getDeviceId(App.Companion.getInstance());
         // With no attached view, no loading is shown and no request is sent.
         if (presenter.getView() != null) {
             BaseView view = presenter.getView();
             if (view != null) {
                 view.showLoading();
             }
             UserNetListener listener = new UserNetListener(presenter);
             // The request body keys are deviceId and umengId, and the login call runs on the io
             // scheduler.
             HashMap<String, Object> map = new HashMap<>();
             map.put("deviceId", deviceId);
             map.put("umengId", umengId);
             // 设备登录成功后再用code登录
             ApiClient.Holder.INSTANCE.getInstance().createApi().login(map).subscribeOn(Schedulers.io()).flatMap(new CodeLoginMapper(code))
                     .observeOn(AndroidSchedulers.mainThread()).subscribe(new ProfileObserver(listener));
         }
     }


}
