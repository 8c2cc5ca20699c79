// Stand-in for YSDK's WeChat entry activity: takes WeChat's reply from its intent.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class YSDKWXEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onResp(BaseResp.of(getIntent().getExtras()));
    }

    public void onResp(BaseResp resp) {
        Log.i("YSDKWXEntry", "WeChat reply type " + resp.getType() + " errCode " + resp.errCode + " handled by YSDK");
        finish();
    }
}
