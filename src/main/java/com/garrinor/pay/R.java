package com.garrinor.pay;

public final class R {

    /**
     * @description 字符串常量
     */
    public static final class string {
        public static final int app_name = 0x7f0d00b6;
    }
    
    /**
     * @description 图片常量
     */
    public static final class drawable {
        public static final int ump_logo_loading_center=0x7f0202f5;
        public static final int ump_main_progressbar = 0x7f0202f6;

        public static final int ump_bottom_logo = 0x7f0202d4;//底部攻文
        public static final int ump_background_info = 0x7f0202d2;//基本信息页面背景
        public static final int ump_btn_default_normal = 0x7f0202d5;//默认按钮背景
        public static final int ump_checkbox_normal = 0x7f0202d7;

        public static final int ump_checkbox_focus = 0x7f0202d6;//选中背景
        

        public static final int ump_edit_bg_focus = 0x7f0202d9;//输入框选中背景
        public static final int ump_edit_bg_normal = 0x7f0202da;//输入框正常背景
        public static final int ump_edit_bg_unable = 0x7f0202db;

        public static final int ump_header_bg = 0x7f0202e1;//背景
        public static final int ump_header_logo = 0x7f0202e2;
        public static final int ump_header_add_btn_normal = 0x7f0202de;
        public static final int ump_header_back_btn_forcus = 0x7f0202df;
        public static final int ump_header_back_btn_normal = 0x7f0202e0;
        public static final int ump_header_more_btn_normal = 0x7f0202e3;
        public static final int ump_header_more_btn_touch = 0x7f0202e4;

        public static final int ump_forward_btn_forcus = 0x7f0202dc;
        public static final int ump_forward_btn_normal = 0x7f0202dd;

        public static final int ump_help_arrow_off = 0x7f0202e5;
        public static final int ump_help_lable_on_bg = 0x7f0202e6;
        public static final int ump_history_bg_normal = 0x7f0202e7;
        public static final int ump_history_bg_on = 0x7f0202e8;

        public static final int ump_icon = 0x7f0202e9;
        public static final int ump_iocn_delete = 0x7f0202ea;

        public static final int ump_more_about = 0x7f0202f7;//右侧灰色背景icon
        public static final int ump_key_bj = 0x7f0202eb;//输入框背景
        public static final int ump_key_button_backspace = 0x7f0202ec;//退格按钮
        public static final int ump_key_button_sure_down = 0x7f0202ed;//确定按钮触摸后
        public static final int ump_key_button_sure_normall = 0x7f0202ee;//确定按钮正常背景

        public static final int ump_key_num_down = 0x7f0202ef;//数字按钮触摸背景
        public static final int ump_key_num_normal = 0x7f0202f0;//数字按钮没触摸背景
        public static final int ump_key_tobig_number = 0x7f0202f1;
        public static final int ump_line = 0x7f0202f2;
        public static final int ump_line_1 = 0x7f0202f3;
        public static final int ump_line_h = 0x7f0202f4;

        //快捷支付列表页面
        public static final int ump_selectdate_btn_down = 0x7f020318;//快捷支付界面点击按钮背景
        public static final int ump_selectdate_btn_normal = 0x7f020319;
        public static final int ump_qucikpay_bg = 0x7f020305;
        public static final int ump_qucikpay_btn_sms_disable = 0x7f020306;
        public static final int ump_qucikpay_btn_sms_down = 0x7f020307;
        public static final int ump_qucikpay_btn_sms_normal = 0x7f020308;
        public static final int ump_qucikpay_line_list = 0x7f020309;
        public static final int ump_select_bank_line_focal = 0x7f020316;
        public static final int ump_select_bank_line_normal = 0x7f020317;
        public static final int ump_orderdetail_divideline = 0x7f020300;
        public static final int ump_otherbank = 0x7f020301;
        public static final int ump_otherbank_bg = 0x7f020302;
        public static final int ump_page_bg = 0x7f020303;
        public static final int ump_pay_success = 0x7f020304;

        //more
        public static final int ump_more_title_bg = 0x7f0202ff;

