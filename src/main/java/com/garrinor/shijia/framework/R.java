package com.garrinor.shijia.framework;

/** 所有类型的资源ID类，包括anim,layout等,都在这里 */
public final class R {

    public static final class string {

        public static final int xlistview_header_hint_normal = 2131558621;
        public static final int xlistview_header_hint_ready = 2131558622;
        public static final int Icon_Arrow_Refresh = 2131558403;
        public static final int Icon_Double_Arrow_Refresh = 2131558404;
        public static final int Icon_Font_PY_Quan = 2131558405;
        public static final int Icon_LoanState_Fail = 2131558406;
        public static final int Icon_LoanState_InReview = 2131558407;
        public static final int Icon_LoanState_OK = 2131558408;
        public static final int Icon_Nav_Arrow = 2131558409;
        public static final int Icon_OrderState_Fail = 2131558410;
        public static final int Icon_OrderState_OK = 2131558411;
        public static final int Icon_OrderState_PY_Bao = 2131558412;
        public static final int Icon_OrderState_PY_Ding = 2131558413;
        public static final int Icon_OrderState_PY_Fu = 2131558414;
        public static final int Icon_OrderState_PY_Ping = 2131558415;

        public static final int Icon_OrderState_PY_Ti = 2131558416;
        public static final int Icon_OrderState_PY_Tui = 2131558417;
        public static final int Icon_Triangle_Arrow_Down = 2131558418;
        public static final int Icon_Triangle_Arrow_Up = 2131558419;
        public static final int Task_DoSuccess = 2131558420;
        public static final int xlistview_footer_hint_empty = 2131558615;
        public static final int xlistview_footer_hint_ready = 2131558618;

        public static final int Task_DownloadComplete = 2131558421;
        public static final int Task_DownloadFail = 2131558422;
        public static final int Task_Downloading = 2131558423;
        public static final int Task_LoadFail = 2131558424;
        public static final int Task_PleaseWait = 2131558425;
        public static final int download_no_sdcard_dlg_title = 2131558589;
        public static final int download_no_sdcard_dlg_msg = 2131558588;
        public static final int xlistview_footer_hint_nomore = 2131558616;
        public static final int xlistview_footer_hint_normal = 2131558617;
        public static final int xlistview_footer_hint_reload = 2131558619;
        public static final int xlistview_load_error = 2131558623;
        public static final int Task_StopDownload = 2131558426;
        public static final int app_name = 2131558582;
        public static final int cannot_download = 2131558584;
        public static final int xlistview_header_hint_loading = 2131558620;
        public static final int download_pending = 2131558590;
        public static final int download_sdcard_busy_dlg_msg = 2131558591;
        public static final int download_sdcard_busy_dlg_title = 2131558592;

    }

    public static final class color {

        public static final int btn_gray_border = 2131361866;
        public static final int dialog_item_checked_color = 2131361873;

        public static final int dialog_item_color = 2131361874;
        public static final int dialog_message_color = 2131361875;
        public static final int btn_enable_false = 2131361865;
        public static final int dialog_negative_btn_color = 2131361876;
        public static final int dialog_neutral_btn_color = 2131361877;
        public static final int dialog_positive_btn_color = 2131361878;
        public static final int gray_898c91 = 2131361881;
        public static final int red_ff3c1e = 2131361894;
        public static final int black_blue_disable = 2131361860;
        public static final int blue_light = 2131361863;
        public static final int blue_press = 2131361864;
        public static final int dialog_bg = 2131361870;
        public static final int dialog_div_btn = 2131361871;
        public static final int dialog_div_title_content = 2131361872;
        public static final int dialog_title_bg = 2131361879;
        public static final int dialog_title_color = 2131361880;
        public static final int text_hint_color = 2131361899;
        public static final int orange = 2131361889;
        public static final int orange_press = 2131361891;
        public static final int topbar_bg = 2131361901;
        public static final int transparent = 2131361902;
        public static final int gray_dark = 2131361882;
        public static final int alpha_white = 2131361856;

