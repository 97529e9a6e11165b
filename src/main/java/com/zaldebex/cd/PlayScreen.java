/*
 * Runs one picture puzzle, in one of three schemes held in m_scheme: scheme 1 charges points
 * through a cost dialog before a style or grid change, scheme 2 applies changes at once and saves
 * the puzzle to a file, and scheme 3 locks every style and level button and loops the clock ring.
 * sync_from_app must run before enter(), which needs the level, style, sequence and whole bitmap
 * it copies in; sync_to_app writes them back. Touches go to the tag bar and the shown button group
 * first, and only unclaimed touches reach OnTouchView, which handles the board by real style.
 * process() runs as a loop that, every 10 seconds, restarts the movelight animation and the ring
 * until leave() sets m_stop_process.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.zaldebex.framework.anim.CycleButtonAnim;
import com.zaldebex.framework.anim.TagBarAnim;
import com.zaldebex.framework.anim.WidgetAnim;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.processor.OnProgressProcessor;
import com.zaldebex.framework.processor.OnTouchProcessor;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.Base64Utils;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.shapebuttons.TagShapeButton;
import com.zaldebex.framework.widget.button.squarebuttons.LevelSquareButton;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PlayScreen extends BaseScreen
{
	/**
	 * Count of puzzle styles; it sizes STYLES and m_widget_styles, and STYLE_IDS and each row of
	 * CHANGE_STYLE_RATE hold four entries to match.
	 */
	public static int STYLE_NUM = 4;
	
	public static int SCHEME_NUM = 3;
	
	/**
	 * Filled from string resources in the constructor; as static arrays they are rewritten by each
	 * construction.
	 */
	public static final String[] STYLES = new String[STYLE_NUM];
	public static final String[] SCHEMES = new String[SCHEME_NUM];
	/**
	 * Index i stands for an (i+2)x(i+2) grid, so index 0 is 2x2 and index 4 is 6x6; a level is
	 * this side length, not the index.
	 */
	public static final String[] DIFFS = new String[] {"2x2", "3x3", "4x4", "5x5", "6x6"}; 
	
	/**
	 * Button ids handed to Utils.create_button, one per style, in the order of STYLES.
	 */
	public static final int[] STYLE_IDS = {
		11,
		7,
		15,
		10
	};
	
	/**
	 * A 4x4 table flattened row by row: row is the current real style minus 1, column the target
	 * style index. -1 costs nothing, 0 costs CHANGE_STYLE_LOW_POINT, any other rate costs
	 * rate*CHANGE_STYLE_UNIT_POINT; from style 2 to style 3 the index is 2+4*1=6, rate 3, so 9
	 * points.
	 */
	public static final int[] CHANGE_STYLE_RATE = {
		-1, 0, 2, 2,
		1, -1, 3, 3,
		0, 0, -1, 1,
		0, 0, 1, -1
	};
	
	public static final int ACTION_NUM = 4;
	/**
	 * Row is m_scheme-1 and column the action index; enter() passes each entry to set_pressed on
	 * the matching action button, and the scheme 2 row leaves all four unpressed.
	 */
	public static final boolean[][] ACTION_STATUS = {
		{true, true, true, false},
		{false, false, false, false},
		{true, true, true, false}
	};
	
	/**
	 * Padding passed to BitmapUtils.get_button_bitmap for the two bitmaps of the cost dialog.
	 */
	static final int BTN_BM_PADDING = 2;
	
	static final int BTN_ALPHA = 135;
		
	/**
	 * The smaller screen side; the square board fills it and the tag bar starts at y = m_size.
	 */
	public int m_size;
	
	// The whole picture should be split into m_level*m_level parts
    public int m_level;
    
    /**
     * Style numbered from 1 to STYLE_NUM, one above its STYLES index.
     */
    public int m_style;
    
    /**
     * Scheme numbered 1 to 3; enter() indexes SCHEMES and ACTION_STATUS with m_scheme-1, so other
     * values throw there.
     */
    public int m_scheme;
    
    /**
     * Replaced with a fresh random uuid at each save, which also names the saved .plg file.
     */
    String m_curr_uuid;
    
    // Used in Pie style
    public BitmapShader m_pie_bs;
    /**
     * Pie style drawing state; enter() rebuilds the shader and drawable from m_pic_whole at every
     * visit.
     */
    public ShapeDrawable m_pie_sd;
    public Paint m_pie_line_paint; // Paint for drawing lines
    public Paint m_pie_back_paint;
    public Paint m_hide_piece_paint;
    public Matrix m_pie_matrix;
    
    // Picture id of the hidden piece
    public int m_hide_pic_id;
    
    // The whole bitmap of this clock
    public Bitmap m_pic_whole;
    
    // Used to record all the pictures
    public Bitmap[] m_pic_array;
    
    // Random sequence of the pieces
    public int[] m_random_seq;
    
    // Used to control play activity
    PlayCtrl m_ctrl = new PlayCtrl(this);
    
    // animations
    TagBarAnim m_tba;
    /**
     * Duration handed to the tag bar and to every button group animation, here and in the presets
     * in enter().
     */
    public final static int PLAY_BOTTOM_BAR_DURATION = 200;
    
    /**
     * Button groups by tag: index 0 holds the styles, 1 the grid sizes, 2 the actions; only
     * m_cwas[m_curr_tag] is drawn and touched.
     */
    public CycleButtonAnim[] m_cwas;
    
    public TagShapeButton[] m_widget_tags;
    
    Widget[] m_widget_styles;
    
    Widget[] m_widget_diffs;
    
    Widget[] m_widget_actions;
    
    /**
     * Height left beside the square board, less the banner unless the device is QVGA; the tag bar
     * and button row sizes are fractions of it.
     */
    int m_delta;
    
    /**
     * Row under the tag bar where the current group's buttons sit; it is also the background rect
     * that shows the scheme name.
     */
    Rect m_bar_rect;
    
    /**
     * One color array per tag, in tag order; the first entry of each also tints that group's
     * background and the selection masks.
     */
    public static final int[][] THREE_TAGS_COLORS = {
    	ColorUtils._C("NILE_BLUE"),
    	ColorUtils._C("COBALT_GREEN"),
    	ColorUtils._C("MAUVE_PURPLE"),
    };
    
    /**
     * Point costs used by the scheme 1 change dialogs, read in otp_switch_style and
     * otp_switch_diff.
     */
    public static final int CHANGE_STYLE_UNIT_POINT = 3;
    public static final int CHANGE_STYLE_LOW_POINT = 1;
    public static final int CHANGE_LEVEL_UNIT_POINT = 1;
    public static final int CHANGE_LEVEL_LOW_POINT = 1;
    
	public Paint m_skip_paint = new Paint();
	
	/**
	 * Index of the shown button group, 0 to 2; show_tag_group changes it once the enter animation
	 * has finished.
	 */
	public int m_curr_tag;
	
	/**
	 * Passed to move_widget when the real style is 1.
	 */
	static final int SCREEN_MOVE_TRIGGER_CNT = 4;
	
	public boolean m_is_start2play;
	
	/**
	 * Set by changes that call for a save; sync_to_app saves only when it is set and the scheme is
	 * 2.
	 */
	public boolean m_need_save;
	
	/**
	 * -1 means no change is pending; get_real_style prefers m_new_style when it is not -1.
	 */
	public int m_new_level;
	public int m_new_style;
	
	/**
	 * Holds m_new_level*m_new_level entries once built; a null array or one of other length is
	 * rebuilt in sync_from_app and generate_for_new_diff.
	 */
	public int[] m_new_random_seq;
	
	/**
	 * Set while a first piece is selected in style 3, which keeps unlock_ml_anim from releasing
	 * the movelight lock; reset_params clears it.
	 */
	boolean m_is_first_mask_clicked;
	/**
	 * Set by switch_for_new_diff after it draws the leave animation, so leave() does not draw it a
	 * second time.
	 */
	boolean m_leave_anim_performed;
	
	/**
	 * Ends the process() loop; leave() sets it and enter() clears it.
	 */
	boolean m_stop_process;
	
	public boolean m_change_level = false;
	
	public static final int DIRECT_QUIT_POINT = 40;
	
	/**
	 * Upper bound on each side of the saved thumbnail.
	 */
	public static final int MAX_THUMB_SIZE = 500;
	
	/**
	 * JPEG quality used when compressing the thumbnail.
	 */
	static final int COMPRESS_QUALITY = 35;
	
	/**
	 * Made anew in each enter(), so a board selection never carries from one visit to the next.
	 */
	OnTouchView m_otv;
	
	private boolean m_lock_ml_anim;
	
	public static int DIFF_NUM = DIFFS.length;
	
	/**
	 * Wait in milliseconds between two passes of the process() loop.
	 */
	public static final int PLAY_MOVELIGHT_MONITOR_INTERVAL = 10000;
	
	public void lock_ml_anim() {
		m_lock_ml_anim = true;
	}
	/**
	 * The lock stays on while the puzzle is solved or a first piece is selected, so movelight
	 * never starts over a finished board or a pending swap.
	 */
	public void unlock_ml_anim() {
		m_lock_ml_anim = m_ctrl.is_successful() || m_is_first_mask_clicked;
	}
	
	/**
	 * Photo bytes copied from the app; save_to_file encodes them only when the Infor reports
	 * get_gphoto() as -1, and leave() drops them.
	 */
	byte[] m_photo_data;
	
	/**
	 * Outside running mode it switches to screen 2; in running mode it only shows a warning, so
	 * the player cannot leave before finishing.
	 */
	protected void quit_curr_screen()
	{
		if (!this.pga().m_is_running_mode)
		{
			this.pga().switch_screen(this.pga().get_screen_id(2));
		}
		else
		{
			this.pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, this._S(R.string.finish_first), false);
		}
	}
	
    /**
     * Used by the last action button; the back processor set in the constructor calls
     * quit_curr_screen directly.
     */
    OnTouchProcessor quit_otp = new OnTouchProcessor()
	{
		@Override
		public void on_touch(Widget w)
		{
			if (is_same_screen())
			{
				quit_curr_screen();
			}
		}
	}; 
	
    /**
     * Finds the touched style button by identity and returns after the first match; m_need_save is
     * set in every scheme, even when nothing changes.
     */
    OnTouchProcessor otp_switch_style = new OnTouchProcessor()
	{
		@Override
		public void on_touch(Widget w)
		{
			if (is_same_screen())
			{
			for (int i = 0; i < STYLE_NUM; ++i)
			{
				if (w == m_widget_styles[i])
				{
					m_need_save = true;
					switch (m_scheme)
					{
					case 1:
						// Styles are 1-based while i is a button index, so i+1 is the target
						// style; touching the current style does nothing.
						if (i+1 != m_ctrl.get_real_style())
						{
							int rate = CHANGE_STYLE_RATE[i+4*(m_ctrl.get_real_style()-1)];
							int cost_point = 0;
							if (0 == rate)
							{
								cost_point = CHANGE_STYLE_LOW_POINT;
							}
							else if (-1 == rate)
							{
								cost_point = 0;
							}
							else
							{
								cost_point = rate*CHANGE_STYLE_UNIT_POINT;
							}
							// The dialog shows the current style's button in light blue and the
							// target's in light green; the processor from
							// generate_change_style_opp is what applies the change.
							pga().show_cost_point_dlg(
									cost_point, 
									_S(R.string.change_style), 
									BitmapUtils.get_button_bitmap(Utils.get_style_btn_id(m_ctrl.get_real_style()), pga().get_cost_point_bm_size(), BTN_BM_PADDING, ColorUtils._C("LIGHT_BLUE"), false, false, false, 0, null), 
									BitmapUtils.get_button_bitmap(Utils.get_style_btn_id(i+1), pga().get_cost_point_bm_size(), BTN_BM_PADDING, ColorUtils._C("LIGHT_GREEN"), false, false, false, 0, null), 
									generate_change_style_opp(i));
						}
						break;
					case 2:
						// In scheme 2 m_style takes the new value, which get_real_style only
						// returns while m_new_style is -1.
						m_style = i + 1;
						apply_new_style(i);
						break;
					default:
						break;
					}
					return;
				}
			}
		}
		}
	}; 
	
    /**
     * Finds the touched grid size button; i+2 is the grid side it stands for.
     */
    OnTouchProcessor otp_switch_diff = new OnTouchProcessor()
	{
		@Override
		public void on_touch(Widget w)
		{
			if (is_same_screen())
			{
			for (int i = 0; i < DIFF_NUM; ++i)
			{
				if (w == m_widget_diffs[i])
				{
					switch (m_scheme)
					{
					case 1:
						if (i+2 != m_ctrl.get_real_level())
						{
							int cost_point;
							// A larger or equal grid costs CHANGE_LEVEL_LOW_POINT, a smaller one
							// the drop in piece count: from level 5 to 3x3 (i=1) the cost is
							// (25-9)*1 = 16 points.
							if (i+2 >= m_ctrl.get_real_level())
							{
								cost_point = CHANGE_LEVEL_LOW_POINT;
							}
							else
							{
								cost_point = (m_ctrl.get_real_level()*m_ctrl.get_real_level() - (i+2)*(i+2))*CHANGE_LEVEL_UNIT_POINT;
							}
							pga().show_cost_point_dlg(
									cost_point, 
									_S(R.string.change_level), 
									BitmapUtils.get_button_bitmap(20, pga().get_cost_point_bm_size(), BTN_BM_PADDING, ColorUtils._C("LIGHT_BLUE"), false, false, true, m_ctrl.get_real_level(), null), 
									BitmapUtils.get_button_bitmap(20, pga().get_cost_point_bm_size(), BTN_BM_PADDING, ColorUtils._C("LIGHT_GREEN"), false, false, true, i+2, null), 
									generate_change_diff_opp(i));
						}
						break;
					case 2:
						// Scheme 2 marks the change, updates the tag, then switch_for_new_diff
						// saves and reopens screen 1 with the new level.
						m_need_save = true;
						apply_new_diff(i);
						switch_for_new_diff(i);
						break;
					default:
						break;
					}
					return;
				}
			}
		}
		}
	}; 
	
	/**
	 * Clears any half-made board selection, records the new style, rebuilds the sequence for it
	 * and saves; an empty m_result is what save_to_file's get_result check reads as success.
	 */
	private OnProgressProcessor generate_change_style_opp(final int id)
	{
		return new OnProgressProcessor()
		{
			@Override
			public void on_progress()
			{
				// m_otv is null until the first enter().
				if (m_otv != null)
				{
					m_otv.reset_params();
				}
				m_new_style = id + 1;
				apply_new_style(id);
				save_to_file(false);
				m_result = "";
			}
		};
	}
	
	/**
	 * Styles 1 and 2 need a new sequence: with a level change pending it fills m_new_random_seq
	 * for the new level, or else replaces m_random_seq. The hidden piece id comes back in the
	 * hide_pic_type filled by the GameUtils call. It tests get_real_style(), so the caller must
	 * set m_new_style or m_style first.
	 */
	protected void apply_new_style(final int id)
	{
		GameUtils.hide_pic_type pic_id = new GameUtils.hide_pic_type(0);
		if (1 == get_real_style() || 2 == get_real_style()) // These styles need a new random sequence
		{
			if (-1 != m_new_level)
			{			
				m_new_random_seq = GameUtils.fill_new_random_seq(m_level, m_new_level, get_real_style(), pic_id);
			}
			else
			{
				m_random_seq = GameUtils.fill_random_seq(m_level, get_real_style(), pic_id);
			}
			m_hide_pic_id = pic_id.id;
		}
		
		Utils.log('d', false, "PlayScreen::apply_new_style", "New style id = "+id);
		
		// Brings the style tag text and the selected button in group 0 in line with the new style,
		// then redraws the board.
		m_widget_tags[0].tip_text = STYLES[id];
		m_widget_tags[0].refresh();
		m_cwas[0].set_selected(id);
		m_cwas[0].anim_begin();
		m_cwas[0].anim_end();
		m_ctrl.drawSurfaceView(null);
	}
	
	/**
	 * Lays out the bottom area: a tag bar of three tags under the square, then the button row
	 * under it, and builds the style, grid size and action buttons with their touch handlers.
	 */
	PlayScreen()
    {
    	super();
    	
		m_skip_paint.setColor(ColorUtils.HALF_BLACK);
		
		m_pie_line_paint = new Paint();
        m_pie_line_paint.setAntiAlias(true);
        m_pie_line_paint.setStyle(Paint.Style.STROKE);
        
        m_pie_back_paint = new Paint();
        
        m_hide_piece_paint = new Paint();
        
        m_pie_matrix = new Matrix();
		
		STYLES[0] = _S(R.string.style_regular);
		STYLES[1] = _S(R.string.style_magic);
		STYLES[2] = _S(R.string.style_switch);
		STYLES[3] = _S(R.string.style_pie);
		
		SCHEMES[0] = _S(R.string.scheme_play);
		SCHEMES[1] = _S(R.string.scheme_create);
		SCHEMES[2] = _S(R.string.scheme_preview);
		
		// Each value is a fraction of m_delta in 56ths: tags take 13/56 on HVGA or QVGA and 10/56
		// elsewhere, the button row 28/56 or 34/56, spacing 1/56. With m_delta 224 on a larger
		// screen that is 40, 136 and 4, so the tag rect is 2*40+2*4 = 88 high.
		m_delta = Math.abs(m_sw - m_sh) - (pga().is_QVGA()? 0 : CDApp.BANNER_SIZE); 
		m_size = Math.min(m_sw, m_sh);
		
		int tba_width = m_size;
		int tba_height = pga().is_HVGA() || pga().is_QVGA()? 13*m_delta/56 : 10*m_delta/56;
		int tba_height2 = pga().is_HVGA() || pga().is_QVGA()? 28*m_delta/56 : 34*m_delta/56;
		int tba_interval = 1*m_delta/56;
		int sx = 0;
		int sy = 0 + m_size;
		String[] tba_title = new String[] {_S(R.string.change_mode), _S(R.string.change_level), _S(R.string.action_menu)};
		Rect tba_rect = new Rect(sx, sy, sx + tba_width, sy + tba_height*2 + tba_interval*2);
		m_tba = new TagBarAnim(
				40, 
				PLAY_BOTTOM_BAR_DURATION, 
				tba_rect, 
				4, 
				0, 
				2);
	
		// Three tags, one per group, each in its own color; touching a tag shows its group.
		m_widget_tags = new TagShapeButton[3];
		for (int i = 0; i < 3; ++i)
		{
			m_widget_tags[i] = new TagShapeButton(
					true, 
					0, 0, 0, 0, 
					0, 0, 
					0, 0, 
					0, 0,
					0, 0, 0, 0, 
					0, 0, 
					Color.argb(0x3C, 0, 0, 0),
					Color.argb(0x78, 0, 0, 0),
					0,
					null, null, null,
					this,
					THREE_TAGS_COLORS[i],
					true);
			m_widget_tags[i].title_text = tba_title[i];
			m_widget_tags[i].set_shader_type(Button.SHADER_TYPE.LINEAR_HORI_L2D);
			m_tba.add_widget(m_widget_tags[i]);
		}

		m_widget_tags[0].set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					show_tag_group(0);
				}
			}
		});
		m_widget_tags[1].set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					show_tag_group(1);
				}
			}
		});
		m_widget_tags[2].set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					show_tag_group(2);
				}
			}
		});
		
		// Moves below the tag rect so the button row starts right after it.
		sy = sy + tba_height*2 + tba_interval*2;
		m_bar_rect = new Rect(sx, sy, sx + tba_width, sy + tba_height2);
		m_cwas = new CycleButtonAnim[3];
		for (int i = 0; i < 3; ++i)
		{
			// Group background: the tag's first color with its alpha replaced by 0x64.
			int color = BitmapUtils.get_color_with_new_alpha(0x64, THREE_TAGS_COLORS[i][0]);
			m_cwas[i] = new CycleButtonAnim(
					40, 
					PLAY_BOTTOM_BAR_DURATION, 
					m_bar_rect, 
					5, 
					color,
					2);
		}
		
		boolean[] cba_exs = new boolean[]{
			false, false, false, false
		};
		m_widget_styles = new Widget[STYLE_NUM];
		for (int i = 0; i < STYLE_NUM; ++i)
		{
			m_widget_styles[i] = Utils.create_button(
					STYLE_IDS[i],
					true, 
					0, 0, 0, 0, 
					0, 0, 
					0, 0, 
					0, 0,
					0, 0, 
					0, 0, 
					0, 0, 
					Color.argb(BTN_ALPHA, 0, 0, 0), 
					Color.argb(BTN_ALPHA, 0, 0, 0), 
					0,
					null, null, null,
					this,
					THREE_TAGS_COLORS[0],
					cba_exs[i]);
			m_widget_styles[i].set_otp(otp_switch_style);
			m_cwas[0].add_widget(m_widget_styles[i]);
		}
		
		m_widget_diffs = new Widget[DIFF_NUM];
		for (int i = 0; i < DIFF_NUM; ++i)
		{
			m_widget_diffs[i] = new LevelSquareButton(
					true, 
					0, 0, 0, 0, 
					0, 0, 
					0, 0, 
					0, 0,
					0, 0, 
					0, 0, 
					0, 0, 
					Color.argb(BTN_ALPHA, 0, 0, 0), 
					Color.argb(BTN_ALPHA, 0, 0, 0),
					0,
					null, null, null,
					this,
					THREE_TAGS_COLORS[1]);
			((LevelSquareButton)m_widget_diffs[i]).set_extra_param(i+2);
			m_widget_diffs[i].set_otp(otp_switch_diff);
			m_cwas[1].add_widget(m_widget_diffs[i]);
		}
		
		// Action buttons: 0 saves and goes to screen 0, 1 edits the clock text, 2 registers the
		// clock and goes to screen 4, 3 quits; only button 1 gets true as its last create_button
		// argument.
		int[] action_ids = new int[]{
				0, 30, 75, 2
		};
		cba_exs = new boolean[]{
			false, true, false, false
		};
		m_widget_actions = new Widget[4];
		for (int i = 0; i < 4; ++i)
		{
			m_widget_actions[i] = Utils.create_button(
					action_ids[i],
					true, 
					0, 0, 0, 0, 
					0, 0, 
					0, 0, 
					0, 0,
					0, 0, 
					0, 0, 
					0, 0, 
					Color.argb(BTN_ALPHA, 0, 0, 0), 
					Color.argb(BTN_ALPHA, 0, 0, 0), 
					0,
					null, null, null,
					this,
					THREE_TAGS_COLORS[2],
					cba_exs[i]);
			m_cwas[2].add_widget(m_widget_actions[i]);
		}
		
		m_widget_actions[0].set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					save_to_file(false);
					pga().switch_screen(pga().get_screen_id(0));
				}
			}
		});
		m_widget_actions[1].set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					// Saves first; the edit dialog then opens on the current plain text, and its
					// OK handler writes the text back and sets m_need_save so a later save
					// includes it.
					save_to_file(false);
					if (pga().m_curr_infor != null)
					{
						pga().m_edit_text_dlg.set_title(_S(R.string.edit_text));
						pga().m_edit_text_dlg.m_screen = PlayScreen.this;
						pga().m_edit_text_dlg.m_widget_text.set_content(pga().m_curr_infor.get_plain());
						pga().m_edit_text_dlg.update_otp(0, new OnTouchProcessor()
								{
									@Override
									public void on_touch(Widget w)
									{
										if (is_same_screen())
										{
											pga().m_curr_infor.set_plain(pga().m_edit_text_dlg.m_widget_text.get_content());
											m_need_save = true;
											pga().m_edit_text_dlg.hide(true);
										}
									}
								});
						pga().show_global_dlg(5, 6);
					}
				}
			}
		});
		m_widget_actions[2].set_otp(new OnTouchProcessor()
		{
			@Override
			public void on_touch(Widget w)
			{
				if (is_same_screen())
				{
					save_to_file(false);
					// Needs a saved source file; the clock intent is added and the clock map
					// updated only when that path is not active yet.
					if (pga().m_curr_infor != null && pga().m_curr_infor.m_src_file != null)
					{
						if (!pga().is_clock_active(pga().m_curr_infor.m_src_file.getAbsolutePath()))
						{
							pga().add_clock_intent(
									pga().m_curr_infor.m_src_file.getAbsolutePath()
									);
							pga().update_clock_map(true);
						}
						pga().switch_screen(pga().get_screen_id(4));
					}
				}
			}
		});
		m_widget_actions[3].set_otp(quit_otp);
	
		// One background entry: the scheme name, which enter() fills in, drawn in m_bar_rect with
		// a null paint.
		m_bg_texts = new String[1];
		m_bg_rects = new Rect[1];
		m_bg_rects[0] = m_bar_rect;
		m_bg_paints = new Paint[1];
		m_bg_paints[0] = null;
		m_main_anim.set_back_ground(m_bg_texts, m_bg_rects, m_bg_paints);
		
		this.m_opp_back = new OnProgressProcessor()
		{
			@Override
			public void on_progress()
			{
				quit_curr_screen();
			}
		};
    }
	
	/**
	 * Order matters: the new level and sequence are made before the tag is updated and the board
	 * redrawn, and the save comes last so it writes the final state.
	 */
	private OnProgressProcessor generate_change_diff_opp(final int id)
	{
		return new OnProgressProcessor()
		{
			@Override
			public void on_progress()
			{
				if (m_otv != null)
				{
					m_otv.reset_params();
				}
				m_need_save = true;
				generate_for_new_diff(id);
				apply_new_diff(id);
				m_ctrl.drawSurfaceView(null);
				save_to_file(false);
				m_result = "";
			}
		};
	}
	
	/**
	 * Scheme 2 only. It saves and plays the leave animation here, then sets flags so leave() skips
	 * a second animation and sync_to_app skips a second save, stores style and level on the Infor
	 * and reopens screen 1 with the new level.
	 */
	protected void switch_for_new_diff(int id)
	{
		if (m_scheme == 2)
		{
			save_to_file(false);
			m_ctrl.draw_leave_anim(true);
			m_leave_anim_performed = true;
			m_need_save = false;
			m_change_level = true;
			m_level = id + 2;
			if (pga().m_curr_infor != null)
			{
				pga().m_curr_infor.set_style(m_style);
				pga().m_curr_infor.set_diff(m_level);
			}
			m_app.switch_screen(pga().get_screen_id(1));
		}
	}
	
	/**
	 * Scheme 1 only, and only for grids no larger than m_level. With m_level 4 and id 1 the new
	 * level is 3, and the sequence is rebuilt unless it already has 9 entries; the same level
	 * reuses the m_random_seq array itself.
	 */
	protected void generate_for_new_diff(int id)
	{
		if (m_scheme == 1)
		{
			int tmp = id + 2;
			if (tmp <= m_level) // Switching to bigger difficulties is not allowed
			{
				m_new_level = tmp;
				// The hidden piece is picked again when is_skip_picid reports it for the new
				// level.
				if (GameUtils.is_skip_picid(m_hide_pic_id, m_level, m_new_level))
				{
					m_hide_pic_id = GameUtils.get_hide_pic_id(m_level);
				}
				if (	-1 != m_new_level 
					 && (    null == m_new_random_seq
						  || m_new_random_seq.length != (m_new_level*m_new_level)
						 )
				   )
				{
					if (tmp == m_level)
					{
						m_new_random_seq = m_random_seq;
					}
					else
					{
						GameUtils.hide_pic_type pic_id = new GameUtils.hide_pic_type(0);
						m_new_random_seq = GameUtils.fill_new_random_seq(m_level, m_new_level, get_real_style(), pic_id);
						m_hide_pic_id = pic_id.id;
					}
				}
			}
		}
	}
	
	/**
	 * Touches only the grid size tag text and the selection of group 1; the board is left as it
	 * is.
	 */
	protected void apply_new_diff(int id)
	{
		Utils.log('d', false, "PlayScreen::apply_new_diff", "New diff id = "+id);
		
		m_widget_tags[1].tip_text = DIFFS[id];
		m_widget_tags[1].refresh();
		m_cwas[1].set_selected(id);
		m_cwas[1].anim_begin();
		m_cwas[1].anim_end();
	}
	
    /**
     * Saves first when a scheme 2 change is pending, then copies the board state and any pending
     * changes to the app and clears its m_play_info.
     */
    @Override
    public void sync_to_app()
    {
    	if (m_need_save && 2 == m_scheme)
    	{
    		save_to_file(false);
    	}
    	pga().m_level = m_level;
    	pga().m_style = m_style;
    	pga().m_hide_pic_id = m_hide_pic_id;
    	pga().m_random_seq = m_random_seq;
    	
    	pga().m_play_info = null;
    	
    	pga().m_new_level = m_new_level;
    	pga().m_new_style = m_new_style;
    	pga().m_new_random_seq = m_new_random_seq;    	
    }
	
	@Override
	protected void on_move(int sx, int sy, int dx, int dy)
	{
		m_ctrl.movePicture(sx, sy, dx, dy);
	}

    /**
     * Copies the board state from the app. With a level change pending and a sequence that is null
     * or not m_new_level squared long, it builds a new sequence and hidden id; otherwise the app's
     * hidden id is kept. A hidden id that is skipped at the new level is then picked again.
     */
    @Override
    public void sync_from_app()
    {
    	m_level = pga().m_level;
    	m_style = pga().m_style;

    	m_pic_whole = pga().m_pic_whole;
    	m_pic_array = pga().m_pic_array;
    	m_random_seq = pga().m_random_seq;
    	    	
    	m_new_level = pga().m_new_level;
    	m_new_style = pga().m_new_style;
    	m_new_random_seq = pga().m_new_random_seq;
    	
    	if (    -1 != m_new_level 
		 && (    null == m_new_random_seq
			  || m_new_random_seq.length != (m_new_level*m_new_level)
			 )
	   )
    	{
			GameUtils.hide_pic_type pic_id = new GameUtils.hide_pic_type(0);
			m_new_random_seq = GameUtils.fill_new_random_seq(m_level, m_new_level, get_real_style(), pic_id);
			m_hide_pic_id = pic_id.id;
    	}
    	else
    	{
    		m_hide_pic_id = pga().m_hide_pic_id;
    	}
    	
    	if (GameUtils.is_skip_picid(m_hide_pic_id, m_level, m_new_level))
    	{
    		m_hide_pic_id = GameUtils.get_hide_pic_id(m_level);
    	}
    	
    	m_photo_data = pga().m_photo_data;
    	
    	m_scheme = pga().m_scheme;
    }
    
	/**
	 * Scheme 2 only; without an Infor it only warns. The save runs as a processor under
	 * process_with_dlg, and its result is read as soon as that call returns.
	 */
	public void save_to_file(boolean show_succ_toast)
	{
		if (m_scheme == 2)
		{
			if (pga().m_curr_infor == null)
			{
				pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, _S(R.string.fail_save_clock), false);
			}
			else
			{
				// Cleared before the save runs, so a failed save does not set it again.
				m_need_save = false;
				m_ctrl.stop_movelight_anim();
				OnProgressProcessor opp_save = new OnProgressProcessor()
				{
					@Override
					public void on_progress()
					{
						if (pga().m_curr_infor == null)
						{
							pga().m_curr_infor = Infor.create_infor();
						}
						Infor info = pga().m_curr_infor;
						info.set_style(m_style);
						info.set_diff(m_level);
						// Each save makes a new uuid and so a new file at
						// ROOT_DIR/clock/<uuid>.plg.
						m_curr_uuid = info.set_random_uuid();
						Utils.log('d', false, "PlayScreen::save_to_file", "uuid = "+m_curr_uuid);
						info.m_src_file = new File(BaseApp.ROOT_DIR + "clock" + File.separator + m_curr_uuid + ".plg");
						info.set_seq(m_random_seq);
						info.set_hide_id(m_hide_pic_id);
						
						// Draw the current board into a bitmap to build the thumb
						Utils.log('d', false, "PlayScreen::save_to_file", "Prepare to create thumb bitmap");
						// The board is drawn into an RGB_565 bitmap of the square's size and
						// scaled to a thumbnail whose side is at most MAX_THUMB_SIZE: a 720 square
						// gives 500, a 400 square stays 400.
						Bitmap tmp = Bitmap.createBitmap(m_ctrl.get_square_size(), m_ctrl.get_square_size(), Bitmap.Config.RGB_565);
						m_ctrl.drawSurfaceView(new Canvas(tmp));
						Utils.log('d', false, "PlayScreen::save_to_file", "Finish to draw thumb bitmap");
						int size = Math.min(MAX_THUMB_SIZE, m_ctrl.get_square_size());
						Bitmap thumb_bm = BitmapUtils.get_fixed_bitmap(size, size, tmp, false, true);
						ByteArrayOutputStream out_thumb = new ByteArrayOutputStream();
						if (thumb_bm.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out_thumb))
						{
							// URL-safe Base64 with no line breaks.
							info.set_thumb(new String(Base64.encode(out_thumb.toByteArray(), Base64.NO_WRAP | Base64.URL_SAFE)));
							Utils.log('i', false, "PlayScreen::save_to_file", "Thumb = "+info.get_gthumb());
							info.set_time(System.currentTimeMillis());
							// Success needs the file written and either a photo id other than -1
							// or the photo bytes encoded into the file; the Infor is then reloaded
							// from that file.
							if (    info.to_file(info.m_src_file.getPath(), false)
								 && (    -1 != info.get_gphoto()
									  || Base64Utils.base64_encode_photo(info.m_src_file, m_photo_data)
									)
							   )
							{
								pga().m_curr_infor = new Infor(info.m_src_file);
								if (!pga().m_is_running_mode)
								{
									pga().update_clock_map(false);
								}
								m_result = "";
							}
							else
							{
								Utils.log('e', true, "PlayScreen::save_to_file", _S(R.string.fail_save_clock), true);
								m_result = "FAILED";
							}
						}
						else
						{
							Utils.log('e', true, "PlayScreen::save_to_file", _S(R.string.fail_compress_bitmap));
							m_result = "FAILED";
						}
					}
				};
				pga().process_with_dlg(opp_save, _S(R.string.save_clock), ColorUtils._C("NILE_BLUE"), true, true, null);
				boolean res = opp_save.get_result().equals("");
				if (res)
				{
					if (show_succ_toast)
					{
						pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.INFO, _S(R.string.succ_save_clock), false);
					}
				}
				else
				{
					pga().show_simple_toast(BaseApp.SIMPLE_TOAST_TYPE.WARN, _S(R.string.fail_save_clock), false);
				}
			}
		}
	}
    
    /**
     * Base touch handling: in schemes 1 and 3, a press on a solved board plays the success
     * animation; otherwise the event goes to the shown group, then the tag bar, and false comes
     * back only when neither takes it.
     */
    class OnTouchButton implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v,MotionEvent event)
		{
			if (is_same_screen())
			{
				if (    MotionEvent.ACTION_DOWN == event.getAction()
						&& (1 == m_scheme || 3 == m_scheme)
						&& m_ctrl.is_successful())
				{
					m_ctrl.draw_success_anim();
				}
				else
				{
					for (int i = 0; i < 3; ++i)
					{
						if (i == m_curr_tag && m_cwas[i].touch_widget(event))
						{
							return true;
						}
					}
					return m_tba.touch_widget(event)?
							   true
							   : false;
				}
				return true;
			}
			return true;
		}
	}
    
	/**
	 * The base screen sees the event first; m_otv gets it only when the base returns false.
	 */
	@Override
	public boolean onTouch(View v,MotionEvent event)
	{
		if (is_same_screen())
		{
			if (super.onTouch(v, event) == false)
			{
				return m_otv.onTouch(v, event);
			}
		}
        return true;
	}
	
	/**
	 * Posted to the app handler. In running mode the score is added to the stored points under
	 * "point", media stops, m_need_clear_pic is cleared so clean_up keeps the whole picture, and
	 * screen 3 opens; otherwise screen 2.
	 */
	protected void play_leave_impl()
	{
		pga().m_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (pga().m_is_running_mode)
					{
						pga().m_curr_point += m_ctrl.get_score();
						pga().m_shared_pref.edit().putInt("point", pga().m_curr_point).commit();
						pga().stop_mp();
						m_need_clear_pic = false;
						pga().switch_screen(pga().get_screen_id(3));
					}
					else
					{
						pga().switch_screen(pga().get_screen_id(2));
					}
				}
			});
	}
	
	/**
	 * Returns false in scheme 2 and does nothing. In schemes 1 and 3 a non-empty clock text is
	 * shown in the reminder dialog and leaving waits for its close; with no text it leaves at
	 * once.
	 */
	public boolean play_leave()
	{
		boolean ret = true;
		if (1 != m_scheme && 3 != m_scheme)
		{
			ret = false;
		}
		else if (pga().m_curr_infor != null && pga().m_curr_infor.get_plain() != null && pga().m_curr_infor.get_plain().length() > 0)
		{
			pga().m_edit_text_dlg.set_title(_S(R.string.dont_forget));
			pga().m_edit_text_dlg.m_widget_text.set_otp(null);
			pga().m_edit_text_dlg.m_widget_text.set_content(pga().m_curr_infor.get_plain());
			pga().m_edit_text_dlg.set_close_otp(new OnTouchProcessor()
					{

						@Override
						public void on_touch(Widget w)
						{
							if (is_same_screen())
							{
								pga().m_edit_text_dlg.hide(true);
								play_leave_impl();
							}
						}
				
					});
			pga().show_global_dlg(5, 6);
		}
		else
		{
			play_leave_impl();
		}
		return ret;
	}
	
    /**
     * Loops until m_stop_process is set, so it can run up to 10 seconds after leave(); an
     * interrupted sleep is ignored.
     */
    @Override
    public void process()
    {
    	while (!m_stop_process)
    	{
	    	// Movelight starts only when unlocked, not in pie style, not already running and with
	    	// no global dialog shown.
	    	if (	!m_lock_ml_anim 
	    		 && this.m_ctrl.get_real_style() != 4  // No movelight anim for the pie style
	    		 && !this.m_ctrl.is_movelight_alive()
	    		 && !pga().is_show_global_dlg()
	    	   )
	    	{
	    		m_ctrl.start_movelight_anim();
	    	}
	    	
	    	// Restart the ring once it has stopped playing
	    	if ((3 == m_scheme) && (pga().m_curr_infor != null) && pga().m_mp != null && !pga().m_mp.isPlaying())
    		{
				pga().stop_music(pga().m_curr_infor.get_clock_vibrate());
				pga().play_music(CDApp.get_volume(pga().m_audio_mgr, pga().m_curr_infor.get_clock_vol()), pga().m_curr_infor.get_clock_ring_file(), pga().m_curr_infor.get_clock_vibrate());
    		}
	    	
	    	try
	    	{
	    		Thread.sleep(PLAY_MOVELIGHT_MONITOR_INTERVAL);
	    	}
	    	catch (Exception e) {}
    	}
    }

	/**
	 * Board touch handling by real style; first and second hold selected piece ids and startx and
	 * starty the slide origin, all -1 when unset.
	 */
	class OnTouchView extends OnTouchButton
	{
		public OnTouchView()
		{
			super();
			reset_params();
		}
		int startx;
		int starty;
		
		/**
		 * Only every second move event is handled.
		 */
		int move_draw_cnt;
		final static int move_draw_intervals = 2;
		
		int first, second;
		/**
		 * Cleared while a slide of mode 1 runs, which keeps the movelight lock until ACTION_UP
		 * resets it.
		 */
		boolean need_unlock;
		
		/**
		 * Also clears m_is_first_mask_clicked, which lets unlock_ml_anim release the lock once the
		 * selection ends.
		 */
		public void reset_params()
		{
			second= -1;
			first = -1;
			starty =
					startx = -1;
			move_draw_cnt = 0;
			need_unlock = true;
			
			m_is_first_mask_clicked = false;
		}
		
		@Override
		public boolean onTouch(View v,MotionEvent event)
		{
			if (is_same_screen())
			{
				// Movelight is locked while a touch is handled; each path below unlocks it before
				// returning.
				lock_ml_anim();
				if (super.onTouch(v, event))
				{
					unlock_ml_anim();
					return true;
				}
				else if (1 == m_ctrl.get_real_style())
				{
					move_widget(event, SCREEN_MOVE_TRIGGER_CNT, true);
					unlock_ml_anim();
					return true;
				}
				else if (3 == m_ctrl.get_real_style())
				{
					// Style 3 on release: off-board or skipped pieces are ignored. The first tap
					// selects, tapping it again clears the selection, and a different second piece
					// is swapped with the first; each tap draws its mask in the current tag's
					// color.
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						int id = m_ctrl.pos2picid((int)event.getX(), (int)event.getY());
						if (-1 == id || GameUtils.is_skip_picid(id, m_level, m_new_level))
						{
							unlock_ml_anim();
							return false;
						}
						boolean extend = true;
						if (-1 == first)
						{
							first = id;
							m_is_first_mask_clicked = true;
						}
						else if (id == first)
						{
							extend = false;
						}
						else
						{
							second = id;
						}
						m_ctrl.draw_bitmap_mask(id, true, extend, true, THREE_TAGS_COLORS[PlayScreen.this.m_curr_tag]);
						if (!extend)
						{
							reset_params();
						}
						if (first != -1 && second != -1)
						{
							m_ctrl.switchPicture(first, second);
							reset_params();
						}
					}
					unlock_ml_anim();
					return true;
				}
				else if (2 == m_ctrl.get_real_style())
				{
					// Style 2: a press records the origin. With origin (100,100) and the finger at
					// (110,160), deltax 10 and deltay 60 make it a column move; leaving the
					// origin's column or reaching a skipped piece ends that slide with mode 2 and
					// starts over from the finger, else mode 1 runs.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						startx = (int)event.getX();
						starty = (int)event.getY();
					}
					else if (MotionEvent.ACTION_MOVE == event.getAction())
					{
						if (++move_draw_cnt >= move_draw_intervals && startx != -1 && starty != -1)
						{
							move_draw_cnt = 0;
							int currx = (int)event.getX();
							int curry = (int)event.getY();
							int deltax = currx - startx;
							int deltay = curry - starty;
							boolean column = Math.abs(deltax) < Math.abs(deltay)? true : false;
							int start_id = m_ctrl.pos2picid(startx, starty);
							int curr_id = m_ctrl.pos2picid(currx, curry);
							if (    (    column 
									  && (m_ctrl.getColumnById(start_id) != m_ctrl.getColumnById(curr_id))
								    )
								 || (    (!column)
									  && (m_ctrl.getRowById(start_id) != m_ctrl.getRowById(curr_id))
								    )
								 || GameUtils.is_skip_picid(curr_id, m_level, m_new_level)
						   )
							{
								// Each slide step runs on its own thread so the touch handler
								// returns at once.
								new Thread(m_ctrl. new SlidingThreadFunc(startx, starty, deltax, deltay, 2)).start();
								startx = currx;
								starty = curry;
							}
							else
							{
								new Thread(m_ctrl. new SlidingThreadFunc(startx, starty, deltax, deltay, 1)).start();
								need_unlock = false;
							}
						}
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						// On release the last slide runs with mode 2 from the origin to the
						// release point.
						if (startx != -1 && starty != -1)
						{
							new Thread(m_ctrl. new SlidingThreadFunc(startx, starty, (int)event.getX() - startx, (int)event.getY() - starty, 2)).start();
						}
						reset_params();
					}
					if (need_unlock)
					{
						unlock_ml_anim();
					}
					return true;
				}
				// For pie style
				else if (4 == m_ctrl.get_real_style())
				{
					// Pie style on release: the tap's angle around the square's center, inside a
					// circle of half the side, picks the piece; selection works as in style 3 but
					// with pie masks.
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						float degree = getPointDegree(
								m_ctrl.get_square_size()/2.0f,
								m_ctrl.get_square_size()/2.0f,
								m_ctrl.get_square_size()/2.0f,
								event.getX(),
								event.getY());
						int id = m_ctrl.degree2picid(degree);
						if (-1 == id)
						{
							unlock_ml_anim();
							return false;
						}
						
						if (GameUtils.is_skip_picid(id, m_level, m_new_level))
						{
							unlock_ml_anim();
							return false;
						}
						if (-1 == first)
						{
							first = id;
							m_ctrl.draw_pie_mask(id, true);
						}
						else if (id == first)
						{
							m_ctrl.draw_pie_mask(id, false);
							reset_params();
						}
						else
						{
							second = id;
						}					
						if (first != -1 && second != -1)
						{
							m_ctrl.switchPicture(first, second);
							reset_params();
						}
					}
					unlock_ml_anim();
					return true;
				}
				else
				{
					unlock_ml_anim();
					return false;
				}
			}
			return true;
		}
		// Angle in degrees of point (x, y) around the circle's center, -1 if outside the circle
		float getPointDegree(float x0, float y0, float r, float x, float y)   
		{   
			// For center (100,100): (100,150) gives 90, (50,100) gives 180 and (150,50) gives 315,
			// so with y growing down the angle runs clockwise. At the exact center c is 0, so b/c
			// and the result are NaN.
			float a = x - x0;   
			float b = y - y0;   
			float c = (float) Math.sqrt(a * a + b * b);   
			if (c > r)   
			{   
				return -1;   
			}   
			float degree = (float) (Math.asin(Math.abs(b) / c) / Math.PI * 180);   
			if (a < 0)   
			{   
				if (b>0)   
				{   
					degree = 180 - degree;   
				}   
				else   
				{   
					degree = 180 + degree;   
				}   
			}   
			else   
			{   
				if (b < 0)   
				{   
					degree = 360 - degree;   
				}
			}
			return degree;   
		}
	}
    
	/**
	 * Resets the per-visit flags, builds the pie shader from m_pic_whole, sets which buttons are
	 * pressed for the scheme, presets each group on the current style and level, and shows group 0
	 * in scheme 1 or group 2 otherwise; scheme 3 starts the ring, and scheme 1 starts the music
	 * thread when none runs.
	 */
	@Override
	public void enter()
	{
		if (!pga().is_QVGA())
		{
			pga().m_banner.setVisibility(View.VISIBLE);
			pga().m_banner.bringToFront();
		}

		m_is_start2play = false;
		// Starts true in scheme 2, so sync_to_app saves even when nothing changed.
		m_need_save = 2 == m_scheme;
		m_change_level = false;
		m_leave_anim_performed = false;
		m_stop_process = false;
		m_is_first_mask_clicked = false;
		lock_ml_anim();
		m_is_tag_left = false;
		m_need_clear_pic = true;
		m_ctrl.set_piece_rect();
		m_pie_bs = new BitmapShader(m_pic_whole, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		m_pie_sd = new ShapeDrawable();
		m_pie_sd.getPaint().setShader(m_pie_bs);
		
		m_bg_texts[0] = SCHEMES[m_scheme-1];
		
		for (int i = 0; i < 3; ++i)
		{
			m_cwas[i].set_back_ground(m_bg_texts, m_bg_rects, m_bg_paints);
		}
		for (int i = 0; i < ACTION_NUM; ++i)
		{
			m_widget_actions[i].set_pressed(ACTION_STATUS[m_scheme-1][i]);
		}
		switch (m_scheme)
		{
		case 1:				
			// Index i stands for an (i+2)x(i+2) grid, so this locks levels from m_level+1 up to
			// 6x6 and unlocks the others and every style, whatever an earlier scheme left.
			for (int i = 0; i < DIFF_NUM; ++i)
			{
				// With m_level 4, indices 3 and 4 (5x5 and 6x6) are pressed.
				m_widget_diffs[i].set_pressed(i >= m_level - 1);
			}
			for (int i = 0; i < STYLE_NUM; ++i)
			{
				m_widget_styles[i].set_pressed(false);
			}
			break;
		case 2:
		case 3:
			// Scheme 2 leaves all level and style buttons unpressed; scheme 3 presses all of them.
			for (int i = 0; i < DIFF_NUM; ++i)
			{
				m_widget_diffs[i].set_pressed(3 == m_scheme);
			}
			for (int i = 0; i < STYLE_NUM; ++i)
			{
				m_widget_styles[i].set_pressed(3 == m_scheme);
			}
			break;
		default:
			break;
		}
		
		// An out-of-range style or level leaves the old tip text, though the index still goes to
		// preset.
		int style = m_ctrl.get_real_style() - 1;
		if (style >= 0 && style < STYLES.length)
		{
			m_widget_tags[0].tip_text = STYLES[style];
		}
		int level = m_ctrl.get_real_level() - 2;
		if (level >= 0 && level < DIFFS.length)
		{
			m_widget_tags[1].tip_text = DIFFS[level];
		}
		// The actions tip shows the number of widgets in group 2, followed by a resource word.
		m_widget_tags[2].tip_text = String.valueOf(m_cwas[2].m_widgets.size()) + " " + _S(R.string.actions);
		
		m_cwas[0].preset(40, PLAY_BOTTOM_BAR_DURATION, style, false);
		m_cwas[1].preset(40, PLAY_BOTTOM_BAR_DURATION, level, false);
		m_cwas[2].preset(40, PLAY_BOTTOM_BAR_DURATION, 0, true);
		
		m_curr_tag = 1 != m_scheme ? 2 : 0;
		m_tba.preset(40, PLAY_BOTTOM_BAR_DURATION, m_curr_tag);
		m_tba.anim_begin();
		m_tba.anim_end();
		show_tag_group(m_curr_tag);
		m_ctrl.draw_enter_anim();
		m_ctrl.drawSurfaceView(null);
		m_otv = new OnTouchView();
		
		// Released only after setup; it stays locked if the puzzle is already solved.
		unlock_ml_anim();
		if ((3 == m_scheme) && (pga().m_curr_infor != null))
		{
			((CDApp) BaseApp.APP).play_music(
					CDApp.get_volume(pga().m_audio_mgr, pga().m_curr_infor.get_clock_vol()), 
					pga().m_curr_infor.get_clock_ring_file(), 
					pga().m_curr_infor.get_clock_vibrate());
		}
		if (    (1 == m_scheme) 
			 && (pga().m_curr_infor != null)
			 && (CDApp.MPR == null)
		   )
		{
			CDApp.start_music_thread(pga().m_activity, pga().m_curr_infor.get_clock_vol(), pga().m_curr_infor.get_clock_ring(), pga().m_curr_infor.get_clock_vibrate());
		}
	}
	
	@Override
	public void refresh()
	{
		// Stop the movelight anim before redrawing
		m_ctrl.stop_movelight_anim();
		
		// The board is drawn only when a canvas could be locked, and the canvas is posted after
		// drawing.
		Canvas canvas = m_main_anim.lock_and_draw_back_ground();
		if (canvas != null)
		{
			refresh(canvas);
			m_app.unlockCanvasAndPost(canvas);
		}
	}
	
	@Override
	public void refresh(Canvas canvas)
	{
		// Drawing order sets the layering: board, widgets, main animation, then the shown group on
		// top.
		m_ctrl.drawSurfaceView(canvas);
		sync_widgets_to_anim();
		m_main_anim.refresh(canvas);
		m_cwas[m_curr_tag].refresh(canvas);
	}
	
	/**
	 * Stops the process loop and movelight, draws the leave animation unless it already ran, hides
	 * the tag bar, stops the music in schemes 1 and 3 and frees the bitmaps.
	 */
	@Override
	public void leave()
	{
		pga().m_banner.setVisibility(View.GONE);
		m_stop_process = true;
		lock_ml_anim();
		m_ctrl.delete_movelight_anim();
		if (!m_leave_anim_performed)
		{
			m_ctrl.draw_leave_anim(true);
		}
		leave_tag_group();
		if (1 == m_scheme || 3 == m_scheme)
		{
			((CDApp)BaseApp.APP).stop_music(pga().m_curr_infor != null && pga().m_curr_infor.get_clock_vibrate());
		}
		clean_up();
		m_photo_data = null;
	}
	
	/**
	 * Set in enter() and cleared only by a running mode exit, which keeps the whole picture.
	 */
	boolean m_need_clear_pic;
	
	/**
	 * Piece bitmaps are always recycled and nulled; the whole picture only when m_need_clear_pic
	 * is set.
	 */
	public void clean_up()
	{
		if (m_need_clear_pic)
		{
			BitmapUtils.recycle_bitmap(m_pic_whole);
			m_pic_whole = null;
		}
		if (m_pic_array != null)
		{
			for (int i = 0; i < m_pic_array.length; ++i)
			{
				BitmapUtils.recycle_bitmap(m_pic_array[i]);
				m_pic_array[i] = null;
			}
		}
	}
	
	@Override
	protected void on_input_dlg_ok(int id1, String result1)
	{			
		// Only input id 0 sets the text; the dialog is refreshed whatever the id.
		switch (id1)
		{
		case 0:
			pga().m_edit_text_dlg.m_widget_text.set_content(result1);
			break;
		default:
			break;
		}
		pga().m_edit_text_dlg.refresh();
	}
	
	protected int get_real_style()
	{
		return -1 == m_new_style ? m_style : m_new_style;
	}
	
	/**
	 * Plays the current group's leave animation and the tag bar's move to the new tag on two
	 * threads, waits for both, then runs the new group's enter animation and waits again, so it
	 * blocks its caller. -1 only hides the current group and leaves m_curr_tag unchanged; the same
	 * tag replays only the enter animation.
	 */
	public void show_tag_group(int new_tag)
	{
		Thread btn_leave_t = null, tag_t = null;
		if (m_curr_tag != new_tag)
		{
			m_cwas[m_curr_tag].change_anim_mode(WidgetAnim.ANIM_MODE.LEAVE);
			btn_leave_t = new Thread(m_cwas[m_curr_tag]);
			btn_leave_t.start();
			if (-1 != new_tag)
			{
				m_tba.set_selected(new_tag);
				tag_t = new Thread(m_tba);
				tag_t.start();
			}
		}
		Thread btn_enter_t = null;
		if (-1 != new_tag)
		{
			m_cwas[new_tag].change_anim_mode(WidgetAnim.ANIM_MODE.MOVE);
			btn_enter_t = new Thread(m_cwas[new_tag]);
		}
		if (btn_leave_t != null)
		{
			try
			{
				btn_leave_t.join();
			}
			catch (Exception e) {}
		}
		if (tag_t != null)
		{
			try
			{
				tag_t.join();
			}
			catch (Exception e) {}
		}
		if (-1 != new_tag)
		{
			btn_enter_t.start();
			try
			{
				btn_enter_t.join();
			}
			catch (Exception e) {}
			m_curr_tag = new_tag;
		}
	}
	
	/**
	 * Runs at most once per visit, as m_is_tag_left is only cleared in enter().
	 */
	public void leave_tag_group()
	{
		if (!m_is_tag_left)
		{
			m_tba.change_anim_mode(WidgetAnim.ANIM_MODE.LEAVE);
			m_tba.anim_begin();
			m_tba.anim_end();
			show_tag_group(-1);
			m_is_tag_left = true;
		}
	}
	
	boolean m_is_tag_left;
	
	@Override
	public int get_self_screen_id()
	{
		return CDApp.screen2id(CDApp.SCREEN.Play);
	}
}
