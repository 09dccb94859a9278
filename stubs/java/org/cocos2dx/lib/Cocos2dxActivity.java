// Stand-in for the cocos2d-x engine's activity (the engine is not part of this project): it puts one
// Cocos2dxGLSurfaceView on screen, inside a frame that other views may be laid over.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(new Cocos2dxGLSurfaceView(this));
		setContentView(frame);
	}
}
