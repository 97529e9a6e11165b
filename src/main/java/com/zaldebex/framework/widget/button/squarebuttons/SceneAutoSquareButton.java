/*
 * Builds a text-only square button that shows the auto string as its label and the scene string as
 * its content. The trailing false is passed straight to TextSquareButton.
 */
package com.zaldebex.framework.widget.button.squarebuttons;

import android.graphics.Paint;

import com.zaldebex.cd.R;
import com.zaldebex.framework.screen.BaseScreen;
import com.zaldebex.framework.widget.Widget;

public class SceneAutoSquareButton extends TextSquareButton {
	
	public SceneAutoSquareButton(boolean can_press, int s_sx,
			int s_sy, int s_ex, int s_ey, int s_w, int s_h,
			int s_exp_w, int s_exp_h, int h_sx, int h_sy, int h_ex,
			int h_ey, int h_w, int h_h, int h_exp_w, int h_exp_h,
			int exp_l, int exp_t, int exp_r, String t, Paint text_p,
			Widget parent, BaseScreen screen, int[] extra_param) {
		super(can_press, s_sx, s_sy, s_ex, s_ey, s_w, s_h,
				s_exp_w, s_exp_h, h_sx, h_sy, h_ex, h_ey, h_w, h_h,
				h_exp_w, h_exp_h, exp_l, exp_t, exp_r, t, text_p, parent, screen,
				extra_param, false);
		text = _S(R.string.auto);
		set_content(_S(R.string.scene));
	}
	
}
