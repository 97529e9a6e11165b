/*
 * Base Android application class that holds app-wide state: static constants, the surface views,
 * the array of screens, global dialogs, the toast and the progress dialog. Screens change through
 * switch_screen. It leaves the current screen (sync_to_app, then leave), records the previous id,
 * syncs the new screen from the app, calls enter, attaches it as the touch listener and runs its
 * process() on a fresh thread. prepare_screen can do both syncs early and clear the per-screen
 * flags, so the next switch skips them. Other helpers build the background bitmap, post custom
 * toasts through m_handler, and run work on a worker thread behind a progress dialog.
 */
package com.zaldebex.framework.app;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldebex.cd.CDApp;
import com.zaldebex.cd.R;
import com.zaldebex.framework.activity.SurfaceActivity;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.dialog.DialogWidget;
import com.zaldebex.framework.widget.dialog.ProgressDialogWidget;
import com.zaldebex.framework.widget.dialog.SimpleToastDialogWidget;

import java.io.File;
import java.io.FileWriter;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * ACRA reads this configuration when ACRA.init runs in onCreate. Crashes are reported through a
 * dialog with a comment prompt and toast texts taken from string resources. A report carries only
 * the listed fields plus the last 200 application log lines.
 */
@ReportsCrashes(
        formKey = "", 
        mode = ReportingInteractionMode.DIALOG,
        resToastText = R.string.crash_toast_text, 
        resDialogText = R.string.crash_dialog_text, 
        resDialogIcon = android.R.drawable.ic_dialog_info, 
        resDialogCommentPrompt = R.string.crash_dialog_comment_prompt, 
        resDialogOkToast = R.string.crash_dialog_ok_toast, 
        customReportContent = { 
                ReportField.APP_VERSION_NAME, 
                ReportField.ANDROID_VERSION, 
                ReportField.PHONE_MODEL, 
                ReportField.USER_COMMENT, 
                ReportField.STACK_TRACE, 
                ReportField.BRAND, 
                ReportField.TOTAL_MEM_SIZE,
                ReportField.AVAILABLE_MEM_SIZE,
                ReportField.DISPLAY,
                ReportField.THREAD_DETAILS
        },
        applicationLogFileLines = 200,
        forceCloseDialogAfterToast = false,
        mailTo = "crash.reports@mail.example")
public abstract class BaseApp extends Application{
	
    public static final String PREF_NAME = "CLOCK_DOG_ACCOUNT";
    public static final String PREF_DEBUG_KEY = "debug";
    public static final String SDCARD = "sdcard";
    public static final String EXTCARD = "ext_card";      
	public static final String ROOT = "/";
    public static final String TEMP_DIR = "tmp";
    
    // Evaluated once, when the class is initialised. ROOT_DIR and DEBUG_FILE_PATH are built from
    // it at that time, so assigning REAL_SDCARD later does not change them.
    public static String REAL_SDCARD = Environment.getExternalStorageDirectory().toString();
    public static final String FRM_KEY = "FORM_KEY_PLACEHOLDER";
    public static final String ROOT_DIR = REAL_SDCARD + File.separator + "ClockDog" + File.separator;
    // Resolves to ROOT_DIR followed by "tmp", a separator and "debug.log".
    public static final String DEBUG_FILE_PATH = ROOT_DIR + TEMP_DIR + File.separator + "debug.log"; 
    
    // file extensions
    public static String EXT_PNG = ".png";
    public static String EXT_JPG = ".jpg";
    public static String EXT_JPEG = ".jpeg";
    public static String EXT_3gp = ".3gp";
    public static String EXT_mp4 = ".mp4";
    public static String EXT_m4a = ".m4a";
    public static String EXT_aac = ".aac";
    public static String EXT_ts = ".ts";
    public static String EXT_flac = ".flac";
    public static String EXT_mp3 = ".mp3";
    public static String EXT_mid = ".mid";
    public static String EXT_xmf = ".xmf";
    public static String EXT_mxmf = ".mxmf";
    public static String EXT_rtttl = ".rtttl";
    public static String EXT_rtx = ".rtx";
    public static String EXT_ota = ".ota";
    public static String EXT_imy = ".imy";
    public static String EXT_ogg = ".ogg";
    public static String EXT_mkv = ".mkv";
    public static String EXT_wav = ".wav";
    