        public static final int black = 2131361857;
        public static final int alpha_black = 2131361855;
        public static final int red_press = 2131361895;
        public static final int red = 2131361893;
        public static final int text_color_red = 2131361916;
        public static final int black_20_color = 2131361858;
        public static final int white = 2131361905;
        public static final int common_press_btn = 2131361869;
        public static final int transparent_background = 2131361903;
        public static final int green = 2131361886;
        public static final int green_light = 2131361887;
        public static final int green_press = 2131361888;
        public static final int gray_light = 2131361884;
        public static final int gray_normal = 2131361885;
        public static final int blue = 2131361861;
        public static final int blue_for_loan = 2131361862;
        public static final int text_color_normal = 2131361914;
        public static final int text_color_green = 2131361913;
        public static final int orange_light = 2131361890;
        public static final int text_color_orange = 2131361915;
        public static final int text_color_black_blue = 2131361911;
        public static final int text_color_dark = 2131361912;
        public static final int start_window_bg = 2131361898;
        public static final int view_top_tab_red_text_color = 2131361918;

        public static final int gray_div = 2131361883;
        public static final int black_blue = 2131361859;

        public static final int window_bg = 2131361906;
        public static final int topbar_append_bg = 2131361900;
    }

    public static final class anim {
        public static final int rotate_360 = 2130968597;
        public static final int fade_out = 2130968590;
        public static final int push_up_in = 2130968595;
        public static final int pull_down_out = 2130968594;
        public static final int fade_in_short = 2130968589;
        public static final int fade_out_short = 2130968591;
        public static final int rotate_180 = 2130968596;

        public static final int dismiss_tobottom = 2130968584;
        public static final int dismiss_toleft_fade_out = 2130968585;
        public static final int dismiss_totop = 2130968586;
        public static final int dismiss_totop_with_alpha = 2130968587;
        public static final int fade_dismiss = 2130968588;
        public static final int metro_press = 2130968592;
        public static final int metro_restore = 2130968593;
        public static final int show_tobottom = 2130968598;
        public static final int show_tobottom_with_alpha = 2130968599;
        public static final int show_totop = 2130968600;
    }

    public static final class drawable {

        public static final int btn_blue = 2130837860;
        public static final int btn_green = 2130837867;
        public static final int btn_orange = 2130837872;
        public static final int btn_red = 2130837878;
        public static final int btn_white_bord = 2130837883;
        public static final int btn_white_bord_normal = 2130837884;
        public static final int btn_white_bord_press = 2130837885;
        public static final int btn_white_nothing = 2130837886;
        public static final int common_cb = 2130837921;
        public static final int common_cb_checked = 2130837922;
        public static final int common_ic_arrow_right = 2130837929;
        public static final int common_ic_arrow_right_blue = 2130837930;
        public static final int common_rating_unselect_big = 2130837969;

        public static final int common_rating_unselect = 2130837968;
        public static final int common_rating_select_big = 2130837967;
        public static final int common_img_wifi = 2130837956;
        public static final int common_ic_red_point_big = 2130837947;
        public static final int rating_bar = 2130838162;
        public static final int np_numberpicker_selection_divider = 2130838130;

        public static final int textview_greenbg = 2130838175;
        public static final int topbar_ic_more = 2130838182;
        public static final int topbar_ic_back = 2130838178;
        public static final int transparent = 2130838315;
        public static final int baidu_location = 2130837859;
        public static final int common_progress_bg = 2130837964;
        public static final int common_ic_input_clear = 2130837943;
        public static final int btn_white = 2130837882;

        public static final int item_background_holo_dark = 2130838103;
        public static final int item_background_holo_light = 2130838104;
        public static final int common_img_loading_page = 2130837951;
        public static final int common_ic_arrow_down_white = 2130837928;
        public static final int common_ic_arrow_down = 2130837927;
        public static final int rating_bar_big = 2130838163;
        public static final int common_ic_arrow_up_white = 2130837932;
        public static final int common_ic_arrow_up = 2130837931;
        public static final int common_btn_white = 2130837919;
        public static final int common_btn_in_white = 2130837918;
        public static final int common_img_fail = 2130837949;
        public static final int ic_launcher = 2130837999;
        public static final int common_img_loading_image = 2130837950;
        public static final int app_progress_primary = 2130837854;
        public static final int list_selector_background_transition_holo_light = 2130838113;

