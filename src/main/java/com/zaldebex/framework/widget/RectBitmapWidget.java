/*
 * Draws a single bitmap centered inside the widget's box, on a rectangle with no gradient or
 * shadow. basic_draw reads the public bm field on every draw, so a caller can swap the bitmap
 * between frames; nothing is drawn while bm is not a valid bitmap.
 */
package com.zaldebex.framework.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.BitmapUtils;

public class RectBitmapWidget extends RectWidgetWithoutEffect {
    public Bitmap bm = null;
    Paint paint=new Paint();

    public RectBitmapWidget(boolean v, int vsx, int vsy, int vex,
                            int vey, int vw, int vh, int vew, int veh, int hsx,
                            int hsy, int hex, int hey, int hw, int hh, int hew,
                            int heh, int sc, int ec, int type, String t,
                            Paint tp, Widget p, BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh,
                hsx, hsy, hex, hey, hw, hh, hew, heh,
                sc, ec, type, t, tp, p, screen);
        // bitmap is drawn with the alpha of the end color
        paint.setAlpha(Color.alpha(endc));
    }

    @Override
    public void basic_draw(Canvas c, Rect r, int color, int v, int h) {
        int x0 = r.left,y0 = r.top;
        if (BitmapUtils.is_valid_bitmap(bm)) {
            // Centering uses the widget's width and height, not r's size: a 40px bitmap in a
            // 100px-wide widget starts at x0+30, and a bitmap wider than the widget gets a
            // negative offset and overflows both sides.
            BitmapUtils.draw_bitmap(c,bm,x0+(width - bm.getWidth())/2,y0+(height - bm.getHeight())/2,paint);
        }
    }
}
