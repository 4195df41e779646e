/*
 * Sends the stored user id from WechatAccount as the only parameter on a request built by
 * ApiCreator, then passes the outcome to the optional callback. With a null callback the request
 * is still sent and the result is dropped.
 */
package unnamed

import com.blizzard.tool.network.response.IResponse

/**
 * Sends the signed-in account to the server again at start (the path is one of the hidden
 * strings), so the server's session follows the stored account.
 */
object AccountSyncer {
    fun sync(callback: IResponse<Any>?) {
        ApiRequest.newRequest(ApiCreator.build(StringDecoder.decode("")))
            .addParam(StringDecoder.decode(""), WechatAccount.getUserId())
            .enqueue(object : IResponse<Any> {
                override fun onSuccess(data: Any?) {
                    callback?.onSuccess(data)
                }

                override fun onFailure(code: String?, message: String?) {
                    callback?.onFailure(code, message)
                }
            })
    }
}
