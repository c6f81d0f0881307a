package cn.norvavio.moffice;

// Generated resource class; the nested id class holds view identifier constants.
public final class R {

    public static final class id {
        public static final int phone_ppt_quickstyle_withfill_noborder = 0x7f0806de;

        public static final int phone_ppt_quickstyle_withfill_noborder_root = 0x7f0806dd;

        public static final int phone_ppt_quickstyle_withfill_withborder = 0x7f0806e0;

        public static final int phone_ppt_quickstyle_withfill_withborder_root = 0x7f0806df;

        public static final int phone_ppt_read_options_lock_screen_image = 0x7f08075c;

        public static final int phone_ppt_read_options_rotate_screen_image = 0x7f08075b;

        public static final int phone_ppt_read_options_rotate_screen_root = 0x7f08075a;

        public static final int phone_ppt_read_options_rotate_screen_tv = 0x7f08075d;

        public static final int phone_ppt_read_options_thumbnail_root = 0x7f08075e;

        public static final int phone_ppt_read_options_volume_turning_page = 0x7f08075f;

        public static final int phone_ppt_read_scrollbar_layout = 0x7f08066c;

        public static final int phone_ppt_shape_style_grid = 0x7f080764;

        public static final int phone_ppt_sharebar_stub = 0x7f08066f;

        public static final int phone_ppt_sharedplay_more_settings = 0x7f080777;

        public static final int phone_ppt_sharedplay_operate_permission = 0x7f080774;

        public static final int phone_ppt_sharedplay_operate_permission_label = 0x7f080775;

        public static final int phone_ppt_sharedplay_operate_permission_root = 0x7f080773;

        public static final int phone_ppt_shareplay_cccess_code = 0x7f080769;

        public static final int phone_ppt_shareplay_client_access_code = 0x7f080779;

        public static final int phone_ppt_shareplay_client_network_name = 0x7f08077a;

        public static final int phone_ppt_shareplay_enable_internet = 0x7f080771;

        public static final int phone_ppt_shareplay_enable_internet_label = 0x7f080772;

        public static final int phone_ppt_shareplay_enable_internet_root = 0x7f080770;

        public static final int phone_ppt_shareplay_internet_img = 0x7f08076e;

        public static final int phone_ppt_shareplay_internet_root = 0x7f08076d;

        public static final int phone_ppt_shareplay_internet_tv = 0x7f08076f;

        public static final int phone_ppt_shareplay_more_settings_label = 0x7f080778;

        public static final int phone_ppt_shareplay_more_settings_root = 0x7f080776;

        public static final int phone_ppt_shareplay_people_img = 0x7f08076b;

        public static final int phone_ppt_shareplay_people_root = 0x7f08076a;

        public static final int phone_ppt_shareplay_people_tv = 0x7f08076c;

        public static final int phone_ppt_slideLayouts_grid = 0x7f0807b9;

        public static final int phone_ppt_slideLayouts_list = 0x7f0807b1;

        public static final int phone_ppt_slideLayouts_scroll = 0x7f0807b0;

        public static final int phone_ppt_slidelayout_item_img = 0x7f0807b3;

        public static final int phone_ppt_slidelayout_item_title = 0x7f0807b4;

        public static final int phone_ppt_slidelist_note_group = 0x7f0807b5;

        public static final int phone_ppt_slidelist_note_stub = 0x7f08066b;

        public static final int phone_ppt_slidelist_view = 0x7f0807b6;

        public static final int phone_ppt_slidemaster_title = 0x7f0807b8;

        public static final int phone_ppt_statebar_replace_view = 0x7f080673;

        public static final int phone_ppt_tabpanel_title_bottom_line = 0x7f080710;

        public static final int phone_ppt_timer = 0x7f08072f;

        public static final int phone_ppt_titlebar = 0x7f080788;

        public static final int phone_ppt_toolbar = 0x7f08066e;

        public static final int phone_ppt_toolbar_autoplay_options_image = 0x7f08063a;

        public static final int phone_ppt_toolbar_autoplay_options_root = 0x7f080639;

        public static final int phone_ppt_toolbar_autoplay_options_text = 0x7f08063b;

        public static final int phone_ppt_toolbar_eidt_tool_root = 0x7f08062d;

        public static final int phone_ppt_toolbar_exitplay_image = 0x7f080634;

        public static final int phone_ppt_toolbar_exitplay_root = 0x7f080633;

