package cn.norvavio;

public final class R {
	public static final class id {

		public static final int phone_ppt_fixed_projection_progressbar_layout = 2131232600;

		public static final int phone_ppt_fixed_note_hori_layout = 2131232556;

		public static final int phone_ppt_fixed_note_ver_layout = 2131232557;

		public static final int phone_ppt_timer = 2131232559;

		public static final int phone_ppt_play_indicator = 2131232555;

		public static final int phone_ppt_fixed_note_edit_text_hori = 2131232350;

		public static final int phone_ppt_fixed_note_tudin_hori = 2131232351;

		public static final int phone_ppt_fixed_note_edittext_bg_hori = 2131232352;

		public static final int phone_ppt_fixed_note_edittext_hori = 2131232353;

		public static final int phone_ppt_fixed_note_tudin_ver = 2131232355;

		public static final int phone_ppt_fixed_note_edit_text_ver = 2131232354;

		public static final int phone_ppt_fixed_note_edittext_bg_ver = 2131232356;

		public static final int phone_ppt_fixed_note_edittext_ver = 2131232357;

		public static final int phone_ppt_main_titlebar = 2131232372;

		public static final int phone_ppt_main_titlebar_root = 2131232365;

		public static final int phone_ppt_maintitlebar_bottom_line = 2131232373;

		public static final int phone_ppt_top_line = 2131232534;

		public static final int phone_ppt_note_external_tile_bar = 2131232349;

		public static final int phone_ppt_note_external_line = 2131232394;

		public static final int phone_ppt_edit_note_hori_magrin = 2131232402;

		public static final int phone_ppt_note_view_hori_root = 2131232398;

		public static final int phone_ppt_note_view_hori = 2131232399;

		public static final int phone_ppt_note_view_text_hori = 2131232400;

		public static final int phone_ppt_note_view_lint_hori = 2131232401;

		public static final int phone_ppt_note_view_hori_edit = 2131232403;

		public static final int phone_ppt_note_view_hori_delete = 2131232404;

		public static final int phone_ppt_note_view_edittext_hori = 2131232405;

		public static final int phone_ppt_note_line_hori = 2131232406;

		public static final int phone_ppt_note_label_hide_hori = 2131232407;

		public static final int phone_ppt_note_label_show_hori = 2131232408;

		public static final int phone_ppt_note_view_hori_layout = 2131232410;

		public static final int phone_ppt_note_view_ver_root = 2131232412;

		public static final int phone_ppt_note_label_show_ver = 2131232411;

		public static final int phone_ppt_note_view_ver_layout = 2131232409;

		public static final int phone_ppt_note_label_hide_ver = 2131232413;

		public static final int phone_ppt_note_view_ver = 2131232414;

		public static final int phone_ppt_note_view_text_ver = 2131232415;

		public static final int phone_ppt_note_view_lint_ver = 2131232416;

		public static final int phone_ppt_note_view_ver_edit = 2131232418;

		public static final int phone_ppt_note_view_ver_delete = 2131232419;

		public static final int phone_ppt_note_view_edittext_ver = 2131232417;

		public static final int phone_ppt_okcancel_titlebar_cancel = 2131232420;

		public static final int phone_ppt_okcancel_titlebar_titletext = 2131232421;

		public static final int phone_ppt_okcancel_titlebar_ok = 2131232422;

		public static final int phone_ppt_play_indicator_backward_hori = 2131232543;

		public static final int phone_ppt_play_indicator_dot_hori = 2131232541;

		public static final int phone_ppt_play_indicator_forward_hori = 2131232545;

		public static final int phone_ppt_play_indicator_backward_root_hori = 2131232542;

		public static final int phone_ppt_play_indicator_dot_root_hori = 2131232540;

		public static final int phone_ppt_play_indicator_forward_root_hori = 2131232544;

		public static final int phone_ppt_panel = 2131232368;

		public static final int phone_ppt_maintitlebar_bottom_shadow = 2131232374;

