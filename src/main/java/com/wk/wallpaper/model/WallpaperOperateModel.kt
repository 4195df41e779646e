/*
 * Singleton that builds wallpaper operation requests with ApiRequest on ApiCreator.forUrl of a
 * WallPaperUrlBuilder property, adds parameters and enqueues each with a callback. Report, status
 * and cancel fail at once when operate is empty, but query does not. syncLikeData copies
 * server-side ids into the local favorites table, chaining requests with rising type values. It
 * stops once a reply has an empty array, and the ConfigStore timestamp it saves then limits the
 * sync to one run per day.
 */
package com.wk.wallpaper.model

import com.alibaba.fastjson.JSONObject
import com.blizzard.tool.network.response.IResponse
import com.kylin.room.Db
import com.kylin.room.data.FavoriteInfo
import unnamed.ApiCreator
import unnamed.ApiRequest
import unnamed.ConfigStore
import unnamed.ThreadUtils3
import unnamed.TimeFormatter
import unnamed.WallPaperUrlBuilder
import unnamed.WechatAccount
import unnamed.StringDecoder

object WallpaperOperateModel {


    /**
     * An empty operate is reported through response and nothing is sent. Otherwise a null response
     * is replaced by a no-op EmptyResponse.
     */
    fun reportOperation(id: Long, type: Int, operate: String, response: IResponse<Any?>?) {
        if (operate.isEmpty()) {
            response?.onFailure(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            ApiRequest.of(ApiCreator.forUrl(WallPaperUrlBuilder.coverUrl))
                    .addParam(StringDecoder.decode(""), id)
                    .addParam(StringDecoder.decode(""), type)
                    .addParam(StringDecoder.decode(""), operate)
                    .enqueue(response ?: EmptyResponse())
        }
    }

    /**
     * No-op callback that cancelOperation enqueues when its caller passes no response.
     */
    class EmptyObjectResponse : IResponse<Any?> {
        override fun onFailure(code: String?, msg: String?) {}
        override fun onSuccess(t: Any?) {}
    }

    /**
     * No-op callback that reportOperation enqueues when its caller passes no response.
     */
    class EmptyResponse : IResponse<Any?> {
        override fun onFailure(code: String?, msg: String?) {}
        override fun onSuccess(t: Any?) {}
    }

    /**
     * Follows the same empty-operate rule, but response is required. An extra first parameter
     * takes one of two decoded literals, chosen by self.
     */
    fun fetchOperationStatus(id: Long, type: Int, operate: String, self: Boolean, response: IResponse<JSONObject>) {
        if (operate.isEmpty()) {
            response.onFailure(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            ApiRequest.of(ApiCreator.forUrl(WallPaperUrlBuilder.apiKey))
                    .addParam(StringDecoder.decode(""), StringDecoder.decode(if (self) "" else ""))
                    .addParam(StringDecoder.decode(""), id)
                    .addParam(StringDecoder.decode(""), type)
                    .addParam(StringDecoder.decode(""), operate)
                    .enqueue(response)
        }
    }

    /**
     * 同步点赞，喜欢
     */
    fun syncLikeData(type: Int) {
        // A missing timestamp reads as 0L, so the first call syncs.
        val isToday = TimeFormatter.isSameDay(ConfigStore.getLong(StringDecoder.decode(""), 0L), System.currentTimeMillis())
        if (!isToday) {//一天同步一次
            // With no user id nothing is sent and no timestamp is saved, so the next call tries
            // again.
            if (WechatAccount.getUserId().isEmpty()) {
                javaClass.simpleName
                StringDecoder.decode("")
            } else {
                ApiRequest.of(ApiCreator.forUrl(WallPaperUrlBuilder.iconUrl))
                        .addParam(StringDecoder.decode(""), type)
                        .addParam(StringDecoder.decode(""), 20)
                        .addParam(StringDecoder.decode(""), WechatAccount.getUserId())
                        .enqueue(object : IResponse<JSONObject> {
                            override fun onSuccess(`object`: JSONObject) {
                                // Parsing and database writes run on the thread pool, not inside
                                // the callback.
                                ThreadUtils3.executeInThreadPool { syncFavorites(`object`) }
                            }

                            override fun onFailure(code: String?, msg: String?) {}

                            private fun syncFavorites(`object`: JSONObject) {
                                // If any of the three keys is missing, the reply is ignored, no
                                // timestamp is saved and the chain stops.
                                if (`object`.containsKey(StringDecoder.decode("")) && `object`.containsKey(StringDecoder.decode(
                                                "")) && `object`.containsKey(StringDecoder.decode(""))) {
                                    try {
                                        // This shadows the parameter, so the next round's type
                                        // comes from the reply.
                                        val type = `object`.getIntValue(StringDecoder.decode(""))
                                        val array = `object`.getJSONArray(StringDecoder.decode(""))
                                        var isSave = false
                                        for (i in 0 until array.size) {
                                            val `object` = array.getJSONObject(i)
                                            if (`object`.containsKey(StringDecoder.decode(""))) {
                                                val wallpaperId = `object`.getLong(StringDecoder.decode(""))
                                                val favoriteInfo = FavoriteInfo()
                                                favoriteInfo.id = wallpaperId
                                                // Checking findById before insert keeps an existing
                                                // id from being stored twice. The new row carries
                                                // only the id.
                                                Db.withFavoriteDao { dao ->
                                                    if (dao.findById(wallpaperId) == null) {
                                                        dao.insert(favoriteInfo)
                                                    }
                                                }
                                            }
                                            // This is set for every element, even one without the
                                            // id key, so it is true exactly when the array is
                                            // non-empty.
                                            isSave = true
                                        }
                                        if (isSave) {
                                            // Example: a reply with type 1 and three items stores
                                            // them and calls syncLikeData(2). If that reply's
                                            // array is empty, the timestamp is saved and later
                                            // calls that day return at once.
                                            syncLikeData(type + 1)//同步用户点赞
                                        } else {
                                            ConfigStore.putLong(StringDecoder.decode(""), System.currentTimeMillis())
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        })
            }
        }
    }

    fun cancelOperation(id: Long, type: Int, operate: String, response: IResponse<Any?>?) {
        if (operate.isEmpty()) {
            response?.onFailure(StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            ApiRequest.of(ApiCreator.forUrl(WallPaperUrlBuilder.fileTitle))
                    .addParam(StringDecoder.decode(""), id)
                    .addParam(StringDecoder.decode(""), type)
                    .addParam(StringDecoder.decode(""), operate)
                    .enqueue(response ?: EmptyObjectResponse())
        }
    }

    /**
     * No empty-operate check here, so an empty value is still sent.
     */
    fun queryOperationInfo(id: Long, type: Int, operate: String, response: IResponse<JSONObject>) {
        ApiRequest.of(ApiCreator.forUrl(WallPaperUrlBuilder.logPath))
                .addParam(StringDecoder.decode(""), id)
                .addParam(StringDecoder.decode(""), type)
                .addParam(StringDecoder.decode(""), operate)
                .enqueue(response)
    }
}
