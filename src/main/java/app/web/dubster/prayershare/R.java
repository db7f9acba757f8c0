package app.web.dubster.prayershare;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int ic_launcher_background = 2131034222;
        public static int lime_200 = 2131034223;
        public static int lime_500 = 2131034224;
        public static int lime_700 = 2131034225;
        public static int teal_200 = 2131034774;
        public static int teal_700 = 2131034775;
        public static int white = 2131034778;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_account_circle_24 = 2131165306;
        public static int baseline_build_24 = 2131165307;
        public static int baseline_chevron_right_24 = 2131165308;
        public static int baseline_create_24 = 2131165309;
        public static int baseline_create_24_black = 2131165310;
        public static int baseline_create_new_folder_24 = 2131165311;
        public static int baseline_create_new_folder_24_black = 2131165312;
        public static int baseline_group_add_24 = 2131165313;
        public static int baseline_group_add_24_black = 2131165314;
        public static int baseline_groups_24 = 2131165315;
        public static int baseline_logout_24 = 2131165316;
        public static int baseline_person_24 = 2131165317;
        public static int baseline_share_24 = 2131165318;
        public static int baseline_warning_amber_24 = 2131165319;
        public static int ic_dashboard_black_24dp = 2131165358;
        public static int ic_home_black_24dp = 2131165359;
        public static int ic_launcher_background = 2131165361;
        public static int ic_launcher_foreground = 2131165362;
        public static int ic_notifications_black_24dp = 2131165370;

        private drawable() {
        }
    }

    public static final class id {
        public static int alert_immed = 2131230800;
        public static int anonymous_check = 2131230808;
        public static int button = 2131230839;
        public static int button10 = 2131230840;
        public static int button11 = 2131230841;
        public static int button12 = 2131230842;
        public static int button2 = 2131230843;
        public static int button3 = 2131230844;
        public static int button4 = 2131230845;
        public static int button5 = 2131230846;
        public static int button6 = 2131230847;
        public static int button7 = 2131230848;
        public static int button8 = 2131230849;
        public static int button9 = 2131230850;
        public static int cancel_edit = 2131230856;
        public static int container = 2131230880;
        public static int create_group = 2131230889;
        public static int create_group_name = 2131230890;
        public static int create_prayer_request = 2131230891;
        public static int create_prayer_request_text = 2131230892;
        public static int delete = 2131230903;
        public static int edit_prayer_requests_text = 2131230933;
        public static int group_prayer_request_text = 2131230970;
        public static int groups_recycler_view = 2131230973;
        public static int groups_requests_cycler = 2131230974;
        public static int i_prayed = 2131230984;
        public static int imageView = 2131230992;
        public static int imageView2 = 2131230993;
        public static int join_group = 2131231002;
        public static int join_group_id = 2131231003;
        public static int loginEmail = 2131231018;
        public static int loginPassword = 2131231019;
        public static int logout = 2131231020;
        public static int mobile_navigation = 2131231055;
        public static int nav_host_fragment_activity_main = 2131231089;
        public static int nav_view = 2131231091;
        public static int navigation_dashboard = 2131231098;
        public static int navigation_home = 2131231100;
        public static int navigation_notifications = 2131231101;
        public static int prayer_requests_edit = 2131231134;
        public static int prayer_requests_text = 2131231135;
        public static int requests_cycler = 2131231144;
        public static int requests_image = 2131231145;
        public static int save_edit = 2131231155;
        public static int select_groups = 2131231191;
        public static int share = 2131231194;
        public static int textView = 2131231258;
        public static int textView2 = 2131231259;
        public static int textView3 = 2131231260;
        public static int user_name = 2131231293;
        public static int your_name = 2131231314;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_create_group = 2131427356;
        public static int activity_create_prayer_request = 2131427357;
        public static int activity_edit_prayer_request = 2131427358;
        public static int activity_join_group = 2131427359;
        public static int activity_login = 2131427360;
        public static int activity_main = 2131427361;
        public static int activity_set_name = 2131427362;
        public static int activity_view_prayer_requests = 2131427363;
        public static int fragment_dashboard = 2131427383;
        public static int fragment_home = 2131427384;
        public static int fragment_notifications = 2131427385;
        public static int groups_requests_row = 2131427386;
        public static int groups_row = 2131427387;
        public static int requests_row = 2131427456;

        private layout() {
        }
    }

    public static final class menu {
        public static int action_bar_menu = 2131558400;
        public static int bottom_nav_menu = 2131558401;
        public static int group_requests_action_bar = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int mobile_navigation = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131886120;
        public static int default_web_client_id = 2131886140;
        public static int firebase_database_url = 2131886150;
        public static int gcm_defaultSenderId = 2131886151;
        public static int google_api_key = 2131886152;
        public static int google_app_id = 2131886153;
        public static int google_crash_reporting_api_key = 2131886154;
        public static int google_storage_bucket = 2131886155;
        public static int project_id = 2131886262;
        public static int title_dashboard = 2131886271;
        public static int title_home = 2131886272;
        public static int title_notifications = 2131886273;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_PrayerShare = 2131952300;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {
        }
    }
}
