/*
 * Runs a full-screen shooting screen on the android.hardware.Camera API, using three stacked
 * SurfaceViews for the preview, the touch-driven button bars and the dialogs. The camera is opened
 * in surfaceCreated and configured in surfaceChanged, while process_preset polls m_is_process_done
 * until that work or a photo save ends. The head bar with its drop-down sub bars, the left
 * exposure/focus bar, the right zoom/flash bar and the bottom bar with its methods sub bar change
 * settings through change_camera_config, which reverts the stored index on rejection. A shot may
 * count down, autofocuses, saves a rotated JPEG and switches screens. Settings persist in leave
 * and reload in enter_preset.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnSlideProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.OvalPerformingScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.CenterCycleButtonBarWidget;
import com.zaldebex.framework.widget.FixedRectBitmapWidgetWithText;
import com.zaldebex.framework.widget.SwitchButtons;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.cyclebuttons.CycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.SunCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ZoominCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ButtonBarWidget;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.shapebuttons.CycleShapeButton;
import com.zaldebex.framework.widget.button.shapebuttons.SlideShapeButton;
import com.zaldebex.framework.widget.button.shapebuttons.WidgetBar;
import com.zaldebex.framework.widget.button.shapebuttons.WidgetBar.DIRECT;
import com.zaldebex.framework.widget.button.squarebuttons.TextSquareButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as both the preview surface callback and the JPEG picture callback; m_screen_status goes
 * from CAMERA to ENCRYPT when a shot starts, and most lifecycle hooks branch on it.
 */
public class CameraScreen extends OvalPerformingScreen implements Camera.PictureCallback, SurfaceHolder.Callback {
	/**
	 * CAMERA while previewing and taking touches; ENCRYPT from start_take_picture until
	 * process_postset switches to screen id 1 and sets it back.
	 */
	enum SCREEN_STATUS {
		CAMERA,
		ENCRYPT,
	}
	
