package com.bribetia.guanlibao;

public final class R {

    public static final class anim {
        public static final int anim_frombottom = 0x7f040000;
        public static final int anim_infrombottom = 0x7f040001;
        public static final int anim_infromleft = 0x7f040002;
        public static final int anim_infromright = 0x7f040003;
        public static final int anim_old = 0x7f040004;
        public static final int anim_outbottom = 0x7f040005;
        public static final int anim_outtoleft = 0x7f040006;
        public static final int anim_outtoright = 0x7f040007;
        public static final int anim_outtotop = 0x7f040008;
        public static final int btn_click_alpha_anim = 0x7f040009;
        public static final int btn_click_scale_anim = 0x7f04000a;
        public static final int fade_in = 0x7f04000b;
        public static final int fade_in_center = 0x7f04000c;
        public static final int fade_out = 0x7f04000d;
        public static final int fade_out_center = 0x7f04000e;
        public static final int head_in = 0x7f04000f;
        public static final int head_out = 0x7f040010;
        public static final int hold = 0x7f040011;
        public static final int left_in = 0x7f040012;
        public static final int left_out = 0x7f040013;
        public static final int listitem_anim = 0x7f040014;
        public static final int listview_anim = 0x7f040015;
        public static final int progress_round = 0x7f040016;
        public static final int push_bottom_in = 0x7f040017;
        public static final int push_bottom_out = 0x7f040018;
        public static final int push_left_in = 0x7f040019;
        public static final int push_left_out = 0x7f04001a;
        public static final int push_right_in = 0x7f04001b;
        public static final int push_right_out = 0x7f04001c;
        public static final int push_top_in = 0x7f04001d;
        public static final int push_top_in2 = 0x7f04001e;
        public static final int push_top_out = 0x7f04001f;
        public static final int push_top_out2 = 0x7f040020;
        public static final int push_up_in = 0x7f040021;
        public static final int right_in = 0x7f040022;
        public static final int right_out = 0x7f040023;
        public static final int score_business_query_enter = 0x7f040024;
        public static final int score_business_query_exit = 0x7f040025;
        public static final int shake_umeng_socialize_cycle_5 = 0x7f040026;
        public static final int shake_umeng_socialize_dlg_alpha = 0x7f040027;
        public static final int shake_umeng_socialize_dlg_scale = 0x7f040028;
        public static final int shake_umeng_socialize_edit_anim = 0x7f040029;
        public static final int shake_umeng_socialize_imageview_rotate = 0x7f04002a;
        public static final int shake_umeng_socialize_scrshot_dlg = 0x7f04002b;
        public static final int slide_in_bottom = 0x7f04002c;
        public static final int slide_in_from_left = 0x7f04002d;
        public static final int slide_in_from_right = 0x7f04002e;
        public static final int slide_out_bottom = 0x7f04002f;
        public static final int slide_out_to_left = 0x7f040030;
        public static final int slide_out_to_right = 0x7f040031;
        public static final int translate_left = 0x7f040032;
        public static final int translate_right = 0x7f040033;
        public static final int umeng_socialize_fade_in = 0x7f040034;
        public static final int umeng_socialize_fade_out = 0x7f040035;
        public static final int umeng_socialize_shareboard_animation_in = 0x7f040036;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f040037;
        public static final int umeng_socialize_slide_in_from_bottom = 0x7f040038;
        public static final int umeng_socialize_slide_out_from_bottom = 0x7f040039;
        public static final int voice_app_icon = 0x7f04003a;
        public static final int voice_from_icon = 0x7f04003b;
        public static final int voice_to_icon = 0x7f04003c;
        public static final int zoom_out_enter = 0x7f04003d;
        public static final int zoom_out_exit = 0x7f04003e;
    }

    public static final class array {
        public static final int alarm_set = 0x7f0d0003;
        public static final int am_pm = 0x7f0d000a;
        public static final int clockadd_12hour_array = 0x7f0d0008;
        public static final int clockadd_hour_array = 0x7f0d0006;
        public static final int clockadd_mins_array = 0x7f0d0009;
        public static final int colors = 0x7f0d0001;
        public static final int gplus_colors = 0x7f0d0002;
        public static final int month = 0x7f0d0007;
        public static final int repeat_item = 0x7f0d0000;
        public static final int snooze_duration_entries = 0x7f0d0004;
        public static final int snooze_duration_values = 0x7f0d0005;
    }

    public static final class attr {
        public static final int animation = 0x7f010037;
        public static final int background = 0x7f01003c;
        public static final int borderWidth = 0x7f010000;
        public static final int border_inside_color = 0x7f010036;
        public static final int border_outside_color = 0x7f010035;
        public static final int border_thickness = 0x7f010034;
        public static final int color = 0x7f010015;
        public static final int dividerColor = 0x7f010029;
        public static final int duration = 0x7f010018;
        public static final int gravity = 0x7f010026;
        public static final int matProg_barColor = 0x7f01002b;
        public static final int matProg_barSpinCycleTime = 0x7f01002f;
        public static final int matProg_barWidth = 0x7f010032;
        public static final int matProg_circleRadius = 0x7f010030;
        public static final int matProg_fillRadius = 0x7f010031;
        public static final int matProg_linearProgress = 0x7f010033;
        public static final int matProg_progressIndeterminate = 0x7f01002a;
        public static final int matProg_rimColor = 0x7f01002c;
        public static final int matProg_rimWidth = 0x7f01002d;
        public static final int matProg_spinSpeed = 0x7f01002e;
        public static final int numberProgressBarStyle = 0x7f010025;
        public static final int offBorderColor = 0x7f010001;
        public static final int offColor = 0x7f010002;
        public static final int onColor = 0x7f010003;
        public static final int progress_current = 0x7f01001b;
        public static final int progress_max = 0x7f01001c;
        public static final int progress_reached_bar_height = 0x7f01001f;
        public static final int progress_reached_color = 0x7f01001e;
        public static final int progress_text_color = 0x7f010022;
        public static final int progress_text_offset = 0x7f010023;
        public static final int progress_text_size = 0x7f010021;
        public static final int progress_text_visibility = 0x7f010024;
        public static final int progress_unreached_bar_height = 0x7f010020;
        public static final int progress_unreached_color = 0x7f01001d;
        public static final int radius = 0x7f010017;
        public static final int rippleNums = 0x7f010019;
        public static final int round = 0x7f010038;
        public static final int scale = 0x7f01001a;
        public static final int shadow = 0x7f010039;
        public static final int shadowColor = 0x7f01003b;
        public static final int showTitle = 0x7f01003a;
        public static final int spbStyle = 0x7f010005;
        public static final int spb_background = 0x7f010012;
        public static final int spb_color = 0x7f010006;
        public static final int spb_colors = 0x7f010010;
        public static final int spb_generate_background_with_colors = 0x7f010013;
        public static final int spb_gradients = 0x7f010014;
        public static final int spb_interpolator = 0x7f01000d;
        public static final int spb_mirror_mode = 0x7f01000f;
        public static final int spb_progressiveStart_activated = 0x7f010011;
        public static final int spb_progressiveStart_speed = 0x7f01000b;
        public static final int spb_progressiveStop_speed = 0x7f01000c;
        public static final int spb_reversed = 0x7f01000e;
        public static final int spb_sections_count = 0x7f010009;
        public static final int spb_speed = 0x7f01000a;
        public static final int spb_stroke_separator_length = 0x7f010008;
        public static final int spb_stroke_width = 0x7f010007;
        public static final int spotColor = 0x7f010004;
        public static final int strokeWidth = 0x7f010016;
        public static final int textColorCenter = 0x7f010028;
        public static final int textColorOut = 0x7f010027;
        public static final int tip = 0x7f01003d;
    }

    public static final class bool {
        public static final int spb_default_mirror_mode = 0x7f0b0001;
        public static final int spb_default_progressiveStart_activated = 0x7f0b0002;
        public static final int spb_default_reversed = 0x7f0b0000;
    }

    public static final class color {
        public static final int BGColor = 0x7f08007b;
        public static final int TextColor = 0x7f08001e;
        public static final int alert_dialog_menu_bg_color = 0x7f08007e;
        public static final int all_backgroud = 0x7f08007f;
        public static final int background_color_black = 0x7f0800a7;
        public static final int background_tab_pressed = 0x7f080031;
        public static final int bgColor = 0x7f08001f;
        public static final int bgColor_actionsheet_cancel_nor = 0x7f08009f;
        public static final int bgColor_alert_button_press = 0x7f08009e;
        public static final int bgColor_alertview_alert = 0x7f080095;
        public static final int bgColor_divier = 0x7f08009a;
        public static final int bgColor_overlay = 0x7f080094;
        public static final int black = 0x7f08007c;
        public static final int black_deep = 0x7f080054;
        public static final int black_little = 0x7f080057;
        public static final int blue = 0x7f080028;
        public static final int blue2 = 0x7f080068;
        public static final int bottom_bar_normal_bg = 0x7f080041;
        public static final int bottom_text_color_normal = 0x7f080042;
        public static final int btn_blue_normal = 0x7f08004c;
        public static final int btn_blue_pressed = 0x7f08004d;
        public static final int btn_gray_normal = 0x7f080049;
        public static final int btn_gray_pressed = 0x7f08004b;
        public static final int btn_gray_pressed_status = 0x7f08004a;
        public static final int btn_green_noraml = 0x7f080047;
        public static final int btn_green_pressed = 0x7f080048;
        public static final int btn_login_normal = 0x7f080033;
        public static final int btn_login_pressed = 0x7f080034;
        public static final int btn_logout_normal = 0x7f080035;
        public static final int btn_logout_pressed = 0x7f080036;
        public static final int btn_orange_normal = 0x7f080043;
        public static final int btn_orange_pressed = 0x7f080044;
        public static final int btn_pressed_green_solid = 0x7f08003d;
        public static final int btn_register_normal = 0x7f080037;
        public static final int btn_register_pressed = 0x7f080038;
        public static final int btn_white_normal = 0x7f080045;
        public static final int btn_white_pressed = 0x7f080046;
        public static final int buttonline = 0x7f08005f;
        public static final int cBlue = 0x7f080027;
        public static final int cBlueBg = 0x7f080030;
        public static final int cBrown = 0x7f08002c;
        public static final int cDarkGary = 0x7f080016;
        public static final int cDarkGray = 0x7f080011;
        public static final int cDarkGray1 = 0x7f080012;
        public static final int cGoodblue = 0x7f080069;
        public static final int cGray = 0x7f080010;
        public static final int cGreen = 0x7f080026;
        public static final int cGreenP = 0x7f080015;
        public static final int cHint = 0x7f080093;
        public static final int cLightBlue = 0x7f08008c;
        public static final int cLightBlue2 = 0x7f08006a;
        public static final int cLightBlue3 = 0x7f08006b;
        public static final int cLightGreen = 0x7f08005a;
        public static final int cLine = 0x7f080092;
        public static final int cLogoutBlue1 = 0x7f080018;
        public static final int cLogoutBlue2 = 0x7f080017;
        public static final int cMain = 0x7f08001a;
        public static final int cMainBlue = 0x7f08002f;
        public static final int cOrange = 0x7f08005b;
        public static final int cOrangeBtn = 0x7f08000e;
        public static final int cOrangeBtnCliced = 0x7f08000f;
        public static final int cOrangeRed = 0x7f08008d;
        public static final int cOrangeText = 0x7f080014;
        public static final int cRed = 0x7f080072;
        public static final int cSkyBlue = 0x7f080059;
        public static final int cSoilYellow = 0x7f08002e;
        public static final int cText = 0x7f080013;
        public static final int cTextGreen = 0x7f08002d;
        public static final int cTitle = 0x7f080019;
        public static final int cTranLightBlue = 0x7f08006c;
        public static final int cTransWhite = 0x7f08001c;
        public static final int cTranslucentMain = 0x7f08001d;
        public static final int cWhite = 0x7f08001b;
        public static final int cYellow = 0x7f080058;
        public static final int canlendar_text_color = 0x7f080090;
        public static final int common_bg = 0x7f08003c;
        public static final int common_bottom_bar_normal_bg = 0x7f080039;
        public static final int common_bottom_bar_selected_bg = 0x7f08003a;
        public static final int common_botton_bar_blue = 0x7f08003b;
        public static final int common_top_bar_blue = 0x7f080032;
        public static final int consult_zi = 0x7f080076;
        public static final int cyan = 0x7f08007d;
        public static final int darkgrey = 0x7f08005c;
        public static final int darkgrey1 = 0x7f080056;
        public static final int darkgrey2 = 0x7f080086;
        public static final int darkwhite = 0x7f080067;
        public static final int divider = 0x7f0800aa;
        public static final int divider_list = 0x7f08003e;
        public static final int error_item_color = 0x7f080040;
        public static final int find_background = 0x7f08005e;
        public static final int frame = 0x7f0800a9;
        public static final int gainsboro = 0x7f080066;
        public static final int gl_background = 0x7f08002b;
        public static final int gplus_color_3 = 0x7f0800a0;
        public static final int gray = 0x7f080029;
        public static final int gray02 = 0x7f08006d;
        public static final int gray1 = 0x7f08008a;
        public static final int gray2 = 0x7f08002a;
        public static final int gray_normal = 0x7f080050;
        public static final int gray_pressed = 0x7f08004f;
        public static final int grid_state_focused = 0x7f080052;
        public static final int grid_state_pressed = 0x7f080051;
        public static final int hanjian = 0x7f08008f;
        public static final int holo_blue_dark = 0x7f0800a1;
        public static final int hui = 0x7f080065;
        public static final int login_background = 0x7f080080;
        public static final int login_btn = 0x7f080081;
        public static final int magenta = 0x7f080070;
        public static final int main_botton_text_color = 0x7f0800b2;
        public static final int main_dibu = 0x7f080082;
        public static final int main_dibu_zi = 0x7f08008b;
        public static final int md__defaultBackground = 0x7f080024;
        public static final int md__transparent = 0x7f080021;
        public static final int mine_list_background = 0x7f080062;
        public static final int mine_list_select = 0x7f080063;
        public static final int mm_btn_text = 0x7f0800b3;
        public static final int mm_style_one_btn_text = 0x7f0800b4;
        public static final int mm_style_two_btn_text = 0x7f0800b5;
        public static final int my_favorites_zi = 0x7f080064;
        public static final int my_group_background = 0x7f08006e;
        public static final int notice_event_xian = 0x7f08007a;
        public static final int notice_item_background = 0x7f080077;
        public static final int notice_item_other = 0x7f080078;
        public static final int notice_item_zi = 0x7f080079;
        public static final int oldlace = 0x7f080073;
        public static final int orange = 0x7f08004e;
        public static final int photo = 0x7f080089;
        public static final int pickerview_bg_topbar = 0x7f0800ad;
        public static final int pickerview_timebtn_nor = 0x7f0800ab;
        public static final int pickerview_timebtn_pre = 0x7f0800ac;
        public static final int pickerview_topbar_title = 0x7f0800ae;
        public static final int pickerview_wheelview_textcolor_center = 0x7f0800b0;
        public static final int pickerview_wheelview_textcolor_divider = 0x7f0800b1;
        public static final int pickerview_wheelview_textcolor_out = 0x7f0800af;
        public static final int popup_bg = 0x7f080025;
        public static final int random_1 = 0x7f0800a2;
        public static final int random_2 = 0x7f0800a3;
        public static final int random_3 = 0x7f0800a4;
        public static final int random_4 = 0x7f0800a5;
        public static final int random_5 = 0x7f0800a6;
        public static final int red = 0x7f080071;
        public static final int set_background = 0x7f080060;
        public static final int share_detail_praise = 0x7f080075;
        public static final int sms_zi = 0x7f08006f;
        public static final int spb_default_color = 0x7f080000;
        public static final int textColor_actionsheet_msg = 0x7f080099;
        public static final int textColor_actionsheet_title = 0x7f080097;
        public static final int textColor_alert_button_cancel = 0x7f08009b;
        public static final int textColor_alert_button_destructive = 0x7f08009c;
        public static final int textColor_alert_button_others = 0x7f08009d;
        public static final int textColor_alert_msg = 0x7f080098;
        public static final int textColor_alert_title = 0x7f080096;
        public static final int title = 0x7f0800a8;
        public static final int topBackColor = 0x7f080091;
        public static final int top_bar_normal_bg = 0x7f08003f;
        public static final int top_bg = 0x7f080020;
        public static final int top_color = 0x7f080083;
        public static final int top_color_clicked = 0x7f080084;
        public static final int tranDarkgrey = 0x7f08005d;
        public static final int umeng_socialize_color_group = 0x7f080002;
        public static final int umeng_socialize_comments_bg = 0x7f080001;
        public static final int umeng_socialize_divider = 0x7f080005;
        public static final int umeng_socialize_edit_bg = 0x7f08000c;
        public static final int umeng_socialize_grid_divider_line = 0x7f08000d;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f080004;
        public static final int umeng_socialize_list_item_textcolor = 0x7f080003;
        public static final int umeng_socialize_text_friends_list = 0x7f080008;
        public static final int umeng_socialize_text_share_content = 0x7f080009;
        public static final int umeng_socialize_text_time = 0x7f080006;
        public static final int umeng_socialize_text_title = 0x7f080007;
        public static final int umeng_socialize_text_ucenter = 0x7f08000b;
        public static final int umeng_socialize_ucenter_bg = 0x7f08000a;
        public static final int voip_interface_text_color = 0x7f080053;
        public static final int white = 0x7f080055;
        public static final int white12 = 0x7f08008e;
        public static final int whiteTransparent = 0x7f080022;
        public static final int work_bg = 0x7f080085;
        public static final int work_gray = 0x7f080087;
        public static final int work_gray2 = 0x7f080088;
        public static final int wt = 0x7f080023;
        public static final int xian = 0x7f080061;
        public static final int yellow = 0x7f080074;
    }