    // globals
    public static FileWriter DEBUG_FILE = null;
    public static FileWriter USER_FILE = null;
    // Static booleans default to false until some other code sets them.
    public static boolean DETAIL, DEBUG;
    // Static handle to the running application. show_simple_toast reads the screen width through
    // it, and switch_screen casts it to CDApp to reach the banner view.
    public static BaseApp APP = null;

    // touch
    public static final int SCREEN_MOVE_TRIGGER_CNT = 5; 
    public static final int SCREEN_MOVE_TRIGGER_CNT_BIG = 6;
    
    // gui related
    public static final int WIDGET_HEIGHT_SCREEN_RATE = 10;
    public static final int WIDGET_GAP_RATE = 6;
     
    // Precomputed trigonometric constants: about 1.414, 0.866 and 0.5.
    public static final double SQRT_TWO = Math.sqrt(2.0);
    public static final double SIN_60 = Math.sin(Math.PI / 3);
    public static final double COS_60 = Math.cos(Math.PI / 3);
    
    //// widgets
    // simple toast dialog type
    public static enum SIMPLE_TOAST_TYPE {
        INFO, 
        WARN, 
        ERROR
    }
    
    //// threads
    public Thread m_curr_process_thread = null;
    
    //// views
    public SurfaceActivity m_activity = null;
    public FrameLayout m_frame_layout = null;
    // Main drawing surface. switch_screen treats a null value as "surface not created yet" and
    // hands the active screen to it as its touch listener.
    public SurfaceView m_view = null;
    public SurfaceView m_trans_view = null;
    public SurfaceView m_second_view = null;
    public SurfaceHolder m_holder = null;
    public SurfaceHolder m_second_holder = null;
    public SurfaceHolder m_trans_holder = null;    
    // Filled lazily from the activity on the first screen-size query and kept afterwards. Every
    // size helper reads this cached copy until the field is set back to null.
    public DisplayMetrics m_dm = null;
    
    // 0 is the global dialog, the others are screen custom dialogs
    public DialogWidget[] m_global_dlgs = null;
    // Indexed by screen id. Valid ids run from 0 up to get_screen_num() minus one.
    public BaseScreen[] m_screens = null;

    //// message
    public Handler m_handler = null;

    //// preferences
    public SharedPreferences m_shared_pref = null;
    
    //// multimedia
    public MediaPlayer m_media_player = null;
    public Vibrator m_vibrator = null;
    public Toast m_toast = null;
    public ImageView m_toast_view = null;
    public Bitmap m_toast_bm = null;
    public Bitmap m_background_bm = null;

    //// photo_size
    public int m_photo_size = 0;
    
    // need quit or not the app
    public boolean m_need_quit = false;

    // Within this class it is written only by change_curr_path.
    protected int m_curr_path;
    
    // current screen id
    public int m_screen_id;

    // previous screen id
    public int m_prev_screen_id; 

    public boolean m_is_new_created = false;
    public boolean m_is_paused = false;
    public boolean m_is_play_sound;
    public boolean m_is_vibrate;
    
    public boolean m_is_select_game_area = false;    
    // Upper bound, exclusive, for the target ids accepted by switch_screen and prepare_screen.
    protected abstract int get_screen_num();
    
    // is_progress, start_progress_dlg and stop_progress_dlg dereference this field without a null
    // check, so it must be assigned before any of them runs.
    public ProgressDialogWidget m_progress_dlg = null;    
    
    // edit dialog
    public Dialog m_edit_dlg = null;    
    public ImageButton m_edit_dlg_btn_ok = null;
    public ImageButton m_edit_dlg_btn_cancel = null;
    public EditText m_edit_dlg_et = null;
    
    // Looks the id up in the application's resources. The Android API throws
    // Resources.NotFoundException for an unknown id.
    public String _S(final int resid) {
        return getResources().getString(resid);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.log('d', false, "BaseApp::onCreate", "Enter, prepare to init ACRA");
        ACRA.init(this);
        Utils.log('i', false, "BaseApp::onCreate", "Leave");
    }

    public void change_curr_path(int curr_path) {
        this.m_curr_path = curr_path;
    }

    // The first call needs m_activity to be set, because it fills the m_dm cache. The same holds
    // for the height and rect helpers below.
    public int get_screen_width() {
        if (m_dm == null) {
            m_dm = m_activity.get_display_metric();
        }
        return m_dm.widthPixels;
    }

