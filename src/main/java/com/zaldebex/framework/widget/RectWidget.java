/*
 * Rectangular widget that builds a plain rectangle shape, styles its paint with a drop shadow and
 * a vertical white-to-end-color gradient, and draws its text centered. The base class calls
 * generate_shape, extra_draw and text_draw as hooks. extra_draw only restyles the paint of an
 * existing shape, so it has no effect until generate_shape has set shape.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.zaldebex.framework.screen.BaseScreen;

public class RectWidget extends Widget{

    @Override
    public void generate_shape() {
        shape = new ShapeDrawable(new RectShape());
    }

    public RectWidget(boolean v, int vsx, int vsy, int vex,
                      int vey, int vw, int vh, int vew, int veh, int hsx,
                      int hsy, int hex, int hey, int hw, int hh, int hew,
                      int heh, int sc, int ec, int type, String t,
                      Paint tp, Widget p, BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh,
                hsx, hsy, hex, hey, hw, hh, hew, heh,
                sc, ec, type, t, tp, p, screen);
    }

    @Override
    protected void extra_draw(Canvas c, Rect r, int v, int h) {
        if (shape != null) {
            shape.getPaint().setShadowLayer(5, 3, 3, 0xFF888888);
            // With CLAMP the end color fills everything below height/5, so only the top fifth
            // fades from white.
            Shader mShader = new LinearGradient(0, 0, 0, height/5, Color.WHITE, endc, Shader.TileMode.CLAMP);
            shape.getPaint().setShader(mShader);
        }

    }

    @Override
    public void text_draw(Canvas c, int x0, int y0, int v, int h) {
        if (text != null && text.length() > 0) {
            Rect bounds = new Rect();
            textpaint.getTextBounds(text, 0, text.length(), bounds);
            int textstart;
            int delta = width - bounds.width();
            // Width 100 with text 60 wide gives a start of 20. Text as wide as the widget or wider
            // starts at the left edge instead of a negative offset.
            if (delta > 0) {
                textstart = delta / 2;
            } else {
                textstart = 0;
            }
            // drawText takes a baseline y, so half of height plus text height puts the glyphs'
            // middle near the vertical center.
            c.drawText(text, x0 + textstart, y0 + (height + bounds.height())/2 , textpaint);

        }
    }

}