        public static final int list_selector_background_transition_holo_dark = 2130838112;
        public static final int list_pressed_holo_light = 2130838111;
        public static final int common_cb_normal = 2130837924;
        public static final int xlistview_arrow = 2130838313;
        public static final int anim_run_1 = 2130837804;
        public static final int anim_run_10 = 2130837805;
        public static final int anim_run_11 = 2130837806;
        public static final int anim_run_12 = 2130837807;
        public static final int anim_run_13 = 2130837808;
        public static final int anim_run_14 = 2130837809;

        public static final int anim_run_15 = 2130837810;
        public static final int anim_run_16 = 2130837811;
        public static final int anim_run_17 = 2130837812;
        public static final int anim_run_18 = 2130837813;
        public static final int anim_run_19 = 2130837814;
        public static final int anim_run_2 = 2130837815;
        public static final int anim_run_20 = 2130837816;
        public static final int anim_run_3 = 2130837817;
        public static final int anim_run_4 = 2130837818;
        public static final int anim_run_5 = 2130837819;
        public static final int anim_run_6 = 2130837820;

        public static final int anim_run_7 = 2130837821;
        public static final int anim_run_8 = 2130837822;
        public static final int anim_run_9 = 2130837823;
        public static final int app_loading_anim = 2130837831;

        public static final int app_loading_img_1 = 2130837832;
        public static final int app_loading_img_10 = 2130837833;
        public static final int app_loading_img_11 = 2130837834;
        public static final int app_loading_img_12 = 2130837835;
        public static final int app_loading_img_13 = 2130837836;

        public static final int app_loading_img_14 = 2130837837;
        public static final int app_loading_img_15 = 2130837838;
        public static final int app_loading_img_16 = 2130837839;
        public static final int app_loading_img_17 = 2130837840;
        public static final int app_loading_img_18 = 2130837841;
        public static final int app_loading_img_19 = 2130837842;
        public static final int app_loading_img_2 = 2130837843;

        public static final int app_loading_img_20 = 2130837844;
        public static final int app_loading_img_3 = 2130837845;
        public static final int app_loading_img_4 = 2130837846;
        public static final int app_loading_img_5 = 2130837847;
        public static final int app_loading_img_6 = 2130837848;
        public static final int app_loading_img_7 = 2130837849;
        public static final int app_loading_img_8 = 2130837850;
        public static final int app_loading_img_9 = 2130837851;
        public static final int app_progress_horizontal = 2130837853;
        public static final int app_progress_bg = 2130837852;
        public static final int share_ic_sms = 2130838169;
        public static final int share_ic_weibo = 2130838170;

        public static final int share_ic_weixin_friends = 2130838172;
        public static final int share_ic_weixin = 2130838171;

        public static final int app_anim_run = 2130837824;
        public static final int app_frame_home_banner_default = 2130837830;
        public static final int common_btn_in_black = 2130837917;
        public static final int common_ic_red_point = 2130837946;
        public static final int common_input_bord_bg = 2130837957;
        public static final int common_input_bord_bg_focus = 2130837958;
        public static final int common_input_bord_bg_normal = 2130837959;
        public static final int common_progress_logo = 2130837965;
        public static final int common_rating_select = 2130837966;
        public static final int list_focused_holo = 2130838108;
        public static final int list_longpressed_holo = 2130838109;
        public static final int list_pressed_holo_dark = 2130838110;
        public static final int list_selector_disabled_holo_dark = 2130838114;
        public static final int list_selector_disabled_holo_light = 2130838115;
        public static final int textview_bg = 2130838174;
        public static final int top_tab_rb_bg = 2130838176;
        public static final int topbar_ic_back_black = 2130838179;
        public static final int topbar_menu_bg = 2130838184;
        public static final int view_switch_btn_pressed = 2130838307;
        public static final int view_switch_btn_unpressed = 2130838308;
        public static final int view_switch_button_bottom = 2130838309;
        public static final int view_switch_frame = 2130838310;
        public static final int view_switch_mask = 2130838311;
        public static final int view_top_tab_red_rb_bg = 2130838312;
    }

