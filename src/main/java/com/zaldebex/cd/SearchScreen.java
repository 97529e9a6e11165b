/*
 * Searches the file system for photos on a background MtLocalFileBrowser thread set up from the
 * app's search settings, then stores the found paths and attributes in the app and moves on to the
 * next screen. enter_preset stops any earlier browser. process_preset runs the search, waits until
 * the thread ends or enough files are found, fills two parallel arrays and prepares the next
 * screen. process_postset then posts the screen switch to the app handler, and progress messages
 * are posted to the handler to update the tip.
 */
package com.zaldebex.cd;

import com.zaldebex.framework.screen.OvalPerformingScreen;
import com.zaldebex.framework.thread.BaseFileBrowser;
import com.zaldebex.framework.thread.MtLocalFileBrowser;
import com.zaldebex.framework.util.Utils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class SearchScreen extends OvalPerformingScreen
{
	MtLocalFileBrowser m_mlfb;
	Thread m_mlfbt;
	public MtLocalFileBrowser get_mlfb()
	{
		return m_mlfb;
	}
	public Thread get_mlfbt()
	{
		return m_mlfbt;
	}

	@Override
	public void sync_to_app()
	{
		
	}
	
	@Override
	public void sync_from_app()
	{
		
	}
	
	@Override
	public void enter_preset()
	{
		if(m_mlfb!=null)
			m_mlfb.stop();
		m_mlfb=null;
		update_doing(_S(R.string.search_photo));
	}

	@Override
	public void enter_postset()
	{
		
	}

	@Override
	public void leave_preset()
	{
		
	}

	@Override
	public void leave_postset()
	{
		
	}
	
	@Override
	public void on_update(final String msg)
	{
		// Posting runs update_tip on the handler's thread, whichever thread calls on_update.
		pga().m_handler.post(new Runnable(){
			@Override
			public void run()
			{
				update_tip(msg);
			}
		});
	}

	@Override
	public void process_preset()
	{
		m_mlfb=new MtLocalFileBrowser(
				this,pga().m_search_fb_type,
				MtLocalFileBrowser.MT_LEVEL.FULL);
		m_mlfb.reset(pga().m_search_path, pga().m_search_types, pga().m_search_issub, pga().m_search_minsize, 0, null);
		long stime=System.currentTimeMillis();
		m_mlfbt=new Thread(m_mlfb);
		m_mlfbt.start();
		// Wait until the browser finishes or has found enough files
		while(m_mlfbt.isAlive()&&m_mlfb.get_snap_shot_files_num()<pga().m_search_file_cnt)
		{
			try{
				// Polls every 100 ms; an interrupted sleep is swallowed and the loop simply checks
				// again.
				Thread.sleep(100);
			}catch(Exception e) {}
		}
		long duration_time=System.currentTimeMillis()-stime;
		Utils.log('d',false,"SearchScreen::process_preset","MT search duration="+duration_time);
		// Both arrays are sized from this one snapshot, so index idx pairs each path with its own
		// attributes, and they hold every snapshot file, which can be more than m_search_file_cnt.
		Map<File,BaseFileBrowser.FileAttr> files=m_mlfb.get_snap_shot_files();
		pga().m_search_files=new String[files.size()];
		pga().m_search_files_attr=new BaseFileBrowser.FileAttr[files.size()];
		Utils.log('d',false,"SearchScreen::process_preset","Get files cnt = "+pga().m_search_files.length);
		int idx=0;
		for(Iterator<File> it=files.keySet().iterator();it.hasNext();)
		{
			File f=it.next();
			pga().m_search_files[idx]=f.getAbsolutePath();
			pga().m_search_files_attr[idx]=files.get(f);
			idx++;
		}
		m_app.prepare_screen(pga().m_next_screen_id);
	}
	
	@Override
	public void process_postset()
	{
		// The switch is posted to the app handler rather than called here, after process_preset
		// has already prepared the same screen id.
		m_app.m_handler.post(new Runnable(){
			@Override
			public void run()
			{
				m_app.switch_screen(pga().m_next_screen_id);
			}
		});
		
	}
	
	@Override
	public int get_self_screen_id()
	{
		return CDApp.screen2id(CDApp.SCREEN.Search);
	}
}