        public static final int phone_ppt_toolbar_exitplay_text = 0x7f080635;

        public static final int phone_ppt_toolbar_keyboard_image = 0x7f080646;

        public static final int phone_ppt_toolbar_keyboard_root = 0x7f080645;

        public static final int phone_ppt_toolbar_keyboard_text = 0x7f080647;

        public static final int phone_ppt_toolbar_modify_image = 0x7f08062e;

        public static final int phone_ppt_toolbar_modify_text = 0x7f08062f;

        public static final int phone_ppt_toolbar_play_image = 0x7f08062b;

        public static final int phone_ppt_toolbar_play_options_image = 0x7f080637;

        public static final int phone_ppt_toolbar_play_options_root = 0x7f080636;

        public static final int phone_ppt_toolbar_play_options_text = 0x7f080638;

        public static final int phone_ppt_toolbar_play_root = 0x7f08062a;

        public static final int phone_ppt_toolbar_play_text = 0x7f08062c;

        public static final int phone_ppt_toolbar_projection_options_image = 0x7f080643;

        public static final int phone_ppt_toolbar_projection_options_root = 0x7f080642;

        public static final int phone_ppt_toolbar_projection_options_text = 0x7f080644;

        public static final int phone_ppt_toolbar_read_tool_root = 0x7f080630;

        public static final int phone_ppt_toolbar_readoptions_image = 0x7f080631;

        public static final int phone_ppt_toolbar_readoptions_text = 0x7f080632;

        public static final int phone_ppt_toolbar_shareplay_info_image = 0x7f080640;

        public static final int phone_ppt_toolbar_shareplay_info_root = 0x7f08063f;

        public static final int phone_ppt_toolbar_shareplay_info_text = 0x7f080641;

        public static final int phone_ppt_toolbar_shareplay_setting_image = 0x7f08063d;

        public static final int phone_ppt_toolbar_shareplay_setting_root = 0x7f08063c;

        public static final int phone_ppt_toolbar_shareplay_setting_text = 0x7f08063e;

        public static final int phone_ppt_toolbar_top_line = 0x7f080629;

        public static final int phone_ppt_toolbar_top_shadow = 0x7f080628;

        public static final int phone_ppt_top_line = 0x7f080716;

        public static final int phone_public_arrage_others = 0x7f080882;

        public static final int phone_public_back_titlebar_back = 0x7f080891;

        public static final int phone_public_back_titlebar_hide = 0x7f080894;

        public static final int phone_public_back_titlebar_hide_root = 0x7f080893;

        public static final int phone_public_back_titlebar_titletext = 0x7f080892;

        public static final int phone_public_bottompanem_title = 0x7f0808c4;

        public static final int phone_public_cloud_print_conn_way_one_img1 = 0x7f0807da;

        public static final int phone_public_cloud_print_conn_way_one_img2 = 0x7f0807db;

        public static final int phone_public_cloud_print_conn_way_one_img3 = 0x7f0807dc;

        public static final int phone_public_cloud_print_conn_way_two_img1 = 0x7f0807dd;

        public static final int phone_public_cloud_print_conn_way_two_img2 = 0x7f0807de;

        public static final int phone_public_cloud_print_conn_way_two_img3 = 0x7f0807df;

        public static final int phone_public_cloudstorage_body = 0x7f080800;

        public static final int phone_public_cloudstorage_foot = 0x7f080802;

        public static final int phone_public_cloudstorage_foot_parent = 0x7f0807ff;

        public static final int phone_public_cloudstorage_head = 0x7f080806;

        public static final int phone_public_encript_content = 0x7f080825;

        public static final int phone_public_encrypt_title = 0x7f080824;

        public static final int phone_public_expand_list_item_front = 0x7f0807f6;

        public static final int phone_public_expand_list_item_hide = 0x7f0807f7;

        public static final int phone_public_layer_layout = 0x7f080860;

        public static final int phone_public_mask_layout = 0x7f08085f;

        public static final int phone_public_options_voicekey_layout = 0x7f08086e;

        public static final int phone_public_panel_hide_panel_imgbtn = 0x7f0808c6;

        public static final int phone_public_panel_hide_panel_imgbtn_root = 0x7f0808c5;

        public static final int phone_public_panel_with_back_titlebar_content = 0x7f080875;

        public static final int phone_public_panel_with_back_titlebar_layout = 0x7f080872;

        public static final int phone_public_panel_with_back_titlebar_titlebar = 0x7f080873;

