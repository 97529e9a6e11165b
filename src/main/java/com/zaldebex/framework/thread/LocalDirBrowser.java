/*
 * Records directories instead of files during the recursive scan. When an entry matches the
 * filters, its containing directory is stored with the sorted names of every matching file in it
 * and a count of its subdirectories. Returning true from analyze_path puts execute into directory
 * mode, so the remaining plain files of that directory are not analysed again.
 */
package com.zaldebex.framework.thread;

import com.zaldebex.framework.processor.OnUpdateProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalDirBrowser extends LocalFileBrowser {

    public LocalDirBrowser(OnUpdateProcessor oup)
    {
        super(oup);
    }

    protected boolean check_file(File curr, FileAttr fa)
    {
        // Directories never pass, because fill_attr gives them size 0.
        return ((m_target_types == null || m_target_types.contains(fa.type) == true)
                && (m_target_minsize == 0 || fa.size >= m_target_minsize)
                && fa.size > 0
                && extra_check(curr));
    }

    protected boolean analyze_path(File curr)
    {
        boolean ret = false;
        FileAttr fa = fill_attr(curr);

        if(check_file(curr, fa) == true)
        {
            fa.files = new ArrayList<String>();

            File parent = curr.getParentFile();
            String[] files = parent.list();
            List<String> files_arr = new ArrayList<String>();
            for(int i = 0; files != null && i < files.length; i++)
            {
                files_arr.add(files[i]);
            }
            Collections.sort(files_arr, new BaseFileBrowser.StringComparator());
            for(int dit = 0; dit < files_arr.size(); dit++)
            {
                // E.g. a directory holding a.mp3, b.txt and sub, with targets {"mp3"}: reaching
                // a.mp3 stores that directory with dir_cnt 1 and files [a.mp3]. Size, time and
                // type are those of the first matching file reached.
                File f = new File(parent.getPath() + File.separatorChar + files_arr.get(dit));
                if(f != null && f.exists())
                {
                    if(f.isDirectory())
                    {
                        fa.dir_cnt++;
                    }
                    else
                    {
                        FileAttr _fa = new FileAttr();
                        fill_file_attr(f, _fa);
                        if(check_file(f, _fa) == true)
                            fa.files.add(f.getName());
                    }
                }
            }
            Collections.sort(fa.files, new BaseFileBrowser.StringComparator());
            // Keyed by the directory, so each directory gets one entry.
            m_files.put(parent, fa);
            ret = true;
        }
        return ret;
    }

}
