package com.renvivan.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
	}
    public static final class bool {
        public static final int ga_anonymizeIp=0x7f060002;
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_debug=0x7f060003;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int scan_overlay=0x7f020002;
        public static final int scan_top_header_bg=0x7f020003;
        public static final int splash=0x7f020004;
        public static final int splash_landscape=0x7f020005;
    }
    public static final class id {
        public static final int cancel=0x7f090000;
        public static final int preview=0x7f090002;
        public static final int preview_container=0x7f090001;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f070000;
    }
    public static final class layout {
        public static final int cardio_cancel=0x7f030000;
        public static final int main=0x7f030001;
		public static final int product_scan=0x7f030002;
		public static final int scan_screen_overlay=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int ga_trackingId=0x7f050002;
        public static final int hello=0x7f050000;
    }
    public static final class style {
		 public static final int LNTTheme =0x7f080000;
		 public static final int Theme_Transparent =0x7f080001;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