        public static final int ump_more_bg_normal = 0x7f0202fa;
        public static final int ump_more_bg_touch = 0x7f0202fb;
        public static final int ump_more_arrow_up = 0x7f0202f9;
        public static final int ump_more_arrow_down = 0x7f0202f8;
        public static final int ump_more_cooporation = 0x7f0202fc;
        public static final int ump_more_questions = 0x7f0202fd;
        public static final int ump_more_support_banks = 0x7f0202fe;
        
        //dialog
        public static final int ump_background_popup = 0x7f0202d3;//背景
        public static final int ump_allpage_tip_icon = 0x7f0202ab;
        public static final int ump_allpage_prompt_bg = 0x7f0202a9;
        public static final int ump_allpage_prompt_icon = 0x7f0202aa;

        public static final int ump_sdk_loading1 = 0x7f02030a;
        public static final int ump_sdk_loading2 = 0x7f02030d;
        public static final int ump_sdk_loading3 = 0x7f02030e;
        public static final int ump_sdk_loading4 = 0x7f02030f;
        public static final int ump_sdk_loading5 = 0x7f020310;
        public static final int ump_sdk_loading6 = 0x7f020311;
        public static final int ump_sdk_loading7 = 0x7f020312;
        public static final int ump_sdk_loading8 = 0x7f020313;
        public static final int ump_sdk_loading9 = 0x7f020314;
        public static final int ump_sdk_loading10 = 0x7f02030b;
        public static final int ump_sdk_loading11 = 0x7f02030c;
        public static final int ump_sdk_loading_bg = 0x7f020315;
        
        
        
        //银联支付card支付图片
        public final static int ump_b001=0x7f0202ac;
        public final static int ump_b002=0x7f0202af;
        public final static int ump_b003=0x7f0202b1;
        public final static int ump_b004=0x7f0202b4;
        public final static int ump_b005=0x7f0202b7;
        public final static int ump_b006=0x7f0202ba;
        public final static int ump_b007=0x7f0202bc;
        public final static int ump_b008=0x7f0202bf;
        public final static int ump_b009=0x7f0202c2;
        public final static int ump_b010=0x7f0202c5;
        public final static int ump_b011=0x7f0202c7;
        public final static int ump_b012=0x7f0202c9;
        public final static int ump_b014=0x7f0202cc;
        public final static int ump_b015=0x7f0202cf;
        
        public final static int ump_union_f=0x7f02031a;
        
        public final static int ump_b001_f=0x7f0202ae;
        public final static int ump_b003_f=0x7f0202b3;
        public final static int ump_b004_f=0x7f0202b6;
        public final static int ump_b005_f=0x7f0202b9;
        public final static int ump_b007_f=0x7f0202be;
        public final static int ump_b008_f=0x7f0202c1;
        public final static int ump_b009_f=0x7f0202c4;
        public final static int ump_b012_f=0x7f0202cb;
        public static final int ump_b014_f = 0x7f0202ce;
        public static final int ump_b015_f = 0x7f0202d1;
        
        
        
        /**cvv2问好*/
        public static final int ump_cvv2_tip = 0x7f0202d8;//cvv2
        
        
        /** 银行背景*/
        public static final int ump_b001_bg = 0x7f0202ad;
        public static final int ump_b002_bg = 0x7f0202b0;
        public static final int ump_b003_bg = 0x7f0202b2;
        public static final int ump_b004_bg = 0x7f0202b5;
        public static final int ump_b005_bg = 0x7f0202b8;
        public static final int ump_b006_bg = 0x7f0202bb;
        public static final int ump_b007_bg = 0x7f0202bd;
        public static final int ump_b008_bg = 0x7f0202c0;
        public static final int ump_b009_bg = 0x7f0202c3;
        public static final int ump_b010_bg = 0x7f0202c6;
        public static final int ump_b011_bg = 0x7f0202c8;
        public static final int ump_b012_bg = 0x7f0202ca;
        public static final int ump_b014_bg = 0x7f0202cd;
        public static final int ump_b015_bg = 0x7f0202d0;
    }
}
