package com.melnetec.qmssl.module.base

/**
 * Receives the outcome of one request: the data of a success, an error, then completion.
 */
interface BaseNetListener<in T> {
    fun onSuccess(data: T)
    fun onError()
    fun onComplete()
    fun onFailure(message: String?)
}