    public static final class id {
        public static final int iv_userhead=0x7f0f04e4;
        public static final int iv_username=0x7f0f0130;
        public static final int iv_version_logo=0x7f0f0529;
        public static final int iv_visit=0x7f0f00a7;
        public static final int iv_visittime_detele=0x7f0f0235;
        public static final int iv_voice=0x7f0f01ba;
        public static final int iv_voiceToWork = 0x7f0f0493;
        public static final int iv_voice_content=0x7f0f0037;
        public static final int iv_voice_detele=0x7f0f03f3;
        public static final int iv_voice_target = 0x7f0f049e;
        public static final int iv_weixin = 0x7f0f0430;
        public static final int iv_yuan=0x7f0f0273;
        public static final int iv_yuyin=0x7f0f023a;
        public static final int lav_1 = 0x7f0f00f1;
        public static final int layout = 0x7f0f042b;
        public static final int layout1=0x7f0f03b6;
        public static final int layout_sendmore = 0x7f0f024e;
        public static final int leave_application=0x7f0f005b;
        public static final int leave_del = 0x7f0f0328;
        public static final int leave_edit = 0x7f0f0329;
        public static final int leave_search=0x7f0f00e7;
        public static final int left=0x7f0f0007;
        public static final int left_img=0x7f0f02ad;
        public static final int li=0x7f0f02b8;
        public static final int lianxian_listview = 0x7f0f010d;
        public static final int lin=0x7f0f027b;
        public static final int lin_about_us=0x7f0f050d;
        public static final int lin_approver=0x7f0f024c;
        public static final int lin_bank=0x7f0f051a;
        public static final int lin_bank_card = 0x7f0f00de;
        public static final int lin_business_contacts=0x7f0f050f;
        public static final int lin_button=0x7f0f032a;
        public static final int lin_card_num = 0x7f0f051b;
        public static final int lin_check_out_time=0x7f0f0518;
        public static final int lin_contact_us=0x7f0f0012;
        public static final int lin_enddate=0x7f0f0258;
        public static final int lin_endtime=0x7f0f024a;
        public static final int lin_feedback = 0x7f0f0513;
        public static final int lin_fenxi=0x7f0f0455;
        public static final int lin_filetype = 0x7f0f01f3;
        public static final int lin_gzh=0x7f0f001b;
        public static final int lin_instructions=0x7f0f050e;
        public static final int lin_intent=0x7f0f001a;
        public static final int lin_message=0x7f0f00e0;
        public static final int lin_money=0x7f0f051e;
        public static final int lin_name=0x7f0f051d;
        public static final int lin_no_result=0x7f0f0092;
        public static final int lin_one=0x7f0f0013;
        public static final int lin_pay=0x7f0f032b;
        public static final int lin_pay2 = 0x7f0f032f;
        public static final int lin_per_set=0x7f0f0514;
        public static final int lin_person=0x7f0f01f6;
        public static final int lin_qq=0x7f0f0018;
        public static final int lin_reason=0x7f0f04a8;
        public static final int lin_recommend=0x7f0f0512;
        public static final int lin_registration_time=0x7f0f0516;
        public static final int lin_resiver=0x7f0f021c;
        public static final int lin_select=0x7f0f0246;
        public static final int lin_select_type=0x7f0f0247;
        public static final int lin_startdate=0x7f0f0256;
        public static final int lin_starttime=0x7f0f0249;
        public static final int lin_system_set = 0x7f0f0515;
        public static final int lin_time = 0x7f0f020c;
        public static final int lin_two=0x7f0f0019;
        public static final int lin_visitTime=0x7f0f0233;
        public static final int lincall=0x7f0f02b7;
        public static final int line=0x7f0f02f0;
        public static final int linearLayout1 = 0x7f0f05da;
        public static final int linear_btn=0x7f0f0112;
        public static final int linear_select=0x7f0f0425;
        public static final int list=0x7f0f005f;
        public static final int listView=0x7f0f0050;
        public static final int list_item_layout=0x7f0f04d6;
        public static final int listview=0x7f0f0085;
        public static final int listview01=0x7f0f02d6;
        public static final int ll=0x7f0f0384;
        public static final int ll1=0x7f0f0501;
        public static final int llContent=0x7f0f03f1;
        public static final int ll_1=0x7f0f03bd;
        public static final int ll_QQ=0x7f0f03e0;
        public static final int ll_accounts_receivable=0x7f0f03a5;
        public static final int ll_add_contact=0x7f0f01dc;
        public static final int ll_add_factor=0x7f0f0190;
        public static final int ll_address=0x7f0f0237;
        public static final int ll_am=0x7f0f0461;
        public static final int ll_approval=0x7f0f02d7;
        public static final int ll_attendance_list_header=0x7f0f0282;
        public static final int ll_attendance_tab=0x7f0f03cf;
        public static final int ll_autostart=0x7f0f04c1;
        public static final int ll_bank_interest=0x7f0f03a6;
        public static final int ll_bank_interest2=0x7f0f04b2;
        public static final int ll_bank_interest3=0x7f0f04b3;
        public static final int ll_bank_interest4=0x7f0f04b4;
        public static final int ll_bank_interest5=0x7f0f04b5;
        public static final int ll_below_voice=0x7f0f05fb;
        public static final int ll_black_list=0x7f0f0375;
        public static final int ll_btn_container=0x7f0f0072;
        public static final int ll_cancel=0x7f0f03a2;
        public static final int ll_check_out=0x7f0f028f;
        public static final int ll_click_area=0x7f0f04f0;
        public static final int ll_coming_call=0x7f0f01a0;
        public static final int ll_comment=0x7f0f01c2;
        public static final int ll_complete_time=0x7f0f0496;
        public static final int ll_content=0x7f0f02a5;
        public static final int ll_daily=0x7f0f0167;
        public static final int ll_daily_creator=0x7f0f060f;
        public static final int ll_daily_options=0x7f0f060e;
        public static final int ll_daily_reader=0x7f0f0611;
        public static final int ll_daily_status=0x7f0f0615;
        public static final int ll_dates=0x7f0f0151;
        public static final int ll_destination=0x7f0f02d0;
        public static final int ll_detail=0x7f0f01ad;
        public static final int ll_detail_location=0x7f0f01c1;
        public static final int ll_detail_pics=0x7f0f01c0;
        public static final int ll_diagnose=0x7f0f0376;
        public static final int ll_directly_sub=0x7f0f048d;
        public static final int ll_dismiss=0x7f0f03a7;
        public static final int ll_display_ps=0x7f0f05ff;
        public static final int ll_divider=0x7f0f05f7;
        public static final int ll_edit=0x7f0f01ca;
        public static final int ll_email=0x7f0f03e2;
        public static final int ll_end_date=0x7f0f002d;
        public static final int ll_et_report=0x7f0f0491;
        public static final int ll_face_container=0x7f0f0070;
        public static final int ll_face_layout=0x7f0f0390;
        public static final int ll_fee_cost_buy=0x7f0f0488;
        public static final int ll_fee_cost_other=0x7f0f0485;
        public static final int ll_fee_cost_rent=0x7f0f0487;
        public static final int ll_fee_cost_worker=0x7f0f0486;
        public static final int ll_file_container=0x7f0f04e6;
        public static final int ll_filebox_type=0x7f0f0311;
        public static final int ll_frequency=0x7f0f014c;
        public static final int ll_gesture=0x7f0f0402;
        public static final int ll_goal=0x7f0f02d2;
        public static final int ll_group=0x7f0f04e0;
        public static final int ll_horizental_members=0x7f0f0388;
        public static final int ll_imgs=0x7f0f01fc;
        public static final int ll_info=0x7f0f02e5;
        public static final int ll_involved=0x7f0f0033;
        public static final int ll_involvedPerson=0x7f0f0499;
        public static final int ll_kq=0x7f0f03b4;
        public static final int ll_leaevl_dot=0x7f0f0476;
        public static final int ll_level=0x7f0f02dc;
        public static final int ll_line_1=0x7f0f00b1;
        public static final int ll_line_2=0x7f0f00b2;
        public static final int ll_line_3=0x7f0f00b3;
        public static final int ll_line_4=0x7f0f00b4;
        public static final int ll_line_5=0x7f0f00b5;
        public static final int ll_line_6=0x7f0f00b6;
        public static final int ll_loading=0x7f0f0364;
        public static final int ll_location=0x7f0f03f4;
        public static final int ll_locus_detail=0x7f0f0386;
        public static final int ll_menu_1=0x7f0f0134;
        public static final int ll_menu_2=0x7f0f0138;
        public static final int ll_menu_3=0x7f0f013c;
        public static final int ll_menu_4=0x7f0f0140;
        public static final int ll_menu_5=0x7f0f0144;
        public static final int ll_more=0x7f0f0035;
        public static final int ll_more_edit=0x7f0f0036;
        public static final int ll_my=0x7f0f0281;
        public static final int ll_ok_dot=0x7f0f0477;
        public static final int ll_open_invite=0x7f0f0158;
        public static final int ll_operate_area=0x7f0f03d3;
        public static final int ll_operation=0x7f0f05fe;
        public static final int ll_operator_area=0x7f0f0335;
        public static final int ll_other=0x7f0f03a4;
        public static final int ll_other_info=0x7f0f03dd;
        public static final int ll_pass_area=0x7f0f0404;
        public static final int ll_perform=0x7f0f01c7;
        public static final int ll_period=0x7f0f00ad;
        public static final int ll_pics=0x7f0f0236;
        public static final int ll_pm=0x7f0f0468;
        public static final int ll_popup=0x7f0f03a1;
        public static final int ll_position=0x7f0f03de;
        public static final int ll_profile=0x7f0f0420;
        public static final int ll_punch_area=0x7f0f03cb;
        public static final int ll_punch_dot=0x7f0f0472;
        public static final int ll_readMan=0x7f0f048f;
        public static final int ll_registration=0x7f0f028e;
        public static final int ll_regularly_submit=0x7f0f048c;
        public static final int ll_reject=0x7f0f01cd;
        public static final int ll_reject_reason=0x7f0f0559;
        public static final int ll_reply=0x7f0f01a6;
        public static final int ll_reply_comment=0x7f0f01d0;
        public static final int ll_responsiblePerson=0x7f0f0498;
        public static final int ll_rtn_contract=0x7f0f008e;
        public static final int ll_s_e_time=0x7f0f02d1;
        public static final int ll_select_area=0x7f0f014e;
        public static final int ll_staff=0x7f0f038f;
        public static final int ll_start_date=0x7f0f002b;
        public static final int ll_state=0x7f0f0557;
        public static final int ll_task=0x7f0f0161;
        public static final int ll_task_creator=0x7f0f0606;
        public static final int ll_task_excutor=0x7f0f0608;
        public static final int ll_task_helper=0x7f0f060a;
        public static final int ll_task_options=0x7f0f0605;
        public static final int ll_task_status=0x7f0f060c;
        public static final int ll_time=0x7f0f0031;
        public static final int ll_tip=0x7f0f0107;
        public static final int ll_title=0x7f0f017b;
        public static final int ll_today_voice=0x7f0f01b9;
        public static final int ll_tomorrow_voice=0x7f0f01be;
        public static final int ll_tomy=0x7f0f0280;
        public static final int ll_travel_dot=0x7f0f0475;
        public static final int ll_tuli=0x7f0f028c;
        public static final int ll_type=0x7f0f002f;
        public static final int ll_up_voice=0x7f0f05fa;
        public static final int ll_user=0x7f0f003e;
        public static final int ll_user_logo=0x7f0f0381;
        public static final int ll_user_name=0x7f0f041d;
        public static final int ll_version=0x7f0f052a;
        public static final int ll_visit=0x7f0f02e3;
        public static final int ll_visit_time=0x7f0f02f7;
        public static final int ll_visit_type=0x7f0f02f6;
        public static final int ll_voice=0x7f0f03f2;
        public static final int ll_voice_control=0x7f0f019c;
        public static final int ll_web=0x7f0f000f;
        public static final int ll_work_location=0x7f0f05fd;
        public static final int ll_work_pics=0x7f0f05fc;
        public static final int ll_xiu_dot=0x7f0f0478;
        public static final int loAlertButtons=0x7f0f03c8;
        public static final int loAlertHeader=0x7f0f0398;
        public static final int loading=0x7f0f0102;
        public static final int loading_layout=0x7f0f018e;
        public static final int local_listview=0x7f0f050c;
        public static final int login_dialog_cancel=0x7f0f042c;
        public static final int login_dialog_neutral=0x7f0f042f;
        public static final int login_dialog_ok=0x7f0f042e;
        public static final int login_dialog_title=0x7f0f042d;
        public static final int lt_locus_detail=0x7f0f0408;
        public static final int lt_locus_item_normal=0x7f0f0409;
        public static final int lv_contact=0x7f0f01db;
        public static final int lv_contracts=0x7f0f0093;
        public static final int lv_crew_rank=0x7f0f0192;
        public static final int lv_crew_rank_name=0x7f0f00af;
        public static final int lv_crew_rank_score=0x7f0f00b7;
        public static final int lv_detail=0x7f0f00ac;
        public static final int lv_emp_punch=0x7f0f0454;
        public static final int lv_linkmans=0x7f0f02e6;
        public static final int lv_pk=0x7f0f02f9;
        public static final int lv_reply=0x7f0f01c6;
        public static final int lv_select_account=0x7f0f017f;
        public static final int lv_status=0x7f0f0604;
        public static final int lv_system_manager=0x7f0f0549;
        public static final int lv_visits=0x7f0f02e4;
        public static final int mIcon=0x7f0f04dd;
        public static final int mainLayout=0x7f0f0079;
        public static final int main_bottom=0x7f0f007a;
        public static final int main_pull_refresh_view=0x7f0f00e1;
        public static final int map=0x7f0f0052;
        public static final int mc_rank=0x7f0f0095;
        public static final int meeting_listview=0x7f0f0449;
        public static final int menu_1_img=0x7f0f0135;
        public static final int menu_1_new_push=0x7f0f0137;
        public static final int menu_1_text=0x7f0f0136;
        public static final int menu_2_img=0x7f0f0139;
        public static final int menu_2_new_push=0x7f0f013b;
        public static final int menu_2_text=0x7f0f013a;
        public static final int menu_3_img=0x7f0f013d;
        public static final int menu_3_new_push=0x7f0f013f;
        public static final int menu_3_text=0x7f0f013e;
        public static final int menu_4_img=0x7f0f0141;
        public static final int menu_4_new_push=0x7f0f0143;
        public static final int menu_4_text=0x7f0f0142;
        public static final int menu_5_img=0x7f0f0145;
        public static final int menu_5_new_push=0x7f0f0147;
        public static final int menu_5_text=0x7f0f0146;
        public static final int message=0x7f0f0253;
        public static final int message_title=0x7f0f0361;
        public static final int miantan_visit=0x7f0f009a;
        public static final int mic_image=0x7f0f0039;
        public static final int min=0x7f0f04bd;
        public static final int month=0x7f0f04ba;
        public static final int more=0x7f0f006f;
        public static final int msg_state=0x7f0f04d8;
        public static final int msg_status=0x7f0f04f9;
        public static final int name=0x7f0f0040;
        public static final int name_type=0x7f0f02f2;
        public static final int new_button=0x7f0f01f1;
        public static final int new_guest_button=0x7f0f047c;
        public static final int newfee_listview=0x7f0f020d;
        public static final int newproject_button=0x7f0f0495;
        public static final int notice_listview=0x7f0f04a0;
        public static final int notice_name=0x7f0f0347;
        public static final int notice_time=0x7f0f0348;
        public static final int notice_title=0x7f0f04a1;
        public static final int nowTime=0x7f0f05ef;
        public static final int nt1=0x7f0f03ab;
        public static final int nt2=0x7f0f03ac;
        public static final int nt3=0x7f0f03ad;
        public static final int nt4=0x7f0f03ae;
        public static final int ok=0x7f0f044f;
        public static final int op1=0x7f0f04aa;
        public static final int op2=0x7f0f04ab;
        public static final int op3=0x7f0f04ac;
        public static final int op4=0x7f0f04ad;
        public static final int op5=0x7f0f04ae;
        public static final int options1=0x7f0f039b;
        public static final int options2=0x7f0f039c;
        public static final int options3=0x7f0f039d;
        public static final int other_visit=0x7f0f009c;
        public static final int otherincomefeepaydetail_listview=0x7f0f0334;
        public static final int outmost_container=0x7f0f03c2;
        public static final int outwork=0x7f0f0188;
        public static final int page_title=0x7f0f0494;
        public static final int pager=0x7f0f0395;
        public static final int pass_confirm_title=0x7f0f035e;
        public static final int password=0x7f0f0133;
        public static final int password_title=0x7f0f035d;
        public static final int pay_layout=0x7f0f00ec;
        public static final int payaccount_listview=0x7f0f04b6;
        public static final int paydate=0x7f0f0407;
        public static final int payed=0x7f0f00eb;
        public static final int pb_download=0x7f0f053d;
        public static final int pb_load_local=0x7f0f018d;
        public static final int pb_load_more=0x7f0f0078;
        public static final int pb_sending=0x7f0f04e7;
        public static final int pb_weview=0x7f0f0010;
        public static final int percentage=0x7f0f04ef;
        public static final int personal_textview=0x7f0f0490;
        public static final int phone=0x7f0f0540;
        public static final int phone_title=0x7f0f0020;
        public static final int phone_visit=0x7f0f0098;
        public static final int photo=0x7f0f04b8;
        public static final int photos_bttophoto=0x7f0f0209;
        public static final int pic=0x7f0f038a;
        public static final int pk_drogin=0x7f0f0094;
        public static final int placename=0x7f0f0241;
        public static final int platform_btn1 = 0x7f0f0533;
        public static final int platform_btn2=0x7f0f0534;
        public static final int platform_btn3=0x7f0f0535;
        public static final int platform_btn4=0x7f0f0536;
        public static final int platform_btn5=0x7f0f0537;
        public static final int pop_id=0x7f0f027e;
        public static final int popu_listview=0x7f0f01ac;
        public static final int popu_listview2=0x7f0f01aa;
        public static final int popup_layout=0x7f0f026d;
        public static final int popup_text=0x7f0f026e;
        public static final int position_listview=0x7f0f0222;
        public static final int progressBar=0x7f0f00f5;
        public static final int progress_bar_parent=0x7f0f05a8;
        public static final int progressbar=0x7f0f02fd;
        public static final int pull_to_load_image=0x7f0f04ce;
        public static final int pull_to_load_progress=0x7f0f04cd;
        public static final int pull_to_load_text=0x7f0f04cf;
        public static final int pull_to_refresh_header=0x7f0f04cc;
        public static final int pull_to_refresh_image=0x7f0f04d1;
        public static final int pull_to_refresh_progress=0x7f0f04d0;
        public static final int pull_to_refresh_text=0x7f0f04d2;
        public static final int pull_to_refresh_updated_at=0x7f0f04d3;
        public static final int push_image=0x7f0f0349;
        public static final int push_image1=0x7f0f0303;
        public static final int push_image2=0x7f0f0305;
        public static final int push_image3=0x7f0f0129;
        public static final int push_image_approval=0x7f0f00da;
        public static final int push_image_leave=0x7f0f005c;
        public static final int push_image_pay=0x7f0f00dc;
        public static final int push_image_travle=0x7f0f005a;
        public static final int qingshuru=0x7f0f0180;
        public static final int qiye_listview=0x7f0f0389;
        public static final int query=0x7f0f04fc;
        public static final int r1=0x7f0f0435;
        public static final int r2=0x7f0f0438;
        public static final int rb_score=0x7f0f0194;
        public static final int rc_iv_logo=0x7f0f041e;
        public static final int realtabcontent=0x7f0f034f;
        public static final int recordVedio=0x7f0f0397;
        public static final int recorder_start=0x7f0f04ca;
        public static final int recorder_stop=0x7f0f04cb;
        public static final int recording_container=0x7f0f0038;
        public static final int recording_hint=0x7f0f003a;
        public static final int recording_time=0x7f0f023d;
        public static final int red_dot=0x7f0f054c;
        public static final int reject=0x7f0f044e;
        public static final int rel=0x7f0f01eb;
        public static final int rel_1=0x7f0f0291;
        public static final int rel_2=0x7f0f0294;
        public static final int rel_CCB=0x7f0f029e;
        public static final int rel_PK=0x7f0f00a8;
        public static final int rel_address=0x7f0f004b;
        public static final int rel_app=0x7f0f02d3;
        public static final int rel_client_manage=0x7f0f00a4;
        public static final int rel_companyname=0x7f0f043c;
        public static final int rel_contacts=0x7f0f0049;
        public static final int rel_dept_select=0x7f0f022a;
        public static final int rel_duanxin=0x7f0f04c8;
        public static final int rel_editPass=0x7f0f00d3;
        public static final int rel_endtime=0x7f0f0299;
        public static final int rel_fanhui=0x7f0f000a;
        public static final int rel_group_name=0x7f0f00f7;
        public static final int rel_history_locus=0x7f0f0288;
        public static final int rel_income=0x7f0f0332;
        public static final int rel_left=0x7f0f02d4;
        public static final int rel_level=0x7f0f02f5;
        public static final int rel_memo=0x7f0f0278;
        public static final int rel_name=0x7f0f00c6;
        public static final int rel_newEmp=0x7f0f0544;
        public static final int rel_now_locus=0x7f0f0287;
        public static final int rel_password=0x7f0f0440;
        public static final int rel_pay=0x7f0f0333;
        public static final int rel_photo=0x7f0f038d;
        public static final int rel_qun=0x7f0f017a;
        public static final int rel_reason=0x7f0f0558;
        public static final int rel_region=0x7f0f043e;
        public static final int rel_sel=0x7f0f00ca;
        public static final int rel_select=0x7f0f0042;
        public static final int rel_staff=0x7f0f029a;
        public static final int rel_submemebers=0x7f0f00cc;
        public static final int rel_summary=0x7f0f004d;
        public static final int rel_t=0x7f0f010f;
        public static final int rel_time=0x7f0f0289;
        public static final int rel_top=0x7f0f0276;
        public static final int rel_type=0x7f0f028a;
        public static final int rel_user=0x7f0f00fe;
        public static final int rel_visit_manage=0x7f0f00a6;
        public static final int rel_visit_time=0x7f0f0047;
        public static final int rel_visit_type=0x7f0f0045;
        public static final int rel_weibo=0x7f0f04c5;
        public static final int rel_weixin=0x7f0f04c6;
        public static final int rel_weixin_friends=0x7f0f04c7;
        public static final int relativeLayout1=0x7f0f03a3;
        public static final int remove=0x7f0f0629;
        public static final int repay=0x7f0f0300;
        public static final int repay_button=0x7f0f04d4;
        public static final int resiver=0x7f0f021d;
        public static final int responsiblePerson=0x7f0f0195;
        public static final int returnbtn=0x7f0f02b2;
        public static final int returnbutton=0x7f0f00e5;
        public static final int right=0x7f0f0008;
        public static final int right_img=0x7f0f02b0;
        public static final int rlOutsideBackground=0x7f0f03ee;
        public static final int rlParentForAnimate=0x7f0f03ef;
        public static final int rl_about_us=0x7f0f0127;
        public static final int rl_account=0x7f0f0172;
        public static final int rl_addlist=0x7f0f009d;
        public static final int rl_address=0x7f0f04a7;
        public static final int rl_agent=0x7f0f0124;
        public static final int rl_all=0x7f0f0509;
        public static final int rl_bottom=0x7f0f0065;
        public static final int rl_email=0x7f0f00cf;
        public static final int rl_end_date=0x7f0f0121;
        public static final int rl_error_item=0x7f0f0366;
        public static final int rl_fee_apply=0x7f0f00d7;
        public static final int rl_fee_approval=0x7f0f00d9;
        public static final int rl_fee_pay=0x7f0f00db;
        public static final int rl_fenxiang=0x7f0f0527;
        public static final int rl_handmenu=0x7f0f0128;
        public static final int rl_images=0x7f0f044c;
        public static final int rl_income_search=0x7f0f00ed;
        public static final int rl_income_type=0x7f0f011d;
        public static final int rl_init_data=0x7f0f0447;
        public static final int rl_into_data=0x7f0f0441;
        public static final int rl_into_phone=0x7f0f0444;
        public static final int rl_lastestversion=0x7f0f012a;
        public static final int rl_list=0x7f0f0363;
        public static final int rl_message_1 = 0x7f0f0302;
        public static final int rl_message_2=0x7f0f0304;
        public static final int rl_message_3=0x7f0f0306;
        public static final int rl_message_4=0x7f0f0510;
        public static final int rl_message_5=0x7f0f0511;
        public static final int rl_new_income=0x7f0f016e;
        public static final int rl_new_income_category = 0x7f0f00df;
        public static final int rl_other_income=0x7f0f00dd;
        public static final int rl_pay_search=0x7f0f00ef;
        public static final int rl_pay_type=0x7f0f0171;
        public static final int rl_payment_confirm=0x7f0f016f;
        public static final int rl_paystatus=0x7f0f0176;
        public static final int rl_photo=0x7f0f02e7;
        public static final int rl_photo2=0x7f0f02e8;
        public static final int rl_photo3=0x7f0f02e9;
        public static final int rl_photo4=0x7f0f02eb;
        public static final int umeng_socialize_action_user_center_im = 0x7f0f0577;
        public static final int umeng_socialize_action_user_center_tv = 0x7f0f0578;
        public static final int umeng_socialize_alert_body = 0x7f0f0581;
        public static final int umeng_socialize_alert_button = 0x7f0f0583;
        public static final int umeng_socialize_alert_footer = 0x7f0f0582;
        public static final int umeng_socialize_avatar_imv = 0x7f0f0561;
        public static final int umeng_socialize_bind_cancel = 0x7f0f058a;
        public static final int umeng_socialize_bind_douban = 0x7f0f0588;
        public static final int umeng_socialize_bind_no_tip = 0x7f0f0589;
        public static final int umeng_socialize_bind_qzone = 0x7f0f0584;
        public static final int umeng_socialize_bind_renren = 0x7f0f0587;
        public static final int umeng_socialize_bind_sina = 0x7f0f0586;
        public static final int umeng_socialize_bind_tel = 0x7f0f0585;
        public static final int umeng_socialize_comment_avatar = 0x7f0f058d;
        public static final int umeng_socialize_comment_bt = 0x7f0f056b;
        public static final int umeng_socialize_comment_item = 0x7f0f058b;
        public static final int umeng_socialize_comment_item_content = 0x7f0f058f;
        public static final int umeng_socialize_comment_item_has_location = 0x7f0f0591;
        public static final int umeng_socialize_comment_item_name = 0x7f0f058e;
        public static final int umeng_socialize_comment_item_profile_gp = 0x7f0f058c;
        public static final int umeng_socialize_comment_item_time = 0x7f0f0590;
        public static final int umeng_socialize_comment_list = 0x7f0f059b;
        public static final int umeng_socialize_comment_list_progress = 0x7f0f059c;
        public static final int umeng_socialize_comment_more_root = 0x7f0f0595;
        public static final int umeng_socialize_comment_write = 0x7f0f059a;
        public static final int umeng_socialize_content = 0x7f0f0596;
        public static final int umeng_socialize_divider = 0x7f0f05d9;
        public static final int umeng_socialize_first_area = 0x7f0f05a0;
        public static final int umeng_socialize_first_area_title = 0x7f0f059f;
        public static final int umeng_socialize_follow = 0x7f0f05a5;
        public static final int umeng_socialize_follow_check = 0x7f0f05a6;
        public static final int umeng_socialize_follow_layout = 0x7f0f05b7;
        public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0f05a3;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0f0563;
        public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0f0565;
        public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0f0564;
        public static final int umeng_socialize_funcation_area = 0x7f0f056a;
        public static final int umeng_socialize_ic = 0x7f0f05cd;
        public static final int umeng_socialize_icon = 0x7f0f05d6;
        public static final int umeng_socialize_info = 0x7f0f0594;
        public static final int umeng_socialize_like_bt = 0x7f0f056e;
        public static final int umeng_socialize_like_bt_progress = 0x7f0f0572;
        public static final int umeng_socialize_like_bt_show = 0x7f0f056f;
        public static final int umeng_socialize_like_icon = 0x7f0f0570;
        public static final int umeng_socialize_line_edit = 0x7f0f0599;
        public static final int umeng_socialize_line_serach = 0x7f0f057c;
        public static final int umeng_socialize_list_fds = 0x7f0f055e;
        public static final int umeng_socialize_list_fds_root = 0x7f0f0560;
        public static final int umeng_socialize_list_progress = 0x7f0f055f;
        public static final int umeng_socialize_list_recently_fds_root = 0x7f0f055d;
        public static final int umeng_socialize_load_error = 0x7f0f05cb;
        public static final int umeng_socialize_location_ic = 0x7f0f05ad;
        public static final int umeng_socialize_location_progressbar = 0x7f0f05ae;
        public static final int umeng_socialize_loginAddr = 0x7f0f05d2;
        public static final int umeng_socialize_loginButton = 0x7f0f05d1;
        public static final int umeng_socialize_loginNm = 0x7f0f05cf;
        public static final int umeng_socialize_login_switch = 0x7f0f05d0;
        public static final int umeng_socialize_map = 0x7f0f0592;
        public static final int umeng_socialize_map_invisable = 0x7f0f0593;
        public static final int umeng_socialize_msg = 0x7f0f05d7;
        public static final int umeng_socialize_pb = 0x7f0f0598;
        public static final int umeng_socialize_platforms_lv = 0x7f0f0568;
        public static final int umeng_socialize_platforms_lv_second = 0x7f0f0569;
        public static final int umeng_socialize_post_comment_bottom_area = 0x7f0f05aa;
        public static final int umeng_socialize_post_comment_edittext = 0x7f0f05b0;
        public static final int umeng_socialize_post_comment_fetch_img = 0x7f0f05b1;
        public static final int umeng_socialize_post_comment_location = 0x7f0f05ab;
        public static final int umeng_socialize_post_comment_previewImg = 0x7f0f05ac;
        public static final int umeng_socialize_post_comment_titlebar = 0x7f0f05a9;
        public static final int umeng_socialize_post_cws_ic = 0x7f0f05b2;
        public static final int umeng_socialize_post_cws_selected = 0x7f0f05b3;
        public static final int umeng_socialize_post_fetch_image = 0x7f0f05bf;
        public static final int umeng_socialize_post_ws_area = 0x7f0f05af;
        public static final int umeng_socialize_progress = 0x7f0f057f;
        public static final int umeng_socialize_second_area = 0x7f0f05a2;
        public static final int umeng_socialize_second_area_title = 0x7f0f05a1;
        public static final int umeng_socialize_share_area = 0x7f0f05d3;
        public static final int umeng_socialize_share_at = 0x7f0f05b9;
        public static final int umeng_socialize_share_bottom_area = 0x7f0f05b6;
        public static final int umeng_socialize_share_bt = 0x7f0f0573;
        public static final int umeng_socialize_share_config_area = 0x7f0f05d5;
        public static final int umeng_socialize_share_edittext = 0x7f0f05bd;
        public static final int umeng_socialize_share_info = 0x7f0f0567;
        public static final int umeng_socialize_share_location = 0x7f0f05b8;
        public static final int umeng_socialize_share_previewImg = 0x7f0f05ba;
        public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0f05bc;
        public static final int umeng_socialize_share_previewImg_remove = 0x7f0f05bb;
        public static final int umeng_socialize_share_root = 0x7f0f05b4;
        public static final int umeng_socialize_share_titlebar = 0x7f0f05b5;
        public static final int umeng_socialize_share_tv = 0x7f0f05d4;
        public static final int umeng_socialize_share_word_num = 0x7f0f05be;
        public static final int umeng_socialize_shareboard_image = 0x7f0f05c0;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f0f05c1;
        public static final int umeng_socialize_spinner_img = 0x7f0f05c2;
        public static final int umeng_socialize_spinner_txt = 0x7f0f05c3;
        public static final int umeng_socialize_switcher = 0x7f0f055c;
        public static final int umeng_socialize_text = 0x7f0f0597;
        public static final int umeng_socialize_text_view = 0x7f0f0562;
        public static final int umeng_socialize_tipinfo = 0x7f0f0580;
        public static final int umeng_socialize_title = 0x7f0f0566;
        public static final int umeng_socialize_title_bar_leftBt = 0x7f0f05c4;
        public static final int umeng_socialize_title_bar_middleTv = 0x7f0f05c5;
        public static final int umeng_socialize_title_bar_middle_tab = 0x7f0f05c6;
        public static final int umeng_socialize_title_bar_rightBt = 0x7f0f05c9;
        public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0f05ca;
        public static final int umeng_socialize_title_middle_left = 0x7f0f05c7;
        public static final int umeng_socialize_title_middle_right = 0x7f0f05c8;
        public static final int umeng_socialize_title_tv = 0x7f0f05ce;
        public static final int umeng_socialize_titlebar = 0x7f0f05a4;
        public static final int umeng_socialize_toggle = 0x7f0f05d8;
        public static final int umeng_socialize_ucenter_info = 0x7f0f05cc;
        public static final int umeng_socialize_user_center_bt = 0x7f0f0576;
        public static final int umeng_xp_ScrollView = 0x7f0f059e;
        public static final int unread_address_number = 0x7f0f0080;
        public static final int unread_msg_number = 0x7f0f007d;
        public static final int upload = 0x7f0f00e9;
        public static final int upload_file = 0x7f0f0352;
        public static final int upload_file_listview = 0x7f0f0354;
        public static final int user_icon = 0x7f0f0380;
        public static final int user_state = 0x7f0f04df;
        public static final int username = 0x7f0f0131;
        public static final int v1 = 0x7f0f0119;
        public static final int v2 = 0x7f0f0118;
        public static final int vPager = 0x7f0f0071;
        public static final int video_data_area = 0x7f0f02c3;
        public static final int video_icon = 0x7f0f02c2;
        public static final int vieco = 0x7f0f01fd;
        public static final int view1 = 0x7f0f0274;
        public static final int view2 = 0x7f0f0275;
        public static final int viewStubHorizontal = 0x7f0f03c6;
        public static final int viewStubVertical = 0x7f0f03c7;
        public static final int view_spliter = 0x7f0f0023;
        public static final int view_time = 0x7f0f0153;
        public static final int view_type = 0x7f0f014b;
        public static final int viewpager = 0x7f0f016d;
        public static final int viewpager_indicator_view = 0x7f0f01a4;
        public static final int visible = 0x7f0f0005;
        public static final int visit_time = 0x7f0f022c;
        public static final int visit_type = 0x7f0f022e;
        public static final int vp_1 = 0x7f0f03bc;
        public static final int vp_calendar = 0x7f0f00bc;
        public static final int vw_attendance_tab = 0x7f0f03d2;
        public static final int vw_count = 0x7f0f040d;
        public static final int vw_line = 0x7f0f04c4;
        public static final int vw_overlay = 0x7f0f0480;
        public static final int vw_score = 0x7f0f03fa;
        public static final int wave1 = 0x7f0f046f;
        public static final int wave2 = 0x7f0f0470;
        public static final int wave3 = 0x7f0f0471;
        public static final int webView = 0x7f0f05a7;
        public static final int webview = 0x7f0f0011;
        public static final int word = 0x7f0f0200;
        public static final int word_list = 0x7f0f0201;
        public static final int work_alarm = 0x7f0f0160;
        public static final int work_face = 0x7f0f02ff;
        public static final int work_layout = 0x7f0f01a9;
        public static final int work_left = 0x7f0f01ab;
        public static final int work_listview = 0x7f0f01a5;
        public static final int work_name = 0x7f0f01af;
        public static final int work_new_button = 0x7f0f048e;
        public static final int work_search = 0x7f0f015f;
        public static final int work_search_button = 0x7f0f0245;
        public static final int work_title = 0x7f0f0009;
        public static final int wv_content = 0x7f0f01a3;
        public static final int xiaoshou_listview = 0x7f0f061e;
        public static final int year = 0x7f0f04b9;
        public static final int yindao = 0x7f0f0148;
        public static final int yuhui = 0x7f0f01f7;
        public static final int yulan = 0x7f0f027a;
        public static final int zl1 = 0x7f0f061f;
        public static final int zl2 = 0x7f0f0620;
        public static final int zl3 = 0x7f0f0621;
        public static final int zl4 = 0x7f0f0622;
        public static final int zl5 = 0x7f0f0623;
    }

