package com.google.android.gles_jni;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's GL surface, which never comes up on the JVM: its caller plays the
 * device's part, a surface made (which creates the game) and each frame drawn. GL calls do
 * nothing and answer 0, the version "OpenGL ES 2.0".
 */
public final class DeviceSurface {
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[]{GL10.class}, (proxy, method, args) -> method.getName().equals("glGetString")
					? "OpenGL ES 2.0" : method.getReturnType() == int.class ? 0 : null);

	public static void create(AndroidApplication app) {
		AndroidGraphics graphics = (AndroidGraphics) app.getGraphics();
		graphics.onSurfaceCreated(GL, null);
		// The size is fixed at 480 by 800, where a device passes its actual surface size.
		graphics.onSurfaceChanged(GL, 480, 800);
	}

	public static void drawFrame(AndroidApplication app) {
		((AndroidGraphics) app.getGraphics()).onDrawFrame(GL);
	}
}
