/*
 * Loads remote data through ApiRequest and passes the results to caller-supplied callbacks. The
 * main-tab list is saved to CacheStore and read back when the server body is null, after possibly
 * marking one tab as shown by default. The name list is downloaded only when ConfigStore has no
 * copy, and it is kept in NameCache.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.blizzard.tool.network.response.IResponse
import com.tools.base.bean.NameBean
import com.tools.base.bean.RedPacketInfoBottom
import com.wp.host.module.main.bean.MainTabBean

class DataRepository {
    /**
     * Posts the WeChat user id and the constant 2; on failure only the message reaches the caller
     * and the code is dropped.
     */
    fun fetchRedPacketInfo(
        onSuccessCallback: (RedPacketInfoBottom) -> Unit,
        onFailureCallback: (String) -> Unit
    ) {
        ApiRequest.post(
            ApiCreator.buildUrl(
                AppContextProvider.getRedPacketPath()
            )
        )
            .addParam(StringDecoder.decode(""), WechatAccount.getUserId())
            .addParam(StringDecoder.decode(""), 2)
            .execute(object : IResponse<RedPacketInfoBottom> {
                override fun onFailure(code: String?, msg: String) {
                    onFailureCallback(msg)
                }

                override fun onSuccess(body: RedPacketInfoBottom) {
                    onSuccessCallback(body)
                }
            })
    }

    fun fetchMainTabs(
        onSuccessCallback: (List<MainTabBean>?) -> Unit,
        onFailureCallback: (String?) -> Unit
    ) {
        ApiRequest.post(
            ApiCreator.buildUrl(
                StringDecoder.decode("")
            )
        )
            .execute(object : IResponse<MutableList<MainTabBean>?> {
                // onFailureCallback runs here only when the body is null and nothing usable is
                // cached; otherwise the callback gets the fresh or the cached list.
                override fun onSuccess(obj: MutableList<MainTabBean>?) {
                    var data = obj
                    if (data != null) {
                        // Tab 385 is marked shown by default only while the stored flag (default
                        // true) is set, and the flag is then cleared, so this happens on one fetch
                        // only; with two such tabs only the first changes, and the saved cache
                        // keeps the mark.
                        if (DeviceBrandChecker.isTargetBrand()) {
                            for (tab in data) {
                                // 组装数据的判断
                                if (tab.getId() == 385 && ConfigStore.getBoolean(
                                        StringDecoder.decode(
                                            ""
                                        ), true
                                    )
                                ) {
                                    tab.setShowDefault(true)
                                    ConfigStore.putBoolean(
                                        StringDecoder.decode(""), false
                                    )
                                }
                            }
                        }

                        val dataStr = JSON.toJSONString(data)
                        CacheStore.save(dataStr)
                    } else if (!TextUtils.isEmpty(CacheStore.load())) {
                        // Reached only for a null body, and the cached list skips the tab 385 step
                        // above.
                        data = JSON.parseArray(
                            CacheStore.load(), MainTabBean::class.java
                        )
                    }
                    if (data != null) {
                        onSuccessCallback(data)
                    } else {
                        onFailureCallback(StringDecoder.decode(""))
                    }
                }

                // A failed request does not fall back to the cache.
                override fun onFailure(code: String?, msg: String?) {
                    onFailureCallback(StringDecoder.decode(""))
                }
            })
    }

    /**
     * A non-empty stored string is parsed into NameCache with no request; otherwise a GET fills
     * NameCache and stores the JSON.
     */
    fun loadNameList() {
        val data = ConfigStore.getString(StringDecoder.decode(""))
        if (data == null || data.length == 0) {
            ApiRequest.get(
                ApiCreator.buildUrl(
                    StringDecoder.decode(
                        ""
                    )
                )
            )
                .execute(object : IResponse<MutableList<NameBean>?> {
                    override fun onSuccess(obj: MutableList<NameBean>?) {
                        if (obj != null) {
                            NameCache.names = obj
                            ConfigStore.putString(StringDecoder.decode(""), JSON.toJSONString(obj))
                        }
                    }

                    // Errors are ignored: NameCache stays as it was and nothing is stored, so the
                    // next call requests again.
                    override fun onFailure(code: String?, msg: String?) {
                    }
                })
        } else {
            NameCache.names = (JSON.parseArray(
                data,
                NameBean::class.java
            ))
        }
    }
}
