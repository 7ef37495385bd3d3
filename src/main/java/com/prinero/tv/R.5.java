package com.prinero.tv;

public final class R {

	public static final class id {
		public static final int actionbarLayout=2131297065;
        public static final int activity_login_et_password=2131296787;

        public static final int activity_login_et_username=2131296786;
        public static final int amount_title=2131296528;
        public static final int always=2131296292;
		public static final int area=2131296744;
		public static final int arrow=2131296695;
		public static final int atDescTextView=2131297077;
		public static final int atLayout=2131297072;
		public static final int atTextView=2131297076;
		public static final int avl_project_detail_foot_hot=2131296988;
		public static final int backImageView=2131297079;
		public static final int bg=2131296767;
		public static final int bg_root=2131296761;
		public static final int bmapView=2131296686;
        public static final int bottomLayout=2131296655;
		//底部线
        public static final int bottom_line_v=2131296708;
		public static final int bound_title=2131296531;
		public static final int bt_project_add_tag=2131296689;
        public static final int btn_address_cancle=2131297025;

        public static final int btn_address_sure=2131297026;
        public static final int btn_cancel=2131297036;
        public static final int btn_contact=2131296842;
        public static final int btn_edit_exit_login=2131296310;
        public static final int btn_left=2131296300;
		public static final int btn_login=2131296364;
		public static final int btn_message=2131296840;
		public static final int btn_neg=2131296752;
		public static final int btn_pick_photo=2131297035;
		public static final int btn_pos=2131296754;
		public static final int btn_regist_next=2131296391;
		public static final int btn_register_next=2131296378;
		public static final int btn_register_perfect=2131296383;
		public static final int btn_register_send=2131296394;
		public static final int btn_register_upload=2131296385;
		public static final int btn_reset_complete=2131296338;
		public static final int btn_reset_send=2131296340;
		public static final int btn_right=2131296302;
		public static final int btn_selector_cancle=2131297039;
        public static final int btn_selector_sure=2131297040;

        public static final int btn_take_photo=2131297034;
		public static final int btn_video_exit=2131297009;
        public static final int btn_video_play_pause=2131297011;
		public static final int btn_video_screen=2131297014;
		public static final int btn_video_voice=2131297006;
		public static final int cancle=2131297044;
		public static final int cancle_tv=2131296764;
		public static final int cav_exchange_num_tip=2131296650;
		public static final int cav_exchange_projectbp_tip=2131296652;

        public static final int cav_exchange_weichat_tip=2131296651;

        public static final int cbLoopViewPager=2131296795;
        public static final int cb_business=2131296417;

		public static final int cb_item_tag=2131296257;
		public static final int cb_project_detail_user_list_attention=2131297000;
		public static final int cb_project_praise=2131296374;
		public static final int cdp=2131296748;
        public static final int center_detail_banners_root=2131296427;
        public static final int center_detail_bottom_ll=2131296420;
		//分割线
        public static final int center_detail_bottom_spit_line_tv_0=2131296422;
		public static final int center_detail_bottom_spit_line_tv_1=2131296425;
        public static final int center_detail_bp_ll=2131296423;
		public static final int center_detail_bp_tv=2131296424;
		public static final int center_detail_chat_ll=2131296421;
        public static final int center_detail_company_describle=2131296452;
		public static final int center_detail_company_describle_tv=2131296453;
		public static final int center_detail_company_weichat_link_iv=2131296451;
		public static final int center_detail_company_weichat_link_ll=2131296450;
		public static final int center_detail_creat_project_root=2131296461;
		public static final int center_detail_create_project_root=2131296460;
		public static final int center_detail_edu_foot_root=2131296563;
        public static final int center_detail_education_foot_root=2131296458;
        public static final int center_detail_exclusive_interview_root=2131296572;
		public static final int center_detail_exclusive_root=2131296459;
		public static final int center_detail_financing_amount=2131296506;
		public static final int center_detail_financing_investors=2131296508;
		public static final int center_detail_financing_stage=2131296505;
		public static final int center_detail_financing_time=2131296507;

		public static final int center_detail_follow_ll=2131296426;
        public static final int center_detail_fragment_container=2131296562;

		public static final int center_detail_investment_case_root=2131296446;
		public static final int center_detail_investment_preference_root=2131296456;
        public static final int center_detail_no_register_view=2131296490;
		public static final int center_detail_no_register_view_root=2131296454;
		
		public static final int center_detail_personal_summary=2131296574;
		public static final int center_detail_personal_summary_root=2131296455;
		