    public static final class integer {
        public static final int animation_default_duration = 0x7f0a0002;
        public static final int spb_default_interpolator = 0x7f0a0001;
        public static final int spb_default_sections_count = 0x7f0a0000;
    }

    public static final class layout {
        public static final int about_us = 0x7f030000;
        public static final int acitvity_bandingnewphone = 0x7f030001;
        public static final int activity_add_alarm = 0x7f030002;
        public static final int activity_add_contact = 0x7f030003;
        public static final int activity_addnewvisit = 0x7f030004;
        public static final int activity_alarm = 0x7f030005;
        public static final int activity_amap_location = 0x7f030006;
        public static final int activity_amap_search = 0x7f030007;
        public static final int activity_attendance = 0x7f030008;
        public static final int activity_black_list = 0x7f030009;
        public static final int activity_chat = 0x7f03000a;
        public static final int activity_chatuidemo_main = 0x7f03000b;
        public static final int activity_choosevideoactivity = 0x7f03000c;
        public static final int activity_companys = 0x7f03000d;
        public static final int activity_contract_detail = 0x7f03000e;
        public static final int activity_contracts = 0x7f03000f;
        public static final int activity_crm = 0x7f030010;
        public static final int activity_daily_evaluate = 0x7f030011;
        public static final int activity_daily_examination = 0x7f030012;
        public static final int activity_daily_examination_detail = 0x7f030013;
        public static final int activity_datepicker = 0x7f030014;
        public static final int activity_demo = 0x7f030015;
        public static final int activity_diagnose = 0x7f030016;
        public static final int activity_employeeinfor = 0x7f030017;
        public static final int activity_examination = 0x7f030018;
        public static final int activity_fee = 0x7f030019;
        public static final int activity_fee_apply_list = 0x7f03001a;
        public static final int activity_fee_approval = 0x7f03001b;
        public static final int activity_fee_list = 0x7f03001c;
        public static final int activity_fee_pay = 0x7f03001d;
        public static final int activity_fee_search = 0x7f03001e;
        public static final int activity_function = 0x7f03001f;
        public static final int activity_gesturepassword = 0x7f030020;
        public static final int activity_gongrenmanage = 0x7f030021;
        public static final int activity_group_details = 0x7f030022;
        public static final int activity_group_details_item = 0x7f030023;
        public static final int activity_group_pick_contacts = 0x7f030024;
        public static final int activity_group_simle_details = 0x7f030025;
        public static final int activity_guijimain = 0x7f030026;
        public static final int activity_image_scale = 0x7f030027;
        public static final int activity_imagebucket = 0x7f030028;
        public static final int activity_imagegrid = 0x7f030029;
        public static final int activity_income_detail_list = 0x7f03002a;
        public static final int activity_income_fee_detail = 0x7f03002b;
        public static final int activity_income_search = 0x7f03002c;
        public static final int activity_introduce_us = 0x7f03002d;
        public static final int activity_login = 0x7f03002e;
        public static final int activity_main = 0x7f03002f;
        public static final int activity_my_sub_member = 0x7f030030;
        public static final int activity_new_alarm = 0x7f030031;
        public static final int activity_new_friends_msg = 0x7f030032;
        public static final int activity_new_group = 0x7f030033;
        public static final int activity_new_income_category = 0x7f030034;
        public static final int activity_new_work = 0x7f030035;
        public static final int activity_other_income = 0x7f030036;
        public static final int activity_pay_fee_detail = 0x7f030037;
        public static final int activity_pay_fee_detail_list = 0x7f030038;
        public static final int activity_pay_search = 0x7f030039;
        public static final int activity_pick_contact_no_checkbox = 0x7f03003a;
        public static final int activity_position_manager = 0x7f03003b;
        public static final int activity_public_groups = 0x7f03003c;
        public static final int activity_register = 0x7f03003d;
        public static final int activity_select_account = 0x7f03003e;
        public static final int activity_select_date = 0x7f03003f;
        public static final int activity_set_punch = 0x7f030040;
        public static final int activity_show_big_image = 0x7f030041;
        public static final int activity_show_file = 0x7f030042;
        public static final int activity_task_evaluate = 0x7f030043;
        public static final int activity_task_examination = 0x7f030044;
        public static final int activity_task_examination_detail = 0x7f030045;
        public static final int activity_timepicker = 0x7f030046;
        public static final int activity_voice_call = 0x7f030047;
        public static final int activity_webview = 0x7f030048;
        public static final int activity_work = 0x7f030049;
        public static final int activity_work_detail = 0x7f03004a;
        public static final int activity_work_search_result = 0x7f03004b;
        public static final int add_chk = 0x7f03004c;
        public static final int add_client = 0x7f03004d;
        public static final int add_contracts = 0x7f03004e;
        public static final int add_customer_level = 0x7f03004f;
        public static final int add_depart = 0x7f030050;
        public static final int add_fee_type = 0x7f030051;
        public static final int add_filebox = 0x7f030052;
        public static final int add_filebox_type = 0x7f030053;
        public static final int add_idcard = 0x7f030054;
        public static final int add_income = 0x7f030055;
        public static final int add_income_detail = 0x7f030056;
        public static final int add_income_type = 0x7f030057;
        public static final int add_leave_type = 0x7f030058;
        public static final int add_new_position = 0x7f030059;
        public static final int add_notice = 0x7f03005a;
        public static final int add_pay_type = 0x7f03005b;
        public static final int add_persion = 0x7f03005c;
        public static final int add_posion = 0x7f03005d;
        public static final int add_staff = 0x7f03005e;
        public static final int add_visit = 0x7f03005f;
        public static final int add_visit_type = 0x7f030060;
        public static final int addattendance = 0x7f030061;
        public static final int adddetail = 0x7f030062;
        public static final int addleave = 0x7f030063;
        public static final int addmeeting = 0x7f030064;
        public static final int addpic = 0x7f030065;
        public static final int addstaffbook = 0x7f030066;
        public static final int addtrip = 0x7f030067;
        public static final int agree = 0x7f030068;
        public static final int alarm_calendar_item = 0x7f030069;
        public static final int alarm_detail_dialog_activity = 0x7f03006a;
        public static final int alarm_dialog_activity = 0x7f03006b;
        public static final int alarm_swipe_list_item = 0x7f03006c;
        public static final int alert_dialog = 0x7f03006d;
        public static final int alert_dialog_menu_layout = 0x7f03006e;
        public static final int alert_dialog_menu_layout_ios = 0x7f03006f;
        public static final int alert_dialog_menu_list_layout = 0x7f030070;
        public static final int alert_dialog_menu_list_layout_cancel = 0x7f030071;
        public static final int alert_dialog_menu_list_layout_cancel_ios = 0x7f030072;
        public static final int alert_dialog_menu_list_layout_ios = 0x7f030073;
        public static final int alert_dialog_menu_list_layout_special = 0x7f030074;
        public static final int alert_dialog_menu_list_layout_title = 0x7f030075;
        public static final int alphabet_list_item = 0x7f030076;
        public static final int approval_leave_detail = 0x7f030077;
        public static final int approval_memo = 0x7f030078;
        public static final int approval_progress = 0x7f030079;
        public static final int approval_travel_request_detail = 0x7f03007a;
        public static final int arrayadapter_item = 0x7f03007b;
        public static final int arrayadapter_item2 = 0x7f03007c;
        public static final int arrayadapter_item3 = 0x7f03007d;
        public static final int askleave = 0x7f03007e;
        public static final int askleave_result = 0x7f03007f;
        public static final int attendance_detail = 0x7f030080;
        public static final int attendance_distance = 0x7f030081;
        public static final int attendance_list = 0x7f030082;
        public static final int attendance_list_item = 0x7f030083;
        public static final int attendance_locus = 0x7f030084;
        public static final int attendance_manage = 0x7f030085;
        public static final int attendance_punch = 0x7f030086;
        public static final int attendance_remind = 0x7f030087;
        public static final int attendance_search = 0x7f030088;
        public static final int attendance_search_result = 0x7f030089;
        public static final int attendset = 0x7f03008a;
        public static final int avatar_add = 0x7f03008b;
        public static final int avatar_del = 0x7f03008c;
        public static final int bank_select = 0x7f03008d;
        public static final int bank_select_item = 0x7f03008e;
        public static final int bankinfo = 0x7f03008f;
        public static final int baomigui = 0x7f030090;
        public static final int business_login = 0x7f030091;
        public static final int calendar = 0x7f030092;
        public static final int calendar_item = 0x7f030093;
        public static final int callphone = 0x7f030094;
        public static final int cgjl_item = 0x7f030095;
        public static final int chang_group_name = 0x7f030096;
        public static final int change_mine_photo = 0x7f030097;
        public static final int change_photo = 0x7f030098;
        public static final int chat_neterror_item = 0x7f030099;
        public static final int choose_griditem = 0x7f03009a;
        public static final int choose_item = 0x7f03009b;
        public static final int choose_module = 0x7f03009c;
        public static final int chuchai_item = 0x7f03009d;
        public static final int chuchaidetail = 0x7f03009e;
        public static final int client_detail = 0x7f03009f;
        public static final int client_edit = 0x7f0300a0;
        public static final int client_item = 0x7f0300a1;
        public static final int client_manage = 0x7f0300a2;
        public static final int codetype_item = 0x7f0300a3;
        public static final int commom_back_btn = 0x7f0300a4;
        public static final int common_date = 0x7f0300a5;
        public static final int common_datetime = 0x7f0300a6;
        public static final int common_time = 0x7f0300a7;
        public static final int connectbook = 0x7f0300a8;
        public static final int contact_us_email = 0x7f0300a9;
        public static final int context_menu_for_image = 0x7f0300aa;
        public static final int context_menu_for_location = 0x7f0300ab;
        public static final int context_menu_for_text = 0x7f0300ac;
        public static final int context_menu_for_video = 0x7f0300ad;
        public static final int context_menu_for_voice = 0x7f0300ae;
        public static final int contractordetail = 0x7f0300af;
        public static final int crm_manage = 0x7f0300b0;
        public static final int crm_pk_activity = 0x7f0300b1;
        public static final int crm_visit_item = 0x7f0300b2;
        public static final int custom_info_window = 0x7f0300b3;
        public static final int customer_level = 0x7f0300b4;
        public static final int customprogressdialog = 0x7f0300b5;
        public static final int daiban = 0x7f0300b6;
        public static final int daiban_item = 0x7f0300b7;
        public static final int daibantype = 0x7f0300b8;
        public static final int delete_image_pad = 0x7f0300b9;
        public static final int depart_detail = 0x7f0300ba;
        public static final int depart_manage = 0x7f0300bb;
        public static final int depart_manage_item = 0x7f0300bc;
        public static final int detilposition = 0x7f0300bd;
        public static final int dlg_view = 0x7f0300be;
        public static final int edit_contracts = 0x7f0300bf;
        public static final int edit_customer_level = 0x7f0300c0;
        public static final int edit_depart = 0x7f0300c1;
        public static final int edit_detail = 0x7f0300c2;
        public static final int edit_fee = 0x7f0300c3;
        public static final int edit_filebox = 0x7f0300c4;
        public static final int edit_income_type = 0x7f0300c5;
        public static final int edit_leave_type = 0x7f0300c6;
        public static final int edit_pay_type = 0x7f0300c7;
        public static final int edit_people = 0x7f0300c8;
        public static final int edit_staff = 0x7f0300c9;
        public static final int edit_visit_type = 0x7f0300ca;
        public static final int emp_check_list_item = 0x7f0300cb;
        public static final int emp_detail = 0x7f0300cc;
        public static final int employee_name_list_item = 0x7f0300cd;
        public static final int expression_gridview = 0x7f0300ce;
        public static final int fee_approval_detail = 0x7f0300cf;
        public static final int fee_feedetail = 0x7f0300d0;
        public static final int fee_manage_set = 0x7f0300d1;
        public static final int fee_newfee = 0x7f0300d2;
        public static final int fee_pay_detail = 0x7f0300d3;
        public static final int feeaply = 0x7f0300d4;
        public static final int feed_back = 0x7f0300d5;
        public static final int feedetail_yulan = 0x7f0300d6;
        public static final int file_item = 0x7f0300d7;
        public static final int filebox = 0x7f0300d8;
        public static final int filebox_detail = 0x7f0300d9;
        public static final int filebox_item = 0x7f0300da;
        public static final int filebox_tabhost = 0x7f0300db;
        public static final int fileboxfragment_activity = 0x7f0300dc;
        public static final int filelist = 0x7f0300dd;
        public static final int filelist2 = 0x7f0300de;
        public static final int filelist3 = 0x7f0300df;
        public static final int filelist4 = 0x7f0300e0;
        public static final int fileupload_files = 0x7f0300e1;
        public static final int filewebview = 0x7f0300e2;
        public static final int find_pass = 0x7f0300e3;
        public static final int first_regist = 0x7f0300e4;
        public static final int first_regist_2 = 0x7f0300e5;
        public static final int first_res = 0x7f0300e6;
        public static final int fragment_contact_list = 0x7f0300e7;
        public static final int fragment_conversation_history = 0x7f0300e8;
        public static final int fragment_conversation_settings = 0x7f0300e9;
        public static final int fragment_groups = 0x7f0300ea;
        public static final int fragment_work = 0x7f0300eb;
        public static final int function_grid_item = 0x7f0300ec;
        public static final int gl_modify_avatar = 0x7f0300ed;
        public static final int grid = 0x7f0300ee;
        public static final int guest_detail = 0x7f0300ef;
        public static final int guide = 0x7f0300f0;
        public static final int guide_2 = 0x7f0300f1;
        public static final int guijilianxian = 0x7f0300f2;
        public static final int guizhangzhidu = 0x7f0300f3;
        public static final int gv_img_display_item = 0x7f0300f4;
        public static final int gv_item_add = 0x7f0300f5;
        public static final int gv_item_pic = 0x7f0300f6;
        public static final int history_locus_detail = 0x7f0300f7;
        public static final int history_locus_detail_item = 0x7f0300f8;
        public static final int history_locus_search = 0x7f0300f9;
        public static final int history_locus_search_reult = 0x7f0300fa;
        public static final int history_staff_apply = 0x7f0300fb;
        public static final int history_user_apply_item = 0x7f0300fc;
        public static final int horizental_members = 0x7f0300fd;
        public static final int hostory_locus = 0x7f0300fe;
        public static final int image_detail_fragment = 0x7f0300ff;
        public static final int image_detail_pager = 0x7f030100;
        public static final int image_grid_fragment = 0x7f030101;
        public static final int img_grid = 0x7f030102;
        public static final int include_alertheader = 0x7f030103;
        public static final int include_optionspicker = 0x7f030104;
        public static final int include_pickerview_topbar = 0x7f030105;
        public static final int incom_type = 0x7f030106;
        public static final int income_type_popup_menu = 0x7f030107;
        public static final int into_persion = 0x7f030108;
        public static final int inventory_statistics_item = 0x7f030109;
        public static final int item = 0x7f03010a;
        public static final int item_alertbutton = 0x7f03010b;
        public static final int item_attendance = 0x7f03010c;
        public static final int item_fee_apply_list = 0x7f03010d;
        public static final int item_fee_detail_list_item = 0x7f03010e;
        public static final int item_fee_list = 0x7f03010f;
        public static final int item_select_account_list = 0x7f030110;
        public static final int item_system_manager = 0x7f030111;
        public static final int item_visit_reply = 0x7f030112;
        public static final int item_work_reply = 0x7f030113;
        public static final int lay1 = 0x7f030114;
        public static final int layout_activity_title = 0x7f030115;
        public static final int layout_activity_title_image_r = 0x7f030116;
        public static final int layout_advertisement_viewpager = 0x7f030117;
        public static final int layout_alert_dialog = 0x7f030118;
        public static final int layout_alert_i_kown_dialog = 0x7f030119;
        public static final int layout_alertview = 0x7f03011a;
        public static final int layout_alertview_actionsheet = 0x7f03011b;
        public static final int layout_alertview_alert = 0x7f03011c;
        public static final int layout_alertview_alert_horizontal = 0x7f03011d;
        public static final int layout_alertview_alert_vertical = 0x7f03011e;
        public static final int layout_attendance_list_header = 0x7f03011f;
        public static final int layout_attendance_punch = 0x7f030120;
        public static final int layout_attendance_tab = 0x7f030121;
        public static final int layout_basepickerview = 0x7f030122;
        public static final int layout_bottom_op_area = 0x7f030123;
        public static final int layout_client_linkmans_item_add_update = 0x7f030124;
        public static final int layout_client_linkmans_item_detail = 0x7f030125;
        public static final int layout_company_item = 0x7f030126;
        public static final int layout_contractdetail_left = 0x7f030127;
        public static final int layout_contractdetailphoto_item = 0x7f030128;
        public static final int layout_contractor_item = 0x7f030129;
        public static final int layout_contractorjie_item = 0x7f03012a;
        public static final int layout_contractormessage_item = 0x7f03012b;
        public static final int layout_easydialog = 0x7f03012c;
        public static final int layout_edit = 0x7f03012d;
        public static final int layout_edit2 = 0x7f03012e;
        public static final int layout_edit_dialog = 0x7f03012f;
        public static final int layout_esign = 0x7f030130;
        public static final int layout_evaluate_daily_factor_item = 0x7f030131;
        public static final int layout_evaluate_task_dialog = 0x7f030132;
        public static final int layout_evaluate_task_factor_item = 0x7f030133;
        public static final int layout_examination_daily_detail_item = 0x7f030134;
        public static final int layout_examination_daily_rank_item = 0x7f030135;
        public static final int layout_examination_daily_rank_name_item = 0x7f030136;
        public static final int layout_examination_task_detail_item = 0x7f030137;
        public static final int layout_examination_task_rank_item = 0x7f030138;
        public static final int layout_fenbaocontractdetail_item = 0x7f030139;
        public static final int layout_gesture_password = 0x7f03013a;
        public static final int layout_gongrendetail_item = 0x7f03013b;
        public static final int layout_guide = 0x7f03013c;
        public static final int layout_image_icon = 0x7f03013d;
        public static final int layout_kuanxiangmessage_item = 0x7f03013e;
        public static final int layout_line = 0x7f03013f;
        public static final int layout_line_10_dp = 0x7f030140;
        public static final int layout_line_15_dp = 0x7f030141;
        public static final int layout_locus_detail = 0x7f030142;
        public static final int layout_locus_detail_item_breaktime = 0x7f030143;
        public static final int layout_locus_detail_item_normaltime = 0x7f030144;
        public static final int layout_meeting_photo = 0x7f030145;
        public static final int layout_newpass = 0x7f030146;
        public static final int layout_no_result = 0x7f030147;
        public static final int layout_notification = 0x7f030148;
        public static final int layout_pk_rank_item = 0x7f030149;
        public static final int layout_popu_help_info = 0x7f03014a;
        public static final int layout_regeistinfor_dialog = 0x7f03014b;
        public static final int layout_rengong_left = 0x7f03014c;
        public static final int layout_search = 0x7f03014d;
        public static final int layout_search_btn = 0x7f03014e;
        public static final int layout_simple_item_txt = 0x7f03014f;
        public static final int layout_single_project_cost_item = 0x7f030150;
        public static final int layout_single_project_income_item = 0x7f030151;
        public static final int layout_sublocus_detail_item = 0x7f030152;
        public static final int layout_subordinate_contacts = 0x7f030153;
        public static final int layout_text_edit_arrow = 0x7f030154;
        public static final int layout_text_edit_image = 0x7f030155;
        public static final int layout_text_edit_image_nothing = 0x7f030156;
        public static final int layout_text_text_image = 0x7f030157;
        public static final int layout_text_text_image_nothing = 0x7f030158;
        public static final int layout_tm_daily_voice = 0x7f030159;
        public static final int layout_user_icon = 0x7f03015a;
        public static final int layout_user_profile = 0x7f03015b;
        public static final int layout_user_profile_1 = 0x7f03015c;
        public static final int layout_vertical_line = 0x7f03015d;
        public static final int layout_viewpager = 0x7f03015e;
        public static final int layout_visit_voice_changeable_width = 0x7f03015f;
        public static final int layout_visit_voice_fixed_width = 0x7f030160;
        public static final int layout_week = 0x7f030161;
        public static final int layout_work_left = 0x7f030162;
        public static final int layout_work_location = 0x7f030163;
        public static final int layout_work_pics = 0x7f030164;
        public static final int layout_work_voice = 0x7f030165;
        public static final int layout_worker_remove_divider = 0x7f030166;
        public static final int layout_workermanager_item = 0x7f030167;
        public static final int leave_detail = 0x7f030168;
        public static final int leavesearch = 0x7f030169;
        public static final int list3 = 0x7f03016a;
        public static final int list_tree_item = 0x7f03016b;
        public static final int local_item = 0x7f03016c;
        public static final int login_dialog = 0x7f03016d;
        public static final int login_large = 0x7f03016e;
        public static final int login_normal = 0x7f03016f;
        public static final int login_samll = 0x7f030170;
        public static final int login_show = 0x7f030171;
        public static final int login_xlarge = 0x7f030172;
        public static final int logout_actionsheet = 0x7f030173;
        public static final int manage__info_set = 0x7f030174;
        public static final int manage_main = 0x7f030175;
        public static final int manage_main_item = 0x7f030176;
        public static final int meeting = 0x7f030177;
        public static final int meeting_detail = 0x7f030178;
        public static final int message_feedetail = 0x7f030179;
        public static final int message_feedetail_item = 0x7f03017a;
        public static final int message_hetongdetail_item = 0x7f03017b;
        public static final int modify_companyname = 0x7f03017c;
        public static final int modify_name = 0x7f03017d;
        public static final int modify_pass = 0x7f03017e;
        public static final int my_group = 0x7f03017f;
        public static final int new_activity_image_bucket = 0x7f030180;
        public static final int new_activity_image_grid = 0x7f030181;
        public static final int new_alarm_frequency_item = 0x7f030182;
        public static final int new_attendance_emp_punch = 0x7f030183;
        public static final int new_attendance_punch = 0x7f030184;
        public static final int new_guest = 0x7f030185;
        public static final int new_item_image_bucket = 0x7f030186;
        public static final int new_item_image_grid = 0x7f030187;
        public static final int new_punch_statistic_item = 0x7f030188;
        public static final int new_single_fee_cost = 0x7f030189;
        public static final int new_staff_apply = 0x7f03018a;
        public static final int new_user_apply_item = 0x7f03018b;
        public static final int new_work_popup_menu = 0x7f03018c;
        public static final int newdaily = 0x7f03018d;
        public static final int newproject = 0x7f03018e;
        public static final int nickname_change = 0x7f03018f;
        public static final int notice = 0x7f030190;
        public static final int notice_item = 0x7f030191;
        public static final int notice_item1 = 0x7f030192;
        public static final int noticedetail = 0x7f030193;
        public static final int notification_view = 0x7f030194;
        public static final int now_locus = 0x7f030195;
        public static final int now_locus_detail = 0x7f030196;
        public static final int now_locus_item = 0x7f030197;
        public static final int object_memo = 0x7f030198;
        public static final int opi_item = 0x7f030199;
        public static final int other_fee_list = 0x7f03019a;
        public static final int otherincome = 0x7f03019b;
        public static final int otherincomefeepaydetail = 0x7f03019c;
        public static final int password_change = 0x7f03019d;
        public static final int pay_type = 0x7f03019e;
        public static final int pay_type_popup_menu = 0x7f03019f;
        public static final int payaccount = 0x7f0301a0;
        public static final int payaccount_item = 0x7f0301a1;
        public static final int photo_item = 0x7f0301a2;
        public static final int pickerview_time = 0x7f0301a3;
        public static final int position_adapter = 0x7f0301a4;
        public static final int punch_list_item = 0x7f0301a5;
        public static final int qingjiadetail = 0x7f0301a6;
        public static final int qixin = 0x7f0301a7;
        public static final int qiye_jieshao = 0x7f0301a8;
        public static final int recommend = 0x7f0301a9;
        public static final int recorder_activity = 0x7f0301aa;
        public static final int refresh_footer = 0x7f0301ab;
        public static final int refresh_header = 0x7f0301ac;
        public static final int reject = 0x7f0301ad;
        public static final int reject_memo = 0x7f0301ae;
        public static final int repay = 0x7f0301af;
        public static final int row_add_group = 0x7f0301b0;
        public static final int row_chat_history = 0x7f0301b1;
        public static final int row_contact = 0x7f0301b2;
        public static final int row_contact_with_checkbox = 0x7f0301b3;
        public static final int row_expression = 0x7f0301b4;
        public static final int row_group = 0x7f0301b5;
        public static final int row_invite_msg = 0x7f0301b6;
        public static final int row_received_file = 0x7f0301b7;
        public static final int row_received_location = 0x7f0301b8;
        public static final int row_received_message = 0x7f0301b9;
        public static final int row_received_picture = 0x7f0301ba;
        public static final int row_received_video = 0x7f0301bb;
        public static final int row_received_voice = 0x7f0301bc;
        public static final int row_received_voice_call = 0x7f0301bd;
        public static final int row_sent_file = 0x7f0301be;
        public static final int row_sent_location = 0x7f0301bf;
        public static final int row_sent_message = 0x7f0301c0;
        public static final int row_sent_picture = 0x7f0301c1;
        public static final int row_sent_video = 0x7f0301c2;
        public static final int row_sent_voice = 0x7f0301c3;
        public static final int row_sent_voice_call = 0x7f0301c4;
        public static final int save_image_for_local = 0x7f0301c5;
        public static final int search_bar = 0x7f0301c6;
        public static final int search_bar_with_padding = 0x7f0301c7;
        public static final int second_register = 0x7f0301c8;
        public static final int select_bank = 0x7f0301c9;
        public static final int select_bank_item = 0x7f0301ca;
        public static final int select_change_module = 0x7f0301cb;
        public static final int select_city = 0x7f0301cc;
        public static final int select_day = 0x7f0301cd;
        public static final int select_day_item = 0x7f0301ce;
        public static final int select_gongrenmembers_item = 0x7f0301cf;
        public static final int select_members = 0x7f0301d0;
        public static final int select_members_1 = 0x7f0301d1;
        public static final int select_members_item = 0x7f0301d2;
        public static final int select_persion_item = 0x7f0301d3;
        public static final int select_province = 0x7f0301d4;
        public static final int set = 0x7f0301d5;
        public static final int set_attendance_time = 0x7f0301d6;
        public static final int set_attendance_type = 0x7f0301d7;
        public static final int set_attendance_type_item = 0x7f0301d8;
        public static final int set_bank_card = 0x7f0301d9;
        public static final int set_instructions = 0x7f0301da;
        public static final int set_new = 0x7f0301db;
        public static final int shake_umeng_socialize_scrshot_snapshot = 0x7f0301dc;
        public static final int shake_umeng_socialize_share_dlg = 0x7f0301dd;
        public static final int shortcart_item = 0x7f0301de;
        public static final int show_pay = 0x7f0301df;
        public static final int show_pk = 0x7f0301e0;
        public static final int show_pk2 = 0x7f0301e1;
        public static final int show_punch_success = 0x7f0301e2;
        public static final int showvideo_activity = 0x7f0301e3;
        public static final int single_chat = 0x7f0301e4;
        public static final int softupdate_progress = 0x7f0301e5;
        public static final int splash = 0x7f0301e6;
        public static final int srvice = 0x7f0301e7;
        public static final int staff_contacts = 0x7f0301e8;
        public static final int staff_contacts_info = 0x7f0301e9;
        public static final int staff_contacts_item = 0x7f0301ea;
        public static final int staff_detail = 0x7f0301eb;
        public static final int staff_manage = 0x7f0301ec;
        public static final int staff_people = 0x7f0301ed;
        public static final int system_change_module = 0x7f0301ee;
        public static final int system_manage = 0x7f0301ef;
        public static final int tab_bottom = 0x7f0301f0;
        public static final int tab_indicator_item = 0x7f0301f1;
        public static final int tab_indicator_layout = 0x7f0301f2;
        public static final int tab_indicator_line = 0x7f0301f3;
        public static final int tab_item_view = 0x7f0301f4;
        public static final int tab_items_view = 0x7f0301f5;
        public static final int throwaleasez_item = 0x7f0301f6;
        public static final int top_fee = 0x7f0301f7;
        public static final int top_fee_apply_list = 0x7f0301f8;
        public static final int top_fee_pay_list = 0x7f0301f9;
        public static final int top_fee_search = 0x7f0301fa;
        public static final int travel_request = 0x7f0301fb;
        public static final int travel_request_detail = 0x7f0301fc;
        public static final int travel_request_item = 0x7f0301fd;
        public static final int travel_request_search = 0x7f0301fe;
        public static final int travel_request_search_result = 0x7f0301ff;
        public static final int tripdetail = 0x7f030200;
        public static final int triplist = 0x7f030201;
        public static final int tripsearch = 0x7f030202;
        public static final int umeng_bak_at_list = 0x7f030203;
        public static final int umeng_bak_at_list_item = 0x7f030204;
        public static final int umeng_bak_platform_item_simple = 0x7f030205;
        public static final int umeng_bak_platform_selector_dialog = 0x7f030206;
        public static final int umeng_socialize_actionbar = 0x7f030207;
        public static final int umeng_socialize_at_item = 0x7f030208;
        public static final int umeng_socialize_at_overlay = 0x7f030209;
        public static final int umeng_socialize_at_view = 0x7f03020a;
        public static final int umeng_socialize_base_alert_dialog = 0x7f03020b;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f03020c;
        public static final int umeng_socialize_bind_select_dialog = 0x7f03020d;
        public static final int umeng_socialize_comment_content = 0x7f03020e;
        public static final int umeng_socialize_comment_detail = 0x7f03020f;
        public static final int umeng_socialize_comment_detail_nomap = 0x7f030210;
        public static final int umeng_socialize_comment_item = 0x7f030211;
        public static final int umeng_socialize_comment_more = 0x7f030212;
        public static final int umeng_socialize_comment_view = 0x7f030213;
        public static final int umeng_socialize_composer_header = 0x7f030214;
        public static final int umeng_socialize_facebook_login_activity_layout = 0x7f030215;
        public static final int umeng_socialize_failed_load_page = 0x7f030216;
        public static final int umeng_socialize_full_alert_dialog = 0x7f030217;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f030218;
        public static final int umeng_socialize_full_curtain = 0x7f030219;
        public static final int umeng_socialize_oauth_dialog = 0x7f03021a;
        public static final int umeng_socialize_post_comment = 0x7f03021b;
        public static final int umeng_socialize_post_comment_platform = 0x7f03021c;
        public static final int umeng_socialize_post_share = 0x7f03021d;
        public static final int umeng_socialize_pull_to_refresh_header = 0x7f03021e;
        public static final int umeng_socialize_shareboard_item = 0x7f03021f;
        public static final int umeng_socialize_simple_spinner_item = 0x7f030220;
        public static final int umeng_socialize_titile_bar = 0x7f030221;
        public static final int umeng_socialize_titile_bar_comment = 0x7f030222;
        public static final int umeng_socialize_ucenter = 0x7f030223;
        public static final int umeng_socialize_ucenter_platform_item = 0x7f030224;
        public static final int umeng_test_ucenter = 0x7f030225;
        public static final int viewpager = 0x7f030226;
        public static final int visit_detail = 0x7f030227;
        public static final int visit_manage = 0x7f030228;
        public static final int visit_manage_item = 0x7f030229;
        public static final int visit_search = 0x7f03022a;
        public static final int visit_search_result = 0x7f03022b;
        public static final int visit_type = 0x7f03022c;
        public static final int visit_type_set = 0x7f03022d;
        public static final int voice_pad = 0x7f03022e;
        public static final int voiceadapter = 0x7f03022f;
        public static final int webalert = 0x7f030230;
        public static final int weekday_list_item = 0x7f030231;
        public static final int what_new_one = 0x7f030232;
        public static final int what_new_three = 0x7f030233;
        public static final int what_new_two = 0x7f030234;
        public static final int wheelview = 0x7f030235;
        public static final int work_item = 0x7f030236;
        public static final int work_item_1 = 0x7f030237;
        public static final int work_search_status_item = 0x7f030238;
        public static final int work_search_status_popup_menu = 0x7f030239;
        public static final int worksearch = 0x7f03023a;
        public static final int write_pad = 0x7f03023b;
        public static final int wz_item = 0x7f03023c;
        public static final int xiaoshouziliao = 0x7f03023d;
        public static final int zljl_item = 0x7f03023e;
    }

