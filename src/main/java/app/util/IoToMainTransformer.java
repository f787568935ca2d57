/*
 * Singleton RxJava transformer that subscribes the upstream on the io scheduler and delivers its
 * results on the Android main thread, so work passed through compose stays off the UI thread.
 */
package app.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class IoToMainTransformer implements ObservableTransformer {
  public static final IoToMainTransformer INSTANCE = new IoToMainTransformer();

  @Override
  public final ObservableSource apply(Observable observable) {
    Intrinsics.checkNotNullParameter(observable, "upstream");
    return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
