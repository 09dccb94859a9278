// Stand-in for the cocos2d-x engine's helper: only the call this project makes.
package org.cocos2dx.lib;

import android.os.Build;

public class Cocos2dxHelper {
	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
