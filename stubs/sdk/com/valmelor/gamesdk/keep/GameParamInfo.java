// Stand-in for the channel SDK's init parameters (the channel SDK is not part of this project).
package com.valmelor.gamesdk.keep;

public class GameParamInfo {
	public boolean enableUserChange;
	public XKOrientation orientation;

	public void setEnableUserChange(boolean enableUserChange) {
		this.enableUserChange = enableUserChange;
	}

	public void setOrientation(XKOrientation orientation) {
		this.orientation = orientation;
	}
}
