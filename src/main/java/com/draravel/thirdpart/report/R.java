package com.draravel.thirdpart.report;

public final class R {

	public static final class layout {
		public static final int activity_action_bar = 0x7f030006;
		public static final int activity_baidu_map_custom = 0x7f030007;
		public static final int app_dialog = 0x7f030068;
		public static final int app_progress = 0x7f03006f;
		public static final int app_reload_layout = 0x7f030070;
		public static final int common_cheched_item = 0x7f030090;
		public static final int common_choose_items = 0x7f030091;
		public static final int common_input_page = 0x7f030094;
		public static final int common_title_item = 0x7f030095;
		public static final int common_title_summary_item = 0x7f030096;
		public static final int dialog_select_navi_map = 0x7f030099;
		public static final int item_baidu_map_custom_car_violation_location = 0x7f0300af;
		public static final int item_baidu_map_custom_location = 0x7f0300b0;
		public static final int number_picker_with_selector_wheel = 0x7f0300ea;
		public static final int topbar_menu_item = 0x7f03010a;
		public static final int view_action_bar_textview = 0x7f030110;
		public static final int view_actionbar_top_append_alert = 0x7f030111;
		public static final int xlistview_footer = 0x7f03012a;
		public static final int xlistview_header = 0x7f03012b;
	}
	
	public static final class styleable {
		public static final int[] AppRowView = {
			0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
			0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026,
			0x7f010027, 0x7f010028
		};
		public static final int AppRowView_alignLeftTitleWidth = 0x00000002;
		public static final int AppRowView_bottomDivEnable = 0x00000009;
		public static final int AppRowView_leftIcon = 0x00000001;
		public static final int AppRowView_leftTitle = 0x00000000;
		public static final int AppRowView_midHint = 0x00000005;
		public static final int AppRowView_midInputHint = 0x00000007;
		public static final int AppRowView_midInputText = 0x00000006;
		public static final int AppRowView_midLayout = 0x00000003;
		public static final int AppRowView_midText = 0x00000004;
		public static final int AppRowView_rightIcon = 0x00000008;

		public static final int[] ArcMotion = {
			0x7f010029, 0x7f01002a, 0x7f01002b
		};
		public static final int ArcMotion_maximumAngle = 0x00000002;
		public static final int ArcMotion_minimumHorizontalAngle = 0x00000000;
		public static final int ArcMotion_minimumVerticalAngle = 0x00000001;

		public static final int[] ChangeBounds = {
			0x7f01002c
		};
		public static final int ChangeBounds_resizeClip = 0x00000000;

		public static final int[] ChangeTransform = {
			0x7f01002d, 0x7f01002e
		};
		public static final int ChangeTransform_reparentWithOverlay = 0x00000000;
		public static final int ChangeTransform_reparent = 0x00000001;

		public static final int[] Fade = {
			0x7f01002f
		};
		public static final int Fade_fadingMode = 0x00000000;
		
		public static final int[] FitScaleContain = {
	        0x7f010030
		};
		public static final int FitScaleContain_fitScale = 0x00000000;
		
		public static final int[] MultiStyleTextView = {
			0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034,
			0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038,
			0x7f010039, 0x7f01003a
		};
		public static final int MultiStyleTextView_color1 = 0x00000000;
		public static final int MultiStyleTextView_color2 = 0x00000001;
		public static final int MultiStyleTextView_color3 = 0x00000002;
		public static final int MultiStyleTextView_color4 = 0x00000003;
		public static final int MultiStyleTextView_color5 = 0x00000004;
		public static final int MultiStyleTextView_color6 = 0x00000005;
		public static final int MultiStyleTextView_size1 = 0x00000006;
		public static final int MultiStyleTextView_size2 = 0x00000007;
		public static final int MultiStyleTextView_size3 = 0x00000008;
		public static final int MultiStyleTextView_format = 0x00000009;
		
