/*
 * Forwards game analytics to TalkingData through static helpers, and runs social shares through
 * ShareSDK. shareShow stores shareType, clears appResume and calls share on one shared listener,
 * which builds the share parameters for QQ, QZone, WeChat friends or WeChat Moments. The platform
 * callbacks onComplete, onCancel and onError set backType to 1 or 2 and send
 * shareCallBack(backType, shareType) to JavaScript on the GL thread. backType is also set to 2
 * when the chosen client is not installed.
 */
package org.cocos2dx.javascript;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataSend implements PlatformActionListener {

    private static int shareType;
    private static TalkingDataSend shareListener;
	/**
	 * A null or empty map_key sends the event with no parameters; otherwise a single-entry map of
	 * map_key to value is sent.
	 */
	public static void onEvent(String event_id, String map_key, String value) {
		if (map_key == null || map_key.isEmpty()) {
			TalkingDataGA.onEvent(event_id);
		} else {
			Map<String, String> map_value = new HashMap<String, String>();
			map_value.put(map_key, value);
			TalkingDataGA.onEvent(event_id, map_value);
		}
	}
	
	public static void onPurchase(String item, int amount, int price) {
		TDGAItem.onPurchase(item, amount, price);
	}

	public static void onReward(int gold, String note) {
		TDGAVirtualCurrency.onReward(gold, note);
	}


	public static  void  callJsFun()
	{
		// Reads the static backType and shareType when called; for example, backType 1 and
		// shareType 3 give CSEvent.sendEvent("shareCallBack",1,3).
		final String js = "CSEvent.sendEvent(\"shareCallBack\"," + backType + "," + shareType + ")";
		Cocos2dxHelper.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(js));
	}

	public static void onTaskEvent(String taskId) {
		// The mission is reported as begun and completed at once.
		TDGAMission.onBegin(taskId);
		TDGAMission.onCompleted(taskId);
	}


	/**
	 * shareListener is created once and reused, so every share result goes to the same listener.
	 */
	public static void shareShow( int type, String title,  String shareUrl, String info, String imgUrl , int shareTypeId) {
		if(null == shareListener){
			shareListener = new TalkingDataSend();
		}
		shareType = shareTypeId;
		appResume = false;
		shareListener.share( type , title, shareUrl, info, imgUrl);

	}

	public static boolean appResume = false;
	private void share(int platId, String title, String url, String descript,String logoUrl) {

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(descript);
		sp.setImageUrl(logoUrl);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		String shareName = "";
		String clientName = "";

		// Ids 1 and 2 (QQ and QZone) set the title URL, and ids 3 and 4 (WeChat) set the page URL;
		// any other id shows a tip and returns without calling JavaScript.
		switch (platId){
			case 1:{ //手机QQ
				clientName = "QQ";
				sp.setTitleUrl(url); // 标题的超链接
				shareName = QQ.NAME;
			}
			break;

			case 2:{			//QQZone
				shareName = QZone.NAME;
				clientName = "QQ";
				sp.setTitleUrl(url); // 标题的超链接
			}
			break;

			case 3:{ //微信好友
				shareName = Wechat.NAME;
				clientName = "微信";
				sp.setUrl(url);
			}
			break;

			case 4:{ //微信朋友圈
				shareName = WechatMoments.NAME;
				clientName = "微信";
				sp.setUrl(url);

			}
			break;

			default:{
				AppActivity.showTip("分享参数错误！");
			}
			return;
		}



		Platform platform = ShareSDK.getPlatform(shareName);
		// When the client app is missing, failure (2) is reported to JavaScript directly, because
		// no platform callback will fire.
		if(platform.isClientValid()){
			platform.setPlatformActionListener(this);  //设置分享事件回调
			platform.share(sp); // 执行分享
		}else{
		 	callJsFun(2);
			 AppActivity.showTip("分享失败！请安装"+clientName+"客户端");
		}




	}



	/////app返回后回调   ///////////

	private static int backType = 0;

	public  void onCancel(Platform platform, int i) {
		System.out.println("#########:"+"取消");
		callJsFun(2);
	}

	public  void onComplete(Platform platform, int action,HashMap<String, Object> stringObjectHashMap) {
		System.out.println("#########:"+"成功");

		callJsFun(1);
	}

	public  void onError(Platform platform, int i, Throwable throwable) {

    	AppActivity.showTip("分享失败！");
		callJsFun(2);
	}

	/**
	 * backType must be set before the no-argument callJsFun builds its script: 1 means success, 2
	 * means cancel or failure.
	 */
	private void callJsFun(int type){

		 backType = type;

		callJsFun();

	}





}
