package com.garrelia.webroot.sobrietytest;

public final class R {
    public static final class anim {
        public static final int feature_drop_anim=0x7f040000;
        public static final int grow_from_middle=0x7f040001;
        public static final int shrink_to_middle=0x7f040002;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int gray=0x7f050001;
        public static final int transparent=0x7f050000;
    }
    public static final class drawable {
        public static final int balance_bubble=0x7f020000;
        public static final int balance_level=0x7f020001;
        public static final int balance_level_lines=0x7f020002;
        public static final int begin_button=0x7f020003;
        public static final int blank_btn=0x7f020004;
        public static final int button_back=0x7f020005;
        public static final int button_save_alarm=0x7f020006;
        public static final int facebook_icon=0x7f020007;
        public static final int get_started_btn=0x7f020008;
        public static final int header_blank=0x7f020009;
        public static final int header_settings=0x7f02000a;
        public static final int home_bg=0x7f02000b;
        public static final int home_header=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int intro=0x7f02000f;
        public static final int main_header=0x7f020010;
        public static final int motor_bg=0x7f020011;
        public static final int results_action_button=0x7f020012;
        public static final int results_bg=0x7f020013;
        public static final int settings_button=0x7f020014;
        public static final int settings_button_on=0x7f020015;
        public static final int spinner_bg=0x7f020016;
        public static final int splash=0x7f020017;
        public static final int webroot_ad=0x7f020018;
        public static final int webroot_footer=0x7f020019;
        public static final int webroot_splashheader=0x7f02001a;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f07000c;
        public static final int LinearLayout02=0x7f07000f;
        public static final int disclaimerImageView=0x7f070001;
        public static final int disclaimerLayout=0x7f070000;
        public static final int eulaWebView=0x7f070002;
        public static final int homeLayout=0x7f070003;
        public static final int homeRenderSurfaceView=0x7f070004;
        public static final int linearLayout1=0x7f070009;
        public static final int settingsAlarmLayout=0x7f070006;
        public static final int settingsAlarmToggleButton=0x7f070008;
        public static final int settingsDatePicker=0x7f07000e;
        public static final int settingsInnerLayout=0x7f070005;
        public static final int settingsSaveAlarmButton=0x7f070010;
        public static final int settingsTimePicker=0x7f07000b;
        public static final int splashImageView=0x7f070012;
        public static final int splashLayout=0x7f070011;
        public static final int textView1=0x7f070007;
        public static final int textView2=0x7f07000a;
        public static final int textView3=0x7f07000d;
        public static final int wheelLayout=0x7f070013;
        public static final int wheelRenderSurfaceView=0x7f070014;
    }
    public static final class layout {
        public static final int disclaimer=0x7f030000;
        public static final int eula=0x7f030001;
        public static final int home=0x7f030002;
        public static final int results=0x7f030003;
        public static final int settings=0x7f030004;
        public static final int splash=0x7f030005;
        public static final int wheel=0x7f030006;
    }
    public static final class string {
        public static final int alaram_label=0x7f060003;
        public static final int app_name=0x7f060001;
        public static final int eula_accept=0x7f060007;
        public static final int eula_refuse=0x7f060008;
        public static final int eula_title=0x7f060006;
        public static final int get_started=0x7f060002;
        public static final int hello=0x7f060000;
        public static final int set_date_string=0x7f060005;
        public static final int set_time_label=0x7f060004;
    }
}