		public static final int[] NumberPicker = {
				0x7f01003b, 0x7f01003c, 0x7f01003d, 0x7f01003e,
				0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042,
				0x7f010043, 0x7f010044, 0x7f010045
			};
			public static final int NumberPicker_internalLayout = 0x00000009;
			public static final int NumberPicker_internalMaxHeight = 0x00000006;
			public static final int NumberPicker_internalMaxWidth = 0x00000008;
			public static final int NumberPicker_internalMinHeight = 0x00000005;
			public static final int NumberPicker_internalMinWidth = 0x00000007;
			public static final int NumberPicker_selectionDivider = 0x00000002;
			public static final int NumberPicker_selectionDividerHeight = 0x00000003;
			public static final int NumberPicker_selectionDividersDistance = 0x00000004;
			public static final int NumberPicker_solidColor = 0x00000001;
			public static final int NumberPicker_textColor = 0x00000000;
			public static final int NumberPicker_virtualButtonPressedDrawable = 0x0000000a;
			
			public static final int[] PatternPathMotion = {
				0x7f010051
			};
			public static final int PatternPathMotion_patternPathData = 0x00000000;
			
			public static final int[] PointIndicator = {
				0x7f010052,
				0x7f010053,
				0x7f010054
			};
			public static final int PointIndicator_normalColor=0x00000000;
			public static final int PointIndicator_selectColor=0x00000001;
			public static final int PointIndicator_pointSize=0x00000002;
			
			public static final int[] RelativeLayoutWithRelativeScreenRatio = {
				0x7f010055,
				0x7f010056,
				0x7f010057,
				0x7f010058
			};

			public static final int RelativeLayoutWithRelativeScreenRatio_orientation=0x00000000;
			public static final int RelativeLayoutWithRelativeScreenRatio_ratio=0x00000001;
			public static final int RelativeLayoutWithRelativeScreenRatio_relativeWidth=0x00000002;
			public static final int RelativeLayoutWithRelativeScreenRatio_relativeHeight=0x00000003;

			public static final int[] RoundAngle = {
				0x7f010059,
				0x7f01005a,
				0x7f01005b,
				0x7f01005c,
				0x7f01005d,
				0x7f01005e,
				0x7f01005f
			};
			public static final int[] Slide = {
				0x7f010060
			};
			public static final int[] Transition = {
				0x01010141, 0x01010198, 0x7f010068, 0x7f010069,
				0x7f01006a, 0x7f01006b
			};
			public static final int[] TransitionManager = {
				0x7f01006c, 0x7f01006d, 0x7f01006e
			};
			public static final int[] TransitionSet = {
				0x7f01006f
			};
			public static final int[] TransitionTarget = {
				0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073,
				0x7f010074, 0x7f010075
			};
			public static final int[] VisibilityTransition = {
				0x7f010076
			};
			public static final int RoundAngle_adjustRoundSize = 0x00000001;
			public static final int RoundAngle_borderColor = 0x00000005;
			public static final int RoundAngle_borderWidth = 0x00000004;
			public static final int RoundAngle_corner = 0x00000006;
			public static final int RoundAngle_halfRound = 0x00000000;
			public static final int RoundAngle_roundHeight = 0x00000003;
			public static final int RoundAngle_roundWidth = 0x00000002;
			public static final int Slide_slideEdge = 0x00000000;
			public static final int TransitionManager_fromScene = 0x00000001;
			public static final int TransitionManager_toScene = 0x00000002;
			public static final int TransitionManager_transition = 0x00000000;
			public static final int TransitionSet_transitionOrdering = 0x00000000;
			public static final int TransitionTarget_excludeClass = 0x00000003;
			public static final int TransitionTarget_excludeId = 0x00000001;
			public static final int TransitionTarget_excludeName = 0x00000005;
			public static final int TransitionTarget_targetClass = 0x00000002;
			public static final int TransitionTarget_targetId = 0x00000000;
			public static final int TransitionTarget_targetName = 0x00000004;
			public static final int Transition_android_duration = 0x00000001;
			public static final int Transition_android_interpolator = 0x00000000;

			public static final int Transition_duration = 0x00000002;
			public static final int Transition_interpolator = 0x00000004;
			public static final int Transition_matchOrder = 0x00000005;
			public static final int Transition_startDelay = 0x00000003;
			public static final int VisibilityTransition_transitionVisibilityMode = 0x00000000;
		}