    public static final class id {
        public static final int ll_back = 2131427452;
        public static final int mapView_custom = 2131427451;
        public static final int custom_title_bar = 2131427450;
        public static final int tv_organization_name = 2131428116;
        public static final int tv_organization_address = 2131428117;
        public static final int linear_contain = 2131428051;
        public static final int btn_start_navi_baidu_map = 2131428057;
        public static final int btn_cancel = 2131428058;
        public static final int check = 2131427434;
        public static final int btn_reload = 2131427942;
        public static final int ll_location = 2131428115;
        public static final int progress_bar = 2131427442;
        public static final int contain = 2131427334;
        public static final int title_bar_switcher = 2131427441;
        public static final int statusBarPlaceholder = 2131427443;
        public static final int content_view = 2131427440;
        public static final int left_menus = 2131427445;
        public static final int action_title_bar = 2131427444;
        public static final int title_img = 2131427447;
        public static final int title_bar_append_layout = 2131427449;

        public static final int dialog_btn_mid = 2131427901;
        public static final int dialog_btn_div = 2131427900;
        public static final int dialog_context_btn_div = 2131427898;
        public static final int dialog_context_contain = 2131427897;
        public static final int dialog_title_more_widget = 2131427894;
        public static final int dialog_title_contain = 2131427892;
        public static final int dialog_title = 2131427893;
        public static final int dialog_title_context_corner = 2131427896;

        public static final int dialog_title_context_div = 2131427895;
        public static final int dialog_btn_ok = 2131427903;
        public static final int dialog_btn_div2 = 2131427902;
        public static final int dialog_btn_cancel = 2131427899;
        public static final int app_progress_bar = 2131427940;
        public static final int app_progress_logo = 2131427941;
        public static final int right_menus = 2131427448;
        public static final int fade_in = 2131427356;

        public static final int fade_out = 2131427358;
        public static final int fade_in_out = 2131427357;
        public static final int mode_out = 2131427377;
        public static final int mode_in = 2131427376;
        public static final int red_point = 2131428330;

        public static final int transitionName = 2131427353;
        public static final int transitionPosition = 2131427354;
        public static final int transitionTransform = 2131427355;

        public static final int xlistview_header_content = 2131428388;
        public static final int xlistview_header_arrow = 2131428389;
        public static final int xlistview_footer_progressbar = 2131428386;
        public static final int xlistview_footer_hint_textview = 2131428387;
        public static final int xlistview_footer_content = 2131428385;

        public static final int group_layouttransition_cache = 2131427341;
        public static final int scene_layoutid_cache = 2131427349;
        public static final int current_scene = 2131427338;

        public static final int none = 2131427367;
        public static final int top = 2131427371;
        public static final int right = 2131427368;
        public static final int left = 2131427364;
        public static final int bottom = 2131427363;
        public static final int np__increment = 2131427345;
        public static final int np__decrement = 2131427344;
        public static final int np__numberpicker_input = 2131428225;

        public static final int parentMatrix = 2131427346;
        public static final int lockTouchOverlay = 2131427343;

        public static final int auto = 2131427359;
        public static final int sequential = 2131427374;
        public static final int together = 2131427375;

        public static final int all = 2131427362;
        public static final int fixHeight = 2131427360;
        public static final int fixWidth = 2131427361;
        public static final int left_bottom = 2131427365;
        public static final int left_top = 2131427366;
        public static final int right_bottom = 2131427369;
        public static final int right_top = 2131427370;
        public static final int title_txt = 2131427446;
        public static final int tv_route = 2131428118;

    }

    public static final class layout {
        public static final int xlistview_header = 2130903339;
        public static final int xlistview_footer = 2130903338;
        public static final int common_title_summary_item = 2130903190;
        public static final int app_progress = 2130903151;
        public static final int item_baidu_map_custom_location = 2130903216;
        public static final int item_baidu_map_custom_car_violation_location = 2130903215;

        public static final int dialog_select_navi_map = 2130903193;
        public static final int common_choose_items = 2130903185;
        public static final int activity_baidu_map_custom = 2130903047;
        public static final int activity_action_bar = 2130903046;
        public static final int app_reload_layout = 2130903152;
        public static final int common_title_item = 2130903189;
        public static final int view_actionbar_top_append_alert = 2130903313;
        public static final int common_input_page = 2130903188;
        public static final int topbar_menu_item = 2130903306;
        public static final int view_action_bar_textview = 2130903312;
        public static final int app_dialog = 2130903144;

