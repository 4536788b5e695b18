package com.vallelia.news.splashlibrary.callback

/**
 * Outcome of a splash request: the reply body, or a readable failure message.
 */
interface HttpCallBack {
    /**
     * Called with the body of the splash server's reply.
     */
    fun onSuccess(responseJson: String)

    /**
     * The failure counterpart of onSuccess; errMsg is text a person can read.
     */
    fun onFail(errMsg: String)
}
