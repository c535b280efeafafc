// Stand-in for the channel SDK's log levels (the channel SDK is not part of this project).
package com.valmelor.gamesdk.keep;

public enum XKLogLevel {
	DEBUG
}
