/*
 * Base for a callback run through on_progress; get_result reports "NOT processed" until a subclass
 * sets m_result.
 */
package com.zaldebex.framework.processor;

public abstract class OnProgressProcessor {
	protected String m_result;	
	
	public OnProgressProcessor() {
		m_result = "NOT processed";
	}
	
	public abstract void on_progress();

	public String get_result() {
		return m_result;
	}
}