		public static final int phone_ppt_play_mode_stub = 2131232362;

		public static final int phone_ppt_statebar_replace_view = 2131232371;

		public static final int phone_ppt_read_scrollbar_layout = 2131232364;

		public static final int phone_ppt_sharebar_stub = 2131232367;

		public static final int phone_ppt_toolbar = 2131232366;

		public static final int phone_ppt_toolbar_top_line = 2131232297;

		public static final int phone_ppt_toolbar_top_shadow = 2131232296;

		public static final int phone_ppt_toolbar_eidt_tool_root = 2131232301;

		public static final int phone_ppt_toolbar_play_root = 2131232298;

		public static final int phone_ppt_toolbar_play_image = 2131232299;

		public static final int phone_ppt_toolbar_play_text = 2131232300;

		public static final int phone_ppt_toolbar_shareplay_setting_image = 2131232317;

		public static final int phone_ppt_toolbar_shareplay_setting_text = 2131232318;

		public static final int phone_ppt_toolbar_read_tool_root = 2131232304;

		public static final int phone_ppt_toolbar_readoptions_image = 2131232305;

		public static final int phone_ppt_toolbar_shareplay_setting_root = 2131232316;

		public static final int phone_ppt_toolbar_autoplay_options_root = 2131232313;

		public static final int phone_ppt_toolbar_autoplay_options_text = 2131232315;

		public static final int phone_ppt_toolbar_autoplay_options_image = 2131232314;

		public static final int phone_ppt_toolbar_modify_image = 2131232302;

		public static final int phone_ppt_toolbar_modify_text = 2131232303;

		public static final int phone_ppt_toolbar_play_options_image = 2131232311;

		public static final int phone_ppt_toolbar_play_options_text = 2131232312;

		public static final int phone_ppt_toolbar_play_options_root = 2131232310;

		public static final int phone_ppt_toolbar_readoptions_text = 2131232306;

		public static final int phone_ppt_toolbar_exitplay_root = 2131232307;

		public static final int phone_ppt_toolbar_exitplay_image = 2131232308;

		public static final int phone_ppt_toolbar_exitplay_text = 2131232309;

		public static final int phone_ppt_toolbar_keyboard_root = 2131232325;

		public static final int phone_ppt_toolbar_keyboard_image = 2131232326;

		public static final int phone_ppt_toolbar_keyboard_text = 2131232327;

		public static final int phone_ppt_toolbar_shareplay_info_root = 2131232319;

		public static final int phone_ppt_toolbar_shareplay_info_image = 2131232320;

		public static final int phone_ppt_toolbar_shareplay_info_text = 2131232321;

		public static final int phone_ppt_toolbar_projection_options_root = 2131232322;

		public static final int phone_ppt_toolbar_projection_options_image = 2131232323;

		public static final int phone_ppt_toolbar_projection_options_text = 2131232324;

		public static final int phone_ppt_dash_space = 2131232328;

		public static final int phone_ppt_dash_panel_root = 2131232329;

		public static final int phone_ppt_panel_hide_panel_imgbtn_root = 2131232423;

		public static final int phone_ppt_panel_hide_panel_imgbtn = 2131232424;

		public static final int phone_ppt_panel_docinfo_docname = 2131232425;

		public static final int phone_ppt_panel_docinfo_doc_size = 2131232426;

		public static final int phone_ppt_panel_docinfo_doc_type = 2131232427;

		public static final int phone_ppt_panel_docinfo_doc_location = 2131232428;

		public static final int phone_ppt_panel_docinfo_last_modified_time = 2131232429;

		public static final int phone_ppt_panel_tool_layout = 2131232430;

		public static final int phone_ppt_panel_tool_common_use = 2131232432;

		public static final int phone_ppt_panel_tool_common_use_tip = 2131232431;

		public static final int phone_ppt_panel_tool_other = 2131232434;

		public static final int phone_ppt_panel_tool_other_tip = 2131232433;

