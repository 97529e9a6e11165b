/*
 * Holds the shared state of the file-search runnables: the search settings stored by reset and a
 * map from each matched File to its attributes. Subclasses fill the map from run_impl while other
 * threads read it through GetFiles and GetFilesNum, so it is a ConcurrentHashMap. reset has to
 * come before the thread starts, because the scans read m_parents without a null check.
 */
package com.zaldebex.framework.thread;

import com.zaldebex.framework.processor.OnUpdateProcessor;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseFileBrowser extends BaseRunnable  {

    /**
     * size and time come from File.length and File.lastModified; dir_cnt and files are filled only
     * by the directory browser.
     */
    public class FileAttr
    {
        public long size;
        public long time;
        public int dir_cnt;
        public List<String> files;
        public String type;
    }

    public class FileEx
    {
        public String path;
        public FileAttr fa;
    }

    public class StringComparator implements Comparator<String>
    {
        @Override
        public int compare(String lhs, String rhs)
        {
            // A null on either side compares as equal to anything instead of throwing.
            if(lhs == null || rhs == null)
            {
                return 0;
            }
            else
            {
                return (lhs.compareToIgnoreCase(rhs));
            }
        }
    }

    protected Map<File, FileAttr> m_files;
    protected List<String> m_parents;
    protected Set<String> m_target_types;
    /**
     * Zero turns the minimum size off; a zero m_required_cnt likewise means no result limit.
     */
    protected int m_target_minsize;
    protected boolean m_issub;
    protected int m_required_cnt;
    protected Set<String> m_skip_dirs;

    public BaseFileBrowser(OnUpdateProcessor oup)
    {
        // No app and a one-millisecond delay, so each pass starts almost at once and the outer
        // wait calls do nothing.
        super(null, 1, oup);
        m_files = new ConcurrentHashMap<File, FileAttr>();
    }

    public Map<File, FileAttr> GetFiles()
    {
        return m_files;
    }

    public int GetFilesNum()
    {
        return m_files.size();
    }

    public void clear()
    {
        m_files.clear();
    }

    public void reset(List<String> parents, Set<String> target_types, boolean issub, int target_minsize, int required_cnt, Set<String> skip_dirs)
    {
        clear();
        m_parents = parents;
        m_target_types = target_types;
        m_issub = issub;
        m_target_minsize = target_minsize;
        m_required_cnt = required_cnt;
        m_skip_dirs = skip_dirs;
    }
}
