package com.example.slurp_v0;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f020002;
        public static int purple_200 = 0x7f020016;
        public static int purple_500 = 0x7f020017;
        public static int purple_700 = 0x7f020018;
        public static int teal_200 = 0x7f020019;
        public static int teal_700 = 0x7f02001a;
        public static int white = 0x7f02001d;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int beja_map_with_labels = 0x7f040001;
        public static int header_dashboard = 0x7f040017;
        public static int header_explore = 0x7f040018;
        public static int header_profile = 0x7f040019;
        public static int header_rate = 0x7f04001a;
        public static int ic_launcher_background = 0x7f040021;
        public static int ic_launcher_foreground = 0x7f040022;
        public static int tunisia_map = 0x7f040030;
        public static int tunisia_map_with_labels = 0x7f040031;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080001;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f0a0001;
        public static int gcm_defaultSenderId = 0x7f0a0024;
        public static int google_api_key = 0x7f0a0025;
        public static int google_app_id = 0x7f0a0026;
        public static int google_crash_reporting_api_key = 0x7f0a0027;
        public static int google_storage_bucket = 0x7f0a0028;
        public static int project_id = 0x7f0a0067;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_SLURP_v0 = 0x7f0b0008;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f0d0000;
        public static int data_extraction_rules = 0x7f0d0001;
    }
}
