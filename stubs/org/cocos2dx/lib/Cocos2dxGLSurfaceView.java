// Stand-in for the Cocos2d-x engine's GL view (no renderer here): queued events run in order on
// one GL thread of its own, as the engine runs them on its renderer thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends View {

	public static boolean disableMultiTouchesFlag = false;
	private static Cocos2dxGLSurfaceView sInstance;
	/**
	 * Shared by every view, where each real GLSurfaceView runs its own GL thread.
	 */
	private static final ExecutorService sGLThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "GLThread"));

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		sInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	public void queueEvent(Runnable event) {
		sGLThread.execute(event);
	}
}
