package com.miridex.erp;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static int sidebar = 2131296687;
        public static int drawerLayout = 2131296440;
        public static int sidebarHeader = 2131296688;
        public static int ivSidebarLogoText = 2131296509;
        public static int ivSidebarFooter = 2131296508;
        public static int statusButton = 2131296717;
        public static int btnGoLogin = 2131296365;
        public static int bottomWhiteFill = 2131296356;
        public static int bottomSection = 2131296355;

        public static int progressBar = 2131296644;
        public static int accessContent = 2131296271;
        public static int combinedBottomContent = 2131296394;
        public static int bgAccessView = 2131296351;
        public static int bgBottomWhiteView = 2131296352;
        public static int topSection = 2131296764;
        public static int middleSection = 2131296558;
        public static int ivLogo = 2131296507;
        public static int tvWelcome = 2131296781;
        public static int etUrl = 2131296455;
        public static int btnEnter = 2131296363;
        public static int tvSettings = 2131296780;
        public static int btnSubscribe = 2131296369;
        public static int btnSubscribeLegacy = 2131296370;
        public static int ivFooter = 2131296505;
        public static int ivFooterLegacy = 2131296506;
        public static int tvNoSystem = 2131296778;
        public static int tvNoSystemLegacy = 2131296779;
        public static int tvAccessTitle = 2131296774;
        public static int webView = 2131296796;
        public static int errorLayout = 2131296454;
        public static int tvError = 2131296776;
        public static int btnRetry = 2131296368;
        public static int toolbar = 2131296761;
        public static int btnBack = 2131296361;
        public static int btnForward = 2131296364;
        public static int btnReload = 2131296367;
        public static int btnMenu = 2131296366;
        public static int ivToolbarLogoText = 2131296510;
        public static int btnClose = 2131296362;
        public static int mRefresh = 2131296529;
        public static int mChangeServer = 2131296525;
        public static int mSupport = 2131296530;
        public static int mEditUrl = 2131296526;
        public static int mFullscreen = 2131296527;
        public static int mLang = 2131296528;

        public static int tvChangeServer = 2131296775;
        public static int tvLang = 2131296777;

        public static int statusAccent = 2131296716;
        public static int statusIcon = 2131296718;
        public static int statusTitle = 2131296720;
        public static int statusMessage = 2131296719;
    }

    public static final class layout {
        private layout() {}

        public static int activity_main = 2131492892;
        public static int activity_webview = 2131492893;
        public static int dialog_status_card = 2131492910;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820574;
        public static int hint_url = 2131820642;
        public static int menu_refresh = 2131820687;
        public static int menu_settings = 2131820688;
        public static int menu_lang = 2131820686;
        public static int menu_change_server = 2131820683;
        public static int menu_support = 2131820689;
        public static int menu_edit_url = 2131820684;
        public static int menu_fullscreen = 2131820685;
        public static int change_server = 2131820585;
        public static int no_email_app = 2131820752;
        public static int fullscreen_hint = 2131820634;
        public static int copyright = 2131820609;
        public static int welcome = 2131820773;
        public static int welcome_sub = 2131820774;
        public static int err_url = 2131820627;
        public static int access_title = 2131820572;
        public static int access_sub = 2131820571;
        public static int btn_enter = 2131820582;
        public static int btn_subscribe = 2131820583;
        public static int no_system = 2131820753;
        public static int no_system_desc = 2131820754;
        public static int err_server = 2131820626;
        public static int err_net = 2131820625;
        public static int retry = 2131820762;
        public static int go = 2131820636;
        public static int edit_url_title = 2131820624;
        public static int edit_url_hint = 2131820621;
        public static int edit_url_save = 2131820623;
        public static int edit_url_invalid = 2131820622;
        public static int cancel = 2131820584;

        public static int domain_checking = 2131820612;
        public static int domain_verification_failed = 2131820619;
        public static int domain_blocked_title = 2131820611;
        public static int domain_blocked_message = 2131820610;
        public static int domain_pending_title = 2131820615;
        public static int domain_pending_message = 2131820614;
        public static int domain_privacy_title = 2131820617;
        public static int domain_privacy_message = 2131820616;
        public static int continue_action = 2131820608;

        public static int domain_using_offline_cache = 2131820618;
        public static int domain_verification_unavailable_title = 2131820620;
        public static int domain_no_offline_decision = 2131820613;

public static int update_version = 2131820772;
public static int update_now = 2131820771;
public static int update_later = 2131820770;

        public static int gcm_defaultSenderId = 2131820635;
        public static int google_api_key = 2131820637;
        public static int google_app_id = 2131820638;
        public static int google_crash_reporting_api_key = 2131820639;
        public static int google_storage_bucket = 2131820640;
        public static int notification_channel = 2131820755;
        public static int project_id = 2131820761;
}

    public static final class color {
        private color() {}

        public static int miridex_primary = 2131034893;
        public static int miridex_primary_dark = 2131034894;
        public static int miridex_orange = 2131034892;
        public static int miridex_cyan = 2131034891;
        public static int miridex_text_secondary = 2131034896;
        public static int miridex_surface = 2131034895;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_hero_scrim = 2131165307;
        public static int bg_input = 2131165308;
        public static int bg_btn_cyan = 2131165305;
        public static int bg_card = 2131165306;
        public static int bg_ksa = 2131165309;
        public static int bg_status_dialog_card = 2131165310;
        public static int ic_app_icon_hires = 2131165352;

        public static int bgaccess = 2131165312;
        public static int bgaccess2 = 2131165313;
        public static int topcurve = 2131165456;
        public static int botomandaccess = 2131165317;
        public static int bgbottom = 2131165314;
        public static int bgbottomwhite = 2131165315;
        public static int ic_logo_text_white = 2131165370;
        public static int bgtop = 2131165316;

        public static int ic_logo_text = 2131165369;
        public static int ic_logo_ar = 2131165367;
        public static int ic_logo_en = 2131165368;
        public static int ic_menu = 2131165374;
        public static int ic_back = 2131165354;
        public static int ic_forward = 2131165364;
        public static int ic_reload = 2131165379;
        public static int ic_back_en = 2131165355;
        public static int ic_forward_en = 2131165365;
        public static int ic_reload_en = 2131165380;
        public static int ic_close = 2131165359;
        public static int ic_footer_ar = 2131165360;
        public static int ic_footer_en = 2131165362;
        public static int ic_footer_ar_white = 2131165361;
        public static int ic_footer_en_white = 2131165363;
        public static int bg_web_toolbar = 2131165311;
        public static int ic_badge_transparent = 2131165356;
    }

    public static final class font {
        private font() {}

        public static int itf_qomra = 2131230720;
        public static int itf_qomra_bold = 2131230722;
        public static int itf_qomra_regular = 2131230725;
        public static int itf_qomra_light = 2131230723;
        public static int itf_qomra_medium = 2131230724;
        public static int itf_qomra_black = 2131230721;
    }

    public static final class style {
        private style() {}

        public static int TextAppearance_Miridex_Headline = 2131886607;
        public static int TextAppearance_Miridex_Title = 2131886608;
        public static int TextAppearance_Miridex_Body = 2131886606;
        public static int Widget_Miridex_PrimaryButton = 2131887203;
        public static int Widget_Miridex_TextButton = 2131887204;
        public static int Widget_Miridex_IconButton = 2131887202;
        public static int SidebarItem = 2131886484;
        public static int SidebarItemEn = 2131886485;
        public static int AppTheme = 2131886091;
    }

    public static final class xml {
        private xml() {}

        public static int network_security_config = 2132017152;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
    }
}
