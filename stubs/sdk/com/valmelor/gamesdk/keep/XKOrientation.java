// Stand-in for the channel SDK's screen orientations (the channel SDK is not part of this project).
package com.valmelor.gamesdk.keep;

public enum XKOrientation {
	LANDSCAPE, PORTRAIT
}