    public static final class menu {
        public static final int context_contact_list = 0x7f0e0000;
        public static final int delete_contact = 0x7f0e0001;
        public static final int delete_message = 0x7f0e0002;
        public static final int main = 0x7f0e0003;
        public static final int menu_contracts = 0x7f0e0004;
        public static final int menu_fen_bao_contract = 0x7f0e0005;
        public static final int menu_my_sub_member = 0x7f0e0006;
        public static final int menu_position_manager = 0x7f0e0007;
        public static final int menu_supplierdetails = 0x7f0e0008;
        public static final int remove_from_blacklist = 0x7f0e0009;
        public static final int unit_type = 0x7f0e000a;
    }

    public static final class raw {
        public static final int emvoice = 0x7f060000;
        public static final int kaoqinsound = 0x7f060001;
        public static final int old_track_map_arrow = 0x7f060002;
        public static final int outgoing = 0x7f060003;
        public static final int shake_sound = 0x7f060004;
        public static final int taskvoice = 0x7f060005;
        public static final int test = 0x7f060006;
        public static final int track_map_arrow = 0x7f060007;
        public static final int track_map_arrow_1 = 0x7f060008;
    }

    public static final class xml {
        public static final int city=0x7f050000;
        public static final int province=0x7f050001;
        public static final int region=0x7f050002;
        public static final int settings=0x7f050003;
    }

