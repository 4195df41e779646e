/*
 * Each method opens one page in three steps: it decodes the page's name, makes it a file address
 * on the host with WallPaperUrlBuilder.INSTANCE.buildFileUrl, and opens that address with
 * PageNavigator.openWebPage in the given context. Nothing is cached, so every call builds the
 * address again.
 */
package unnamed;

import android.content.Context;

/**
 * Opens the user agreement, privacy policy and feedback pages: each a page file on the app's
 * host, built as WallPaperUrlBuilder builds the launch page's address.
 */
public class PolicyPageLauncher {

    public static void openUserAgreement(Context context) {
        PageNavigator.openWebPage(context, WallPaperUrlBuilder.INSTANCE.buildFileUrl(StringDecoder.decode("")));
    }

    public static void openPrivacyPolicy(Context context) {
        PageNavigator.openWebPage(context, WallPaperUrlBuilder.INSTANCE.buildFileUrl(StringDecoder.decode("")));
    }

    public static void openFeedback(Context context) {
        PageNavigator.openWebPage(context, WallPaperUrlBuilder.INSTANCE.buildFileUrl(StringDecoder.decode("")));
    }
}
