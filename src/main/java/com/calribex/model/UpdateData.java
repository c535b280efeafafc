/*
 * Version-update bean: content is the text shown to the player, url is the APK location, and
 * isforce is 1 for a forced update; any other value, including the default 0, is not forced.
 */
package com.calribex.model;

/** A newer version: its description, APK url and whether it is forced (1). */
public class UpdateData {
	private String content;
	private String url;
	private int isforce;

	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public int getIsforce() { return isforce; }
	public void setIsforce(int isforce) { this.isforce = isforce; }
}
