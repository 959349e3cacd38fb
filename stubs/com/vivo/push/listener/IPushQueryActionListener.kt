// Stand-in for vivo's push SDK: the answer to a regId query.
package com.vivo.push.listener

interface IPushQueryActionListener {
    fun onSuccess(token: String?)

    fun onFail(code: Int?)
}
