/*
 * Widget drawn as a rounded rectangle that keeps RectWidget's gradient, shadow and centered text.
 */
package com.zaldebex.framework.widget;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.zaldebex.framework.screen.BaseScreen;

public class RoundCornerRectWidget extends RectWidget {

    @Override
    public void generate_shape() {
        int cornerR = height;
        float[] cr = new float[8];
        // The eight values are x and y radii for the four corners, all a third of height using
        // integer division. Height 30 gives radius 10; height 2 gives 0, which means square
        // corners. Height is read only when generate_shape runs, so a later height change leaves
        // the radius unchanged until the shape is built again.
        cr[0] = cornerR/3;
        cr[1] = cornerR/3;
        cr[2] = cornerR/3;
        cr[3] = cornerR/3;
        cr[4] = cornerR/3;
        cr[5] = cornerR/3;
        cr[6] = cornerR/3;
        cr[7] = cornerR/3;
        RoundRectShape rr = new RoundRectShape(cr, null, null);
        shape = new ShapeDrawable(rr) ;
    }

    public RoundCornerRectWidget(boolean v, int vsx, int vsy, int vex,
                                 int vey, int vw, int vh, int vew, int veh, int hsx,
                                 int hsy, int hex, int hey, int hw, int hh, int hew,
                                 int heh, int sc, int ec, int type, String t,
                                 Paint tp, Widget p, BaseScreen screen) {
        super(v, vsx, vsy, vex, vey, vw, vh, vew, veh,
                hsx, hsy, hex, hey, hw, hh, hew, heh,
                sc, ec, type, t, tp, p, screen);
    }

}
