/*
 * Shows the files listed in pga().m_search_files one at a time as a swipeable carousel of
 * BoxEntryWidget boxes. Each box has a six-button bar to schedule, unschedule, play, edit, mark
 * for deletion and unmark an entry. A photo_load runnable builds Infor objects on a worker thread
 * into a five-slot window (m_prev, the three m_curr slots, m_next) centred on m_curr_idx. move()
 * shifts that window one slot while BoxEntryWidgetAnimEx animates the widgets on another thread,
 * and move_page joins a running loader before shifting. Deletions are only recorded in m_del_list;
 * switch_screen asks for confirmation and deletes the files and their alarm entries when the
 * screen is left.
 */
package com.zaldebex.cd;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.screen.PerformingScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.FileUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.TagShapeButton;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Lifecycle: the constructor lays out rectangles and widgets, enter() reloads and animates in, and
 * leave() animates out and calls clean().
 */
public class ManageScreen extends BaseScreen
{
	//move animation duration
	public static final int MANAGE_SWITCH_DURATION = 200;
	//the leave duration
	public static final int MANAGE_LEAVE_DURATION = 360;
	//the count of widgets per page
	public static final int MANAGE_CNT_PER_PAGE = 1;
	//the button layout of the manage widget
	public static final int[][] MANAGE_BUTTON_IDS = {
		{75, 76, 14, 8, 21, 28},
	};
	/**
	 * Per-button flags passed with the ids to each BoxEntryWidget; each row lines up with the same
	 * row of MANAGE_BUTTON_IDS and MANAGE_BUTTON_COLORS.
	 */
	public static final boolean[][] MANAGE_BUTTON_EXS = {
		{false, false, false, false, false, false},
	};
	/**
	 * One color per button, in the same order as MANAGE_BUTTON_IDS; the constructor binds handlers
	 * by the same positions, 0 to 5.
	 */
	public static final int[][][] MANAGE_BUTTON_COLORS =
	{
		{
			ColorUtils._C("MOSS_GREEN"), 
			ColorUtils._C("NILE_BLUE"),
			ColorUtils._C("INDIGO_BLUE"),
			ColorUtils._C("MAROON_PURPLE"),
			ColorUtils._C("ROSE_RED"),
			ColorUtils._C("IRON_BLUE"),
		},
	};
	//the gap between current widget to other widgets
	public static final int MANAGE_CURR_RECT_GAP_RATE = 16;
	//the tag switch animation widget
	DynamicWidgetAnim m_tba;
	/**
	 * Tag bar above the boxes; its tip text shows "position / total", and init copies its first
	 * color into every box's start and end color.
	 */
	TagShapeButton m_widget_tag;
	//the wall rect
	Rect m_wall_rect, m_curr_rect;
	//the wall animation
	BoxEntryWidgetAnimEx m_gwa;
	//widgets in wall animation
	BoxEntryWidget m_bm_widgets[];
	