        public static final int phone_public_path_gallery_container_parent = 0x7f080df3;

        public static final int phone_public_title_bottom_line = 0x7f0808c7;

        public static final int phone_public_titlebar_bottom_shadow = 0x7f0807d6;

        public static final int phone_public_titlebar_bottom_stroke = 0x7f0807d5;

        public static final int phone_public_titlebar_content_root = 0x7f0808b1;

        public static final int phone_public_titlebar_divide = 0x7f080808;

        public static final int phone_public_toolbar_info_content = 0x7f0808c8;

        public static final int phone_public_toolbar_info_title = 0x7f080535;

        public static final int phone_public_top_line = 0x7f080874;

        public static final int phone_public_top_line_shadow = 0x7f080626;

        public static final int phone_punlic_toolbar_linearlayout = 0x7f0808c3;

        public static final int phone_read_options_normal = 0x7f080881;

        public static final int phone_readoptions_panel_hide_panel_imgbtn = 0x7f080925;

        public static final int phone_readoptions_panel_hide_panel_imgbtn_root = 0x7f080924;

        public static final int phone_spellcheck_menu_grid = 0x7f080a6a;

        public static final int phone_ss_alignbtn1 = 0x7f0808ca;

        public static final int phone_ss_alignbtn2 = 0x7f0808cb;

        public static final int phone_ss_alignbtn3 = 0x7f0808cc;

        public static final int phone_ss_alignbtn4 = 0x7f0808cd;

        public static final int phone_ss_alignbtn5 = 0x7f0808ce;

        public static final int phone_ss_alignbtn6 = 0x7f0808cf;

        public static final int phone_ss_alignbtn7 = 0x7f0808d0;

        public static final int phone_ss_alignbtn8 = 0x7f0808d1;

        public static final int phone_ss_alignbtn9 = 0x7f0808d2;

        public static final int phone_ss_bookprotect_linearlayout = 0x7f0808d5;

        public static final int phone_ss_bookprotect_removepassword_linearlayout = 0x7f0808d3;

        public static final int phone_ss_bottom_extract = 0x7f0808dc;

        public static final int phone_ss_bottom_keyboard = 0x7f0808de;

        public static final int phone_ss_bottom_root = 0x7f0808da;

        public static final int phone_ss_bottom_sheet = 0x7f0808d6;

        public static final int phone_ss_bottom_sheet_compound = 0x7f0808e0;

        public static final int phone_ss_bottom_sheet_compound_layout = 0x7f0808df;

        public static final int phone_ss_bottom_toolbar_root = 0x7f0808db;

        public static final int phone_ss_bottom_tools = 0x7f0808dd;

        public static final int phone_ss_bottompanel = 0x7f080905;

        public static final int phone_ss_celljump_button = 0x7f0808e2;

        public static final int phone_ss_celljump_edittextdropdown = 0x7f0808e3;

        public static final int phone_ss_decrypt_layout = 0x7f0808e7;

        public static final int phone_ss_frame_all = 0x7f0808f3;

        public static final int phone_ss_frame_bold_outside = 0x7f0808f4;

        public static final int phone_ss_frame_bottom = 0x7f0808f6;

        public static final int phone_ss_frame_left = 0x7f0808f7;

        public static final int phone_ss_frame_null = 0x7f0808f1;

        public static final int phone_ss_frame_outside = 0x7f0808f2;

        public static final int phone_ss_frame_right = 0x7f0808f8;

        public static final int phone_ss_frame_top = 0x7f0808f5;

        public static final int phone_ss_mock_state_bar = 0x7f0808fd;

        public static final int phone_ss_mode_toast_layout = 0x7f08090c;

        public static final int phone_ss_mode_toast_mode = 0x7f08090d;

        public static final int phone_ss_mode_toast_tips = 0x7f08090e;

        public static final int phone_ss_port_sheet_cancel_root = 0x7f080921;

        public static final int phone_ss_readoptions_title_bottomline = 0x7f080926;

        public static final int phone_ss_readoptions_title_topline = 0x7f080923;

        public static final int phone_ss_sheet_color = 0x7f0808d7;

        public static final int phone_ss_sheet_color_layout = 0x7f080942;

        public static final int phone_ss_sheet_compound_indicator = 0x7f080934;

        public static final int phone_ss_sheet_compound_indicator_layout = 0x7f080933;

        public static final int phone_ss_sheet_compound_pager = 0x7f080932;

        public static final int phone_ss_sheet_compound_pager_layout = 0x7f080931;

