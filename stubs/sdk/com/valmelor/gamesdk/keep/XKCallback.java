// Stand-in for the channel SDK's callback type (the channel SDK is not part of this project).
package com.valmelor.gamesdk.keep;

public interface XKCallback<T> {
	void onResult(int code, T data);
}
