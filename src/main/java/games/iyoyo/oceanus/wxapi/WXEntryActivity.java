/*
 * Handles WeChat SDK responses: share results (SendMessageToWX.Resp) are forwarded to
 * SSDKWXEntryActivity with this activity's intent extras, after which this activity finishes,
 * while every other response goes to the YSDK base handler.
 */
package games.iyoyo.oceanus.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResp(BaseResp resp) {
		if(resp instanceof SendMessageToWX.Resp) {
			Intent i = new Intent(this, SSDKWXEntryActivity.class);
			i.putExtras(getIntent());
			startActivity(i);
	        finish();
		} else {
			super.onResp(resp);
		}
	}
	
}
