/*
 * Handles the reply to the operation-status request sent by WallpaperController.checkOperation: on
 * success it hands a boolean read from the JSON to the caller's callback and then toggles the
 * record in FavoriteManager; on failure it only logs.
 */
package com.wk.wallpaper.realpage.details.control

import com.alibaba.fastjson.JSONObject
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.WallPaperSourceBean.RecordsBean
import unnamed.ErrorLogger
import unnamed.FavoriteManager
import unnamed.ResultCallback3
import unnamed.StringDecoder

class DownloadResponse(
    private val callback: ResultCallback3,
    private val record: RecordsBean
) : IResponse<JSONObject> {
    override fun onSuccess(`object`: JSONObject) {
        val status = `object`.getBoolean(StringDecoder.decode(""))
        callback.onResult(status)
        // The toggle runs after the callback has been given the status, with false as its second
        // argument, and its result goes to onToggled.
        FavoriteManager.getInstance().toggleFavorite(record, false) { isFavorite: Boolean ->
            onToggled(
                isFavorite
            )
        }
    }

    override fun onFailure(code: String?, msg: String?) {
        ErrorLogger.logFailure(StringDecoder.decode(""))
    }

    companion object {
        private fun onToggled(isFavorite: Boolean) {

        }
    }
}