	/**
	 * Finds the box whose button bar owns w. With check_btn_bar true, w may also be the bar
	 * itself, which lets the bar's own tap be traced back; otherwise only the bar's buttons match.
	 * Boxes that are null or have no bar are skipped, and null is returned when nothing matches.
	 */
	protected BoxEntryWidget get_clicked_bew(Widget w, boolean check_btn_bar)
	{
		BoxEntryWidget ret = null;
		
		for(int i = 0; i < m_bm_widgets.length; ++i)
		{
			ret = m_bm_widgets[i];
			
			boolean is_null = ret == null || ret.m_widget_btnbar == null ? 
					true : false;
			
			if(!is_null && check_btn_bar && w == ret.m_widget_btnbar)
			{
				break;
			}
			
			for(int j = 0; 
				!is_null && j < ret.m_widget_btnbar.m_widget_buttons.length; 
				++j)
			{
				if(w == ret.m_widget_btnbar.m_widget_buttons[j])
				{
					return ret;
				}
			}
			
			// Reset so that a loop ending without a match returns null rather than the last box
			// tried.
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * Toggles the bar of the box found for w: reset() receives the inverted expand flag, so an
	 * open bar closes and a closed one opens, and the animation runs from begin to end at once.
	 */
	protected void show_hide_button_bar(Widget w)
	{
		BoxEntryWidget bew = get_clicked_bew(w, true);
		
		if(bew != null)
		{
			bew.m_widget_btnbar.reset(bew.get_rect(), 
				!bew.m_widget_btnbar.get_expand(), 
				bew.m_widget_btnbar.get_direct());
			bew.m_widget_btnbar.anim_begin();
			bew.m_widget_btnbar.anim_end();
		}
	}
	
	/**
	 * Returns the Infor behind a tapped box, or null when there is no box, no Infor or no source
	 * file; every action handler stops on null. The bar is collapsed first, so each action closes
	 * the bar it was chosen from.
	 */
	protected Infor get_clicked_info(BoxEntryWidget bew)
	{
		Infor ret = null;
		
		if(bew == null)
		{
		}
		else
		{
			if(bew.m_widget_btnbar.get_expand())
			{
				show_hide_button_bar(bew.m_widget_btnbar);
			}
			
			ret = bew.to_infor();
			
			if(ret == null || ret.m_src_file == null)
			{
				ret = null;
			}
		}
		
		return ret;
	}
	
	/**
	 * Set while show_tag_group reloads the carousel; onTouch ignores all input while it is true.
	 */
	boolean m_is_showing_tag = false;
	
	OnTouchProcessor otp_showhide = new OnTouchProcessor()
	{
		public void on_touch(Widget w)
		{
			// The same guard opens every handler below: touches delivered once another screen has
			// taken over are ignored.
			if(!is_same_screen())
			{
				return;
			}
			
			show_hide_button_bar(w);
		}
	};
	
	OnTouchProcessor otp_active = new OnTouchProcessor()
	{
		public void on_touch(Widget w)
		{
			if(!is_same_screen())
			{
				return;
			}
			
			BoxEntryWidget bew = get_clicked_bew(w, false);
			Infor info = get_clicked_info(bew);
			
			if(info != null)
			{
				// Schedules the entry by its absolute path, then rebuilds the clock map and
				// reloads the box from info so its state is redrawn.
				pga().add_clock_intent(info.m_src_file.getAbsolutePath());
				
				pga().update_clock_map(true);
				
				bew.from_infor(info);
				
				refresh();
			}
		}
	};
	
	OnTouchProcessor otp_deactive = new OnTouchProcessor()
	{
		public void on_touch(Widget w)
		{
			if(!is_same_screen())
			{
				return;
			}
			
			BoxEntryWidget bew = get_clicked_bew(w, false);
			Infor info = get_clicked_info(bew);
			
			if(info != null)
			{
				// Removes the first clock entry whose path equals this file, cancels its alarm and
				// redraws the box; a file with no entry leaves the list unchanged.
				for(int i = 0; i < pga().m_clock_list.size(); ++i)
				{
					CDApp.clock_intent ci = pga().m_clock_list.get(i);
					
					if(ci == null || ci.m_file == null)
					{
						return;
					}
					else if(info.m_src_file.getAbsolutePath().equals(ci.m_file))
					{
						pga().m_clock_list.remove(i);
						
						pga().cancel_alarm_clock(ci.m_intent);
						
						pga().update_clock_map(true);
						
						bew.from_infor(info);
						
						refresh();
						
						break;
					}
				}
			}
		}
	};
	
	OnTouchProcessor otp_play = new OnTouchProcessor()
	{
		public void on_touch(Widget w)
		{
			if(!is_same_screen())
			{
				return;
			}
			
			BoxEntryWidget bew = get_clicked_bew(w, false);
			Infor info = get_clicked_info(bew);
			
			if(info != null)
			{
				// Selects scheme 3 and hands a fresh Infor for the same file to the next screen;
				// switch_screen may first ask about pending deletions.
				pga().m_scheme = 3;
				
				pga().m_curr_infor = new Infor(info.m_src_file);
				
				switch_screen(pga().
					get_screen_id(2));
			}
		}
	};
	
	OnTouchProcessor otp_edit = new OnTouchProcessor()
	{
		public void on_touch(Widget w)
		{
			if(!is_same_screen())
			{
				return;
			}
			
			BoxEntryWidget bew = get_clicked_bew(w, false);
			Infor info = get_clicked_info(bew);
			
			if(info != null)
			{
				// Same hand-over as play, but with scheme 2 and screen id 1.
				pga().m_scheme = 2;
				
				pga().m_curr_infor = new Infor(info.m_src_file);
				
				switch_screen(pga().
					get_screen_id(1));
			}
		}
	};
	
	/**
	 * Files marked for deletion during this visit; they are deleted only when switch_screen's
	 * dialog is confirmed, and enter() empties the list.
	 */
	List<File> m_del_list = new LinkedList<File>();
	
	OnTouchProcessor otp_remove = new OnTouchProcessor()
	{
		public void on_touch(Widget w)
		{
			if(!is_same_screen())
			{
				return;
			}
			
			BoxEntryWidget bew = get_clicked_bew(w, false);
			Infor info = get_clicked_info(bew);
			
			if(info != null)
			{
				// Marking only: the file stays on disk until the screen is left, and photo_load
				// re-applies the mark whenever the entry is reloaded because it checks this list.
				info.set_delete_mark(true);
				
				bew.from_infor(info);
				
				refresh();
				
				m_del_list.add(info.m_src_file);
			}
		}
	};
	
	OnTouchProcessor otp_restore = new OnTouchProcessor()
	{
		public void on_touch(Widget w)
		{
			if(!is_same_screen())
			{
				return;
			}
			
			BoxEntryWidget bew = get_clicked_bew(w, false);
			Infor info = get_clicked_info(bew);
			
			if(info != null)
			{
				// Position of the file in m_del_list, or -1 when absent, so the mark can be
				// cleared only for files marked in this visit.
				int pos = FileUtils.
					is_file_path_contained(m_del_list, info.m_src_file);
				
				if(-1 != pos)
				{
					info.set_delete_mark(false);
					
					bew.from_infor(info);
					
					refresh();
					
					m_del_list.remove(pos);
				}
			}
		}
	};
	
	/**
	 * Copy of pga().m_search_files taken in init; m_curr_idx and the photo_load indices refer to
	 * this list.
	 */
	List<String> m_search_files = new LinkedList<String>();
	
	/**
	 * Sliding window of loaded entries. For visible index n, m_prev[0] holds file n-2, m_curr
	 * holds n-1, n and n+1, and m_next[0] holds n+2; slots for indices out of range stay empty.
	 */
	Infor m_prev[] = new Infor[MANAGE_CNT_PER_PAGE];
	Infor m_curr[] = new Infor[MANAGE_CNT_PER_PAGE * 3];
	Infor m_next[] = new Infor[MANAGE_CNT_PER_PAGE];
	int m_curr_idx = 0;
	/**
	 * m_plrt is replaced by a new Thread for each load; until then it holds a never-started
	 * thread, on which join returns at once.
	 */
	photo_load m_plr = new photo_load();
	Thread m_plrt = new Thread(m_plr); 
	
	/**
	 * Switches at once if nothing is marked. Otherwise it fills the warning dialog with the count
	 * of marked files and wires its two buttons: the first deletes the files inside a progress
	 * dialog and then switches, the second switches without deleting.
	 */
	protected void switch_screen(final int screen_id)
	{
		if(m_del_list.size() <= 0)
		{
			m_app.switch_screen(screen_id);
		}
		else
		{
			pga().m_warn_dlg.m_title_text = String.valueOf(m_del_list.size());
			pga().m_warn_dlg.m_title_sub_text = _S(R.string.delete);
			
			pga().m_warn_dlg.m_content_text = _S(R.string.delete_clock);
			
			pga().m_warn_dlg.m_btn1.set_otp(new OnTouchProcessor()
			{
				public void on_touch(Widget w)
				{
					if(is_same_screen())
					{
						pga().m_warn_dlg.hide(true);
						
						OnProgressProcessor opp_release = new OnProgressProcessor()
						{
							public void on_progress()
							{
								for(int i = 0; i < m_del_list.size(); ++i)
								{
									File f = m_del_list.get(i);
									
									if(f != null)
									{
										if(f != null && !f.delete())
										{
											Utils.log('e', false, "ManageScreen::m_opp_back",
												"Failed to delete game file" + f.toString());
										}
										else
										{
											Utils.log('d', false, "ManageScreen::m_opp_back",
												"Succeed to delete game file" + f.toString());
										}
										
										// Drops the first clock entry for the deleted path and
										// cancels its alarm, so no scheduled alarm keeps pointing
										// at the removed file.
										for(int j = 0; j < pga().m_clock_list.size(); ++j)
										{
											CDApp.clock_intent ci = pga().m_clock_list.get(j);
											
											if(ci == null || ci.m_file == null)
											{
												return;
											}
											else if(ci.m_file.equals(f.getAbsolutePath()))
											{
												pga().m_clock_list.remove(j);
												
												pga().cancel_alarm_clock(ci.m_intent);
												
												pga().update_clock_map(true);
												
												break;
											}
										}
									}
									else
									{
										Utils.log('e', false, "ManageScreen::m_opp_back",
											"Failed to delete game file, target path is empty.");
									}
								}
								
								m_result = "";
							}
						};
						
						pga().process_with_dlg(opp_release, 
							_S(R.string.deleting_clock), 
							ColorUtils._C("ROSE_RED"), 
							true, true, null);
						
						m_app.switch_screen(screen_id);
					}
				}
			});
			
			pga().m_warn_dlg.m_btn2.set_otp(new OnTouchProcessor()
			{
				public void on_touch(Widget w)
				{
					if(is_same_screen())
					{
						pga().m_warn_dlg.hide(true);
						
						m_app.switch_screen(screen_id);
					}
				}
			});
			
			pga().show_global_dlg(1, 6);
		}
	}
	
	/**
	 * Clears and nulls every non-null slot; a null array is ignored.
	 */
	protected void clear(Infor[] bms)
	{
		if(bms != null)
		{
			for(int i = 0; i < bms.length; ++i)
			{
				if(bms[i] != null)
				{
					bms[i].clear();
					bms[i] = null;
				}
			}
		}
	}
	
	/**
	 * Collapses the bar of index 0 of m_gwa.m_widgets if it is open and reports whether it was;
	 * m_opp_back uses the result so back first closes an open bar before leaving.
	 */
	protected boolean hide_all_button_bar()
	{
		BoxEntryWidget bew = null;
		boolean is_bar_expand = false;
		// test button bar expand status of each widget
		for(int i = 0; i < 1; ++i)
		{
			bew = (BoxEntryWidget) m_gwa.m_widgets.get(i);
			
			if(bew != null && bew.m_widget_btnbar.get_expand())
			{
				is_bar_expand = true;
				
				show_hide_button_bar(bew.m_widget_btnbar);
			}			
		}
		return is_bar_expand;
	}
	
	/**
	 * Shifts the window one slot. Right clears prev, moves each entry one slot towards prev and
	 * empties next; left mirrors this. With the window f1 | f2 f3 f4 | f5, a right move gives f2 |
	 * f3 f4 f5 | empty, and move_page then loads f6 into m_next. The widget animation runs on its
	 * own thread, which is returned so the caller can wait for it.
	 */
	protected Thread move(boolean is_right)
	{
		if(is_right)
		{
			clear(m_prev);
			
			for(int i = 0; i < MANAGE_CNT_PER_PAGE; ++i)
			{
				m_prev[i] = m_curr[i];
				m_curr[i] = m_curr[i + 1];
				m_curr[i + MANAGE_CNT_PER_PAGE] 
					= m_curr[i + MANAGE_CNT_PER_PAGE + 1];
				m_curr[i + MANAGE_CNT_PER_PAGE + 1] = m_next[i]; 
				m_next[i] = null;
			}
		}
		else
		{
			clear(m_next);
			
			for(int i = 0; i < MANAGE_CNT_PER_PAGE; ++i)
			{
				m_next[i] = m_curr[i + MANAGE_CNT_PER_PAGE * 2];
				m_curr[i + MANAGE_CNT_PER_PAGE * 2] 
					= m_curr[i + MANAGE_CNT_PER_PAGE];
				m_curr[i + MANAGE_CNT_PER_PAGE] = m_curr[i];
				m_curr[i] = m_prev[i]; 
				m_prev[i] = null; 
			}
		}
		hide_all_button_bar();
		
		// front_idx is 1 for a right move and 0 for a left one, and is passed to update_widgets
		// with the three target rectangles.
		int front_idx = 0;
		
		if(is_right)
		{
			front_idx = 1;
		}
		
		m_gwa.update_widgets(m_curr, front_idx, 
			m_prev_rect, m_curr_rect, m_next_rect);
		
		Thread t = new Thread(m_gwa);
		t.start();
		return t;
	}
	
	/**
	 * Target rectangles of the two side boxes, set in the constructor below the current box.
	 */
	Rect m_prev_rect, m_next_rect;
	
	/**
	 * Moves one page and returns true only when the move happened. A preload running the opposite
	 * way is told to stop, and any running preload is joined so the window is not shifted while
	 * being filled. Example with 5 files at index 1 moving right: the index becomes 2, 2+2=4 < 5,
	 * so files[4] is loaded into m_next on a new thread while only the animation is waited for.
	 */
	protected boolean move_page(boolean is_right)
	{
		boolean is_ret = false;
		boolean is_out = false;
		
		// stop at the first or the last entry
		is_out = m_curr_idx <= 0 && !is_right
			|| m_curr_idx + 1 >= m_search_files.size() && is_right ?
			true : false;
		
		if(!is_out)
		{
			if(STATUS.RIGHT == m_plr.status
				|| STATUS.LEFT == m_plr.status)
			{
				if(STATUS.RIGHT == m_plr.status && !is_right
					|| STATUS.LEFT == m_plr.status && is_right)
				{
					m_plr.need_stop = true;
				}
				
				try
				{
					m_plrt.join();
				}
				catch(Exception e)
				{
					
				}
			}
			// If the loader has not reached DONE, the page stays put and false is returned.
			if(STATUS.DONE == m_plr.status)
			{
				m_curr_idx = is_right ?
					m_curr_idx + MANAGE_CNT_PER_PAGE :
					m_curr_idx - MANAGE_CNT_PER_PAGE;
				
				if(m_curr_idx < 0)
				{
					m_curr_idx = 0;
				}
				
				update_tag_text(m_curr_idx);
				m_tba.refresh();
				
				Thread t = move(is_right);
				
				// preload the entry beyond the visible ones if it exists
				is_out = m_curr_idx - MANAGE_CNT_PER_PAGE * 2 < 0 && !is_right
					|| m_curr_idx + MANAGE_CNT_PER_PAGE * 2 >= m_search_files.size() && is_right ?
					true : false;
				
				if(!is_out)
				{
					// Index of the entry two pages away, the one missing from the window after the
					// shift; it goes into m_next when moving right and into m_prev when moving
					// left.
					int idx = is_right ?
						m_curr_idx + MANAGE_CNT_PER_PAGE * 2  :
						m_curr_idx - MANAGE_CNT_PER_PAGE * 2;
						
					if(idx < 0)
					{
						idx = 0;
					}
					
					m_plr.set_params(is_right ? m_next : m_prev, 
						m_search_files, idx, 
						Math.max(m_curr_rect.width(), m_curr_rect.height()), 
						is_right, null, 0);
					
					m_plrt = new Thread(m_plr);
					
					m_plrt.start();
				}
				
				try
				{
					t.join();
				}
				catch(Exception e)
				{
					
				}
				
				is_ret = true;
			}
		}
		return is_ret;
	}
	
	/**
	 * A drag whose current x is left of its previous x pages right, towards later entries.
	 */
	@Override 
	protected void on_move(int px, int py, int cx, int cy)
	{
		move_page(cx < px);
	}


	/**
	 * Every path consumes the event. When the base class does not handle it, only index 0 of
	 * m_gwa.m_widgets is tested: its bar gets the touch first, a press inside a collapsed bar's
	 * big area opens it, and drags move the carousel only when that bar is closed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		if(!is_same_screen())
		{
			return true;
		}
		
		if(m_is_showing_tag)
		{	
			return true;
		}
		
		if(!super.onTouch(v, event))
		{
			BoxEntryWidget bew = null;
			boolean is_bar_expand = false;
			// test touch status of all buttons of button bar 
			// and button bar open
			for(int i = 0 ; i < 1; ++i)
			{
				bew = (BoxEntryWidget) m_gwa.m_widgets.get(i);
				boolean is_curr_bew = 
					bew != null && bew.to_infor() != null ?
					true : false;
				if(is_curr_bew)
				{
					if(bew.m_widget_btnbar.touch_widget(event))
					{
						return true;
					}
					
					if(!bew.m_widget_btnbar.get_expand()
							&& event.getAction() == MotionEvent.ACTION_DOWN
							&& bew.m_widget_btnbar.
							big_contains((int)event.getX(), (int)event.getY()))
					{
						show_hide_button_bar(bew.m_widget_btnbar);
						return true;
					}
					
					if(!is_bar_expand && is_curr_bew 
						&&bew.m_widget_btnbar.get_expand() )
					{
						is_bar_expand = true;
					}
				}
			}
			if(is_bar_expand)
			{
				
			}
			else
			{
				if(move_widget(event, 5, true))
				{
					return true;
				}
			}
			return true;
		}	
		else
		{
			return true;
		}
	}
	
	/**
	 * Runs the reload inside a progress dialog: clean, copy the file list, and synchronously load
	 * entries 0 and 1 into m_curr[1] and m_curr[2], since offset 1 leaves m_curr[0] empty. It then
	 * resets and places the boxes and starts an unjoined preload of index 2 into m_next.
	 */
	protected void init()
	{
		OnProgressProcessor opp_load = new OnProgressProcessor()
		{
			public void on_progress()
			{	
				clean();
				
				m_search_files.clear();
				
				String [] files = pga().m_search_files;
				
				for(int i = 0; files != null && i < files.length; ++i)
				{
					m_search_files.add(files[i]);
				}
				
				m_curr_idx = 0;
				
				m_plrt = new Thread(m_plr);
				m_plr.set_params(m_curr, m_search_files, m_curr_idx, 
					Math.max(m_curr_rect.width(), m_curr_rect.height()), 
					true, null, MANAGE_CNT_PER_PAGE);
				m_plrt.start();
				
				try {m_plrt.join();}
				catch(InterruptedException e)
				{
					e.printStackTrace();
				}
				
				for(int i = 0; i < m_bm_widgets.length; ++i)
				{
					m_bm_widgets[i].set_button_bar(0);
					m_bm_widgets[i].set_startc(m_widget_tag.get_colors()[0]);
					m_bm_widgets[i].set_endc(m_widget_tag.get_colors()[0]);
				}
				
				m_gwa.init_widgets(m_curr, m_curr_rect, m_next_rect);
				
				// m_curr_idx + 3 - 1, so 2 for a fresh load; skipped when fewer than three files
				// exist.
				int idx = m_curr_idx + m_curr.length - MANAGE_CNT_PER_PAGE;
				
				if(idx < m_search_files.size())
				{
					m_plrt = new Thread(m_plr);
					m_plr.set_params(m_next, m_search_files, idx, 
						Math.max(m_curr_rect.width(), m_curr_rect.height()), 
						true, null, 0);
					m_plrt.start();
				}
			}
		};
		
		pga().process_with_dlg(opp_load, _S(R.string.load_game), 
			ColorUtils._C("NILE_BLUE"), true, true, null);
	}
	
	/**
	 * Direction of the load in progress, or DONE when idle; move_page reads it to decide whether
	 * to stop and join.
	 */
	enum STATUS
	{
		LEFT, RIGHT, DONE
	};
	
	/**
	 * Fills target[offset..] with Infor objects for consecutive files starting at idx, stopping at
	 * the end of the list. Example: offset 1, idx 0 and a target of length 3 load files[0] into
	 * target[1] and files[1] into target[2]. need_stop is polled after each load; at the end of
	 * every run it is reset and status returns to DONE.
	 */
	class photo_load implements Runnable
	{
		public Infor[] target;
		public List<String> files;
		public int idx;
		public int size;
		public boolean is_right = true;
		public boolean need_stop = false;
		public STATUS status = STATUS.DONE;
		public PerformingScreen host = null;
		int offset = 0;
		
		public void set_params(Infor[] t, List<String>f, int i, 
				int s, boolean r, PerformingScreen h, int o)
		{
			target = t;
			files = f;
			idx = i;
			size = s;
			is_right = r;
			host = h;
			offset = o;
		}
		
		@Override
		public void run() 
		{
			Utils.log('d', false, "photo_load::run", "Enter");
			
			status = is_right ? STATUS.RIGHT : STATUS.LEFT;
			
			if(!need_stop)
			{
				// A slot's previous Infor is cleared before the bounds check, so the first slot
				// past the end of files is cleared as well.
				for(int i = offset; i < target.length; ++i)
				{
					if(target[i] != null)
					{
						target[i].clear();
					}
					
					if(idx + i - offset >= files.size())
					{
						break;
					}
					
					if(host != null)
					{
						host.update_tip(_S(R.string.load_photo) + " (" 
							+ String.valueOf(i + 1 - offset) + "/" 
							+ String.valueOf(target.length - offset) + ") : "
							+ files.get(idx + i - offset));
					}
					
					target[i] = 
						new Infor(new File(files.get(idx + i - offset)));
					
					// Entries marked earlier in this visit keep their delete mark after being
					// reloaded.
					if(-1 != FileUtils.
						is_file_path_contained(m_del_list, target[i].m_src_file))
					{
						target[i].set_delete_mark(true);
					}
					
					Utils.log('d', false, "photo_load::run", "Load " 
						+ String.valueOf(i - offset) + " photo : " 
						+ files.get(idx + i - offset));
					
					if(need_stop)
					{
						for(int j = 0; j <= i - offset; ++j)
						{
							target[i].clear();
						}
						break;
					}
				}
			}
			
			need_stop = false;
			status = STATUS.DONE;
		}
	}
	
	/**
	 * Lays out a tag bar across the top, a square current box two units narrower than the screen,
	 * and two smaller square side boxes below it. QVGA example with m_sw 240, m_sh 320 and unit 4:
	 * the bottom area is 80 and the tag min(m_wh, 26). Assuming m_wh is at least 26, the area left
	 * is 80-26-8 = 46, the current box 232, and the side boxes (240-12)/2 = 114, capped to 46.
	 */
	ManageScreen()
	{
		int unit = Utils.get_line_unit(m_sh, m_sw) * 2;
	
		int height_bottom_area = m_sh - m_sw - 
			(pga().is_QVGA() ? 0 : CDApp.BANNER_SIZE + unit * 2);
		
		int height_tag = 
			Math.min(m_wh , height_bottom_area / 
				(pga().is_QVGA() ? 3 : 4));
		
		height_bottom_area = height_bottom_area - height_tag - unit * 2;
		
		int width_tag = m_sw;
		
		// calculate the size of the current box
		int width_box = m_sw - unit * 2;
		int height_box = width_box;
		// calculate the size of the side boxes
		int lwidth_box = (m_sw - unit * 3) / 2;
		if(lwidth_box > height_bottom_area)
		{
			lwidth_box = height_bottom_area;
		}
		int lheight_box = lwidth_box;
		
		int sx = 0;
		int sy = unit;
		
		m_tba = new DynamicWidgetAnim(40, 
			120, new Rect(0, 0, m_sw, sy + height_tag + unit));
		m_tba.add_widget(m_widget_tag = 
			new TagShapeButton(true, 
				sx + unit, -height_tag, sx + unit, sy,
				width_tag - unit * 2, height_tag, 
				width_tag - unit * 2, height_tag, 
				0, 0, 0, 0, 0, 0, 
				0, 0, 
				Color.argb(30, 0, 0, 0), 
				Color.argb(100, 0, 0, 0), 
				0, null, null, null,
				ManageScreen.this, ColorUtils._C("NILE_BLUE"), true)
		);
		m_widget_tag.tip_text = _S(R.string.empty);
		m_widget_tag.title_text = _S(R.string.manage_clock);
		m_widget_tag.set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
		
		sy += height_tag + unit;
		
		m_wall_rect = new Rect(0, sy, m_sw, 
			m_sh - (pga().is_QVGA() ? 0 : CDApp.BANNER_SIZE + unit * 2));
		
		sx += unit;
		
		m_curr_rect = new Rect(sx, sy, 
			sx + width_box, sy + height_box);
		sx = unit;
		// Side boxes sit below the current box, centred vertically in what is left of the bottom
		// area; in the QVGA example they start at y = 270.
		sy += height_box + unit + (height_bottom_area - lheight_box) / 2;
		
		m_prev_rect = new Rect(sx, sy, sx + lwidth_box, sy + lheight_box);
		
		sx = m_sw - lwidth_box - unit;
			
		m_next_rect = new Rect(sx, sy, sx + lwidth_box, sy + lheight_box);
	
		m_gwa = new BoxEntryWidgetAnimEx(40,  
				MANAGE_SWITCH_DURATION, m_wall_rect, MANAGE_CURR_RECT_GAP_RATE);
				
			// i / MANAGE_CNT_PER_PAGE picks each box's role, so with one per page boxes 0 to 3
			// become the previous, current, next and temporary widget of the animation. All start
			// hidden at the current rectangle.
			m_bm_widgets = new BoxEntryWidget[MANAGE_CNT_PER_PAGE * 4];
			for(int i = 0; i < m_bm_widgets.length; ++i)
			{
				m_bm_widgets[i] = new BoxEntryWidget(true,
					m_curr_rect.left, m_curr_rect.top, 
					m_curr_rect.left, m_curr_rect.top,
					width_box, height_box, 
					width_box, height_box, 
					0, 0, 0, 0, 0, 0, 0, 0,
					Color.argb(255, 0, 0, 0), 
					Color.argb(255, 0, 0, 0), 
					0, null, null, null, 
					MANAGE_BUTTON_IDS, MANAGE_BUTTON_EXS, 
					MANAGE_BUTTON_COLORS, this);
				m_bm_widgets[i].hide(true);
				
				switch(i / MANAGE_CNT_PER_PAGE)
				{
					case 0:
					{
						m_gwa.add_prev_widget(m_bm_widgets[i]);
					}
					break;
					case 1:
					{
						m_gwa.add_widget(m_bm_widgets[i]);
					}
					break;
					case 2:
					{
						m_gwa.add_next_widget(m_bm_widgets[i]);
					}
					break;
					case 3:
					{
						m_gwa.add_temp_widget(m_bm_widgets[i]);
					}
					break;
				}
				
				for(int j = 0; j < MANAGE_BUTTON_IDS.length; ++j)
				{
					// Option -1 is the bar's own tap, which toggles it; options 0 to 5 bind the
					// six actions in the order of row 0 of MANAGE_BUTTON_IDS.
					m_bm_widgets[i].set_button_bar_opt(j, -1, otp_showhide);
					
					switch(j)
					{
						case 0:
						{
							m_bm_widgets[i].set_button_bar_opt(j, 
								0, otp_active);
							
							m_bm_widgets[i].set_button_bar_opt(j, 
								1, otp_deactive);
							
							m_bm_widgets[i].set_button_bar_opt(j, 
								2, otp_play);
							
							m_bm_widgets[i].set_button_bar_opt(j, 
								3, otp_edit);
							
							m_bm_widgets[i].set_button_bar_opt(j, 
								4, otp_remove);
							
							m_bm_widgets[i].set_button_bar_opt(j, 
								5, otp_restore);
						}
						break;
					}				
				}
			}
		
			Rect screen_rect = CDApp.APP.get_screen_rect();
			int shot_width = screen_rect.width();
			int shot_height = shot_width * 5 / 8;
			if(shot_height > screen_rect.height())
			{
				shot_width = screen_rect.height() * 8/5;
			}
			
			// Back handler: if a bar was open it only closes it; otherwise it leaves through
			// switch_screen, so pending deletions are confirmed first.
			m_opp_back = new OnProgressProcessor()
			{
				public void on_progress()
				{
					if(hide_all_button_bar())
					{
						
					}
					else
					{
						switch_screen(pga().get_screen_id(
							m_app.m_screen_id,
							0));	
					}
				}
			};
	}

	@Override
	public void process() 
	{
	}
	
	/**
	 * Stop request, then join, then clearing: the loader writes into the window arrays, so they
	 * are cleared only after it has ended.
	 */
	protected void clean()
	{
		if(m_plrt != null && m_plrt.isAlive())
		{
			m_plr.need_stop = true;
		}
		hide_all_button_bar();
		
		try
		{
			m_plrt.join();
		}
		catch(Exception e)
		{
			
		}
		
		clear(m_prev);
		clear(m_curr);
		clear(m_next);
		
		for(int i = 0; i < m_bm_widgets.length; ++i)
		{
			if(m_bm_widgets[i] != null)
			{
				m_bm_widgets[i].clean();
			}
		}
	}

	/**
	 * Empties the delete list for this visit and shows the banner except on QVGA. It then runs the
	 * tag in, reloads via show_tag_group and animates the boxes in at the switch speed.
	 */
	@Override
	public void enter()
	{
		m_app.change_curr_path(0);
		
		m_del_list.clear();
		
		if(!pga().is_QVGA())
		{
			pga().m_banner.setVisibility(View.VISIBLE);
			pga().m_banner.bringToFront();
		}
		
		update_tag_text(0);
		m_tba.anim_begin();
		m_tba.anim_end();
		
		m_is_showing_tag = false;
		show_tag_group();
		
		m_gwa.update_anim_speed(40, 
				MANAGE_SWITCH_DURATION);
		m_gwa.anim_begin();
		m_gwa.anim_end();
		
		refresh();
	}
	
	/**
	 * Collapses bars, sends the boxes out of the wall rectangle at the slower leave speed and
	 * plays the tag animation in reverse. clean runs between the tag's begin and end, and the
	 * reverse flag is reset afterwards so the next enter plays forward.
	 */
	@Override
	public void leave()
	{
		pga().m_banner.setVisibility(View.GONE);
		
		hide_all_button_bar();
		m_gwa.leave_widgets(m_wall_rect);
		m_gwa.update_anim_speed(40, 
			MANAGE_LEAVE_DURATION);
		m_gwa.anim_begin();
		m_gwa.anim_end();
		
		m_tba.reverse_widgets(true);
		m_tba.anim_begin();
		clean();
		m_tba.anim_end();
		m_tba.reverse_widgets(false);
	}
	
	/**
	 * Shows "position / total" from the app's file array, so idx 0 with 5 files gives "1 / 5", or
	 * the empty string resource when there are no files.
	 */
	protected void update_tag_text(int idx)
	{
		int ls[] = {pga().m_search_files.length};
		
		for(int i = 0; i < 1; ++i)
		{
			m_widget_tag.tip_text = (ls[i] == 0 ? 
				_S(R.string.empty) : 
				String.valueOf(idx + 1)
				+ " / " + String.valueOf(ls[i]));
		}
	}
	
	/**
	 * Returns false for any tag, so show_tag_group always takes the animate branch.
	 */
	protected boolean is_group_empty(int tag)
	{
		boolean is_empty = false;
		
		return is_empty;
	}
	
	/**
	 * The flag makes a nested call do nothing, and while it is set onTouch drops input. The boxes
	 * are sent out, reloaded with init, then animated back.
	 */
	protected void show_tag_group()
	{
		if(!m_is_showing_tag)
		{
			m_is_showing_tag = true;
					
			hide_all_button_bar();
			m_gwa.leave_widgets(m_wall_rect);
			m_gwa.anim_begin();
			m_gwa.anim_end();
			
			init();
			
			if(!is_group_empty(0))
			{
				m_gwa.anim_begin();
				m_gwa.anim_end();
			}
			else
			{
				refresh();
			}
			
			m_is_showing_tag = false;
		}
	}

	@Override
	public void sync_to_app() 
	{	
	}

	@Override
	public void sync_from_app() 
	{
		pga().cleanup();
	}
	
	@Override
	public void resume_refresh()
	{
		// After the base refresh, fully redraws the bars that are open; the bound 4 equals the
		// length of m_bm_widgets with one entry per page.
		super.resume_refresh();
		for(int i = 0; i < 4; ++i)
		{
			if(m_bm_widgets[i].m_widget_btnbar.get_expand())
			{
				m_bm_widgets[i].m_widget_btnbar.full_refresh();
			}
		}
	}
	
	@Override
	public int get_self_screen_id()
	{
		// Identifies this screen to the app through the Manage entry.
		return CDApp.screen2id(CDApp.SCREEN.Manage);
	}
	
}