    public int get_screen_height() {
        if (m_dm == null) {
            m_dm = m_activity.get_display_metric();
        }
        return m_dm.heightPixels;
    }
    
    // Returns a new Rect on every call, anchored at the origin, so callers may change it freely.
    public Rect get_screen_rect() {
        if(m_dm == null) {
            m_dm = m_activity.get_display_metric();
        }
        return new Rect (0, 0, m_dm.widthPixels, m_dm.heightPixels);
    }
    
    public int get_screen_min_size() {
        return Math.min(get_screen_width(), get_screen_height());
    }

    public int get_screen_max_size() {
        return Math.max(get_screen_width(), get_screen_height());
    }

    // The result depends only on the two screen dimensions passed to Utils.get_line_unit.
    public int get_screen_line_unit() {
        return Utils.get_line_unit(get_screen_width(), get_screen_height());
    }
    
    // Integer division: on a 1080x1920 screen the shorter side is 1080, so the widget height is
    // 1080 / 10 = 108.
    public int get_widget_height() {
        return (get_screen_min_size() / WIDGET_HEIGHT_SCREEN_RATE);
    }
    
    // need switch, do sync_to here for previous screen
    public void leave_curr_screen() {

        Utils.log('i', false, "BaseApp::leave_curr_screen", "Enter");

        if (m_screen_id >= 0) {   
            Utils.log('d', false, "BaseApp::leave_curr_screen", "Sync to app and leave, m_screen_id=" + m_screen_id);
            
            if (m_screens[m_screen_id].m_need_sync_to) {
                m_screens[m_screen_id].sync_to_app();
            }
            m_screens[m_screen_id].leave();
            m_screens[m_screen_id].m_need_sync_to = true;
        }
        
        Utils.log('i', false, "BaseApp::leave_curr_screen", "Leave");
    }