		public static final class attr {
			public static final int numberPickerStyle = 0x7f01001e;
			public static final int normalColor = 0x7f010052;
	        public static final int selectColor = 0x7f010053;
	        public static final int pointSize = 0x7f010054;

	        public static final int orientation = 0x7f010055;
	        public static final int ratio = 0x7f010056;
	        public static final int relativeWidth = 0x7f010057;
	        public static final int relativeHeight = 0x7f010058;
	        
			public static final int leftTitle = 0x7f01001f;
			public static final int leftIcon = 0x7f010020;
			public static final int alignLeftTitleWidth = 0x7f010021;
			public static final int midLayout = 0x7f010022;
			public static final int midText = 0x7f010023;
			public static final int midHint = 0x7f010024;
			public static final int midInputText = 0x7f010025;
			public static final int midInputHint = 0x7f010026;
			public static final int rightIcon = 0x7f010027;
			public static final int bottomDivEnable = 0x7f010028;
			
			public static final int internalMinHeight = 0x7f010040;
			public static final int internalMaxHeight = 0x7f010041;
			public static final int internalMinWidth = 0x7f010042;
			public static final int internalMaxWidth = 0x7f010043;
			public static final int solidColor = 0x7f01003c;
			public static final int textColor = 0x7f01003b;
			public static final int selectionDivider = 0x7f01003d;
			public static final int selectionDividerHeight = 0x7f01003e;
			public static final int selectionDividersDistance = 0x7f01003f;
			public static final int internalLayout = 0x7f010044;
			public static final int virtualButtonPressedDrawable = 0x7f010045;
			
			public static final int halfRound = 0x7f010059;
			public static final int adjustRoundSize = 0x7f01005a;
			public static final int roundWidth = 0x7f01005b;
			public static final int roundHeight = 0x7f01005c;
			public static final int borderWidth = 0x7f01005d;
			public static final int borderColor = 0x7f01005e;
			public static final int corner = 0x7f01005f;
			
			public static final int size1 = 0x7f010037;
			public static final int size2 = 0x7f010038;
			public static final int size3 = 0x7f010039;
			public static final int color1 = 0x7f010031;
			public static final int color2 = 0x7f010032;
			public static final int color3 = 0x7f010033;
			public static final int color4 = 0x7f010034;
			public static final int color5 = 0x7f010035;
			public static final int color6 = 0x7f010036;
			public static final int format = 0x7f01003a;
			
			public static final int patternPathData = 0x7f010051;
			
			public static final int minimumHorizontalAngle = 0x7f010029;
			public static final int minimumVerticalAngle = 0x7f01002a;
			public static final int maximumAngle = 0x7f01002b;
			
			public static final int resizeClip = 0x7f01002c;
			
			public static final int fadingMode =0x7f01002f;
			
			public static final int fitScale = 0x7f010030;
			
			public static final int slideEdge = 0x7f010060;
				
			public static final int reparentWithOverlay = 0x7f01002d;
			public static final int reparent = 0x7f01002e;
			
			public static final int transition = 0x7f01006c;
			public static final int fromScene = 0x7f01006d;
			public static final int toScene = 0x7f01006e;

			public static final int transitionOrdering = 0x7f01006f;

			public static final int targetId = 0x7f010070;

			public static final int excludeId = 0x7f010071;

			public static final int targetClass = 0x7f010072;

			public static final int excludeClass = 0x7f010073;

			public static final int targetName = 0x7f010074;

			public static final int excludeName = 0x7f010075;

			public static final int duration = 0x7f010068;

			public static final int startDelay = 0x7f010069;

			public static final int interpolator = 0x7f01006a;

			public static final int matchOrder = 0x7f01006b;
			public static final int transitionVisibilityMode = 0x7f010076;
		}

		public static final class string {
			public static final int xlistview_header_hint_normal = 0x7f0d00dd;
			public static final int xlistview_header_hint_ready = 0x7f0d00de;
			public static final int xlistview_header_hint_loading = 0x7f0d00dc;
			public static final int xlistview_load_error = 0x7f0d00df;
			public static final int xlistview_footer_hint_normal = 0x7f0d00d9;
			public static final int xlistview_footer_hint_ready = 0x7f0d00da;
			public static final int xlistview_footer_hint_reload = 0x7f0d00db;
			public static final int xlistview_footer_hint_empty = 0x7f0d00d7;
			public static final int xlistview_footer_hint_nomore = 0x7f0d00d8;
			
