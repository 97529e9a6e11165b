/*
 * Abstract callback that receives the slid Widget through on_slide.
 */
package com.zaldebex.framework.processor;

import com.zaldebex.framework.widget.Widget;

/**
 * 滑动事件处理器界面
 *
 */
public abstract class OnSlideProcessor {
	public abstract void on_slide( final Widget w );
}