		public static final int phone_ppt_panel_item_number_layout = 2131232435;

		public static final int phone_ppt_panel_item_symbol1_root = 2131232436;

		public static final int phone_ppt_panel_item_symbol2_root = 2131232437;

		public static final int phone_ppt_panel_item_symbol3_root = 2131232438;

		public static final int phone_ppt_panel_item_symbol4_root = 2131232439;

		public static final int phone_ppt_panel_item_symbol5_root = 2131232440;

		public static final int phone_ppt_panel_item_symbol6_root = 2131232441;

		public static final int phone_ppt_panel_item_symbol7_root = 2131232442;

		public static final int phone_ppt_panel_item_symbol_none_root = 2131232443;

		public static final int phone_ppt_panel_item_number1_root = 2131232444;

		public static final int phone_ppt_panel_item_number2_root = 2131232445;

		public static final int phone_ppt_panel_item_number3_root = 2131232446;

		public static final int phone_ppt_panel_item_number4_root = 2131232447;

		public static final int phone_ppt_panel_item_number5_root = 2131232448;

		public static final int phone_ppt_panel_item_number6_root = 2131232449;

		public static final int phone_ppt_panel_item_number7_root = 2131232450;

		public static final int phone_ppt_panel_item_number_none_root = 2131232451;

		public static final int phone_ppt_panel_modify_font_layout = 2131232460;

		public static final int phone_ppt_panel_modify_font_fontsize_wheel = 2131232461;

		public static final int phone_ppt_panel_modify_font_bold = 2131232462;

		public static final int phone_ppt_panel_modify_font_italic = 2131232463;

		public static final int phone_ppt_panel_modify_font_underline = 2131232464;

		public static final int phone_ppt_panel_modify_font_color = 2131232465;

		public static final int phone_ppt_panel_modify_format_layout = 2131232466;

		public static final int phone_ppt_panel_move_to_top = 2131232467;

		public static final int phone_ppt_panel_move_to_bottom = 2131232468;

		public static final int phone_ppt_panel_move_up_one_level = 2131232469;

		public static final int phone_ppt_panel_move_down_one_level = 2131232470;

		public static final int phone_ppt_quickstyle = 2131232472;

		public static final int phone_ppt_quickstyle_text = 2131232471;

		public static final int phone_ppt_quickstyle_none_root = 2131232473;

		public static final int phone_ppt_quickstyle_none = 2131232474;

		public static final int phone_ppt_quickstyle_nofill_withborder_root = 2131232475;

		public static final int phone_ppt_quickstyle_nofill_withborder = 2131232476;

		public static final int phone_ppt_quickstyle_withfill_noborder_root = 2131232477;

		public static final int phone_ppt_quickstyle_withfill_noborder = 2131232478;

		public static final int phone_ppt_quickstyle_withfill_withborder_root = 2131232479;

		public static final int phone_ppt_quickstyle_withfill_withborder = 2131232480;

		public static final int phone_ppt_quickstyle_more_root = 2131232481;

		public static final int phone_ppt_quickstyle_more = 2131232482;

		public static final int phone_ppt_panel_modify_paragraph_layout = 2131232483;

		public static final int phone_ppt_panel_number_symbol_default_root = 2131232495;

		public static final int phone_ppt_panel_number_number_default_root = 2131232496;

		public static final int phone_ppt_panel_number_symbol_abc_root = 2131232497;

		public static final int phone_ppt_panel_line_space_1_0 = 2131232490;

		public static final int phone_ppt_panel_line_space_1_5 = 2131232491;

		public static final int phone_ppt_panel_line_space_2_0 = 2131232492;

		public static final int phone_ppt_panel_line_space_2_5 = 2131232493;

		public static final int phone_ppt_panel_line_space_3_0 = 2131232494;

		public static final int phone_ppt_panel_align_right_root = 2131232486;

		public static final int phone_ppt_panel_align_center_root = 2131232485;

