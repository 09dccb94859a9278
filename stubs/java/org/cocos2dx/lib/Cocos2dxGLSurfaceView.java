// Stand-in for the cocos2d-x engine's game view: a plain focusable view with no renderer.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView msInstance;
	private boolean mMultipleTouchEnabled = true;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		msInstance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return msInstance;
	}

	public void setMultipleTouchEnabled(boolean enabled) {
		mMultipleTouchEnabled = enabled;
	}
}
