/*
 * Speeds up a search by scanning each parent's top level on one thread, then handing each
 * first-level subdirectory to its own LocalFileBrowser or LocalDirBrowser worker thread. run_impl
 * starts workers up to the thread limit and polls them once a second. When a worker finishes and
 * directories remain, its results are merged into m_files and its slot is reused for the next
 * directory. The search ends once every slot is empty or finished, or the required count is
 * reached. The snapshot methods let other threads read the merged results plus the live workers'
 * results while the search runs, and reset stops and drops workers without merging them.
 */
package com.zaldebex.framework.thread;

import com.zaldebex.framework.processor.OnUpdateProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MtLocalFileBrowser extends BaseFileBrowser {

    static final int MT_LFB_THREAD_NUM = 100;

    /**
     * 100 for FULL, 50 for MID and 20 for LOW; this caps both the concurrent workers and the slot
     * arrays.
     */
    int m_thread_cnt = MT_LFB_THREAD_NUM;
    BaseFileBrowser[] m_lfbs;
    Thread[] m_threads;
    FB_TYPE m_fb_type;

    public enum FB_TYPE
    {
        LOCAL_FILE,
        LOCAL_DIR,
        LOCAL_VE_FILE,
        LOCAL_VE_DIR,
        LOCAL_NVE_FILE,
        LOCAL_NVE_DIR
    }

    public enum MT_LEVEL
    {
        FULL,
        MID,
        LOW
    }

    public MtLocalFileBrowser(OnUpdateProcessor oup, FB_TYPE fb_type, MT_LEVEL level)
    {
        super(oup);
        if(MT_LEVEL.MID == level)
            m_thread_cnt /= 2;
        else if(MT_LEVEL.LOW == level)
            m_thread_cnt /= 5;
        m_files = new ConcurrentHashMap<File, FileAttr>();
        m_fb_type = fb_type;
        m_lfbs = new BaseFileBrowser[m_thread_cnt];
        m_threads = new Thread[m_thread_cnt];
    }

    protected void stop_threads(boolean sync)
    {
        for(int i = 0; i < m_thread_cnt; i++)
        {
            if(m_lfbs[i] != null && m_threads[i] != null)
            {
                // stop only signals the worker; the thread is not waited for before its map is
                // merged.
                m_lfbs[i].stop();
                if(sync)
                    copy_file_map(m_lfbs[i].GetFiles());
                m_lfbs[i] = null;
                m_threads[i] = null;
            }
        }
    }

    @Override
    public void reset(List<String> parents, Set<String> target_types, boolean issub, int target_minsize, int required_cnt, Set<String> skip_dirs)
    {
        super.reset(parents, target_types, issub, target_minsize, required_cnt, skip_dirs);
        // While m_stop is true, the snapshot loops skip the worker slots, so readers do not walk
        // them while they are cleared.
        m_stop = true;
        stop_threads(false);
        m_stop = false;
    }

    public int get_snap_shot_files_num()
    {
        // Merged results plus the live workers' current counts. Finished workers still in a slot
        // are counted here, because their maps are merged only when the slot is reused or at the
        // end.
        int sum = super.GetFilesNum();
            for (int i = 0; i < m_thread_cnt && !m_stop; i++) {
                BaseFileBrowser lfb = m_lfbs[i];
                if (lfb != null && m_threads[i] != null)
                    sum += lfb.GetFilesNum();
            }
        return sum;
    }

    protected void copy_file_map(Map<File, FileAttr> src)
    {
        m_files.putAll(src);
    }

    public Map<File, FileAttr> get_snap_shot_files()
    {
        Map<File, FileAttr> ret = new HashMap<File, FileAttr>();
        ret.putAll(m_files);
            for (int i = 0; i < m_thread_cnt && !m_stop; i++) {
                BaseFileBrowser lfb = m_lfbs[i];
                if (lfb != null && m_threads[i] != null)
                    ret.putAll(lfb.GetFiles());
            }
        return ret;
    }

    LocalFileBrowser get_lfb(FB_TYPE fb_type)
    {
        LocalFileBrowser ret = null;
        // Only LOCAL_FILE and LOCAL_DIR create a browser; any other type returns null.
        switch (fb_type) {
            case LOCAL_FILE:
                ret = new LocalFileBrowser(m_oup);
                break;
            case LOCAL_DIR:
                ret = new LocalDirBrowser(m_oup);
                break;
        }
        return ret;
    }

    protected void start_thread(String path, int id)
    {
        List<String> dir = new ArrayList<String>();
        dir.add(path);
        m_lfbs[id] = get_lfb(m_fb_type);
        // Each worker recurses from one directory, shares this object's m_skip_dirs set, and
        // applies m_required_cnt to its own results only.
        m_lfbs[id].reset(dir, m_target_types, true, m_target_minsize, m_required_cnt, m_skip_dirs);
        m_threads[id] = new Thread(m_lfbs[id]);
        m_threads[id].start();
    }

    protected boolean run_impl()
    {
        if(!m_stop)
        {
            if(m_skip_dirs == null)
                m_skip_dirs = new HashSet<String>();

            for(int i = 0; i < m_parents.size(); i++)
            {
                String dir = m_parents.get(i);
                // Parents are stored in lower case in the set the workers receive.
                if(dir != null)
                    m_skip_dirs.add(dir.toLowerCase());
            }

                int i;
                LocalFileBrowser lfb = get_lfb(m_fb_type);
                // The first pass does not recurse and has no limit or skip set: it collects the
                // files directly under each parent and logs their first-level directories for the
                // workers.
                lfb.reset(m_parents, m_target_types, false, m_target_minsize, 0, null);
                lfb.set_log_first_level_dir(true);
                Thread lfbt = new Thread(lfb);
                lfbt.start();
                while(lfbt.isAlive())
                {
                    // Polls every 10 ms so that a stop request reaches the lister quickly.
                    try {Thread.sleep(10);}catch(Exception e){}
                    if(m_stop)
                    {
                        lfb.stop();
                        break;
                    }
                }
                copy_file_map(lfb.GetFiles());

                if(m_stop)
                    return false;

                /** start sub dirs worker */
                if(m_issub && (m_required_cnt == 0 || GetFilesNum() < m_required_cnt))
                {
                    int base_sum = GetFilesNum();
                    List<String> dirs = lfb.get_first_level_dirs();
                    int dit = 0;
                    int tid = 0;
                    // dit and tid advance together, so the first min(dirs, m_thread_cnt)
                    // directories go to slots 0 upward.
                    for(dit = 0; dit < dirs.size() && tid < m_thread_cnt && !m_stop; dit++, tid++)
                        start_thread(dirs.get(dit), dit);

                    while(!m_stop) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }

                        // sum starts from the results already merged and adds each live slot's
                        // count. With m_required_cnt 100, base_sum 60 and workers holding 25 and
                        // 20, the sum reaches 105 at the second worker and the loop ends.
                        int sum = base_sum, cnt = 0;
                        i = 0;
                        while(i < m_thread_cnt && !m_stop) {
                            // Empty slots count as finished.
                            if(m_lfbs[i] == null || m_threads[i] == null) {
                                cnt++;
                                i++;
                                continue;
                            }

                            sum += m_lfbs[i].GetFilesNum();
                            if(m_required_cnt > 0 && sum >= m_required_cnt)
                            {
                                cnt = m_thread_cnt;
                                break;
                            }

                            // A finished worker counts as done unless directories remain; in that
                            // case its results are merged, added to base_sum, and its slot
                            // restarts on the next directory. With 20 slots and 25 directories,
                            // slots are reused five times before all 20 finish.
                            if(!m_threads[i].isAlive()) {
                                cnt++;
                                if(dit < dirs.size()) {
                                    copy_file_map(m_lfbs[i].GetFiles());
                                    base_sum += m_lfbs[i].GetFilesNum();
                                    start_thread(dirs.get(dit++), i);
                                    cnt--;
                                }
                            }
                            i++;
                        }
                        // Every slot is empty or finished, or the required count was reached.
                        if (cnt >= m_thread_cnt)
                            break;
                    }
                    // Merges each remaining worker's results before finishing; returning false
                    // ends the one-pass run loop.
                    stop_threads(true);
                    return false;
                }
        }
        return false;
    }
}
