/*
 * Application object for an alarm-clock app built on BaseApp. It schedules one daily repeating
 * AlarmManager broadcast to CDReceiver for each clock file in m_clock_list and mirrors the number
 * of active clocks in an ongoing notification. Alarm tones are played in two ways. play_music and
 * stop_music drive the instance player m_mp. start_music_thread runs media_player_runnable on a
 * background thread over the static MP until stop_mp stops it and restores MP_ORIG_VOL. Screen
 * transitions are looked up in SCREEN_TABLE and turned into ids through SCREEN_ID_MAP, and the
 * class also prepares file-search settings and a point-cost dialog backed by shared preferences.
 */
package com.zaldebex.cd;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;

import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.thread.BaseFileBrowser;
import com.zaldebex.framework.thread.MtLocalFileBrowser;
import com.zaldebex.framework.util.Base64Utils;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.dialog.CostPointDialogWidget;
import com.zaldebex.framework.widget.dialog.WarnDialogWidget;

import java.io.File;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CDApp extends BaseApp 
{	
	/**
	 * Milliseconds used by hook_monitor_intent both as the delay before the first monitor alarm
	 * and as its repeat period.
	 */
	public static final int MONITOR_INTERVAL = 2000;
	/**
	 * Request code of the monitor PendingIntent (65536). update_clock_map uses list indices as
	 * request codes, so the two only collide once the clock list reaches that size.
	 */
	public static final int MONITOR_ID = 1<<16;
	public static final String MON_TAG = "mon_intent";
	public static final String RECEIVER_TAG = "receiver";
	/**
	 * update_clock_map appends the list index to this key, e.g. "clockpath0", "clockpath2".
	 */
	public static final String PREF_CLOCK_PATH_KEY = "clockpath";
	public static final String PREF_CLOCK_CNT_KEY = "clockcnt";
	public static final String PREF_POINT_KEY = "point";
	/**
	 * stop_mp writes the finished clock's time under this key.
	 */
	public static final String PREF_CLOCK_FIN_KEY = "clockfinished";
	/**
	 * Used as the photo search file count and as the dialog count passed to show_global_dlg.
	 */
	public static final int GLOBAL_DLG_CNT = 6;
	public static final String APP_ROOT = "ClockDog";
	public static final String CLOCK_DIR = "clock";
	public static final String CLOCK_TAG = "clock_file";
	public static final String SUB_DIRs[] = {"tmp", CLOCK_DIR};
	/**
	 * Assigned to m_search_types by set_photo_search_settings.
	 */
	public static final Set<String> SURPPORTED_PHOTO_TYPES = new HashSet<String>();
	static {
		SURPPORTED_PHOTO_TYPES.add(EXT_JPG);
		SURPPORTED_PHOTO_TYPES.add(EXT_JPEG);
		SURPPORTED_PHOTO_TYPES.add(EXT_PNG);
	}
	/**
	 * Assigned to m_search_types by set_audio_search_settings.
	 */
	public static final Set<String> SURPPORTED_AUDIO_TYPES = new HashSet<String>();
	static {
		SURPPORTED_AUDIO_TYPES.add(EXT_3gp);
		SURPPORTED_AUDIO_TYPES.add(EXT_mp4);
		SURPPORTED_AUDIO_TYPES.add(EXT_m4a);
		SURPPORTED_AUDIO_TYPES.add(EXT_aac);
		SURPPORTED_AUDIO_TYPES.add(EXT_ts);
		SURPPORTED_AUDIO_TYPES.add(EXT_flac);
		SURPPORTED_AUDIO_TYPES.add(EXT_mp3);
		SURPPORTED_AUDIO_TYPES.add(EXT_mid);
		SURPPORTED_AUDIO_TYPES.add(EXT_xmf);
		SURPPORTED_AUDIO_TYPES.add(EXT_mxmf);
		SURPPORTED_AUDIO_TYPES.add(EXT_rtttl);
		SURPPORTED_AUDIO_TYPES.add(EXT_rtx);
		SURPPORTED_AUDIO_TYPES.add(EXT_ota);
		SURPPORTED_AUDIO_TYPES.add(EXT_imy);
		SURPPORTED_AUDIO_TYPES.add(EXT_ogg);
		SURPPORTED_AUDIO_TYPES.add(EXT_mkv);
		SURPPORTED_AUDIO_TYPES.add(EXT_wav);
	}
	public static final AdSize BANNER_TYPE = AdSize.SMART_BANNER;
	public static int BANNER_SIZE = 76;
	
	/**
	 * In SCREEN_TABLE, Unknown means no transition, so get_screen_id returns -1. Specified means
	 * the target is taken from m_next_screen_id.
	 */
	enum SCREEN {
		Unknown,
		Specified,
		Main,
		Step1,
		Step2,
		Play,
		Manage,
		Gallery,
		Search,
		PlayPrepare,
		GameSearch,
		LaunchPerform,
		Camera,
		Preview,
		FinishPlay,
	};

	/**
	 * Indexed as [screen id][m_curr_path][menu id]. Each row has one path entry, so a lookup
	 * succeeds only while m_curr_path is 0. For example, [1][0][1] is Step2.
	 */
	public static final SCREEN SCREEN_TABLE[][][] = {
		{{SCREEN.Unknown, SCREEN.Step1, SCREEN.GameSearch}},
		{{SCREEN.Main, SCREEN.Step2}},
		{{SCREEN.Step1, SCREEN.Search, SCREEN.PlayPrepare}},
		{{SCREEN.Step2, SCREEN.PlayPrepare, SCREEN.GameSearch, SCREEN.FinishPlay, SCREEN.Main}},
		{{SCREEN.Main, SCREEN.Step1, SCREEN.PlayPrepare}},
		{{SCREEN.Step2, SCREEN.PlayPrepare, SCREEN.Camera}},
		{{SCREEN.Unknown}},
		{{SCREEN.Unknown, SCREEN.Play}},
		{{SCREEN.Main, SCREEN.Manage}},
		{{SCREEN.Unknown, SCREEN.Main, SCREEN.PlayPrepare}},
		{{SCREEN.Step2, SCREEN.Preview}},
		{{SCREEN.Step2, SCREEN.PlayPrepare, SCREEN.Camera}},
		{{SCREEN.Main, SCREEN.GameSearch}},
	};
	/**
	 * screen2id unboxes the value stored here, so a SCREEN missing from the map throws
	 * NullPointerException.
	 */
	public static Map<SCREEN, Integer> SCREEN_ID_MAP;

	/**
	 * Pairs a clock file path with its alarm PendingIntent. m_intent stays null until
	 * update_clock_map schedules the entry.
	 */
	class clock_intent {
		public PendingIntent m_intent;
		public String m_file;
	}

	public AudioManager m_audio_mgr;
	public AlarmManager m_alarm_mgr;
	public NotificationManager m_notify_mgr;
	public Vibrator m_vibrator;
	/**
	 * Kept static so the next hook_monitor_intent call can cancel the previous alarm. quit cancels
	 * it and clears it.
	 */
	public static PendingIntent MON_PENDING_INTENT = null;
	public static PowerManager.WakeLock WL = null;
	public static MediaPlayer MP = null;
	public static AudioManager AM = null;
	public static Thread MPT = null;
	public static Vibrator VB = null;
	/**
	 * MP_ORIG_VOL is the music volume to restore in stop_mp. MP_CURR_VOL is the level the runnable
	 * keeps raising the stream back to.
	 */
	public static int MP_ORIG_VOL;
	public static int MP_CURR_VOL;
	public static Intent PLAY_INTENT = null;
	public static media_player_runnable MPR = null;

	// global variable
	public boolean m_is_quit_camera;
	public boolean m_is_activity_shown;
	public String m_curr_photo_path;
	public int m_camera_tablet_correct_degree;
	public boolean m_is_running_mode = false;
	public MtLocalFileBrowser m_mlfb;
	public Thread m_mlfbt;
	public MediaPlayer m_mp;
	public AdView m_banner;

	// the dialogs
	public AboutDialogWidget m_about_dlg;
	public AudioDialogWidget m_audio_dlg;
	public WarnDialogWidget  m_warn_dlg;
	public EditTextDialog m_edit_text_dlg;
	public CostPointDialogWidget m_cost_point_dlg;

	/**
	 * Only one monitor alarm exists at a time, because any earlier one is cancelled first. With
	 * periodic set, the broadcast fires 2 s from now and then every 2 s. Otherwise it fires once,
	 * after 2 s.
	 */
	public static void hook_monitor_intent(AlarmManager alarm_mgr, Context context, String file_abs_path, boolean periodic)
	{
		if (null != MON_PENDING_INTENT) {
			alarm_mgr.cancel(MON_PENDING_INTENT);
		}
		Intent intent = new Intent(context, CDReceiver.class);
		intent.putExtra(CLOCK_TAG, file_abs_path);
		intent.putExtra(MON_TAG, true);
		// A fixed request code with FLAG_UPDATE_CURRENT makes the system reuse the same
		// PendingIntent and replace its extras with the new path.
		MON_PENDING_INTENT = PendingIntent.getBroadcast(context, MONITOR_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (true == periodic) {
			alarm_mgr.setRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + MONITOR_INTERVAL), MONITOR_INTERVAL, MON_PENDING_INTENT);
		} else {
			alarm_mgr.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + MONITOR_INTERVAL), MON_PENDING_INTENT);
		}
	}

	public boolean is_new_created_infor()
	{
		// Counts as new when there is no current Infor or its backing file does not exist.
		return ((null == m_curr_infor) || (false == m_curr_infor.file_exists()));
	}

	/**
	 * The processor reports through m_result: an empty string on success, "FAILED" otherwise.
	 * Without a current Infor or source file, the method warns and returns false immediately.
	 */
	public boolean save_curr_infor(final byte[] photo_data)
	{
		boolean ret;
		if ((null != m_curr_infor) && (null != m_curr_infor.m_src_file)) {
			OnProgressProcessor opp_save = new OnProgressProcessor() {
				public void on_progress() {
					m_curr_infor.set_time(System.currentTimeMillis());
					// The photo is Base64-encoded into the source file only when get_gphoto()
					// returns -1 and photo_data is non-null. Otherwise the photo step counts as
					// passed.
					if ((true == m_curr_infor.to_file(m_curr_infor.m_src_file.getPath(), false)) && ((-1 != m_curr_infor.get_gphoto()) || (null == photo_data) 
								|| (true == Base64Utils.base64_encode_photo(m_curr_infor.m_src_file, photo_data)))) {
						if (false == m_is_running_mode) {
							// Outside running mode, alarms are rebuilt from the clock list without
							// rewriting preferences.
							update_clock_map(false);
						}
						// Reloads the Infor from the file just written, so later saves start from
						// the stored state.
						m_curr_infor = new Infor(m_curr_infor.m_src_file);
						m_result = "";
					} else {
						m_result = "FAILED";
					}
				}
			};
			process_with_dlg(opp_save, _S(R.string.save_clock), ColorUtils._C("NILE_BLUE"), true, true, null);
			if (true == opp_save.get_result().equals("FAILED")) {
				ret = false;
			} else {
				ret = true;
			}
			if (true == ret) {
				show_simple_toast(SIMPLE_TOAST_TYPE.INFO, _S(R.string.succ_save_clock), false);
			} else {
				show_simple_toast(SIMPLE_TOAST_TYPE.WARN, _S(R.string.fail_save_clock), false);
			}
		} else {
			show_simple_toast(SIMPLE_TOAST_TYPE.WARN, _S(R.string.fail_save_clock), false);
			ret = false;
		}
		return ret;
	}

	/**
	 * Acts only in running mode or while the audio dialog exists. volume, which callers map with
	 * get_volume, is passed straight to setStreamVolume. The volume in effect before the change
	 * is kept in m_orig_volume for stop_music.
	 */
	public void play_music(int volume, File tone_file, boolean vibrate)
	{
		// If neither running mode nor the audio dialog is active, or m_mp is null, the call does
		// nothing at all, not even a toast.
		if (((true == m_is_running_mode) || (null != m_audio_dlg)) && (null != m_mp)) {
			if ((null != tone_file) && (tone_file.exists()) && (tone_file.isFile())) {
				if (m_mp.isPlaying()) {
					m_mp.stop();
				}
				try
				{
					m_orig_volume = m_audio_mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
					m_audio_mgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
					m_mp.reset();
					m_mp.setDataSource(tone_file.getAbsolutePath());
					m_mp.prepare();
					m_mp.start();
					if ((true == vibrate) && (null != m_vibrator)) {
						// Alternating off/on durations in ms, starting with no delay. Repeat index
						// 0 loops the pattern until the vibrator is cancelled.
						long pattern[] = {0, 100, 300, 90, 250, 80, 200, 70, 150, 60, 100, 50, 50, 40};
						m_vibrator.vibrate(pattern, 0);
					}
					show_simple_toast(SIMPLE_TOAST_TYPE.INFO, (_S(R.string.start_play_music) + "~" + tone_file.getName()), false);
				}
				catch (Exception e)
				{
					BaseApp.APP.show_simple_toast(SIMPLE_TOAST_TYPE.WARN, (_S(R.string.fail_play_music) + "~" + tone_file.getName()), false);
					Utils.log('e', false, "CDApp::play_music", ("Failed to play " + tone_file.getAbsolutePath()));
				}
			} else {
				BaseApp.APP.show_simple_toast(SIMPLE_TOAST_TYPE.ERROR, (_S(R.string.fail_play_music) + "~" + ((null == tone_file) ? "" : tone_file.getName())), false);
				Utils.log('e', false, "CDApp::play_music", ("Failed to play " + ((null == tone_file) ? "" : tone_file.getAbsolutePath())));
			}
		}
	}

	/**
	 * Acts only while the audio dialog exists, so running-mode playback is stopped through stop_mp
	 * instead. The volume is not restored while m_orig_volume is -1.
	 */
	public void stop_music(boolean vibrate)
	{
		if ((null != m_audio_dlg) && (null != m_mp)) {
			if ((null != m_mp) && (m_mp.isPlaying())) {
				m_mp.stop();
			}
			if ((null != m_audio_mgr) && (-1 != m_orig_volume)) {
				m_audio_mgr.setStreamVolume(AudioManager.STREAM_MUSIC, m_orig_volume, 0);
			}
			if ((true == vibrate) && (null != m_vibrator)) {
				m_vibrator.cancel();
			}
		}
	}

	/**
	 * Converts a Calendar weekday to a Monday-based index: MONDAY→0 … SATURDAY→5, SUNDAY→6. Any
	 * other value gives -1.
	 */
	public static int wday2day(int wday)
	{
		int day = -1;
		switch (wday)
		{
		case Calendar.SUNDAY:
			day = 6;
			break;
		case Calendar.MONDAY:
			day = 0;
			break;
		case Calendar.TUESDAY:
			day = 1;
			break;
		case Calendar.WEDNESDAY:
			day = 2;
			break;
		case Calendar.THURSDAY:
			day = 3;
			break;
		case Calendar.FRIDAY:
			day = 4;
			break;
		case Calendar.SATURDAY:
			day = 5;
			break;
		}
		return day;
	}

	/**
	 * mins is minutes after midnight; for example 450 becomes 07:30:00 today. If that time has
	 * already passed, AlarmManager fires the alarm at once, and it then repeats every
	 * INTERVAL_DAY.
	 */
	public static void hook_alarm_clock(AlarmManager alarm_mgr, PendingIntent pintent, int mins)
	{
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, mins/60);
		calendar.set(Calendar.MINUTE, mins%60);
		calendar.set(Calendar.SECOND, 0);
		alarm_mgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pintent);
	}

	public void cancel_alarm_clock(PendingIntent pintent)
	{
		if (null != pintent) {
			m_alarm_mgr.cancel(pintent);
		}
	}

	/**
	 * Only records the path; nothing is scheduled until update_clock_map runs. Duplicate paths are
	 * not rejected.
	 */
	public void add_clock_intent(String path)
	{
		clock_intent ci = new clock_intent();
		ci.m_file = path;
		m_clock_list.add(ci);
	}

	/**
	 * Linear scan comparing stored file paths; a null path is never active.
	 */
	public boolean is_clock_active(String path)
	{
		boolean is_active = false;
		if (null != path) {
			for (int idx = 0; idx < m_clock_list.size(); idx++) {
				clock_intent ci = m_clock_list.get(idx);
				if ((null != ci) && (null != ci.m_file) && (ci.m_file.equals(path))) {
					is_active = true;
					break;
				}
			}
		}
		return is_active;
	}

	/**
	 * A positive count posts ongoing notification 0, which the user cannot clear, with a title
	 * such as "<running> : 3 <alarm clock>". Zero or less cancels notification 0.
	 */
	public static void update_notification(Context context, NotificationManager notify_manager, int count_actives, StringBuilder active_contents)
	{
		if (count_actives > 0) {
			Intent notify_intent = new Intent(context, CDActivity.class);
			PendingIntent pending_intent = PendingIntent.getActivity(context, 0, notify_intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notify = new Notification(R.drawable.icon_small, context.getResources().getString(R.string.clock_dog_running), System.currentTimeMillis());
			notify.setLatestEventInfo(context.getApplicationContext(), (context.getResources().getString(R.string.clock_dog_running) + " : " + String.valueOf(count_actives) + " " +
						context.getResources().getString(R.string.alarm_clock)), active_contents.toString(), pending_intent);
			notify.flags |= Notification.FLAG_NO_CLEAR;
			notify_manager.notify(0, notify);
		} else {
			notify_manager.cancel(0);
		}
	}

	/**
	 * Every existing alarm is cancelled first, and then each entry whose file loads is
	 * rescheduled. Preference keys use the list index, so skipped entries leave gaps. For example,
	 * a list of three with an unloadable middle entry writes clockpath0 and clockpath2, with
	 * clockcnt set to 2.
	 */
	protected void update_clock_map(boolean refresh_shared_preferences)
	{
		if (null != m_clock_list) {
			for (int idx1 = 0; idx1 < m_clock_list.size(); idx1++) {
				clock_intent ci = m_clock_list.get(idx1);
				if ((null != ci) && (null != ci.m_intent)) {
					cancel_alarm_clock(ci.m_intent);
				}
			}
			StringBuilder active_contents = new StringBuilder();
			int count = 0;
			for (int idx = 0; idx < m_clock_list.size(); idx++) {
				clock_intent ci = m_clock_list.get(idx);
				if (null != ci) {
					if (null == ci.m_file) {
						cancel_alarm_clock(ci.m_intent);
						continue;
					}
					Infor info = new Infor(new File(ci.m_file));
					if (false == info.m_is_loaded) {
						cancel_alarm_clock(ci.m_intent);
						continue;
					}
					Intent intent = new Intent(this, CDReceiver.class);
					intent.putExtra(CLOCK_TAG, ci.m_file);
					intent.putExtra(MON_TAG, false);
					// The request code is the list index, so each clock gets its own
					// PendingIntent, and rebuilding updates the extras of the one with the same
					// index.
					ci.m_intent = PendingIntent.getBroadcast(this, idx, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					hook_alarm_clock(m_alarm_mgr, ci.m_intent, info.get_clock_time());
					active_contents.append(info.get_clock_text(this));
					active_contents.append(" ");
					count++;
					if ((true == refresh_shared_preferences) && (null != m_shared_pref)) {
						m_shared_pref.edit().putString((PREF_CLOCK_PATH_KEY + idx), ci.m_file).commit();
					}
				}
			}
			if ((true == refresh_shared_preferences) && (null != m_shared_pref)) {
				m_shared_pref.edit().putInt(PREF_CLOCK_CNT_KEY, count).commit();
			}
			CDApp.update_notification(this, m_notify_mgr, count, active_contents);
		}
	}

	/**
	 * Collects "/name/" for each root entry whose name contains "sdcard", "ext_card" or the last
	 * component of REAL_SDCARD, provided it is a directory under ROOT.
	 */
	protected void set_search_path()
	{
		m_search_path.clear();
		File tmp_rootd = new File(REAL_SDCARD);
		String rname = tmp_rootd.getName();
		String[] root_dirs = new File("/").list();
		for (int i = 0; i < root_dirs.length; i++) {
			if ((null != root_dirs[i]) && ((root_dirs[i].contains("sdcard")) || (root_dirs[i].contains("ext_card")) || (root_dirs[i].contains(rname))) && (new File(ROOT, root_dirs[i]).isDirectory())) {
				m_search_path.add(("/" + root_dirs[i] + File.separator));
			}
		}
	}

	/**
	 * Photo searches keep files of at least m_photo_size, return up to GLOBAL_DLG_CNT results and
	 * go to next_screen afterwards.
	 */
	public void set_photo_search_settings(SCREEN next_screen, MtLocalFileBrowser.FB_TYPE fb_type)
	{
		set_search_path();
		m_search_types = CDApp.SURPPORTED_PHOTO_TYPES;
		m_search_minsize = m_photo_size;
		m_search_file_cnt = CDApp.GLOBAL_DLG_CNT;
		m_search_fb_type = fb_type;
		m_next_screen_id = screen2id(next_screen);
		m_search_issub = true;
		m_search_files = null;
		m_search_files_attr = null;
	}

	/**
	 * Audio searches set no size minimum and a count of 0. m_search_fb_type and m_next_screen_id
	 * keep their previous values.
	 */
	public void set_audio_search_settings()
	{
		set_search_path();
		m_search_types = CDApp.SURPPORTED_AUDIO_TYPES;
		m_search_minsize = 0;
		m_search_file_cnt = 0;
		m_search_issub = true;
		m_search_files = null;
		m_search_files_attr = null;
	}

	/**
	 * Button 1 abandons the clock and switches to screen 0; button 2 only closes the dialog.
	 */
	public void show_warn_dlg()
	{
		m_warn_dlg.m_title_text = _S(R.string.abort);
		m_warn_dlg.m_title_sub_text = _S(R.string.confirm);
		m_warn_dlg.m_content_text = _S(R.string.abort_clock_without_save);
		m_warn_dlg.m_btn1.set_otp(new OnTouchProcessor() {
			public void on_touch(Widget w) {
				m_warn_dlg.hide(true);
				switch_screen(0);
			}
		});
		m_warn_dlg.m_btn2.set_otp(new OnTouchProcessor() {
			public void on_touch(Widget w)
			{
				m_warn_dlg.hide(true);
			}
		});
		show_global_dlg(1, GLOBAL_DLG_CNT);
	}

	@Override
	protected void clear_sub_surface_views()
	{
		// One animation object is reused: it is attached to the second holder and then the
		// transparent holder, refreshing each one that exists.
		DynamicWidgetAnim dwa = new DynamicWidgetAnim(1, 1, BaseApp.APP.get_screen_rect());
		if (null != BaseApp.APP.m_second_holder) {
			dwa.set_holder(BaseApp.APP.m_second_holder);
			dwa.refresh();
		}
		if (null != BaseApp.APP.m_trans_holder) {
			dwa.set_holder(BaseApp.APP.m_trans_holder);
			dwa.refresh();
		}
	}

	Bitmap   m_selected_bm;
	byte[]   m_photo_data;

	// for Confirm Dialog
	public int m_curr_point;

	// for clock manage
	List<clock_intent> m_clock_list;

	// for Search function
	public MtLocalFileBrowser.FB_TYPE m_search_fb_type;
	public List<String> m_search_path;
	public int m_search_file_cnt;
	public int m_search_minsize;
	public Set<String> m_search_types;
	public String[] m_search_files;
	public BaseFileBrowser.FileAttr[] m_search_files_attr;
	public int m_next_screen_id;

	public int m_piece_len;
	public boolean m_pause_flag;
	public Infor m_curr_infor;
	Infor m_play_info;
	Bitmap m_pic_whole;

	// for Animation
	Bitmap[] m_pic_array;
	int m_level;
	int m_new_level;
	int m_style;
	int m_new_style;
	int m_scheme;
	StringBuilder m_steps;
	int[] m_random_seq;
	int[] m_new_random_seq;

	// for AudioDialog
	public int m_orig_volume;

	boolean m_search_issub;

	int m_hide_pic_id;

	/**
	 * Maps a percentage onto [max/10, max] of the music stream. With max 20: min is 2, the step is
	 * 0.18 per percent, and 50% gives 2+9 = 11. Values above 100% are capped at max, and a null
	 * manager yields 100.
	 */
	public static int get_volume(AudioManager audio_mgr, int percent)
	{
		int volume;
		if (null == audio_mgr) {
			volume = 100;
		} else {
			int max_vol = audio_mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int min_vol = max_vol/10;// 10%
			int delta_vol = (int)((percent*((max_vol - min_vol)/100.0f)));
			volume = Math.min((min_vol + delta_vol), max_vol);
		}
		return volume;
	}

	/**
	 * The stored balance is clamped at 0. The "after" figure can still show a negative value when
	 * points are short.
	 */
	public void show_cost_point_dlg(final int need_point, final String what, final Bitmap before_bm, final Bitmap after_bm, final OnProgressProcessor succ_opp)
	{
		m_curr_point = m_shared_pref.getInt(PREF_POINT_KEY, 0);
		m_curr_point = Math.max(m_curr_point, 0);
		m_cost_point_dlg.reset(40, 240, false);
		m_cost_point_dlg.m_widget_title.text = what;
		m_cost_point_dlg.m_widget_curr_point.set_content(String.valueOf(m_curr_point));
		m_cost_point_dlg.m_widget_after_point.set_content(String.valueOf(m_curr_point - need_point));
		m_cost_point_dlg.m_widget_use_point.set_content(String.valueOf(need_point));
		// Bitmaps left on the dialog from the previous call are recycled before the new ones are
		// attached, so the passed bitmaps are recycled on the next call.
		BitmapUtils.recycle_bitmap(m_cost_point_dlg.m_widget_curr_status.bm);
		m_cost_point_dlg.m_widget_curr_status.bm = null;
		m_cost_point_dlg.m_widget_curr_status.bm = before_bm;
		BitmapUtils.recycle_bitmap(m_cost_point_dlg.m_widget_after_status.bm);
		m_cost_point_dlg.m_widget_after_status.bm = null;
		m_cost_point_dlg.m_widget_after_status.bm = after_bm;
		// Points are deducted and committed, and succ_opp is run, only when the balance covers
		// need_point; otherwise a warning toast is shown.
		m_cost_point_dlg.m_btn1.set_otp(new OnTouchProcessor() {
			public void on_touch(Widget w0)
			{
				m_cost_point_dlg.hide(true);
				if (need_point > m_curr_point) {
					show_simple_toast(SIMPLE_TOAST_TYPE.WARN, _S(R.string.earn_points), false);
				} else {
					m_curr_point -= need_point;
					m_shared_pref.edit().putInt(PREF_POINT_KEY, m_curr_point).commit();
					if (null != succ_opp) {
						succ_opp.on_progress();
					}
				}
			}
		});
		m_cost_point_dlg.hide(false);
	}

	/**
	 * Returns the width of the current-status bitmap widget.
	 */
	public int get_cost_point_bm_size()
	{
		return m_cost_point_dlg.m_widget_curr_status.get_ewidth();
	}

	public void cleanup()
	{
		m_curr_infor = null;
		BitmapUtils.recycle_bitmap(m_selected_bm);
		m_selected_bm = null;
		m_photo_data = null;
	}

	/**
	 * Joining MPT makes sure the loop has exited before the volume is restored and MP is stopped.
	 * Each of MPT.join, MP.stop and VB.cancel catches its own exception, so a null or failing step
	 * does not skip the later ones.
	 */
	public void stop_mp()
	{
		if (true == m_is_running_mode) {
			if ((null != m_shared_pref) && (null != m_curr_infor)) {
				m_shared_pref.edit().putString(PREF_CLOCK_FIN_KEY, m_curr_infor.get_clock_time(0)).commit();
			}
			if (null != MPR) {
				MPR.stop();
			}
			try {
				MPT.join();
			} catch (Exception e) {
			}
			MPR = null;
			AudioManager audio_mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
			audio_mgr.setStreamVolume(AudioManager.STREAM_MUSIC, MP_ORIG_VOL, 0);
			try {
				MP.stop();
			} catch (Exception e) {
			}
			try {
				VB.cancel();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stops running-mode playback, then cancels the monitor alarm, releases the wake lock if it is
	 * held and destroys the banner before BaseApp shuts down.
	 */
	@Override
	public void quit()
	{
		if (true == m_is_running_mode) {
			stop_mp();
		}
		if ((null != m_alarm_mgr) && (null != MON_PENDING_INTENT)) {
			m_alarm_mgr.cancel(MON_PENDING_INTENT);
			MON_PENDING_INTENT = null;
		}
		if ((null != WL) && (true == WL.isHeld())) {
			try {
				WL.release();
			} catch (Exception e) {
			}
		}
		if (null != m_banner) {
			m_banner.destroy();
		}
		super.quit();
	}

	/**
	 * Polls once per second. When the tone stops, it resets MP and starts m_path again, which
	 * loops the tone; failures are ignored and retried on the next pass. While playing, it raises
	 * the stream back to MP_CURR_VOL if it was lowered.
	 */
	public static class media_player_runnable implements Runnable
	{
		String m_path;
		boolean m_stop;

		public media_player_runnable(String path)
		{
			m_path = path;
			m_stop = false;
		}

		public void run()
		{
			AM.setStreamVolume(AudioManager.STREAM_MUSIC, MP_CURR_VOL, 0);
			while (false == m_stop) {
				if (null == MP) {
					MP = new MediaPlayer();
				}
				if (MP.isPlaying()) {
					if ((null != AM) && (AM.getStreamVolume(AudioManager.STREAM_MUSIC) < MP_CURR_VOL)) {
						AM.setStreamVolume(AudioManager.STREAM_MUSIC, MP_CURR_VOL, 0);
					}
				} else {
					try
					{
						MP.reset();
						MP.setDataSource(m_path);
						MP.prepare();
						MP.start();
					}
					catch (Exception e)
					{
					}
				}
				try
				{
					Thread.sleep(1000);
				}
				catch (Exception e)
				{
				}
			}
			// Once stop() has been called, the loop exits and stops MP if it is still playing.
			if (null != MP) {
				if (MP.isPlaying()) {
					MP.stop();
				}
			}
		}

		public void stop()
		{
			m_stop = true;
		}
	};

	/**
	 * AM must be set before this call, because it is read first. An earlier runnable is only
	 * signalled to stop, not joined, before MP is replaced. VB is set only when is_vibrate is
	 * true.
	 */
	public static void start_music_thread(Context context, int percent, String path, boolean is_vibrate)
	{
		MP_ORIG_VOL = AM.getStreamVolume(AudioManager.STREAM_MUSIC);
		MP_CURR_VOL = CDApp.get_volume(AM, percent);
		if (null != MPR) {
			MPR.stop();
		}
		MP = new MediaPlayer();
		MP.setWakeMode(context, PowerManager.FULL_WAKE_LOCK|PowerManager.ACQUIRE_CAUSES_WAKEUP);
		MP.setScreenOnWhilePlaying(true);
		MPR = new media_player_runnable(path);
		MPT = new Thread(MPR);
		MPT.start();
		if (true == is_vibrate) {
			VB = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			long pattern[] = {0, 100, 300, 90, 250, 80, 200, 70, 150, 60, 100, 50, 50, 40};
			VB.vibrate(pattern, 0);
		}
	}

	/**
	 * Both checks need exact portrait pixel sizes: 240×320 for QVGA and 320×480 for HVGA.
	 */
	public boolean is_QVGA()
	{
		return ((320 == get_screen_height()) && (240 == get_screen_width()));
	}

	public boolean is_HVGA()
	{
		return ((480 == get_screen_height()) && (320 == get_screen_width()));
	}

	/**
	 * A device counts as a tablet when its screen layout size class is LARGE or XLARGE.
	 */
	public boolean is_tablet()
	{
		boolean is_tablet = false;
		int screen_size = (m_activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		boolean is_large  = (Configuration.SCREENLAYOUT_SIZE_LARGE  == screen_size);
		boolean is_xlarge = (Configuration.SCREENLAYOUT_SIZE_XLARGE == screen_size);
		if ((true == is_large) || (true == is_xlarge)) {
			is_tablet = true;
		}
		return is_tablet;
	}

	@Override
	protected int get_screen_num()
	{
		return SCREEN_TABLE.length;
	}

	public static int screen2id(SCREEN screen_para)
	{
		return SCREEN_ID_MAP.get(screen_para);
	}

	/**
	 * Returns -1 when any index is out of range or the entry is Unknown. For example, screen 3,
	 * path 0, menu 3 gives FinishPlay and then its id from screen2id.
	 */
	public int get_screen_id(int screen_id, int menu_id)
	{
		int ret = -1;
		if ((0 <= screen_id) && (screen_id < SCREEN_TABLE.length) && (0 <= m_curr_path) && (m_curr_path < SCREEN_TABLE[screen_id].length) &&
				(0 <= menu_id) && (menu_id < SCREEN_TABLE[screen_id][m_curr_path].length)) {
			SCREEN screen = SCREEN_TABLE[screen_id][m_curr_path][menu_id];
			if (SCREEN.Unknown != screen) {
				if (SCREEN.Specified == screen) {
					ret = m_next_screen_id;
				} else {
					ret = screen2id(screen);
				}
			}
		}
		return ret;
	}

	public int get_screen_id(int menu_id)
	{
		// Uses the current screen's own id as the table row.
		return get_screen_id(m_screens[m_screen_id].get_self_screen_id(), menu_id);
	}
}
