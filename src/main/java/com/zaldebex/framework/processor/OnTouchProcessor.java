/*
 * Abstract touch callback given the touched Widget; get_result reports "NOT processed" until
 * on_touch stores another m_result.
 */
package com.zaldebex.framework.processor;

import com.zaldebex.framework.widget.Widget;

/**
 * 触摸事件处理器界面
 *
 */
public abstract class OnTouchProcessor {
	protected String m_result;	
	
	public OnTouchProcessor() {
		m_result = "NOT processed";
	}
	
	public abstract void on_touch( final Widget w );

	public String get_result() {
		return m_result;
	}
}
