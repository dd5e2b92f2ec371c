package com.bribetia.guanlibao;

public final class R {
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
