/*
 * Runs a worker loop that waits up to m_delay milliseconds on a private lock object, then calls
 * run_impl, and repeats until run_impl returns false or stop is called. stop sets the flag and
 * notifies the lock, so a waiting loop wakes at once and exits. m_is_idle is true while waiting
 * and after the loop ends. A second pair of methods waits on and notifies the app object instead,
 * and does nothing without an app.
 */
package com.zaldebex.framework.thread;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnUpdateProcessor;

public abstract class BaseRunnable implements Runnable {

    protected boolean m_stop = false;
    protected boolean m_is_idle = true;

    protected BaseApp m_app;
    protected long m_delay;
    protected Object m_obj;
    protected Object m_out_obj;
    protected OnUpdateProcessor m_oup;

    public void stop()
    {
        m_stop = true;
        wakeup();
    }

    public boolean is_idle()
    {
        return m_is_idle;
    }

    protected void update(String info)
    {
        if(m_oup != null)
            m_oup.on_update(info);
    }

    public BaseRunnable(BaseApp app, long delay, OnUpdateProcessor oup)
    {
        m_app = app;
        m_delay = delay;
        m_obj = new Object();
        m_oup = oup;
    }

    protected boolean delay(long time)
    {
        // Marked idle before waiting, so callers polling is_idle see the thread as paused during
        // the wait.
        m_is_idle = true;
        synchronized(m_obj)
        {
            // An interrupt only ends the wait early; the stop flag then decides whether another
            // pass runs.
            try {
                m_obj.wait(time);
            } catch (Exception e) {
            }
        }
        m_is_idle = false;
        // False tells run to leave the loop without another pass.
        return (m_stop)?(false):(true);
    }

    public void wakeup()
    {
        synchronized(m_obj)
        {
            try {
                m_obj.notify();
            } catch (Exception e) {
            }
        }
    }

    public void delay_outer(long time)
    {
        if(m_app != null)
        {
            synchronized(m_app)
            {
                try {
                    m_app.wait(time);
                } catch (Exception e) {
                }
            }
        }
    }

    public void wakeup_outer()
    {
        if(m_app != null)
        {
            synchronized(m_app)
            {
                try {
                    m_app.notify();
                } catch (Exception e) {
                }
            }
        }
    }

    protected abstract boolean run_impl();

    public void run() {
        m_stop = false;

        while(!m_stop)
        {
            if(!delay(m_delay))
                break;

            if(!run_impl())
                break;
        }
        m_is_idle = true;
    }
}
