/*
 * Stamps loaders of one source type with a shared session id and an order ad id. The session id is
 * taken once per binder from AppInfoProvider.nextSessionId. The order ad id is the ad id of the
 * first matching loader passed to bindLoader, and bindChain copies both values onto each matching
 * loader in a chain.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class AdSessionBinder {

    private String firstAdId = null;

    private int sessionId = AppInfoProvider.nextSessionId();

    public AdSessionBinder(String sessionKey) {
        String s = StringDecoder.decode("") + sessionKey + StringDecoder.decode("") + sessionId;
    }

    // 绑定会话到 AdLoader
    public void bindLoader(AdLoader loader) {
        if (loader == null) return;
        if (StringDecoder.decode("").equals(loader.getSource().getSourceType())) {
            // Only the first matching loader fixes firstAdId; later ones reuse it.
            if (firstAdId == null) {
                firstAdId = loader.getAdId();
                String s = StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + firstAdId;
            }
            loader.orderAdId = firstAdId;
            loader.sessionId = sessionId;
        }
    }

    // 绑定会话到整个 AdLoaderChain 链
    public void bindChain(AdLoaderChain adChainController, String sessionKey) {
        String sss = StringDecoder.decode("") + sessionKey + StringDecoder.decode("") + sessionId + StringDecoder.decode("") + firstAdId;
        // A null controller leaves nothing to walk; if bindLoader never found a match, orderAdId
        // is set to null.
        AdLoader curr = (adChainController != null ? adChainController.head : null);
        while (curr != null) {
            String sourceType = (curr.getSource() != null ? curr.getSource().getSourceType() : null);
            if (StringDecoder.decode("").equals(sourceType)) {
                // 给链上每一个 loader 设置 sessionId 和 orderAdId
                curr.orderAdId = firstAdId;
                curr.sessionId = sessionId;
            }
            curr = curr.getNext();
        }
    }
}