	        public static final int cannot_download=0x7f0d00b8;
	        public static final int download_no_sdcard_dlg_msg=0x7f0d00bc;
	        public static final int download_no_sdcard_dlg_title=0x7f0d00bd;
	        public static final int download_pending=0x7f0d00be;
	        public static final int download_sdcard_busy_dlg_msg=0x7f0d00bf;
	        public static final int download_sdcard_busy_dlg_title=0x7f0d00c0;

	        public static final int Icon_Arrow_Refresh=0x7f0d0003;
	        public static final int Icon_Double_Arrow_Refresh=0x7f0d0004;
	        public static final int Icon_Font_PY_Quan=0x7f0d0005;
	        public static final int Icon_LoanState_Fail=0x7f0d0006;
	        public static final int Icon_LoanState_InReview=0x7f0d0007;
	        public static final int Icon_LoanState_OK=0x7f0d0008;
	        public static final int Icon_Nav_Arrow=0x7f0d0009;
	        public static final int Icon_OrderState_Fail=0x7f0d000a;
	        public static final int Icon_OrderState_OK=0x7f0d000b;
	        public static final int Icon_OrderState_PY_Bao=0x7f0d000c;
	        public static final int Icon_OrderState_PY_Ding=0x7f0d000d;
	        public static final int Icon_OrderState_PY_Fu=0x7f0d000e;
	        public static final int Icon_OrderState_PY_Ping=0x7f0d000f;
	        public static final int Icon_OrderState_PY_Ti=0x7f0d0010;
	        public static final int Icon_OrderState_PY_Tui=0x7f0d0011;
	        public static final int Task_DoSuccess=0x7f0d0014;
	        public static final int Task_LoadFail=0x7f0d0018;
	        public static final int Task_PleaseWait=0x7f0d0019;
	        public static final int app_name=0x7f0d00b6;
			public static final int Icon_Triangle_Arrow_Down=0x7f0d0012;
			public static final int Icon_Triangle_Arrow_Up=0x7f0d0013;
			public static final int Task_Downloading=0x7f0d0017;
			public static final int Task_DownloadComplete=0x7f0d0015;
			public static final int Task_DownloadFail=0x7f0d0016;
			public static final int Task_StopDownload=0x7f0d001a;
		}

		public static final class dimen {
			public static final int action_title_bar_action_width = 0x7f080002;
			public static final int action_title_bar_height = 0x7f080003;
			public static final int baidu_map_y_offset = 0x7f080044;
		}

		public static final class color {
			
	        public static final int btn_enable_false=0x7f0a0049;
	        public static final int common_press_btn=0x7f0a004d;
			
		    public static final int dialog_div_title_content=0x7f0a0050;
		    public static final int dialog_title_bg=0x7f0a0057;
		    public static final int dialog_title_color=0x7f0a0058;
		    public static final int dialog_message_color=0x7f0a0053;
		   	public static final int dialog_positive_btn_color=0x7f0a0056;
		    public static final int dialog_negative_btn_color=0x7f0a0054;
		    public static final int dialog_neutral_btn_color=0x7f0a0055;
		    public static final int dialog_item_color=0x7f0a0052;
		    public static final int dialog_item_checked_color=0x7f0a0051;
	        
			public static final int dialog_bg = 0x7f0a004e;
			public static final int dialog_div_btn = 0x7f0a004f;
			
			
			public static final int black_blue = 0x7f0a0043;
			public static final int black_blue_disable = 0x7f0a0044;
			public static final int text_color_normal = 0x7f0a007a;
			public static final int text_color_dark = 0x7f0a0078;
			public static final int text_color_red = 0x7f0a007c;
			public static final int text_color_black_blue = 0x7f0a0077;
			public static final int text_color_green = 0x7f0a0079;
			public static final int text_color_orange = 0x7f0a007b;
			public static final int text_hint_color = 0x7f0a006b;
			