	SurfaceView m_btn_view;
	/**
	 * Callback of the button surface: once it exists every bar is bound to its holder and redrawn
	 * from the saved visibility flags, with the work posted to m_app.m_handler instead of run
	 * inside the callback.
	 */
	SurfaceHolder.Callback btn_holder = new SurfaceHolder.Callback() {
		public void surfaceDestroyed(SurfaceHolder arg0) {
		}
		public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		}
		public void surfaceCreated(SurfaceHolder arg0) {
			m_app.m_handler.post(new Runnable() {
				public void run() {
					m_bottom_bar.set_holder(m_btn_view.getHolder());
					if (null != m_head_bar) m_head_bar.set_holder(m_btn_view.getHolder());
					for (int i = 0; i < CAM_MODES_CNT; i++) {
						if (null != m_btn_bar_subs[i]) m_btn_bar_subs[i].set_holder(m_btn_view.getHolder());
					}
					m_right_bar.set_holder(m_btn_view.getHolder());
					m_left_bar.set_holder(m_btn_view.getHolder());
					m_methods_sub_bar.set_holder(m_btn_view.getHolder());
					m_center_anim.set_holder(m_btn_view.getHolder());
					
					// A fresh entry rebuilds the bottom bar and its center button with animation;
					// on resume after a pause only the methods sub bar is collapsed and the bar
					// redrawn.
					if (!pga().m_pause_flag) {
						m_bottom_bar.reset(m_bottom_bar_rect, true, m_bottom_bar.get_direct());
						update_bottom_center_btn(m_center_btn_idx);
						m_bottom_bar.anim_begin();
						m_bottom_bar.anim_end();
					}
					else {
						hide_methods_bar(false);
						m_bottom_bar.full_refresh();
					}
					// Each side bar is reset to the expansion saved in m_show_rightbar or
					// m_show_leftbar, animated when shown and drawn with min_refresh when folded;
					// the head bar follows the same rule.
					m_right_bar.reset(m_right_bar_rect, m_show_rightbar, DIRECT.LEFT);
					if (m_show_rightbar) {
						m_right_bar.anim_begin();
						m_right_bar.anim_end();
					}
					else m_right_bar.min_refresh();
					m_left_bar.reset(m_left_bar_rect, m_show_leftbar, DIRECT.RIGHT);
					if (m_show_leftbar) {
						m_left_bar.anim_begin();
						m_left_bar.anim_end();
					}
					else m_left_bar.min_refresh();
					if (null != m_head_bar) m_head_bar.reset(m_head_bar_rect, m_show_headbar, DIRECT.DOWN);
					if (null != m_head_bar && m_show_headbar) {
						m_head_bar.anim_begin();
						m_head_bar.anim_end();
					}
					else if (null != m_head_bar)
						m_head_bar.min_refresh();
					// The center slider gets the delay method's range, 1 to 30, before its value
					// so the stored timing lands inside that range.
					m_btn_zoom.set_value(m_camera_zoom, true);
					m_btn_exposure.set_value(m_camera_exposure, true);
					m_btn_center_param.set_start_value(CameraScreen.CAM_METHODS_MIN_VALUES[1]);
					m_btn_center_param.set_end_value(CameraScreen.CAM_METHODS_MAX_VALUES[1]);
					m_btn_center_param.set_value(m_camera_timing, true);
	        		show_center_param_value(m_center_btn_idx);
					// Clearing m_is_preparing lets onTouch handle events; until this point every
					// touch is swallowed.
					m_is_preparing = false;
					if (pga().m_pause_flag) {
						pga().refresh_global_dlg();
						pga().m_pause_flag = false;
					}
				}
			});
		}
	};
	/**
	 * Polled by process_preset; config_camera and onPictureTaken set it false on entry and true
	 * when done, and surfaceChanged sets it true when configuration is skipped or fails.
	 */
	boolean m_is_process_done;
	/**
	 * True only after startPreview succeeded; process_postset leaves the screen with an error
	 * while it is still false.
	 */
	boolean m_is_preview_ok;
	/**
	 * Set in enter_preset and cleared by the button surface callback; onTouch ignores every event
	 * in between.
	 */
	boolean m_is_preparing;
	/**
	 * Thread that releases the camera after a photo; enter_postset joins it before creating a new
	 * preview.
	 */
	Thread m_sct;
	SCREEN_STATUS m_screen_status = SCREEN_STATUS.CAMERA;
	public boolean is_camera_active() {
		return SCREEN_STATUS.CAMERA == m_screen_status;
	}
	/**
	 * Method index 1 is the delayed shot and index 0 the immediate one, matching method_otp.
	 */
	public boolean is_delay_taking() {
		return 1 == m_center_btn_idx;
	}
	
	SurfaceView m_cam_view;
	SurfaceView m_dlg_view;
	
	public static final String CAMERA_COLOR = "BLUE_PURPLE";
	
	public static final String CAM_HEAD_BAR_COLOR = "NILE_BLUE";
	public static final String CAM_BOTTOM_BAR_COLOR = "IRON_BLUE";
	public static final String CAM_LEFT_BAR_COLOR = "INDIGO_BLUE";
	public static final String CAM_RIGHT_BAR_COLOR = "INDIGO_BLUE";
	public static final String CAM_CENTER_COLOR = "MOSS_GREEN";
	public static final String CAM_SETTING_BTN_COLOR = "DARK_BLUE";
	public static final String CAM_DF_ON_COLOR = "LIGHT_BLUE";
	public static final String CAM_DF_OFF_COLOR = "ROSE_RED";
	public static final String CAM_EFFECT_BTN_COLOR = "NILE_BLUE";
	public static final String CAM_SCENE_BTN_COLOR = "NILE_BLUE";
	public static final String CAM_WB_BTN_COLOR = "BAMBOO_GREEN";
	public static final String CAM_AB_BTN_COLOR = "DOVE_PURPLE";
	public static final String CAM_PICSIZE_BTN_COLOR = "MAROON_PURPLE";
	
	/**
	 * Alpha levels for button fills; CAM_ANIM_DURATION is passed with 40 to every bar's
	 * update_anim_speed and to the center animation.
	 */
	public static final int CAM_MAIN_BTN_ALPHA = 80;
	public static final int CAM_SUB_BTN_ALPHA = 100;
	public static final int CAM_EFFECT_BTN_ALPHA = 160;
	public static final int CAM_BOTTOM_BTN_ALPHA = 40;
	public static final int CAM_ANIM_DURATION = 40;
	public static final int HEAD_BITMAP_SIZE = 128;
	/** orientation listener */
	static final int INIT_DEGREE = 90;
	/**
	 * Rotation applied to the saved JPEG, taken from the orientation listener plus the tablet
	 * correction; it starts at 90 until the first reading.
	 */
	int m_current_degree = INIT_DEGREE;	
	/**
	 * Maps the sensor angle to a rotation in 90-degree steps: 45..134 gives 180, 135..224 gives
	 * 270, 225..314 gives 360, and everything else, 315..359 and 0..44, gives 90. Example: 100
	 * gives ((100 - 45) / 90 + 2) * 90 = 180.
	 */
	OrientationEventListener m_ol = new OrientationEventListener(m_app.m_activity, SensorManager.SENSOR_DELAY_UI) {
        @Override
        public void onOrientationChanged(int orientation) {
        	// A negative reading, such as ORIENTATION_UNKNOWN (-1), becomes 359 and so maps to 90.
        	if(orientation < 0) orientation += 360;
        	if(orientation >= 360) orientation %= 360;
        	int degree;
        	if(orientation < 315 && orientation >= 45)
        		degree = (((orientation - 45) / 90) + 2) * 90;
        	else degree = 90;
	        	
        	// 360 means the tablet correction has not been decided yet
        	if(360 == pga().m_camera_tablet_correct_degree) {
        		// Decided once, while the stored value is still 360: if the first computed degree
        		// is 180 on a tablet the correction is 90 - 180 = -90, otherwise 0, and later
        		// readings reuse it.
        		pga().m_camera_tablet_correct_degree = (INIT_DEGREE * 2 == degree && pga().is_tablet()) ? (INIT_DEGREE - INIT_DEGREE * 2) : 0;
        		Utils.log('d', false, "CameraScreen::OrientationEventListener", "m_camera_tablet_correct_degree=" + pga().m_camera_tablet_correct_degree);
        	}
        	// Example: with correction -90, a reading of 100 gives 180 - 90 = 90, and a reading of
        	// 10 gives 0, which makes onPictureTaken skip rotation.
        	m_current_degree = pga().m_camera_tablet_correct_degree + degree;
        }
	};
	
    /**
     * Flash modes paired by index with CAM_FLASH_BTNS; m_camera_flash indexes both, and index 0 is
     * the fallback for an out-of-range stored value or a rejected mode.
     */
    public static final String[] CAM_FLASH_MODES = {
    	Camera.Parameters.FLASH_MODE_AUTO,
    	Camera.Parameters.FLASH_MODE_ON,
    	Camera.Parameters.FLASH_MODE_OFF,
    	Camera.Parameters.FLASH_MODE_RED_EYE,
    	Camera.Parameters.FLASH_MODE_TORCH
    };
    public static final int[] CAM_FLASH_BTNS = {
    	31,
    	32,
    	33,
    	34,
    	35
    };
    
    /**
     * Focus modes paired by index with CAM_FOCUS_BTNS; only index 0, auto, makes on_take_photo run
     * autoFocus before shooting.
     */
    public static final String[] CAM_FOCUS_MODES = {
		Camera.Parameters.FOCUS_MODE_AUTO,
		Camera.Parameters.FOCUS_MODE_FIXED,
		Camera.Parameters.FOCUS_MODE_MACRO,
		Camera.Parameters.FOCUS_MODE_INFINITY,
		Camera.Parameters.FOCUS_MODE_EDOF,
		Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
    };
	public static final int[] CAM_FOCUS_BTNS = {
		36,
		37,
		38,
		39,
		40,
		41,
    };
	
    /**
     * Effect modes; the three arrays below follow the same index order for widget id, preview
     * drawable and label string.
     */
    public static final String[] CAM_EFFECT_MODES = {
	    	Camera.Parameters.EFFECT_NONE,
	    	Camera.Parameters.EFFECT_SEPIA,
	        Camera.Parameters.EFFECT_SOLARIZE,
	        Camera.Parameters.EFFECT_MONO,
		    Camera.Parameters.EFFECT_NEGATIVE,
	    	Camera.Parameters.EFFECT_POSTERIZE,
			Camera.Parameters.EFFECT_AQUA,
			Camera.Parameters.EFFECT_BLACKBOARD,
			Camera.Parameters.EFFECT_WHITEBOARD
	};
	/**
	 * Every effect button uses the same widget id; init_sub_btns tells them apart by giving each
	 * its own bitmap and label.
	 */
	public static final int[] CAM_EFFECT_BTNS = {
		54,
		54,
		54,
		54,
		54,
		54,
		54,
		54,
		54
	};
	public static final int[] CAM_EFFECT_RES = {
		R.drawable.effect_none,
		R.drawable.effect_sepia,
		R.drawable.effect_solarize,
		R.drawable.effect_mono,
		R.drawable.effect_negative,
		R.drawable.effect_posterize,
		R.drawable.effect_aqua,
		R.drawable.effect_blackboard,
		R.drawable.effect_whiteboard	
	};
	public static final int[] CAM_EFFECT_STR = {
		R.string.normal,
		R.string.old_photo,
		R.string.exposure,
		R.string.black_white,
		R.string.negative,
		R.string.posterize,
		R.string.cool_tone,
		R.string.blackboard,
		R.string.whiteboard	
    };

    /**
     * Scene modes paired by index with CAM_SCENE_BTNS; entry 1, portrait, gets the portrait label
     * text in init_sub_btns and init_camera_buttons.
     */
    public static final String[] CAM_SCENE_MODES = {
    	Camera.Parameters.SCENE_MODE_AUTO,
    	Camera.Parameters.SCENE_MODE_PORTRAIT,
    	Camera.Parameters.SCENE_MODE_NIGHT,
    	Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT,
    	Camera.Parameters.SCENE_MODE_BEACH,
    	Camera.Parameters.SCENE_MODE_SNOW,
    	Camera.Parameters.SCENE_MODE_PARTY,
    	Camera.Parameters.SCENE_MODE_FIREWORKS,
    	Camera.Parameters.SCENE_MODE_SUNSET,
    	Camera.Parameters.SCENE_MODE_THEATRE,
    	Camera.Parameters.SCENE_MODE_LANDSCAPE,
    	Camera.Parameters.SCENE_MODE_CANDLELIGHT,		
    	Camera.Parameters.SCENE_MODE_STEADYPHOTO,
    	Camera.Parameters.SCENE_MODE_SPORTS,
		Camera.Parameters.SCENE_MODE_ACTION,
		Camera.Parameters.SCENE_MODE_BARCODE,
		Camera.Parameters.SCENE_MODE_HDR,
	};
    public static final int[] CAM_SCENE_BTNS = {
    	56,
    	27,
    	57,
    	58,
    	59,
    	60,
    	61,
    	62,
    	63,
    	64,
    	69,
    	65,
    	66,
    	67,
    	70,
    	68,
    	71,
    };

    /**
     * White-balance modes paired by index with CAM_WB_BTNS.
     */
    public static final String[] CAM_WB_MODES = {
    	Camera.Parameters.WHITE_BALANCE_AUTO,
    	Camera.Parameters.WHITE_BALANCE_DAYLIGHT,
    	Camera.Parameters.WHITE_BALANCE_TWILIGHT,
    	Camera.Parameters.WHITE_BALANCE_SHADE,
    	Camera.Parameters.WHITE_BALANCE_FLUORESCENT,
    	Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT,
    	Camera.Parameters.WHITE_BALANCE_INCANDESCENT,
    	Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT
	};
    public static final int[] CAM_WB_BTNS = {
		42,
		43,
		44,
		45,
		46,
		47,
		48,
		49
	};

    /**
     * Anti-banding modes paired by index with CAM_AB_BTNS.
     */
    public static final String[] CAM_AB_MODES = {
    	Camera.Parameters.ANTIBANDING_AUTO,
    	Camera.Parameters.ANTIBANDING_OFF,
    	Camera.Parameters.ANTIBANDING_50HZ,
    	Camera.Parameters.ANTIBANDING_60HZ
    };
    public static final int[] CAM_AB_BTNS = {
		50,
		51,
		52,
		53
    };
    
    /**
     * The two capture methods on the bottom methods bar, index 0 immediate and index 1 delayed;
     * the MIN and MAX arrays give the delay slider range, 1 to 30 seconds for index 1 and 0 to 0
     * for the method without a parameter.
     */
    public static final int[] CAM_METHODS_BTNS = {
    	1,
    	72
    }; 
    public static final boolean[] CAM_METHODS_EXTS = {
    	false,
    	false
    };
    public static final int[] CAM_METHODS_MIN_VALUES = {
    	0,
    	1
    };
    public static final int[] CAM_METHODS_MAX_VALUES = {
    	0,
    	30
    };
    public static final int[][] CAM_METHODS_BTN_COLORS = {
    	ColorUtils._C(CAMERA_COLOR),
    	ColorUtils._C(CAM_CENTER_COLOR)
    };
    
    /**
     * Five settable modes: effect, scene, white balance, anti-banding and picture size. CAM_BTNS,
     * CAM_MODES, CAM_PREFS, CAM_MAIN_BTN_COLORS, m_camera_modes and m_btn_bar_subs are all indexed
     * by this mode number. Entry 4, picture size, has no fixed list, so its CAM_BTNS and CAM_MODES
     * slots are null and its choices come from m_support_pic_sizes.
     */
    public static final int CAM_MODES_CNT = 5;
    public static final int[][] CAM_BTNS = {
    	CAM_EFFECT_BTNS,
    	CAM_SCENE_BTNS,
    	CAM_WB_BTNS,
    	CAM_AB_BTNS,
    	null,
    };
    public static final String[][] CAM_MODES = {
    	CAM_EFFECT_MODES,
    	CAM_SCENE_MODES,
    	CAM_WB_MODES,
    	CAM_AB_MODES,
    	null, 
    };
    /**
     * SharedPreferences keys for m_camera_modes, in mode order; read in enter_preset and written
     * in leave.
     */
    public static final String[] CAM_PREFS = {
    	"effect",
    	"scene",
    	"wb",
    	"ab",
    	"picsize",
    };
    public static final int[][] CAM_MAIN_BTN_COLORS = {
    	ColorUtils._C(CAM_EFFECT_BTN_COLOR),
    	ColorUtils._C(CAM_SCENE_BTN_COLOR),
    	ColorUtils._C(CAM_WB_BTN_COLOR),
    	ColorUtils._C(CAM_AB_BTN_COLOR),
    	ColorUtils._C(CAM_PICSIZE_BTN_COLOR)
    };
    /**
     * Keys for the other persisted settings, also read in enter_preset and written in leave.
     */
    public static final String PREF_CORRECT_RORATE_KEY = "correctrotate";
    public static final String PREF_PICSIZE_KEY = "picsize";
    public static final String PREF_FLASH_KEY = "flash";
    public static final String PREF_FOCUS_KEY = "focus";
    public static final String PREF_ZOOM_KEY = "zoom";
    public static final String PREF_EXPOSURE_KEY = "exposure";
    public static final String PREF_TIMING_KEY = "timing";
    public static final String PREF_EFFECT_KEY = "effect";
    public static final String PREF_SCENE_KEY = "scene";
    public static final String PREF_WB_KEY = "wb";
    public static final String PREF_AB_KEY = "ab";
    public static final String PREF_CENTER_BTNIDX_KEY = "centerbtnidx";
    public static final String PREF_SHOW_CAMBTNBAR = "showcambtnbar";
    public static final String PREF_SHOW_CAMRIGHTBAR = "showcamrightbar";
    public static final String PREF_SHOW_CAMLEFTBAR = "showcamleftbar";
    /**
     * Selected index for each mode; check_camera_pref_settings resets out-of-range values to 0
     * before they are used.
     */
    int m_camera_modes[] = new int[CAM_MODES_CNT];
    /**
     * Mode numbers of the effect, scene and picture-size entries; the constructor looks up the
     * first two in CAM_BTNS.
     */
    int m_effect_btn_id = 0;
    int m_scene_btn_id = 1;
    int m_picsize_btn_id = 4;
    /**
     * Flash and focus hold indices into CAM_FLASH_MODES and CAM_FOCUS_MODES, while zoom, exposure
     * and timing hold raw values: zoom step, exposure compensation and delay seconds.
     */
    int m_camera_flash;
    int m_camera_focus;
    int m_camera_zoom;
    int m_camera_exposure;
    int m_camera_timing;
    /**
     * Extra preview rotation of 0, 90, 180 or 270 degrees, cycled by the rotate button and added
     * in config_camera.
     */
    int m_correct_rotate;
    /**
     * Saved expanded state of the head and side bars; updated when the user toggles a bar and used
     * by SHOW_STATE.RESTORE.
     */
    boolean m_show_headbar;
    boolean m_show_rightbar;
    boolean m_show_leftbar;
    /**
     * Index into m_btn_methods of the button placed at the bottom bar's center.
     */
    int m_center_btn_idx;

    /**
     * Each second of the countdown ring is drawn in 10 steps of 1000 / 10 = 100 ms.
     */
    static final int TIMING_REFRESH_PER_SEC = 10;
    Rect m_timing_area;
    Paint m_timing_paint;

    /**
     * Window in milliseconds within which a second back press quits the screen.
     */
    public static final long BACK_TOUCH_INTERVAL = 3000;
    long m_back_touchtime;

    Camera m_cam;
    
	ButtonBarWidget m_head_bar;
	List<Camera.Size> m_support_pic_sizes;
	Rect m_head_bar_rect;
	Rect m_sub_btn_bar_rect;

	WidgetBar m_right_bar;
	WidgetBar m_left_bar;

	Rect m_bottom_bar_rect;
	Rect m_right_bar_rect;
	Rect m_left_bar_rect;
	Rect m_center_area;
	
	CenterCycleButtonBarWidget m_bottom_bar;
	Rect m_bottom_sub_bar_rect;
	CycleButton[] m_btn_methods;
	SlideShapeButton m_btn_center_param;
	ClickButton m_btn_center_value;
	CycleShapeButton m_btn_center_cycle;
	DynamicWidgetAnim m_center_anim;
	
	ButtonBarWidget m_methods_sub_bar;
	/**
	 * One drop-down bar per mode, null until init_sub_btns builds it in config_camera;
	 * fold_sub_bar, onTouch and init_camera_buttons read every entry, so they expect config_camera
	 * to have run.
	 */
	ButtonBarWidget[] m_btn_bar_subs = new ButtonBarWidget[CAM_MODES_CNT];
	
	SlideShapeButton m_btn_zoom;
	ZoominCycleButton m_btn_zoom_cycle;
	SwitchButtons m_flash_btn;
	SlideShapeButton m_btn_exposure;
	SunCycleButton m_btn_exposure_cycle;
	SwitchButtons m_focus_btn;
	
	int sub_btn_bar_height;
	/**
	 * Spacing unit reused for insets around the sub bars, center widgets and bar icons.
	 */
	int gap = Utils.get_line_unit(m_sw, m_sh) * 2;
	/**
	 * Indexed by method: an empty title means the method has no center parameter, so
	 * show_center_param_value does nothing for index 0.
	 */
	final String[] BOTTOM_TITLES = {"", _S(R.string.delay)};
	final String[] BOTTOM_UNITS = {"", _S(R.string.secs)};
	
	/**
	 * Builds every widget once, with layout derived from m_sw, m_sh and m_wh; the head bar and sub
	 * bars are built later in config_camera because their contents depend on what the camera
	 * supports.
	 */
	CameraScreen() {
		int i;
		// Finds the mode numbers of the effect and scene lists in CAM_BTNS; the loop stops at the
		// first match of either.
		for (i = 0; i < CAM_BTNS.length; i++) {
			if (CAM_EFFECT_BTNS == CAM_BTNS[i]) {
				m_effect_btn_id = i;
				break;
			}
			if (CAM_SCENE_BTNS == CAM_BTNS[i]) {
				m_scene_btn_id = i;
				break;
			}
		}
		
		// Vertical layout: the bottom bar is 2.5 m_wh tall and the head bar 4 m_wh, and
		// sub_btn_bar_height is what remains. With m_wh 40 and m_sh 800 that is 100, 160 and 540
		// pixels.
		int bottom_bar_height = m_wh * 5 / 2;
		sub_btn_bar_height = m_sh - bottom_bar_height;
		int btn_bar_height = m_wh * 4;
		sub_btn_bar_height -= btn_bar_height;
		m_bottom_bar_rect = new Rect(0, m_sh - bottom_bar_height, m_sw, m_sh);
		m_head_bar_rect = new Rect(0, 0, m_sw, btn_bar_height);
		
		int slide_sy = m_head_bar_rect.bottom;
		int slide_ey = m_bottom_bar_rect.top;
		// Side bars span from the head bar to the bottom bar and are at most half the screen width
		// wide; the center area is the space between them.
		int slide_width = Math.min(m_wh * 2, m_sw / 2);
		int slide_height = slide_ey - slide_sy;
		int vbar_tag_size = m_wh * 2 / 3;
		m_right_bar_rect = new Rect(m_sw - slide_width, slide_sy, m_sw, slide_ey);
		m_left_bar_rect = new Rect(0, slide_sy, slide_width, slide_ey);
		m_center_area = new Rect(m_left_bar_rect.right, m_head_bar_rect.bottom, m_right_bar_rect.left, m_bottom_bar_rect.top);
		int center_slide_height = m_wh;
		int center_value_height = m_wh * 5;
		
		// Bottom bar buttons: index 0 opens the methods sub bar and index 1 rotates the preview;
		// their handlers are attached by index below.
		int btns[] = {
			13,
			5,
		};
		boolean[] exts = {
			false,
			false,
		};
		int[][] colors = {
			ColorUtils._C(CAM_SETTING_BTN_COLOR),
			ColorUtils._C(CAM_SETTING_BTN_COLOR),
		};
		m_bottom_bar = new CenterCycleButtonBarWidget(true, 
	    		0, 0, 0, 0, m_bottom_bar_rect.width(), m_bottom_bar_rect.height(), 
	    		m_bottom_bar_rect.width(), m_bottom_bar_rect.height(), 
	    		0, 0, 0, 0, 0, 0, 0, 0, 
	    		Color.argb(135, 0, 0, 0), Color.argb(135, 0, 0, 0), 0, 
	    		null, null, null,  
	    		btns, exts, colors, null, ColorUtils._C(CAM_BOTTOM_BAR_COLOR));
		m_bottom_bar.update_anim_speed(CAM_ANIM_DURATION, 40);
		m_bottom_bar.reset(m_bottom_bar_rect, true, DIRECT.UP);
	    
		int x = WidgetBar.get_standard_tag_size();
		// The methods sub bar is inset by the standard tag size on each side and sits above the
		// bottom bar, 2 gaps below the top of its slot.
		int y = m_sh - m_bottom_bar_rect.height() - sub_btn_bar_height + gap * 2;
	    m_bottom_sub_bar_rect = new Rect(x, y, m_sw + x - WidgetBar.get_standard_tag_size() * 2, sub_btn_bar_height + y + m_bottom_bar.get_tag_size() - gap * 2);
	    for (i = 0; i < btns.length; i++) {
	    	m_bottom_bar.m_widget_buttons[i].set_startc(Color.argb(CAM_BOTTOM_BTN_ALPHA, 0, 0, 0));
	    	m_bottom_bar.m_widget_buttons[i].set_endc(Color.argb(CAM_BOTTOM_BTN_ALPHA, 0, 0, 0));
	    }
	    
		m_methods_sub_bar = new ButtonBarWidget(true, 
	    		0, 0, 0, 0, m_bottom_sub_bar_rect.width(), m_bottom_sub_bar_rect.height(), 
	    		m_bottom_sub_bar_rect.width(), m_bottom_sub_bar_rect.height(), 
	    		0, 0, 0, 0, 0, 0, 0, 0, 
	    		Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, 
	    		null, null, null, 
	    		CAM_METHODS_BTNS, CAM_METHODS_EXTS, CAM_METHODS_BTN_COLORS, null, ColorUtils._C(CAM_BOTTOM_BAR_COLOR));
		m_methods_sub_bar.set_round_rect_rate(10);
		m_methods_sub_bar.set_tag_size(m_bottom_bar.get_tag_size());
		m_methods_sub_bar.reset(m_bottom_sub_bar_rect, false, DIRECT.UP_2);
	    // Rotate button: adds 90 to the correction and wraps it, so 270 becomes 0, closes the open
	    // bars, then reopens and reconfigures the camera so config_camera applies the new angle; a
	    // failure only shows an error toast.
	    m_bottom_bar.set_button_otp(1, new OnTouchProcessor() {
			public void on_touch(Widget w) {
				m_correct_rotate += INIT_DEGREE;
				if (m_correct_rotate < 0) m_correct_rotate += 360;
				m_correct_rotate %= 360;
				if (null == m_cam_view || null == m_cam_view.getHolder())
					return;
				hide_methods_bar(false);
				hide_sub_bar(true, true);
				pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.INFO, _S(R.string.rotate_camera) + "~" + String.valueOf(m_correct_rotate), false);
				if (!init_camera() || null == m_cam || !config_camera(m_cam_view.getHolder()))
					pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.ERROR, _S(R.string.fail_rotate_camera) + "~" + String.valueOf(m_correct_rotate), false);
			}
		});
	    // A single bottom_otp toggles the methods sub bar both from its own tag and from bottom
	    // button 0.
	    bottom_otp botp = new bottom_otp(m_methods_sub_bar);
	    m_methods_sub_bar.set_otp(botp);
	    m_bottom_bar.set_button_otp(0, botp);
   
	    for (i = 0; i < CAM_METHODS_BTNS.length; i++) {
	    	m_methods_sub_bar.m_widget_buttons[i].set_startc(Color.argb(CAM_MAIN_BTN_ALPHA, 0, 0, 0));
	    	m_methods_sub_bar.m_widget_buttons[i].set_endc(Color.argb(CAM_MAIN_BTN_ALPHA, 0, 0, 0));
	    	m_methods_sub_bar.set_button_otp(i, new bottom_method_otp(i));
	    }
		m_btn_methods = new CycleButton[CAM_METHODS_BTNS.length];
	    // Each capture method gets a button that can sit at the bottom bar's center; its handler
	    // starts a shot.
	    for (i = 0; i < CAM_METHODS_BTNS.length; i++) {
	    	m_btn_methods[i] = (CycleButton)Utils.create_button(CAM_METHODS_BTNS[i], true, 
	    		0, 0, 0, 0, 
	    		0, 0, 0, 0, 
	    		0, 0, 0, 0, 
	    		0, 0, 0, 0, 0, 0, 0,
	    		null, null, null, null, CAM_METHODS_BTN_COLORS[i], CAM_METHODS_EXTS[i]);
	    	m_btn_methods[i].set_otp(new method_otp(i));
	    }
	    
		// The delay slider sits at four fifths of the center area's height, and the value label
		// above it is at most 5 m_wh tall.
		int y1 = m_center_area.top + m_center_area.height() * 4 / 5 - center_slide_height;
		m_btn_center_param = new SlideShapeButton(true, 
	    		m_center_area.left, y1, m_center_area.left, y1, m_center_area.width(), center_slide_height, m_center_area.width(), center_slide_height,
	    		0, 0, 0, 0, 0, 0, 0, 0, 
	    		Color.argb(0, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, null, null, null, null, ColorUtils._C(CAM_CENTER_COLOR));
		m_btn_center_param.set_is_vertical(false);
		m_btn_center_param.set_is_s2b(true);
		m_btn_center_param.set_show_cycle_shader(true);
		m_btn_center_param.set_show_text(false);
		m_btn_center_param.hide(true);
		// Dragging stores the delay in whole seconds and rewrites the label with the same markup
		// as show_center_param_value.
		m_btn_center_param.set_osp(new OnSlideProcessor() {
			public void on_slide(Widget w) {
				m_camera_timing = (int)m_btn_center_param.get_value();
				m_btn_center_value.text = BOTTOM_TITLES[1] + "~3^" + String.valueOf(m_camera_timing) + "~1^" + BOTTOM_UNITS[1];
			}
		});
		int vh = Math.min(y1 - m_center_area.top, center_value_height);
		m_btn_center_value = new ClickButton(true, 
    		m_center_area.left + gap, y1 - vh, m_center_area.left + gap, y1 - vh, m_center_area.width() - gap * 2, vh, m_center_area.width() - gap * 2, vh, 
    		0, 0, 0, 0, 0, 0, 0, 0, 
    		Color.argb(0, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, null, null, null, null, ColorUtils._C(CAM_CENTER_COLOR));
	    m_btn_center_value.set_is_thin_line(true);
	    
		// Countdown ring: a square of side 2 * cr centered in the center area, cr being half the
		// smaller side minus gap; it starts hidden with an empty 270-to-270 arc.
		int cr = Math.min(m_center_area.width(), m_center_area.height()) / 2 - gap;
		m_btn_center_cycle = new CycleShapeButton(true, 
	    		m_center_area.left + (m_center_area.width() - cr * 2) / 2, m_center_area.top + (m_center_area.height() - cr * 2) / 2, 
	    		m_center_area.left + (m_center_area.width() - cr * 2) / 2, m_center_area.top + (m_center_area.height() - cr * 2) / 2, 
	    		cr * 2, cr * 2, cr * 2, cr * 2,  
	    		0, 0, 0, 0, 0, 0, 0, 0, 
	    		Color.argb(0, 0, 0, 0), Color.argb(200, 0, 0, 0), 0, null, null, null, null, ColorUtils._C(CAM_CENTER_COLOR));
	    m_btn_center_cycle.set_is_thin_line(true);
	    m_btn_center_cycle.set_sr_rate(0.9f);
	    m_btn_center_cycle.set_degrees(270, 270);
	    m_btn_center_cycle.hide(true);
	    
	    // The three center widgets animate as one group; start_take_picture plays the group in
	    // reverse to hide the delay controls.
	    m_center_anim = new DynamicWidgetAnim(CAM_ANIM_DURATION, 40, m_center_area);
	    m_center_anim.add_widget(m_btn_center_param);
	    m_center_anim.add_widget(m_btn_center_value);
	    m_center_anim.add_widget(m_btn_center_cycle);
	    
	    for (i = 0; i < m_btn_bar_subs.length; i++) {
			m_btn_bar_subs[i] = null;
	    }
	    
	    m_right_bar = new WidgetBar(true, 
	    		0, 0, 0, 0, slide_width, slide_height, slide_width, slide_height, 
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, null, null, ColorUtils._C(CAM_RIGHT_BAR_COLOR));
	    m_right_bar.set_tag_size(vbar_tag_size);
	    m_right_bar.update_anim_speed(CAM_ANIM_DURATION, 40);
	    // Tapping the right bar's tag: before expanding it closes the methods bar, or if that was
	    // not open the sub bars, then toggles the bar and saves its new state in m_show_rightbar.
	    m_right_bar.set_otp(new OnTouchProcessor() {
			public void on_touch(Widget w) {
				if (!m_right_bar.get_expand()) {
					if (!hide_methods_bar(false))
						hide_sub_bar(false, true);
				}
				m_right_bar.reset(m_right_bar_rect, m_right_bar.get_expand() ? false : true, m_right_bar.get_direct());
				m_right_bar.anim_begin();
				m_right_bar.anim_end();
				m_show_rightbar = m_right_bar.get_expand();
			}
		});
	    m_left_bar = new WidgetBar(true, 
	    		0, 0, 0, 0, slide_width, slide_height, slide_width, slide_height, 
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, null, null, ColorUtils._C(CAM_LEFT_BAR_COLOR));
	    m_left_bar.set_tag_size(vbar_tag_size);
	    m_left_bar.update_anim_speed(CAM_ANIM_DURATION, 40);
	    // Same scheme as the right bar, saving into m_show_leftbar.
	    m_left_bar.set_otp(new OnTouchProcessor() {
			public void on_touch(Widget w) {
				if (!m_left_bar.get_expand()) {
					if (!hide_methods_bar(false))
						hide_sub_bar(false, true);
				}
				m_left_bar.reset(m_left_bar_rect, m_left_bar.get_expand() ? false : true, m_left_bar.get_direct());
				m_left_bar.anim_begin();
				m_left_bar.anim_end();
				m_show_leftbar = m_left_bar.get_expand();
			}
		});
	    
	    // Zoom slider fills the bar between its top square and the zoom icon at the bottom;
	    // dragging calls zoom with update_zoom_bar false, since the slider already shows the
	    // value.
	    m_btn_zoom = new SlideShapeButton(true, 
	    		0, slide_width, 0, slide_width, slide_width, slide_height - slide_width * 2, slide_width, slide_height - slide_width * 2, 
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, m_right_bar, null, ColorUtils._C(CAM_RIGHT_BAR_COLOR));
	    m_btn_zoom.set_is_vertical(true);
	    m_btn_zoom.set_is_s2b(false);
	    m_btn_zoom.set_show_cycle_shader(false);
	    m_btn_zoom.set_show_text(true);
	    m_btn_zoom.set_osp(new OnSlideProcessor() {
			public void on_slide(Widget w) {
				zoom((int)m_btn_zoom.get_value(), false);
			}
		});
	    // Bar icons are five sixths of the bar width and are centered by barbtn_delta.
	    int barbtn_size = slide_width * 5 / 6;
	    int barbtn_delta = (slide_width - barbtn_size) / 2;
	    m_btn_zoom_cycle = new ZoominCycleButton(true, 
	    		gap, slide_height - slide_width + barbtn_delta, gap, slide_height - slide_width + barbtn_delta, barbtn_size, barbtn_size, barbtn_size, barbtn_size,  
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, m_right_bar, null, ColorUtils._C(CAM_RIGHT_BAR_COLOR));
	    {
	    	// Flash switcher with one button per flash mode, all in the right bar color;
	    	// update_bar_flash_btn attaches handlers once the supported modes are known.
	    	int cnt = CAM_FLASH_BTNS.length;
			boolean[] extras = new boolean[cnt];
			int[][] colors1 = new int[cnt][];
			for (i = 0; i < cnt; i++) {
				extras[i] = false;
				colors1[i] = ColorUtils._C(CAM_RIGHT_BAR_COLOR);
			}
	    	m_flash_btn = new SwitchButtons(true, 
	    		0, 0, 0, 0, slide_width, slide_width, slide_width, slide_width,  
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, m_right_bar, CAM_FLASH_BTNS, extras, colors1, null);
	    }
	    m_right_bar.add_widget(m_btn_zoom);
	    m_right_bar.add_widget(m_flash_btn);
	    m_right_bar.add_widget(m_btn_zoom_cycle);
	    m_right_bar.reset(m_right_bar_rect, true, DIRECT.LEFT);
	    
	    m_btn_exposure = new SlideShapeButton(true, 
	    		0, slide_width, 0, slide_width, slide_width, slide_height - slide_width * 2, slide_width, slide_height - slide_width * 2, 
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, m_left_bar, null, ColorUtils._C(CAM_LEFT_BAR_COLOR));
	    m_btn_exposure.set_is_vertical(true);
	    m_btn_exposure.set_is_s2b(false);
	    m_btn_exposure.set_show_cycle_shader(false);
	    m_btn_exposure.set_show_text(true);
	    // Applies exposure compensation only when the camera reports a non-zero range, and
	    // m_camera_exposure changes only when setParameters succeeds, so a rejected value is
	    // neither kept nor saved.
	    m_btn_exposure.set_osp(new OnSlideProcessor() {
			public void on_slide(Widget w) {
				if (null != m_cam) {
					Camera.Parameters params = m_cam.getParameters();
				    if (null != params 
				    		&& (0 != params.getMinExposureCompensation() 
				    		|| 0 != params.getMaxExposureCompensation())) {
			    		int new_value = (int)m_btn_exposure.get_value();
						params.setExposureCompensation(new_value);
						boolean is_succ = false;
						try {
							m_cam.setParameters(params);
							is_succ = true;
						} catch (Exception e) {
						}
						if (is_succ) m_camera_exposure = new_value;
				    }
				}
			}
		});
	    m_btn_exposure_cycle = new SunCycleButton(true, 
	    		gap, slide_height - slide_width + barbtn_delta, gap, slide_height - slide_width + barbtn_delta, barbtn_size, barbtn_size, barbtn_size, barbtn_size,  
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, m_left_bar, null, ColorUtils._C(CAM_LEFT_BAR_COLOR));
	    {
	    	// Focus switcher built like the flash one, in the left bar color; update_bar_focus_btn
	    	// attaches its handlers.
	    	int cnt = CAM_FOCUS_BTNS.length;
			boolean[] extras = new boolean[cnt];
			int[][] colors1 = new int[cnt][];
			for (i = 0; i < cnt; i++) {
				extras[i] = false;
				colors1[i] = ColorUtils._C(CAM_LEFT_BAR_COLOR);
			}
	    	m_focus_btn = new SwitchButtons(true, 
	    		0, 0, 0, 0, slide_width, slide_width, slide_width, slide_width,  
	    		0, 0, 0, 0, 0, 0, 0, 0, Color.argb(100, 0, 0, 0), Color.argb(100, 0, 0, 0), 0, 
	    		null, null, m_left_bar, CAM_FOCUS_BTNS, extras, colors1, null);
	    }
	    m_left_bar.add_widget(m_btn_exposure);
	    m_left_bar.add_widget(m_focus_btn);
	    m_left_bar.add_widget(m_btn_exposure_cycle);
	    m_left_bar.reset(m_left_bar_rect, true, DIRECT.RIGHT);
	    
	    Rect tr = BaseApp.APP.get_screen_rect();
	    // Gradient paint for the timing area, running from white at its top to the second head-bar
	    // color at its bottom.
	    m_timing_area = BitmapUtils.rate2rect(tr, 4, 4, 4, 4);
	    m_timing_paint = new Paint();
	    m_timing_paint.setAntiAlias(true);
	    m_timing_paint.setShader(
	    		new LinearGradient(0, m_timing_area.top, 0, m_timing_area.bottom, 
	    		Color.WHITE, ColorUtils._C(CAM_HEAD_BAR_COLOR)[1], Shader.TileMode.CLAMP));

	    // Back handler on the camera screen: a press more than 3000 ms after the previous one only
	    // warns, a second press within that window quits. enter_preset zeroes m_back_touchtime, so
	    // the first press after entry always warns.
	    m_opp_back = new OnProgressProcessor() {
			public void on_progress() {
				if (SCREEN_STATUS.CAMERA == m_screen_status) {
					long currtime = System.currentTimeMillis();
					long interval = currtime - m_back_touchtime;
					m_back_touchtime = currtime;
					if (interval > BACK_TOUCH_INTERVAL) {
						pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, _S(R.string.touch_again_quit_camera), false);
					}
					else {
						quit_camera(false);
					}
				}
			}
		};
	}
	@Override
	public void on_update(String msg) {
	}
	
	enum SHOW_STATE {
		RESTORE,
		HIDE_ALL,
		SHOW_ALL
	}
	/**
	 * Toggles each side bar that needs it: RESTORE returns bars to the saved m_show_ flags,
	 * HIDE_ALL folds expanded bars and SHOW_ALL expands folded ones. The saved flags are left
	 * unchanged, so a later RESTORE undoes HIDE_ALL. Both bars are reset, then both begin, then
	 * both end, so two changing bars move together.
	 */
	protected void show_hide_vertical_bar(SHOW_STATE state) {
		boolean perform_right = false, perform_left = false;
		
		if (   SHOW_STATE.RESTORE == state && m_show_rightbar != m_right_bar.get_expand()
			|| SHOW_STATE.HIDE_ALL == state && true == m_right_bar.get_expand()
			|| SHOW_STATE.SHOW_ALL == state && false == m_right_bar.get_expand()) {
			perform_right = true;
		}
		if (   SHOW_STATE.RESTORE == state && m_show_leftbar != m_left_bar.get_expand()
			|| SHOW_STATE.HIDE_ALL == state && true == m_left_bar.get_expand()
			|| SHOW_STATE.SHOW_ALL == state && false == m_left_bar.get_expand()) {
			perform_left = true;
		}
		if (perform_right) {
			m_right_bar.reset(m_right_bar_rect, m_right_bar.get_expand() ? false : true, m_right_bar.get_direct());
		}
		if (perform_left) {
			m_left_bar.reset(m_left_bar_rect, m_left_bar.get_expand() ? false : true, m_left_bar.get_direct());
		}
		if (perform_right)
			m_right_bar.anim_begin();
		if (perform_left)
			m_left_bar.anim_begin();
		if (perform_right)
			m_right_bar.anim_end();
		if (perform_left)
			m_left_bar.anim_end();
	}

	/**
	 * Folds the first expanded sub bar, so at most one, and clears the selection of its head-bar
	 * button; with show_center the delay controls come back.
	 */
	protected void fold_sub_bar(boolean show_anim, boolean show_center) {
		ButtonBarWidget bbw = null;
    	for (int i = 0; i < CAM_MODES_CNT; i++) {
    		if (m_btn_bar_subs[i].get_expand()) {
    			bbw = m_btn_bar_subs[i];
    			bbw.reset(m_sub_btn_bar_rect, m_btn_bar_subs[i].get_expand() ? false : true, DIRECT.DOWN_2);
    			if (m_head_bar.m_widget_buttons[i].get_selected_status())
    				m_head_bar.m_widget_buttons[i].set_selected_status(false);
    			break;
    		}
    	}
    	if (show_anim && null != bbw) {
			bbw.anim_begin();
			bbw.anim_end();
    	}
		if (show_center)
    		show_center_param_value(m_center_btn_idx);
	}
	
	/**
	 * Also turns the head bar's own toggle back on, which sub_otp turns off while a sub bar is
	 * open.
	 */
	protected void hide_sub_bar(boolean restore_vertical, boolean show_center) {
		fold_sub_bar(true, show_center);
	    update_head_bar_otp(true);
		m_head_bar.full_refresh();		
		if (restore_vertical)
			show_hide_vertical_bar(SHOW_STATE.RESTORE);
	}
	
	/**
	 * Returns true only when the methods bar was open and is now folding; callers use false to
	 * fold the sub bars instead. The center button animation wraps the optional side-bar restore.
	 */
	protected boolean hide_methods_bar(boolean restore_vertical) {
    	boolean hidden = false;
		if (m_methods_sub_bar.get_expand()) {
			m_methods_sub_bar.reset(m_bottom_sub_bar_rect, m_methods_sub_bar.get_expand() ? false : true, m_methods_sub_bar.get_direct());
			m_methods_sub_bar.anim_begin();
			m_methods_sub_bar.anim_end();
			m_bottom_bar.center_anim_begin();
			if (restore_vertical)
				show_hide_vertical_bar(SHOW_STATE.RESTORE);
			m_bottom_bar.center_anim_end();
			hidden = true;
		}
		return hidden;
	}
	/**
	 * Shows the slider and label of method id only when its title is not empty and the slider is
	 * hidden, so repeated calls do not replay the animation; of the two methods only id 1, the
	 * delay, qualifies.
	 */
	protected void show_center_param_value(int id) {
		if (id >= 0 && id < BOTTOM_TITLES.length && BOTTOM_TITLES[id].length() != 0 && m_btn_center_param.is_hide()) {
    		m_btn_center_param.set_start_value(CAM_METHODS_MIN_VALUES[id]);
    		m_btn_center_param.set_end_value(CAM_METHODS_MAX_VALUES[id]);
    		m_btn_center_value.text = BOTTOM_TITLES[id];
    		m_btn_center_value.text += "~3^";
    		m_btn_center_value.text += String.valueOf(m_camera_timing);
    		m_btn_center_value.text += "~1^";
    		m_btn_center_value.text += BOTTOM_UNITS[id];
    		m_btn_center_param.hide(false);
    		m_btn_center_value.hide(false);
    		m_btn_center_cycle.hide(true);
	    	m_center_anim.anim_begin();
	    	m_center_anim.anim_end();
		}
    }
    /**
     * Hides the slider, label and countdown ring without animation.
     */
    protected void hide_center_widgets() {
		m_btn_center_param.hide(true);
		m_btn_center_value.hide(true);
		m_btn_center_cycle.hide(true);
    }	
    
	/**
	 * Turns off the orientation listener first so m_current_degree stays at the angle of the shot,
	 * asks for the JPEG callback on this class, then sets the quit flag and requests a switch to
	 * this screen's own id.
	 */
	protected void take_picture() {
		if (null != m_cam) {
			m_ol.disable();
			Utils.log('d', false, "CameraScreen::take_picture", "Camera rotate degree = " + m_current_degree);
			m_cam.takePicture(null, null, this);
			Utils.log('d', false, "CameraScreen::take_picture", "Taking photo. Prepare to restart camera screen");
			int sid = get_self_screen_id();
			pga().m_is_quit_camera = true;
			pga().m_next_screen_id = sid;
			pga().switch_screen(sid);
		}
	}

	/**
	 * Vertical sliders follow the y delta and the horizontal delay slider the x delta; the first
	 * widget that contains the current point gets the move.
	 */
	@Override
	protected void on_move(int px, int py, int cx, int cy) {
		if (m_btn_zoom.contains(cx, cy)) {
			m_btn_zoom.move_slide(cy - py);
		}
		else if (m_btn_exposure.contains(cx, cy)) {
			m_btn_exposure.move_slide(cy - py);
		}
		else if (!m_btn_center_param.is_hide() && m_btn_center_param.contains(cx, cy)) {
			m_btn_center_param.move_slide(cx - px);
		}
	}
	
	/**
	 * A drag may start only on a slider: a down event anywhere else returns false so no move is
	 * tracked, and all later events go to the superclass unchanged.
	 */
	@Override
	public boolean move_widget(MotionEvent event, int trigger_cnt, boolean check_turning) {
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
			if (	 m_btn_zoom.contains((int)event.getX(), (int)event.getY())
				 || m_btn_exposure.contains((int)event.getX(), (int)event.getY())
				 || (!m_btn_center_param.is_hide()
				 && m_btn_center_param.contains((int)event.getX(), (int)event.getY()))) {
				return super.move_widget(event, trigger_cnt, check_turning);
			}
			else
				return false;
		}
		else
			return super.move_widget(event, trigger_cnt, check_turning);
	}	
	
	/**
	 * Touches are ignored while preparing or during a shot. Otherwise each layer gets the event in
	 * turn, global dialog first and sub bars last, and the first to consume it ends the chain;
	 * whatever is left may start a slider drag with trigger count 5.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (m_is_preparing || SCREEN_STATUS.CAMERA != m_screen_status)
			return true;
		if (pga().touch_global_dlg(event))
    		return true;
		else if (m_bottom_bar.touch_widget(event))
			return true;
		else if (m_right_bar.touch_widget(event))
			return true;
		else if (m_left_bar.touch_widget(event))
			return true;
		else if (m_head_bar.touch_widget(event))
			return true;
		else if (m_methods_sub_bar.touch_widget(event))
			return true;
		for (int i = 0; i < m_btn_bar_subs.length; i++)
			if (m_btn_bar_subs[i].touch_widget(event))
				return true;
	    return move_widget(event, 5, false);
	}
	
	/**
	 * With focus index 0, auto, the shot waits for autoFocus and is taken whatever the focus
	 * result; any other mode, or an exception from autoFocus, takes the picture at once.
	 */
	class on_take_photo implements Runnable {
		public void run() {
			if (null != m_cam) {
				Utils.log('d', false, "on_take_photo::run", "Prepare to take a photo");
				boolean try_again = false;
				try {
					if (0 == m_camera_focus) {
						m_cam.autoFocus(new Camera.AutoFocusCallback() {
							public void onAutoFocus(boolean success, Camera c) {
								Utils.log('d', false, "on_take_photo::run::onAutoFocus", "AutoFocus result = " + success);
								take_picture();
							}
						});
					}
					else
						try_again = true;
				}
				catch (Exception e) {
					Utils.log('e', false, "on_take_photo::run", "AutoFocus exception = " + e.toString());
					try_again = true;
				}
				
				if (try_again)
					take_picture();
			}
		}
	}
	/**
	 * Folds the bars, plays the center animation in reverse to hide the delay controls, then shows
	 * the empty countdown ring. Status becomes ENCRYPT before the timer, so onTouch and
	 * surfaceDestroyed treat the camera as busy. no_delay uses 0 seconds, which draws the full
	 * ring with the go label at once; the photo action is posted after run_thread_and_join
	 * returns.
	 */
	public void start_take_picture(boolean no_delay) {
		fold_sub_bar(true, false);
		hide_methods_bar(false);
		m_center_anim.reverse_widgets(true);
    	m_center_anim.anim_begin();
    	m_center_anim.anim_end();
    	m_center_anim.reverse_widgets(false);
		m_btn_center_param.hide(true);
		m_btn_center_value.hide(true);
		m_btn_center_cycle.set_degrees(270, 270);
		m_btn_center_cycle.text = "";
		m_btn_center_cycle.hide(false);
    	m_center_anim.anim_begin();
    	m_center_anim.anim_end();
	    
    	m_screen_status = SCREEN_STATUS.ENCRYPT;
    	Utils.run_thread_and_join(new timing_action(no_delay? 0: m_camera_timing));
    	Utils.log('d', false, "CameraScreen::start_take_picture", "Take photo action is issued");    	
    	m_app.m_handler.post(new on_take_photo());
	}
	/**
	 * Draws the countdown: each remaining second i sweeps its share of the ring in
	 * TIMING_REFRESH_PER_SEC steps. For 3 seconds the shares are 0..120, 120..240 and 240..360
	 * degrees, and step 5 of the first draws to 270 + 60 = 330. Each step passes its own drawing
	 * time to thread_sleep beside the 100 ms step.
	 */
	class timing_action implements Runnable {
		int m_duration;
		timing_action(int timing) {
			m_duration = timing;
		}
		public void run() {
			if (m_duration >= 0) {
				for (int i = m_duration; i > 0; i--) {
					int s = (m_duration - i) * 360 / m_duration;
					int e = (m_duration - i + 1) * 360 / m_duration;
					for (int j = 1; j <= TIMING_REFRESH_PER_SEC; j++) {
						long stime = System.currentTimeMillis();
						m_btn_center_cycle.set_degrees(270, s + 270 + (e - s) * j / TIMING_REFRESH_PER_SEC);
						m_btn_center_cycle.text = String.valueOf(i);
						m_btn_center_cycle.refresh();
						long duration_time = System.currentTimeMillis() - stime;
						Utils.thread_sleep(1000 / TIMING_REFRESH_PER_SEC, duration_time);
					}
				}
				// Ends on a full ring labelled go, including when the duration is 0 and the loop
				// did not run.
				m_btn_center_cycle.set_degrees(270, 270 + 360);
				m_btn_center_cycle.text = _S(R.string.go);
				m_btn_center_cycle.refresh();
			}
		}
	}
	
	/**
	 * Rotates the JPEG by m_current_degree unless that is 0: decode, rotate, re-encode at quality
	 * 80, and keep the original bytes if re-encoding fails. The file goes to the public Pictures
	 * directory, named IMG_ plus a date-time stamp. The camera is released on m_sct, and setting
	 * m_is_process_done at the end lets process_preset go on.
	 */
	@Override
    public void onPictureTaken(byte[] data, Camera camera) {
    	Utils.log('d', false, "CameraScreen::onPictureTaken", "Enter, the picture has been taken, prepare to save it");
		m_is_process_done = false;
		if (0 != m_current_degree) {
			Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
			Bitmap tmp = BitmapUtils.get_rotated_bitmap(bm, m_current_degree);
			if (tmp != bm) {
				BitmapUtils.recycle_bitmap(bm);
				bm = tmp;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (bm.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				data = out.toByteArray();
			}
			BitmapUtils.recycle_bitmap(bm);
		}
    	File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    	if(!dir.exists()) dir.mkdirs();
    	String time_stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File photo_file = new File(dir.getPath() + File.separator + "IMG_" + time_stamp + ".jpg");
		Utils.log('d', false, "CameraScreen::onPictureTaken", "Save picture as " + photo_file.toString());
		boolean is_save_successful = true;
		try {
		    FileOutputStream fos = new FileOutputStream(photo_file);
		    fos.write(data);
		    fos.close();
		} catch (Exception error) {
			Utils.log('e', false, "CameraScreen::onPictureTaken", "Failed to save picture file : " + error.toString());
			is_save_successful = false;
		}
	   	Utils.log('d', false, "CameraScreen::onPictureTaken", "Save picture successfully");
	   	// enter_postset joins this thread before creating a new preview, so the camera is released
	   	// before it is opened again.
	   	m_sct = new Thread(new on_stop_camera());
	    m_sct.start();
    	Utils.log('d', false, "CameraScreen::onPictureTaken", "Start a new thread to stop camera");
	    if (!is_save_successful) {
	    	pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.ERROR, _S(R.string.fail_save_photo), false);
			// m_curr_photo_path ends up null after a failed save, otherwise the absolute path of
			// the new file.
			pga().m_curr_photo_path = null;
	    }
	    else {
			pga().m_curr_photo_path = photo_file.getAbsolutePath();
	    }
		m_is_process_done = true;
    	Utils.log('d', false, "CameraScreen::onPictureTaken", "Leave");
	}
	class on_stop_camera implements Runnable {
		public void run() {
			stop_camera();
		}
	};

	/**
	 * During a shot only the superclass runs and the surface views stay in place; otherwise every
	 * setting is committed under its key and the three surface views are hidden and removed.
	 */
	@Override
	public void leave() {
		if (m_screen_status != SCREEN_STATUS.CAMERA) {
			super.leave();
			return;
		}
    	Utils.log('d', false, "CameraScreen::leave", "Enter");
    	pga().cancel_custom_toast();
		hide_methods_bar(false);
		m_bottom_bar.remove_center_btn();
	    for (int i = 0; i < CAM_MODES_CNT; i++) {
	    	pga().m_shared_pref.edit().putInt(CAM_PREFS[i], m_camera_modes[i]).commit();
	    }
	    pga().m_shared_pref.edit().putInt(PREF_FLASH_KEY, m_camera_flash).commit();
	    pga().m_shared_pref.edit().putInt(PREF_FOCUS_KEY, m_camera_focus).commit();
	    pga().m_shared_pref.edit().putInt(PREF_ZOOM_KEY, m_camera_zoom).commit();
	    pga().m_shared_pref.edit().putInt(PREF_EXPOSURE_KEY, m_camera_exposure).commit();
	    pga().m_shared_pref.edit().putInt(PREF_TIMING_KEY, m_camera_timing).commit();
	    pga().m_shared_pref.edit().putBoolean(PREF_SHOW_CAMBTNBAR, m_show_headbar).commit();
	    pga().m_shared_pref.edit().putBoolean(PREF_SHOW_CAMRIGHTBAR, m_show_rightbar).commit();
	    pga().m_shared_pref.edit().putBoolean(PREF_SHOW_CAMLEFTBAR, m_show_leftbar).commit();
	    pga().m_shared_pref.edit().putInt(PREF_CENTER_BTNIDX_KEY, m_center_btn_idx).commit();
	    pga().m_shared_pref.edit().putInt(PREF_CORRECT_RORATE_KEY, m_correct_rotate).commit();
    	m_dlg_view.setVisibility(View.GONE);
		pga().m_frame_layout.removeView(m_dlg_view);
    	m_btn_view.setVisibility(View.GONE);
		pga().m_frame_layout.removeView(m_btn_view);
    	m_cam_view.setVisibility(View.GONE);
		pga().m_frame_layout.removeView(m_cam_view);
	}
	@Override
	public void leave_preset() {
	}
	@Override
	public void leave_postset() {
	}
	@Override
	public void sync_to_app() {
	}
	@Override
	public void sync_from_app() {
	}	

	/**
	 * Releases any open camera first, then opens the back camera, or the default camera below API
	 * 9. Returns false and leaves m_cam null when opening throws.
	 */
	protected boolean init_camera() {
		stop_camera();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				m_cam = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
			}
			else {
				m_cam = Camera.open();
			}
		}
		catch (Exception e) {
		    Utils.log('e', false, "CameraScreen::init_camera", "Failed to open camera : " + e.toString());
		    stop_camera();
		    return false;
		}
    	Utils.log('d', false, "CameraScreen::init_camera", "Open camera successfully.");
		return true;
	}
	
	/**
	 * Runs with an open camera each time the preview surface changes. Order matters: preview stops
	 * before orientation and display change, preview parameters are applied before the supported
	 * lists are read, stored settings are range-checked before being applied and before sub bars
	 * are built, and sub bars exist before init_camera_buttons reads them. Any exception releases
	 * the camera and returns false, leaving m_is_process_done for surfaceChanged to set.
	 */
	protected boolean config_camera(SurfaceHolder holder) {
    	Utils.log('d', false, "CameraScreen::config_camera", "Enter");
		if (null == m_cam) return false;
		m_is_process_done = false;
		Camera.Parameters params;
    	try {
    		update_tip(_S(R.string.start_preview));
	    	m_cam.stopPreview();
			Utils.log('d', false, "CameraScreen::config_camera", "Stop preview");

			update_tip(_S(R.string.rotate_camera));
    		// Display rotation in degrees is taken from the sensor orientation; example: sensor 90
    		// with ROTATION_0 gives 90, and a correction of 90 makes it 180. Below API 9 the base
    		// is INIT_DEGREE, 90.
    		int act_degrees = 0, res_degree = INIT_DEGREE;
	        switch (pga().m_activity.getWindowManager().getDefaultDisplay().getRotation()) {
	        	case Surface.ROTATION_0:   act_degrees = 0;   break;
	        	case Surface.ROTATION_90:  act_degrees = INIT_DEGREE;  break;
	        	case Surface.ROTATION_180: act_degrees = INIT_DEGREE * 2; break;
	        	case Surface.ROTATION_270: act_degrees = INIT_DEGREE * 3; break;
	        }
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		        Camera.CameraInfo cam_info = new Camera.CameraInfo();
				Camera.getCameraInfo(0, cam_info);
				res_degree = (cam_info.orientation - act_degrees + 360) % 360;
	        }
	        res_degree = (m_correct_rotate + res_degree) % 360;
			// A result of 0 skips setDisplayOrientation and leaves the camera's current display
			// orientation.
			if (res_degree != 0)
				m_cam.setDisplayOrientation(res_degree);
			Utils.log('d', false, "CameraScreen::config_camera", "Set camera display orientation, degree=" + res_degree);

			update_tip(_S(R.string.set_preview));
    		m_cam.setPreviewDisplay(holder);
	    	Utils.log('d', false, "CameraScreen::config_camera", "Set preview");
			
			params = m_cam.getParameters();
			update_tip(_S(R.string.best_preview));
	        // Picks the preview size whose long/short ratio is closest to m_sh / m_sw, ties going
	        // to the wider size. Example: for ratio 1.78, 640x480 (1.33) loses to 1280x720 (1.78),
	        // which 1920x1080 then replaces on the tie. preview_rate starts at 0, so the first
	        // size is taken when its distance is below the screen ratio itself. This runs only
	        // when more than one size is listed.
	        int best_width = 0, best_height = 0;
	        float screen_rate = (float)m_sh / (float)m_sw, curr_rate;
	        float d1, d2, preview_rate = 0;
	        List< Camera.Size > size_list = params.getSupportedPreviewSizes();
	        if(size_list.size() > 1) {
		        for (Iterator< Camera.Size > it = size_list.iterator(); it.hasNext();) {
		        	Camera.Size curr_size = it.next();
		        	int w = Math.min(curr_size.width, curr_size.height), h = Math.max(curr_size.width, curr_size.height);
		        	curr_rate = (float)h / (float)w;
		        	
		        	d1 = Math.abs(screen_rate - curr_rate);
		        	d2 = Math.abs(screen_rate - preview_rate);
		        	if (d1 < d2) {
		        		best_width = curr_size.width;
		        		best_height = curr_size.height;
						preview_rate = curr_rate;
		        	}
		        	else if (d1 == d2) {
		        		if (curr_size.width > best_width) {
		        			best_width = curr_size.width;
		        			best_height = curr_size.height;
							preview_rate = curr_rate;
		        		}
		        	}
		        }
		        if (0 != best_width && 0 != best_height) {
		        	params.setPreviewSize(best_width, best_height);
			    	Utils.log('d', false, "CameraScreen::config_camera", "Set preview size, w=" + best_width + ", h=" + best_height + ", rate=" + preview_rate + ", screen_rate=" + screen_rate);
			        // With display orientation 0 or 180, width and height are swapped when the
			        // scaled size is computed and applied; the preview view keeps the chosen ratio
			        // and is centered.
			        boolean is_landscape = 0 == res_degree || INIT_DEGREE * 2 == res_degree;
			        int[] wh = BitmapUtils.get_scale_size(best_height, best_width, is_landscape ? m_sh : m_sw, is_landscape ? m_sw : m_sh);
			        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(is_landscape ? wh[1] : wh[0], is_landscape ? wh[0] : wh[1]); 
			        lp.gravity = Gravity.CENTER;
			        m_cam_view.setLayoutParams(lp);
		        }
	        }
	        
	        params.setPictureFormat(ImageFormat.JPEG);
	        params.set("orientation", "portrait");
	        update_tip(_S(R.string.apply_preview));
			m_cam.setParameters(params);
	    	Utils.log('d', false, "CameraScreen::config_camera", "Apply preview params");

	    	// Supported lists in mode order; picture size has no string list and goes through
	    	// m_support_pic_sizes instead.
	    	List< String > support_modes_list[] = new List[CAM_MODES_CNT];
	    	support_modes_list[0] = params.getSupportedColorEffects();
	    	support_modes_list[1] = params.getSupportedSceneModes();
	    	support_modes_list[2] = params.getSupportedWhiteBalance();
	    	support_modes_list[3] = params.getSupportedAntibanding();
	    	support_modes_list[4] = null;	    	
	    	
	    	m_support_pic_sizes = params.getSupportedPictureSizes();
	    	// When the camera lists no picture sizes the current size becomes the only choice, so
	    	// index 0 is always valid.
	    	if (m_support_pic_sizes == null || m_support_pic_sizes.size() == 0) {
	    		m_support_pic_sizes = new ArrayList<Camera.Size>();
	    		m_support_pic_sizes.add(params.getPictureSize());
	    	}

	    	check_camera_pref_settings();
	    	Utils.log('d', false, "CameraScreen::config_camera", "Check pref parameters");
    		// With try_def true, a stored mode the camera rejects falls back to that mode's first
    		// entry.
    		for (int i = 0; i < CAM_MODES_CNT; i++) {
    			change_camera_config(i, true);
    		}
	    	Utils.log('d', false, "CameraScreen::config_camera", "Apply parameters");
	    	
    		for (int i = 0; i < CAM_MODES_CNT; i++) {
    			init_sub_btns(i);
    		}
	    	Utils.log('d', false, "CameraScreen::config_camera", "Initiate sub-buttons");
    		init_camera_buttons();
	    	Utils.log('d', false, "CameraScreen::config_camera", "Initiate main buttons");
    		update_sub_btns(support_modes_list);
    		Utils.log('d', false, "CameraScreen::config_camera", "Update sub-buttons");
	    	update_bar_flash_btn(params.getSupportedFlashModes());
	    	update_bar_focus_btn(params.getSupportedFocusModes());
	    	Utils.log('d', false, "CameraScreen::config_camera", "Update bar-buttons");
	    	// Zoom runs from 0 to getMaxZoom and its slider is hidden when zoom is unsupported;
	    	// the exposure slider is hidden when both limits are 0.
	    	m_btn_zoom.set_start_value(0);
	    	m_btn_zoom.set_end_value(params.getMaxZoom());
	    	m_btn_zoom.hide(!params.isZoomSupported());
	    	int min_exposure = params.getMinExposureCompensation();
	    	int max_exposure = params.getMaxExposureCompensation();
	    	m_btn_exposure.set_start_value(min_exposure);
	    	m_btn_exposure.set_end_value(max_exposure);
	    	m_btn_exposure.hide(0 == min_exposure && 0 == max_exposure);
	    	
			update_tip(_S(R.string.start_preview));
    		m_cam.startPreview();
	    	m_is_preview_ok = true;
	    	Utils.log('d', false, "CameraScreen::config_camera", "Start preview successfully");
    	} catch (Exception error) {
    		Utils.log('e', false, "CameraScreen::config_camera", "Failed to config camera : " + error.toString());
    	    stop_camera();
    	    return false;
    	}
		m_is_process_done = true;
		
    	Utils.log('d', false, "CameraScreen::config_camera", "Leave");
    	return true;
	}
	/**
	 * Does nothing when m_cam is null; failures to stop the preview or release the camera are only
	 * logged, and m_cam is set to null afterwards in every case.
	 */
	protected void stop_camera() {
		if (null != m_cam) {
			try {
				m_cam.stopPreview();
			} catch (Exception e) {
				Utils.log('e', false, "CameraScreen::stop_camera", "Failed to stop preview : " + e.toString());
			}
	    	try {
	    		m_cam.release();
	    	} catch (Exception e) {
				Utils.log('e', false, "CameraScreen::stop_camera", "Failed to release camera : " + e.toString());
			}
	    	m_cam = null;
	    	Utils.log('d', false, "CameraScreen::stop_camera", "Leave");
		}
	}

	@Override
	public int get_self_screen_id() {
		return CDApp.screen2id(CDApp.SCREEN.Camera);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Only opens the camera. The preview is configured in surfaceChanged, which calls
		// config_camera. If the open or the configuration failed, it ends process_preset, and
		// process_postset leaves the screen.
		init_camera();
	}
	/**
	 * Configures only when the camera is open; otherwise, or when configuration fails, it sets
	 * m_is_process_done so process_preset stops waiting, with m_is_preview_ok still false so
	 * process_postset quits the screen.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    	Utils.log('d', false, "CameraScreen::surfaceChanged", "Surface is changed, restart preview");
		if (null != m_cam && config_camera(holder)) {
			update_tip(_S(R.string.done));
		}
		else {
			m_is_process_done = true;
		}
	}
	/**
	 * Turns off the orientation listener; during a shot the camera is not released here, because
	 * onPictureTaken's m_sct thread releases it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
    	Utils.log('d', false, "CameraScreen::surfaceDestroyed", "Surface is destroyed, stop camera");
    	m_ol.disable();
		if (m_screen_status != SCREEN_STATUS.ENCRYPT)
			stop_camera();
	}
	
	class on_remove_view implements Runnable {
		public void run() {
			m_app.m_activity.remove_surface_view();
		}
	}
	/**
	 * Leaves the screen with the camera error toast when the preview never started.
	 */
	class on_switch_view implements Runnable {
		public void run() {
			quit_camera(true);
		}
	}
	
	/**
	 * Out-of-range indices fall back to 0: with two methods, a stored 5 becomes 0.
	 */
	public void update_bottom_center_btn(int idx) {
		m_center_btn_idx = idx;
		if (m_center_btn_idx < 0 || m_center_btn_idx >= m_btn_methods.length)
			m_center_btn_idx = 0;
		m_bottom_bar.set_center_button(
				m_btn_methods[m_center_btn_idx], 
				Color.argb(CAM_SUB_BTN_ALPHA, 0, 0, 0), 
				Color.argb(CAM_MAIN_BTN_ALPHA + 70, 0, 0, 0));
	}
	
	/**
	 * On a normal entry every setting is reloaded from SharedPreferences, with defaults of 0 or
	 * true; on entry during a shot only the prepare-photo progress text is shown.
	 */
	@Override
	public void enter_preset() {
		m_is_preparing = true;
		pga().m_pause_flag = false;
		pga().m_is_quit_camera = false;
		if (SCREEN_STATUS.CAMERA != m_screen_status)
			update_doing(_S(R.string.prepare_photo));
		else {
			m_back_touchtime = 0;
			for (int i = 0; i < CAM_MODES_CNT; i++) {
				m_camera_modes[i] = pga().m_shared_pref.getInt(CAM_PREFS[i], 0);
			}
			m_camera_flash = pga().m_shared_pref.getInt(PREF_FLASH_KEY, 0);
			m_camera_focus = pga().m_shared_pref.getInt(PREF_FOCUS_KEY, 0);
			m_camera_zoom = pga().m_shared_pref.getInt(PREF_ZOOM_KEY, 0);
			m_camera_exposure = pga().m_shared_pref.getInt(PREF_EXPOSURE_KEY, 0);
			m_camera_timing = pga().m_shared_pref.getInt(PREF_TIMING_KEY, 0);
		    m_show_headbar = pga().m_shared_pref.getBoolean(PREF_SHOW_CAMBTNBAR, true);
		    m_show_rightbar = pga().m_shared_pref.getBoolean(PREF_SHOW_CAMRIGHTBAR, true);
		    m_show_leftbar = pga().m_shared_pref.getBoolean(PREF_SHOW_CAMLEFTBAR, true);
		    m_center_btn_idx = pga().m_shared_pref.getInt(PREF_CENTER_BTNIDX_KEY, 0);
		    m_correct_rotate = pga().m_shared_pref.getInt(PREF_CORRECT_RORATE_KEY, 0);
		    hide_center_widgets();
			update_doing(_S(R.string.prepare_camera));
			m_is_preview_ok = false;
		}
	}
	/**
	 * Waits for a pending camera release, then adds the preview, button and dialog surfaces in
	 * that order. The button and dialog surfaces are transparent and placed on top, and only the
	 * button surface takes touches. Push-buffer type is set on API 10 and below, and the
	 * orientation listener is turned on last.
	 */
	@Override
	public void enter_postset() {
    	Utils.log('d', false, "CameraScreen::enter_postset", "Enter");
		m_is_process_done = false;
		if (SCREEN_STATUS.CAMERA == m_screen_status) {
			if (null != m_sct && m_sct.isAlive()) {
				Utils.log('d', false, "CameraScreen::enter_postset", "Wait for stop camera thread");
				try {
					m_sct.join();
				} catch (Exception e) {
				}
			}
			m_cam_view = new SurfaceView(m_app.m_activity);
			m_cam_view.getHolder().addCallback(this);
			m_cam_view.getHolder().setKeepScreenOn(true);
	        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
	        	m_cam_view.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	        }
			Utils.log('d', false, "CameraScreen::enter_postset", "Create new surface view used by camera preview");

			m_btn_view = new SurfaceView(m_app.m_activity);
			m_btn_view.getHolder().addCallback(btn_holder);
			m_btn_view.setOnTouchListener(this);
			m_btn_view.getHolder().setFormat(PixelFormat.TRANSPARENT);
			m_btn_view.setZOrderOnTop(true);
			Utils.log('d', false, "CameraScreen::enter_postset", "Create new surface view used by camera buttons");

			m_dlg_view = new SurfaceView(m_app.m_activity);
			m_dlg_view.getHolder().setFormat(PixelFormat.TRANSPARENT);
			m_dlg_view.setZOrderOnTop(true);
			Utils.log('d', false, "CameraScreen::enter_postset", "Create new surface view used by camera dialogs");
			
			m_app.m_frame_layout.addView(m_cam_view);
			m_app.m_frame_layout.addView(m_btn_view);
			m_app.m_frame_layout.addView(m_dlg_view);
			
		    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_sw, m_sh); 
		    lp.gravity = Gravity.CENTER;
			m_app.m_frame_layout.setLayoutParams(lp);
			m_ol.enable();
			Utils.log('d', false, "CameraScreen::enter_postset", "Create new frame layout");
		}
    	Utils.log('d', false, "CameraScreen::enter_postset", "Leave");
	}
	/**
	 * Polls every 100 ms until configuration or photo saving ends; after a shot it prepares screen
	 * id 1.
	 */
	@Override
	public void process_preset() {
		while (!m_is_process_done) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}
		if (SCREEN_STATUS.ENCRYPT == m_screen_status) {
			pga().prepare_screen(pga().get_screen_id(1));
		}
	}
	/**
	 * After a preview entry, posts on_remove_view and quits if the preview did not start. After a
	 * shot, sets status back to CAMERA and switches to screen id 1.
	 */
	@Override
	public void process_postset() {
		if (SCREEN_STATUS.CAMERA == m_screen_status) {
			m_app.m_handler.post(new on_remove_view());
			if (!m_is_preview_ok) 
				m_app.m_handler.post(new on_switch_view());
		}
		else if (SCREEN_STATUS.ENCRYPT == m_screen_status) {
			m_screen_status = SCREEN_STATUS.CAMERA;
			m_app.m_handler.post(new Runnable() {
				public void run() {
					m_app.switch_screen(pga().get_screen_id(1));
				}
			});
		}
	}

	/**
	 * Posts the switch to screen id 0 with the quit flag set; fatal adds the camera error toast.
	 */
	protected void quit_camera(boolean fatal) {
		m_app.m_handler.post(new Runnable() {
			public void run() {
				if (fatal) {
					pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.ERROR, _S(R.string.fail_init_camera), false);
				}
				int sid = pga().get_screen_id(0);
				pga().m_is_quit_camera = true;
				pga().m_next_screen_id = sid;
				pga().switch_screen(sid);
			}
		});
	}
	
	/**
	 * Copies the bitmap, label and text colors of the selected effect sub button onto the head
	 * bar's effect button, since CAM_EFFECT_BTNS gives every effect the same id; the effect sub
	 * bar must already be built.
	 */
	protected void reset_effect_button() {
		if (null != m_btn_bar_subs) {
			FixedRectBitmapWidgetWithText effect_btn = (FixedRectBitmapWidgetWithText)m_btn_bar_subs[m_effect_btn_id].m_widget_buttons[m_camera_modes[m_effect_btn_id]];
			FixedRectBitmapWidgetWithText effect_main_btn = (FixedRectBitmapWidgetWithText)(m_head_bar.m_widget_buttons[m_effect_btn_id]);
			effect_main_btn.set_bm(effect_btn.get_bm());
			effect_main_btn.set_text(effect_btn.get_text());
			effect_main_btn.set_text_colors(effect_btn.get_text_colors());
		}
	}

	/**
	 * Resets out-of-range indices to 0: picture size against m_support_pic_sizes, other modes
	 * against their button lists, flash and focus against their arrays. Zoom and timing are only
	 * kept non-negative, and exposure is not checked here.
	 */
	protected void check_camera_pref_settings() {
		for (int i = 0; i < CAM_MODES_CNT; i++) {
			if (m_picsize_btn_id == i && (m_camera_modes[i] < 0 || null == m_support_pic_sizes || m_camera_modes[i] >= m_support_pic_sizes.size())
				|| m_picsize_btn_id != i && (m_camera_modes[i] < 0 || null == CAM_BTNS[i] || m_camera_modes[i] >= CAM_BTNS[i].length)) {
				m_camera_modes[i] = 0;
			}
		}
		if (m_camera_flash < 0 || m_camera_flash >= CAM_FLASH_BTNS.length)
			m_camera_flash = 0;
		if (m_camera_focus < 0 || m_camera_focus >= CAM_FOCUS_BTNS.length)
			m_camera_focus = 0;
		if (m_camera_zoom < 0)
			m_camera_zoom = 0;
		if (m_camera_timing < 0)
			m_camera_timing = 0;
	}
	
	/**
	 * When enabled, tapping the head bar's tag toggles the bar, first folding sub bars and
	 * restoring the side bars unless the methods bar is open; it is set to null while a sub bar is
	 * shown.
	 */
	protected void update_head_bar_otp(boolean is_enable) {
		if (is_enable) {
			m_head_bar.set_otp(new OnTouchProcessor() {
				public void on_touch(Widget w) {
					hide_sub_bar(m_methods_sub_bar.get_expand() ? false : true, false);
					m_head_bar.reset(m_head_bar_rect, m_head_bar.get_expand() ? false : true, m_head_bar.get_direct());
					m_head_bar.anim_begin();
					m_head_bar.anim_end();
					m_show_headbar = m_head_bar.get_expand();
				}
			});
		}
		else {
			m_head_bar.set_otp(null);
		}
	}
	
	/**
	 * Rebuilds the head bar from the current selections: each mode shows the id of its selected
	 * entry, and picture size always uses one fixed id with the selected width and height as
	 * content. It runs in config_camera and after each accepted sub-mode change, so handlers,
	 * colors and labels are set again every time.
	 */
	protected void init_camera_buttons() {
		int cnt = CAM_MODES_CNT;
	    int[] btns = new int[cnt];
	    for (int i = 0; i < cnt; i++) {
	    	if (m_picsize_btn_id == i) {
	    		btns[i] = 55;
	    	}
	    	else {
	    		btns[i] = CAM_BTNS[i][m_camera_modes[i]];
	    	}
	    }
		boolean[] extras = new boolean[cnt];
		for (int i = 0; i < cnt; i++) {
			extras[i] = false;
		}
		m_head_bar = new ButtonBarWidget(true, 
    		0, 0, 0, 0, m_head_bar_rect.width(), m_head_bar_rect.height(), 
    		m_head_bar_rect.width(), m_head_bar_rect.height(), 
    		0, 0, 0, 0, 0, 0, 0, 0, 
    		Color.argb(135, 0, 0, 0), Color.argb(135, 0, 0, 0), 0, 
    		null, null, null, 
    		btns, extras, CAM_MAIN_BTN_COLORS, null, ColorUtils._C(CAM_HEAD_BAR_COLOR));
		m_head_bar.update_anim_speed(CAM_ANIM_DURATION, 40);
		m_head_bar.reset(m_head_bar_rect, true, DIRECT.DOWN);
		m_head_bar.set_holder(m_btn_view.getHolder());
		
		boolean is_sub_expand = false;
    	for (int i = 0; i < CAM_MODES_CNT; i++) {
    		if (m_btn_bar_subs[i].get_expand()) {
    			is_sub_expand = true;
    			break;
    		}
    	}
		// The head bar's own toggle stays off while a sub bar is open.
		update_head_bar_otp(!is_sub_expand);
		reset_effect_button();
	    for (int i = 0; i < cnt; i++) {
	    	m_head_bar.set_button_otp(i, new sub_otp(i));
	    	m_head_bar.m_widget_buttons[i].set_startc(Color.argb(CAM_MAIN_BTN_ALPHA, 0, 0, 0));
	    	m_head_bar.m_widget_buttons[i].set_endc(Color.argb(CAM_MAIN_BTN_ALPHA, 0, 0, 0));
	    	if (m_picsize_btn_id == i && null != m_support_pic_sizes) {
	    		Camera.Size size = m_support_pic_sizes.get(m_camera_modes[m_picsize_btn_id]);
	    		String big_content = String.valueOf(size.width) + "~" + String.valueOf(size.height);
	    		((TextSquareButton)(m_head_bar.m_widget_buttons[i])).set_content(big_content);
	    		((TextSquareButton)(m_head_bar.m_widget_buttons[i])).text = _S(R.string.size);
	    	}
		    if (m_scene_btn_id == i && 1 == m_camera_modes[m_scene_btn_id]) {
		    	m_head_bar.m_widget_buttons[i].text = _S(R.string.portrait);
		    }
	    }
	}
	/**
	 * Builds the drop-down bar for mode i under the head bar. Picture size gets one fixed-id
	 * button per supported size labelled width x height; other modes use their CAM_BTNS list, and
	 * effect buttons also get a HEAD_BITMAP_SIZE preview bitmap and label. Marking the stored
	 * selection needs m_camera_modes[i] already in range.
	 */
	protected void init_sub_btns(int i) {
		if (i < 0 || i >= CAM_BTNS.length || (m_picsize_btn_id == i && null == m_support_pic_sizes))
			return;
		int cnt;
		if (m_picsize_btn_id == i) cnt = m_support_pic_sizes.size();
		else cnt = CAM_BTNS[i].length;
		int x = WidgetBar.get_standard_tag_size();
		int y = m_head_bar_rect.bottom - WidgetBar.get_standard_tag_size();
		m_sub_btn_bar_rect = new Rect(x, y, m_sw + x - WidgetBar.get_standard_tag_size() * 2, sub_btn_bar_height + y + WidgetBar.get_standard_tag_size() - gap * 2);
		boolean[] extras = new boolean[cnt];
		int[][] colors = new int[cnt][];
		for (int j = 0; j < cnt; j++) {
			extras[j] = false;
			colors[j] = CAM_MAIN_BTN_COLORS[i];
		}
		int[] btns;
		if (m_picsize_btn_id == i) {
			btns = new int[cnt];
			for (int j = 0; j < cnt; j++) {
				btns[j] = 55;
				extras[j] = true;
			}
		}
		else
			btns = CAM_BTNS[i];
	    m_btn_bar_subs[i] = new ButtonBarWidget(true, 
    		0, 0, 0, 0, m_sub_btn_bar_rect.width(), m_sub_btn_bar_rect.height(), 
    		m_sub_btn_bar_rect.width(), m_sub_btn_bar_rect.height(), 
    		0, 0, 0, 0, 0, 0, 0, 0, 
    		Color.argb(150, 0, 0, 0), Color.argb(150, 0, 0, 0), 0, 
    		null, null, null, 
    		btns, extras, colors, null, ColorUtils._C(CAM_HEAD_BAR_COLOR));
	    m_btn_bar_subs[i].set_round_rect_rate(10);
	    m_btn_bar_subs[i].reset(m_sub_btn_bar_rect, false, DIRECT.DOWN_2);
		m_btn_bar_subs[i].set_holder(m_btn_view.getHolder());
	    
	    m_btn_bar_subs[i].set_otp(new OnTouchProcessor() {
			public void on_touch(Widget w) {
				hide_sub_bar(true, true);
			}
		});
	    for (int j = 0; j < cnt; j++) {
	    	Widget w = m_btn_bar_subs[i].m_widget_buttons[j];
	    	w.set_otp(new sub_mode_otp(i, j));
	    	w.set_startc(Color.argb(CAM_SUB_BTN_ALPHA, 0, 0, 0));
	    	w.set_endc(Color.argb(CAM_SUB_BTN_ALPHA, 0, 0, 0));
			if (m_effect_btn_id == i) {
				FixedRectBitmapWidgetWithText ew = (FixedRectBitmapWidgetWithText)m_btn_bar_subs[i].m_widget_buttons[j];
				ew.set_bm(BitmapUtils.load_and_scale_bitmap(HEAD_BITMAP_SIZE, HEAD_BITMAP_SIZE, null, CAM_EFFECT_RES[j], BaseApp.APP, false));
				ew.set_text(_S(CAM_EFFECT_STR[j]));
				ew.set_text_colors(ColorUtils._C(CAM_EFFECT_BTN_COLOR));
			}
		    if (m_picsize_btn_id == i) {
		    	Camera.Size size = m_support_pic_sizes.get(j);
		    	TextSquareButton tw = (TextSquareButton)w;
		    	tw.set_content(String.valueOf(size.width) + "~x~" + String.valueOf(size.height));
		    }
		    if (m_scene_btn_id == i && 1 == j) {
		    	w.text = _S(R.string.portrait);
		    }
	    }
	    Widget[] wbs = m_btn_bar_subs[i].m_widget_buttons;
	    wbs[m_camera_modes[i]].set_selected_status(true);
	}
	/**
	 * Supported entries get normal alpha, 160 for effects, and a sub_mode_otp; entries the camera
	 * does not list, or all entries when its list is null, are dimmed to alpha 50 and get
	 * m_unsupport_otp, which only shows a warning. The picture-size bar is built here if still
	 * missing.
	 */
	protected void update_sub_btns(List< String >[] modes) {
	    for (int i = 0; i < CAM_MODES_CNT; i++) {
			if (m_picsize_btn_id == i) {
	    		if (null == m_btn_bar_subs[i])
	    			init_sub_btns(i);
	    		continue;
			}
			int support_alpha = CAM_SUB_BTN_ALPHA;
			if (m_effect_btn_id == i)
				support_alpha = CAM_EFFECT_BTN_ALPHA;
			int j = 0;
	    	for (; j < CAM_MODES[i].length; j++) {
	    		Widget w = m_btn_bar_subs[i].m_widget_buttons[j];
	    		if (null != modes[i] && modes[i].contains(CAM_MODES[i][j])) {
	    	    	w.set_startc(Color.argb(support_alpha, 0, 0, 0));
	    	    	w.set_endc(Color.argb(support_alpha, 0, 0, 0));
	    			w.set_otp(new sub_mode_otp(i, j));
	    		}
	    		else {
	    			w.set_startc(Color.argb(50, 0, 0, 0));
			    	w.set_endc(Color.argb(50, 0, 0, 0));
	    			w.set_otp(m_unsupport_otp);
	    		}
	    	}
	    }
	}
	/**
	 * Only supported flash modes get a handler: a tap stores the switcher index and applies it,
	 * restoring the previous index and setting m_result to SetFailed on rejection. Finally the
	 * stored index is shown and applied, falling back to auto.
	 */
	protected void update_bar_flash_btn(List<String> support_modes) {
    	for (int j = 0; j < CAM_FLASH_MODES.length; j++) {
    		if (null != support_modes && support_modes.contains(CAM_FLASH_MODES[j])) {
    			m_flash_btn.set_button_otp(j, new OnTouchProcessor() {
    				public void on_touch(Widget w) {
    					int original_value = m_camera_flash;
    					m_camera_flash = m_flash_btn.get_idx();
    					if (change_camera_config(5, false)) {
    						m_result = "";
    					}
    					else {
    						m_camera_flash = original_value;
    						change_camera_config(5, false);
    						m_result = "SetFailed";
    					}
    				}
    			});
    		}
    		else
    			m_flash_btn.set_button_otp(j, null);
    	}
	    m_flash_btn.switch_btn(m_camera_flash);
		change_camera_config(5, true);
	}
	/**
	 * Same scheme as update_bar_flash_btn, for focus modes and config mode 6.
	 */
	protected void update_bar_focus_btn(List<String> support_modes) {
    	for (int j = 0; j < CAM_FOCUS_MODES.length; j++) {
    		if (null != support_modes && support_modes.contains(CAM_FOCUS_MODES[j])) {
    			m_focus_btn.set_button_otp(j, new OnTouchProcessor() {
					public void on_touch(Widget w) {
						int original_value = m_camera_focus;
						m_camera_focus = m_focus_btn.get_idx();
						if (change_camera_config(6, false)) {
							m_result = "";
						}
						else {
							m_camera_focus = original_value;
							change_camera_config(6, false);
							m_result = "SetFailed";
						}
					}
				});
    		}
    		else
    			m_focus_btn.set_button_otp(j, null);
    	}
    	m_focus_btn.switch_btn(m_camera_focus);
		change_camera_config(6, true);
	}
	
	/**
	 * Modes 0 to 4 follow CAM_MODES order, with 4 as picture size; 5 is flash and 6 is focus, each
	 * reading its index from the matching field. Without try_def a rejected value returns false at
	 * once and callers restore their previous index. With try_def a rejection retries with entry 0
	 * of that mode; picture size has no fallback entry, so the same parameters are sent again.
	 */
	protected boolean change_camera_config(int mode, boolean try_def) {
		boolean is_succ = false;
		if (null == m_cam) return false;
		Camera.Parameters params = m_cam.getParameters();
		int idx;
		switch (mode) {
			case 5: idx = m_camera_flash; break;
			case 6: idx = m_camera_focus; break;
			default: idx = m_camera_modes[mode]; break;
		}
		switch (mode) {
			case 0: params.setColorEffect(CAM_MODES[mode][idx]); break;
			case 1: params.setSceneMode(CAM_MODES[mode][idx]); break;
			case 2: params.setWhiteBalance(CAM_MODES[mode][idx]); break;
			case 3: params.setAntibanding(CAM_MODES[mode][idx]); break;
			case 4: 
				params.setPictureSize(m_support_pic_sizes.get(idx).width, m_support_pic_sizes.get(idx).height); 
				break;
			case 5: params.setFlashMode(CAM_FLASH_MODES[idx]); break;
			case 6: params.setFocusMode(CAM_FOCUS_MODES[idx]); break;
		}
		try {
			m_cam.setParameters(params);
			is_succ = true;
		} 
		catch (Exception e) {
	    	if (!try_def) {
				Utils.log('e', false, "CameraScreen::change_camera_config", "Failed to config camera : " + e.toString());
	    		return false;
	    	}
		}
		if (try_def && !is_succ) {
			switch (mode) {
				case 0: params.setColorEffect(CAM_EFFECT_MODES[0]); break;
				case 1: params.setSceneMode(CAM_SCENE_MODES[0]); break;
				case 2: params.setWhiteBalance(CAM_WB_MODES[0]); break;
				case 3: params.setAntibanding(CAM_AB_MODES[0]); break;
				case 5: params.setFlashMode(CAM_FLASH_MODES[0]); break;
				case 6: params.setFocusMode(CAM_FOCUS_MODES[0]); break;
			}
			try {
				m_cam.setParameters(params);
				is_succ = true;
			} 
			catch (Exception e) {
			}
		}
		return is_succ;
	}
	/**
	 * Reads the slider, not the camera, so it reflects the last drag.
	 */
	public int get_zoom_value() {
		return (int)m_btn_zoom.get_value();
	}
	/**
	 * Clamps to 0..getMaxZoom, the local max holding the lower clamp and min the result: -3 gives
	 * 0, and 50 with a maximum of 30 gives 30. After setting it, polls up to 10 times, 100 ms
	 * apart, until the camera reports that zoom, then stores the reported value. The slider is
	 * corrected to the requested value even when setting fails.
	 */
	public void zoom(int new_value, boolean update_zoom_bar) {
		if (null != m_cam) {
			Camera.Parameters params = m_cam.getParameters();
		    if (null != params && params.isZoomSupported()) {
				boolean is_succ = false;
		    	int max = Math.max(0, new_value);
				int min = Math.min(params.getMaxZoom(), max);
				params.setZoom(min);
				try {
					m_cam.setParameters(params);
					for (int i = 0; i < 10; i++) {
						Camera.Parameters tmp = m_cam.getParameters();
						if (tmp.getZoom() == min)
							break;
						Thread.sleep(100);
					}
					is_succ = true;
				} 
				catch (Exception e) {
				}
				m_btn_zoom.correct_value(params.getZoom(), true);
				if (is_succ) {
					Camera.Parameters tmp = m_cam.getParameters();
					m_camera_zoom = tmp.getZoom();
					if (update_zoom_bar)
						m_btn_zoom.set_value(m_camera_zoom, m_right_bar.get_expand());
				}
		    }
		}
	}

	/**
	 * Effect buttons may have no text, so the name is looked up by the widget's position in sub
	 * bar 0, the effect bar.
	 */
	OnTouchProcessor m_unsupport_otp = new OnTouchProcessor() {
		public void on_touch(Widget w) {
			String name = w.text;
			if (null == name) {
				for (int i = 0; i < m_btn_bar_subs[0].m_widget_buttons.length && i < CAM_EFFECT_STR.length; i++) {
					if (w == m_btn_bar_subs[0].m_widget_buttons[i]) {
						name = _S(CAM_EFFECT_STR[i]);
						break;
					}
				}
			}
			if (null != name) {
				pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, _S(R.string.device_not_support) + "~" + name, false);
			}
		}
	};

	/**
	 * Method index 1 starts a delayed shot; any other index shoots without delay.
	 */
	class method_otp extends OnTouchProcessor {
		int m_method_idx;
		method_otp(int idx) {
			m_method_idx = idx;
		}
		public void on_touch(Widget w) {
			start_take_picture(m_method_idx != 1);
		}
	}
	/**
	 * Applies entry m_value of mode m_mode. On success the head bar is rebuilt to show the new
	 * choice, its button stays marked as open and the sub-bar selection moves to the tapped
	 * widget; on rejection the previous index is restored and applied again.
	 */
	class sub_mode_otp extends OnTouchProcessor {
		int m_mode;
		int m_value;
		
		sub_mode_otp(int mode, int value) {
			m_mode = mode;
			m_value = value;
		}

		public void on_touch(Widget w) {
			if (m_mode >= 0 && m_mode < CAM_MODES_CNT) {
				int original_value = m_camera_modes[m_mode];
				m_camera_modes[m_mode] = m_value;
				if (change_camera_config(m_mode, false)) {
					init_camera_buttons();
					m_head_bar.m_widget_buttons[m_mode].set_selected_status(true);
				    m_head_bar.refresh();
					Widget[] wbs_tmp = m_btn_bar_subs[m_mode].m_widget_buttons;
					for (int i = 0; i < wbs_tmp.length; i++) {
						Widget ww = wbs_tmp[i];
						if (ww.get_selected_status())
							ww.set_selected_status(false);
					}
				    w.set_selected_status(true);
				    m_btn_bar_subs[m_mode].refresh();
				}
				else {
					m_camera_modes[m_mode] = original_value;
					change_camera_config(m_mode, false);
				}
			}
		}
	}
	
	/**
	 * Opens or closes the sub bar of head-bar button m_idx. An open methods bar is closed,
	 * otherwise other sub bars fold without animation; the side bars and center widgets hide, and
	 * the head bar's own toggle stays off while the sub bar shows.
	 */
	class sub_otp extends OnTouchProcessor {
		int m_idx;
		sub_otp(int idx) {
			m_idx = idx;
		}
		public void on_touch(Widget w) {
			if (!hide_methods_bar(false))
				fold_sub_bar(false, false);
			show_hide_vertical_bar(SHOW_STATE.HIDE_ALL);
			hide_center_widgets();
			update_head_bar_otp(false);
			m_btn_bar_subs[m_idx].reset(m_sub_btn_bar_rect, m_btn_bar_subs[m_idx].get_expand() ? false : true, DIRECT.DOWN_2);
			m_btn_bar_subs[m_idx].anim_begin();
			m_btn_bar_subs[m_idx].anim_end();
			w.set_selected_status(true);
		    m_head_bar.refresh();
		}
	}
	
	/**
	 * Toggles m_wb, the methods sub bar, with is_expand read before the reset. Opening first hides
	 * the sub bars and side bars inside the center button animation and hides the delay controls;
	 * closing restores the side bars and shows the delay controls of the current method.
	 */
	class bottom_otp extends OnTouchProcessor {
		WidgetBar m_wb;
		bottom_otp(WidgetBar wb) {
			m_wb = wb;
		}
		public void on_touch(Widget w) {
			boolean is_expand = m_wb.get_expand();
			if (!is_expand) {
				m_bottom_bar.center_anim_begin();
				hide_sub_bar(false, false);
				show_hide_vertical_bar(SHOW_STATE.HIDE_ALL);
				m_bottom_bar.center_anim_end();
				hide_center_widgets();
			}
			m_wb.reset(m_bottom_sub_bar_rect, m_wb.get_expand() ? false : true, m_wb.get_direct());
			m_wb.anim_begin();
			m_wb.anim_end();
			if (is_expand) {
				m_bottom_bar.center_anim_begin();
				m_bottom_bar.center_anim_end();
				show_hide_vertical_bar(SHOW_STATE.RESTORE);
	    		show_center_param_value(m_center_btn_idx);
			}
		}
	}
	/**
	 * Choosing a method puts its button at the bar's center, then bottom_otp folds the methods bar
	 * and shows that method's delay controls when it has one.
	 */
	class bottom_method_otp extends bottom_otp {
		int m_btn_id;
		bottom_method_otp(int i) {
			super(m_methods_sub_bar);
			m_btn_id = i;
		}
		public void on_touch(Widget w) {
			update_bottom_center_btn(m_btn_id);
			super.on_touch(w);
		}
	}
}
