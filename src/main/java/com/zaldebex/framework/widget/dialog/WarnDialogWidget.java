/*
 * Shows a warning dialog: a slanted panel outline with a round title button at the top left, a
 * text panel beside it, and confirm and cancel round buttons below the panel. The constructor
 * stores the title, subtitle and content strings and lays out the four children from the height.
 * init_shape builds the outline and then pushes the strings into the title and content widgets, so
 * text changed later appears only after the shape is rebuilt. set_main_colors recolours the title
 * and content but not the two buttons.
 */
package com.zaldebex.framework.widget.dialog;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;
import com.zaldebex.framework.util.Utils;
import com.zaldebex.framework.widget.Widget;
import com.zaldebex.framework.widget.button.Button;
import com.zaldebex.framework.widget.button.cyclebuttons.CancelCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.ConfirmCycleButton;
import com.zaldebex.framework.widget.button.cyclebuttons.TextCycleButton;
import com.zaldebex.framework.widget.button.shapebuttons.DetailPanelButton;

public class WarnDialogWidget extends DialogWidget {

	TextCycleButton m_widget_title;
	DetailPanelButton m_widget_content;
	public Button m_btn1,m_btn2;
	public String m_title_text;
	public String m_title_sub_text;
	public String m_content_text;
	
	int unitSize;
	int lineUnit;
	public WarnDialogWidget(boolean visible, int visibleStartX,
			int visibleStartY, int visibleEndX, int visibleEndY,
			int visibleWidth, int visibleHeight, int visibleEndWidth,
			int visibleEndHeight, int hiddenStartX, int hiddenStartY,
			int hiddenEndX, int hiddenEndY, int hiddenWidth, int hiddenHeight,
			int hiddenEndWidth, int hiddenEndHeight, int startColor,
			int endColor, int type, String text, Paint textPaint, Widget parent,
			BaseScreen screen,String title,String content,String subTitle, int[] colors, int startAlpha) {
		super(visible, visibleStartX, visibleStartY, visibleEndX, visibleEndY,
				visibleWidth, visibleHeight, visibleEndWidth, visibleEndHeight,
				hiddenStartX, hiddenStartY, hiddenEndX, hiddenEndY, hiddenWidth,
				hiddenHeight, hiddenEndWidth, hiddenEndHeight, startColor,
				endColor, type, text, textPaint, parent, screen, colors,
				startAlpha);
		m_title_text = title;
		m_title_sub_text = subTitle;
		m_content_text = content;
		// For eheight 200 and ewidth 600, unitSize is 50 and lineUnit 10; heights under 20 make
		// lineUnit 0, so the line unit is used instead.
		unitSize = eheight / 4;
		lineUnit = unitSize/5;
		if (lineUnit<=0) {
			lineUnit =Utils.get_line_unit(ewidth, eheight);
		}
		int buttonRadius = unitSize*2/3;
		int smallRadius = unitSize*3/7;
		int contentWidth = ewidth - lineUnit*2-unitSize*2;
		int panelWidth = ewidth - lineUnit*6 - buttonRadius*2;
		// The panel width minus two button diameters is split into three equal gaps, spacing the
		// buttons evenly; the example gives buttonRadius 33, smallRadius 21, contentWidth 480,
		// panelWidth 474 and gapWidth 130.
		int gapWidth =  (panelWidth-smallRadius*4)/3;
		
		// Each button's y subtracts unitSize times its horizontal offset over contentWidth, so the
		// button further right sits higher; in the example btn1 lands at (221, 133) and btn2 at
		// (393, 120).
		m_btn1 = new ConfirmCycleButton(true,
				buttonRadius*2+lineUnit*5/2+gapWidth,
				eheight-(int)(((float)(gapWidth+smallRadius)/contentWidth)*(unitSize))-smallRadius*2-lineUnit,
				buttonRadius*2+lineUnit*5/2+gapWidth,
				eheight-(int)(((float)(gapWidth+smallRadius)/contentWidth)*(unitSize))-smallRadius*2-lineUnit,
				smallRadius*2, smallRadius*2, smallRadius*2,smallRadius*2, 0, 0, 0, 0, 0, 0,
				0, 0, 0xffffffff,0xffffffff, 0, null, null, this, screen, ColorUtils._C("ROSE_RED"));
		this.add_widget(m_btn1);
		m_btn2 = new CancelCycleButton(true,
				buttonRadius*2+lineUnit*5/2+gapWidth*2+smallRadius*2,
				eheight-(int)((float)(gapWidth*2+smallRadius*3)/contentWidth*(unitSize))-smallRadius*2-lineUnit/2,
				
				buttonRadius*2+lineUnit*5/2+gapWidth*2+smallRadius*2,
				eheight-(int)((float)(gapWidth*2+smallRadius*3)/contentWidth*(unitSize))-smallRadius*2-lineUnit/2,
				smallRadius*2, smallRadius*2,smallRadius*2,smallRadius*2, 0, 0, 0, 0, 0, 0,
				0, 0, 0xffffffff,0xffffffff, 0,null, null, this, screen, ColorUtils._C("LIGHT_GREEN"));
		this.add_widget(m_btn2);
		
		m_widget_title = new TextCycleButton(true,
				lineUnit*2,
				lineUnit*2, lineUnit*2,
				lineUnit*2, 
				buttonRadius*2, buttonRadius*2, buttonRadius*2,
				buttonRadius*2, 
				0, 0, 0, 0, 0, 0, 0,
				0, Color.argb(200,0,0,0),Color.argb(200,0,0,0), 0, "", null, this, screen,
				ColorUtils._C("ROSE_RED"));
		this.add_widget(m_widget_title);
		
		// The content panel starts half a line unit right of the title button's right edge and is
		// one and a half units tall.
		m_widget_content = new DetailPanelButton(true, 
				buttonRadius*2+lineUnit*5/2,
				lineUnit/2+buttonRadius, buttonRadius*2+lineUnit*5/2,
				lineUnit/2+buttonRadius, 
				panelWidth, unitSize*3/2, panelWidth,
				unitSize*3/2, 
				0, 0, 0, 0, 0, 0, 0,
				0, Color.argb(50,0,0,0),Color.argb(150,0,0,0), 0, null, null, this, screen,
				ColorUtils._C("ROSE_RED"));
		m_widget_content.set_new_auto_split(false);
		this.add_widget(m_widget_content);
		
	}