			public static final int red = 0x7f0a0065;
			public static final int red_ff3c1e = 0x7f0a0066;
			public static final int orange = 0x7f0a0061;
			public static final int orange_light = 0x7f0a0062;
			public static final int orange_press = 0x7f0a0063;
			public static final int green = 0x7f0a005e;
			public static final int green_light = 0x7f0a005f;
			public static final int green_press = 0x7f0a0060;
			public static final int blue = 0x7f0a0045;
			public static final int blue_for_loan = 0x7f0a0046;
			public static final int blue_light = 0x7f0a0047;
			public static final int blue_press = 0x7f0a0048;
			public static final int white = 0x7f0a0071;
			public static final int black = 0x7f0a0041;
			public static final int alpha_black = 0x7f0a003f;
			public static final int alpha_white = 0x7f0a0040;
			public static final int transparent =  0x7f0a006e;
			public static final int transparent_background = 0x7f0a006f;
			
			public static final int gray_898c91 = 0x7f0a0059;
			public static final int gray_dark = 0x7f0a005a;
			public static final int gray_div = 0x7f0a005b;
			public static final int gray_light = 0x7f0a005c;
			public static final int gray_normal = 0x7f0a005d;
			
			public static final int black_20_color = 0x7f0a0042;
			public static final int btn_gray_border = 0x7f0a004a;
			public static final int red_press = 0x7f0a0067;
			public static final int start_window_bg = 0x7f0a006a;
			public static final int topbar_append_bg = 0x7f0a006c;
			public static final int topbar_bg = 0x7f0a006d;
			public static final int view_top_tab_red_text_color = 0x7f0a007e;
			public static final int window_bg = 0x7f0a0072;
		}

		public static final class anim {
			public static final int rotate_180 = 0x7f040014;
			public static final int rotate_360 = 0x7f040015;
			public static final int push_up_in = 0x7f040013;
			public static final int pull_down_out = 0x7f040012;
			
			public static final int fade_in_short = 0x7f04000d;
			public static final int fade_out_short = 0x7f04000f;
			public static final int fade_out = 0x7f04000e;
			public static final int metro_press = 0x7f040010;
			public static final int metro_restore = 0x7f040011;
			public static final int show_tobottom_with_alpha = 0x7f040017;
			public static final int dismiss_tobottom = 0x7f040008;
			public static final int show_totop = 0x7f040018;
			public static final int dismiss_totop = 0x7f04000a;
			public static final int dismiss_toleft_fade_out = 0x7f040009;
			public static final int dismiss_totop_with_alpha = 0x7f04000b;
			public static final int fade_dismiss = 0x7f04000c;
			public static final int show_tobottom = 0x7f040016;
			
		}

		public static final class drawable {
			public static final int anim_run_1 = 0x7f02012c;
			public static final int anim_run_10 = 0x7f02012d;
			public static final int anim_run_11 = 0x7f02012e;
			public static final int anim_run_12 = 0x7f02012f;
			public static final int anim_run_13 = 0x7f020130;
			public static final int anim_run_14 = 0x7f020131;
			public static final int anim_run_15 = 0x7f020132;
			public static final int anim_run_16 = 0x7f020133;
			public static final int anim_run_17 = 0x7f020134;
			public static final int anim_run_18 = 0x7f020135;
			public static final int anim_run_19 = 0x7f020136;
			public static final int anim_run_2 = 0x7f020137;
			public static final int anim_run_20 = 0x7f020138;
			public static final int anim_run_3 = 0x7f020139;
			public static final int anim_run_4 = 0x7f02013a;
			public static final int anim_run_5 = 0x7f02013b;
			public static final int anim_run_6 = 0x7f02013c;
			public static final int anim_run_7 = 0x7f02013d;
			public static final int anim_run_8 = 0x7f02013e;
			public static final int anim_run_9 = 0x7f02013f;
			public static final int app_anim_run = 0x7f020140;
			public static final int app_frame_home_banner_default = 0x7f020146;

			public static final int btn_blue = 0x7f020164;
			public static final int btn_green = 0x7f02016b;
			public static final int btn_orange = 0x7f020170;
			public static final int btn_red = 0x7f020176;
			public static final int btn_white = 0x7f02017a;
			public static final int btn_white_bord = 0x7f02017b;
			public static final int btn_white_bord_normal = 0x7f02017c;
			public static final int btn_white_bord_press = 0x7f02017d;
			public static final int btn_white_nothing=0x7f02017e;
			