		public static final int phone_ppt_panel_align_left_root = 2131232484;

		public static final int phone_ppt_panel_align_bottom_root = 2131232489;

		public static final int phone_ppt_panel_align_middle_root = 2131232488;

		public static final int phone_ppt_panel_align_top_root = 2131232487;

		public static final int phone_ppt_panel_modify_table_layout = 2131232506;

		public static final int phone_ppt_panel_mofify_table_grid = 2131232507;

		public static final int phone_ppt_panel_modify_picture_layout = 2131232504;

		public static final int phone_ppt_panel_picture_option_grid = 2131232505;

		public static final int phone_ppt_panel_vertical_text_root = 2131232503;

		public static final int phone_ppt_panel_horizon_text_root = 2131232502;

		public static final int phone_ppt_panel_item_number_increase_root = 2131232500;

		public static final int phone_ppt_panel_item_number_decrease_root = 2131232501;

		public static final int phone_ppt_panel_item_number_more = 2131232499;

		public static final int phone_ppt_panel_item_number_none = 2131232498;

		public static final int phone_ppt_frame_size_1pt = 2131232508;

		public static final int phone_ppt_frame_size_2pt = 2131232509;

		public static final int phone_ppt_frame_size_3pt = 2131232510;

		public static final int phone_ppt_frame_size_4pt = 2131232511;

		public static final int phone_ppt_frame_size_5pt = 2131232512;

		public static final int phone_ppt_frame_style_none = 2131232513;

		public static final int phone_ppt_frame_real_line = 2131232514;

		public static final int phone_ppt_frame_real_line_radio = 2131232515;

		public static final int phone_ppt_frame_dashed_line = 2131232516;

		public static final int phone_ppt_frame_dashed_line_radio = 2131232517;

		public static final int phone_ppt_frame_dot_line = 2131232518;

		public static final int phone_ppt_frame_dot_line_radio = 2131232519;

		public static final int phone_ppt_panel_with_back_tab_layout = 2131232520;

		public static final int phone_ppt_panel_with_back_tab_top_line = 2131232521;

		public static final int phone_ppt_panel_with_back_tab_content_root = 2131232522;

		public static final int phone_ppt_panel_with_back_tab_main_panel = 2131232523;

		public static final int phone_ppt_panel_with_back_tab_backbtn = 2131232525;

		public static final int phone_ppt_panel_with_back_tab_title = 2131232524;

		public static final int phone_ppt_panel_with_back_tab_indicator = 2131232526;

		public static final int phone_ppt_panel_with_back_tab_hideBtn = 2131232527;

		public static final int phone_ppt_tabpanel_title_bottom_line = 2131232528;

		public static final int phone_ppt_panel_with_back_tab__hideBtn = 2131232531;

		public static final int phone_ppt_panel_with_back_tab_sub_panel = 2131232530;

		public static final int phone_ppt_panel_with_back_tab_viewpager = 2131232529;

		public static final int phone_ppt_panel_with_title_tab_layout = 2131232536;

		public static final int phone_ppt_panel_with_title_tab_title = 2131232537;

		public static final int phone_ppt_panel_with_title_tab_viewpager = 2131232539;

		public static final int phone_ppt_panel_with_title_tab_indicator = 2131232538;

		public static final int phone_ppt_panel_with_back_titlebar_layout = 2131232532;

		public static final int phone_ppt_panel_with_back_titlebar_titlebar = 2131232533;

		public static final int phone_ppt_panel_with_back_titlebar_content = 2131232535;

		public static final int phone_ppt_read_options_rotate_screen_root = 2131232602;

		public static final int phone_ppt_read_options_rotate_screen_image = 2131232603;

		public static final int phone_ppt_read_options_rotate_screen_tv = 2131232605;

		public static final int phone_ppt_read_options_thumbnail_root = 2131232606;

		public static final int phone_ppt_read_options_volume_turning_page = 2131232607;

		public static final int phone_ppt_read_options_lock_screen_image = 2131232604;