    // need switch, do sync_from here for current screen
    public void switch_screen(final int screen) {

        Utils.log('d', false, "BaseApp::switch_screen", "Enter, current id=" + m_screen_id + ", target id=" + screen);
        
        // Rejects ids outside 0 to get_screen_num() minus one. For example, with 5 screens, ids 0
        // to 4 pass and 5 is logged and ignored.
        if (screen < 0 || screen >= get_screen_num()) {
            Utils.log('e', false, "BaseApp::switch_screen", "Invalid target id, target id=" + screen);
            return;
        } 

        // create view if m_view is null
        if(m_view == null) {
            Utils.log('i', false, "BaseApp::switch_screen", "Create surface view");
            
            m_activity.create_surface_view();

            // banner
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The banner spans the full width, sizes its height to its content and sits at the
            // bottom-right, on top of the content already set.
            lParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            m_activity.addContentView(((CDApp) APP).m_banner,lParams);
            
            Utils.log('d', false, "BaseApp::switch_screen", "Leave early");
            
            return;
        }
        
        Utils.log('i', false, "BaseApp::switch_screen", "Disable on touch listener and leave current screen");        
        
        // disable touch
        m_view.setOnTouchListener(null);
        
        // leave current screen
        leave_curr_screen();

        // save previous screen id
        m_prev_screen_id = m_screen_id;
        
        Utils.log('i', false, "BaseApp::switch_screen", "Sync from app and enter");
        
        // set up new screen
        m_screen_id = screen; 
        // prepare_screen clears this flag after syncing early, which avoids a second
        // sync_from_app. It is set back to true so the next entry syncs again.
        if(m_screens[m_screen_id].m_need_sync_from) {
            m_screens[m_screen_id].sync_from_app();
        }
        m_screens[m_screen_id].m_need_sync_from = true;
        
        // Sub views are cleared before enter, so the new screen starts drawing on empty secondary
        // surfaces.
        clear_sub_surface_views();
        m_screens[m_screen_id].enter();

        Utils.log('i', false, "BaseApp::switch_screen", "Assign on touch listener");
        
        // The listener is attached only after enter has finished, so the screen receives touches
        // only in its entered state.
        m_view.setOnTouchListener(m_screens[m_screen_id]);

        Utils.log('i', false, "BaseApp::switch_screen", "Start process thread");
        
        // No earlier process thread is awaited here; sync_process_thread is the method that joins
        // it. The runnable reads m_screen_id when it runs rather than capturing it, so it
        // processes whichever screen is current at that moment.
        m_curr_process_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.log('i', false, "BaseApp::switch_screen::m_curr_process_thread", "Prepare to process");
                
                m_screens[m_screen_id].process();
                
                Utils.log('i', false, "BaseApp::switch_screen::m_curr_process_thread", "End of process");
            }
        });
        m_curr_process_thread.start();
        
        Utils.log('i', false, "BaseApp::switch_screen", "Leave");
    }
    
    protected abstract void clear_sub_surface_views();
    
    // sync with process thread
    public void sync_process_thread() {
        
        Utils.log('i', false, "BaseApp::sync_process_thread", "Enter");

        if (m_curr_process_thread != null) {
            if (m_curr_process_thread.getId() != Thread.currentThread().getId()) {
        
                if (m_curr_process_thread.isAlive()) {
                    Utils.log('i', false, "BaseApp::sync_process_thread", "Start to sync ...");
                    
                    try {
                        m_curr_process_thread.join();
                    } catch (Exception e) {
                    }
                    
                    Utils.log('i', false, "BaseApp::sync_process_thread", "End of sync");
                    
                }
            }
        }
        m_curr_process_thread = null;
    }
 
    // Calling this before switch_screen moves both syncs and the screen's prepare(curr_id) loading
    // to the caller's thread. The cleared flags then make the switch skip sync_to_app and
    // sync_from_app once. curr_id indexes m_screens without a range check, so a valid current
    // screen is expected.
    public void prepare_screen(final int next_id) {

        final int curr_id = m_screen_id;

        Utils.log('d', false, "BaseApp::prepare_screen", "Enter, curr id=" + curr_id + ", next id=" + next_id);
        
        if (next_id < 0 || next_id >= get_screen_num()) {
            Utils.log('e', false, "BaseApp::prepare_screen", "Invalid next id, next id=" + next_id);
            return;
        }
        
        if (!m_screens[next_id].need_prepare()) {
            Utils.log('d', false, "BaseApp::prepare_screen", "No need to prepare, leave");
            return;
        }
        
        // sync to previous game screen and sync from current game screen
        m_screens[curr_id].sync_to_app();
        // Stops leave_curr_screen from syncing this screen a second time on the upcoming switch.
        m_screens[curr_id].m_need_sync_to = false;
        m_screens[next_id].sync_from_app();
        m_screens[next_id].m_need_sync_from = false;

        Utils.log('i', false, "BaseApp::prepare_screen", "Start to prepare");
        
        // prepare, loading ...
        m_screens[next_id].prepare(curr_id);
        
        Utils.log('i', false, "BaseApp::prepare_screen", "Leave");
    }
    
    // After finish, m_activity is cleared so toast code sees no activity. The process is then
    // killed, which ends every thread, including a running process thread.
    public void quit() {
        m_activity.finish();
        m_activity = null;

        // exit
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    // Recycles the old background first, then loads the resource scaled to the screen with the
    // shadow effect. If the result is not a valid bitmap, the generated gradient replaces it and
    // the method returns false.
    public boolean set_background_bm(int def_resource) {

        BitmapUtils.recycle_bitmap(m_background_bm);

        m_background_bm = get_wallpaper(null, def_resource, true);
        if (!BitmapUtils.is_valid_bitmap(m_background_bm)) {    

            Utils.log('w', false, "BaseApp::set_background_bm", "Target default resource is not valid, use default colors");
        
            set_background_bm();           
            return false;
        }
        
        return true;
    }
    
    // Fills a screen-sized RGB_565 bitmap, which has no alpha channel. Two radial gradients start
    // at opposite corners with the longer side as radius; on 720x1280 the radius is 1280. LIGHTEN
    // keeps the brighter of the two at each pixel.
    public void set_background_bm() {
        
        Rect sr = get_screen_rect();        
        Bitmap tmp = Bitmap.createBitmap(sr.width(), sr.height(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(tmp);
        
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        RadialGradient rg1 = new RadialGradient(0, 0, Math.max(sr.width(), sr.height()), ColorUtils.RAIN_BOW_COLORS, null, Shader.TileMode.CLAMP);
        RadialGradient rg2 = new RadialGradient(sr.width(), sr.height(), Math.max(sr.width(), sr.height()), ColorUtils.REVERSE_RAIN_BOW_COLORS, null, Shader.TileMode.CLAMP);

        paint.setShader(new ComposeShader(rg1, rg2, PorterDuff.Mode.LIGHTEN));
    
        canvas.drawRect(sr, paint);
        
        if (tmp == null) {
            Utils.log('e', false, "BaseApp::set_background_bm", "Default background doesn't exist");
        }
        m_background_bm = tmp;
    }
    
    // A non-null path takes priority and id is ignored. Otherwise id is loaded as a resource
    // through this context. With need_effect and a valid bitmap, a shadowed copy is returned and
    // the scaled source is recycled. Any exception is logged and null is returned.
    public Bitmap get_wallpaper(final String path, final int id, final boolean need_effect) {        
        Rect sr = get_screen_rect();
        Bitmap res = null, tmp = null;        
        
        try {
            if (path != null) {
                tmp = BitmapUtils.load_and_scale_bitmap(sr.width(), sr.height(), path, 0, null, true);
            }
            else {
                tmp = BitmapUtils.load_and_scale_bitmap(sr.width(), sr.height(), null, id, this, true);
            }
            
            if (need_effect && BitmapUtils.is_valid_bitmap(tmp)) {
                res = BitmapUtils.get_shadow_bitmap(tmp, sr.height(), sr.width(), tmp.getHeight(), Color.TRANSPARENT, true, false);
                BitmapUtils.recycle_bitmap(tmp);
            }
            else {
                res = tmp;
            }
        } catch (Exception e) {        
            Utils.log('e', false, "BaseApp::get_wallpaper", "Failed to get bitmap file : path=" + path + ", error=" + e.toString());
        }
        return res;
    }
    // Exceptions from the holder are swallowed, so a surface that is already gone does not break
    // the drawing code.
    public void unlockCanvasAndPost(Canvas c) {
        try {
            m_holder.unlockCanvasAndPost(c);
        } catch (Exception e) {
        }
    }
    
    // Returns null for a negative id or an id at or past the array length.
    public BaseScreen get_current_screen() {
        return (m_screen_id < 0 || m_screen_id >= m_screens.length) ? null : m_screens[m_screen_id];
    }
    
    // True as soon as any non-null slot, including index 0, is visible. False when the array is
    // null or every slot is hidden or null.
    public boolean is_show_global_dlg() {
        boolean res = false;
        if (m_global_dlgs != null) {
            for (int i = 0; i < m_global_dlgs.length; ++i) {
                if (m_global_dlgs[i] != null) {                    
                    if (!m_global_dlgs[i].is_hide()) {
                        return true;
                    }
                }
            }
        }
        return res;
    }
    
    public void refresh_global_dlg() {
        if (m_global_dlgs != null) {       
            for (int i = 0; i < m_global_dlgs.length; ++i) {
                if (m_global_dlgs[i] != null) {
                    if(!m_global_dlgs[i].is_hide()) { 
                        m_global_dlgs[i].refresh();
                    }
                }
            }
        }
    }
    
    public void hide_global_dlg() {
        if (m_global_dlgs != null) {       
            for (int i = 0; i < m_global_dlgs.length; ++i) {
                if (m_global_dlgs[i] != null) { 
                    if(!m_global_dlgs[i].is_hide()) {
                        m_global_dlgs[i].hide(true);
                    }
                }
            }
        }
    }
    
    // Scanning starts at index 1, so the global dialog never receives touches here. The first
    // visible custom dialog consumes the event and true is returned; later dialogs get nothing.
    public boolean touch_global_dlg(final MotionEvent event) {
        boolean res = false;
        if (m_global_dlgs != null) {
            for (int i = 1; i < m_global_dlgs.length; ++i) {
                if (m_global_dlgs[i] != null) {  
                    if (!m_global_dlgs[i].is_hide()) {
                        m_global_dlgs[i].touch_dlg(event);
                        return true;
                    }
                }
            }
        }
        return res;
    }

    // Scanning stops at the first null slot, and only the first visible dialog is handled. Index 0
    // makes the result true but is not hidden. For others, dirx 1 to 4 moves the start to the
    // left, right, top or bottom screen edge during hide, then restores it. For example, dirx 2 on
    // a 1080-wide screen sets startx to 1080.
    public boolean hide_global_dlg(final int dirx) {
        boolean res = false;
        if (m_global_dlgs != null) {       
            for (int i = 0; i < m_global_dlgs.length; ++i) {
                if (m_global_dlgs[i] == null) {
                    break;
                }
                else {
                    if (!m_global_dlgs[i].is_hide()) {
                        res = true;
                        if (i != 0) {
                            // not the global dlg, hide towards the given direction
                            switch(dirx) {
                                case 1:
                                    {
                                        int orig_x = m_global_dlgs[i].get_startx();
                                        m_global_dlgs[i].set_startx(get_screen_rect().left);
                                        m_global_dlgs[i].hide(true);
                                        m_global_dlgs[i].set_startx(orig_x);
                                        break;
                                    }
                                case 2:
                                    {
                                        int orig_x = m_global_dlgs[i].get_startx();
                                        m_global_dlgs[i].set_startx(get_screen_rect().right);
                                        m_global_dlgs[i].hide(true);
                                        m_global_dlgs[i].set_startx(orig_x);
                                        break;
                                    }
                                case 3:
                                    {
                                        int orig_y = m_global_dlgs[i].get_starty();
                                        m_global_dlgs[i].set_starty(get_screen_rect().top);
                                        m_global_dlgs[i].hide(true);
                                        m_global_dlgs[i].set_starty(orig_y);
                                        break;
                                    }
                                case 4:
                                    {
                                        int orig_y = m_global_dlgs[i].get_starty();
                                        m_global_dlgs[i].set_starty(get_screen_rect().bottom);
                                        m_global_dlgs[i].hide(true);
                                        m_global_dlgs[i].set_starty(orig_y);
                                        break;
                                    }
                                default:
                                    {
                                        m_global_dlgs[i].hide(true);
                                        break;
                                    }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return res;
    }
    
    // Toggles the dialog: a hidden one is shown and a visible one is hidden, after reset(40, 240,
    // false) in both cases. total is the bound supplied by the caller; the array length is not
    // checked.
    public void show_global_dlg(final int id, final int total) {
        if ((id >= 0) && (id < total)) {
            if (m_global_dlgs != null) {       
                if (m_global_dlgs[id] != null) { 
                    m_global_dlgs[id].reset(40, 240, false);
                    if (m_global_dlgs[id].is_hide()) {
                        m_global_dlgs[id].hide(false);
                    }
                    else {
                        m_global_dlgs[id].hide(true);
                    }
                }
            }
        }
    }
    
    // The toast is two thirds of the screen width wide and one third high, with alpha 175. On a
    // 900-pixel-wide screen that gives 600x300. It is built on the handler's thread because the
    // runnable is posted there.
    public void show_simple_toast(final SIMPLE_TOAST_TYPE type, final String msg, final boolean is_long) {
        if (m_activity != null) {        
            m_handler.post(new toast_runnable(type, APP.get_screen_width() * 2 / 3, APP.get_screen_width() / 3, msg, 175, is_long, Gravity.CENTER, 0, 0));
        }
    }

    // Captures all toast parameters at post time, so the values used when it runs are fixed even
    // if the screen state changes later.
    class toast_runnable implements Runnable {
        SIMPLE_TOAST_TYPE m_type = SIMPLE_TOAST_TYPE.INFO;
        int m_width = 0, m_height = 0, m_alpha = 0, m_xoffset = 0, m_yoffset = 0;
        String m_text = null;
        boolean m_is_long = false;
        int m_gravity = 0;          
        public toast_runnable(final SIMPLE_TOAST_TYPE type, 
                final int width, final int height, 
                final String text, final int alpha, 
                final boolean is_long, final int gravity,
                final int xoffset, final int yoffset) {
            
            this.m_type = type;
            this.m_width = width;
            this.m_height = height;
            this.m_text = text;
            this.m_alpha = alpha;
            this.m_is_long = is_long; 
            this.m_gravity = gravity;       
            this.m_xoffset = xoffset;
            this.m_yoffset = yoffset;
        }
        @Override
        public void run() {
            if (m_activity != null) {
                // Cancels any earlier toast and recycles its bitmap, so only one custom toast is
                // shown at a time.
                cancel_custom_toast();
                
                // Picks the background colour name from the toast type. The initial value is
                // replaced for every declared type.
                String color = "NILE_BLUE";
                switch(m_type) {
                case INFO:
                    color = "LIGHT_GREEN";
                    break;
                case WARN:
                    color = "LIGHT_BLUE";
                    break;
                case ERROR:
                    color = "ROSE_RED";
                    break;
                default:
                    break;
                }
                
                DialogWidget tdw = new SimpleToastDialogWidget(
                        true,
                        0, 0, 0, 0,
                        m_width, m_height, m_width, m_height,
                        0, 0, 0, 0, 0, 0, 0, 0,
                        Color.argb(255, 0, 0, 0), 
                        Color.argb(255, 0, 0, 0),
                        0, 
                        m_text,
                        null, null, null, 
                        ColorUtils._C(color),
                        255); 
                
                // The dialog widget is rendered off-screen into an ARGB_8888 bitmap. A null result
                // means no toast is shown.
                m_toast_bm = BitmapUtils.get_widget_bitmap(tdw, m_width, m_height, 2, Bitmap.Config.ARGB_8888);
                if (m_toast_bm != null) {
                                
                    m_toast_bm = Bitmap.createBitmap(m_toast_bm, 
                            0, 
                            0,
                            m_toast_bm.getWidth(), 
                            m_toast_bm.getHeight(), 
                            null, false);
                    
                                
                    m_toast_view.setImageBitmap(m_toast_bm);  
                    // ImageView.setAlpha(int) takes 0 to 255, so 175 is about 69 percent opaque.
                    m_toast_view.setAlpha(m_alpha);
                    
                    if (m_activity != null) {
                        // m_activity is checked again because quit can clear it while this
                        // runnable is building the bitmap.
                        m_toast = new Toast(m_activity);
                        m_toast.setView(m_toast_view);
                        m_toast.setDuration(m_is_long ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                        m_toast.setGravity(m_gravity, m_xoffset, m_yoffset);
                        m_toast.show();
                    }
                }
            }
        }
    }
    
    // Safe to call with no toast showing. Both references are cleared, so the next toast starts
    // fresh.
    public void cancel_custom_toast() {
        if(m_toast != null) {
            m_toast.cancel();
        }
        m_toast = null;
        
        BitmapUtils.recycle_bitmap(m_toast_bm);
        m_toast_bm = null;
    }
    
    public boolean is_progress() {
        return !m_progress_dlg.is_hide();
    }
    
    // Has no effect while the dialog is already showing. Colours are replaced only when given;
    // otherwise the previous ones stay.
    protected void start_progress_dlg(String title, int[] colors, int[] content_colors) {
        if (m_progress_dlg.is_hide()) {
            if (colors != null) {
                m_progress_dlg.set_colors(colors, content_colors);    
            }
            m_progress_dlg.m_content_text = title;
            m_progress_dlg.reset(40, 240, false);
            m_progress_dlg.hide(false);
            m_progress_dlg.start_anim();
        }
    }
    
    // Has no effect when the dialog is already hidden.
    protected void stop_progress_dlg() {
        if (!m_progress_dlg.is_hide()) {
            m_progress_dlg.stop_anim();
            m_progress_dlg.hide(true);
        }
    }
    
    // opp runs on a new thread. With show_dlg, the dialog starts on the calling thread and is
    // stopped on the worker after on_progress returns. runt is posted to m_handler rather than run
    // directly. With need_sync, the caller blocks until the worker ends, checking every 100 ms; if
    // the caller is the handler's thread, runt runs only after this call returns.
    public void process_with_dlg(final OnProgressProcessor opp, final String title, final int[] color,
            final boolean need_sync, final boolean show_dlg, final Runnable runt) {
        if (show_dlg) {
            start_progress_dlg(title, color, color);
        }
        
        Runnable r = (show_dlg ? new Runnable() {
            @Override
            public void run() {
                opp.on_progress();
                stop_progress_dlg();
                
                if (runt != null) {
                    m_handler.post(runt);
                }
            }
        } : new Runnable() {
            @Override
            public void run() {
                opp.on_progress();
                if (runt != null) {
                    m_handler.post(runt);
                }
            }
        });
          
        Thread t = new Thread(r);
        t.start();
        if (need_sync) {
            // Polls instead of joining, and ignores interruptions, so the wait lasts until the
            // worker thread has finished.
            while(t.isAlive()) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }
    }
}
