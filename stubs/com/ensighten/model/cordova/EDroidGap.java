// Stand-in for the Ensighten analytics SDK's EDroidGap, which no registry serves: a plain DroidGap.
package com.ensighten.model.cordova;

import org.apache.cordova.DroidGap;

public class EDroidGap extends DroidGap {
}
