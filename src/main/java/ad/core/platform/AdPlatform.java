/*
 * Base for one ad vendor. Subclasses supply startup in initActual, ad type registration and vendor
 * details. This class skips startup once it has succeeded or while it is running, fills in a
 * default app name, and keeps a table of adapter fetchers keyed by adapter type. registerAdType is
 * reached after the first init attempt, even if that attempt threw. A separate asynchronous flag
 * lets callers queue listeners until asynInitSuccess is called.
 */
package ad.core.platform;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AdPlatform {
  public interface AdapterFetcher<T extends AdResponse.AdInteractionListener, R> {
    BaseAdAdapter<T, R> get();
  }

  public HashMap<String, AdapterFetcher<?, ?>> adapterFetchers = new HashMap<>();
  private boolean isInitializing = false;
  public boolean initSuccess;
  public boolean registerSuccess;
  public boolean asynMode = false;
  public boolean asynSuccess = false;

  private List<SuccessListener> initSuccessList = null;

  public interface SuccessListener{
    void onSuccess();
  }

  public boolean isAsynSuccess(){
    return asynSuccess;
  }
  /**
   * Acts only on the first call: queued listeners fire once and the queue is cleared. Listeners
   * registered later are called directly by registerSuccessListener.
   */
  public void asynInitSuccess(){
    if(asynSuccess){
      return;
    }

    asynSuccess = true;
    if(initSuccessList == null){
      return;
    }

    for (SuccessListener o : initSuccessList) {
      o.onSuccess();
    }
    initSuccessList.clear();
  }

  /**
   * Returns null when no fetcher is registered for the type; otherwise it returns whatever that
   * fetcher supplies.
   */
  public BaseAdAdapter createAdapter(String adapterType) {
    AdapterFetcher<?, ?> fetcher = adapterFetchers.get(adapterType);
    if (fetcher != null) {
      return fetcher.get();
    }
    return null;
  }

  public abstract boolean initAdPlatformSuccess();

  /**
   * Only a true result is kept; while it stays false, each call asks the subclass again.
   */
  public boolean initSuccess() {
    if(!initSuccess){
      initSuccess = initAdPlatformSuccess();
    }
    return initSuccess;
  }

  public abstract void registerAdType();

  public abstract void initActual(Context context, AdPolicyConfig.VendorConfig config, PlatformOptions options);

  public abstract String getAdVersion();
  public abstract boolean hasAdActivity(String name);
  public abstract String platformName();

  public void registerSuccessListener(SuccessListener o){
    if(asynSuccess){
      if(o != null){
        o.onSuccess();
      }
    }else{
      if(initSuccessList == null){
        initSuccessList = new ArrayList<>();
      }
      initSuccessList.add(o);
    }
  }

  public void init (Context context, AdPolicyConfig.VendorConfig config, PlatformOptions options) {
    // A failed attempt leaves initSuccess false, so the next call tries again. isInitializing
    // blocks re-entry while initActual is still running.
    if(initSuccess || isInitializing)
      return ;

    isInitializing = true;
    long time = System.currentTimeMillis();
    try {
      //未配置应用名称时，使用默认的文案
      if(TextUtils.isEmpty(config.getAppName())){
        String appName = DeviceUtils.getAppName(context);
        config.setAppName(TextUtils.isEmpty(appName) ? "APP测试媒体": appName);
      }
      initActual(context, config, options);
      initSuccess = true;
      if (QBAdLog.isDebug())
        QBAdLog.d("AdPlatform#init: AdPlatform {} init end, spend {}ms ", platformName(),
            System.currentTimeMillis() - time);
    } catch (Throwable e) {
      QBAdLog.e(e, "AdPlatform#init: AdPlatform {} init failed, spend {}ms", platformName(),
          System.currentTimeMillis() - time);
    }finally {
      isInitializing = false;
    }
    // Registration follows the first attempt even after a failure, and it happens only once.
    if(registerSuccess)
      return;
    registerSuccess = true;

    registerAdType();
  }

  public <T extends AdResponse.AdInteractionListener, R> void registerAdapterFetcher(String adapterType, AdapterFetcher<T,R> fetcher) {
    adapterFetchers.put(adapterType, fetcher);
  }
}