		public static final int phone_ppt_projection_options_rotate_screen_root = 2131232592;

		public static final int phone_ppt_projection_options_rotate_screen_image = 2131232593;

		public static final int phone_ppt_projection_options_rotate_screen_tv = 2131232595;

		public static final int phone_ppt_projection_options_thumbnail_root = 2131232596;

		public static final int phone_ppt_projection_options_thumbnail_image = 2131232597;

		public static final int phone_ppt_projection_options_lock_screen_image = 2131232594;

		public static final int phone_ppt_projection_options_show_note = 2131232598;

		public static final int phone_ppt_projection_options_show_timer = 2131232599;

		public static final int phone_ppt_play_indicator_backward = 2131232547;

		public static final int phone_ppt_play_indicator_dot = 2131232549;

		public static final int phone_ppt_play_indicator_forward = 2131232551;

		public static final int phone_ppt_play_indicator_backward_root = 2131232546;

		public static final int phone_ppt_play_indicator_dot_root = 2131232548;

		public static final int phone_ppt_play_indicator_forward_root = 2131232550;

		public static final int phone_ppt_play_timer_setting_root = 2131232578;

		public static final int phone_ppt_play_timer_setting_indicator = 2131232577;

		public static final int phone_ppt_play_timer_time = 2131232576;

		public static final int phone_ppt_play_timer_bar = 2131232575;

		public static final int phone_ppt_play_timer_play_start_stop = 2131232579;

		public static final int phone_ppt_play_timer_start_stop_img = 2131232580;

		public static final int phone_ppt_play_timer_start_stop_tv = 2131232581;

		public static final int phone_ppt_play_timer_reset = 2131232582;

		public static final int phone_ppt_play_timer_reset_img = 2131232583;

		public static final int phone_ppt_play_timer_hide = 2131232584;

		public static final int phone_ppt_play_timer_hide_img = 2131232585;

		public static final int phone_ppt_play_options_rotate_screen_root = 2131232560;

		public static final int phone_ppt_play_options_rotate_screen_image = 2131232561;

		public static final int phone_ppt_play_options_lock_screen_image = 2131232562;

		public static final int phone_ppt_play_options_rotate_screen_tv = 2131232563;

		public static final int phone_ppt_play_options_gesture_root = 2131232564;

		public static final int phone_ppt_play_options_gesture_image_selected = 2131232566;

		public static final int phone_ppt_play_options_gesture_image = 2131232565;

		public static final int phone_ppt_play_options_switchanim_root = 2131232567;

		public static final int phone_ppt_play_options_switchanim_image = 2131232568;

		public static final int phone_ppt_play_options_thumbnail_root = 2131232569;

		public static final int phone_ppt_play_options_thumbnail_image = 2131232570;

		public static final int phone_ppt_play_options_show_remarks_root = 2131232571;

		public static final int phone_ppt_play_options_show_remarks = 2131232572;

		public static final int phone_ppt_play_options_timer_root = 2131232573;

		public static final int phone_ppt_play_options_timer = 2131232574;

		public static final int phone_ppt_shareplay_people_root = 2131232618;

		public static final int phone_ppt_shareplay_people_img = 2131232619;

		public static final int phone_ppt_shareplay_people_tv = 2131232620;

		public static final int phone_ppt_shareplay_cccess_code = 2131232617;

		public static final int phone_ppt_shareplay_internet_root = 2131232621;

		public static final int phone_ppt_shareplay_internet_tv = 2131232623;

		public static final int phone_ppt_shareplay_internet_img = 2131232622;

		public static final int phone_ppt_shareplay_enable_internet_root = 2131232624;

		public static final int phone_ppt_shareplay_enable_internet = 2131232625;

		public static final int phone_ppt_sharedplay_operate_permission_root = 2131232627;

		public static final int phone_ppt_sharedplay_operate_permission = 2131232628;

		public static final int phone_ppt_sharedplay_operate_permission_label = 2131232629;