        public static final int phone_ss_sheet_op_color = 0x7f08093c;

        public static final int phone_ss_sheet_op_colorview = 0x7f08093d;

        public static final int phone_ss_sheet_op_colorview_none = 0x7f08093e;

        public static final int phone_ss_sheet_op_copy = 0x7f08093f;

        public static final int phone_ss_sheet_op_delete = 0x7f080941;

        public static final int phone_ss_sheet_op_delete_layout = 0x7f080940;

        public static final int phone_ss_sheet_op_layout = 0x7f080938;

        public static final int phone_ss_sheet_op_name = 0x7f080939;

        public static final int phone_ss_sheet_op_name_edittext = 0x7f08093a;

        public static final int phone_ss_sheet_op_other_layout = 0x7f08093b;

        public static final int phone_ss_sheet_op_panel_hide_imgbtn = 0x7f080937;

        public static final int phone_ss_sheet_op_panel_hide_imgbtn_root = 0x7f080936;

        public static final int phone_ss_sheetcompound = 0x7f080935;

        public static final int phone_ss_tab_color = 0x7f080944;

        public static final int phone_ss_tab_name = 0x7f080946;

        public static final int phone_ss_tab_swap = 0x7f080945;

        public static final int phone_ss_tabs_layout = 0x7f0808d8;

        public static final int phone_ss_title_bar = 0x7f0808fe;

        public static final int phone_ss_title_finish = 0x7f080947;

        public static final int phone_ss_title_state_textview = 0x7f080948;

        public static final int phone_ss_titlebar_bottom_stroke_line = 0x7f080902;

        public static final int phone_ss_titlebar_shadow = 0x7f080903;

        public static final int phone_table_insert_cancel = 0x7f08089a;

        public static final int phone_table_insert_column_wheel = 0x7f0808a2;

        public static final int phone_table_insert_content_anchor = 0x7f08089c;

        public static final int phone_table_insert_ok = 0x7f080899;

        public static final int phone_table_insert_preview_anchor = 0x7f0808a0;

        public static final int phone_table_insert_preview_group = 0x7f08089f;

        public static final int phone_table_insert_preview_group_anchor = 0x7f08089d;

        public static final int phone_table_insert_row_wheel = 0x7f0808a1;

        public static final int phone_table_insert_styles_anchor = 0x7f0808a4;

        public static final int phone_table_insert_styles_group_anchor = 0x7f08089e;

        public static final int phone_table_insert_styles_scrollview = 0x7f0808a3;

        public static final int phone_table_insert_titlebar = 0x7f080898;

        public static final int phone_table_insert_titlebar_bottom_line = 0x7f08089b;

        public static final int phone_titlebar = 0x7f080573;

        public static final int phone_toolbar_content = 0x7f0808c9;

        public static final int phone_tools_common_grid = 0x7f08094c;

        public static final int phone_tools_common_title = 0x7f08094b;

        public static final int phone_tools_layout = 0x7f08094a;

        public static final int phone_tools_other = 0x7f08094f;

        public static final int phone_tools_other_grid = 0x7f080950;

        public static final int phone_tools_review = 0x7f08094d;

        public static final int phone_tools_review_grid = 0x7f08094e;

        public static final int phone_writer_align_both = 0x7f0809c9;

        public static final int phone_writer_align_center = 0x7f0809c7;

        public static final int phone_writer_align_distribute = 0x7f0809ca;

        public static final int phone_writer_align_items = 0x7f0809c5;

        public static final int phone_writer_align_left = 0x7f0809c6;

        public static final int phone_writer_align_left_to_right = 0x7f0809cd;

        public static final int phone_writer_align_octups = 0x7f0809ce;

        public static final int phone_writer_align_right = 0x7f0809c8;

        public static final int phone_writer_align_right_to_left = 0x7f0809cc;

        public static final int phone_writer_para_arabic_layout = 0x7f0809cb;

        public static final int phone_writer_balloon_divider = 0x7f080a90;

        public static final int phone_writer_color_content = 0x7f080995;

        public static final int phone_writer_color_titlebar = 0x7f080994;

        public static final int phone_writer_file_property_content = 0x7f080978;

        public static final int phone_writer_file_property_more_info = 0x7f080983;

        public static final int phone_writer_font_more_allcapita = 0x7f08099d;

        public static final int phone_writer_font_more_delline = 0x7f08099a;

        public static final int phone_writer_font_more_double_delline = 0x7f08099b;

