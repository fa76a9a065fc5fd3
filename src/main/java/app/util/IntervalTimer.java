/*
 * Repeats a callback at a fixed delay by chaining TaskRunner tasks: each task sleeps in run, then
 * in onFinish calls the listener and queues the next task. The field current marks the one live
 * task, and stop clears it so that a task still sleeping ends without calling back.
 */
package app.util;

import tasks.TaskRunner;

/*
使用递归的方式控制频率：run() 执行完成后，在 onFinish() 中再次调度执行，
即每隔 interval 毫秒调用一次 listener。
*/
public class IntervalTimer
{
    public interface IntervalListener
    {
        void onInterval( IntervalTimer o );
    }

    public static IntervalTimer create()
    {
        return new IntervalTimer();
    }

    boolean running;
    int interval;
    int scheduledCount = 0;
    int finishedCount = 0;
    // The one pending tick; a tick that is no longer current neither calls the listener nor reschedules.
    TaskRunner.Task current;

    public boolean isRunning()
    {
        return this.running;
    }

    void scheduleNext( IntervalListener listener )
    {
        if(running)
        {
            scheduledCount++;
            TaskRunner.getInstance().execute( current = new TaskRunner.Task()
            {
                @Override
                public Object run()
                {
                    try
                    {
                        // An interrupted sleep is ignored, so that tick arrives earlier than
                        // interval.
                        Thread.sleep( interval );
                    }
                    catch(Exception ex)
                    {

                    }
                    return null;
                }

                @Override
                public void onFinish( Object result )
                {
                    if( current != this ) return;

                    // The listener runs before the next tick is queued, so its own duration adds
                    // to the spacing. With interval 1000 and a listener taking 200 ms, ticks come
                    // about 1200 ms apart. Calling stop inside the listener prevents the next
                    // tick.
                    listener.onInterval( IntervalTimer.this );

                    finishedCount++;

                    scheduleNext( listener );
                }
            } );
        }
    }

    public void start( int interval, IntervalListener listener )
    {
        // A second start while running is ignored and keeps the first interval and listener.
        if( running ) return;

        this.interval = interval;
        this.running = true;

        scheduleNext( listener );
    }

    public void stop()
    {
        running = false;
        current = null;
        scheduledCount = 0;
        finishedCount = 0;
    }
}
