/*
 * Posts one status-bar notification, and that is the constructor's only job; the object keeps no
 * state. The notification shows the app icon with strShow as ticker, clears itself when tapped,
 * and opens AppActivity. Every call uses id 0, so each new notification replaces the one this
 * class posted before.
 */
package org.cocos2dx.javascript.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tencent.tmgp.shdzz.R;

import org.cocos2dx.javascript.AppActivity;

public class NotifiManager {  
	public NotifiManager(Context context,String strShow,String strTitle,String strContent,
		Long time) {  
        System.out.println(context);  
          
        // 获得NotificationManager实例  
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
          
        System.out.println(nm);  
          
        // 定义Notication的各种属性  
        Notification nofi = new Notification(R.drawable.icon, strShow, time);  
          
        // Assignment, not OR, so auto-cancel ends up as the only flag set.
        nofi.flags = Notification.FLAG_AUTO_CANCEL; // 点击通知后自动清除此通知  
          
        //把Notification传递给NotificationManager  
        //然后根据activity关系找到对应的activity，跳转到此activity  
        Intent intent = new Intent(context, AppActivity.class);  
        // 下面这几行避免重新实例化此Activity  
        intent.setAction(Intent.ACTION_MAIN);  
        intent.addCategory(Intent.CATEGORY_LAUNCHER);  
        // NEW_TASK lets a non-activity context such as the service start the activity. Together
        // with the launcher action, RESET_TASK_IF_NEEDED brings an existing task to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);  
          
        //设置Notification的ContentIntent  
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);  
          
        // 设置将在下拉列表中出现的信息  
        nofi.setLatestEventInfo(context, strTitle,  
                strContent, contentIntent);  
          
        // 通过NotificationManager来发送Notifiacation  
        nm.notify(0, nofi);  
    }  
    
}