        public static final int phone_writer_font_more_down = 0x7f080999;

        public static final int phone_writer_font_more_smallcapital = 0x7f08099c;

        public static final int phone_writer_font_more_up = 0x7f080998;

        public static final int phone_writer_fonts_more_content = 0x7f080997;

        public static final int phone_writer_fonts_more_titlebar = 0x7f080996;

        public static final int phone_writer_format_shape_options = 0x7f0809da;

        public static final int phone_writer_format_shape_options_title = 0x7f0809d9;

        public static final int phone_writer_format_shape_wrap_styles = 0x7f0809dc;

        public static final int phone_writer_format_shape_wrap_styles_title = 0x7f0809db;

        public static final int phone_writer_format_table_options = 0x7f0809f6;

        public static final int phone_writer_item_number_none = 0x7f0809d3;

        public static final int phone_writer_mainsearchpanel = 0x7f080a4c;

        public static final int phone_writer_number_bar = 0x7f0809cf;

        public static final int phone_writer_number_continue = 0x7f0809d8;

        public static final int phone_writer_number_decrease = 0x7f0809d6;

        public static final int phone_writer_number_increase = 0x7f0809d5;

        public static final int phone_writer_number_items = 0x7f0809f7;

        public static final int phone_writer_number_more = 0x7f0809d4;

        public static final int phone_writer_number_multi1 = 0x7f080a0e;

        public static final int phone_writer_number_multi2 = 0x7f080a0f;

        public static final int phone_writer_number_multi3 = 0x7f080a10;

        public static final int phone_writer_number_multi4 = 0x7f080a11;

        public static final int phone_writer_number_multi5 = 0x7f080a12;

        public static final int phone_writer_number_multi6 = 0x7f080a13;

        public static final int phone_writer_number_multi7 = 0x7f080a14;

        public static final int phone_writer_number_multi_default = 0x7f0809d2;

        public static final int phone_writer_number_multi_items = 0x7f080a0c;

        public static final int phone_writer_number_multi_none = 0x7f080a15;

        public static final int phone_writer_number_multi_title = 0x7f080a0d;

        public static final int phone_writer_number_number1 = 0x7f080a04;

        public static final int phone_writer_number_number2 = 0x7f080a05;

        public static final int phone_writer_number_number3 = 0x7f080a06;

        public static final int phone_writer_number_number4 = 0x7f080a07;

        public static final int phone_writer_number_number5 = 0x7f080a08;

        public static final int phone_writer_number_number6 = 0x7f080a09;

        public static final int phone_writer_number_number7 = 0x7f080a0a;

        public static final int phone_writer_number_number_default = 0x7f0809d1;

        public static final int phone_writer_number_number_items = 0x7f080a02;

        public static final int phone_writer_number_number_none = 0x7f080a0b;

        public static final int phone_writer_number_number_title = 0x7f080a03;

        public static final int phone_writer_number_restart = 0x7f0809d7;

        public static final int phone_writer_number_symbol1 = 0x7f0809fa;

        public static final int phone_writer_number_symbol2 = 0x7f0809fb;

        public static final int phone_writer_number_symbol3 = 0x7f0809fc;

        public static final int phone_writer_number_symbol4 = 0x7f0809fd;

        public static final int phone_writer_number_symbol5 = 0x7f0809fe;

        public static final int phone_writer_number_symbol6 = 0x7f0809ff;

        public static final int phone_writer_number_symbol7 = 0x7f080a00;

        public static final int phone_writer_number_symbol_default = 0x7f0809d0;

        public static final int phone_writer_number_symbol_items = 0x7f0809f8;

        public static final int phone_writer_number_symbol_none = 0x7f080a01;

        public static final int phone_writer_number_symbol_title = 0x7f0809f9;

        public static final int phone_writer_padding_top = 0x7f080972;

        public static final int phone_writer_read_searchbtn_panel = 0x7f080a58;

        public static final int phone_writer_spellcheck_divider = 0x7f080a69;

        public static final int phone_writer_tool_pannel_layout = 0x7f080a94;

        public static final int phone_writer_tool_top = 0x7f080a95;

        public static final int phone_writer_toolbar_info_content = 0x7f080a9c;

        public static final int phone_writer_toolbar_info_title = 0x7f080a9b;

        public static final int phone_writer_toolbar_linearlayout = 0x7f080a9a;

        public static final int pickers = 0x7f08025e;

