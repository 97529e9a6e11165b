package com.zaldebex.framework.processor;

/**
 * 更新事件处理器界面
 */
public interface OnUpdateProcessor {
	/**
	 * 
	 * @param s 待更新的内容
	 */
	void on_update( String s );
}
