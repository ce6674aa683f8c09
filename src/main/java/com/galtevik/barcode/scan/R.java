package com.galtevik.barcode.scan;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int fab_close = 2130771996;
        public static int fab_open = 2130771997;
        public static int rotate_backward = 2130772014;
        public static int rotate_forward = 2130772015;

        private anim() {
        }
    }

    public static final class array {
        public static int country_codes = 2130903042;
        public static int lang_value_array = 2130903043;
        public static int preferences_front_light_options = 2130903044;
        public static int preferences_front_light_values = 2130903045;
        public static int qr_dailog_item = 2130903046;

        private array() {
        }
    }

    public static final class attr {
        public static int actionDistance = 2130968590;
        public static int borderAlpha = 2130968742;
        public static int borderColor = 2130968743;
        public static int borderLength = 2130968744;
        public static int borderWidth = 2130968747;
        public static int cornerRadius = 2130968971;
        public static int finderOffset = 2130969120;
        public static int icon_pref = 2130969210;
        public static int laserColor = 2130969276;
        public static int laserEnabled = 2130969277;
        public static int maskColor = 2130969383;
        public static int maxRotation = 2130969439;
        public static int roundedCorner = 2130969611;
        public static int scaleDownGravity = 2130969613;
        public static int shouldScaleToFill = 2130969648;
        public static int squaredFinder = 2130969689;
        public static int unselectedAlpha = 2130969919;
        public static int unselectedSaturation = 2130969920;
        public static int unselectedScale = 2130969921;
        public static int zxing_framing_rect_height = 2130969959;
        public static int zxing_framing_rect_width = 2130969960;
        public static int zxing_possible_result_points = 2130969961;
        public static int zxing_preview_scaling_strategy = 2130969962;
        public static int zxing_result_view = 2130969963;
        public static int zxing_scanner_layout = 2130969964;
        public static int zxing_use_texture_view = 2130969965;
        public static int zxing_viewfinder_laser = 2130969966;
        public static int zxing_viewfinder_mask = 2130969968;

        private attr() {
        }
    }

    public static final class bool {
        public static int appirator_test_mode = 2131034114;
        public static int cameraPreviewShouldFillView = 2131034115;

        private bool() {
        }
    }

    public static final class color {
        public static int TextWhitecolor = 2131099648;
        public static int Textcolor = 2131099649;
        public static int appirator_button_end_color = 2131099687;
        public static int appirator_button_start_color = 2131099688;
        public static int appirator_button_text_color = 2131099689;
        public static int background_gray_image_color = 2131099714;
        public static int backgroundblackcolor = 2131099717;
        public static int backgroundgreaycolor = 2131099718;
        public static int backgroundmaincolor = 2131099719;
        public static int backgroundwhitecolor = 2131099720;
        public static int colorAccent = 2131099745;
        public static int colorFAB1 = 2131099746;
        public static int colorFAB2 = 2131099747;
        public static int colorPrimary = 2131099748;
        public static int colorPrimaryDark = 2131099749;
        public static int contents_text = 2131099761;
        public static int darkRed = 2131099762;
        public static int dark_theme = 2131099763;
        public static int encode_view = 2131099809;
        public static int gray = 2131099814;
        public static int grey_bg = 2131099815;
        public static int ic_launcher_background = 2131099818;
        public static int info_arrow_color = 2131099819;
        public static int info_icon_color = 2131099820;
        public static int info_text_color = 2131099821;
        public static int light_theme = 2131099822;
        public static int other_gray = 2131100480;
        public static int possible_result_points = 2131100481;
        public static int primaryText = 2131100483;
        public static int radio_colors = 2131100492;
        public static int result_minor_text = 2131100493;
        public static int result_points = 2131100494;
        public static int result_text = 2131100495;
        public static int result_view = 2131100496;
        public static int secondaryText = 2131100499;
        public static int seprator = 2131100504;
        public static int status_text = 2131100505;
        public static int tabber = 2131100512;
        public static int textblackcolor = 2131100517;
        public static int textcolor = 2131100518;
        public static int textwhitecolor = 2131100519;
        public static int transparent = 2131100522;
        public static int viewfinder_border = 2131100523;
        public static int viewfinder_laser = 2131100524;
        public static int viewfinder_mask = 2131100525;
        public static int white = 2131100526;
        public static int zxing_custom_possible_result_points = 2131100527;
        public static int zxing_custom_result_view = 2131100528;
        public static int zxing_custom_viewfinder_laser = 2131100529;
        public static int zxing_custom_viewfinder_mask = 2131100530;
        public static int zxing_possible_result_points = 2131100531;
        public static int zxing_result_view = 2131100532;
        public static int zxing_status_text = 2131100533;
        public static int zxing_transparent = 2131100534;
        public static int zxing_viewfinder_laser = 2131100535;
        public static int zxing_viewfinder_mask = 2131100536;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int arrow_hieght = 2131165311;
        public static int arrow_padding = 2131165312;
        public static int arrow_width = 2131165313;
        public static int fab_margin = 2131165379;
        public static int half_padding = 2131165383;
        public static int header_layout_height = 2131165384;
        public static int image200size = 2131165392;
        public static int image300size = 2131165393;
        public static int image400size = 2131165394;
        public static int image500size = 2131165395;
        public static int info_arrow_size = 2131165396;
        public static int info_icon_size = 2131165397;
        public static int info_layout_divider_height = 2131165398;
        public static int info_layout_height = 2131165399;
        public static int info_text_size_12 = 2131165400;
        public static int info_text_size_14 = 2131165401;
        public static int info_text_size_16 = 2131165402;
        public static int info_text_size_18 = 2131165403;
        public static int ld_side_cb_margin = 2131165407;
        public static int ld_side_margin = 2131165408;
        public static int nav_header_height = 2131166035;
        public static int nav_header_vertical_spacing = 2131166036;
        public static int nav_header_vertical_spacing_16 = 2131166037;
        public static int space_10 = 2131166063;
        public static int space_15 = 2131166064;
        public static int space_20 = 2131166065;
        public static int space_25 = 2131166066;
        public static int space_30 = 2131166067;
        public static int space_35 = 2131166068;
        public static int space_40 = 2131166069;
        public static int space_45 = 2131166070;
        public static int space_5 = 2131166071;
        public static int space_50 = 2131166072;
        public static int space_55 = 2131166073;
        public static int space_60 = 2131166074;
        public static int space_70 = 2131166075;
        public static int space_8 = 2131166076;
        public static int space_80 = 2131166077;
        public static int standard_padding = 2131166078;
        public static int text18size = 2131166083;
        public static int text20size = 2131166084;
        public static int text22size = 2131166085;
        public static int textdoubleextralargesize = 2131166087;
        public static int textextralargesize = 2131166088;
        public static int textlarge25size = 2131166089;
        public static int textlargesize = 2131166090;
        public static int textnormalsize = 2131166091;
        public static int textsmallsize = 2131166092;
        public static int texttripleextralargesize = 2131166093;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int address_qr_img = 2131230849;
        public static int arrow_down = 2131230981;
        public static int arrow_right = 2131230982;
        public static int background_blue_fill = 2131230985;
        public static int background_border_ads = 2131230986;
        public static int background_white = 2131230987;
        public static int bulk = 2131231003;
        public static int bulk_hisotry = 2131231004;
        public static int button_corner_rounded = 2131231005;
        public static int calender_qr_img = 2131231006;
        public static int contact_qr_img1 = 2131231026;
        public static int create_history_icon = 2131231027;
        public static int create_qrcode = 2131231028;
        public static int email_qr_img = 2131231034;
        public static int fab_icon = 2131231035;
        public static int geo_qr_img = 2131231036;
        public static int ic_camera = 2131231047;
        public static int ic_favorite = 2131231050;
        public static int ic_history = 2131231051;
        public static int ic_info = 2131231052;
        public static int ic_menu_camera = 2131231057;
        public static int ic_menu_gallery = 2131231058;
        public static int ic_menu_manage = 2131231059;
        public static int ic_menu_send = 2131231060;
        public static int ic_menu_share = 2131231061;
        public static int ic_menu_slideshow = 2131231062;
        public static int ic_settings = 2131231068;
        public static int icon_144x144 = 2131231069;
        public static int left_arrow_ = 2131231071;
        public static int linear_border_round = 2131231072;
        public static int linear_fab_bg = 2131231073;
        public static int linear_layout_oval = 2131231074;
        public static int linear_layout_oval_border = 2131231075;
        public static int native_ad_bg = 2131231134;
        public static int new_icon = 2131231136;
        public static int plus = 2131231152;
        public static int product_qr_img = 2131231154;
        public static int right_arrow = 2131231155;
        public static int right_arrow_ = 2131231156;
        public static int scan_history_icon = 2131231157;
        public static int shadow = 2131231158;
        public static int share = 2131231159;
        public static int side_nav_bar = 2131231160;
        public static int sms_qr_img = 2131231161;
        public static int splash_new_icon = 2131231162;
        public static int star_white = 2131231163;
        public static int star_white_fill = 2131231164;
        public static int tag_ = 2131231165;
        public static int telephone_qr_img = 2131231166;
        public static int text_qr_img = 2131231168;
        public static int web_search = 2131231171;
        public static int web_search_new = 2131231172;
        public static int weblink_qr_img = 2131231173;
        public static int websearch_icon = 2131231174;
        public static int wifi_qr_img = 2131231175;

        private drawable() {
        }
    }

    public static final class id {
        public static int Favorite_details = 2131361797;
        public static int GenerateBTN = 2131361798;
        public static int ad_app_icon = 2131361866;
        public static int ad_body = 2131361867;
        public static int ad_call_to_action = 2131361868;
        public static int ad_headline = 2131361871;
        public static int ad_image = 2131361872;
        public static int ad_price = 2131361874;
        public static int ad_store = 2131361875;
        public static int ad_view_container = 2131361876;
        public static int app_picker_list_item_icon = 2131361934;
        public static int app_picker_list_item_label = 2131361935;
        public static int auto = 2131361957;
        public static int barcode_image_view = 2131361965;
        public static int bookmark_title = 2131361972;
        public static int bookmark_url = 2131361973;
        public static int btnGenerateCodes = 2131361984;
        public static int button1 = 2131361985;
        public static int button_add = 2131361987;
        public static int button_call = 2131361988;
        public static int centerCrop = 2131361995;
        public static int container = 2131362015;
        public static int contents_supplement_text_view = 2131362018;
        public static int contents_text_view = 2131362019;
        public static int create_qr_icon = 2131362026;
        public static int created_bulkQR_codes = 2131362027;
        public static int created_qr_codes = 2131362028;
        public static int decode = 2131362037;
        public static int decode_failed = 2131362038;
        public static int decode_succeeded = 2131362039;
        public static int drawer_layout = 2131362066;
        public static int edtEndNumber = 2131362075;
        public static int edtName = 2131362076;
        public static int edtPreffix = 2131362077;
        public static int edtStartNumber = 2131362078;
        public static int edtSuffix = 2131362079;
        public static int fev_lstdata = 2131362100;
        public static int fitCenter = 2131362106;
        public static int fitXY = 2131362110;
        public static int format_text_view = 2131362117;
        public static int icon_qr = 2131362140;
        public static int imageView = 2131362145;
        public static int imageView1 = 2131362146;
        public static int imgShareZip = 2131362148;
        public static int img_minus = 2131362149;
        public static int img_plus = 2131362150;
        public static int img_share = 2131362151;
        public static int img_websearch = 2131362152;
        public static int imgback = 2131362153;
        public static int imgback_details = 2131362154;
        public static int imgbtn_search = 2131362155;
        public static int imgbtn_share = 2131362156;
        public static int imgicon = 2131362157;
        public static int imgsplashicon = 2131362158;
        public static int itemName = 2131362168;
        public static int launch_product_query = 2131362173;
        public static int ld_color_area = 2131362175;
        public static int ld_icon = 2131362176;
        public static int ld_message = 2131362177;
        public static int ld_title = 2131362178;
        public static int linearFABOptions = 2131362186;
        public static int linearGenerateQR = 2131362187;
        public static int linearScaneQR = 2131362188;
        public static int linearShare = 2131362189;
        public static int linearWeb = 2131362190;
        public static int linear_layout_back = 2131362191;
        public static int ll_ContactUS = 2131362195;
        public static int ll_Lang_Title = 2131362196;
        public static int ll_More_Apps = 2131362197;
        public static int ll_QR_Type = 2131362198;
        public static int ll_Rate_This_App = 2131362199;
        public static int ll_Share_App = 2131362200;
        public static int ll_contact = 2131362201;
        public static int ll_contact_qrtype = 2131362202;
        public static int ll_email = 2131362203;
        public static int ll_email_qrtype = 2131362204;
        public static int ll_follow_us_on_instagram = 2131362205;
        public static int ll_follow_us_on_twitter = 2131362206;
        public static int ll_licenses = 2131362207;
        public static int ll_like_us_on_facebook = 2131362208;
        public static int ll_location = 2131362209;
        public static int ll_location_qrtype = 2131362210;
        public static int ll_main_row = 2131362211;
        public static int ll_phone = 2131362213;
        public static int ll_phone_qrtype = 2131362214;
        public static int ll_rb_contact = 2131362216;
        public static int ll_rb_email = 2131362217;
        public static int ll_rb_location = 2131362218;
        public static int ll_rb_phone = 2131362219;
        public static int ll_rb_sms = 2131362220;
        public static int ll_rb_text = 2131362221;
        public static int ll_sms = 2131362222;
        public static int ll_sms_qrtype = 2131362223;
        public static int ll_text = 2131362224;
        public static int ll_text_qrtype = 2131362225;
        public static int ll_visit_our_website = 2131362226;
        public static int llspashscreen = 2131362227;
        public static int lstButton = 2131362229;
        public static int lstdata = 2131362230;
        public static int main_fab = 2131362233;
        public static int medium_rectangle_view = 2131362260;
        public static int menu_delete = 2131362261;
        public static int menu_remove = 2131362262;
        public static int menu_share = 2131362263;
        public static int meta_text_view = 2131362265;
        public static int meta_text_view_label = 2131362266;
        public static int nav_app_info = 2131362308;
        public static int nav_bulk_codes = 2131362309;
        public static int nav_create_qr_code = 2131362310;
        public static int nav_fav = 2131362311;
        public static int nav_history = 2131362312;
        public static int nav_scan = 2131362313;
        public static int nav_setting = 2131362314;
        public static int nav_share = 2131362315;
        public static int nav_view = 2131362316;
        public static int preview_view = 2131362377;
        public static int qrInput_1 = 2131362380;
        public static int qrInput_2 = 2131362381;
        public static int qrInput_3 = 2131362382;
        public static int qrInput_4 = 2131362383;
        public static int qrtype_icon = 2131362384;
        public static int quit = 2131362385;
        public static int restart_preview = 2131362393;
        public static int result_view = 2131362394;
        public static int return_scan_result = 2131362395;
        public static int scanned_qr_codes = 2131362412;
        public static int segment_img = 2131362431;
        public static int status_view = 2131362474;
        public static int switch_scanning_sound = 2131362482;
        public static int time_text_view = 2131362516;
        public static int toolbar = 2131362521;
        public static int txtDateTime = 2131362536;
        public static int txtIncrement = 2131362537;
        public static int txtTitle = 2131362538;
        public static int txtView = 2131362539;
        public static int txt_Lang_Title = 2131362540;
        public static int txt_QR_Type = 2131362541;
        public static int txt_app_version = 2131362542;
        public static int txt_close = 2131362543;
        public static int txt_fill_tag = 2131362544;
        public static int txt_privacy = 2131362548;
        public static int txt_versionName = 2131362551;
        public static int txtapp_name = 2131362552;
        public static int txtformat = 2131362553;
        public static int txthistory_empty_detail = 2131362554;
        public static int txtinfoname = 2131362555;
        public static int txttype = 2131362556;
        public static int txttype_lable = 2131362557;
        public static int type_text_view = 2131362558;
        public static int viewfinder_view = 2131362572;
        public static int webview = 2131362575;
        public static int zxing_back_button = 2131362588;
        public static int zxing_barcode_scanner = 2131362589;
        public static int zxing_barcode_surface = 2131362590;
        public static int zxing_camera_closed = 2131362591;
        public static int zxing_camera_error = 2131362592;
        public static int zxing_decode = 2131362593;
        public static int zxing_decode_failed = 2131362594;
        public static int zxing_decode_succeeded = 2131362595;
        public static int zxing_possible_result_points = 2131362596;
        public static int zxing_preview_failed = 2131362597;
        public static int zxing_prewiew_size_ready = 2131362598;
        public static int zxing_status_view = 2131362599;
        public static int zxing_viewfinder_view = 2131362600;

        private id() {
        }
    }

    public static final class integer {
        public static int appirator_days_before_reminding = 2131427333;
        public static int appirator_days_until_prompt = 2131427334;
        public static int appirator_events_until_prompt = 2131427335;
        public static int appirator_launches_until_prompt = 2131427336;
        public static int viewfinder_border_length = 2131427405;
        public static int viewfinder_border_width = 2131427406;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131558428;
        public static int ad_unified = 2131558437;
        public static int adview_layout = 2131558439;
        public static int app_bar_main = 2131558440;
        public static int app_picker_list_item = 2131558441;
        public static int bookmark_picker_list_item = 2131558455;
        public static int bulk_qr_code = 2131558458;
        public static int bulk_qr_code_list = 2131558459;
        public static int bulk_qr_gen_listitem = 2131558460;
        public static int capture = 2131558461;
        public static int content_main = 2131558462;
        public static int create_qr_code = 2131558463;
        public static int d_i_s_c_edit = 2131558466;
        public static int dailog_qrtype = 2131558467;
        public static int fevorite_item_list_history = 2131558484;
        public static int fragment_generate_qrcode = 2131558485;
        public static int fragment_info = 2131558486;
        public static int fragment_settings = 2131558487;
        public static int generate_qrtype = 2131558488;
        public static int header_info = 2131558489;
        public static int item_qr_option = 2131558493;
        public static int medium_rectangle_ad = 2131558532;
        public static int native_ad_unified_custom = 2131558565;
        public static int nav_header_main = 2131558566;
        public static int next = 2131558567;
        public static int qr_code_list = 2131558600;
        public static int qr_gen_code_detail = 2131558601;
        public static int qr_gen_listitem = 2131558602;
        public static int qr_genrate = 2131558603;
        public static int qr_history = 2131558604;
        public static int qr_splashscreen = 2131558605;
        public static int row_next = 2131558606;
        public static int row_next_2 = 2131558607;
        public static int segment_main = 2131558608;
        public static int webview_acticity = 2131558613;
        public static int zxing_barcode_scanner = 2131558614;
        public static int zxing_capture = 2131558615;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131689472;
        public static int context_menu = 2131689473;
        public static int context_menu_fav = 2131689474;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher_foreground = 2131755008;
        public static int icon_contact_us = 2131755009;
        public static int icon_facebook = 2131755010;
        public static int icon_instagram = 2131755011;
        public static int icon_launcher = 2131755012;
        public static int icon_launcher_round = 2131755013;
        public static int icon_more_apps = 2131755014;
        public static int icon_rate_app = 2131755015;
        public static int icon_share_app = 2131755016;
        public static int icon_twitter = 2131755017;
        public static int icon_web = 2131755018;
        public static int minus = 2131755019;
        public static int plus = 2131755020;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int beep = 2131886083;

        private raw() {
        }
    }

    public static final class string {
        public static int About_US = 2131951616;
        public static int Address = 2131951618;
        public static int Are_you_sure_you_want_delete = 2131951619;
        public static int Are_you_sure_you_want_delete_from_favroite = 2131951620;
        public static int Are_you_sure_you_want_delete_history = 2131951621;
        public static int Be_peer_on_the_Luminati_Network = 2131951622;
        public static int Cancel = 2131951623;
        public static int Change_Language = 2131951624;
        public static int Check_out = 2131951625;
        public static int Close = 2131951626;
        public static int Company = 2131951627;
        public static int Company_name = 2131951628;
        public static int Conatact = 2131951629;
        public static int ContactUS = 2131951630;
        public static int Contact_from = 2131951631;
        public static int Create = 2131951632;
        public static int Create_qr = 2131951633;
        public static int Date = 2131951634;
        public static int Delete = 2131951635;
        public static int Delete_Confimation = 2131951636;
        public static int Deleted_Successfully = 2131951637;
        public static int Edit = 2131951638;
        public static int Email_account_is_not_configured = 2131951639;
        public static int Email_address = 2131951640;
        public static int Favorites = 2131951641;
        public static int Feedback = 2131951642;
        public static int Format = 2131951643;
        public static int GOOGLE_Admob_API_KEY = 2131951644;
        public static int GOOGLE_Admob_BANNERS_KEY = 2131951645;
        public static int GOOGLE_Admob_INTERSTITIAL_KEY = 2131951646;
        public static int GOOGLE_Admob_Native_KEY = 2131951647;
        public static int GOOGLE_Admob_OpenAd_KEY = 2131951648;
        public static int GOOGLE_Admob_RewardAd_Interstitial_KEY = 2131951649;
        public static int GOOGLE_Admob_RewardedAd_KEY = 2131951650;
        public static int Generate_QR_Code = 2131951651;
        public static int Generated = 2131951652;
        public static int Generator = 2131951653;
        public static int History = 2131951654;
        public static int History_Detail = 2131951655;
        public static int INFO = 2131951656;
        public static int Info = 2131951657;
        public static int Info_title = 2131951658;
        public static int Language_Setting = 2131951659;
        public static int More = 2131951660;
        public static int MoreApps = 2131951661;
        public static int Name = 2131951662;
        public static int No_Internet_Connection = 2131951663;
        public static int OK = 2131951664;
        public static int Operations = 2131951665;
        public static int Permission_is_Denied = 2131951666;
        public static int Phone_number = 2131951667;
        public static int Please_enter_valid_Latitude = 2131951668;
        public static int Please_enter_valid_data = 2131951669;
        public static int Please_enter_valid_email = 2131951670;
        public static int Please_enter_valid_phone_number = 2131951671;
        public static int QR_CODE = 2131951672;
        public static int QR_Type = 2131951673;
        public static int Qr_Code_Scanner = 2131951674;
        public static int Rate = 2131951675;
        public static int Rate_This_App = 2131951676;
        public static int SMS = 2131951677;
        public static int Scanned = 2131951678;
        public static int Scanned_qr = 2131951679;
        public static int Select_lang = 2131951680;
        public static int Send = 2131951681;
        public static int Settings = 2131951682;
        public static int Share = 2131951683;
        public static int ShareApp = 2131951684;
        public static int Share_Andoird = 2131951685;
        public static int Share_App = 2131951686;
        public static int Share_App_Body_bottom = 2131951687;
        public static int Share_App_Body_middle = 2131951688;
        public static int Share_App_Body_top = 2131951689;
        public static int Share_App_subject = 2131951690;
        public static int Share_Application = 2131951691;
        public static int Tab_Info = 2131951692;
        public static int Text = 2131951693;
        public static int Type = 2131951694;
        public static int Version = 2131951695;
        public static int Web = 2131951696;
        public static int Website = 2131951697;
        public static int Your_text = 2131951698;
        public static int action_settings = 2131951726;
        public static int add_text = 2131951727;
        public static int after_number = 2131951728;
        public static int app_name = 2131951785;
        public static int app_picker_name = 2131951786;
        public static int appirator_app_title = 2131951789;
        public static int appirator_market_url = 2131951790;
        public static int auto_focus_off = 2131951802;
        public static int auto_focus_on = 2131951803;
        public static int before_number = 2131951804;
        public static int bookmark_picker_name = 2131951805;
        public static int bulk_codes = 2131951812;
        public static int bulk_qr_codes = 2131951813;
        public static int button_add_calendar = 2131951814;
        public static int button_add_contact = 2131951815;
        public static int button_back = 2131951816;
        public static int button_book_search = 2131951817;
        public static int button_cancel = 2131951818;
        public static int button_custom_product_search = 2131951819;
        public static int button_dial = 2131951820;
        public static int button_done = 2131951821;
        public static int button_email = 2131951822;
        public static int button_get_directions = 2131951823;
        public static int button_google_shopper = 2131951824;
        public static int button_mms = 2131951825;
        public static int button_ok = 2131951826;
        public static int button_open_browser = 2131951827;
        public static int button_product_search = 2131951828;
        public static int button_search_book_contents = 2131951829;
        public static int button_share_app = 2131951830;
        public static int button_share_bookmark = 2131951831;
        public static int button_share_by_email = 2131951832;
        public static int button_share_by_sms = 2131951833;
        public static int button_share_clipboard = 2131951834;
        public static int button_share_contact = 2131951835;
        public static int button_show_map = 2131951836;
        public static int button_sms = 2131951837;
        public static int button_web_search = 2131951838;
        public static int button_wifi = 2131951839;
        public static int cancel_button = 2131951847;
        public static int choose_formats = 2131951851;
        public static int choose_numbers = 2131951852;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951854;
        public static int confirm_dailog_message = 2131951873;
        public static int confirm_delete_no = 2131951874;
        public static int confirm_delete_yes = 2131951875;
        public static int contact = 2131951876;
        public static int contents_contact = 2131951877;
        public static int contents_email = 2131951878;
        public static int contents_location = 2131951879;
        public static int contents_phone = 2131951880;
        public static int contents_sms = 2131951881;
        public static int contents_text = 2131951882;
        public static int default_notification_channel_id = 2131951885;
        public static int default_web_client_id = 2131951886;
        public static int email = 2131951890;
        public static int end = 2131951891;
        public static int end_number = 2131951892;
        public static int feedback_for = 2131951903;
        public static int fhistory_title = 2131951904;
        public static int flash_off = 2131951905;
        public static int flash_on = 2131951906;
        public static int follow_us_on_instagram = 2131951907;
        public static int follow_us_on_twitter = 2131951908;
        public static int formats = 2131951909;
        public static int games_title = 2131951910;
        public static int gcm_defaultSenderId = 2131951911;
        public static int generate_bulk = 2131951912;
        public static int google_api_key = 2131951913;
        public static int google_app_id = 2131951914;
        public static int google_crash_reporting_api_key = 2131951915;
        public static int google_storage_bucket = 2131951916;
        public static int history_clear_one_history_text = 2131951918;
        public static int history_clear_text = 2131951919;
        public static int history_email_title = 2131951920;
        public static int history_empty = 2131951921;
        public static int history_empty__bulk_detail_generated = 2131951922;
        public static int history_empty_detail = 2131951923;
        public static int history_empty_detail_generated = 2131951924;
        public static int history_empty_favrite_detail_generated = 2131951925;
        public static int history_send = 2131951926;
        public static int history_title = 2131951927;
        public static int icon_name = 2131951929;
        public static int increament = 2131951931;
        public static int lang_Arabic = 2131951933;
        public static int lang_Chinese_Simplified = 2131951934;
        public static int lang_Chinese_Traditional = 2131951935;
        public static int lang_Dutch = 2131951936;
        public static int lang_English = 2131951937;
        public static int lang_French = 2131951938;
        public static int lang_German = 2131951939;
        public static int lang_Hebrew = 2131951940;
        public static int lang_Hindi = 2131951941;
        public static int lang_Indonesian = 2131951942;
        public static int lang_Italian = 2131951943;
        public static int lang_Japanese = 2131951944;
        public static int lang_Korean = 2131951945;
        public static int lang_Portuguese = 2131951946;
        public static int lang_Russian = 2131951947;
        public static int lang_Spanish = 2131951948;
        public static int lang_Thai = 2131951949;
        public static int lang_Turkish = 2131951950;
        public static int lang_Urdu = 2131951951;
        public static int later_title = 2131951952;
        public static int latitude = 2131951953;
        public static int like_us_on_facebook = 2131951963;
        public static int location = 2131951964;
        public static int longitude = 2131951965;
        public static int menu_encode_mecard = 2131952004;
        public static int menu_encode_vcard = 2131952005;
        public static int menu_help = 2131952006;
        public static int menu_history = 2131952007;
        public static int menu_settings = 2131952008;
        public static int menu_share = 2131952009;
        public static int msg_bulk_mode_scanned = 2131952010;
        public static int msg_camera_framework_bug = 2131952011;
        public static int msg_default_format = 2131952012;
        public static int msg_default_meta = 2131952013;
        public static int msg_default_mms_subject = 2131952014;
        public static int msg_default_status = 2131952015;
        public static int msg_default_time = 2131952016;
        public static int msg_default_type = 2131952017;
        public static int msg_encode_contents_failed = 2131952018;
        public static int msg_error = 2131952019;
        public static int msg_google_books = 2131952020;
        public static int msg_google_product = 2131952021;
        public static int msg_google_shopper_missing = 2131952022;
        public static int msg_install_google_shopper = 2131952023;
        public static int msg_intent_failed = 2131952024;
        public static int msg_invalid_value = 2131952025;
        public static int msg_redirect = 2131952026;
        public static int msg_sbc_book_not_searchable = 2131952027;
        public static int msg_sbc_failed = 2131952028;
        public static int msg_sbc_no_page_returned = 2131952029;
        public static int msg_sbc_page = 2131952030;
        public static int msg_sbc_results = 2131952031;
        public static int msg_sbc_searching_book = 2131952032;
        public static int msg_sbc_snippet_unavailable = 2131952033;
        public static int msg_sbc_unknown_page = 2131952034;
        public static int msg_share_explanation = 2131952035;
        public static int msg_share_subject_line = 2131952036;
        public static int msg_share_text = 2131952037;
        public static int msg_sure = 2131952038;
        public static int msg_unmount_usb = 2131952039;
        public static int navigation_drawer_close = 2131952105;
        public static int navigation_drawer_open = 2131952106;
        public static int no = 2131952107;
        public static int no_thanks = 2131952108;
        public static int ok_button = 2131952121;
        public static int phone = 2131952127;
        public static int play_free_games = 2131952128;
        public static int play_win = 2131952129;
        public static int please_wait = 2131952130;
        public static int preferences_actions_title = 2131952132;
        public static int preferences_auto_focus_title = 2131952133;
        public static int preferences_bulk_mode_summary = 2131952134;
        public static int preferences_bulk_mode_title = 2131952135;
        public static int preferences_copy_to_clipboard_title = 2131952136;
        public static int preferences_custom_product_search_summary = 2131952137;
        public static int preferences_custom_product_search_title = 2131952138;
        public static int preferences_decode_1D_title = 2131952139;
        public static int preferences_decode_Data_Matrix_title = 2131952140;
        public static int preferences_decode_QR_title = 2131952141;
        public static int preferences_device_bug_workarounds_title = 2131952142;
        public static int preferences_disable_continuous_focus_summary = 2131952143;
        public static int preferences_disable_continuous_focus_title = 2131952144;
        public static int preferences_disable_exposure_title = 2131952145;
        public static int preferences_front_light_auto = 2131952146;
        public static int preferences_front_light_off = 2131952147;
        public static int preferences_front_light_on = 2131952148;
        public static int preferences_front_light_summary = 2131952149;
        public static int preferences_front_light_title = 2131952150;
        public static int preferences_general_title = 2131952151;
        public static int preferences_name = 2131952152;
        public static int preferences_play_beep_title = 2131952153;
        public static int preferences_remember_duplicates_summary = 2131952154;
        public static int preferences_remember_duplicates_title = 2131952155;
        public static int preferences_result_title = 2131952156;
        public static int preferences_scanning_title = 2131952157;
        public static int preferences_search_country = 2131952158;
        public static int preferences_supplemental_summary = 2131952159;
        public static int preferences_supplemental_title = 2131952160;
        public static int preferences_try_bsplus = 2131952161;
        public static int preferences_try_bsplus_summary = 2131952162;
        public static int preferences_vibrate_title = 2131952163;
        public static int prefix = 2131952164;
        public static int project_id = 2131952165;
        public static int qr_codes_generating = 2131952166;
        public static int rate_now = 2131952167;
        public static int rate_this_app_message = 2131952169;
        public static int remove_from_fav = 2131952172;
        public static int result_address_book = 2131952173;
        public static int result_calendar = 2131952174;
        public static int result_email_address = 2131952175;
        public static int result_geo = 2131952176;
        public static int result_isbn = 2131952177;
        public static int result_product = 2131952178;
        public static int result_sms = 2131952179;
        public static int result_tel = 2131952180;
        public static int result_text = 2131952181;
        public static int result_uri = 2131952182;
        public static int result_wifi = 2131952183;
        public static int sbc_name = 2131952191;
        public static int scaling_sample = 2131952192;
        public static int scanning_sound = 2131952193;
        public static int select_camera = 2131952198;
        public static int send = 2131952199;
        public static int share = 2131952200;
        public static int share_name = 2131952201;
        public static int start = 2131952204;
        public static int start_number = 2131952205;
        public static int suffix = 2131952207;
        public static int text = 2131952209;
        public static int title_Privacy = 2131952210;
        public static int title_about = 2131952211;
        public static int title_activity_main = 2131952212;
        public static int title_app_name = 2131952213;
        public static int title_app_version = 2131952214;
        public static int title_device_model = 2131952215;
        public static int title_gen_qr_history_fragment = 2131952216;
        public static int title_licences = 2131952217;
        public static int title_os_version = 2131952218;
        public static int title_qr_fav_fragment = 2131952219;
        public static int title_qr_history_fragment = 2131952220;
        public static int title_qr_info_fragment = 2131952221;
        public static int title_qr_setting_fragment = 2131952222;
        public static int toggle_flash = 2131952223;
        public static int update_available = 2131952224;
        public static int update_message = 2131952225;
        public static int update_title = 2131952226;
        public static int validation_end_number = 2131952229;
        public static int validation_increment = 2131952230;
        public static int validation_more_then_1000 = 2131952231;
        public static int validation_start_end_number = 2131952232;
        public static int validation_start_number = 2131952233;
        public static int version = 2131952234;
        public static int visit_our_website = 2131952235;
        public static int wifi_changing_network = 2131952238;
        public static int wifi_ssid_label = 2131952239;
        public static int wifi_type_label = 2131952240;
        public static int yes = 2131952241;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogTheme = 2132017154;
        public static int AppBaseTheme = 2132017164;
        public static int AppTheme = 2132017198;
        public static int AppTheme_AdAttribution = 2132017199;
        public static int AppTheme_AppBarOverlay = 2132017200;
        public static int AppTheme_Date = 2132017202;
        public static int AppTheme_PopupOverlay = 2132017201;
        public static int CheckBoxTintTheme = 2132017483;
        public static int CustomTheme = 2132017484;
        public static int CustomTheme_AppBarOverlay = 2132017485;
        public static int CustomTheme_PopupOverlay = 2132017486;
        public static int Dialog = 2132017487;
        public static int DialogButton = 2132017488;
        public static int SplashScreen = 2132017635;
        public static int ThemeOverlay_AppCompat_navTheme = 2132017877;
        public static int Theme_Transparent_ = 2132017867;
        public static int myTheme = 2132018395;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] BarcodeScannerView = {
            2130968742, 2130968743, 2130968744, 2130968747, 2130968971,
            2130969120, 2130969276, 2130969277, 2130969383, 2130969611,
            2130969648, 2130969689
        };
        public static int BarcodeScannerView_borderAlpha = 0;
        public static int BarcodeScannerView_borderColor = 1;
        public static int BarcodeScannerView_borderLength = 2;
        public static int BarcodeScannerView_borderWidth = 3;
        public static int BarcodeScannerView_cornerRadius = 4;
        public static int BarcodeScannerView_finderOffset = 5;
        public static int BarcodeScannerView_laserColor = 6;
        public static int BarcodeScannerView_laserEnabled = 7;
        public static int BarcodeScannerView_maskColor = 8;
        public static int BarcodeScannerView_roundedCorner = 9;
        public static int BarcodeScannerView_shouldScaleToFill = 10;
        public static int BarcodeScannerView_squaredFinder = 11;
        public static int[] CompoundButton = {
            16843015, 2130968772, 2130968782, 2130968783
        };
        public static int CompoundButton_android_button = 0;
        public static int CompoundButton_buttonCompat = 1;
        public static int CompoundButton_buttonTint = 2;
        public static int CompoundButton_buttonTintMode = 3;
        public static int[] FancyCoverFlow = {
            2130968590, 2130969439, 2130969613, 2130969919, 2130969920,
            2130969921
        };
        public static int FancyCoverFlow_actionDistance = 0;
        public static int FancyCoverFlow_maxRotation = 1;
        public static int FancyCoverFlow_scaleDownGravity = 2;
        public static int FancyCoverFlow_unselectedAlpha = 3;
        public static int FancyCoverFlow_unselectedSaturation = 4;
        public static int FancyCoverFlow_unselectedScale = 5;
        public static int[] IconPreferenceScreen = { 2130969210 };
        public static int IconPreferenceScreen_icon_pref = 0;
        public static int[] zxing_camera_preview = {
            2130969959, 2130969960, 2130969962, 2130969965
        };
        public static int zxing_camera_preview_zxing_framing_rect_height = 0;
        public static int zxing_camera_preview_zxing_framing_rect_width = 1;
        public static int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
        public static int zxing_camera_preview_zxing_use_texture_view = 3;
        public static int[] zxing_finder = {
            2130969961, 2130969963, 2130969966, 2130969967, 2130969968
        };
        public static int zxing_finder_zxing_possible_result_points = 0;
        public static int zxing_finder_zxing_result_view = 1;
        public static int zxing_finder_zxing_viewfinder_laser = 2;
        public static int zxing_finder_zxing_viewfinder_laser_visibility = 3;
        public static int zxing_finder_zxing_viewfinder_mask = 4;
        public static int[] zxing_view = { 2130969964 };
        public static int zxing_view_zxing_scanner_layout = 0;

        private styleable() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2132148226;

        private xml() {
        }
    }
}
