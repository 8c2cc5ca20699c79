/*
 * Runs a listener every day at a fixed clock time. The constructor finds the next
 * hour:minute:second, today or tomorrow, and begin schedules the one TimerTask from then,
 * repeating every 24 hours. setListener must be called before begin, because the task calls the
 * listener without a null check. begin works only once, and cancel ends the Timer for good.
 */
package org.cocos2dx.javascript.notification;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

//定时管理类
public class TimerManager
{
    public String title;
    public String content;
    
    private TimerTask task=new TimerTask()
    {
        @Override
        public void run()
        {
            System.out.println("calendarNow:"+calendarNow.getTime());
            tl.toDO();
        }
    };
    private TimerListener tl;
    private static final int PERIOD_DAY=24*60*60*1000;
    private Timer timer;
    private Calendar calendarNow;
    private Calendar calendarOrder;
    private Date date;
    
    public interface TimerListener
    {
        void toDO();
    } 
    public TimerManager(int hour,int minute,int second)
    {
    	timer = new Timer();
        calendarNow=Calendar.getInstance();
        calendarOrder=(Calendar)calendarNow.clone();
        calendarOrder.set(calendarNow.get(Calendar.YEAR),calendarNow.get(Calendar.MONTH),
            calendarNow.get(Calendar.DAY_OF_MONTH),hour,minute,second);// 设置定时时间
        // With now at 14:30 and hour 9, 09:00 today has already passed, so it moves to tomorrow.
        // An exact match is not "after", so it stays today.
        if(calendarNow.after(calendarOrder))
        {
            calendarOrder.add(Calendar.DAY_OF_MONTH,1);
        }
        date=calendarOrder.getTime();
        System.out.println("calendarNow:"+calendarNow.getTime());
        System.out.println("calendarOrder:"+calendarOrder.getTime());
        System.out.println("time:"+date);
    }
    public void begin()
    {
        System.out.println("begin schedule");
        timer.schedule(task,date,PERIOD_DAY);
    }
    public void cancel()
    {
        timer.cancel();
    }
    public void setListener(TimerListener tl)
    {
        this.tl=tl;
    }
}
