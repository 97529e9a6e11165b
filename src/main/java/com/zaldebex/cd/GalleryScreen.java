/*
 * Shows the photos found by an earlier search as a paged gallery wall, and lets the user open one
 * photo in a preview where it can be zoomed and rotated. prepare() takes a host screen that must
 * be both a PerformingScreen and a SearchScreen. It builds the page rectangles, loads the first
 * page synchronously and starts buffering the next. enter() and leave() play the title bar, bottom
 * bar and wall in and out. onTouch() sends touches to the buttons, to page moves or to photo
 * selection. m_preview_mode decides which button bar is shown and whether touches go to
 * m_preview_ctrl or to the wall.
 */
package com.zaldebex.cd;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.anim.DynamicWidgetAnim;
import com.zaldebex.framework.anim.GalleryWallWidgetAnim;
import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.processor.OnUpdateProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.screen.PerformingScreen;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.LineRectWidget;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.BackCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CameraCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CancelCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ClockWiseCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.CounterClockWiseCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ZoominCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ZoomoutCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.ClickButton;
import com.zaldebex.framework.widget.button.squarebuttons.TextSquareButton;

import java.util.List;

public class GalleryScreen extends BaseScreen implements OnUpdateProcessor {
    static final int PREVIEW_DURATION = 200;
    /**
     * Zoom step for m_preview_ctrl.zoom: positive from the zoom-in button, negated by the zoom-out
     * button.
     */
    static final int ZOOM_INTERVAL = 10;
    /**
     * Rotation step for m_preview_ctrl.rotate: passed as +90 by the clockwise button and as -90 by
     * the counter-clockwise one.
     */
    static final int ROTATE_INTERVAL = 90;
    /**
     * Trigger count handed to move_widget in onTouch before a drag counts as a page move.
     */
    static final int SCREEN_MOVE_TRIGGER_CNT_BIG = 6;

    /**
     * Divisor for the current page's inset inside m_wall_rect; e.g. a wall 720 wide is inset
     * 720/16 = 45 on each side. It is also passed to the wall animation.
     */
    static final int GALLERY_CURR_RECT_GAP_RATE = 16;

    /**
     * Colour names resolved through ColorUtils._C for the five preview-bar buttons.
     */
    static final String ZOOMIN_BTN_COLOR="PEACOCK_BLUE";
    static final String WROTATE_BTN_COLOR="PINE_LEAF_GREEN";
    static final String CWROTATE_BTN_COLOR="LEAF_GREEN";
    static final String ZOOMOUT_BTN_COLOR="NILE_BLUE";
    static final String CLOSE_BTN_COLOR="MAROON_PURPLE";

    /**
     * Picks the title text and colour in update_tip_title: STEP outside preview, NORMAL on
     * entering preview.
     */
    public enum TITLE_TYPE {STEP, NORMAL, ONCE}
    //Title bar
    ClickButton m_tip_title;
    WidgetAnim m_anim_title;

    //Bottom bar
    BackCycleButton m_w_prev;
    TextSquareButton m_w_bottom;
    CameraCycleButton m_w_camera;
    CancelCycleButton m_w_cancel;
    /**
     * Animates the normal-mode bottom bar (back, page counter, camera, cancel); it is hidden while
     * in preview mode.
     */
    WidgetAnim m_anim_bottom;

    //Gallery
    boolean m_is_moving;
    /**
     * Set by proceed_to_other_screen and, together with m_leave_preare, read by leave() to prepare
     * that screen.
     */
    int m_next_screen_id;
    boolean m_leave_preare;
    /**
     * Area between the title bar and the bottom bar where the wall is drawn and where a tap
     * selects a photo.
     */
    Rect m_wall_rect;
    GalleryWallWidgetAnim m_gwa;
    /**
     * Built in prepare(): the wall inset by 1/GALLERY_CURR_RECT_GAP_RATE of its size on every
     * side.
     */
    Rect m_curr_rect;
    /**
     * For each page rectangle, its relative rectangle is the left half of its width and the middle
     * half of its height; a height of 400 gives top 100 and bottom 300.
     */
    Rect m_relative_curr_rect;
    /**
     * Top half of the wall, built in prepare() and passed to m_gwa.loading on each page move.
     */
    Rect m_prev_rect;
    Rect m_relative_prev_rect;
    /**
     * Bottom half of the wall, used both for page moves and for the first init_widgets call.
     */
    Rect m_next_rect;
    Rect m_relative_next_rect;