        public static final int number_picker_with_selector_wheel = 2130903274;
        public static final int common_cheched_item = 2130903184;

    }

    public static final class style {

        public static final int Theme_Dialog = 2131296290;

        public static final int iconArrowBtnLine = 2131296349;

        public static final int iconBtnLine = 2131296350;

        public static final int WhiteBtnLine = 2131296292;

        public static final int spaceExpand = 2131296366;
        public static final int divVertical = 2131296339;
        public static final int divHorizontal = 2131296338;
        public static final int redBtnLong = 2131296365;
        public static final int FullDialog = 2131296279;
        public static final int bigIconArrowWhiteBtnLine = 2131296332;
        public static final int greenBtnFill = 2131296347;
        public static final int orangeBtnFill = 2131296356;
        public static final int blueBtnFill = 2131296335;
        public static final int noiconArrowWhiteBtnLine = 2131296354;
        public static final int redBtn = 2131296363;
        public static final int greenBtn = 2131296346;

        public static final int orangeBtn = 2131296355;
        public static final int greenBtnLine = 2131296348;
        public static final int redBtnLine = 2131296364;
        public static final int orangeBtnLine = 2131296357;

        public static final int blueBtnLine = 2131296336;
        public static final int whiteArrowBtnLine = 2131296375;
        public static final int bigIconWhiteBtnLine = 2131296333;

        public static final int myRatingBarBig = 2131296352;
        public static final int myRatingBarIndicator = 2131296353;
        public static final int blueBtn = 2131296334;
        public static final int myRatingBar = 2131296351;

        public static final int grayBordBtn = 2131296341;
        public static final int grayBordBtn2 = 2131296342;

        public static final int redBordBtnLine = 2131296362;

        public static final int redBordBtn = 2131296361;

        public static final int grayBordBtnLine = 2131296343;
        public static final int DataSheetDialog = 2131296274;
        public static final int DataSheetAnimation = 2131296273;
        public static final int NPWidget = 2131296280;
        public static final int NPWidget_Holo_NumberPicker = 2131296283;
        public static final int NPWidget_Holo_Dark_NumberPicker = 2131296281;
        public static final int NPWidget_NumberPicker = 2131296284;
        public static final int NPWidget_Holo_Light_NumberPicker = 2131296282;

        public static final int grayBordBtnMini = 2131296344;
        public static final int grayBordBtnMini2 = 2131296345;
        public static final int whiteBordBtnLine = 2131296376;
    }

    public static final class styleable {



        public static final int[] Transition = {
            16843073, 16843160, 2130772072, 2130772073,
            2130772074, 2130772075
        };
        
        public static final int Transition_android_interpolator = 0;
        public static final int Transition_android_duration = 1;
        public static final int Transition_duration = 2;
        public static final int Transition_startDelay = 3;
        public static final int Transition_interpolator = 4;
        public static final int Transition_matchOrder = 5;


        public static final int[] Slide = {2130772064};
        public static final int Slide_slideEdge = 0;


        public static final int[] Fade = {2130772015};
        public static final int Fade_fadingMode = 0;
        

        public static final int[] TransitionManager = {2130772076, 
            2130772077,2130772078
        };

        public static final int TransitionManager_transition = 0;
        public static final int TransitionManager_fromScene = 1;
        public static final int TransitionManager_toScene = 2;



        public static final int[] TransitionTarget = {2130772080, 2130772081, 2130772082,
            2130772083, 2130772084, 2130772085
        };

        public static final int TransitionTarget_targetId = 0;
        public static final int TransitionTarget_excludeId = 1;
        public static final int TransitionTarget_targetClass = 2;
        public static final int TransitionTarget_excludeClass = 3;
        public static final int TransitionTarget_targetName = 4;
        public static final int TransitionTarget_excludeName = 5;


        public static final int[] TransitionSet = {2130772079
        };

        public static final int TransitionSet_transitionOrdering = 0;