        public static final int center_detail_project_advantage=2131296498;
		public static final int center_detail_project_advantage_tv=2131296499;
		public static final int center_detail_project_background=2131296500;
        public static final int center_detail_project_background_tv=2131296501;
		public static final int center_detail_project_financing_foot=2131296502;
		public static final int center_detail_project_financing_foot_sdlv=2131296503;
		public static final int center_detail_project_financing_logo=2131296509;
		public static final int center_detail_project_financing_name=2131296510;
		
		public static final int center_detail_project_foot=2131296511;
		public static final int center_detail_project_images=2131296513;
		
		public static final int center_detail_project_investors=2131296538;
		public static final int center_detail_project_investors_sdlv=2131296539;
		public static final int center_detail_project_link_root=2131296540;
        public static final int center_detail_project_process=2131296548;
		public static final int center_detail_project_process_tv=2131296549;
        public static final int center_detail_project_team_root=2131296550;
        public static final int center_detail_user_no_auto=2131296571;

		public static final int center_detail_user_tag_iv=2131296561;
		public static final int center_detail_work_foot_root=2131296457;
        public static final int center_list_user_icon_root=2131296577;
        public static final int center_list_user_icon_sri=2131296578;
        public static final int center_list_user_tag_iv=2131296579;
        public static final int center_m_user_auth_status_tv=2131296599;
        public static final int center_m_user_auth_tv=2131296605;
        public static final int center_m_user_company_tv=2131296600;
        public static final int center_m_user_fans_tv=2131296604;
        public static final int center_m_user_follow_title_tv=2131296603;
        public static final int center_m_user_follow_tv=2131296606;
		public static final int center_m_user_icon_sri=2131296595;
        public static final int center_m_user_invisit_title=2131296601;
		public static final int center_m_user_invisit_tv=2131296602;
        public static final int center_m_user_name_ll=2131296597;
		public static final int center_m_user_name_tv=2131296598;
        public static final int center_m_user_tag_iv=2131296596;
		public static final int changing=2131296293;
		public static final int chatBottomLeftLayout=2131296656;
        public static final int chat_center_tipt_tv_content=2131296659;

        public static final int chat_item_audio_duration_view=2131296663;
		public static final int chat_item_audio_play_btn=2131296662;
        public static final int chat_item_image_view=2131296661;
		public static final int chat_layout_inputbottombar=2131296684;
		public static final int chat_layout_lv_message=2131296685;
		public static final int chat_layout_refreshableview=2131296683;
        /**
         * 左侧信息
         */
        public static final int chat_left_iv_avatar=2131296665;
        public static final int chat_left_layout_content=2131296666;
        public static final int chat_left_layout_status=2131296667;
        public static final int chat_left_progressbar=2131296668;
        public static final int chat_left_text_tv_content=2131296672;
        public static final int chat_left_tv_error=2131296670;
        public static final int chat_left_tv_name=2131296671;
        public static final int chat_left_tv_status=2131296669;
        public static final int chat_left_tv_time=2131296664;
        public static final int chat_project_bp_root=2131296690;
        public static final int chat_right_iv_avatar=2131296680;
        public static final int chat_right_layout_content=2131296676;
        public static final int chat_right_layout_status=2131296675;
        public static final int chat_right_progressbar=2131296677;
		public static final int chat_right_text_tv_content=2131296682;
        public static final int chat_right_tv_error=2131296679;
		public static final int chat_right_tv_name=2131296681;
		public static final int chat_right_tv_status=2131296678;
		public static final int chat_right_tv_time=2131296674;
		public static final int checkedImageView=2131297084;
		public static final int city=2131297028;
		public static final int click_layout=2131296408;
		public static final int closeImageView=2131297069;
		public static final int colorlayout=2131296611;
		public static final int commentListViewItem_createTime_tv=2131296958;
		public static final int company_filter_edit=2131296711;
		public static final int company_list_logo_imageview=2131296714;
		public static final int company_list_name_textview=2131296715;
		public static final int company_list_root=2131296712;
		public static final int company_list_view=2131296713;

        public static final int contactitem_avatar_iv=2131296718;
        public static final int contactitem_catalog=2131296716;
		
		public static final int contactitem_layout=2131296717;
		public static final int contactitem_nick=2131296719;
		public static final int controller=2131297091;
		public static final int country=2131297027;
		public static final int country_name=2131296736;
		public static final int cp=2131296769;
		public static final int crop_image=2131296738;
		public static final int cusom_center_follow_tip=2131296755;
		public static final int custom_dialog_center_line=2131296765;

