package com.calrotor.launchkey;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int add=0x7f020001;
        public static final int help=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int launchmenu=0x7f020004;
        public static final int settings=0x7f020005;
        public static final int setupmenu=0x7f020006;
        public static final int system=0x7f020007;
    }
    public static final class id {
        public static final int RadioGroup01=0x7f070004;
        public static final int about_market=0x7f070000;
        public static final int appInfo=0x7f070003;
        public static final int bottomtext=0x7f07000c;
        public static final int btnSelect=0x7f070008;
        public static final int cell=0x7f070001;
        public static final int gridview=0x7f070009;
        public static final int gridview2=0x7f070002;
        public static final int icon=0x7f07000a;
        public static final int menu_about=0x7f070010;
        public static final int menu_help=0x7f07000d;
        public static final int menu_settings=0x7f07000f;
        public static final int menu_setupmenu=0x7f07000e;
        public static final int menulauncher_edit=0x7f070011;
        public static final int radiobtApp=0x7f070005;
        public static final int radiobtMenu=0x7f070007;
        public static final int radiobtSysFunc=0x7f070006;
        public static final int toptext=0x7f07000b;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int gridcell=0x7f030001;
        public static final int help=0x7f030002;
        public static final int launch_menu=0x7f030003;
        public static final int main=0x7f030004;
        public static final int menu_setup=0x7f030005;
        public static final int row_app=0x7f030006;
        public static final int row_system=0x7f030007;
        public static final int select_app=0x7f030008;
    }
    public static final class menu {
        public static final int menu=0x7f060000;
        public static final int menulauncher=0x7f060001;
    }
    public static final class string {
        public static final int about_market=0x7f050002;
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
