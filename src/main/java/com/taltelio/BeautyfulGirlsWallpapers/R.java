package com.taltelio.BeautyfulGirlsWallpapers;

/**
 * Wrapper class for Resources that are represented by a single Integer ID in the final APK
 */
public final class R {
    private R() {
    }

    /**
     * This class is used to hold color-specific resources
     */
    public static final class color {
        public static int colorAccent = 2131034163;
        public static int colorPrimary = 2131034164;
        public static int colorPrimaryDark = 2131034165;
        public static int ic_launcher_background = 2131034225;
        private color() {
        }
    }

    /**
     * This class is used to hold dimension-specific resources
     */
    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int ic_dashboard_black_24dp = 2131165353;
        public static int ic_home_black_24dp = 2131165356;
        public static int ic_launcher_background = 2131165358;
        public static int ic_launcher_foreground = 2131165359;
        public static int ic_notifications_black_24dp = 2131165368;
        public static int mini_toolbar_back = 2131165392;
        public static int mini_toolbar_download = 2131165393;
        public static int mini_toolbar_favorite = 2131165394;
        public static int mini_toolbar_favorited = 2131165395;
        public static int mini_toolbar_info = 2131165396;
        public static int mini_toolbar_preview = 2131165397;
        public static int mini_toolbar_share = 2131165398;
        public static int pull_left = 2131165452;
        public static int pull_right = 2131165453;
        private drawable() {
        }
    }

    public static final class id {
        public static int ActionBar = 2131230721;
        public static int CategoryRecyclerview = 2131230725;
        public static int adLayout = 2131230793;
        public static int adViewContainer = 2131230795;
        public static int btnHidden = 2131230838;
        public static int btnHot = 2131230839;
        public static int btnNew = 2131230840;
        public static int btnRand = 2131230841;
        public static int btnShowCategory = 2131230842;
        public static int buttonMore = 2131230843;
        public static int button_buyvip = 2131230845;
        public static int button_restore_vip = 2131230846;
        public static int constraintLayoutActionBar = 2131230872;
        public static int container = 2131230873;
        public static int imageButtonActionBarLeft = 2131230983;
        public static int imageButtonActionBarRight = 2131230984;
        public static int imageView = 2131230986;
        public static int img = 2131230988;
        public static int itemLayout = 2131230997;
        public static int linearlayoutCategory = 2131231010;
        public static int mainLayout = 2131231016;
        public static int navigation = 2131231077;
        public static int navigation_about = 2131231078;
        public static int navigation_favourite = 2131231087;
        public static int navigation_history = 2131231089;
        public static int navigation_home = 2131231090;
        public static int recyclerview = 2131231150;
        public static int refreshlayout = 2131231151;
        public static int relativeLayout2 = 2131231153;
        public static int textView2 = 2131231250;
        public static int textViewActionBarTitle = 2131231251;
        public static int toolbar = 2131231267;
        public static int tvTitle = 2131231284;
        public static int viewpager = 2131231299;
        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427357;
        public static int activity_vip = 2131427358;
        public static int activity_wallpaper = 2131427359;
        public static int fragment_about = 2131427381;
        public static int fragment_base = 2131427382;
        public static int fragment_home = 2131427383;
        public static int item_category = 2131427388;
        public static int item_image = 2131427389;
        public static int view_actionbar = 2131427454;
        private layout() {
        }
    }

    public static final class menu {
        public static int navigation = 2131558400;
        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_background = 2131623937;
        public static int ic_launcher_foreground = 2131623938;
        public static int ic_launcher_round = 2131623939;
        private mipmap() {
        }
    }

    /**
     * This class is used to hold string-specific resources
     */
    public static final class string {
        public static int ADMOB_APPID = 2131820544;
        public static int ADMOB_BANNER_ID = 2131820545;
        public static int ADMOB_INTER_ID = 2131820546;
        public static int ADMOB_OPEN_ID = 2131820547;
        public static int AlreadyVIP = 2131820552;
        public static int BeVIP = 2131820553;
        public static int CancelVIP = 2131820555;
        public static int FailedVIP = 2131820556;
        public static int Notice = 2131820558;
        public static int OK = 2131820559;
        public static int RestoreVIP = 2131820560;
        public static int VIPMessage = 2131820561;
        public static int about = 2131820590;
        public static int all = 2131820591;
        public static int app_name = 2131820593;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820613;
        public static int com_google_firebase_crashlytics_version_control_info = 2131820614;
        public static int default_web_client_id = 2131820634;
        public static int gcm_defaultSenderId = 2131820644;
        public static int google_api_key = 2131820645;
        public static int google_app_id = 2131820646;
        public static int google_crash_reporting_api_key = 2131820647;
        public static int google_storage_bucket = 2131820648;
        public static int message_cannot_set_wallpaper = 2131820691;
        public static int message_download_wallpaper_failed = 2131820692;
        public static int message_download_wallpaper_success = 2131820693;
        public static int message_set_wallpaper_success = 2131820694;
        
        public static int more_apps = 2131820695;
        public static int project_id = 2131820786;

        public static int restore_to_vip_version = 2131820790;
        public static int shareMessage = 2131820802;

        public static int shareMessageMore = 2131820803;
        public static int shareTitle = 2131820804;
        
        public static int string_hot = 2131820808;
        public static int string_new = 2131820809;
        public static int string_rand = 2131820810;
        public static int title_dashboard = 2131820812;
        public static int title_favorite = 2131820813;
        public static int title_history = 2131820814;
        public static int title_home = 2131820815;
        public static int title_more = 2131820816;
        public static int title_notifications = 2131820817;
        public static int toolbar_back = 2131820818;
        public static int toolbar_download = 2131820819;
        public static int toolbar_favorite = 2131820820;
        public static int toolbar_info = 2131820821;
        public static int toolbar_preview = 2131820822;
        public static int toolbar_set = 2131820823;
        public static int toolbar_share = 2131820824;

        public static int update_to_vip_version = 2131820825;
        private string() {
        }
    }

    /**
     * This class is used to hold style-specific resources, such as user interface themes
     */
    public static final class style {
        public static int AppTheme = 2131886091;
        private style() {
        }
    }
}
