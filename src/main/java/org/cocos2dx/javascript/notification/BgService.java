package org.cocos2dx.javascript.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class BgService extends Service {
    
    final String[] nameList={"深海的早晨","午餐时间到","寒夜将至"};
    final String[] contentList={"明媚的阳光已经穿透幽深的大海，快来战斗吧！","深海的生物们正在忙着猎取午餐，你要加入吗？",
    		"白天就要结束了，夜晚的深海危机四伏！"};
    private MessageNotifi[] notifis;
    
    @Override
    public void onCreate() 
    {
    	super.onCreate();
    	Log.i("zl", "启动bgservice");
    }  
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {  // 每次启动服务时调用此方法
    	
    	// Each call schedules its own daily timer at 9:00, 12:00 or 18:00; the arrays are read by
    	// index, so they must stay the same length and order.
    	if (notifis == null) {
    		notifis = new MessageNotifi[] {
    			new MessageNotifi(this, 9, nameList[0],contentList[0]),
    			new MessageNotifi(this, 12, nameList[1],contentList[1]),
    			new MessageNotifi(this, 18, nameList[2],contentList[2])};
    	}
        
        // Only the first start command of this service schedules the timers, so repeated starts
        // give one notification at each hour.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onLowMemory() 
    {
        super.onLowMemory();
        System.out.println("onLowMemory");
    }
    
	@Override
	public void onDestroy() 
	{
		// Restarts the service as soon as it is destroyed, so stopping it brings it straight back.
		super.onDestroy();
		Log.i("zl", "serv destory");
		// The timers end with this service; the restarted one schedules its own.
		if (notifis != null)
			for (MessageNotifi notifi : notifis)
				notifi.cancel();
		Intent localIntent = new Intent();
		localIntent.setClass(this, BgService.class);
		startService(localIntent);
	}
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}
}