        public static final int popMsg = 0x7f080171;

        public static final int ppt_anchor_dialog_gridview = 0x7f080aa9;

        public static final int ppt_anchor_item_img = 0x7f080aaa;

        public static final int ppt_anchor_item_text = 0x7f080aab;

        public static final int ppt_anchor_transition_dialog_gridview = 0x7f080ab1;

        public static final int ppt_autoPlay_setBtn_cancel_h = 0x7f080ab3;

        public static final int ppt_autoPlay_setBtn_cancel_v = 0x7f080ac3;

        public static final int ppt_autoPlay_setting_h = 0x7f080ab2;

        public static final int ppt_autoPlay_setting_v = 0x7f080abb;

        public static final int ppt_autoPlay_switch_h = 0x7f080ab8;

        public static final int ppt_autoPlay_switch_v = 0x7f080ac0;

        public static final int ppt_autoPlay_time_decrease_h = 0x7f080ab6;

        public static final int ppt_autoPlay_time_decrease_v = 0x7f080abe;

        public static final int ppt_autoPlay_time_h = 0x7f080ab5;

        public static final int ppt_autoPlay_time_increase_h = 0x7f080ab7;

        public static final int ppt_autoPlay_time_increase_v = 0x7f080abf;

        public static final int ppt_autoPlay_time_setting_h = 0x7f080ab4;

        public static final int ppt_autoPlay_time_setting_v = 0x7f080abc;

        public static final int ppt_autoPlay_time_v = 0x7f080abd;

        public static final int ppt_autoplay_hori_screen = 0x7f080c70;

        public static final int ppt_autoplay_switch_off_h = 0x7f080ab9;

        public static final int ppt_autoplay_switch_off_v = 0x7f080ac1;

        public static final int ppt_autoplay_switch_on_h = 0x7f080aba;

        public static final int ppt_autoplay_switch_on_v = 0x7f080ac2;

        public static final int ppt_autoplay_ver_screen = 0x7f080c6f;

        public static final int ppt_buautonums_grid = 0x7f080ac4;

        public static final int ppt_buautonums_item = 0x7f080ac5;

        public static final int ppt_buautonums_item_img = 0x7f080ac6;

        public static final int ppt_buchars_grid = 0x7f080ac7;

        public static final int ppt_buchars_item = 0x7f080ac8;

        public static final int ppt_buchars_item_img = 0x7f080ac9;

        public static final int ppt_callbackview_magnifier_group_stub = 0x7f080c42;

        public static final int ppt_caret_view = 0x7f080acb;

        public static final int ppt_colorDialog = 0x7f080b75;

        public static final int ppt_colorLayyout = 0x7f080b80;

        public static final int ppt_color_check_more_ok = 0x7f080b82;

        public static final int ppt_content = 0x7f080654;

        public static final int ppt_content_root = 0x7f080653;

        public static final int ppt_dialog_bottom_divider = 0x7f080656;

        public static final int ppt_dialog_bottom_layout = 0x7f080655;

        public static final int ppt_dialog_button_divider1 = 0x7f080658;

        public static final int ppt_dialog_button_divider2 = 0x7f08065a;

        public static final int ppt_dialog_button_negative = 0x7f080657;

        public static final int ppt_dialog_button_neutral = 0x7f080659;

        public static final int ppt_dialog_button_positive = 0x7f08065b;

        public static final int ppt_drawarea = 0x7f080668;

        public static final int ppt_edit_bullets_group = 0x7f080ae3;

        public static final int ppt_edit_font_group = 0x7f080aed;

        public static final int ppt_edit_paraprah_group = 0x7f080afa;

        public static final int ppt_edit_spSetLayout_group = 0x7f080b58;

        public static final int ppt_edit_table_group = 0x7f080b0d;

        public static final int ppt_edittoolbar = 0x7f080b1c;

        public static final int ppt_edittoolbar_LtrDirBtn = 0x7f080afb;

        public static final int ppt_edittoolbar_LtrDir_img = 0x7f080afc;

        public static final int ppt_edittoolbar_RtlDirBtn = 0x7f080afd;

        public static final int ppt_edittoolbar_RtlDir_img = 0x7f080afe;

        public static final int ppt_edittoolbar_alignCenterBtn = 0x7f080b01;

        public static final int ppt_edittoolbar_alignCenterBtn_img = 0x7f080b02;

        public static final int ppt_edittoolbar_alignLeftBtn = 0x7f080aff;
    }
}
