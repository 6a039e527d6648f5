package com.mivetec.utils;

/**
 * Outcome of a socket task: whether it succeeded, a message naming the outcome, and the content
 * received.
 */
public class Result {
	private boolean success;
	private String message;
	private String content;

	public Result(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
