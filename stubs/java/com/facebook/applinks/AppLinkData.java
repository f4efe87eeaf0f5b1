/* Stand-in for the Facebook SDK's deferred app links (an ad service): none is pending unless a test set one. */
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static AppLinkData pending;

    public final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        AppLinkData data = pending;
        pending = null;
        handler.onDeferredAppLinkDataFetched(data);
    }

    public static void setPendingForTest(Uri targetUri) {
        pending = targetUri == null ? null : new AppLinkData(targetUri);
    }
}
