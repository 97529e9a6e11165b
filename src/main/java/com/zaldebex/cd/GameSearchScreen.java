/*
 * A busy screen that searches the clock folder under BaseApp.ROOT_DIR for .plg files on a worker
 * thread. It sorts the found paths with LocalFileBrowser.TimeComparator and gives them to the app
 * through sync_to_app. process_preset starts the search and waits for it to end. process_postset
 * clears the browser, then, on the app handler, opens screen id 1 when files were found; otherwise
 * it shows a warning toast and returns to screen id 0. Progress messages from the browser are
 * posted to the tip widget.
 */
package com.zaldebex.cd;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.screen.OvalPerformingScreen;
import com.zaldebex.framework.thread.BaseFileBrowser;
import com.zaldebex.framework.thread.LocalFileBrowser;
import com.zaldebex.framework.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GameSearchScreen extends OvalPerformingScreen 
{
	LocalFileBrowser m_lfb = new LocalFileBrowser(this);
	
	String[] m_search_games;
	
	GameSearchScreen()
	{
	}
	
	@Override
	public void sync_to_app()
	{
		// The app sees the found list only after this runs; before any search it gets null.
		pga().m_search_files = m_search_games;
	}

	@Override
	public void sync_from_app()
	{
	}

	@Override
	public void enter_preset()
	{
		update_doing(_S(R.string.search_clock));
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
	
	protected Thread search_begin(LocalFileBrowser lfb, String path)
	{
		List<String> paths = new ArrayList<String>();
		paths.add(path);

		Set<String> game_types = new HashSet<String>();
		game_types.add(".plg");
		// Only the .plg extension is collected; the reset clears the browser's earlier search
		// state.
		lfb.reset(paths, game_types, true, 0, 0, null);

		Thread t = new Thread(lfb);
		t.start();
		
		return t;
	}
	
	protected String[]  search_end(LocalFileBrowser lfb, Thread t)
	{
		// join blocks until the browser thread ends; if the wait is interrupted, the results
		// gathered so far are used.
		try { t.join(); } catch (Exception e) { }
		
		//sort
		List<BaseFileBrowser.FileEx> files = new ArrayList<BaseFileBrowser.FileEx>();
		// Each map entry becomes a FileEx holding its path and attributes, so the time comparator
		// can order the entries.
		Iterator<File> iter = lfb.GetFiles().keySet().iterator();
		while (iter.hasNext())
		{
			File f = iter.next();
			BaseFileBrowser.FileEx fe = lfb.new FileEx();
			fe.fa = (BaseFileBrowser.FileAttr) lfb.GetFiles().get(f);
			fe.path = f.toString();
			files.add(fe);
		}
		Collections.sort(files, new LocalFileBrowser.TimeComparator());

		String[] res = new String[files.size()];
		for (int i = 0; i < files.size(); ++i)
		{
			res[i] = files.get(i).path;
		}
		
		Utils.log('d', false, "GameSearchScreen::search_end", "Get files cnt = "+files.size());
		return res;
	}

	@Override
	public void process_preset()
	{
		//start search
		Thread t = search_begin(m_lfb, BaseApp.ROOT_DIR+"clock");
		m_widget_tip.text = _S(R.string.search_clock);
		m_search_games = search_end(m_lfb, t);
	}

	@Override
	public void process_postset()
	{
		m_lfb.clear();
		// m_search_games is set by process_preset, which must run first, or this throws a null
		// pointer exception.
		if(m_search_games.length > 0)
		{
			m_app.m_handler.post(new Runnable()
			{
				public void run()
				{
					m_app.switch_screen(pga().get_screen_id(1));
				}
			});
		} else {
			m_app.m_handler.post(new Runnable()
			{ 
				public void run()
				{
					pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, _S(R.string.no_game), false);
					m_app.switch_screen(pga().get_screen_id(0));
				}
			});
		}
	}

	@Override
	public void on_update(final String msg)
	{
		// The browser reports from its worker thread, so the tip update is posted to the app
		// handler.
		pga().m_handler.post(new Runnable()
		{
			public void run()
			{
				update_tip(msg);
			}
		});
	}

	@Override
	public int get_self_screen_id()
	{
		return CDApp.screen2id(CDApp.SCREEN.GameSearch);
	}
}