         public static final int[] ArcMotion = {
            2130772009, 2130772010, 2130772011
        };
        public static final int ArcMotion_minimumHorizontalAngle = 0;
        public static final int ArcMotion_minimumVerticalAngle = 1;
        public static final int ArcMotion_maximumAngle = 2;

        public static final int[] ChangeBounds = {2130772012};
        public static final int ChangeBounds_resizeClip = 0;

        public static final int[] ChangeTransform = {2130772013, 2130772014
                };

          public static final int ChangeTransform_reparent = 1;

          public static final int ChangeTransform_reparentWithOverlay = 0;


         public static final int[] VisibilityTransition = { 2130772086
        };

        public static final int VisibilityTransition_transitionVisibilityMode = 0;
        

        public static final int[] FitScaleContain = { 
             2130772016
        };
        public static final int FitScaleContain_fitScale = 0x0; 


        public static final int[] AppRowView = {
            2130771999, 2130772000, 2130772001, 2130772002, 
            2130772003, 2130772004, 2130772005, 2130772006, 2130772007,2130772008
        };
        public static final int AppRowView_leftTitle = 0x0;
        public static final int AppRowView_leftIcon = 0x1;
        public static final int AppRowView_alignLeftTitleWidth = 0x2;
        public static final int AppRowView_midLayout = 0x3;
        public static final int AppRowView_midText = 0x4; 
        public static final int AppRowView_midHint = 0x5;
        public static final int AppRowView_midInputText = 0x6;
        public static final int AppRowView_midInputHint = 0x7;
        public static final int AppRowView_rightIcon = 0x8;
        public static final int AppRowView_bottomDivEnable = 0x9;

        public static final int[] NumberPicker = {
            2130772027, 2130772028, 2130772029, 2130772030, 
            2130772031, 2130772032, 2130772033, 2130772034, 
            2130772035, 2130772036, 2130772037
        };
        public static final int NumberPicker_textColor = 0x0;
        public static final int NumberPicker_solidColor = 0x1;
        public static final int NumberPicker_selectionDivider = 0x2;
        public static final int NumberPicker_selectionDividerHeight = 0x3;
        public static final int NumberPicker_selectionDividersDistance = 0x4;
        public static final int NumberPicker_internalMinHeight = 0x5;
        public static final int NumberPicker_internalMaxHeight = 0x6;
        public static final int NumberPicker_internalMinWidth = 0x7;
        public static final int NumberPicker_internalMaxWidth = 0x8;
        public static final int NumberPicker_internalLayout = 0x9;
        public static final int NumberPicker_virtualButtonPressedDrawable = 0xa;

        public static final int[] MultiStyleTextView = {
            2130772017, 2130772018, 2130772019, 2130772020, 
            2130772021, 2130772022, 2130772023, 2130772024, 
            2130772025, 2130772026
        };
        public static final int MultiStyleTextView_color1 = 0x0;
        public static final int MultiStyleTextView_color2 = 0x1;
        public static final int MultiStyleTextView_color3 = 0x2;
        public static final int MultiStyleTextView_color4 = 0x3;
        public static final int MultiStyleTextView_color5 = 0x4;
        public static final int MultiStyleTextView_color6 = 0x5;
        public static final int MultiStyleTextView_size1 = 0x6;
        public static final int MultiStyleTextView_size2 = 0x7;
        public static final int MultiStyleTextView_size3 = 0x8;
        public static final int MultiStyleTextView_format = 0x9;

        public static final int[] PatternPathMotion = { 2130772049 };
        public static final int PatternPathMotion_patternPathData = 0;

        public static final int[] PointIndicator = {2130772050, 2130772051, 2130772052};
        public static final int PointIndicator_normalColor = 0x0;
        public static final int PointIndicator_selectColor = 0x1;
        public static final int PointIndicator_pointSize = 0x2;

        public static final int[] RelativeLayoutWithRelativeScreenRatio = {
            2130772053, 2130772054, 2130772055, 2130772056
        };

        public static final int RelativeLayoutWithRelativeScreenRatio_orientation = 0x0;
        public static final int RelativeLayoutWithRelativeScreenRatio_ratio = 0x1;
        public static final int RelativeLayoutWithRelativeScreenRatio_relativeWidth = 0x2;
        public static final int RelativeLayoutWithRelativeScreenRatio_relativeHeight = 0x3;
        