			public static final int view_switch_button_bottom=0x7f020325;
			public static final int view_switch_frame=0x7f020326;
			public static final int view_switch_mask = 0x7f020327;
			public static final int view_switch_btn_pressed=0x7f020323;
			public static final int view_switch_btn_unpressed=0x7f020324;
			
			
			public static final int baidu_location = 0x7f020163;
			
			public static final int ic_launcher = 0x7f0201ef;

			public static final int app_loading_anim = 0x7f020147;
			public static final int app_loading_img_1 = 0x7f020148;
			public static final int app_loading_img_10 = 0x7f020149;
			public static final int app_loading_img_11 = 0x7f02014a;
			public static final int app_loading_img_12 = 0x7f02014b;
			public static final int app_loading_img_13 = 0x7f02014c;
			public static final int app_loading_img_14 = 0x7f02014d;
			public static final int app_loading_img_15 = 0x7f02014e;
			public static final int app_loading_img_16 = 0x7f02014f;
			public static final int app_loading_img_17 = 0x7f020150;
			public static final int app_loading_img_18 = 0x7f020151;
			public static final int app_loading_img_19 = 0x7f020152;
			public static final int app_loading_img_2 = 0x7f020153;
			public static final int app_loading_img_20 = 0x7f020154;
			public static final int app_loading_img_3 = 0x7f020155;
			public static final int app_loading_img_4 = 0x7f020156;
			public static final int app_loading_img_5 = 0x7f020157;
			public static final int app_loading_img_6 = 0x7f020158;
			public static final int app_loading_img_7 = 0x7f020159;
			public static final int app_loading_img_8 = 0x7f02015a;
			public static final int app_loading_img_9 = 0x7f02015b;
			public static final int app_progress_primary = 0x7f02015e;
			public static final int common_cb = 0x7f0201a1;
			public static final int common_cb_checked = 0x7f0201a2;
			public static final int common_cb_normal = 0x7f0201a4;
			public static final int common_rating_select = 0x7f0201ce;
			public static final int common_rating_select_big = 0x7f0201cf;
			public static final int common_rating_unselect = 0x7f0201d0;
			public static final int common_rating_unselect_big = 0x7f0201d1;
			public static final int list_focused_holo = 0x7f02025c;
			public static final int list_longpressed_holo = 0x7f02025d;
			public static final int list_selector_background_transition_holo_dark = 0x7f020260;
			public static final int list_selector_background_transition_holo_light = 0x7f020261;
			public static final int list_selector_disabled_holo_dark = 0x7f020262;
			public static final int list_selector_disabled_holo_light = 0x7f020263;
			public static final int np_numberpicker_selection_divider = 0x7f020272;
			public static final int app_progress_horizontal = 0x7f02015d;
			public static final int common_progress_bg = 0x7f0201cc;
			public static final int common_progress_logo=  0x7f0201cd;
			public static final int app_progress_bg = 0x7f02015c;
			public static final int list_pressed_holo_light=0x7f02025f;
			public static final int list_pressed_holo_dark=0x7f02025e;
			
			public static final int common_btn_white = 0x7f02019f;
			public static final int common_ic_input_clear = 0x7f0201b7;
			public static final int common_btn_in_white = 0x7f02019e;
			public static final int common_btn_in_black = 0x7f02019d;
			public static final int common_ic_red_point = 0x7f0201ba;
			public static final int common_ic_red_point_big = 0x7f0201bb;
			public static final int common_img_fail = 0x7f0201bd;
			public static final int common_img_loading_image = 0x7f0201be;
			public static final int common_img_loading_page = 0x7f0201bf;
			public static final int common_img_wifi = 0x7f0201c4;
			public static final int common_input_bord_bg = 0x7f0201c5;
			public static final int common_input_bord_bg_focus = 0x7f0201c6;
			public static final int common_input_bord_bg_normal = 0x7f0201c7;
			public static final int common_ic_arrow_up = 0x7f0201ab;
			public static final int common_ic_arrow_down = 0x7f0201a7;
			public static final int common_ic_arrow_right = 0x7f0201a9;
			public static final int common_ic_arrow_right_blue = 0x7f0201aa;
			public static final int common_ic_arrow_up_white=0x7f0201ac;
			public static final int common_ic_arrow_down_white=0x7f0201a8;
			public static final int item_background_holo_light=0x7f020258;
			public static final int item_background_holo_dark=0x7f020257;

