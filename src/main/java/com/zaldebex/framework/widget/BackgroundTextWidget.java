/*
 * A text widget that ignores touches and paints its text bold with a left-to-right gradient
 * through three colors: the first color of ColorUtils' MOSS_GREEN entry, white, and the first
 * color of NILE_BLUE.
 */
package com.zaldebex.framework.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.util.ColorUtils;

public class BackgroundTextWidget extends RectWidgetWithoutEffect {

    static final int colors[] = {
            ColorUtils._C("MOSS_GREEN")[0], Color.WHITE, ColorUtils._C("NILE_BLUE")[0]
    };

    @Override
    public boolean contains(int eventx, int eventy) {
        // Always false, so hit tests through contains, such as CompositeWidget.on_touch, pass over
        // this widget.
        return false;
    }

    public BackgroundTextWidget(boolean permit_use_icon, int vsx, int vsy, int vex, int vey, int vw,
            int vh, int vew, int veh, int hsx, int hsy, int hex, int hey, int hw, int hh, int hew,
            int heh, int start_color, int end_color, int radius, String t, Paint tp, Widget p,
            BaseScreen screen) {
        super(permit_use_icon, vsx, vsy, vex, vey, vw, vh, vew, veh, hsx, hsy, hex, hey, hw, hh, hew,
                heh, start_color, end_color, radius, t, tp, p, screen);
        textpaint.setFakeBoldText(true);
    }

    @Override
    public void text_draw(Canvas c, int startx, int starty, int width_rate, int height_rate) {
        if (text == null || text.length() <= 0) {
            return;
        }
        // The shader spans x 0 to ewidth with the three colors spaced evenly because positions are
        // null, and CLAMP extends the end colors beyond that range; empty text returns before any
        // shader is set.
        Shader shader = new LinearGradient(0, 0, ewidth, 0, colors, null, Shader.TileMode.CLAMP);
        textpaint.setShader(shader);
        super.text_draw(c, startx, starty, width_rate, height_rate);
    }
}
