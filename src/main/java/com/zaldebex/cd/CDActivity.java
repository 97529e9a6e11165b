/*
 * Main activity. onCreate prepares shared app state, directories, screens and an ad banner, and
 * surfaceCreated then picks the screen to show once the drawing surface exists. Nearly all state
 * is kept on the CDApp instance returned by ga(), so it outlives a re-created activity. Screen
 * switches are posted to its Handler instead of running inside the callback. A launch whose
 * receiver extra is 1 enters running mode with a clock file, and the back and hardware keys are
 * routed to dialogs, the current screen or the camera screen.
 */
package com.zaldebex.cd;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zaldebex.framework.activity.SurfaceActivity;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.encrypt.Des;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Utils;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class CDActivity extends SurfaceActivity {
	@Override
	public boolean check_env() {
		File d;
		String err;
	
		d = new File(BaseApp.ROOT_DIR);
		if ((d.exists() && d.isDirectory()) || d.mkdir()) {
			Utils.log('d', false, "CDActivity::check_env", 
					"Check root directory");
		} else {
			err = getResources().getString(R.string.create_dir_error) +
					" -- " + d.toString();
			Utils.log('e', false, "CDActivity::check_env", err);
			show_fatal_dlg(err);
			return false;
		}

		for (int i = 0; i < CDApp.SUB_DIRs.length; i++) {
			d = new File(BaseApp.ROOT_DIR + CDApp.SUB_DIRs[i]);
			if (!((d.exists() && d.isDirectory()) || d.mkdir())) {
				err = getResources().getString(R.string.create_dir_error) +
						" -- " + d.toString();
				Utils.log('e', false, "CDActivity::check_env", err);
				show_fatal_dlg(err);
				return false;
				
			}
		}
		Utils.log('d', false, "CDActivity::check_env", 
				"Check sub-directories");
		return true;
	}
	
	@Override
	public CDApp ga() {
		return (CDApp) getApplication();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ga().m_shared_pref = getSharedPreferences(
				"CLOCK_DOG_ACCOUNT",
				Context.MODE_PRIVATE);
		BaseApp.DETAIL = false;
		BaseApp.DEBUG = BuildConfig.DEBUG;
		// The debug log file is opened only once per process; if opening fails, the exception is
		// dropped and DEBUG_FILE stays null.
		if (BaseApp.DEBUG && BaseApp.DEBUG_FILE == null) {
			try {
				BaseApp.DEBUG_FILE = 
						new FileWriter(new File(BaseApp.DEBUG_FILE_PATH));
			} catch (Exception e) {		
			}	
		}
			
		Utils.log('d', false, "CDActivity::onCreate", "Enter");
		// Set before super.onCreate, so it is already in place while the base class runs.
		BaseApp.APP = ga();
		super.onCreate(savedInstanceState);
		ga().m_activity = this;
		make_full_screen();
		Utils.log('d', false, "CDActivity::onCreate", 
				"Make full screen");
		
		// The Handler is kept on the application and reused when the activity is re-created.
		if (ga().m_handler == null) {
			ga().m_handler = new Handler();
		}
		ga().m_alarm_mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
	
		Intent intent = getIntent();
		if (intent != null) {
			// A value of 1 marks a launch made by the receiver; a missing extra reads as 0, which
			// is a normal start.
			int type = intent.getIntExtra("receiver", 0);
			// A launch not marked by the receiver takes over a pending PLAY_INTENT instead. Either
			// way it is cleared, so it is used only once.
			if (1 != type &&
					CDApp.PLAY_INTENT != null) {
				intent = CDApp.PLAY_INTENT;
				type = intent.getIntExtra("receiver", 0);
			}
			CDApp.PLAY_INTENT = null;
			switch (type) {
			case 1:
				ga().m_is_running_mode = true;
				// Running mode loads the clock from the file path when one is given, and passes
				// the path, even if null, on to hook_monitor_intent.
				String path = intent.getStringExtra("clock_file");
				if (path != null) {
					ga().m_curr_infor = new Infor(new File(path));
				}
				ga().m_scheme = 1;
				CDApp.hook_monitor_intent(ga().m_alarm_mgr, ga(), path, 
						true);
				Utils.log('d', false, "CDActivity::onCreate", 
						"Activity is created by CDReceiver.");
				break;
			default:
				ga().m_is_running_mode = false;
				Utils.log('d', false, "CDActivity::onCreate", 
						"Activity is created normally.");
		    }
		} else {
			ga().m_is_running_mode = false;
			Utils.log('d', false, "CDActivity::onCreate", 
					"Activity is created normally.");
		}
		
		// Tells surfaceCreated that the next surface belongs to a fresh start, so it opens the
		// startup screen instead of resuming.
		ga().m_is_new_created = true;
		create_surface_view();
		ga().m_dm = get_display_metric();
		Utils.log('d', false, "CDActivity::onCreate", 
				"Get current display metric : " + "width="+ 
		ga().m_dm.widthPixels+", height="+ga().m_dm.heightPixels);
		// check_env has already shown the fatal dialog on failure, so setup just stops here.
		if (!check_env()) {
			return;
		}
				
		ga().m_screen_id = -1;
		ga().m_prev_screen_id = -1;
		ga().m_need_quit = true;
	
		ga().m_toast_view = new ImageView(ga().m_activity);
		ga().m_is_select_game_area = true;
		ga().set_background_bm(R.drawable.defbackground);
		Utils.log('d', false, "CDActivity::onCreate", 
				"Create background bitmap");
		// When the base activity has recorded a creation error, setup stops before the screens
		// exist, and surfaceCreated checks the same flag.
		if (m_has_create_error) {
			Utils.log('e', false, "CDActivity::onCreate", 
					"Encounter creating error, quit...");
			return;
		}
		
		Des.initDesKey("DES_KEY_PLACEHOLDER");
		
		// Tablets keep the larger of the configured BANNER_SIZE and the smart banner height plus
		// 2, while phones keep the smaller. Example: with BANNER_SIZE 100 and a 50 pixel banner, a
		// tablet keeps 100 and a phone gets 52.
		AdSize adsize = AdSize.createAdSize(AdSize.SMART_BANNER, this);
		if (ga().is_tablet()) {
			CDApp.BANNER_SIZE = Math.max(CDApp.BANNER_SIZE, 
					adsize.getHeightInPixels(this)+2);
		} else {
			CDApp.BANNER_SIZE = Math.min(CDApp.BANNER_SIZE, 
					adsize.getHeightInPixels(this)+2);
		}
		// The map is static, so it is built once per process and reused by later activities. The
		// third SCREEN constant gets id 0, the fourth gets 1, and so on.
		if (CDApp.SCREEN_ID_MAP == null) {
			Utils.log('d', false, "CDActivity::onCreate", 
					"Create screen id map");
			
			int i = 0;
			CDApp.SCREEN_ID_MAP = new HashMap<CDApp.SCREEN, Integer>();
			for (CDApp.SCREEN s: CDApp.SCREEN.values()) {
				// The first two screens get no id
				if (i == 0 || i == 1) {
					i++;
					continue;
				}
				CDApp.SCREEN_ID_MAP.put(s, i-2);
				i++;
			}
		}
		// Each slot index is a screen id. onKeyDown casts the slot at screen2id(SCREEN.Camera) to
		// CameraScreen, so the camera screen has to stay in the slot with that id.
		ga().m_screens = new BaseScreen[ga().get_screen_num()];
		ga().m_screens[0] = new MainScreen();
		ga().m_screens[1] = new Step1Screen();
		ga().m_screens[2] = new Step2Screen();
		ga().m_screens[3] = new PlayScreen();
		ga().m_screens[4] = new ManageScreen();
		ga().m_screens[5] = new GalleryScreen();
		ga().m_screens[6] = new SearchScreen();
		ga().m_screens[7] = new PlayPrepareScreen();
		ga().m_screens[8] = new GameSearchScreen();
		ga().m_screens[9] = new LaunchPerformScreen();
		ga().m_screens[10] = new CameraScreen();
		ga().m_screens[11] = new PreviewScreen();
		ga().m_screens[12] = new FinishPlayScreen();		
		Utils.log('d', false, "CDActivity::onCreate", 
				"Create screens");

		ga().m_search_path = new ArrayList<>();
		
		ga().m_orig_volume = -1;
		ga().m_camera_tablet_correct_degree = 360;

		ga().m_edit_dlg = new Dialog(ga().m_activity);
		ga().m_edit_dlg_et = new EditText(ga().m_activity);
		ga().m_edit_dlg_btn_ok = new ImageButton(ga().m_activity);
		ga().m_edit_dlg_btn_cancel = new ImageButton(ga().m_activity);
		
		FrameLayout.LayoutParams layoutParams = 
				new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		// The banner spans the width and sits at the bottom. It starts as GONE so it takes no
		// space, and an ad is requested right away.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		
		ga().m_banner = new AdView(
				ga().m_activity, CDApp.BANNER_TYPE, "AD_UNIT_ID_PLACEHOLDER");
		ga().m_banner.setVisibility(View.GONE);
		ga().m_activity.addContentView(ga().m_banner, layoutParams);
		ga().m_banner.loadAd(new AdRequest());
		Utils.log('d', false, "CDActivity::onCreate", "Leave");
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {		
		Utils.log('d', false, "CDActivity::surfaceCreated", "Enter");
		
		if (m_has_create_error) {
			Utils.log('e', false, "CDActivity::surfaceCreated", 
					"Encounter creating error, quit...");
			return;
		}
		
		// There are three cases. The first surface after onCreate opens LaunchPerform on path 0. A
		// surface re-created while a valid screen is current resumes that screen. Anything else
		// falls back to screen 0.
		if (ga().m_is_new_created) {
			ga().m_is_new_created = false;
			final int path = 0;
			final int target_sid = 
					CDApp.screen2id(CDApp.SCREEN.LaunchPerform);
			ga().change_curr_path(path);
			ga().m_screen_id = -1;
			ga().m_prev_screen_id = -1;
			ga().m_next_screen_id = -1;
			Utils.log('d', false, "CDActivity::surfaceCreated", 
					"Switch to startup screen, path="+path+", target_sid="+
							target_sid);	
			if (ga().m_handler == null) {
				ga().m_handler = new Handler();
			}
			// Posting runs the switch after this callback returns instead of inside it.
			ga().m_handler.post(new Runnable() {
				public void run() {
					ga().switch_screen(target_sid);
				}
			});			
		} else if (ga().m_screen_id >= 0 && 
				   ga().m_screen_id < ga().get_screen_num()) {
			final int cid = CDApp.screen2id(CDApp.SCREEN.Camera);
			// Returning from the camera with m_is_quit_camera set goes on to m_next_screen_id; the
			// flag is cleared so this happens only once.
			if (cid == ga().m_screen_id && ga().m_is_quit_camera) {
				ga().m_is_quit_camera = false;
				Utils.log('d', false, "CDActivity::surfaceCreated", 
						"Surface view is re-created for camera, " +
								"move to next screen, " +
								"target_sid="+
								ga().m_next_screen_id);			
				ga().m_handler.post(new Runnable() {
					public void run() {
						ga().switch_screen(ga().m_next_screen_id);
					}
				});							
			} else {
				final int target_sid = ga().m_screen_id;
				Utils.log('d', false, "CDActivity::surfaceCreated", 
						"Resume, target_sid="+target_sid);	
				ga().m_handler.post(new Runnable() {
					public void run() {
						// Re-attaches the current screen as the touch listener of m_view, whose
						// surface has just been re-created, after resuming its refresh.
						ga().clear_sub_surface_views();
						ga().m_screens[ga().m_screen_id].
						resume_refresh();
						ga().m_view.setOnTouchListener(
								ga().m_screens[ga().m_screen_id]);
					}
				});
			}
		} else {
			// With no usable screen id, the ids are reset and screen 0 is shown.
			ga().m_screen_id = -1;
			ga().m_prev_screen_id = -1;
			final int target_sid = 0;
			Utils.log('w', false, "CDActivity::surfaceCreated", 
					"Prepare to resume but not know where to start, " +
							"so let's begin with the default first screen, " +
							"target_sid="+
							target_sid);	
            ga().m_handler.post(new Runnable() {
            	public void run() {
            		ga().switch_screen(target_sid);
            	}
            });			
		}
		
		Utils.log('d', false, "CDActivity::surfaceCreated", "Leave");
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
    @Override
    public void onBackPressed() {
    	// Handling order: an open edit text dialog closes through its close button, then any
    	// global dialog is hidden, and only then does the current screen get the key. With no
    	// current screen (-1) the key is ignored.
    	if (ga().m_edit_text_dlg != null && 
    		!ga().m_edit_text_dlg.is_hide()) {
    		ga().m_edit_text_dlg.m_btn_close.on_touch(null);
    		return;
    	}
    	
    	if (ga().hide_global_dlg(0)) {
    		return;
    	}

    	final int cid = ga().m_screen_id;
    	if (-1 == cid) {
    		return;
    	}
    	
    	// A screen without m_opp_back goes to the id that get_screen_id returns for it with
    	// argument 0, unless that id is -1; otherwise the screen's own handler runs. Both paths
    	// are posted, and because super is never called the activity does not finish on back.
    	if (ga().m_screens[cid].m_opp_back == null) {
    		final int sid = ga().get_screen_id(cid, 0);
    		if (-1 != sid) {   	
    			Utils.log('d', false, "CDActivity::onBackPressed", 
    					"Default onBackPressed, sid="+sid);	
    			ga().m_handler.post(new Runnable() {
    				public void run() {
    					ga().switch_screen(sid);
    				}
    			});
    		}
    	} else { 
    		Utils.log('d', false, "CDActivity::onBackPressed", 
    				"Custom onBackPressed");	
    		ga().m_handler.post(new Runnable() {
    			public void run() {	    		
    				ga().m_screens[cid].m_opp_back.on_progress();
    			}
    		});
    	}
    }
    
	@Override
	protected void onPause() {
		ga().m_is_activity_shown = false;
		// m_pause_flag is only ever set here; onResume leaves it as it is.
		ga().m_pause_flag = true;
		super.onPause();
	}
    
	@Override
	protected void onResume() {
		ga().m_is_activity_shown = true;
		super.onResume();
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// These keys are handled only while the camera screen is current and active. Focus and
		// camera keys take a picture after hiding global dialogs. Zoom and volume keys change the
		// zoom by one step and are consumed, so the volume stays unchanged. Every other key goes
		// to the base class.
		final int cid = CDApp.screen2id(CDApp.SCREEN.Camera);
		CameraScreen cs = (CameraScreen)ga().m_screens[cid];
		if (ga().m_screen_id == cid && cs.is_camera_active()) {
			if (KeyEvent.KEYCODE_FOCUS == keyCode ||
				KeyEvent.KEYCODE_CAMERA == keyCode) {
				ga().hide_global_dlg();
				cs.start_take_picture(!cs.is_delay_taking());
				return true;
			} else {
				int delta = 0;
				if (KeyEvent.KEYCODE_ZOOM_IN == keyCode ||
					KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
					delta = 1;
				} 
				if (KeyEvent.KEYCODE_ZOOM_OUT == keyCode ||
					KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
					delta = -1;
				}
				if (0 != delta) {
					cs.zoom(cs.get_zoom_value() + delta, true);
					return true;
				}
			}
		} 
	
		return super.onKeyDown(keyCode, event);
	}
}
