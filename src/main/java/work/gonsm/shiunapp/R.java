package work.gonsm.shiunapp;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black = 2131034114;

        public static int purple_200 = 2131034129;

        public static int purple_500 = 2131034130;

        public static int purple_700 = 2131034131;

        public static int teal_200 = 2131034133;

        public static int teal_700 = 2131034134;

        public static int white = 2131034137;
    }

    public static final class drawable {
        private drawable() {}

        public static int coming_soon = 2131165185;

        public static int home_bg = 2131165265;

        public static int home_header = 2131165266;

        public static int ic_android_black_24dp = 2131165267;

        public static int ic_launcher_background = 2131165274;

        public static int ic_launcher_foreground = 2131165275;

        public static int login_bg = 2131165276;

        public static int login_button1 = 2131165277;

        public static int login_button2 = 2131165278;

        public static int login_button3 = 2131165279;

        public static int noimage = 2131165280;

        public static int vr_logo = 2131165294;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131492864;

        public static int ic_launcher_background = 2131492865;

        public static int ic_launcher_foreground = 2131492866;

        public static int ic_launcher_round = 2131492867;
    }

    public static final class raw {
        private raw() {}

        public static int app_op_test01 = 2131623936;

        public static int top_background_loop_vertical = 2131623937;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689473;
    }

    public static final class style {
        private style() {}

        public static int Theme_ShiunApp = 2131755054;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 2131886080;

        public static int data_extraction_rules = 2131886081;
    }
}