    public static final class string {
        public static final int account=0x7f0700bc;
        public static final int action_settings=0x7f07000c;
        public static final int agent=0x7f0700bd;
        public static final int alarm_alert_alert_silenced=0x7f0700d2;
        public static final int alarm_alert_dismiss_text=0x7f0700cc;
        public static final int alarm_alert_snooze_set=0x7f0700d4;
        public static final int alarm_alert_snooze_text=0x7f0700d1;
        public static final int alarm_in_silent_mode_summary=0x7f0700e2;
        public static final int alarm_in_silent_mode_title=0x7f0700e1;
        public static final int alarm_klaxon_service_desc=0x7f0700e4;
        public static final int alarm_notify_snooze_label=0x7f0700c4;
        public static final int alarm_notify_snooze_text=0x7f0700d3;
        public static final int alarm_notify_text=0x7f0700d0;
        public static final int alarm_repeat=0x7f0700c5;
        public static final int alarm_vibrate=0x7f0700c6;
        public static final int alarm_volume_summary=0x7f0700ce;
        public static final int alarm_volume_title=0x7f0700cd;
        public static final int alert=0x7f0700c7;
        public static final int analog_gadget=0x7f0700df;
        public static final int app_back=0x7f070053;
        public static final int app_cancel=0x7f070055;
        public static final int app_name=0x7f07000b;
        public static final int app_ok=0x7f070054;
        public static final int attach_file=0x7f070062;
        public static final int attach_location=0x7f070061;
        public static final int attach_picture=0x7f07005f;
        public static final int attach_smile=0x7f07005e;
        public static final int attach_take_pic=0x7f070060;
        public static final int attach_voice_call=0x7f070063;
        public static final int basesetting=0x7f0700a3;
        public static final int button_add=0x7f070084;
        public static final int button_cancel=0x7f070081;
        public static final int button_logout=0x7f070074;
        public static final int button_pushtotalk=0x7f07005c;
        public static final int button_save=0x7f070082;
        public static final int button_search=0x7f070083;
        public static final int button_send=0x7f07005d;
        public static final int button_uploadlog=0x7f070075;
        public static final int can_not_find_version_name=0x7f0700a4;
        public static final int cancel=0x7f070057;
        public static final int clear_all_records=0x7f070077;
        public static final int clear_records=0x7f070076;
        public static final int clock_instructions=0x7f0700de;
        public static final int com_facebook_loading=0x7f07004c;
        public static final int confirm_forward_to=0x7f070089;
        public static final int confirm_resend=0x7f07006e;
        public static final int connect_conflict=0x7f07005b;
        public static final int connect_failuer_toast=0x7f07006f;
        public static final int copy=0x7f070071;
        public static final int copy_message=0x7f070069;
        public static final int crm=0x7f07009c;
        public static final int day=0x7f0700d5;
        public static final int day_concat=0x7f0700dd;
        public static final int days=0x7f0700d6;
        public static final int default_label=0x7f0700c3;
        public static final int define_smoothprogressbar=0x7f070000;
        public static final int delete=0x7f07006c;
        public static final int delete_message=0x7f070068;
        public static final int delete_video=0x7f07006b;
        public static final int delete_voice=0x7f07006a;
        public static final int dissolution_group_hint=0x7f070094;
        public static final int done=0x7f0700ca;
        public static final int end_date=0x7f0700bb;
        public static final int every_day=0x7f0700db;
        public static final int exit_group=0x7f070095;
        public static final int exit_group_hint=0x7f070093;
        public static final int fee=0x7f0700a2;
        public static final int fee_apply=0x7f0700a7;
        public static final int fee_apply_list=0x7f0700af;
        public static final int fee_approval=0x7f0700ab;
        public static final int fee_approval2=0x7f0700ac;
        public static final int fee_list=0x7f0700a9;
        public static final int fee_pay=0x7f0700ad;
        public static final int fee_pay_list=0x7f0700b0;
        public static final int fee_query=0x7f0700a8;
        public static final int fee_search=0x7f0700b1;
        public static final int feedback=0x7f0700a5;
        public static final int feiyong=0x7f07009d;
        public static final int file=0x7f07007f;
        public static final int forward=0x7f070072;
        public static final int function=0x7f07009e;
        public static final int gl_wait=0x7f0700a6;
        public static final int gongzuo=0x7f07009b;
        public static final int hello_world=0x7f07000d;
        public static final int hour=0x7f0700d7;
        public static final int hours=0x7f0700d8;
        public static final int income_fee_detail=0x7f0700c0;
        public static final int income_fee_detail_list=0x7f0700be;
        public static final int income_search=0x7f0700b2;
        public static final int income_type=0x7f0700b4;
        public static final int kaoqin=0x7f07009a;
        public static final int kuaiji=0x7f070099;
        public static final int library_smoothprogressbar_author=0x7f070001;
        public static final int library_smoothprogressbar_authorWebsite=0x7f070002;
        public static final int library_smoothprogressbar_isOpenSource=0x7f070008;
        public static final int library_smoothprogressbar_libraryDescription=0x7f070004;
        public static final int library_smoothprogressbar_libraryName=0x7f070003;
        public static final int library_smoothprogressbar_libraryVersion=0x7f070005;
        public static final int library_smoothprogressbar_libraryWebsite=0x7f070006;
        public static final int library_smoothprogressbar_licenseId=0x7f070007;
        public static final int library_smoothprogressbar_repositoryLink=0x7f070009;
        public static final int location_message=0x7f070079;
        public static final int location_prefix=0x7f07007b;
        public static final int location_recv=0x7f070078;
        public static final int locus=0x7f07009f;
        public static final int logout=0x7f07008a;
        public static final int logout_hint=0x7f070092;
        public static final int main_category=0x7f0700b8;
        public static final int manual=0x7f0700a1;
        public static final int minute=0x7f0700d9;
        public static final int minutes=0x7f0700da;
        public static final int move_up_to_cancel=0x7f070065;
        public static final int network_isnot_available=0x7f070086;
        public static final int network_unavailable=0x7f070070;
        public static final int never=0x7f0700dc;
        public static final int new_income=0x7f0700b6;
        public static final int new_income_category=0x7f0700ae;
        public static final int ok=0x7f070056;
        public static final int other_income=0x7f0700aa;
        public static final int pay_fee_detail=0x7f0700c1;
        public static final int pay_fee_detail_list=0x7f0700bf;
        public static final int pay_search=0x7f0700b3;
        public static final int pay_type=0x7f0700b5;
        public static final int payment_confirm=0x7f0700b7;
        public static final int pickerview_cancel=0x7f0700e9;
        public static final int pickerview_day=0x7f0700ed;
        public static final int pickerview_hours=0x7f0700ee;
        public static final int pickerview_minutes=0x7f0700ef;
        public static final int pickerview_month=0x7f0700ec;
        public static final int pickerview_seconds=0x7f0700f0;
        public static final int pickerview_submit=0x7f0700ea;
        public static final int pickerview_year=0x7f0700eb;
        public static final int picture=0x7f07007d;
        public static final int pref_key_iat_show=0x7f0700e5;
        public static final int prompt=0x7f070058;
        public static final int pull_to_refresh_footer_pull_label=0x7f070051;
        public static final int pull_to_refresh_footer_refreshing_label=0x7f070052;
        public static final int pull_to_refresh_footer_release_label=0x7f070050;
        public static final int pull_to_refresh_pull_label=0x7f070011;
        public static final int pull_to_refresh_pull_label_one=0x7f07004d;
        public static final int pull_to_refresh_refreshing_label=0x7f070013;
        public static final int pull_to_refresh_refreshing_label_one=0x7f07004f;
        public static final int pull_to_refresh_release_label=0x7f070012;
        public static final int pull_to_refresh_release_label_one=0x7f07004e;
        public static final int pull_to_refresh_tap_label=0x7f070014;
        public static final int qixin=0x7f070098;
        public static final int recoding_fail=0x7f070087;
        public static final int record_save_dialog_ok=0x7f070096;
        public static final int recording_video=0x7f07007a;
        public static final int release_to_cancel=0x7f070066;
        public static final int resend=0x7f07006d;
        public static final int revert=0x7f0700cb;
        public static final int saveLocal=0x7f070073;
        public static final int search_header=0x7f070085;
        public static final int select_account=0x7f0700c2;
        public static final int select_contacts=0x7f070088;
        public static final int send_fail=0x7f070067;
        public static final int set_alarm=0x7f0700c9;
        public static final int settings=0x7f0700e0;
        public static final int silent_alarm_summary=0x7f0700cf;
        public static final int snooze_duration_title=0x7f0700e3;
        public static final int soft_update_cancel=0x7f070091;
        public static final int soft_update_info=0x7f07008d;
        public static final int soft_update_later=0x7f07008f;
        public static final int soft_update_no=0x7f07008b;
        public static final int soft_update_title=0x7f07008c;
        public static final int soft_update_updatebtn=0x7f07008e;
        public static final int soft_updating=0x7f070090;
        public static final int spb_default_speed=0x7f07000a;
        public static final int start_date=0x7f0700ba;
        public static final int sub_category=0x7f0700b9;
        public static final int supply=0x7f0700a0;
        public static final int text_ack_msg=0x7f070059;
        public static final int text_begin=0x7f0700e6;
        public static final int text_delivered_msg=0x7f07005a;
        public static final int time=0x7f0700c8;
        public static final int title_activity_supplierdetails=0x7f0700e7;
        public static final int title_activity_unit_type=0x7f0700e8;
        public static final int umeng_example_home_btn_plus=0x7f070045;
        public static final int umeng_socialize_back=0x7f070018;
        public static final int umeng_socialize_cancel_btn_str=0x7f070048;
        public static final int umeng_socialize_comment=0x7f070016;
        public static final int umeng_socialize_comment_detail=0x7f070017;
        public static final int umeng_socialize_content_hint=0x7f070047;
        public static final int umeng_socialize_friends=0x7f07001a;
        public static final int umeng_socialize_img_des=0x7f07004a;
        public static final int umeng_socialize_laiwang_default_content=0x7f070010;
        public static final int umeng_socialize_login=0x7f070025;
        public static final int umeng_socialize_login_qq=0x7f070024;
        public static final int umeng_socialize_msg_hor=0x7f070020;
        public static final int umeng_socialize_msg_min=0x7f07001f;
        public static final int umeng_socialize_msg_sec=0x7f07001e;
        public static final int umeng_socialize_near_At=0x7f070019;
        public static final int umeng_socialize_network_break_alert=0x7f070015;
        public static final int umeng_socialize_send=0x7f07001b;
        public static final int umeng_socialize_send_btn_str=0x7f070049;
        public static final int umeng_socialize_share=0x7f07004b;
        public static final int umeng_socialize_share_content=0x7f070023;
        public static final int umeng_socialize_text_add_custom_platform=0x7f070044;
        public static final int umeng_socialize_text_authorize=0x7f070027;
        public static final int umeng_socialize_text_choose_account=0x7f070026;
        public static final int umeng_socialize_text_comment_hint=0x7f07002b;
        public static final int umeng_socialize_text_douban_key=0x7f070041;
        public static final int umeng_socialize_text_friend_list=0x7f07002c;
        public static final int umeng_socialize_text_laiwang_dynamic_key=0x7f07000f;
        public static final int umeng_socialize_text_laiwang_key=0x7f07000e;
        public static final int umeng_socialize_text_loading_message=0x7f07003b;
        public static final int umeng_socialize_text_login_fail=0x7f07002a;
        public static final int umeng_socialize_text_qq_key=0x7f07003e;
        public static final int umeng_socialize_text_qq_zone_key=0x7f07003f;
        public static final int umeng_socialize_text_renren_key=0x7f070040;
        public static final int umeng_socialize_text_sina_key=0x7f07003d;
        public static final int umeng_socialize_text_tencent_key=0x7f07003c;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f07002e;
        public static final int umeng_socialize_text_tencent_no_install=0x7f070031;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f07002f;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f070030;
        public static final int umeng_socialize_text_ucenter=0x7f070029;
        public static final int umeng_socialize_text_unauthorize=0x7f070028;
        public static final int umeng_socialize_text_visitor=0x7f07002d;
        public static final int umeng_socialize_text_waitting=0x7f070032;
        public static final int umeng_socialize_text_waitting_message=0x7f07003a;
        public static final int umeng_socialize_text_waitting_qq=0x7f070037;
        public static final int umeng_socialize_text_waitting_qzone=0x7f070038;
        public static final int umeng_socialize_text_waitting_redirect=0x7f070039;
        public static final int umeng_socialize_text_waitting_share=0x7f070046;
        public static final int umeng_socialize_text_waitting_weixin=0x7f070033;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f070034;
        public static final int umeng_socialize_text_waitting_yixin=0x7f070035;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f070036;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f070043;
        public static final int umeng_socialize_text_weixin_key=0x7f070042;
        public static final int umeng_socialize_tip_blacklist=0x7f07001c;
        public static final int umeng_socialize_tip_loginfailed=0x7f07001d;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f070021;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f070022;
        public static final int user_card=0x7f070064;
        public static final int video=0x7f07007e;
        public static final int viewpager_indicator=0x7f070097;
        public static final int voice=0x7f07007c;
        public static final int voice_call=0x7f070080;
    }

