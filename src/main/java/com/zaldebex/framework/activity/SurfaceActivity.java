/*
 * Builds and tears down a stack of three SurfaceViews inside a FrameLayout, and stores every view,
 * holder and the layout on the application object returned by ga(), so other code reaches them
 * through that shared object rather than through the activity. create_surface_view first removes
 * any earlier stack. It then adds a base view, whose holder calls back into this activity, and two
 * transparent views drawn above it. onPause and onResume keep the application's pause flag in step
 * with the lifecycle, and onDestroy removes the views before the activity goes away. Subclasses
 * supply check_env and the SurfaceHolder.Callback methods.
 */
package com.zaldebex.framework.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zaldebex.cd.R;
import com.zaldebex.framework.app.BaseApp;
import com.zaldebex.framework.util.Utils;

public abstract class SurfaceActivity extends Activity implements SurfaceHolder.Callback
{
	/**
	 * Cleared when a new view stack is built and set by show_fatal_dlg, so code running after
	 * setup can tell whether a fatal error was reported.
	 */
	protected boolean m_has_create_error;

	/**
	 * 创建窗口视图.
	 */
	public void create_surface_view()
	{
		m_has_create_error = false;
		// Removing first keeps a repeat call from leaving stale views and holders in the shared
		// fields; the frame layout itself is replaced below in any case.
		remove_surface_view();

		ga().m_view = new SurfaceView(this);
		ga().m_holder = ga().m_view.getHolder();
		// Only the base holder reports surface events to this activity; neither overlay holder
		// gets a callback.
		ga().m_holder.addCallback(this);
		//防止锁屏
		ga().m_holder.setKeepScreenOn(true);

		ga().m_frame_layout = new FrameLayout(this);
		ga().m_frame_layout.addView(ga().m_view);
		Utils.log('d', false, "SurfaceActivity::create_surface_view", "Create new surface view");

		ga().m_second_view = new SurfaceView(this);
		//放到更上一层，可以遮挡透视
		ga().m_second_view.setZOrderOnTop(true);
		ga().m_second_holder = ga().m_second_view.getHolder();
		//支持透明
		ga().m_second_holder.setFormat(PixelFormat.TRANSPARENT);
		// Views added later stack above earlier ones; with setZOrderOnTop and a transparent
		// format, the base surface shows through wherever this overlay draws nothing.
		ga().m_frame_layout.addView(ga().m_second_view);
		Utils.log('d', false, "SurfaceActivity::create_surface_view", "Create new second surface view");

		ga().m_trans_view = new SurfaceView(this);
		//放到更上一层，可以遮挡透视
		ga().m_trans_view.setZOrderOnTop(true);
		ga().m_trans_holder = ga().m_trans_view.getHolder();
		//支持透明
		ga().m_trans_holder.setFormat(PixelFormat.TRANSPARENT);
		ga().m_frame_layout.addView(ga().m_trans_view);
		Utils.log('d', false, "SurfaceActivity::create_surface_view", "Create new slave surface view");

		setContentView(ga().m_frame_layout);
		// A freshly shown stack counts as running, so the flag is reset even if the last onPause
		// left it set.
		ga().m_is_paused = false;
		Utils.log('d', false, "SurfaceActivity::create_surface_view", "Set content view as frame layout");
	}

	/**
	 * 删除窗口视图.
	 */
	public void remove_surface_view()
	{
		// Returns unless all three views exist, so the first call, made before any creation, does
		// nothing.
		if (null == ga().m_view || null == ga().m_second_view || null == ga().m_trans_view)
			return;
		ga().m_view.setVisibility(View.GONE);
		ga().m_frame_layout.removeView(ga().m_view);
		ga().m_view = null;
		ga().m_holder = null;

		ga().m_second_view.setVisibility(View.GONE);
		ga().m_frame_layout.removeView(ga().m_second_view);
		ga().m_second_view = null;
		ga().m_second_holder = null;

		ga().m_trans_view.setVisibility(View.GONE);
		ga().m_frame_layout.removeView(ga().m_trans_view);
		ga().m_trans_view = null;
		ga().m_trans_holder = null;
		Utils.log('d', false, "SurfaceActivity::remove_surface_view", "Remove surface view");
	}

	/**
	 * 
	 * 检查环境.
	 */
	protected abstract boolean check_env();

	/**
	 * 显示错误对话框.
	 */
	public void show_fatal_dlg(String p_msg)
	{
		m_has_create_error = true;
		// The dialog is built on the activity held by the application object, not necessarily on
		// this one.
		AlertDialog.Builder builder = new AlertDialog.Builder(ga().m_activity);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(getResources().getString(R.string.fatal_error) + " : " + p_msg);
		builder.setPositiveButton(getResources().getString(R.string.quit), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				ga().quit();
			}
		});
		builder.create().show();

		Utils.log('d', false, "SurfaceActivity::show_fatal_dlg", "Show fatal dialog");
	}

	/**
	 * 获得主要的全局类.
	 * @return BaseApp
	 *         全局的app，可以访问各种的控件.
	 */
	public BaseApp ga()
	{
		// Throws ClassCastException if the manifest's application class is not a BaseApp.
		return (BaseApp) this.getApplication();
	}

	@Override
	protected void onDestroy()
	{
		Utils.log('d', false, "SurfaceActivity::onDestroy", "Enter");
		remove_surface_view();
		super.onDestroy();
		Utils.log('d', false, "SurfaceActivity::onDestroy", "Leave");
	}

	/**
	 * 获得资源.
	 * @param p_id
	 *            资源id
	 * @return String
	 *         获得的字符串.
	 */
	public String _S(int p_id)
	{
		return ga().getResources().getString(p_id);
	}

	/**
	 * 获得系统的显示信息.
	 * @return DisplayMetrics
	 *         系统的显示信息
	 */
	public DisplayMetrics get_display_metric()
	{
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		return metric;
	}

	/**
	 * 全屏显示.
	 */
	public void make_full_screen()
	{
		// Window features must be requested before setContentView, so this must run before
		// create_surface_view.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon);
		// No title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void onPause()
	{
		// The flag is set before super and cleared after super in onResume, so it stays true
		// across the whole paused span.
		ga().m_is_paused = true;
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ga().m_is_paused = false;
	}
}