        public static final int custom_dialog_up_line=2131296763;
		public static final int day=2131296760;
		public static final int delete=2131296325;
		public static final int description=2131297099;
		public static final int dialogComment_commentContentInput_edt=2131296779;
		public static final int dialogSubComment_commentContentInput_edt=2131296780;
		public static final int dialog_share_root=2131296770;
		
        public static final int dialog_weichat_root=2131296633;
        public static final int divider=2131297070;
        public static final int done_cancel_bar=2131296737;
        public static final int doubleRipple=2131296295;
        public static final int drawer_layout=2131296418;
		public static final int dropDownMenu=2131296866;
        public static final int emotionImageView=2131296640;
        public static final int entrepreneur_info=2131296567;
		public static final int et_dilog_title=2131296982;
		public static final int et_edit_name=2131296312;
        public static final int et_investment_count=2131296585;

        public static final int et_investment_max=2131296587;
		public static final int et_investment_min=2131296586;
		public static final int et_login_num=2131296359;
		public static final int et_login_pwd=2131296360;
		public static final int et_project_add_tag=2131296688;
		public static final int et_project_content=2131296375;
		public static final int et_register_auth_code=2131296395;
		
		public static final int et_register_company=2131296388;
		public static final int et_register_invite_num=2131296381;
		public static final int et_register_name=2131296387;
		public static final int et_register_num=2131296380;
		public static final int et_register_position=2131296389;
		public static final int et_register_pwd=2131296396;
		public static final int et_reset_auth_code=2131296341;
        public static final int et_reset_pwd=2131296342;
		public static final int exp_add_btn=2131296781;
		public static final int exp_down_line=2131296468;
		
		public static final int exp_point=2131296467;
		public static final int exp_up_line=2131296466;
		public static final int expand=2131296412;
		public static final int filter_edit=2131297045;
		public static final int fl_base_pager=2131296406;
		public static final int fl_bg_hunter_appraise_root=2131296800;
		public static final int fl_control=2131297003;
		public static final int fl_leftmenu=2131296353;
		public static final int fl_main=2131296365;
		
		public static final int fl_project_images_root=2131296990;
		public static final int fl_project_list_attention=2131296999;
		public static final int fl_root=2131296810;
		public static final int fl_titlebar=2131296299;
		public static final int fl_video_exit=2131297008;
		public static final int fragment_chat=2131296888;
		public static final int fragment_chat_containt=2131296311;
        public static final int fragment_chat_inputbottombar=2131296653;
        public static final int fragment_chat_rv_chat=2131296643;
        public static final int fragment_chat_srl_pullrefresh=2131296641;
		public static final int fragment_container=2131296847;

        public static final int fragment_conversation_srl_pullrefresh=2131296870;

        public static final int fragment_conversation_srl_view=2131296887;
		public static final int fragment_main_entrepreneur_root=2131296849;
		public static final int fragment_main_industry_root=2131296865;
		public static final int fragment_main_investor_industry_root=2131296867;
        public static final int fragment_main_investor_root=2131296872;
        public static final int fragment_main_investor_stage_root=2131296877;
		public static final int fragment_main_list_view=2131296871;
		public static final int fragment_main_stage_root=2131296878;
		public static final int fragment_personal_company_info_edit_containt=2131296901;
		
		public static final int fragment_personal_user_info_edit_containt=2131296891;
		public static final int gridView=2131297081;
		public static final int logoImageView=2131297082;
		public static final int gridview=2131296639;
		public static final int gv_bussiness_list=2131296306;
        public static final int gv_praiselist_icons=2131296367;
        public static final int gv_video_gridView=2131296403;
        public static final int hScrollView=2131297074;
        public static final int header=2131296832;
		public static final int headerLayout=2131296687;
        public static final int hour=2131297095;
		public static final int ib_center_detail_share=2131296553;
        public static final int ib_login_exit=2131296356;
        public static final int ib_play_back=2131296880;
        public static final int ib_project_detail_back=2131296369;
        public static final int ib_project_detail_edit=2131296371;
		public static final int ib_project_detail_share=2131296968;
		public static final int ib_project_detail_shares=2131296370;
        public static final int ib_register_back=2131296377;
        public static final int ib_video_select=2131296825;
		public static final int id_flowlayout=2131296862;
		public static final int id_project_detail_flowlayout=2131296995;
        public static final int id_stickynavlayout_indicator=2131296260;

        public static final int id_stickynavlayout_innerscrollview=2131296261;
		public static final int id_stickynavlayout_topview=2131296258;
		public static final int id_stickynavlayout_viewpager=2131296259;

        public static final int im_client_state_view=2131296626;
        public static final int image0=2131296515;
        public static final int image1=2131296516;
        public static final int image2=2131296517;
        public static final int image3=2131296518;

