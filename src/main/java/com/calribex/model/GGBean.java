/*
 * Read-only bean filled from JSON by reflection; each Data row holds its title, url and creation
 * time as strings, and data is null when the reply has no such key.
 */
package com.calribex.model;

import java.util.List;

/** One page of announcements. */
public class GGBean {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String title, url, created_at;

		public String getTitle() { return title; }
		public String getUrl() { return url; }
		public String getCreated_at() { return created_at; }
	}
}
