package com.pelranor.pubplugin;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static int transparent = 2130968576;
    }

    public static final class drawable {
        public static int ad_btn_other_0 = 2130837504;
        public static int ad_btn_other_1 = 2130837505;
        public static int ad_top_bar = 2130837506;
        public static int app_icon = 2130837507;
        public static int close_small_web = 2130837508;
        public static int close_small_web2 = 2130837509;
        public static int push = 2130837510;
    }

    public static final class id {
        public static int btnForward = 2131165187;
        public static int loadingbar = 2131165190;
        public static int title = 2131165186;
        public static int webView = 2131165189;
        public static int webViewFrameLayout = 2131165188;
        public static int webViewRelativeLayout = 2131165185;
        public static int webviewBack = 2131165184;
    }

    public static final class layout {
        public static int webview = 2130903040;
    }

    public static final class string {
        public static int app_name = 2131034112;
    }

    public static final class style {
        public static int Theme_Transparent = 2131099648;
        public static int dialog = 2131099649;
    }
}