        public static final int imageBtn=2131296632;

        public static final int imageRemoveBtn=2131297078;

        public static final int imageView=2131296660;
		public static final int imageView1=2131296357;
        public static final int imageViewTopic=2131296844;
        public static final int image_root=2131296654;
        public static final int imagesLinearLayout=2131297075;
		public static final int img_bottom_line=2131296593;
		public static final int img_line=2131296753;
		public static final int indicator_custom=2131296757;
		public static final int industry_exp_fragment_container=2131296930;
        public static final int input_bar_btn_action=2131296657;

        public static final int input_bar_btn_camera=2131296616;
        public static final int input_bar_btn_keyboard=2131296623;
        public static final int input_bar_btn_location=2131296617;
		public static final int input_bar_btn_motion=2131296658;
		public static final int input_bar_btn_picture=2131296615;
		public static final int input_bar_btn_record=2131296621;
		public static final int input_bar_btn_send_text=2131296624;
		public static final int input_bar_btn_voice=2131296625;
		public static final int input_bar_et_emotion=2131296622;
		public static final int input_bar_layout_action=2131296614;
		public static final int input_bar_layout_emotion=2131296619;
		public static final int input_bar_layout_more=2131296618;
		public static final int input_bar_viewpager_emotin=2131296620;
		public static final int investment_perference_root=2131296485;
		
		public static final int investor_info=2131296435;
		public static final int investor_user_company_tv=2131296874;
		public static final int investor_user_icon_fl=2131296850;
		public static final int investor_user_icon_iv=2131296851;
		public static final int investor_user_name_position_tv=2131296853;
		public static final int investor_user_name_tv=2131296873;
		public static final int investor_user_project_name_tv=2131296856;
		public static final int investor_user_project_stage=2131296858;
		public static final int investor_user_project_summary=2131296857;
		public static final int investor_user_project_tags=2131296859;
		public static final int investor_user_stage=2131296875;
		public static final int investor_user_tag_iv=2131296852;
		
		public static final int investor_user_tags_octf=2131296855;
		public static final int investor_user_tip=2131296854;
		public static final int investor_user_zone=2131296876;
		public static final int iv_center_detail_attention=2131296474;
		public static final int iv_center_detail_exclusive_interview_video=2131296464;
		public static final int iv_center_detail_uicon=2131296966;
		public static final int iv_center_detail_user_icon=2131296473;
		public static final int iv_center_list_project_logo=2131296607;
		public static final int iv_classis_icon=2131296798;
		public static final int iv_exchang_telenum=2131296645;
		public static final int iv_exchang_weichat=2131296648;
		public static final int iv_head_groundback=2131296964;
		
		public static final int iv_hunter_appraise_attention_icon=2131296804;
		public static final int iv_hunter_appraise_bg=2131296801;
		public static final int iv_hunter_appraise_user_icon=2131296802;
		public static final int iv_hunter_company=2131296950;
		public static final int iv_hunter_icon=2131296949;
		public static final int iv_hunter_name=2131296951;
		public static final int iv_message_apply_user_icon=2131297029;
		public static final int iv_message_user_icon=2131296882;
		public static final int iv_praise_icon=2131296954;
		public static final int iv_project_apply=2131296692;

        public static final int iv_project_detail_android_link=2131296542;
		public static final int iv_project_detail_bp_link=2131296544;
		public static final int iv_project_detail_comment_user_icon=2131296956;
		public static final int iv_project_detail_ios_link=2131296993;
		public static final int iv_project_detail_list_user_icon=2131296996;
		public static final int iv_project_detail_user_icon=2131296534;
        public static final int iv_project_detail_user_list_chat=2131297001;
        public static final int iv_project_detail_web_link=2131296449;
        public static final int iv_project_icon=2131296814;
        public static final int iv_project_logo=2131296545;

        public static final int iv_project_summary_add_tag=2131296782;
		public static final int iv_recent_avatar=2131296728;
		public static final int iv_recent_avatar_sri=2131296729;
		public static final int iv_recent_avatar_user_tag_tv=2131296730;
		public static final int iv_recent_tips=2131296841;
        public static final int iv_register_icon=2131296789;

        public static final int iv_register_icon1=2131296384;

        public static final int iv_search_user_icon=2131296819;
		public static final int iv_vedio_play=2131296965;
		public static final int iv_video_image=2131296824;
		public static final int iv_zoom=2131296481;
		public static final int lLayout_bg=2131296749;
        public static final int layout_header=2131296831;
        public static final int layout_view=2131296429;

