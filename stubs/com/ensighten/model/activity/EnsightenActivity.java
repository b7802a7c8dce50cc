// Stand-in for the Ensighten analytics SDK's EnsightenActivity, which no registry serves: a plain Activity.
package com.ensighten.model.activity;

import android.app.Activity;

public class EnsightenActivity extends Activity {
}
