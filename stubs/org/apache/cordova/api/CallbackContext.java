// Stand-in for Cordova 2.x's CallbackContext, which no registry serves: the bridge hands one in with each
// execute call, and send hands each answer to the page's JavaScript, which is the bridge's part. As in
// Cordova, an answer that doesn't keep the callback finishes it, and a finished callback takes no more.
package org.apache.cordova.api;

public abstract class CallbackContext {
	private boolean finished;

	public void success(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void sendPluginResult(PluginResult pluginResult) {
		if (!finished) {
			finished = !pluginResult.keepCallback;
			send(pluginResult.message);
		}
	}

	protected abstract void send(String message);
}
