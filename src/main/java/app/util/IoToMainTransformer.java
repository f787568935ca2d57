package app.util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import h.s.c.j_2;

public final class IoToMainTransformer implements ObservableTransformer {
  public static final IoToMainTransformer INSTANCE = new IoToMainTransformer();

  @Override
  public final ObservableSource apply(Observable observable) {
    j_2.e(observable, "upstream");
    // Upstream work subscribes on the IO pool, and downstream callbacks arrive on the Android main
    // thread.
    return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }
}
