// Stand-in for Cordova 2.x's PluginResult, which no registry serves: an answer for the page, and whether
// its callback stays open for more answers.
package org.apache.cordova.api;

public class PluginResult {
	public enum Status {
		OK
	}

	final String message;
	boolean keepCallback;

	public PluginResult(Status status, String message) {
		this.message = message;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}
}
