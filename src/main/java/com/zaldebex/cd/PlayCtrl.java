/*
 * Runs the puzzle board of a PlayScreen. It maps between grid indices, pixel rectangles, touch
 * points and pie sectors, and swaps picture ids in the screen's permutation arrays (m_random_seq,
 * or m_new_random_seq when m_new_level is not -1). It checks for the solved state and draws pieces
 * and animations onto m_playscreen.m_app.m_holder. Grid size, style and scheme are read from the
 * PlayScreen on every call, so they can change between calls. Drawing paths lock a region of the
 * holder, mostly through lock_puzzle_canvas or after stop_movelight_anim, which joins the
 * move-light thread before locking. Each change to the board marks m_need_save; in schemes 1 and 3
 * a solved board starts the success animation and clears the flag.
 */
package com.zaldebex.cd;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.shapes.ArcShape;

import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.util.BitmapUtils;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayCtrl 
{
	/**
	 * Sleep in milliseconds between the frames of PhotoMoveThreadFunc, which draws
	 * PHOTO_MOVE_TIMES+1 frames (4 with these values).
	 */
	static final int PHOTO_MOVE_INTERVAL = 15;
	static final int PHOTO_MOVE_TIMES = 3; 
	
	/**
	 * Stops of the radial gradient drawn by PieMaskRunnable, each with alpha 120; the first and
	 * last stops are the same color.
	 */
	public static final int[] PLAY_PIE_MASK_COLORS = {Color.argb(120,235,177,107), Color.argb(120,97,168,128), 
		Color.argb(120,161,103,85), Color.argb(120,235,177,107)};

	/**
	 * Split between the horizontal and vertical phases of BitmapSwitchRunnable at 40 ms per frame;
	 * with one column and one row of travel each phase gets 140 ms, so 3 frames each.
	 */
	static final int PLAY_SWITCH_DURATION = 280; // in millisecond
	/**
	 * Base duration for get_free_fall_anim_duration, which shortens it as the grid grows.
	 */
	static final int PLAY_ENTER_DURATION = 1600;
	static final int PLAY_PIE_SWITCH_DURATION = 280;//在盲拼模式下的切换动画时长
	public static final int PLAY_PIE_MASK_DURATION = 80; 
	
	/**
	 * Counted in move-light frames; after this many frames one more light joins, up to one light
	 * per grid row.
	 */
	static final int PLAY_MOVELIGHT_SHOW_CNT = 100;//当重新循环的次数大于这个数后，增加移动光线的个数
	/**
	 * The stroke width is the square side divided by this rate: a 600 px board gives a 30 px line
	 * and a 15 px blur.
	 */
	static final int PLAY_MOVELIGHT_WIDTH_RATE = 20;//线宽相对于拼图边长的比例，依次决定了线宽
	/**
	 * Target frame period; the measured drawing time is passed to Utils.thread_sleep along with
	 * it.
	 */
	static final int PLAY_MOVELIGHT_REFRESH_INTERVAL = 150;//移动光线刷新间隔
	
	/**
	 * Light i of PuzzleMoveLightAnim uses entry i modulo 5, each with alpha 80.
	 */
	public static final int[] MOVE_LIGHT_COLORS = {BitmapUtils.get_color_with_new_alpha(80, ColorUtils._C("LIGHT_GREEN")[0]),
		BitmapUtils.get_color_with_new_alpha(80, ColorUtils._C("ROSE_RED")[0]),
		BitmapUtils.get_color_with_new_alpha(80, ColorUtils._C("ORANGE_YELLOW")[0]),
		BitmapUtils.get_color_with_new_alpha(80, ColorUtils._C("LIGHT_BLUE")[0]),
		BitmapUtils.get_color_with_new_alpha(80, ColorUtils._C("BLUE_PURPLE")[0])};//移动光线的颜色
	
	/**
	 * Indexed by style minus one, so the styles read by get_score must be 1 to 4.
	 */
	public static final int[] SCORE_BASE_RATE = {3,6,1,1};//最终分数的基础系数
		
	PlayScreen m_playscreen;
	/**
	 * Set by set_piece_rect, which must run before any piece is drawn; until then the field is
	 * null.
	 */
	Rect m_piece_rect;//标记板块在原图中位置的矩形框，全透明
	/**
	 * Kept across restarts so start_movelight_anim can reuse it; delete_movelight_anim drops it so
	 * the next start builds fresh lights.
	 */
	PuzzleMoveLightAnim m_pma;
	/**
	 * A new Thread is made on each start; is_movelight_alive checks this field.
	 */
	Thread m_pmat;//移动光线的动画线程
	
	public PlayCtrl(PlayScreen ps)
	{
		m_playscreen = ps;
	}
	
	/**
	 * Side of one square piece in pixels, read from m_playscreen.pga() on every call.
	 */
	protected int get_piece_len()
	{
		return m_playscreen.pga().m_piece_len;
	}
	
	/**
	 * Source rectangle covering a whole piece bitmap. It must be rebuilt if the piece length
	 * changes, because every piece draw uses it.
	 */
	public void set_piece_rect()
	{
		m_piece_rect = new Rect(0,0,get_piece_len(),get_piece_len());
	}
	
	/**
	 * Fills smc for a drag on cell id. The dominant axis picks a row (ties go to the row) or a
	 * column, and the drag sign sets is_minus. When m_new_level is set, the active cells sit
	 * level_diff/2 cells in from each edge. For example, with m_level 5 and m_new_level 3,
	 * level_diff is 2. A leftward row drag gives start_id = row*5+1, the first active cell. A
	 * rightward drag with iszero false gives row*5+3, the last active cell, so that slidePicture
	 * can walk back toward lower ids. With iszero true the start is always the first active cell.
	 */
	protected void decideSMC(int id, int dx, int dy, boolean iszero, SMC smc)//判断移动方向, 主要用于滑动翻转
	{
		int level_diff;
		if(-1==m_playscreen.m_new_level)
			level_diff = 0;
		else
			level_diff = m_playscreen.m_level - m_playscreen.m_new_level;
		if(Math.abs(dx)>=Math.abs(dy))
		{
			if(dx<0)
			{
				smc.start_id = getRowById(id)*m_playscreen.m_level + level_diff/2;
				smc.is_minus = false;
			}
			else
			{
				smc.start_id = getRowById(id)*m_playscreen.m_level + (iszero?level_diff/2:
					m_playscreen.m_level-1-level_diff+level_diff/2);
				smc.is_minus = true;
			}
			smc.is_column = false;
		}
		else
		{
			if(dy<0)
			{
				smc.start_id = getColumnById(id) + level_diff/2*m_playscreen.m_level;
				smc.is_minus = false;
			}
			else
			{
				smc.start_id = getColumnById(id) + (iszero?level_diff/2*m_playscreen.m_level:
					(m_playscreen.m_level-1-level_diff+level_diff/2)*m_playscreen.m_level);
				smc.is_minus = true;
			}
			smc.is_column = true;
		}
	}
	
	/**
	 * Rows follow the full m_level grid: with level 3, id 7 is row 2 and column 1.
	 */
	public int getRowById(int id)
	{
		return id/m_playscreen.m_level;
	}
	
	public int getColumnById(int id)
	{
		return id%m_playscreen.m_level;
	}
	
	/**
	 * Pixel cell of a field index: with level 3 and 100 px pieces, id 5 gives left 200, top 100,
	 * right 300, bottom 200.
	 */
	public Rect id2rect(int id)
	{
		Rect r = new Rect();//获取该板块物理坐标
		r.left = get_piece_len()*getColumnById(id);
		r.top = get_piece_len()*getRowById(id);
		r.right = r.left + get_piece_len();
		r.bottom = r.top + get_piece_len();
		return r;
	}
	
	/**
	 * Without a new level, the board is solved when every slot i holds picture i. With a new
	 * level, skip cells are ignored, and each other cell is translated by GameUtils.get_new_id and
	 * must hold its own index i in m_new_random_seq. A null array or an out-of-range translated
	 * index logs a warning and counts as unsolved.
	 */
	public boolean is_successful()//当前是否是成功的状态
	{
		for(int i=0; i<m_playscreen.m_random_seq.length; ++i)
		{
			if(-1==m_playscreen.m_new_level && m_playscreen.m_random_seq[i]!=i)
				return false;
			if(-1==m_playscreen.m_new_level || GameUtils.is_skip_picid(i, m_playscreen.m_level, m_playscreen.m_new_level))
				continue;
			int j = GameUtils.get_new_id(i, m_playscreen.m_level, m_playscreen.m_new_level);
			if(j<0 || null==m_playscreen.m_new_random_seq || j>=m_playscreen.m_new_random_seq.length)
			{
				Utils.log('w', false, "PlayCtrl::is_successful", "Invalid index for m_new_random_seq, return false. index="+j+", size="+(null==m_playscreen.m_new_random_seq?-1:m_playscreen.m_new_random_seq.length));
				return false;
			}
			if(m_playscreen.m_new_random_seq[j]!=i)
				return false;
		}
		return true;
	}
	
	public int get_square_size()
	{
		return get_piece_len()*m_playscreen.m_level;
	}
	
	/**
	 * Skip cells map to themselves, so they always show their own picture. Otherwise the id comes
	 * from the active permutation. -1 means the index could not be resolved, and callers such as
	 * draw_pie skip that slot.
	 */
	protected int get_piece_id(int index)//according to index of play field, get the picture id
	{
		int piece_id = -1;
		if(-1 != m_playscreen.m_new_level)
		{
			if(GameUtils.is_skip_picid(index, m_playscreen.m_level, m_playscreen.m_new_level))//skip piece
				piece_id = index;
			else
			{
				int j = GameUtils.get_new_id(index, m_playscreen.m_level, m_playscreen.m_new_level);
				if(j<0 || null==m_playscreen.m_new_random_seq || j>=m_playscreen.m_new_random_seq.length)
					Utils.log('w', false, "PlayCtrl::get_piece_id", "Invalid index for m_new_random_seq, return -1. index="+j+", size="+(null==m_playscreen.m_new_random_seq?-1:m_playscreen.m_new_random_seq.length));
				else
					piece_id = m_playscreen.m_new_random_seq[j];
			}
		}
		else if(index<0 || index>=m_playscreen.m_random_seq.length)
			Utils.log('w', false, "PlayCtrl::get_piece_id", "Invalid index for m_random_seq, return -1. index="+index+", size="+m_playscreen.m_random_seq.length);
		else
			piece_id = m_playscreen.m_random_seq[index];
		return piece_id;
	}
	
	/**
	 * May return null when get_piece_id gives -1 or an id past m_pic_array, and callers pass this
	 * straight to the drawing helpers.
	 */
	protected Bitmap get_piece(int index)
	{
		int j = get_piece_id(index);
		Bitmap bitmap = null;
		if(j<0 || j>=m_playscreen.m_pic_array.length)
			Utils.log('w', false, "PlayCtrl::get_piece", "Invalid piece id, return null. index="+j+", size="+m_playscreen.m_pic_array.length);
		else
			bitmap = m_playscreen.m_pic_array[j];
		return bitmap;
	}
	
	/**
	 * The level actually being played: m_new_level when set, otherwise m_level. The same rule
	 * applies to the style below.
	 */
	public int get_real_level()
	{
		return -1==m_playscreen.m_new_level?m_playscreen.m_level:m_playscreen.m_new_level;
	}
	
	public int get_real_style()
	{
		return -1==m_playscreen.m_new_style?m_playscreen.m_style:m_playscreen.m_new_style;
	}
	
	/**
	 * Uses m_level, not the real level, so indices cover the whole drawn grid. With 100 px pieces
	 * and level 3, point (250,120) gives 1*3+2 = 5; points outside the square, including x or y
	 * equal to its side, give -1.
	 */
	public int pos2picid(int x, int y) {// 根据当前点击坐标获取图的id
		int pic_id;
		if(x>=get_piece_len()*m_playscreen.m_level || y>=get_piece_len()*m_playscreen.m_level || x<0 || y<0)
			pic_id = -1;
		else
		{
			pic_id = y/get_piece_len()*m_playscreen.m_level+x/get_piece_len();
			if(pic_id<0 || pic_id>=m_playscreen.m_level*m_playscreen.m_level)
				pic_id = -1;
		}
		return pic_id;
	}
		
	/**
	 * Each sector spans 360/(level²) degrees: with level 3, 40° sectors, so 95° maps to 2, and
	 * exactly 360° falls out of range and gives -1. -1.0 is passed in as a "no angle" value.
	 */
	public int degree2picid(float degree)
	{
		int pic_id;
		if(-1.0f == degree)
			pic_id = -1;
		else	
		{
			pic_id = (int)(degree/(360.0f/(m_playscreen.m_level*m_playscreen.m_level)));
			if(pic_id<0 || pic_id>=m_playscreen.m_level*m_playscreen.m_level)
				pic_id = -1;
		}
		return pic_id;
	}
	
	/**
	 * The blank tile move: animate first, then swap the ids, then check for success. The success
	 * check leaves m_need_save clear so a finished puzzle is not saved as in progress.
	 */
	protected void movePictureById(int srcid, int dstid)
	{
		m_playscreen.m_need_save = true;//marked as dirty we made changed
		// The move animation runs on its own thread, and run_thread_and_join waits for it, so the
		// swap below follows the animation.
		Utils.run_thread_and_join(new PhotoMoveThreadFunc(srcid, dstid));//播放照片移动动画		
		switch_with_ids(srcid, dstid);
		if((1==m_playscreen.m_scheme || 3==m_playscreen.m_scheme) && is_successful())
		{
			draw_success_anim();//游戏成功
			m_playscreen.m_need_save = false;//marked as clean we made no changes
		}
	}
	
	/**
	 * Moves the cell beside the blank into it, taking the cell on the side the drag comes from. A
	 * rightward drag (dx>0) picks the cell left of the blank, so that tile slides right.
	 * Horizontal wins only when |dx| is strictly larger than |dy|.
	 */
	public void movePicture(int px, int py, int cx, int cy)//按下image时，将挖空位置移动一格
	{
		int dx = cx - px;
		int dy = cy - py;
		
		int xid = getColumnById(m_playscreen.m_hide_pic_id);
		int yid = getRowById(m_playscreen.m_hide_pic_id);
	
		if (Math.abs(dx) > Math.abs(dy))
			xid += dx > 0 ? -1 : 1;
		else
			yid += dy > 0 ? -1 : 1;
		
		// Moves that would leave the grid do nothing.
		if (xid >= 0 && xid < m_playscreen.m_level && yid >= 0 && yid < m_playscreen.m_level) 
		{
			int src_pic_id = xid+yid*m_playscreen.m_level;
			if(-1!=src_pic_id && ! GameUtils.is_skip_picid(src_pic_id, m_playscreen.m_level, m_playscreen.m_new_level))
			{
				movePictureById(src_pic_id, m_playscreen.m_hide_pic_id);
				// The blank now occupies the cell the tile came from.
				m_playscreen.m_hide_pic_id = src_pic_id;
			}
		}
	}
	
	/**
	 * Swaps two field positions in the active permutation. In new-level mode the ids are first
	 * translated by GameUtils.get_new_id. Invalid ids log a warning and leave the arrays
	 * unchanged.
	 */
	protected void switch_with_ids(int id1, int id2)
	{
		if(-1==m_playscreen.m_new_level)
		{
			if(id1<0 || id1>=m_playscreen.m_random_seq.length || id2<0 || id2>=m_playscreen.m_random_seq.length)
				Utils.log('w', false, "PlayCtrl::switch_with_ids", "Invalid piece id, return directly. id1="+id1+", id2="+id2+", m_random_seq="+m_playscreen.m_random_seq.length);
			else
			{
				int tmp = m_playscreen.m_random_seq[id1];
				m_playscreen.m_random_seq[id1] = m_playscreen.m_random_seq[id2];
				m_playscreen.m_random_seq[id2] = tmp;
			}
		}
		else
		{
			int new_id1 = GameUtils.get_new_id(id1, m_playscreen.m_level, m_playscreen.m_new_level);
			int new_id2 = GameUtils.get_new_id(id2, m_playscreen.m_level, m_playscreen.m_new_level);
			if(new_id1<0 || new_id1>=m_playscreen.m_new_random_seq.length || new_id2<0 || new_id2>=m_playscreen.m_new_random_seq.length)
				Utils.log('w', false, "PlayCtrl::switch_with_ids", "Invalid new piece id, return directly. new_id1="+new_id1+", new_id2="+new_id2+", m_new_random_seq="+m_playscreen.m_new_random_seq.length);
			else
			{
				int tmp = m_playscreen.m_new_random_seq[new_id1];
				m_playscreen.m_new_random_seq[new_id1] = m_playscreen.m_new_random_seq[new_id2];
				m_playscreen.m_new_random_seq[new_id2] = tmp;
			}
		}
	}
	
	/**
	 * Two-cell swap used by the tap-to-swap styles. m_need_save is set before the checks, even
	 * when the ids are rejected. Both ids must be inside the m_level grid, and in new-level mode
	 * neither may be a skip cell. Style 3 uses the rectangular path animation and every other
	 * style the pie animation. The animation runs before the swap, so it reads the pieces at their
	 * old places.
	 */
	public void switchPicture(int id1, int id2)
	{
		m_playscreen.m_need_save = true;//marked as dirty we made changed
		if(id1>=0 && id1<m_playscreen.m_level*m_playscreen.m_level && id2>=0 && id2<m_playscreen.m_level*m_playscreen.m_level &&
			(-1==m_playscreen.m_new_level || (!GameUtils.is_skip_picid(id1, m_playscreen.m_level, m_playscreen.m_new_level) && 
			!GameUtils.is_skip_picid(id2, m_playscreen.m_level, m_playscreen.m_new_level))))
		{
			if(3 == get_real_style())
				draw_bitmap_switch_anim(id1, id2);
			else
				draw_pie_switch_anim(id1, id2);
			switch_with_ids(id1, id2);
			if((1==m_playscreen.m_scheme || 3==m_playscreen.m_scheme) && is_successful())
			{
				draw_success_anim();
				m_playscreen.m_need_save = false;//marked as clean we made no changes
			}
		}
	}
	
	protected Rect get_play_rect()
	{
		return new Rect(0,0,get_square_size(),get_square_size());
	}
	
	/**
	 * Stops the move-light thread before locking, so that thread is not holding or about to take
	 * the same surface. The result can be null (SurfaceHolder.lockCanvas returns null when the
	 * surface is unavailable); a non-null canvas must be released with unlockCanvasAndPost.
	 */
	public Canvas lock_puzzle_canvas()
	{
		stop_movelight_anim();
		return m_playscreen.m_app.m_holder.lockCanvas(get_play_rect());
	}
	
	/**
	 * Skip cells are drawn with their picture and then covered by m_skip_paint, so they look
	 * disabled.
	 */
	public void draw_piece(Canvas canvas, int index)
	{
		if(null!=canvas)
		{
			Rect idrect = id2rect(index);
			BitmapUtils.draw_bitmap(canvas, get_piece(index), m_piece_rect, idrect, 0, null);
			if(-1!=m_playscreen.m_new_level && GameUtils.is_skip_picid(index, m_playscreen.m_level, m_playscreen.m_new_level))
				canvas.drawRect(idrect, m_playscreen.m_skip_paint);			
		}
	}
	
	/**
	 * Draws one pie sector of the whole picture. The bitmap shader is rotated by shader_degree
	 * about the centre, so the sector at start_degree shows the picture content of another sector.
	 * dx and dy shift the whole circle for the explode animation. The matrix, shader and drawable
	 * are shared objects in PlayScreen and are reconfigured on each call. The outline is a
	 * half-black stroke of one line unit with a twice-as-wide half-white stroke drawn over it.
	 */
	public void draw_pie_piece(Canvas canvas, float start_degree, float piece_degree,
		float shader_degree, int alpha, boolean is_skip, int dx, int dy)
	{
		if(null!=canvas)
		{
			int radius = get_square_size()/2;
			m_playscreen.m_pie_matrix.setRotate(shader_degree, radius, radius);
			m_playscreen.m_pie_bs.setLocalMatrix(m_playscreen.m_pie_matrix);
			m_playscreen.m_pie_sd.setBounds(dx, dy, dx+radius*2, dy+radius*2);
			m_playscreen.m_pie_sd.getPaint().setAlpha(alpha);
			m_playscreen.m_pie_sd.setShape(new ArcShape(start_degree, piece_degree));
		    m_playscreen.m_pie_sd.draw(canvas);
		    RectF rf = new RectF(dx, dy, dx+radius*2, dy+radius*2);
		    if(is_skip)
		    	canvas.drawArc(rf, start_degree, piece_degree, true, m_playscreen.m_skip_paint);
		    int ln = Utils.get_line_unit(get_square_size(), get_square_size());
		    m_playscreen.m_pie_line_paint.setColor(ColorUtils.HALF_BLACK);
		    m_playscreen.m_pie_line_paint.setStrokeWidth(ln);
		    canvas.drawArc(rf, start_degree, piece_degree, true, m_playscreen.m_pie_line_paint);
		    m_playscreen.m_pie_line_paint.setColor(ColorUtils.HALF_WHITE);
		    m_playscreen.m_pie_line_paint.setStrokeWidth(ln*2);
		    canvas.drawArc(rf, start_degree, piece_degree, true, m_playscreen.m_pie_line_paint);
		}
	}
	
	/**
	 * Draws the pie board with each sector pushed distance px outward along its bisector. The
	 * faded whole picture behind the sectors gets alpha 150*(1-2*distance/side), clamped at 0. For
	 * example, a 600 px side at distance 150 gives alpha 75, and a distance of 300 or more hides
	 * it.
	 */
	public void draw_pie(Canvas canvas, int distance)//distance in pixel
	{
		if(null!=canvas)
		{
			if(0 == distance)//整体原图未与其他组件组成最终背部背景，只有当distance==0时才会出现
			{
				m_playscreen.m_pie_back_paint.setColor(Color.WHITE);
				canvas.drawRect(get_play_rect(), m_playscreen.m_pie_back_paint);
			}
			else
				BitmapUtils.draw_bitmap(canvas, m_playscreen.m_app.m_background_bm, 0.0f, 0.0f, null);
			float rate = 1.0f-2.0f*distance/get_square_size();
			if(rate < 0.0f)
				rate = 0.0f;
			m_playscreen.m_pie_back_paint.setAlpha((int)(150.0f*rate));
			BitmapUtils.draw_bitmap(canvas, m_playscreen.m_pic_whole, 0.0f, 0.0f, m_playscreen.m_pie_back_paint);
			
			int cnt = m_playscreen.m_level * m_playscreen.m_level;
			float piece_degree = 360.0f/cnt;
			for(int j=0; j<cnt; ++j)
			{
				int piece_id = get_piece_id(j);
				if(-1 != piece_id)
				{
					// Both branches equal -(piece_id-j)*piece_degree modulo 360, which turns piece
					// piece_id's content onto slot j. With level 2 (90° sectors), slot 1 holding
					// piece 3 gives 180. A piece in its own slot gives 360, the same as no
					// rotation.
					float degree = (float)((piece_id-j)*piece_degree);
					if(degree < 0)
						degree = -degree;
					else
						degree = 360.0f - degree;
					
					int dx = 0;
					int dy = 0;
					// The four quadrant branches all produce distance*cos and distance*sin of the
					// sector's centre angle, with the signs taken per quadrant; a 45° centre at
					// distance 100 gives (70,70). Angles run clockwise with y pointing down, as in
					// Canvas.drawArc.
					if(distance>0)
					{
						float center_degree = j*piece_degree+piece_degree/2.0f;
						if(center_degree<=90.0f)
						{
							dx = (int)(distance*Math.cos(center_degree*Math.PI/180.0f));
							dy = (int)(distance*Math.sin(center_degree*Math.PI/180.0f));
						}
						else if(center_degree<=180.0f)
						{
							dx = -(int)(distance*Math.cos((180.0f-center_degree)*Math.PI/180.0f));
							dy = (int)(distance*Math.sin((180.0f-center_degree)*Math.PI/180.0f));
						}
						else if(center_degree<=270.0f)
						{
							dx = -(int)(distance*Math.cos((center_degree-180.0f)*Math.PI/180.0f));
							dy = -(int)(distance*Math.sin((center_degree-180.0f)*Math.PI/180.0f));
						}
						else 
						{
							dx = (int)(distance*Math.cos((360.0f-center_degree)*Math.PI/180.0f));
							dy = -(int)(distance*Math.sin((360.0f-center_degree)*Math.PI/180.0f));
						}
					}
					draw_pie_piece(canvas, (float)(j*piece_degree), piece_degree, degree, 255, GameUtils.is_skip_picid(j, 
						m_playscreen.m_level, m_playscreen.m_new_level), dx, dy);
				}
			}
		}
	}
	
	/**
	 * With a null canvas it locks and posts the play area itself, and in schemes 1 and 3 it first
	 * checks for success. When the move-light thread passes its own canvas, it only draws into it,
	 * because that thread unlocks. Style 1 overlays the blank cell with a gradient built from the
	 * current tag colors, reordered [1],[0],[2]; style 4 draws the pie.
	 */
	public void drawSurfaceView(Canvas canvas) {
		if(((1 == m_playscreen.m_scheme || 3 == m_playscreen.m_scheme) && null==canvas && is_successful()))
		{
			draw_success_anim();
			m_playscreen.m_need_save = false;//marked as clean we made no changes
			return;
		}
		boolean need_unlock = false;
		if(null==canvas)
		{
			need_unlock = true;
			canvas = lock_puzzle_canvas();
		}
		if (null != canvas) 
		{
			if(4 != get_real_style())
			{
				for (int i = 0; i < m_playscreen.m_level * m_playscreen.m_level; i++)
				{// 划分display
					draw_piece(canvas, i);
					if(1 == get_real_style() && i==m_playscreen.m_hide_pic_id)// 当前活跃块
					{
						Rect id_rect = id2rect(i);
						
						int[] colors = new int[]{PlayScreen.THREE_TAGS_COLORS[m_playscreen.m_curr_tag][1], PlayScreen.THREE_TAGS_COLORS[m_playscreen.m_curr_tag][0], PlayScreen.THREE_TAGS_COLORS[m_playscreen.m_curr_tag][2]};
						m_playscreen.m_hide_piece_paint.setShader(new LinearGradient(0, id_rect.top, 0, id_rect.bottom, colors, null, Shader.TileMode.MIRROR));
						m_playscreen.m_hide_piece_paint.setAlpha(200);
						canvas.drawRect(id_rect, m_playscreen.m_hide_piece_paint);
					}
				}
			}
			else if(4 == get_real_style()) 
				draw_pie(canvas, 0);
			if(need_unlock)
				m_playscreen.m_app.unlockCanvasAndPost(canvas);
			// In scheme 1 the board counts as started only after a redraw that locked and posted
			// its own canvas.
			if(need_unlock && 1==m_playscreen.m_scheme)
				m_playscreen.m_is_start2play = true;
		}
	}
	
	/**
	 * Live preview of dragging one row or column by dx or dy pixels, with pieces wrapping from one
	 * end to the other. Only that line's rectangle is locked. It is synchronized with
	 * slidePicture, so a preview and a commit never run together. decideSMC is called with iszero
	 * true, so start_id is always the first active cell of the line.
	 */
	public synchronized void drawSlidingArea(int x, int y, int dx, int dy)
	{
		int pic_id = pos2picid(x, y);//获取触摸块
		if(-1!=pic_id && !GameUtils.is_skip_picid(pic_id, m_playscreen.m_level, m_playscreen.m_new_level))//pic_id==-1代表是无效区域
		{
			SMC smc = new SMC();
			decideSMC(pic_id, dx, dy, true, smc);
			
			Rect area = new Rect();//得到实际要绘制的区域
			area.left = getColumnById(smc.start_id)*get_piece_len();
			area.top = getRowById(smc.start_id)*get_piece_len();
			area.right = area.left + (smc.is_column?1:get_real_level())*get_piece_len();
			area.bottom = area.top + (smc.is_column?get_real_level():1)*get_piece_len();
	
			stop_movelight_anim();
			Canvas canvas = m_playscreen.m_app.m_holder.lockCanvas(new Rect(area));
			if(null != canvas)//更新指定区域
			{
				int start_pos;
				// The offset is measured from the line start: with 100 px pieces, level 3 and dx
				// -40, start_pos is 260. Piece 0's left 40 px are drawn at 260..300 and its right
				// 60 px wrap to 0..60, then piece 1 is drawn at 60..160 and piece 2 at 160..260.
				if(smc.is_column)
					start_pos = dy + (smc.is_minus?0:get_piece_len()*get_real_level());
				else
					start_pos = dx + (smc.is_minus?0:get_piece_len()*get_real_level());
				int remain_pos = get_piece_len()*get_real_level()-start_pos;
				for (int i = 0; i < get_real_level(); i++) 
				{// 考虑是否绘制的左右border问题，即考虑到绘制的开始位置和宽度
					int need_to_draw = Math.min(remain_pos, get_piece_len());
					BitmapUtils.draw_bitmap(canvas, get_piece(smc.start_id+i*(smc.is_column?m_playscreen.m_level:1)), 
						new Rect(0,0, smc.is_column?get_piece_len():need_to_draw, smc.is_column?need_to_draw:get_piece_len()), 
						new Rect(area.left+(smc.is_column?0:start_pos), area.top+(smc.is_column?start_pos:0), 
							area.left+(smc.is_column?get_piece_len():start_pos+need_to_draw), area.top+(smc.is_column?start_pos+need_to_draw:get_piece_len())), 
						0, null);
					start_pos += need_to_draw;
					if(start_pos>=get_piece_len()*get_real_level())
						start_pos = 0;
					remain_pos -= get_piece_len();
					// A negative remainder means the piece crossed the line end; the leftover part
					// is drawn from the wrapped start, and the remainder resets to the pieces
					// still to place.
					if(remain_pos < 0)
					{
						remain_pos = -remain_pos;
						BitmapUtils.draw_bitmap(canvas, get_piece(smc.start_id+i*(smc.is_column?m_playscreen.m_level:1)), 
								new Rect((smc.is_column?0:get_piece_len()-remain_pos), (smc.is_column?get_piece_len()-remain_pos:0), get_piece_len(), get_piece_len()), 
								new Rect(area.left+(smc.is_column?0:start_pos), area.top+(smc.is_column?start_pos:0), 
										area.left+(smc.is_column?get_piece_len():start_pos+remain_pos), area.top+(smc.is_column?start_pos+remain_pos:get_piece_len())), 
								0, null);
						start_pos += remain_pos;
						remain_pos = get_piece_len()*(get_real_level()-1-i);
					}
					else if(remain_pos == 0)
						remain_pos = get_piece_len()*(get_real_level()-1-i);
				}
				m_playscreen.m_app.unlockCanvasAndPost(canvas);
			}
		}			
	}
	
	/**
	 * Commits a drag: |delta|/piece length is rounded to a count of one-cell rotations. Each
	 * rotation walks real_level-1 neighbour swaps from start_id, which shifts the line by one
	 * cell. For a row holding a,b,c dragged right, start is the last cell: swapping 2 with 1 and
	 * then 1 with 0 gives c,a,b. A 160 px drag over 100 px pieces rotates twice.
	 */
	protected synchronized void slidePicture(int x, int y, int dx, int dy)
	{
		m_playscreen.m_need_save = true;//marked as dirty we made changed
		int id = pos2picid(x, y);
		if(id>=0 && id<m_playscreen.m_level*m_playscreen.m_level && (dx!=0 || dy!=0) && !GameUtils.is_skip_picid(id, m_playscreen.m_level, m_playscreen.m_new_level))
		{
			SMC smc = new SMC();
			decideSMC(id, dx, dy, false, smc);
			
			float rate;
			if(smc.is_column)
				rate = (float)Math.abs(dy)/get_piece_len();
			else
				rate = (float)Math.abs(dx)/get_piece_len();
			int cnt = Math.round(rate);
			for (int j = 0; j < cnt; j++) 
			{
				int curr_id = smc.start_id;
				for (int i = 1; i < get_real_level(); i++) 
				{
					int step_size = smc.is_column?m_playscreen.m_level:1;
					int next_id = curr_id+(smc.is_minus?-1:1)*step_size;
					switch_with_ids(curr_id, next_id);
					curr_id = next_id;
				}
			}
			// This full redraw also runs the success check for schemes 1 and 3, because the canvas
			// is null.
			drawSurfaceView(null);//更新整个界面
		}
	}
	
	public void draw_bitmap_switch_anim(int id1, int id2)
	{
		Utils.run_thread_and_join(new BitmapSwitchRunnable(id1, id2));
	}
	
	/**
	 * Runs the rectangle mask on its own thread and returns it. It joins only when
	 * need_sync_thread is true, and any exception from join is ignored.
	 */
	public Thread draw_bitmap_mask(int id, boolean is_vertical, boolean is_generate, boolean need_sync_thread, int[] colors)
	{
		Thread t = new Thread(new RectMaskRunnable(id, is_vertical, is_generate, colors));
		t.start();
		if(need_sync_thread)
		{
			try
			{
				t.join();
			}
			catch(Exception e)
			{
				
			}
		}
		return t;
	}
	
	public void draw_pie_mask(int id, boolean is_generate)
	{
		Utils.run_thread_and_join(new PieMaskRunnable(id, is_generate));
	}
	
	public void draw_pie_switch_anim(int id1, int id2)
	{
		Utils.run_thread_and_join(new PieSwitchRunnable(id1, id2));
	}
	
	public void draw_success_anim()// draw successful animation
	{
		m_playscreen.lock_ml_anim();
		stop_movelight_anim();
		m_playscreen.play_leave();
	}
	
	/**
	 * Shortens the fall for larger grids by 200 ms per level above 2: level 2 gives 1600 ms and
	 * level 4 gives 1200 ms.
	 */
	protected int get_free_fall_anim_duration()
	{
		return PLAY_ENTER_DURATION-(m_playscreen.m_level-2)*PLAY_ENTER_DURATION/8;
	}
	
	/**
	 * The pie enters from half the square side inward; the other styles drop rows in from above.
	 */
	public void draw_enter_anim()// draw enter animation
	{
		if(4 == get_real_style())
			draw_pie_anim(get_square_size()/2, true);
		else
			Utils.run_thread_and_join(new PuzzleEnterAnim());
	}
	
	/**
	 * The pie leaves outward to two thirds of the side; the other styles drop rows out in the
	 * chosen order.
	 */
	public void draw_leave_anim(boolean is_bottom_first)// draw leave animation
	{
		m_playscreen.lock_ml_anim();
		if(4 == get_real_style())
			draw_pie_anim(get_square_size()*2/3, false);
		else
			Utils.run_thread_and_join(new PuzzleLeaveAnim(is_bottom_first));
	}
	
	public void draw_pie_anim(int distance, boolean is_enter)//draw pie enter or leave animation
	{
		Utils.run_thread_and_join(new PuzzlePieAnim(distance, is_enter));
	}
	
	/**
	 * Always stops the current thread first, so at most one light thread draws at a time. The stop
	 * flag is cleared before the new thread starts, or it would exit at once.
	 */
	public void start_movelight_anim()//开始移动光线效果动作
	{
		stop_movelight_anim();//先停止当前的
		if(null==m_pma)
			m_pma = new PuzzleMoveLightAnim();
		m_pma.m_need_stop = false;//更改线程运行标签，启动线程
		m_pmat = new Thread(m_pma);
		m_pmat.start();
	}
	
	public boolean is_movelight_alive()
	{
		if(null != m_pma && null != m_pmat && m_pmat.isAlive())
			return true;
		else
			return false;
	}
	
	/**
	 * Sets the stop flag and waits. The loop reads the flag only at the top of each frame, so the
	 * join can last up to one frame and its sleep.
	 */
	public void stop_movelight_anim()//停止移动光线效果动作
	{
		if(is_movelight_alive())
		{
			if(null!=m_pma)
				m_pma.m_need_stop = true;
			try
			{
				m_pmat.join();//等待线程退出
			}
			catch(Exception e){}
		}
	}
	
	public void delete_movelight_anim()
	{
		stop_movelight_anim();
		m_pma = null;
	}
	
	/**
	 * Level 2 always scores 1. Otherwise score = rate*level². Style 2 adds the level difference to
	 * its rate: level 4 with style 2 gives rate 6+2 = 8 and score 8*16 = 128. Level 3 with style 1
	 * gives 3*9 = 27.
	 */
	public int get_score()// get final score of this level puzzle
	{
		int score = 1;
		int real_level = get_real_level()-2;//相对于2x2级别的级别差
		if(real_level != 0)
		{
			int real_style = get_real_style()-1;
			int rate = SCORE_BASE_RATE[real_style];//基础系数
			if(1 == real_style)//增加系数的模式
				rate += real_level;
			score = rate*(2+real_level)*(2+real_level);
		}
		return score;
	}
	
	/**
	 * Background light effect: one move_light per grid row is built once. The loop runs until
	 * m_need_stop is set, the screen is no longer current, the holder is gone or locking fails.
	 * Each frame redraws the whole board through drawSurfaceView with a non-null canvas, so that
	 * method neither locks nor posts, then draws and advances each active light.
	 */
	public class PuzzleMoveLightAnim implements Runnable//移动光线效果
	{
		Rect m_area;//整个拼图坐标系中的屏幕区域
		public boolean m_need_stop;//标记是否需要完成，外界用来中止
		
		move_light[] mls;//移动光线集合
		
		public PuzzleMoveLightAnim()
		{
			m_area = get_play_rect();
			mls = new move_light[m_playscreen.m_level];
			for(int i=0; i<mls.length; ++i)
				mls[i] = new move_light(m_area, mls.length, MOVE_LIGHT_COLORS[i%MOVE_LIGHT_COLORS.length]);
			m_need_stop = false;
		}

		@Override
		public void run() 
		{
			int ml_cnt = 1;
			int cnt = 0;
			while(true)
			{
				if(!m_need_stop && null!=BaseApp.APP && null!=m_playscreen && BaseApp.APP.get_current_screen()==m_playscreen
					&& null!=m_playscreen.m_app.m_holder && null!=m_area)
				{
					long stime = System.currentTimeMillis();
					Canvas canvas = m_playscreen.m_app.m_holder.lockCanvas(new Rect(m_area));//准备绘图
					if(null==canvas)
						break;
					drawSurfaceView(canvas);//更新界面，去除上一个动画遗留执行
					for(int i=0; i<ml_cnt; ++i)
					{
						mls[i].draw(canvas);//绘制并移动光线
						mls[i].move();
					}	
					m_playscreen.m_app.unlockCanvasAndPost(canvas);//输出到画布
					long duration_time = System.currentTimeMillis()-stime;
					Utils.log('i', false, "PlayCtrl::PuzzleMoveLightAnim", "duration="+duration_time);
					Utils.thread_sleep(PLAY_MOVELIGHT_REFRESH_INTERVAL, duration_time);
					//增加光线数
					if(ml_cnt<mls.length && ++cnt>=PLAY_MOVELIGHT_SHOW_CNT)
					{
						++ml_cnt;
						cnt = 0;
					}
				}
				else
					break;
			}
		}	
	};
	
	/**
	 * A light line that runs along grid lines through a three-state cycle. m_piece is the cell
	 * size when cnt is the grid level, and m_step is a third of it. It starts as a horizontal
	 * segment from (0,0) to (2*m_step,0), and m_mid stays halfway along the line.
	 */
	class move_light
	{
		class point
		{
			public point(int i, int j)
			{
				x = i;
				y = j;
			}
			public int x;
			public int y;
		}
		Rect m_area;
		Paint m_paint;
		int m_cnt, m_piece, m_step, m_type;
		point m_head,m_tail,m_mid;//光线起始位置，尾部位置，中间点位置
		Random m_ran;
				
		public move_light(Rect area, int cnt, int color)
		{
			m_area = area;
			m_cnt = cnt;
			m_piece = m_area.width()/cnt;
			m_step = m_piece/3;//每次位移大小
			m_ran = new Random();
			m_paint = new Paint();
			m_paint.setStyle(Paint.Style.STROKE);
			int lw = get_square_size()/PLAY_MOVELIGHT_WIDTH_RATE;
			m_paint.setStrokeWidth(lw);//通知计算线宽和模糊宽度
			m_paint.setColor(color);
			int bw = lw/2;
			if(bw<2)
				bw = 2;
			m_paint.setMaskFilter(new BlurMaskFilter(bw, BlurMaskFilter.Blur.NORMAL));
			m_type = 1;//直线切换
			m_head = new point(0, 0);
			m_mid = new point(0, 0);
			m_tail = new point(0, 0);
			m_head.x = m_step*2;
			m_head.y = 0;
			m_tail.x = 0;
			m_tail.y = 0;
			if(m_head.x == m_tail.x)
				m_mid.x = m_head.x;
			else
				m_mid.x = (m_head.x+m_tail.x)/2;
			if(m_head.y == m_tail.y)
				m_mid.y = m_head.y;
			else
				m_mid.y = (m_head.y+m_tail.y)/2;
		}
		
		/**
		 * m_type names the next step. State 1 advances the straight line one step and snaps the
		 * head to a grid line: with m_piece 90 and step 30, head 60 and tail 0 become head 90 and
		 * tail 30. State 2 bends: tail takes mid, mid takes the head, and the head picks at random
		 * among one step to either side or straight on, keeping only points inside the area. State
		 * 3 moves the tail to the corner and continues the head, which leaves a straight line
		 * again.
		 */
		public void move()
		{
			if(1 == m_type)// 只平行移动，边界处相应变大
			{
				m_type = 2;
				boolean x_equal = m_head.x==m_tail.x;
				int head = x_equal?m_head.y:m_head.x;
				int tail = x_equal?m_tail.y:m_tail.x;
				int step = head > tail ? m_step:-m_step;
				head = Math.round((float)(head+step)/m_piece)*m_piece;
				tail += step;
				if(x_equal)
				{
					m_head.y = head;
					m_tail.y = tail;
					m_mid.y = (m_head.y+m_tail.y)/2;
				}
				else
				{
					m_head.x = head;
					m_tail.x = tail;
					m_mid.x = (m_head.x+m_tail.x)/2;
				}
			}
			else if(2 == m_type)// 边界首尾半区分别前后移动，然后迅速移动尾部，所以此步为尾部不动，头部前后左右四点移动
			{
				m_type = 3;
				List<point> points = new ArrayList<point>();
				boolean xeq = m_head.x==m_tail.x;
				if(xeq)
				{
					if(m_head.x+m_step>=m_area.left&&m_head.x+m_step<=m_area.right)
						points.add(new point(m_head.x+m_step, m_head.y));
					if(m_head.x-m_step>=m_area.left&&m_head.x-m_step<=m_area.right)
						points.add(new point(m_head.x-m_step, m_head.y));
					int y = m_head.y+(m_head.y>m_tail.y?m_step:-m_step);
					if(y>=m_area.top&&y<=m_area.bottom)
						points.add(new point(m_head.x, y));
				}
				else
				{
					if(m_head.y+m_step>=m_area.top&&m_head.y+m_step<=m_area.bottom)
						points.add(new point(m_head.x, m_head.y+m_step));
					if(m_head.y-m_step>=m_area.top&&m_head.y-m_step<=m_area.bottom)
						points.add(new point(m_head.x, m_head.y-m_step));
					int x = m_head.x+(m_head.x>m_tail.x?m_step:-m_step);
					if(x>=m_area.left&&x<=m_area.right)
						points.add(new point(x, m_head.y));
				}
				//移动尾部
				m_tail.x = m_mid.x;
				m_tail.y = m_mid.y;
				m_mid.x = m_head.x;
				m_mid.y = m_head.y;
				int idx = m_ran.nextInt(points.size());
				m_head.x = points.get(idx).x;
				m_head.y = points.get(idx).y;				
			}
			else if(3 == m_type)//原来的中间点置为新的尾部点，头部向前移动一点
			{
				m_type = 1;
				//移动尾部
				m_tail.x = m_mid.x;
				m_tail.y = m_mid.y;
				boolean x_equal = m_head.x==m_mid.x;
				int head = x_equal?m_head.y:m_head.x;
				int mid = x_equal?m_mid.y:m_mid.x;
				int step = head > mid ? m_step:-m_step;
				mid = head;
				head += step;
				if(x_equal)
				{
					m_head.y = head;
					m_mid.y = mid;
				}
				else
				{
					m_head.x = head;
					m_mid.x = mid;
				}
			}
		}
		
		/**
		 * After moves from states 1 and 3 the line is straight, so head to tail is enough. In
		 * state 3 (after a bend) the two legs through m_mid are drawn.
		 */
		public void draw(Canvas canvas)//绘制进入canvas
		{
			if(1==m_type || 2 == m_type)
				canvas.drawLine(m_head.x, m_head.y, m_tail.x, m_tail.y, m_paint);
			else
			{
				canvas.drawLine(m_head.x, m_head.y, m_mid.x, m_mid.y, m_paint);
				canvas.drawLine(m_tail.x, m_tail.y, m_mid.x, m_mid.y, m_paint);
			}
		}		
	}
	
	/**
	 * Rows land from the bottom row up. Each piece in a row starts a random 1..m_cnt piece lengths
	 * above the top and falls (2k+1)*delta on frame k, so after n frames it has moved n²*delta.
	 * With a 600 px side and 1600 ms, delta is 15, and ten frames cover 1500 px. A row ends when
	 * all its pieces reach their cell, and landed pieces are redrawn every frame by
	 * refresh_finished.
	 */
	public class PuzzleEnterAnim implements Runnable//自由落体效果. 板块由下至上逐行落入
	{
		boolean[] m_finished;
		Rect m_area;
		int m_cnt;
		Paint m_mask_paint;
		
		public PuzzleEnterAnim()
		{
			m_cnt = 	m_playscreen.m_level;
			m_finished = new boolean[m_cnt*m_cnt];
			for(int i=0; i<m_cnt*m_cnt; ++i)
				m_finished[i] = false;
			m_area = get_play_rect();
			m_mask_paint = new Paint();
			m_mask_paint.setColor(ColorUtils.HALF_WHITE);
		}
		
		/**
		 * Frame base: background bitmap, a half-white veil over the board, then every piece that
		 * has landed.
		 */
		protected void refresh_finished(Canvas c)
		{
			BitmapUtils.draw_bitmap(c, m_playscreen.m_app.m_background_bm, 0.0f, 0.0f, null);
			c.drawRect(m_area, m_mask_paint);
			for(int i=0; i<m_cnt*m_cnt ; ++i)
				if(m_finished[i])
					draw_piece(c, i);
		}
		
		@Override
		public void run() 
		{
			Random ran = new Random();
			int[] cys = new int[m_cnt];//每一行的Y值
			int delta = get_square_size()*40/get_free_fall_anim_duration();//每次变换的图块的高度增量，无需初始化
			for(int y = m_cnt-1; y>=0; --y)//从下到上掉落
			{
				for(int i=0; i<m_cnt; ++i)
					cys[i] = -get_piece_len()*(ran.nextInt(m_cnt)+1);//地平面到Y为0的一排板块距离
				int k = 0, ey = y*get_piece_len(), finish_cnt=0;
				while(finish_cnt<m_cnt)
				{
					long stime = System.currentTimeMillis();
					Canvas canvas = lock_puzzle_canvas();
					if(null==canvas)
						return;
					refresh_finished(canvas);
					for(int i=0; i<m_cnt; ++i)
					{
						int id = m_cnt*y+i;
						if(!m_finished[id])
						{
							int ex = i*get_piece_len();
							cys[i] += (k*2+1)*delta;
							if(cys[i]>=ey)
							{
								cys[i] = ey;
								m_finished[id] = true;
								++finish_cnt;
							}
							BitmapUtils.draw_bitmap(canvas, get_piece(id), m_piece_rect, 
									new Rect(ex, cys[i], ex+get_piece_len(), cys[i]+get_piece_len()), 0, null);
						}
					}
					m_playscreen.m_app.unlockCanvasAndPost(canvas);
					++k;
					long duration_time = System.currentTimeMillis()-stime;
					Utils.log('i', false, "PlayCtrl::PuzzleEnterAnim", "y="+y+", duration="+duration_time);
					Utils.thread_sleep(40L, duration_time);
				}
			}
		}		
	}
	
	/**
	 * Rows fall out in the chosen order: downward past the bottom edge when bottom-first,
	 * otherwise upward past the top edge. Each piece waits a random 0..m_cnt-1 frames before
	 * moving. k counts frames for the whole row, so a late piece starts at the row's current speed
	 * of (2k+1)*delta.
	 */
	public class PuzzleLeaveAnim implements Runnable//自由落体效果. 板块逐行掉出
	{
		boolean[] m_started;
		boolean m_is_bottom_first;
		Rect m_area;
		int m_cnt;
		Paint m_mask_paint;
		
		public PuzzleLeaveAnim(boolean is_bottom_first)
		{
			m_cnt = 	m_playscreen.m_level;
			m_is_bottom_first = is_bottom_first;
			m_started = new boolean[m_cnt*m_cnt];
			for(int i=0; i<m_cnt*m_cnt; ++i)
				m_started[i] = false;
			m_area = get_play_rect();
			m_mask_paint = new Paint();
			m_mask_paint.setColor(ColorUtils.HALF_WHITE);
		}
		
		/**
		 * Draws only the pieces that have not started falling; moving pieces are drawn on top by
		 * run.
		 */
		protected void refresh_started(Canvas c)
		{
			BitmapUtils.draw_bitmap(c, m_playscreen.m_app.m_background_bm, 0.0f, 0.0f, null);
			c.drawRect(m_area, m_mask_paint);
			for(int i=0; i<m_cnt*m_cnt ; ++i)
				if(!m_started[i])//尚未开始掉落的板块
					draw_piece(c, i);
		}
		
		@Override
		public void run() 
		{
			Random ran = new Random();
			int[] cys = new int[m_cnt];//每一行的Y值
			int[] ks = new int[m_cnt];
			boolean[] line_finished = new boolean[m_cnt];//行显示
			int ey = m_is_bottom_first?(m_cnt*get_piece_len()):-get_piece_len();//行的Y值
			int delta = get_square_size()*40/get_free_fall_anim_duration();//每次变换的图块的高度增量，无需初始化
			
			for(int y=(m_is_bottom_first?m_cnt-1:0);m_is_bottom_first?(y>=0):(y<m_cnt);y+=(m_is_bottom_first?-1:1))
			{
				for(int i=0; i<m_cnt; ++i)
				{
					cys[i] = get_piece_len()*y;
					ks[i] = ran.nextInt(m_cnt);//每一块直到多少个时间片开始掉落
					line_finished[i] = false;
				}
				int k = 0, finish_cnt=0;
				while(finish_cnt<m_cnt)
				{
					long stime = System.currentTimeMillis();
					Canvas canvas = lock_puzzle_canvas();//准备绘图
					if(null==canvas)
						return;
					for(int i=0; i<m_cnt; ++i)
					{
						int id = m_cnt*y+i;
						if(k>=ks[i])
							m_started[id] = true;
					}
					refresh_started(canvas);
					for(int i=0; i<m_cnt; ++i)
					{
						int id = m_cnt*y+i;
						if(m_started[id] && !line_finished[i])
						{
							int ex = i*get_piece_len();
							cys[i] += (m_is_bottom_first?1:-1)*(k*2+1)*delta;
							if((m_is_bottom_first && cys[i]>=ey) || (!m_is_bottom_first && cys[i]<=ey))
							{
								cys[i] = ey;
								++finish_cnt;
								line_finished[i] = true;
							}
							BitmapUtils.draw_bitmap(canvas, get_piece(id), m_piece_rect, 
									new Rect(ex, cys[i], ex+get_piece_len(), cys[i]+get_piece_len()), 0, null);
						}
					}
					m_playscreen.m_app.unlockCanvasAndPost(canvas);//要显示
					++k;
					long duration_time = System.currentTimeMillis()-stime;
					Utils.log('i', false, "PlayCtrl::PuzzleLeaveAnim", "y="+y+", duration="+duration_time);
					Utils.thread_sleep(40L, duration_time);
				}
			}
		}		
	}
	
	/**
	 * Moves the pie sectors between the centre and m_distance. Frame k moves (2k+1)*delta, where
	 * delta is m_distance/40, so the total after n frames is n²*delta. With distance 300, delta is
	 * 7 and the travel is clamped at the end on frame 7 (7*49 = 343).
	 */
	public class PuzzlePieAnim implements Runnable//显示整张图片的动画
	{
		int m_distance;//板块离中心点的最大距离
		boolean m_is_enter;//标志是进入还是退出
		Rect m_area;
		Paint m_mask_paint;
		
		public PuzzlePieAnim(int distance, boolean is_enter)
		{
			m_distance = distance;
			m_is_enter = is_enter;
			m_mask_paint = new Paint();
			m_mask_paint.setColor(ColorUtils.HALF_WHITE);
			m_area = get_play_rect();
		}
		
		@Override
		public void run() 
		{
			int cnt = 40;
			int delta = m_distance/cnt;//每次变换的图块的距离增量，无需初始化
			int cd = m_is_enter?m_distance:0;//当前距离中心点的距离
			int k = 0;
			while(m_is_enter?(cd>0):(cd<m_distance))
			{
				long stime = System.currentTimeMillis();
				Canvas canvas = lock_puzzle_canvas();
				if(null==canvas)
					return;
				BitmapUtils.draw_bitmap(canvas, m_playscreen.m_app.m_background_bm, 0.0f, 0.0f, null);
				canvas.drawRect(m_area, m_mask_paint);
				cd += (m_is_enter?-delta:delta)*(2*k+1);
				if(m_is_enter?cd<0:(cd>m_distance))
					cd = m_is_enter?0:m_distance;
				draw_pie(canvas, cd);
				m_playscreen.m_app.unlockCanvasAndPost(canvas);
				long duration_time = System.currentTimeMillis()-stime;
				Utils.log('i', false, "PlayCtrl::PuzzlePieAnim", "duration="+duration_time);
				Utils.thread_sleep(40L, duration_time);
				++k;
			}
		}
	}

	/**
	 * Deferred touch work: type 1 draws the sliding preview, type 2 commits the slide, and any
	 * other value does nothing.
	 */
	public class SlidingThreadFunc implements Runnable//触摸事件线程，处理图块转动相关事件，包括之前发生的画面更新都通过该过程完成
	{
		int func_type = 0;// 0: nothing, 1 : drawsliding, 2: slide picture
		int pos_x;
		int pos_y;
		int delta_x;
		int delta_y;
		
		public SlidingThreadFunc(int x, int y, int dx, int dy, int ftype)
		{
			pos_x = x;
			pos_y = y;
			delta_x = dx;
			delta_y = dy;
			func_type = ftype;
		}
		
		@Override
		public void run() {
			switch(func_type)
			{
				case 1:
					drawSlidingArea(pos_x, pos_y, delta_x, delta_y);
					break;
				case 2:
					slidePicture(pos_x, pos_y, delta_x, delta_y);
					break;
			}
		}
	};
	
	/**
	 * Slides the tile from src_id into the blank at dst_id. It runs before the swap, so
	 * get_piece(dst_id) is still the blank's image and is drawn under both cells. r3 bounds both
	 * cells. Integer steps can fall short, so the last frame is snapped to r2. For example, moving
	 * from x 100 to 0 with 100 px pieces draws at 100, 67, 34 and then 0.
	 */
	class PhotoMoveThreadFunc implements Runnable//移动照片的动画
	{	
		int src_id, dst_id;
		PhotoMoveThreadFunc(int src, int dst)
		{
			src_id = src;
			dst_id = dst;
		}
		
		@Override
		public void run() {
			Rect r1 = id2rect(src_id);
			Rect r2 = id2rect(dst_id);
			Rect r3 = new Rect(Math.min(r1.left, r2.left), Math.min(r1.top, r2.top), 
					r1.left==r2.left?(r1.left+get_piece_len()):(Math.max(r1.left, r2.left)+get_piece_len()), 
				    r1.top==r2.top?(r1.top+get_piece_len()):(Math.max(r1.top, r2.top)+get_piece_len()));
			int x, y;
			int deltax = (r2.left-r1.left)/PHOTO_MOVE_TIMES;
			int deltay = (r2.top-r1.top)/PHOTO_MOVE_TIMES;
			for(int i=0; i<PHOTO_MOVE_TIMES+1; ++i)//将图从A->B
			{
				x = r1.left + i*deltax;
				y = r1.top + i*deltay;
				if(PHOTO_MOVE_TIMES==i)
				{
					x = r2.left;
					y = r2.top;
				}
				// 需要考虑最后一张图(丢失),因此将上一张图也一并绘制
				stop_movelight_anim();
				Canvas canvas = m_playscreen.m_app.m_holder.lockCanvas(new Rect(r3));
				if(null==canvas)
					break;
				BitmapUtils.draw_bitmap(canvas, get_piece(dst_id), r1.left, r1.top, null);
				BitmapUtils.draw_bitmap(canvas, get_piece(dst_id), r2.left, r2.top, null);
				canvas.drawRect(r3, m_playscreen.m_hide_piece_paint);
				BitmapUtils.draw_bitmap(canvas, get_piece(src_id), x, y, null);
				m_playscreen.m_app.unlockCanvasAndPost(canvas);
				try
				{
					Thread.sleep(PHOTO_MOVE_INTERVAL);
				}
				catch(Exception e){}
			}
		}
	};
	
	/**
	 * Seven frames with no sleep between them. Both sectors are first covered with the tiled
	 * background, then each piece is redrawn rotated clockwise by a growing angle. Piece 1 covers
	 * the gap to id2 and piece 2 the rest of the circle, so both land on each other's slot. The
	 * shader angle turns with the sector, so each piece's picture content moves with it. Frames
	 * use alpha 150 and the last frame 255.
	 */
	class PieSwitchRunnable implements Runnable//盲拼动态切换效果. 两块沿圆周旋转互换位置
	{
		int id1, id2;
		PieSwitchRunnable(int first, int second)
		{
			id1 = first;
			id2 = second;
		}

		@Override
		public void run() {
			int piece_id1 = get_piece_id(id1);
			int piece_id2 = get_piece_id(id2);
			if(-1 != piece_id1 && -1 != piece_id2)
			{
				Paint back_paint = new Paint();
				back_paint.setShader(new BitmapShader(m_playscreen.m_app.m_background_bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
				int radius = get_square_size()/2;
				RectF rf = new RectF(0,0,radius*2,radius*2);
				float piece_degree = 360.0f/(m_playscreen.m_level*m_playscreen.m_level);
				float degree1 = (float)(id1*piece_degree);
				float degree2 = (float)(id2*piece_degree);
				float delta_degree = Math.abs(degree1 - degree2);
				float shader_degree1 = (float)((piece_id1-id1)*piece_degree);
				if(shader_degree1 < 0)
					shader_degree1 = -shader_degree1;
				else
					shader_degree1 = 360.0f - shader_degree1;
				float shader_degree2 = (float)((piece_id2-id2)*piece_degree);
				if(shader_degree2 < 0)
					shader_degree2 = -shader_degree2;
				else
					shader_degree2 = 360.0f - shader_degree2;
				int cnt = 7;
				for(int i=0; i<cnt; ++i)
				{
					int alpha = 150;
					if(i==cnt-1)
						alpha = 255;
					Canvas canvas = lock_puzzle_canvas();
					if(null==canvas)
						return;
					draw_pie(canvas, 0);
					canvas.drawArc(rf, degree1, piece_degree, true, back_paint);
					canvas.drawArc(rf, degree2, piece_degree, true, back_paint);
					float ang1 = ((id1<id2)?delta_degree:(360.0f - delta_degree))*(i+1)/cnt;
					float ang2 = ((id1<id2)?(360.0f - delta_degree):delta_degree)*(i+1)/cnt;
					float new_degree1 = degree1+ang1;
					if(new_degree1 > 360)
						new_degree1 -= 360;
					float new_shader_degree1 = shader_degree1+ang1;
					if(new_shader_degree1 > 360)
						new_shader_degree1 -= 360;
					draw_pie_piece(canvas, new_degree1, piece_degree, new_shader_degree1, alpha, false, 0, 0);//开始位置				
					float new_degree2 = degree2+ang2;
					if(new_degree2 > 360)
						new_degree2 -= 360;
					float new_shader_degree2 = shader_degree2+ang2;
					if(new_shader_degree2 > 360)
						new_shader_degree2 -= 360;
					draw_pie_piece(canvas, new_degree2, piece_degree, new_shader_degree2, alpha, false, 0, 0);//结束位置					
					m_playscreen.m_app.unlockCanvasAndPost(canvas);
				}
			}
			else
				Utils.log('w', false, "PieSwitchRunnable::run", "Invalid index, return directly. piece_id1="+piece_id1+", piece_id2="+piece_id2);
		}		
	}
	
	/**
	 * Two frames of a gradient wedge spreading out from the sector's bisector to both edges. For a
	 * 40° sector at id 1, generating draws 50..60 and 60..70, then the full sector. Removing draws
	 * half the width and then nothing, since ang becomes 0.
	 */
	class PieMaskRunnable implements Runnable//盲拼遮罩效果. 出现的范围渐渐变大
	{
		boolean is_generate;
		int id;
		
		public PieMaskRunnable(int d, boolean g)
		{
			id = d;
			is_generate = g;
		}
		
		@Override
		public void run() {
			int radius = get_square_size()/2;
			Shader s = new RadialGradient(radius, radius, radius, PLAY_PIE_MASK_COLORS, null, Shader.TileMode.CLAMP) ;
			Paint p1 = new Paint();
			p1.setShader(s);
			Paint p2 = new Paint();
			p2.setShader(s);
			RectF rf = new RectF(0,0,radius*2,radius*2);
			float piece_degree = 360.0f/(m_playscreen.m_level*m_playscreen.m_level);
			float degree = (float)(piece_degree*id);
			int cnt = 2;//切成的份数
			for(int i=0; i<cnt; ++i)
			{
				Canvas canvas = lock_puzzle_canvas();
				if(null==canvas)
					return;
				draw_pie(canvas, 0);
				float ang = ((float)piece_degree/2.0f)*(i+1)/cnt;
				if(!is_generate)
					ang = (float)piece_degree/2.0f - ang;
				if(ang>0)
				{
					float start_degree = piece_degree/2.0f+degree - ang;
					canvas.drawArc(rf, start_degree, ang, true, p1);
					start_degree = degree + piece_degree/2.0f;
					canvas.drawArc(rf, start_degree, ang, true, p2);
				}
				m_playscreen.m_app.unlockCanvasAndPost(canvas);
			}
		}	
	}
	
	/**
	 * Seven frames of a band that grows outward from the cell's middle line, or shrinks when
	 * is_generate is false. With a 100 px cell the half-length runs 7, 14, 21, 28, 35, 42, 50.
	 * colors needs at least three entries; they are reordered [1],[0],[2] as in drawSurfaceView,
	 * and the gradient is centred on the cell's top-left corner.
	 */
	class RectMaskRunnable implements Runnable//图块切换遮罩效果. 出现的范围渐渐变大
	{
		int m_id;
		int[] m_colors;
		boolean is_vertical, is_generate;
		
		public RectMaskRunnable(int id, boolean v, boolean g, int[] colors)
		{
			m_id = id;
			is_vertical = v;
			is_generate = g;
			m_colors = colors;
		}

		@Override
		public void run()
		{
			Rect screen_rect = id2rect(m_id);
			Paint p = new Paint();
			int[] colors = new int[]{m_colors[1], m_colors[0], m_colors[2]};
			p.setShader(new RadialGradient(screen_rect.left, screen_rect.top, Math.min(screen_rect.width(), screen_rect.height()), colors, null, Shader.TileMode.MIRROR));
			p.setAlpha(150);
			int cnt = 7;
			for(int i=0; i<cnt; ++i)
			{
				stop_movelight_anim();
				Canvas canvas = m_playscreen.m_app.m_holder.lockCanvas(new Rect(screen_rect));
				if(null==canvas)
					break;
				BitmapUtils.draw_bitmap(canvas, get_piece(m_id), m_piece_rect, screen_rect, 0, null);
				int len=((is_vertical?screen_rect.height():screen_rect.width())/2)*(i+1)/cnt;
				if(!is_generate)
					len = (is_vertical?screen_rect.height():screen_rect.width())/2 - len;
				if(len>0)
				{
					Rect r1, r2;
					if(is_vertical)
					{
						r1 = new Rect(screen_rect.left, screen_rect.top+screen_rect.height()/2-len, 
							screen_rect.right, screen_rect.top+screen_rect.height()/2);
						r2 = new Rect(screen_rect.left, screen_rect.top+screen_rect.height()/2, 
								screen_rect.right, screen_rect.top+screen_rect.height()/2+len);
					}
					else
					{
						r1 = new Rect(screen_rect.left+screen_rect.width()/2-len, screen_rect.top, 
							screen_rect.left+screen_rect.width()/2, screen_rect.bottom);
						r2 = new Rect(screen_rect.left+screen_rect.width()/2, screen_rect.top, 
							screen_rect.left+screen_rect.width()/2+len, screen_rect.bottom);
					}
					canvas.drawRect(r1, p);
					canvas.drawRect(r2, p);
				}
				m_playscreen.m_app.unlockCanvasAndPost(canvas);
			}
		}	
	}
	
	/**
	 * Moves both pieces on L-shaped paths: first along their own rows to the other column, then
	 * along the columns to the other row. Frames are split by |dx| against |dy|. From id 0 to id 5
	 * on a level 3 grid, dx is 2 and dy is 1, so 186 ms gives 4 horizontal frames and 94 ms gives
	 * 2 vertical ones. The two cells are filled with the background tile when that bitmap is
	 * valid, and moving pieces use alpha 150 until the last frame.
	 */
	class BitmapSwitchRunnable implements Runnable//正常的图块动态切换效果. 以绕动的方式，纵横交叉迂回切换
	{
		int id1, id2;
		BitmapSwitchRunnable(int first, int second)
		{
			id1 = first;
			id2 = second;
		}

		@Override
		public void run() {
			int x1 = id1%m_playscreen.m_level;
			int y1 = id1/m_playscreen.m_level;
			int x2 = id2%m_playscreen.m_level;
			int y2 = id2/m_playscreen.m_level;
			int dx = x2-x1;
			int dy = y2-y1;
			int xduration = PLAY_SWITCH_DURATION*Math.abs(dx)/(Math.abs(dx)+Math.abs(dy));
			int xcnt = (int)(xduration/40.0f);
			int yduration = PLAY_SWITCH_DURATION-xduration;
			int ycnt = (int)(yduration/40.0f);
			Paint back_paint = new Paint();
			if(BitmapUtils.is_valid_bitmap(m_playscreen.m_app.m_background_bm))
				back_paint.setShader(new BitmapShader(m_playscreen.m_app.m_background_bm, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			Paint move_paint = new Paint();
			move_paint.setAlpha(150);
			for(int i=0; i<xcnt+ycnt; ++i)
			{
				if(i==xcnt+ycnt-1)
					move_paint.setAlpha(255);
				Canvas canvas = lock_puzzle_canvas();
				if(null==canvas)
					break;
				for(int j=0; j<m_playscreen.m_level*m_playscreen.m_level; ++j)
				{
					int posx = j%m_playscreen.m_level*get_piece_len();
					int posy = j/m_playscreen.m_level*get_piece_len();
					Rect r = new Rect(posx, posy, posx+get_piece_len(), posy+get_piece_len());
					if(id1==j || id2==j)
						canvas.drawRect(r, back_paint);
					else
						draw_piece(canvas, j);
				}
				if(i<xcnt)//先横向移动
				{
					int len = get_piece_len()*dx*(i+1)/xcnt;
					int posx = get_piece_len()*x1+len;
					int posy = y1*get_piece_len();
					BitmapUtils.draw_bitmap(canvas, get_piece(id1), m_piece_rect, new Rect(posx, posy, posx+get_piece_len(), posy+get_piece_len()), 0, move_paint);
					posx = get_piece_len()*x2-len;
					posy = y2*get_piece_len();
					BitmapUtils.draw_bitmap(canvas, get_piece(id2), m_piece_rect, new Rect(posx, posy, posx+get_piece_len(), posy+get_piece_len()), 0, move_paint);
				}
				else//后纵向移动
				{
					int len = get_piece_len()*dy*(i-xcnt+1)/ycnt;
					int posx = x2*get_piece_len();
					int posy = get_piece_len()*y1+len;
					BitmapUtils.draw_bitmap(canvas, get_piece(id1), m_piece_rect, new Rect(posx, posy, posx+get_piece_len(), posy+get_piece_len()), 0, move_paint);
					posx = x1*get_piece_len();
					posy = get_piece_len()*y2-len;
					BitmapUtils.draw_bitmap(canvas, get_piece(id2), m_piece_rect, new Rect(posx, posy, posx+get_piece_len(), posy+get_piece_len()), 0, move_paint);
				}
				m_playscreen.m_app.unlockCanvasAndPost(canvas);
			}
		}	
	}
	
	/**
	 * Result holder written by decideSMC and read by the sliding methods.
	 */
	class SMC
	{
		public int start_id;//起始位置的id
		public boolean is_column;//是否是竖切的
		public boolean is_minus;//是否是从右下侧切回左上侧
	}
}
