/*
 * Forwards load callbacks to an optional listener, with debug logging. If an observer is set it
 * must be a BaseAdImpl, whose loaded flag each error toggles. wrap builds a wrapper without an
 * observer.
 */
package ad.core;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.filter.QBAdLog;

public class LoadListenerWrapper<T> implements AdLoadListener<T> {
    public String phyId;
    public AdLoadListener<T> listener;
    public Observer observer;

    public LoadListenerWrapper(String phyId, AdLoadListener<T> listener, Observer observer) {
        this.phyId = phyId;
        this.listener = listener;
        this.observer = observer;
    }

    public static <T> AdLoadListener<T> wrap(String phyId, AdLoadListener<T> listener) {
        return new LoadListenerWrapper<T>(phyId, listener, null);
    }

    public interface Observer {

    }

    @Override
    public void onLoaded(T data) {
        if(QBAdLog.isDebug()) QBAdLog.d("AdLoadListener#onLoaded: phy {}", phyId);
        AdLoadListener<T> listener = this.listener;
        if (listener != null) listener.onLoaded(data);
    }

    @Override
    public void onError(String unitId, int code, String msg) {
        if(QBAdLog.isDebug()) QBAdLog.d("AdLoadListener#onError: phy {}, code {} msg {}", unitId, code, msg);
        AdLoadListener<T> listener = this.listener;
        if (listener != null) listener.onError(unitId, code, msg);
        Observer observer = this.observer;
        if (observer != null) {
            BaseAdImpl baseAdImpl = (BaseAdImpl) observer;
            // Each error flips loaded. From false it becomes true and isReady is called; from true
            // it goes back to false, so two errors in a row undo each other.
            if (baseAdImpl.loaded) {
                baseAdImpl.loaded = false;
            } else {
                baseAdImpl.loaded = true;
                baseAdImpl.isReady();
            }
        }
    }
}