		    public static final int textview_bg=0x7f02029e;
		    public static final int textview_greenbg=0x7f02029f;
		    public static final int top_tab_rb_bg=0x7f0202a0;
		    public static final int topbar_ic_back=0x7f0202a2;
		    public static final int topbar_ic_back_black=0x7f0202a3;
		    public static final int topbar_ic_more=0x7f0202a6;
		    public static final int topbar_menu_bg=0x7f0202a8;

			public static final int rating_bar = 0x7f020292;
			public static final int rating_bar_big = 0x7f020293;
	        public static final int view_top_tab_red_rb_bg=0x7f020328;
	        

			public static final int xlistview_arrow = 0x7f020329;
			
			public static final int share_ic_weixin=0x7f02029b;
			public static final int share_ic_sms=0x7f020299;
			public static final int share_ic_weixin_friends=0x7f02029c;
			public static final int share_ic_weibo=0x7f02029a;

	        public static final int transparent=0x7f02032b;
			
		}

		public static final class id {
			
			public static final int auto = 0x7f0b001f;
			public static final int fixHeight = 0x7f0b0020;
			public static final int fixWidth = 0x7f0b0021;
			public static final int all = 0x7f0b0022;
			public static final int bottom = 0x7f0b0023;
			public static final int left = 0x7f0b0024;
			public static final int left_top = 0x7f0b0026;
			public static final int left_bottom=0x7f0b0025;
			public static final int none = 0x7f0b0027;
			public static final int right_top = 0x7f0b002a;
			public static final int right_bottom=0x7f0b0029;
			public static final int right = 0x7f0b0028;
			public static final int top = 0x7f0b002b;

			public static final int progress_bar = 0x7f0b0072;

	        public static final int linear_contain = 0x7f0b02d3;
	        public static final int left_menus=0x7f0b0075;
	        public static final int right_menus=0x7f0b0078;
	        public static final int mapView_custom=0x7f0b007b;
	        public static final int action_title_bar = 0x7f0b0074;
	        public static final int custom_title_bar = 0x7f0b007a;
	        public static final int title_txt = 0x7f0b0076;
	        public static final int title_img = 0x7f0b0077;
	        public static final int title_bar_append_layout=0x7f0b0079;
	        public static final int title_bar_switcher=0x7f0b0071;
	        public static final int ll_back = 0x7f0b007c;
	        public static final int ll_location = 0x7f0b0313;
	        public static final int tv_organization_name = 0x7f0b0314;
	        public static final int tv_organization_address = 0x7f0b0315;
	        public static final int tv_route = 0x7f0b0316;
	        public static final int btn_start_navi_baidu_map = 0x7f0b02d9;
	        public static final int btn_cancel = 0x7f0b02da;
	        public static final int red_point = 0x7f0b03ea;

	        public static final int dialog_title_contain = 0x7f0b0234;
	        public static final int dialog_title = 0x7f0b0235;
	        public static final int dialog_title_more_widget = 0x7f0b0236;
	        public static final int dialog_title_context_div = 0x7f0b0237;
	        public static final int dialog_title_context_corner = 0x7f0b0238;
	        public static final int dialog_context_contain = 0x7f0b0239;
	        public static final int dialog_context_btn_div = 0x7f0b023a;
	        public static final int dialog_btn_cancel = 0x7f0b023b;
	        public static final int dialog_btn_div = 0x7f0b023c;
	        public static final int dialog_btn_mid = 0x7f0b023d;
	        public static final int dialog_btn_div2 = 0x7f0b023e;
	        public static final int dialog_btn_ok = 0x7f0b023f;

			public static final int scene_layoutid_cache = 0x7f0b0015;
			public static final int group_layouttransition_cache = 0x7f0b000d;
			public static final int lockTouchOverlay = 0x7f0b000f;
			public static final int contain = 0x7f0b0006;

