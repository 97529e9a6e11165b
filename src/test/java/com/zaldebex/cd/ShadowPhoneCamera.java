/*
 * Test-side stand-in for the phone's camera (a device). On Robolectric's camera it reports one
 * back camera, adds the parameter lists a test gives, fails to open while a test marks it busy,
 * calls the autoFocus callback, and delivers takePicture's JPEG bytes (an image the test made)
 * later on the main thread, as a phone does.
 */
package com.zaldebex.cd;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.util.HashMap;
import java.util.Map;

/**
 * The static fields are shared by every camera and every test in the JVM, so they keep their
 * values until a test resets them.
 */
@Implements(Camera.class)
public class ShadowPhoneCamera extends ShadowCamera {
	/** Parameters the test's phone has beyond Robolectric's defaults. */
	public static final Map<String, String> PARAMS = new HashMap<>();
	/** What the sensor delivers on takePicture. */
	public static byte[] JPEG;

	/** Set while another app holds the camera: open fails. */
	public static boolean BUSY;

	@RealObject Camera m_real;
	/**
	 * The test's PARAMS are applied on the first getParameters call of each camera object only.
	 */
	boolean m_params_set;

	@Implementation
	protected static int getNumberOfCameras() {
		return 1;
	}

	@Implementation
	protected static Camera open(int id) {
		if (BUSY) {
			// Opening fails with the RuntimeException and message that Android's Camera.open gives
			// when it cannot reach the camera service.
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open(id);
	}

	@Implementation
	protected static void getCameraInfo(int id, Camera.CameraInfo info) {
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// The back sensor is reported as mounted at 90 degrees, as on a portrait phone, so the
		// app's rotation handling is used.
		info.orientation = 90;
	}

	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters p = super.getParameters();
		if (!m_params_set) {
			m_params_set = true;
			for (Map.Entry<String, String> e : PARAMS.entrySet()) {
				p.set(e.getKey(), e.getValue());
			}
		}
		return p;
	}

	@Implementation
	protected void autoFocus(Camera.AutoFocusCallback cb) {
		// The callback is posted so it arrives after autoFocus returns, and it always reports
		// success.
		new Handler(Looper.getMainLooper()).post(() -> cb.onAutoFocus(true, m_real));
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		// A phone's sensor takes a while: the screen has been switched by then.
		new Handler(Looper.getMainLooper()).postDelayed(() -> jpeg.onPictureTaken(JPEG, m_real), 500);
	}
}