        public static final int[] RoundAngle = {
            2130772057, 2130772058, 2130772059, 2130772060, 
            2130772061, 2130772062, 2130772063
        };
        public static final int RoundAngle_halfRound = 0x0;
        public static final int RoundAngle_adjustRoundSize = 0x1;
        public static final int RoundAngle_roundWidth = 0x2;
        public static final int RoundAngle_roundHeight = 0x3;
        public static final int RoundAngle_borderWidth = 0x4;
        public static final int RoundAngle_borderColor = 0x5;
        public static final int RoundAngle_corner = 0x6;


    }
    public static final class dimen {
        public static final int baidu_map_y_offset = 2131230788;
        public static final int action_title_bar_height = 2131230723;
        public static final int action_title_bar_action_width = 2131230722;

    }

    public static final class attr {
        public static final int adjustRoundSize = 2130772058;
        public static final int alignLeftTitleWidth = 2130772001;
        public static final int borderColor = 2130772062;
        public static final int borderWidth = 2130772061;
        public static final int bottomDivEnable = 2130772008;
        public static final int color1 = 2130772017;
        public static final int color2 = 2130772018;
        public static final int color3 = 2130772019;
        public static final int color4 = 2130772020;
        public static final int color5 = 2130772021;
        public static final int color6 = 2130772022;
        public static final int corner = 2130772063;
        public static final int duration = 2130772072;
        public static final int excludeClass = 2130772083;
        public static final int excludeId = 2130772081;
        public static final int excludeName = 2130772085;
        public static final int fadingMode = 2130772015;
        public static final int fitScale = 2130772016;
        public static final int format = 2130772026;
        public static final int fromScene = 2130772077;
        public static final int halfRound = 2130772057;
        public static final int internalLayout = 2130772036;
        public static final int internalMaxHeight = 2130772033;
        public static final int internalMaxWidth = 2130772035;
        public static final int internalMinHeight = 2130772032;
        public static final int internalMinWidth = 2130772034;
        public static final int interpolator = 2130772074;
        public static final int leftIcon = 2130772000;
        public static final int leftTitle = 2130771999;
        public static final int matchOrder = 2130772075;
        public static final int maximumAngle = 2130772011;
        public static final int midHint = 2130772004;
        public static final int midInputHint = 2130772006;
        public static final int midInputText = 2130772005;
        public static final int midLayout = 2130772002;
        public static final int midText = 2130772003;
        public static final int minimumHorizontalAngle = 2130772009;
        public static final int minimumVerticalAngle = 2130772010;
        public static final int normalColor = 2130772050;
        public static final int numberPickerStyle = 2130771998;
        public static final int orientation = 2130772053;
        public static final int patternPathData = 2130772049;
        public static final int pointSize = 2130772052;
        public static final int ratio = 2130772054;
        public static final int relativeHeight = 2130772056;
        public static final int relativeWidth = 2130772055;
        public static final int reparent = 2130772014;
        public static final int reparentWithOverlay = 2130772013;
        public static final int resizeClip = 2130772012;
        public static final int rightIcon = 2130772007;
        public static final int roundHeight = 2130772060;
        public static final int roundWidth = 2130772059;
        public static final int selectColor = 2130772051;
        public static final int selectionDivider = 2130772029;
        public static final int selectionDividerHeight = 2130772030;
        public static final int selectionDividersDistance = 2130772031;
        public static final int size1 = 2130772023;
        public static final int size2 = 2130772024;
        public static final int size3 = 2130772025;
        public static final int slideEdge = 2130772064;
        public static final int solidColor = 2130772028;
        public static final int startDelay = 2130772073;
        public static final int targetClass = 2130772082;
        public static final int targetId = 2130772080;
        public static final int targetName = 2130772084;
        public static final int textColor = 2130772027;
        public static final int toScene = 2130772078;
        public static final int transition = 2130772076;
        public static final int transitionOrdering = 2130772079;
        public static final int transitionVisibilityMode = 2130772086;
        public static final int virtualButtonPressedDrawable = 2130772037;
    }

};
