/*
 * Walks directory trees on the calling thread and adds each file that passes the type,
 * minimum-size and extra_check filters to m_files. run_impl takes each parent in turn, puts it in
 * m_skip_dirs and calls execute. execute lists the directory, analyses each entry, and recurses
 * into subdirectories when m_issub is set and the path is not in m_skip_dirs. The walk ends early
 * once m_stop is set or m_required_cnt results are stored. It can also record the directories
 * directly under a parent, which the multi-threaded browser uses to split the work.
 */
package com.zaldebex.framework.thread;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnUpdateProcessor;
import com.zaldebex.framework.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class LocalFileBrowser extends BaseFileBrowser {

    boolean m_is_log_first_level_dir = false;
    List<String> m_first_level_dirs = new ArrayList<String>();
    /**
     * Counted up on every execute call and reset to 0 only per parent in run_impl, so 1 means the
     * first call for a parent; with m_issub false, that covers each directory directly under the
     * parent.
     */
    int m_execute_level = 0;

    public void set_log_first_level_dir(boolean b)
    {
        m_is_log_first_level_dir = b;
    }

    public List<String> get_first_level_dirs()
    {
        return m_first_level_dirs;
    }

    public LocalFileBrowser(OnUpdateProcessor oup)
    {
        super(oup);
    }

    public boolean execute(String path)
    {
        boolean ret = false;
        update(BaseApp.APP._S(R.string.search_folder) + " : " + path);
        m_execute_level++;
        if(!m_stop) {
            File parent = new File(path);
            String[] files = parent.list();

            if (files != null) {
                boolean is_dir_mode = false;
                for (int dit = 0; dit < files.length; dit++) {
                    // Checked before each entry: with m_required_cnt 5 and 5 results already
                    // stored, the call returns false at once, and run_impl stops on a false
                    // result.
                    if (((m_required_cnt == 0)
                            || (GetFilesNum() < m_required_cnt)) == false || m_stop == true)
                    {
                        return ret;
                    } else {
                        File curr = new File(parent.getPath() + File.separatorChar + files[dit]);

                        // In directory mode this directory has already been recorded, so its
                        // remaining plain files are skipped; subdirectories are still visited.
                        if (is_dir_mode == true && curr.isFile() == true) {
                            //do nothing
                        } else
                        {
                            // This class's analyze_path always returns false, so here every entry
                            // is analysed; only LocalDirBrowser switches the mode on.
                            if(!is_dir_mode)
                                is_dir_mode = analyze_path(curr);
                            else
                                is_dir_mode = true;

                            if (curr.isDirectory() == true && (FileUtils.is_file_path_contained(m_skip_dirs, curr.getPath()) == false)) {
                                if(m_is_log_first_level_dir && 1 == m_execute_level)
                                    m_first_level_dirs.add(curr.getPath());
                                if(m_issub)
                                    execute(curr.getPath());
                            }
                        }
                    }
                }
                // True means the directory was listed and walked to the end; a path whose list
                // returns null gives false.
                ret = true;
            }
        }
        return ret;
    }

    protected void fill_file_attr(File curr, FileAttr fa)
    {
        try {
            fa.size = curr.length();
            fa.time = curr.lastModified();
            // Any exception keeps the fields assigned before it and leaves the rest at their
            // defaults.
            fa.type = FileUtils.get_extension(curr).toLowerCase();
            fa.dir_cnt = 0;
            fa.files = null;
        } catch (Exception e)
        {
        }
    }

    protected FileAttr fill_attr(File f)
    {
        FileAttr ret = new FileAttr();
        if(f.isDirectory())
        {
            // Size 0 means the size > 0 filter always rejects directories.
            ret.type = "dir";
            ret.size = 0;
            ret.time = 0;
            ret.dir_cnt = 0;
            ret.files = null;
        }
        else
        {
            fill_file_attr(f, ret);
        }
        return ret;
    }

    protected boolean extra_check(File f)
    {
        return true;
    }

    protected boolean analyze_path(File curr)
    {
        boolean ret = false;
        FileAttr fa = fill_attr(curr);

        if((m_target_types == null || m_target_types.contains(fa.type) == true)
        && (m_target_minsize == 0 || fa.size >= m_target_minsize)
        && fa.size > 0
        && extra_check(curr))
        {
            m_files.put(curr, fa);
        }
        return ret;
    }

    protected boolean run_impl() {
        if(m_skip_dirs == null)
            m_skip_dirs = new HashSet<String>();
        for(int i = 0; i < m_parents.size(); i++)
        {
            String parent = m_parents.get(i);
            if(FileUtils.is_file_path_contained(m_skip_dirs, parent) == false)
                m_skip_dirs.add(parent);
            m_execute_level = 0;
            // One pass only: returning false ends the BaseRunnable loop after all parents, or
            // after the first parent whose execute returned false.
            if(m_stop || !execute(parent))
                break;
        }
        return false;
    }

    public static class TimeComparator implements Comparator<FileEx>
    {
        @Override
        public int compare(FileEx lhs, FileEx rhs)
        {
            // The arguments are swapped so the newest comes first: for times 100 and 200,
            // compare(file100, file200) gives 1, so the 200 file sorts first.
            return Long.compare(rhs.fa.time, lhs.fa.time);
        }
    }
}
