/*
 * Starts BgService from any broadcast it receives, without checking the intent's action, so the
 * daily notification timers get set up.
 */
package org.cocos2dx.javascript.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AutoBootBroadcast extends BroadcastReceiver {
   
   @Override
   public void onReceive(Context context, Intent intent) {
       Log.i("zl", "开机自启");
       Intent servIntent = new Intent(context,BgService.class);
       context.startService(servIntent);
   }
}
