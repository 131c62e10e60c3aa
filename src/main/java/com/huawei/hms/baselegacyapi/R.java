package com.huawei.hms.baselegacyapi;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }
        public static final int emui_color_gray_10 = 0x7f0600a1;
        public static final int emui_color_gray_7 = 0x7f0600a2;
        public static final int emui_color_gray_1 = 0x7f0600a0;
    }

    public static final class id {
        private id() {
        }
        public static final int enable_service_text = 0x7f09018e;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_endisable_service = 0x7f0c006d;
    }

    public static final class string {
        private string() {
        }

        public static final int hms_apk_not_installed_hints = 0x7f100132;
        public static final int hms_bindfaildlg_message = 0x7f100133;
        public static final int hms_bindfaildlg_title = 0x7f100134;
        public static final int hms_confirm = 0x7f100135;
        public static final int hms_is_spoof = 0x7f100136;
        public static final int hms_spoof_hints = 0x7f100138;
    }

    public static final class style {
        private style() {
        }
        public static final int Base_Translucent = 0x7f1100ca;
    }
}
