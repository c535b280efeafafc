/*
 * Has no setters: the private fields get values only through reflection-based JSON parsing such as
 * New.parse, and otherwise stay null.
 */
package com.calribex.model;

import java.util.List;

/** The security questions that come with a captcha reply. */
public class CommentQuestion {
	private List<QuestionData> content;

	public List<QuestionData> getContent() {
		return content;
	}

	public static class QuestionData {
		private String q;

		public String getQ() { return q; }
	}
}
