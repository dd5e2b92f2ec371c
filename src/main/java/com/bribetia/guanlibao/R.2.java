package com.bribetia.guanlibao;

public final class R {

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
	}

}