        public static final int ldlv_follow_users_list=2131296334;
        public static final int leftContainer=2131296627;
		public static final int left_back_iv=2131296628;
        public static final int left_title_name_tv=2131296705;
        public static final int linear01=2131296588;

        public static final int list_item_textview=2131296830;

        public static final int ll_bottom_conmment=2131296372;
        public static final int ll_buffering=2131297018;
		
		public static final int ll_center_detail_chat=2131296554;
        public static final int ll_center_detail_edit_intro=2131296555;
        public static final int ll_center_detail_user_name=2131296475;
        public static final int ll_center_list_name_root=2131296580;
        public static final int ll_center_user_detail=2131296594;
        public static final int ll_child_content=2131296303;
		
		public static final int ll_data=2131296817;
		public static final int ll_edit_about_yijian=2131296309;
		public static final int ll_edit_icon=2131296932;
		public static final int ll_edit_normal_feedback=2131296308;
		public static final int ll_edit_normal_question=2131296307;
		public static final int ll_exchang_root=2131296642;
		public static final int ll_exchang_telenum_root=2131296644;
		public static final int ll_exchang_weichat_root=2131296647;
        public static final int ll_hunter_appraise_attention=2131296803;
        public static final int ll_investment_project_name=2131296346;

        public static final int ll_investment_project_stage=2131296348;
        public static final int ll_investment_time=2131296350;
        public static final int ll_item_convertView=2131296983;
        public static final int ll_loading=2131297017;
		public static final int ll_login=2131296354;
        public static final int ll_login_exit=2131296355;
		public static final int ll_mediaplaye_contronl_voice=2131297004;
		public static final int ll_message_appley_cancle_root=2131297032;
		
		public static final int ll_message_appley_ok_root=2131297031;
		public static final int ll_message_user_icon=2131296881;
		public static final int ll_msg_center=2131297037;
		public static final int ll_name_root=2131296504;
		public static final int ll_no_data=2131296335;
		public static final int ll_personal_exp_company=2131296326;
		public static final int ll_personal_exp_edu_bg=2131296319;
        public static final int ll_personal_exp_etime=2131296323;
		
        public static final int ll_personal_exp_major=2131296317;
		public static final int ll_personal_exp_position=2131296328;
		public static final int ll_personal_exp_school=2131296315;
		public static final int ll_personal_exp_stime=2131296321;
		public static final int ll_personal_investmenter_intro=2131296943;
		public static final int ll_personal_root=2131296304;
        public static final int ll_point_group=2131296344;

        public static final int ll_praise_item=2131296953;
        public static final int ll_praise_root=2131296812;

        public static final int ll_project_apply_root=2131296691;
        public static final int ll_project_detail_android_link=2131296541;
		public static final int ll_project_detail_bp_link=2131296543;
		
		public static final int ll_project_detail_delete_root=2131296961;
		public static final int ll_project_detail_foot_tag=2131296985;
		public static final int ll_project_detail_ios_link=2131296992;
		public static final int ll_project_detail_praise_icons=2131296974;
		public static final int ll_project_detail_relay_root=2131296962;
		
		public static final int ll_project_detail_web_link=2131296448;
		public static final int ll_project_images=2131296991;
		public static final int ll_project_images_root=2131296514;
		public static final int ll_project_praise_root=2131296373;
		public static final int ll_register=2131296379;
        public static final int ll_register_s=2131296392;
        public static final int ll_register_t=2131296386;

        public static final int ll_root=2131296397;
        public static final int ll_search_project_root=2131296969;
        public static final int ll_search_user_root=2131296970;

        public static final int ll_video_image=2131296823;
        public static final int ll_video_name=2131296826;
        public static final int loPageTurningPoint=2131296796;
        public static final int load_more_footer=2131296833;
        public static final int load_more_lab_view=2131296834;
		public static final int load_more_progressBar=2131296835;
        public static final int loading_process_dialog_progressBar=2131296836;
		public static final int locationView=2131296673;
		public static final int login_get_code=2131296788;
		public static final int lv_center_detail_banners_list=2131296428;
		public static final int lv_center_detail_create_project_list=2131296462;
		public static final int lv_center_detail_education_foot_list=2131296564;
		public static final int lv_center_detail_exclusive_interview_list=2131296573;
		public static final int lv_center_detail_investent_case_list=2131296447;
        public static final int lv_center_detail_work_foot_list=2131296576;
        public static final int lv_exp_list=2131296314;

        public static final int lv_project_detail_foot_listview=2131296512;
        public static final int lv_project_detail_team_listview=2131296551;

    }
}
