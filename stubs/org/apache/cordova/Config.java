// Stand-in for Cordova 2.x's Config, which no registry serves: reads the start page from res/xml/config.xml.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

public class Config {
	private static String startUrl;

	public static void init(Activity activity) {
		int id = activity.getResources().getIdentifier("config", "xml", activity.getPackageName());
		XmlResourceParser xml = activity.getResources().getXml(id);
		try {
			for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlResourceParser.START_TAG && xml.getName().equals("content")) {
					String src = xml.getAttributeValue(null, "src");
					// A src without a scheme lies among the app's assets.
					startUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			xml.close();
		}
	}

	public static String getStartUrl() {
		return startUrl;
	}
}