    //Preview bottom bar
    Widget m_widget_zoomin;
    Widget m_widget_wrotate;
    Widget m_widget_cwrotate;
    Widget m_widget_zoomout;
    Widget m_widget_back;
    LineRectWidget m_widget_button_rect;
    /**
     * Animates the preview bar: a backing rectangle plus the five preview buttons, hidden outside
     * preview mode.
     */
    WidgetAnim m_anim_buttons;

    //Preview
    boolean m_hiding_btnbar;
    PreviewCtrl m_preview_ctrl=new PreviewCtrl();
    /**
     * True while one photo is open in preview; onTouch, on_update, resume_refresh and the back
     * handler all branch on it.
     */
    boolean m_preview_mode;

    /**
     * gap and height_bottom derive every layout value below; e.g. m_wh = 120 gives gap 20 and a
     * bottom bar height of 240.
     */
    GalleryScreen(){
        int gap=m_wh/6;
        int height_bottom=2*m_wh;

        // Setup title widget
        m_tip_title=new ClickButton(true,
                gap,-m_wh,gap,gap,
                m_sw-gap*2,m_wh,m_sw-gap*2,m_wh,
                0,0,0,0,
                0,0,0,0,
                0x1e000000,0x50000000,0,
                null,null,null,this,
                ColorUtils._C("LIGHT_BLUE"));
        m_tip_title.set_shader_type(Button.SHADER_TYPE.LINEAR_VERT_L2D);
        m_tip_title.set_is_thin_line(true);
        // The title animation region runs from gap down to three gaps above the bottom bar and the
        // banner.
        m_anim_title=new DynamicWidgetAnim(40,120,
                new Rect(0,gap,m_sw,m_sh-height_bottom-gap*3-CDApp.BANNER_SIZE));
        m_anim_title.add_widget(m_tip_title);

        //Setup bottom widget
        int yy=m_sh-height_bottom-gap-CDApp.BANNER_SIZE;
        // Layout for 4 equal buttons; button i (1-based) sits at x = btn_g*i + btn_w*(i-1), which
        // gives the x values used below.
        Utils.Btn_Layout bl= Utils.decide_btn_layout(4,m_sw,height_bottom,yy,true);
        //=========Individual Buttons===========
        m_w_prev=new BackCycleButton(true,
                bl.btn_g,m_sh-CDApp.BANNER_SIZE, bl.btn_g,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x1e000000,0x87000000,0,
                null,null,null,null,
                ColorUtils._C("NILE_BLUE"),
                false);
        m_w_prev.set_free_fall(true);
        // Every button handler checks is_same_screen() first, so taps are ignored unless this
        // screen is the current one.
        m_w_prev.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                if(is_same_screen())
                    pga().switch_screen(pga().get_screen_id(0));
            }
        });
        // Page counter "current~total" written by update_bottom; it has no touch handler.
        m_w_bottom=new TextSquareButton(true,
                bl.btn_g*2+bl.btn_w,m_sh-CDApp.BANNER_SIZE, bl.btn_g*2+bl.btn_w,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x1e000000,0x87000000,0,
                null,null,null,null,
                ColorUtils._C("INDIGO_BLUE"),
                true);
        m_w_bottom.set_free_fall(true);
        m_w_camera=new CameraCycleButton(true,
                bl.btn_g*3+bl.btn_w*2,m_sh-CDApp.BANNER_SIZE, bl.btn_g*3+bl.btn_w*2,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x1e000000,0x87000000,0,
                null,null,null,null,
                ColorUtils._C("IRON_BLUE"));
        m_w_camera.set_free_fall(true);
        m_w_camera.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                // Goes to the screen at index 2 of the app's screen list.
                if(is_same_screen())
                    m_app.switch_screen(pga().get_screen_id(2));
            }
        });
        m_w_cancel=new CancelCycleButton(true,
                bl.btn_g*4+bl.btn_w*3,m_sh-CDApp.BANNER_SIZE, bl.btn_g*4+bl.btn_w*3,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x1e000000,0x87000000,0,
                null,null,null,null,
                ColorUtils._C("ROSE_RED"));
        m_w_cancel.set_free_fall(true);
        m_w_cancel.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                if(is_same_screen())
                    pga().show_warn_dlg();
            }
        });
        //===========Bottom animation=============
        m_anim_bottom=new DynamicWidgetAnim(40,240,
                new Rect(0,m_sh-height_bottom-gap*2-CDApp.BANNER_SIZE,m_sw,m_sh-CDApp.BANNER_SIZE));
        m_anim_bottom.add_widget(m_w_prev);
        m_anim_bottom.add_widget(m_w_bottom);
        m_anim_bottom.add_widget(m_w_camera);
        m_anim_bottom.add_widget(m_w_cancel);

        //Setup Gallery
        m_wall_rect=new Rect(0,m_wh+gap,m_sw,m_sh-height_bottom-gap*2-CDApp.BANNER_SIZE);
        m_gwa=new GalleryWallWidgetAnim(40,120,m_wall_rect,
                GALLERY_CURR_RECT_GAP_RATE,40,PREVIEW_DURATION,0,null,this);

        //Setup preview bottom bar
        bl=Utils.decide_btn_layout(5,m_sw,height_bottom,m_sh-height_bottom-gap-CDApp.BANNER_SIZE,true);
        //=============Zoom in===================
        m_widget_zoomin=new ZoominCycleButton(true,
                bl.btn_g,m_sh-CDApp.BANNER_SIZE, bl.btn_g,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x00000000,0xff000000,0,
                null,null,null,this,
                ColorUtils._C(ZOOMIN_BTN_COLOR));
        m_widget_zoomin.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                if(is_same_screen())
                    m_preview_ctrl.zoom(ZOOM_INTERVAL);
            }
        });
        //============Clock Wise rotate===========
        m_widget_wrotate=new ClockWiseCycleButton(true,
                bl.btn_g*2+bl.btn_w,m_sh-CDApp.BANNER_SIZE, bl.btn_g*2+bl.btn_w,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x00000000,0xff000000,0,
                null,null,null,this,
                ColorUtils._C(WROTATE_BTN_COLOR));
        // Both rotate handlers call m_gwa.selected_draw(false) before rotating; the zoom handlers
        // do not.
        m_widget_wrotate.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                if(is_same_screen()){
                    m_gwa.selected_draw(false);
                    m_preview_ctrl.rotate(ROTATE_INTERVAL);
                }
            }
        });
        //============Counter Clock Wise rotate==================
        m_widget_cwrotate=new CounterClockWiseCycleButton(true,
                bl.btn_g*3+bl.btn_w*2,m_sh-CDApp.BANNER_SIZE, bl.btn_g*3+bl.btn_w*2,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x00000000,0xff000000,0,
                null,null,null,this,
                ColorUtils._C(CWROTATE_BTN_COLOR));
        m_widget_cwrotate.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                if(is_same_screen()){
                    m_gwa.selected_draw(false);
                    m_preview_ctrl.rotate(-ROTATE_INTERVAL);
                }
            }
        });
        //=============Zoom out===============
        m_widget_zoomout=new ZoomoutCycleButton(true,
                bl.btn_g*4+bl.btn_w*3,m_sh-CDApp.BANNER_SIZE, bl.btn_g*4+bl.btn_w*3,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x00000000,0xff000000,0,
                null,null,null,this,ColorUtils._C(ZOOMOUT_BTN_COLOR));
        m_widget_zoomout.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                if(is_same_screen())
                    m_preview_ctrl.zoom(-ZOOM_INTERVAL);
            }
        });
        //===============Exit preview===============
        m_widget_back=new CancelCycleButton(true,
                bl.btn_g*5+bl.btn_w*4,m_sh-CDApp.BANNER_SIZE, bl.btn_g*5+bl.btn_w*4,bl.btn_base,
                bl.btn_w,bl.btn_w,bl.btn_w,bl.btn_w,
                0,0,0,0,
                0,0,0,0,
                0x00000000,0xff000000,0,
                null,null,null,this,
                ColorUtils._C(CLOSE_BTN_COLOR));
        m_widget_back.set_otp(new OnTouchProcessor() {
            @Override
            public void on_touch(Widget w) {
                // Leaves preview and brings back the normal bottom bar.
                if(is_same_screen())
                    quit_preview_mode();
            }
        });
        //===============Button rect======================
        Rect btn_rect=new Rect(
                0,m_sh-height_bottom-gap*2-CDApp.BANNER_SIZE,
                m_sw,m_sh-CDApp.BANNER_SIZE);
        // Translucent backing rectangle covering btn_rect behind the preview buttons, tinted with
        // BABY_BLUE at alpha 0x32.
        m_widget_button_rect=new LineRectWidget(true,
                btn_rect.left,btn_rect.bottom,btn_rect.left,btn_rect.top,
                btn_rect.width(),btn_rect.height(),btn_rect.width(),btn_rect.height(),
                0,0,0,0,
                0,0,0,0,0x32000000,
                BitmapUtils.get_color_with_new_alpha(0x32,ColorUtils._C("BABY_BLUE")[0]),0,
                null,null,null,this);
        m_anim_buttons=new DynamicWidgetAnim(40,240,
                new Rect(0,m_sh-height_bottom-gap*2-CDApp.BANNER_SIZE,m_sw,m_sh-CDApp.BANNER_SIZE));
        m_anim_buttons.add_widget(m_widget_button_rect);
        m_anim_buttons.add_widget(m_widget_zoomin);
        m_anim_buttons.add_widget(m_widget_wrotate);
        m_anim_buttons.add_widget(m_widget_cwrotate);
        m_anim_buttons.add_widget(m_widget_zoomout);
        m_anim_buttons.add_widget(m_widget_back);

        // Back action: in preview it only closes the preview; otherwise it returns to the screen
        // at index 0.
        m_opp_back=new OnProgressProcessor() {
            @Override
            public void on_progress() {
                if(m_preview_mode)
                    quit_preview_mode();
                else
                    m_app.switch_screen(pga().get_screen_id(0));
            }
        };
    }

    /**
     * Undoes what onTouch did on selection, in mirror order. The wall is unselected and animated
     * while the preview bitmap is cleared. The preview bar is played reversed and hidden. The
     * bottom bar is shown again and the title is reset to STEP. If preview mode is not active,
     * this switches to screen 0 instead.
     */
    protected void quit_preview_mode(){
        if(m_preview_mode){
            m_gwa.unselect_widget();
            m_gwa.anim_begin();
            m_preview_ctrl.clean_preview_bitmap();
            m_gwa.anim_end();
            m_preview_mode= false;
            // reverse_widgets(true) plays the bar out; it is set back to false before hiding so
            // the next anim_begin plays it in again.
            m_anim_buttons.reverse_widgets(true);
            m_anim_buttons.anim_begin();
            m_anim_buttons.anim_end();
            m_anim_buttons.reverse_widgets(false);
            m_anim_buttons.hide_widgets();
            m_anim_bottom.unhide_widgets();
            m_anim_bottom.anim_begin();
            m_anim_bottom.anim_end();
            update_tip_title(TITLE_TYPE.STEP,true);
        }else
            m_app.switch_screen(pga().get_screen_id(0));
    }

    @Override
    public void enter() {
        //Show banner
        pga().m_banner.setVisibility(View.VISIBLE);
        pga().m_banner.bringToFront();

        m_gwa.set_holder(pga().m_second_holder);//Get second holder
        pga().m_scheme =0x02;//Use second holder

        m_leave_preare=false;
        m_preview_mode=false;
        m_hiding_btnbar=false;
        m_is_moving=false;

        m_gwa.prepare_loading();
        update_tip_title(TITLE_TYPE.STEP,false);
        m_anim_title.anim_begin();
        m_anim_buttons.hide_widgets();
        update_bottom(false);
        m_anim_bottom.anim_begin();

        // Widget rotation is on only for this entry animation and is switched off again once it
        // has ended.
        m_gwa.set_is_rotate_widgets(true,false);
        m_gwa.update_anim_speed(40,200);
        m_gwa.anim_begin();
        m_gwa.anim_end();
        m_gwa.set_is_rotate_widgets(false,false);
        m_anim_bottom.anim_end();
        m_anim_title.anim_end();
    }

    @Override
    protected void on_move(int px, int py, int cx, int cy) {
        m_is_moving=true;
        int deltax=Math.abs(cx-px);
        int deltay=Math.abs(cy-py);

        move_page(deltax>=deltay && cx<px || deltax<deltay && cy<py,true);

        m_is_moving=false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(is_same_screen() && !super.onTouch(v,event))
            if(m_preview_mode){
                if(!m_anim_buttons.touch_widget(event))
                    m_preview_ctrl.onTouch(v,event);
            }else if(!m_anim_bottom.touch_widget(event))
                if(!touch_refresh(event))
                    if(!move_widget(event,SCREEN_MOVE_TRIGGER_CNT_BIG,true))
                        if(!m_is_moving)
                            if(m_gwa.select_widget(event,m_wall_rect)){
                                // The flag is set before any preview work, so the failure path's
                                // quit_preview_mode takes its exit branch rather than leaving the
                                // screen.
                                m_preview_mode=true;
                                m_gwa.anim_begin();
                                // Starts the preview of the selected file at rotation 0 inside
                                // m_wall_rect, using the app's selected bitmap and second holder.
                                m_preview_ctrl.init(m_gwa.get_selected_file_path(),0,
                                        pga().m_selected_bm,m_wall_rect,m_app.m_second_holder,this);
                                m_preview_ctrl.prepare(0);
                                boolean process_result=m_preview_ctrl.process();
                                m_gwa.anim_end();
                                m_anim_bottom.reverse_widgets(true);
                                m_anim_bottom.anim_begin();
                                m_anim_bottom.anim_end();
                                m_anim_bottom.reverse_widgets(false);
                                m_anim_bottom.hide_widgets();
                                update_tip_title(TITLE_TYPE.NORMAL,true);
                                m_anim_buttons.unhide_widgets();
                                m_anim_buttons.anim_begin();
                                m_anim_buttons.anim_end();
                                // The frame is drawn only after the bar swap finishes; on failure
                                // the error is logged and preview is closed at once.
                                if(process_result)
                                    m_preview_ctrl.draw_preview_frame();
                                if(!process_result){
                                    Utils.log('e',false,"GalleryScreen::onTouch",
                                            "Preview control fails to process, quit preview mode");
                                    quit_preview_mode();
                                }
                            }
        return true;
    }

    /**
     * The wall index is 0-based, so it is incremented for display. When no file list exists, the
     * total falls back to the current index. While the search thread is alive the tail shows the
     * searching text. Otherwise it is the page count rounded up: with a page size of 9, 20 files
     * give 2 + 1 = 3.
     */
    protected void update_bottom(boolean need_refresh){
        int curr_page_idx=m_gwa.get_curr_idx();
        curr_page_idx++;

        int total_page_idx=0;
        List<String> files=m_gwa.get_search_files();
        if(files!=null)
            total_page_idx=files.size();
        else
            total_page_idx=curr_page_idx;

        boolean gallery_searching=(m_gwa.get_mlfbt()!=null && m_gwa.get_mlfbt().isAlive());
        String tail="";
        if(!gallery_searching){
            tail=String.valueOf(((total_page_idx%GalleryWallWidgetAnim.LOCAL_GALLERY_PAGE_CNT!=0)?1:0)+total_page_idx/GalleryWallWidgetAnim.LOCAL_GALLERY_PAGE_CNT);
        }else
            tail=_S(R.string.searching);

        String content=String.valueOf(curr_page_idx/GalleryWallWidgetAnim.LOCAL_GALLERY_PAGE_CNT+curr_page_idx%GalleryWallWidgetAnim.LOCAL_GALLERY_PAGE_CNT);
        m_w_bottom.set_content(content+"~"+tail);
        // Only a refresh redraws the bar; callers pass false while the bar is hidden or about to
        // be animated.
        if(need_refresh)m_anim_bottom.refresh();
    }

    @Override
    public void on_update(String msg) {
        update_bottom(!m_preview_mode);
    }

    /**
     * Callback passed to m_gwa.loading. When run, it updates the counter and repeats the same move
     * with need_sync false, so it does not request another sync.
     */
    class after_sync implements Runnable{
        final boolean m_is_right;
        public after_sync(boolean is_right){
            m_is_right=is_right;
        }
        @Override
        public void run() {
            update_bottom(!m_preview_mode);
            move_page(m_is_right,false);
        }
    }

    /**
     * Does nothing and reports true while the app shows a global dialog; otherwise returns what
     * m_gwa.loading returns. The rectangles come from prepare(), so it must not run before
     * prepare().
     */
    protected boolean move_page(boolean is_right,boolean need_sync){
        if(pga().is_show_global_dlg()) return true;

        return m_gwa.loading(is_right,
                m_relative_prev_rect,m_prev_rect,
                m_relative_curr_rect,m_curr_rect,
                m_relative_next_rect,m_next_rect,
                new after_sync(is_right),need_sync);
    }

    @Override
    public void leave() {
        pga().m_banner.setVisibility(View.GONE);
        m_anim_title.reverse_widgets(true);
        m_anim_bottom.reverse_widgets(true);
        m_anim_bottom.anim_begin();

        m_gwa.leave_widgets(m_wall_rect);
        m_gwa.set_is_rotate_widgets(true,false);
        m_gwa.update_anim_speed(40,600);
        m_gwa.anim_begin();
        m_anim_title.anim_begin();
        m_gwa.prepare_stop_loading_thread();
        m_gwa.wait_loading_thread();
        m_gwa.anim_end();
        m_gwa.clear();
        m_anim_bottom.anim_end();
        m_anim_bottom.reverse_widgets(false);
        m_anim_title.anim_end();
        m_anim_title.reverse_widgets(false);

        // Only set on a successful proceed_to_other_screen, so that only the screen switched to
        // there gets prepared.
        if(m_leave_preare){
            m_app.prepare_screen(m_next_screen_id);
        }
    }

    @Override
    public boolean need_prepare() {
        return true;
    }

    @Override
    public void prepare(int host_screen_id) {
        PerformingScreen host=(PerformingScreen)m_app.m_screens[host_screen_id];
        host.update_doing(_S(R.string.loading_photo));
        host.update_tip(_S(R.string.fill_gallery));

        m_gwa.clear();
        m_gwa.set_process_dlg_color(ColorUtils._C("NILE_BLUE"));
        m_gwa.set_mlfb(((SearchScreen)host).get_mlfb());
        m_gwa.set_mlfbt(((SearchScreen)host).get_mlfbt());

        host.update_tip(_S(R.string.init_gallery));
        m_curr_rect=new Rect(
                m_wall_rect.width()/GALLERY_CURR_RECT_GAP_RATE,
                m_wall_rect.height()/GALLERY_CURR_RECT_GAP_RATE,
                m_wall_rect.width()-m_wall_rect.width()/GALLERY_CURR_RECT_GAP_RATE,
                m_wall_rect.height()-m_wall_rect.height()/GALLERY_CURR_RECT_GAP_RATE);
        m_relative_curr_rect=new Rect(
                0,m_curr_rect.height()/4,
                m_curr_rect.width()/2,
                m_curr_rect.height()/4+m_curr_rect.height()/2);

        m_prev_rect=new Rect(
                m_wall_rect.left,m_wall_rect.top,
                m_wall_rect.right,m_wall_rect.top+m_wall_rect.height()/2);
        m_relative_prev_rect=new Rect(
                0,m_prev_rect.height()/4,
                m_prev_rect.width()/2,
                m_prev_rect.height()/4+m_prev_rect.height()/2);
        m_next_rect=new Rect(
                m_wall_rect.left,m_wall_rect.top+m_wall_rect.height()/2,
                m_wall_rect.right,m_wall_rect.bottom);
        m_relative_next_rect=new Rect(
                0,m_next_rect.height()/4,
                m_next_rect.width()/2,
                m_next_rect.height()/4+m_next_rect.height()/2);

        host.update_tip(_S(R.string.prepare_load_photo));
        // The first page loads synchronously before its widgets are built; only the buffer for
        // later pages loads asynchronously.
        m_gwa.first_time_sync_loading(
                pga().m_search_files,pga().m_search_files_attr,
                m_relative_curr_rect,host);
        m_gwa.init_widgets(
                m_gwa.get_curr_bms(),
                m_relative_curr_rect,m_curr_rect,
                m_relative_next_rect,m_next_rect,
                m_preview_ctrl);

        host.update_tip(_S(R.string.prepare_load_buffer));
        m_gwa.next_time_async_loading();//Loading buffer bitmap
        host.update_tip(_S(R.string.done));
    }

    @Override
    public void resume_refresh() {
        super.resume_refresh();
        m_gwa.refresh();
        if(m_preview_mode){
            m_gwa.selected_draw(true);
            m_anim_buttons.refresh();
            m_preview_ctrl.draw_preview_frame();
        }else{
            m_anim_bottom.refresh();
        }
    }

    @Override
    public void process() {

    }

    @Override
    public void sync_to_app() {
        pga().m_selected_bm=m_preview_ctrl.m_selected_bm;
    }

    @Override
    public void sync_from_app() {
        //Nothing to be sync
    }

    @Override
    public int get_self_screen_id() {
        return CDApp.screen2id(CDApp.SCREEN.Gallery);
    }

    public void update_tip_title(TITLE_TYPE type,boolean need_refresh){
        // ONCE sets the tap-again text; no code here selects it.
        switch (type){
            case STEP:
                m_tip_title.text=_S(R.string.step3);
                m_tip_title.set_colors(ColorUtils._C("NILE_BLUE"));
                break;
            case NORMAL:
                m_tip_title.text=_S(R.string.select_photo_area);
                m_tip_title.set_colors(ColorUtils._C("LIGHT_BLUE"));
                break;
            case ONCE:
                m_tip_title.text=_S(R.string.tap_selected_again);
                m_tip_title.set_colors(ColorUtils._C("BLUE_PURPLE"));
        }
        // enter() passes false because the title animation begins right after.
        if(need_refresh) m_anim_title.refresh();
    }

    @Override
    public void proceed_to_other_screen(boolean is_fail) {
        quit_preview_mode();
        if(is_fail)
            Utils.log('e',false,"GalleryScreen::proceed_to_other_screen","Cannot proceed");
        else{
            m_next_screen_id =pga().get_screen_id(1);
            m_leave_preare=true;
            m_app.switch_screen(m_next_screen_id);
        }
    }
}