	@Override
	protected void init_shape(int x, int y) {
		int basex = x+unitSize;
		int basey = y +lineUnit;
		m_area = new Path();
		m_area.moveTo(basex, basey);
		
		// The top edge slopes down half a unit from the inset start point to near the right side,
		// then curves into the right edge one unit lower.
		m_area.lineTo(ewidth + basex-unitSize*3/2, unitSize/2+basey);
		m_area.quadTo( ewidth + basex-unitSize*3/2+unitSize/2, unitSize/2+basey+unitSize/8, ewidth + x-lineUnit, unitSize+basey);
		int tmpx = ewidth + x - lineUnit - unitSize / 2;
		// The right side ends twelve line units short of the full height below its top.
		int tmpy =unitSize+basey + eheight -lineUnit*12;
		m_area.lineTo(tmpx, tmpy);
		m_area.quadTo(tmpx - unitSize / 8, tmpy + unitSize*3/8, tmpx
				- unitSize / 2, tmpy + unitSize / 2);
		tmpx = lineUnit + x + unitSize / 2 + unitSize;
		tmpy =eheight +y -lineUnit;
		m_area.lineTo(tmpx, tmpy);
		m_area.quadTo(tmpx - lineUnit*4, tmpy + unitSize / 10, tmpx - unitSize,
				tmpy - unitSize * 3 / 10);
		// The left side rises to one unit below the top, and the curve with its control point at
		// the corner (x, y) returns to the start.
		m_area.lineTo(lineUnit + x, unitSize+y);

		m_area.quadTo(x, y, basex, basey);
		m_area.close();
		// The title widget shows m_title_text as its content and the subtitle as its text.
		m_widget_title.set_content(m_title_text);
		m_widget_title.text = m_title_sub_text;
		m_widget_content.set_content(m_content_text);
	}
	
	public void set_main_colors(int[] cs) {
		m_widget_title.set_colors(cs);
		m_widget_content.set_colors(cs);
	}

}
