/*
 * Holds the attached view through a WeakReference so the presenter never keeps it alive; view
 * returns null before onAttach, after onDetach, or once the view has been garbage-collected.
 */
package com.melnetec.qmssl.module.base

import java.lang.ref.WeakReference

/**
 * Presenter基类
 */
open class BasePresenter<V> {

    private var mViewRef: WeakReference<V>? = null

    /**
     *判断是否有View依附，是否被回收
     */
    private val isViewAttached: Boolean
        get() = mViewRef != null && mViewRef!!.get() != null

    val view: V?
        get() = if (isViewAttached) mViewRef!!.get() else null

    /**
     *绑定view
     *@param view
     */
    fun onAttach(view: V) {
        mViewRef = WeakReference(view)
    }

    /**
     *解除绑定
     */
    fun onDetach() {
        if (mViewRef != null) {
            mViewRef!!.clear()
            mViewRef = null
        }
    }
}
