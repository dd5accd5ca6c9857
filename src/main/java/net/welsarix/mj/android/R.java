package net.welsarix.mj.android;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int logo=0x7f020002;
    }
    public static final class id {
        public static final int connectivity=0x7f060002;
        public static final int imageView1=0x7f060001;
        public static final int myPage=0x7f060000;
        public static final int quit=0x7f060003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int splash=0x7f030001;
    }
    public static final class menu {
        public static final int options_menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int splashBgColor=0x7f040004;
        public static final int splashTextColor=0x7f040005;
        public static final int splash_screen=0x7f040002;
        public static final int splash_screen_online_status=0x7f040003;
    }
}