			public static final int app_progress_bar = 0x7f0b0264;
			public static final int app_progress_logo = 0x7f0b0265;
			public static final int btn_reload = 0x7f0b0266;
			public static final int content_view = 0x7f0b0070;
			public static final int statusBarPlaceholder=0x7f0b0073;

			public static final int check = 0x7f0b006a;
			public static final int np__increment = 0x7f0b0011;
			public static final int np__numberpicker_input = 0x7f0b0381;
			public static final int np__decrement = 0x7f0b0010;
			public static final int parentMatrix = 0x7f0b0012;
			

			public static final int mode_in = 0x7f0b0030;
			public static final int mode_out = 0x7f0b0031;
			public static final int sequential = 0x7f0b002e;
			public static final int together = 0x7f0b002f;
			public static final int current_scene = 0x7f0b000a;
			public static final int fade_in = 0x7f0b001c;
			public static final int fade_in_out = 0x7f0b001d;
			public static final int fade_out = 0x7f0b001e;

			public static final int transitionTransform = 0x7f0b001b;
			public static final int transitionName = 0x7f0b0019;
			public static final int transitionPosition = 0x7f0b001a;

			public static final int xlistview_footer_content = 0x7f0b0421;
			public static final int xlistview_footer_progressbar = 0x7f0b0422;
			public static final int xlistview_footer_hint_textview = 0x7f0b0423;
			public static final int xlistview_header_content = 0x7f0b0424;
			public static final int xlistview_header_arrow = 0x7f0b0425;
		}

        public static final class style {
            public static final int NPWidget = 0x7f090018;
            public static final int NPWidget_Holo_Dark_NumberPicker = 0x7f090019;
            public static final int NPWidget_Holo_Light_NumberPicker = 0x7f09001a;
            public static final int NPWidget_Holo_NumberPicker =0x7f09001b;
            public static final int NPWidget_NumberPicker = 0x7f09001c;
            
            public static final int WhiteBtnLine = 0x7f090024;
            public static final int bigIconWhiteBtnLine = 0x7f09004d;
            public static final int bigIconArrowWhiteBtnLine = 0x7f09004c;
            public static final int blueBtn = 0x7f09004e;
            public static final int blueBtnFill = 0x7f09004f;
            public static final int blueBtnLine = 0x7f090050;
            public static final int divHorizontal = 0x7f090052;
            public static final int divVertical = 0x7f090053;
            public static final int grayBordBtn = 0x7f090055;
            public static final int grayBordBtn2 = 0x7f090056;
            public static final int grayBordBtnLine = 0x7f090057;
            public static final int grayBordBtnMini = 0x7f090058;
            public static final int grayBordBtnMini2 = 0x7f090059;
            public static final int greenBtn = 0x7f09005a;
            public static final int greenBtnFill = 0x7f09005b;
            public static final int greenBtnLine = 0x7f09005c;
            public static final int iconArrowBtnLine = 0x7f09005d;
            public static final int iconBtnLine = 0x7f09005e;
            public static final int myRatingBar = 0x7f09005f;
            public static final int myRatingBarBig = 0x7f090060;
            public static final int myRatingBarIndicator = 0x7f090061;
            public static final int noiconArrowWhiteBtnLine = 0x7f090062;
            public static final int orangeBtn = 0x7f090063;
            public static final int orangeBtnFill = 0x7f090064;
            public static final int orangeBtnLine = 0x7f090065;
            public static final int redBordBtn = 0x7f090069;
            public static final int redBordBtnLine = 0x7f09006a;
            public static final int redBtn = 0x7f09006b;
            public static final int redBtnLine = 0x7f09006c;
            public static final int redBtnLong = 0x7f09006d;
            public static final int spaceExpand = 0x7f09006e;
            public static final int whiteArrowBtnLine = 0x7f090077;
            public static final int whiteBordBtnLine = 0x7f090078;
    
            public static final int Theme_Dialog = 0x7f090022;
            public static final int FullDialog = 0x7f090017;
            public static final int DataSheetDialog=0x7f090012;
    	    public static final int DataSheetAnimation=0x7f090011;

        }
	}
