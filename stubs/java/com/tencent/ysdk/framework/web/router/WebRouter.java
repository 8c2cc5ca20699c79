// Stand-in for YSDK's web router: opens the URL with an ACTION_VIEW intent.
package com.tencent.ysdk.framework.web.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebRouter {
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