    public static final class style {
        public static final int AnimBottom=0x7f0c001f;
        public static final int AnimFade2=0x7f0c0034;
        public static final int AnimHead=0x7f0c0021;
        public static final int AnimTop2=0x7f0c0020;
        public static final int Anim_fade=0x7f0c0038;
        public static final int AppBaseTheme=0x7f0c0003;
        public static final int AppTheme=0x7f0c0004;
        public static final int CustomDialog=0x7f0c002b;
        public static final int DataSheetAnimation=0x7f0c001e;
        public static final int Dialog=0x7f0c002a;
        public static final int Dialog_Fullscreen=0x7f0c0009;
        public static final int EasyDialogTheme=0x7f0c002d;
        public static final int GNowProgressBar=0x7f0c0036;
        public static final int HeadScale=0x7f0c0026;
        public static final int MMButton=0x7f0c001b;
        public static final int MMLineActionButton=0x7f0c001d;
        public static final int MMLineButton=0x7f0c001c;
        public static final int MMTheme_DataSheet=0x7f0c0044;
        public static final int MyAlertDialog=0x7f0c0023;
        public static final int MyCheckBox=0x7f0c001a;
        public static final int MyDialogStyle=0x7f0c0022;
        public static final int MyDialogStyleBottom=0x7f0c0024;
        public static final int MyDialogStyleTop=0x7f0c0025;
        public static final int MyRatingBar=0x7f0c0042;
        public static final int MyRatingBarSmall=0x7f0c0043;
        public static final int Notitle_Fullscreen=0x7f0c000a;
        public static final int NumberProgressBar_Beauty_Red=0x7f0c003c;
        public static final int NumberProgressBar_Default=0x7f0c003a;
        public static final int NumberProgressBar_Funny_Orange=0x7f0c0040;
        public static final int NumberProgressBar_Grace_Yellow=0x7f0c003f;
        public static final int NumberProgressBar_Passing_Green=0x7f0c003b;
        public static final int NumberProgressBar_Relax_Blue=0x7f0c003e;
        public static final int NumberProgressBar_Twinkle_Night=0x7f0c0041;
        public static final int NumberProgressBar_Warning_Red=0x7f0c003d;
        public static final int PUSH_Animation=0x7f0c0027;
        public static final int SPB=0x7f0c0001;
        public static final int SmoothProgressBar=0x7f0c0002;
        public static final int Theme_SmoothProgressBarDefaults=0x7f0c0000;
        public static final int Theme_UMDefault=0x7f0c0014;
        public static final int Theme_UMDialog=0x7f0c0013;
        public static final int activity_push=0x7f0c0028;
        public static final int alarm_alert=0x7f0c0035;
        public static final int chat_content_date_style=0x7f0c0031;
        public static final int chat_text_date_style=0x7f0c0030;
        public static final int chat_text_name_style=0x7f0c002f;
        public static final int clock=0x7f0c0019;
        public static final int devide_line_eee=0x7f0c002e;
        public static final int fade=0x7f0c0039;
        public static final int horizontal_layout=0x7f0c0029;
        public static final int horizontal_slide=0x7f0c0032;
        public static final int lan_DialogWindowAnim=0x7f0c0006;
        public static final int mainTabs_radio=0x7f0c0018;
        public static final int myCustomDialog=0x7f0c002c;
        public static final int nornal_style=0x7f0c0033;
        public static final int notitleDialog=0x7f0c0008;
        public static final int scrshot_dlg_style=0x7f0c0005;
        public static final int snapshotDialogWindowAnim=0x7f0c0007;
        public static final int umeng_socialize_action_bar_item_im=0x7f0c000c;
        public static final int umeng_socialize_action_bar_item_tv=0x7f0c000d;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f0c000b;
        public static final int umeng_socialize_dialog_anim_fade=0x7f0c0011;
        public static final int umeng_socialize_dialog_animations=0x7f0c0010;
        public static final int umeng_socialize_divider=0x7f0c0015;
        public static final int umeng_socialize_edit_padding=0x7f0c0017;
        public static final int umeng_socialize_list_item=0x7f0c0016;
        public static final int umeng_socialize_popup_dialog=0x7f0c000f;
        public static final int umeng_socialize_popup_dialog_anim=0x7f0c000e;
        public static final int umeng_socialize_shareboard_animation=0x7f0c0012;
        public static final int weekName=0x7f0c0037;
    }

