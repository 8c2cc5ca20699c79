/*
 * Ties one daily TimerManager to a notification: the constructor sets the hour, title and content
 * and starts the timer at once, and cancel stops it.
 */
package org.cocos2dx.javascript.notification;

class MessageNotifi
{
    private TimerManager tm=null;
    
    public MessageNotifi(final BgService bgs,int time,String name,String content)
    {
    	if(tm==null)
        {
            tm=new TimerManager(time,0,0);
            tm.title=name;
            tm.content=content;
            
            tm.setListener(new TimerManager.TimerListener()// 设置定时任务
            {
                
                @Override
                public void toDO()
                {
                    // Title and content are read from tm each time the timer fires, so later
                    // changes to those fields show in later notifications.
                    new NotifiManager(
                        bgs,
                        tm.title,
                        tm.title,
                        tm.content,
    	               	    System.currentTimeMillis()
                    );
                }
            });
            tm.begin();// 开始定时任务
        }
    }

    void cancel()
    {
        tm.cancel();
    }

}
