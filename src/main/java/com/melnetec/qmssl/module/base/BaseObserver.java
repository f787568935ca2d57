package com.melnetec.qmssl.module.base;

import androidx.annotation.NonNull;

import app.network.error.ApiException;
import app.util.AppLogger;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes one API call. Subclasses take the emitted response in onNext and hand it to their
 * listener; an error is logged here before they pass it on.
 */
public abstract class BaseObserver implements Observer<Object> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    /** Declared without nullness, so subclasses take the response as nullable or not. */
    @Override
    public abstract void onNext(Object result);

    @Override
    public void onError(@NonNull Throwable e) {
        if (e instanceof ApiException) {
            AppLogger.INSTANCE.error("请求失败 code=" + ((ApiException) e).getErrorCode() + " msg=" + ((ApiException) e).getMsg());
        } else {
            AppLogger.INSTANCE.error("请求异常 " + e);
        }
    }

    @Override
    public void onComplete() {
    }
}
