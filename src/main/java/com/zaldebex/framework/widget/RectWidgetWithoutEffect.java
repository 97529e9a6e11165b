/*
 * Rectangle widget with an empty extra_draw, so the shadow and gradient that RectWidget puts on
 * the shape's paint are never applied. Shape creation and centered text still come from
 * RectWidget. RectBitmapWidget builds on this plain base.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldebex.framework.screen.BaseScreen;

public class RectWidgetWithoutEffect extends RectWidget {


    public RectWidgetWithoutEffect(boolean v, int vsx, int vsy, int vex,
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
        //do nothing
    }
}