		public static final int phone_ppt_shareplay_more_settings_root = 2131232630;

		public static final int phone_ppt_shareplay_more_settings_label = 2131232632;

		public static final int phone_ppt_sharedplay_more_settings = 2131232631;

		public static final int phone_ppt_shareplay_enable_internet_label = 2131232626;

		public static final int phone_ppt_shareplay_client_access_code = 2131232633;

		public static final int phone_ppt_shareplay_client_network_name = 2131232634;

		public static final int phone_ppt_shape_style_grid = 2131232612;

		public static final int phone_ppt_network_shareplay_mode_root = 2131232649;

		public static final int phone_ppt_network_shareplay_mode_title = 2131232650;

		public static final int phone_ppt_network_shareplay_mode_lan_root = 2131232651;

		public static final int phone_ppt_network_shareplay_mode_lan_prompt = 2131232653;

		public static final int phone_ppt_network_shareplay_mode_lan_label = 2131232652;

		public static final int phone_ppt_network_shareplay_mode_internet_root = 2131232654;

		public static final int phone_ppt_network_shareplay_mode_internet_prompt = 2131232656;

		public static final int phone_ppt_network_shareplay_mode_internet_label = 2131232655;

		public static final int phone_ppt_network_shareplay_invite_root = 2131232657;

		public static final int phone_ppt_network_shareplay_invite_title = 2131232658;

		public static final int phone_ppt_network_shareplay_invite_label = 2131232659;

		public static final int phone_ppt_titlebar = 2131232648;

		public static final int phone_ppt_slideLayouts_scroll = 2131232688;

		public static final int phone_ppt_slideLayouts_list = 2131232689;

		public static final int phone_ppt_slidelayout_item_img = 2131232691;

		public static final int phone_ppt_slidelayout_item_title = 2131232692;

		public static final int phone_ppt_slidelist_note_group = 2131232693;

		public static final int phone_ppt_slidelist_view = 2131232694;

		public static final int phone_ppt_note_view = 2131232695;

		public static final int phone_ppt_list_view = 2131232698;

		public static final int phone_ppt_list_view_def_text_view = 2131232699;

		public static final int phone_ppt_slideLayouts_grid = 2131232697;

		public static final int phone_ppt_slidemaster_title = 2131232696;

		public static final int phone_ppt_slidelist_note_stub = 2131232363;

		public static final int phone_ppt_progressbar = 2131232337;

		public static final int phone_public_back_titlebar_back = 2131232913;

		public static final int phone_public_back_titlebar_titletext = 2131232914;

		public static final int phone_public_back_titlebar_hide_root = 2131232915;

		public static final int phone_public_back_titlebar_hide = 2131232916;

		public static final int phone_public_cloud_print_conn_way_one_img1 = 2131232730;

		public static final int phone_public_cloud_print_conn_way_one_img2 = 2131232731;

		public static final int phone_public_cloud_print_conn_way_one_img3 = 2131232732;

		public static final int phone_public_cloud_print_conn_way_two_img1 = 2131232733;

		public static final int phone_public_cloud_print_conn_way_two_img2 = 2131232734;

		public static final int phone_public_cloud_print_conn_way_two_img3 = 2131232735;

		public static final int phone_public_arrage_others = 2131232898;

		public static final int phone_public_layer_layout = 2131232864;

		public static final int phone_public_bottompanem_title = 2131232964;

		public static final int phone_public_cloudstorage_foot_parent = 2131232767;

		public static final int phone_public_cloudstorage_foot = 2131232770;

		public static final int phone_public_cloudstorage_body = 2131232768;

		public static final int phone_public_cloudstorage_head = 2131232774;

		public static final int phone_public_expand_list_item_front = 2131232758;

		public static final int phone_public_expand_list_item_hide = 2131232759;

		public static final int phone_public_encrypt_title = 2131232804;

		public static final int phone_public_encript_content = 2131232805;
	}

}
