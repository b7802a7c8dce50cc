// Stand-in for Cordova 2.x's CallbackContext, which no registry serves: the bridge hands one in with each
// execute call, and success hands the message to the page's JavaScript, which is the bridge's part.
package org.apache.cordova.api;

public abstract class CallbackContext {
	public abstract void success(String message);
}
