/*
 * Singleton holding two daemon Timers: one calls queryGroupAgain every CSMediaCtrl.groupTimeOut
 * ms, and the other calls sendAgain every 180 s. Tasks read their listener at every tick. Each
 * cancel method also clears its listener, so the listener must be set again before restarting.
 */
package com.renronor.idtma.util;

import com.renronor.idtma.media.CSMediaCtrl;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
    private static TimerUtil timerUtil=new TimerUtil();
    private addTimerListener listener;
    private Timer timer;
    private Timer groupTimer;
    private GroupTimerListener groupTimerListener;
    public interface addTimerListener{
        void sendAgain();
    }
    public interface GroupTimerListener{
        void queryGroupAgain();
    }
    public void setListener(addTimerListener listener){
        this.listener=listener;
    }

    public void setGroupTimerListener(GroupTimerListener groupTimerListener) {
        this.groupTimerListener = groupTimerListener;
    }

    public static TimerUtil getInstance() {
        if (timerUtil == null) {
            return new TimerUtil();
        }
        return timerUtil;
    }
    /**
     * Each call adds another repeating task to the same Timer, so calling twice doubles the
     * callbacks until cancelGroupTimer runs.
     */
    public void startGroupTimer(){
        try {
            TimerTask timerTask=new TimerTask() {
                @Override
                public void run() {
                    if(groupTimerListener!=null){
                        groupTimerListener.queryGroupAgain();
                    }
                }
            };
            if(groupTimer==null){
                groupTimer=new Timer(true);
            }
            // The first run comes after one full period, not immediately. A non-positive period
            // makes schedule throw, which sets groupTimer to null.
            groupTimer.schedule(timerTask, CSMediaCtrl.groupTimeOut,CSMediaCtrl.groupTimeOut);
            IdsLog.i("TimerUtil","groupTimer定时器开始");
        }catch (Exception e){
            groupTimer=null;
            IdsLog.i("TimerUtil","groupTimer定时器开启失败"+e.getMessage());
            e.getMessage();
        }
    }

    public void cancleGroupTimer(){
        IdsLog.i("TimerUtil","groupTimer定时器停止");
        groupTimerListener=null;
        if(groupTimer!=null){
            groupTimer.cancel();
            groupTimer=null;
        }
    }
    public void startTimer(){
        try{
            TimerTask timerTask=new TimerTask() {
                @Override
                public void run() {
                    if(listener!=null){
                        listener.sendAgain();
                    }
                }
            };
            if(timer==null){
                timer = new Timer(true);
            }
            // 180*1000 ms is 3 minutes, both for the first delay and for the repeat interval.
            // Repeated calls stack tasks just as startGroupTimer does.
            timer.schedule(timerTask, 180*1000,180*1000);
        }catch (Exception e){
            e.getMessage();
        }
    }

    public void cancleTimer(){
        IdsLog.i("IdtLib","........授权指示定时器停止.....");
        listener=null;
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }
}