    public static final class styleable {
        /** RoundedImageView parameters.
        */
        public static final int[] roundedimageview={
        0x7f010034, 0x7f010035, 0x7f010036
        };
        /**
        * <p>This symbol is the offset where the
        * <code>com.bribetia.guanlibao:border_thickness</code>
        * attribute's value can be found in the {@link #roundedimageview} array.
        */
        public static final int roundedimageview_border_thickness =0x00000000;
        /**
        * <p>This symbol is the offset where the
        * <code>com.bribetia.guanlibao:border_outside_color</code>
        * attribute's value can be found in the {@link #roundedimageview} array.
        */
        public static final int roundedimageview_border_outside_color =0x00000001;
        /**
        * <p>This symbol is the offset where the
        * <code>com.bribetia.guanlibao:border_inside_color</code>
        * attribute's value can be found in the {@link #roundedimageview} array.
        */
        public static final int roundedimageview_border_inside_color =0x00000002;
        /** RippleLayout parameters.
        */
        public static final int[] RippleLayout={
        0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
        0x7f010019, 0x7f01001a
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#rippleColor}
        *            attribute's value can be found in the {@link #RippleLayout} array.
        */
        public static final int RippleLayout_color=0;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#rippleDuration}
        *            attribute's value can be found in the {@link #RippleLayout} array.
        */
        public static final int RippleLayout_duration=3;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#rippleRadius}
        *            attribute's value can be found in the {@link #RippleLayout} array.
        */
        public static final int RippleLayout_radius=2;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#rippleNums}
        *            attribute's value can be found in the {@link #RippleLayout} array.
        */
        public static final int RippleLayout_rippleNums=4;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#rippleScale}
        *            attribute's value can be found in the {@link #RippleLayout} array.
        */
        public static final int RippleLayout_scale=5;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#rippleStrokeWidth}
        *            attribute's value can be found in the {@link #RippleLayout} array.
        */
        public static final int RippleLayout_strokeWidth=1;
        /** ToggleButton Attributes.
        */
        public static final int[] ToggleButton={
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#borderWidth}
        *            attribute's value can be found in the {@link #ToggleButton} array.
        */
        public static final int ToggleButton_borderWidth=0;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#offBorderColor}
        *            attribute's value can be found in the {@link #ToggleButton} array.
        */
        public static final int ToggleButton_offBorderColor=1;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#offColor}
        *            attribute's value can be found in the {@link #ToggleButton} array.
        */
        public static final int ToggleButton_offColor=2;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#onColor}
        *            attribute's value can be found in the {@link #ToggleButton} array.
        */
        public static final int ToggleButton_onColor=3;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spotColor}
        *            attribute's value can be found in the {@link #ToggleButton} array.
        */
        public static final int ToggleButton_spotColor=4;
        /** MagnificentChart parameters.
        */
        public static final int[] MagnificentChart={
        0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a,
        0x7f01003b, 0x7f01003c, 0x7f01003d
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#animation}
        *            attribute's value can be found in the {@link #MagnificentChart} array.
        */
        public static final int MagnificentChart_animation=0;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#background}
        *            attribute's value can be found in the {@link #MagnificentChart} array.
        */
        public static final int MagnificentChart_background=5;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#round}
        *            attribute's value can be found in the {@link #MagnificentChart} array.
        */
        public static final int MagnificentChart_round=1;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#shadow}
        *            attribute's value can be found in the {@link #MagnificentChart} array.
        */
        public static final int MagnificentChart_shadow=2;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#shadowColor}
        *            attribute's value can be found in the {@link #MagnificentChart} array.
        */
        public static final int MagnificentChart_shadowColor=4;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#showTitle}
        *            attribute's value can be found in the {@link #MagnificentChart} array.
        */
        public static final int MagnificentChart_showTitle=3;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#tip}
        *            attribute's value can be found in the {@link #MagnificentChart} array.
        */
        public static final int MagnificentChart_tip=6;
        /** Number ProgressBar Attributes
        */
        public static final int[] NumberProgressBar={
        0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
        0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
        0x7f010023, 0x7f010024
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_current}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_current=0;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_max}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_max=1;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_reached_bar_height}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_reached_bar_height=4;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_reached_color}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_reached_color=3;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_text_color}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_text_color=7;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_text_offset}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_text_offset=8;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_text_size}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_text_size=6;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_text_visibility}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_text_visibility=9;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_unreached_bar_height}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_unreached_bar_height=5;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#progress_unreached_color}
        *            attribute's value can be found in the {@link #NumberProgressBar} array.
        */
        public static final int NumberProgressBar_progress_unreached_color=2;
        /** Progress Wheel Attributes
        */
        public static final int[] ProgressWheel={
        0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
        0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031,
        0x7f010032, 0x7f010033
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_barColor}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_barColor=1;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_barSpinCycleTime}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_barSpinCycleTime=5;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_barWidth}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_barWidth=8;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_circleRadius}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_circleRadius=6;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_fillRadius}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_fillRadius=7;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_linearProgress}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_linearProgress=9;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_progressIndeterminate}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_progressIndeterminate=0;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_rimColor}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_rimColor=2;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_rimWidth}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_rimWidth=3;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#matProg_spinSpeed}
        *            attribute's value can be found in the {@link #ProgressWheel} array.
        */
        public static final int ProgressWheel_matProg_spinSpeed=4;
        /** SmoothProgressBar parameters.
        */
        public static final int[] SmoothProgressBar={
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
        0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
        0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_background}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_background=13;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_color}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_color=1;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_colors}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_colors=11;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_generate_background_with_colors}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_generate_background_with_colors=14;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_gradients}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_gradients=15;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_interpolator}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_interpolator=8;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_mirror_mode}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_mirror_mode=10;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_progressiveStart_activated}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_progressiveStart_activated=12;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_progressiveStart_speed}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_progressiveStart_speed=6;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_progressiveStop_speed}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_progressiveStop_speed=7;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_reversed}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_reversed=9;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_sections_count}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_sections_count=4;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_speed}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_speed=5;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_stroke_separator_length}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_stroke_separator_length=3;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spb_stroke_width}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spb_stroke_width=2;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#spbStyle}
        *            attribute's value can be found in the {@link #SmoothProgressBar} array.
        */
        public static final int SmoothProgressBar_spbStyle=0;
        public static final int[] Themes={
        0x7f010025
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#numberProgressBarStyle}
        *            attribute's value can be found in the {@link #Themes} array.
        */
        public static final int Themes_numberProgressBarStyle=0;
        /** wheelview Attributes
        */
        public static final int[] wheelview={
        0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029
        };
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#dividerColor}
        *            attribute's value can be found in the {@link #wheelview} array.
        */
        public static final int wheelview_dividerColor=3;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#gravity}
        *            attribute's value can be found in the {@link #wheelview} array.
        */
        public static final int wheelview_gravity=0;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#textColorCenter}
        *            attribute's value can be found in the {@link #wheelview} array.
        */
        public static final int wheelview_textColorCenter=2;
        /**
        *            This symbol is the offset where the {@link com.bribetia.guanlibao.R.attr#textColorOut}
        *            attribute's value can be found in the {@link #wheelview} array.
        */
        public static final int wheelview_textColorOut=1;
    }
}
