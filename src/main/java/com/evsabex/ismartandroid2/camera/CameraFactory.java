package com.evsabex.ismartandroid2.camera;

/**
 * Makes the camera of a maker's SDK.
 */
public class CameraFactory {

	public enum CameraType {
		TOTK
	}

	public static AbstractCamera getCamera(CameraType type) {
		switch (type) {
		case TOTK:
		// Every type falls back to the TUTK camera; a null type throws NullPointerException at the
		// switch.
		default:
			return new TutkCamera();
		}
	}
}
