package com.du.android.recyclerview;

public final class R {

    public static final class styleable {
    }

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
        public static final int drag_frame;
        public static final int ic_launcher = 2130838208;

        static {
            drag_frame = 2130837970;
        }
    }

    public static final class string {
        public static final int app_name = 2131099821;
    }

    public static final class style {
        public static final int AppTheme = 2131230767;
    }
}
