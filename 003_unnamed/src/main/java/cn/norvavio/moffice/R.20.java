package cn.norvavio.moffice;

public final class R {

    /** Dimension resources. */
    public static final class dimen {

        /** Height of the title of login view */
          public static final int phone_login_view_title_height = 2131362849;

          
          public static final int phone_login_view_margin_top = 2131362850;

          
          public static final int phone_login_view_margin_bottom = 2131362851;

          
          public static final int phone_login_view_margin_left = 2131362852;

          
          public static final int phone_login_view_margin_right = 2131362853;

          
          public static final int phone_login_view_eidt_text_size = 2131362854;

          
          public static final int phone_network_set_btn_margin_right = 2131362856;

          
          public static final int phone_network_set_margin_left = 2131362857;

          
          public static final int phone_network_set_margin_right = 2131362858;

          
          public static final int phone_network_set_margin_top = 2131362859;

          
          public static final int phone_pdf_layout_padding_top_bottom = 2131362876;

          
          public static final int phone_pdf_layout_padding_right_left = 2131362877;

          
          public static final int phone_ppt_panel_content_left_right_space = 2131362878;

          
          public static final int phone_ppt_panel_content_left_right_space_22 = 2131362879;

          
          public static final int phone_ppt_panel_content_seperate_v_xl = 2131362880;

          
          public static final int phone_ppt_panel_content_seperate_v_l = 2131362881;

          
          public static final int phone_ppt_panel_content_seperate_v_m = 2131362882;

          
          public static final int phone_ppt_panel_content_seperate_v_s = 2131362883;

          
          public static final int phone_ppt_panel_content_top_space = 2131362884;

          
          public static final int phone_ppt_panel_content_bottom_space = 2131362885;

          
          public static final int phone_ppt_readoptions_toppart_height = 2131362886;

          
          public static final int phone_ppt_modify_panel_height = 2131362887;

          
          public static final int phone_ppt_frameline_seperate_v_15dp = 2131362888;

          
          public static final int phone_ppt_color_special_grid_top_space = 2131362889;

          
          public static final int phone_ppt_first_panel_height = 2131362890;

          
          public static final int phone_ppt_play_mode_indicator_ver_margin_left = 2131362891;

          
          public static final int phone_ppt_play_mode_indicator_ver_margin_right = 2131362892;

          
          public static final int phone_ppt_play_mode_indicator_hori_margin_left = 2131362893;

          
          public static final int phone_ppt_play_mode_indicator_hori_margin_right = 2131362894;

          
          public static final int phone_ppt_play_mode_indicator_dot_hori_margin_left = 2131362895;

          
          public static final int phone_ppt_laserpen_mode_btn_width_root = 2131362896;

          
          public static final int phone_ppt_laserpen_mode_btn_height_root = 2131362897;

          
          public static final int phone_ppt_laserpen_mode_btn_width = 2131362898;

          
          public static final int phone_ppt_laserpen_mode_btn_height = 2131362899;

          
          public static final int phone_ppt_list_tool_dot_show_width = 2131362900;

          
          public static final int phone_ppt_list_tool_dot_show_height = 2131362901;

          
          public static final int phone_ppt_play_mode_note_margin_left = 2131362902;

          
          public static final int phone_ppt_play_mode_note_margin_right = 2131362903;

          
          public static final int phone_ppt_play_mode_note_margin_top = 2131362904;

          
          public static final int phone_ppt_play_mode_note_line_margin_left = 2131362905;

          
          public static final int phone_ppt_play_mode_note_line_margin_right = 2131362906;

          
          public static final int phone_ppt_play_mode_note_edittext_margin_top = 2131362907;

          
          public static final int phone_ppt_play_mode_note_edittext_margin_bottom = 2131362908;

          
          public static final int phone_ppt_autoplay_play_width = 2131362909;

          
          public static final int phone_ppt_autoplay_play_height = 2131362910;

          
          public static final int phone_ppt_shareplay_net_item_height = 2131362911;

          
          public static final int phone_ppt_shareplay_net_set_item_minHeight = 2131362912;

          
          public static final int phone_ppt_tran_set_item_bg_bound_width = 2131362913;

          
          public static final int phone_ppt_tran_set_item_bg_default_bound_width = 2131362914;

          
          public static final int phone_ppt_tran_set_item_bg_inside_bound_width = 2131362915;

          
          public static final int phone_ppt_tran_set_item_white_bound_width = 2131362916;

          
          public static final int phone_ppt_tran_set_item_width = 2131362917;

          
          public static final int phone_ppt_tran_set_item_height = 2131362918;

          
          public static final int phone_ppt_tran_set_margin_top = 2131362919;

          
          public static final int phone_ppt_tran_set_margin_bottom = 2131362920;

          
          public static final int phone_ppt_tran_set_margin_left = 2131362921;

          
          public static final int phone_ppt_tran_set_item_row_spcae = 2131362922;

          
          public static final int phone_ppt_tran_set_label_margin_item = 2131362923;

          
          public static final int phone_ppt_tran_set_item_circle_r = 2131362924;

          
          public static final int phone_ppt_tran_set_item_rect_height = 2131362925;

          
          public static final int phone_ppt_tran_set_item_random_mark_size = 2131362926;

          
          public static final int phone_ppt_tran_set_item_text_size = 2131362927;

          
          public static final int phone_ppt_tran_set_item_arrow_pre_h = 2131362928;

          
          public static final int phone_ppt_tran_set_item_arrow_pre_w = 2131362929;

          
          public static final int phone_ppt_tran_set_item_arrow_h = 2131362930;

          
          public static final int phone_ppt_panel_content_row_height = 2131362931;

          
          public static final int phone_ppt_panel_content_row_height_65 = 2131362932;

          
          public static final int phone_ppt_panel_content_row_height_50 = 2131362933;

          
          public static final int phone_ppt_panel_content_row_height_74 = 2131362934;

          
          public static final int phone_ppt_divide_abc_icon_width = 2131362935;

          
          public static final int phone_ppt_divide_abc_icon_height = 2131362936;

          
          public static final int phone_ppt_menu_height = 2131362937;

          
          public static final int phone_ppt_panel_padding_left = 2131362938;

          
          public static final int phone_ppt_panel_padding_right = 2131362939;

          
          public static final int phone_ppt_edit_note_margin_left = 2131362940;

          
          public static final int phone_ppt_edit_note_margin_right = 2131362941;

          
          public static final int phone_ppt_edit_note_margin_bottom = 2131362942;

          
          public static final int phone_ppt_edit_note_view_height = 2131362943;

          
          public static final int phone_ppt_edit_note_view_width = 2131362944;

          
          public static final int phone_ppt_edit_note_view_text_height = 2131362945;

          
          public static final int phone_ppt_edit_note_edit_btn_height = 2131362946;

          
          public static final int phone_ppt_edit_note_edit_btn_width = 2131362947;

          
          public static final int phone_ppt_edit_note_btn_magin_bottom = 2131362948;

          
          public static final int phone_ppt_edit_note_textview_margin_top = 2131362949;

          
          public static final int phone_ppt_edit_note_line_margin_top = 2131362950;

          
          public static final int phone_ppt_edit_note_text_margin_top = 2131362951;

          
          public static final int phone_ppt_edit_note_line_margin_left = 2131362952;

          
          public static final int phone_ppt_edit_note_line_margin_right = 2131362953;

          
          public static final int phone_ppt_edit_note_edittext_height = 2131362954;

          
          public static final int phone_ppt_edit_note_edittext_height_hori = 2131362955;

          
          public static final int phone_ppt_edit_listview_item_height = 2131362956;

          
          public static final int phone_ppt_edit_listview_item_width = 2131362957;

          
          public static final int phone_ppt_edit_listview_item_bmp_height = 2131362958;

          
          public static final int phone_ppt_edit_listview_item_bmp_width = 2131362959;

          
          public static final int phone_ppt_edit_listview_item_border_width = 2131362960;

          
          public static final int phone_ppt_edit_listview_item_default_border_width = 2131362961;

          
          public static final int phone_ppt_edit_listview_item_num_size = 2131362962;

          
          public static final int phone_ppt_edit_listview_ver_width = 2131362963;

          
          public static final int phone_ppt_edit_listview_newbtn_width = 2131362964;

          
          public static final int phone_ppt_edit_listview_newbtn_height = 2131362965;

          
          public static final int phone_ppt_edit_listview_hor_height = 2131362966;

          
          public static final int phone_ppt_edit_listview_hor_padding_left = 2131362967;

          
          public static final int phone_ppt_edit_listview_hor_padding_right = 2131362968;

          
          public static final int phone_ppt_edit_listview_hor_item_gap = 2131362969;

          
          public static final int phone_ppt_edit_listview_hor_padding_top = 2131362970;

          
          public static final int phone_ppt_edit_listview_hor_padding_bottom = 2131362971;

          
          public static final int phone_ppt_edit_listview_ver_padding_left = 2131362972;

          
          public static final int phone_ppt_edit_listview_ver_padding_right = 2131362973;

          
          public static final int phone_ppt_edit_listview_ver_item_gap = 2131362974;

          
          public static final int phone_ppt_edit_listview_ver_padding_top = 2131362975;

          
          public static final int phone_ppt_edit_listview_ver_padding_bottom = 2131362976;

          
          public static final int phone_ppt_edit_listview_item_num_width = 2131362977;

          
          public static final int phone_ppt_edit_listview_item_num_height = 2131362978;

          
          public static final int phone_ppt_edit_listview_item_num_textsize1 = 2131362979;

          
          public static final int phone_ppt_edit_listview_item_num_textsize2 = 2131362980;

          
          public static final int phone_ppt_edit_listview_item_num_textsize3 = 2131362981;

          
          public static final int phone_ppt_bmp_cache_height = 2131362982;

          
          public static final int phone_ppt_bmp_cache_width = 2131362983;

          
          public static final int phone_ppt_edit_toolbar_shadow_height = 2131362984;

          
          public static final int phone_ppt_slide_default_frame_width = 2131362985;

          
          public static final int phone_ppt_slide_checked_frame_width = 2131362986;

          
          public static final int phone_ppt_play_listview_item_width = 2131362987;

          
          public static final int phone_ppt_play_listview_item_height = 2131362988;

          
          public static final int phone_ppt_play_listview_item_num_width = 2131362989;

          
          public static final int phone_ppt_play_listview_item_num_height = 2131362990;

          
          public static final int phone_ppt_play_listview_item_row_space = 2131362991;

          
          public static final int phone_ppt_play_listview_item_default_col_space = 2131362992;

          
          public static final int phone_ppt_slidelayouts_item_width = 2131362993;

          
          public static final int phone_ppt_slidelayouts_item_height = 2131362994;

          
          public static final int phone_ppt_slidelayouts_item_text_size = 2131362995;

          
          public static final int phone_ppt_slidelayouts_imageResource_padding = 2131362996;

          
          public static final int phone_ppt_chart_attr_item_height = 2131362997;

          
          public static final int phone_ppt_slide_thum_grid_hor_space = 2131362998;

          
          public static final int phone_ppt_slide_thum_grid_ver_space = 2131362999;

          
          public static final int phone_public_titlebar_textsize = 2131363000;

          
          public static final int phone_public_title_textsize = 2131363001;

          
          public static final int phone_public_title_height = 2131363002;

          
          public static final int phone_public_title_bar_height = 2131363003;

          
          public static final int phone_public_title_bar_icon_size = 2131363004;

          
          public static final int phone_public_title_bar_padding_left = 2131363005;

          
          public static final int phone_public_title_bar_padding_right = 2131363006;

          
          public static final int phone_public_title_divide_height = 2131363007;

          
          public static final int phone_public_divide_line_black_padding_left = 2131363008;

          
          public static final int phone_public_divide_line_black_padding_right = 2131363009;

          
          public static final int phone_public_divide_line_black_padding_v = 2131363010;

          
          public static final int phone_public_bottom_bar_height = 2131363011;

          
          public static final int phone_public_bottom_bar_icon_size = 2131363012;

          
          public static final int phone_public_bottom_bar_padding_left = 2131363013;

          
          public static final int phone_public_bottom_bar_padding_right = 2131363014;

          
          public static final int phone_public_bottom_bar_padding_top = 2131363015;

          
          public static final int phone_public_bottom_bar_padding_bottom = 2131363016;

          
          public static final int phone_public_bottom_bar_textsize = 2131363017;

          
          public static final int phone_public_bar_padding_h = 2131363018;

          
          public static final int phone_public_dash_bar_height = 2131363019;

          
          public static final int phone_public_font_color_item_width = 2131363020;

          
          public static final int phone_public_font_color_item_small_width = 2131363021;

          
          public static final int phone_public_bg_color_item_width = 2131363022;

          
          public static final int phone_public_bg_color_item_height = 2131363023;

          
          public static final int phone_public_font_color_item_width_h = 2131363024;

          
          public static final int phone_public_bg_color_item_width_h = 2131363025;

          
          public static final int phone_public_bg_color_item_height_h = 2131363026;

          
          public static final int phone_public_horizonwheel_btn_layout_width = 2131363027;

          
          public static final int phone_public_horizonwheel_height = 2131363028;

          
          public static final int phone_public_horizonwheel_btn_width = 2131363029;

          
          public static final int phone_public_horizonwheel_btn_height = 2131363030;

          
          public static final int phone_public_read_option_zoom_fontsize = 2131363031;

          
          public static final int phone_public_divide_icon_width = 2131363032;

          
          public static final int phone_public_divide_icon_height = 2131363033;

          
          public static final int phone_public_divideview_padding = 2131363034;

          
          public static final int phone_public_divide_line_padding = 2131363035;

          
          public static final int phone_public_divide_item_special_padding = 2131363036;

          
          public static final int phone_public_second_panel_titlebar_height = 2131363037;

          
          public static final int phone_public_second_panel_back_margin_h = 2131363038;

          
          public static final int phone_public_big_text_size = 2131363039;

          
          public static final int phone_public_large_text_size = 2131363040;

          
          public static final int phone_public_default_text_size = 2131363041;

          
          public static final int phone_public_small_text_size = 2131363042;

          
          public static final int phone_public_mid_text_size = 2131363043;

          
          public static final int phone_public_button_text_size = 2131363044;

          
          public static final int phone_public_single_line_text_size = 2131363045;

          
          public static final int phone_public_color_icon_text_size = 2131363046;

          
          public static final int phone_public_big_text_size_sp = 2131363047;

          
          public static final int phone_public_large_text_size_sp = 2131363048;

          
          public static final int phone_public_default_text_size_sp = 2131363049;

          
          public static final int phone_public_small_text_size_sp = 2131363050;

          
          public static final int phone_public_mid_text_size_sp = 2131363051;

          
          public static final int phone_public_button_text_size_sp = 2131363052;

          
          public static final int phone_public_single_line_text_size_sp = 2131363053;

          
          public static final int phone_public_color_icon_text_size_sp = 2131363054;

          
          public static final int phone_public_file_property_type_text_size_sp = 2131363055;

          
          public static final int phone_public_large_icon_width = 2131363056;

          
          public static final int phone_public_small_icon_width = 2131363057;

          
          public static final int phone_public_large_icon_height = 2131363058;

          
          public static final int phone_public_small_icon_height = 2131363059;

          
          public static final int phone_public_pop_arrow_width = 2131363060;

          
          public static final int phone_public_pop_arrow_height = 2131363061;

          
          public static final int phone_public_pop_arrow_width_white = 2131363062;

          
          public static final int phone_public_pop_arrow_height_white = 2131363063;

          
          public static final int phone_public_context_bar_line_margin_v = 2131363064;

          
          public static final int phone_public_context_bar_text_size = 2131363065;

          
          public static final int phone_public_context_bar_item_height = 2131363066;

          
          public static final int phone_public_context_bar_item_width = 2131363067;

          
          public static final int phone_public_context_arrow_width = 2131363068;

          
          public static final int phone_public_context_bar_item_padding_h = 2131363069;

          
          public static final int phone_public_context_bar_item_padding_v = 2131363070;

          
          public static final int phone_public_color_noneColorBtn_margin_v = 2131363071;

          
          public static final int phone_public_color_noneColorBtn_height = 2131363072;

          
          public static final int phone_public_color_noneColorBtn_width_v = 2131363073;

          
          public static final int phone_public_color_noneColorBtn_width_h = 2131363074;

          
          public static final int phone_public_color_gridview_horizontal_spacing = 2131363075;

          
          public static final int phone_public_color_grdiview_vertical_spacing = 2131363076;

          
          public static final int phone_public_color_grid_width_v = 2131363077;

          
          public static final int phone_public_color_grid_width_h = 2131363078;

          
          public static final int phone_public_bookmark_side_margin = 2131363079;

          
          public static final int phone_public_bookmark_item_height = 2131363080;

          
          public static final int phone_public_bookmark_delete_width = 2131363081;

          
          public static final int phone_public_bookmark_item_text_size = 2131363082;

          
          public static final int phone_public_bookmark_delete_text_size = 2131363083;

          
          public static final int phone_public_bookmark_list_height = 2131363084;

          
          public static final int phone_public_bookmark_list_height_land = 2131363085;

          
          public static final int phone_public_titlescrollview_padding = 2131363086;

          
          public static final int phone_public_default_button_width = 2131363087;

          
          public static final int phone_public_default_button_height = 2131363088;

          
          public static final int phone_public_custom_default_vertical_padding = 2131363089;

          
          public static final int phone_public_customdialog_content_margin_top = 2131363090;

          
          public static final int phone_public_customdialog_content_margin_left = 2131363091;

          
          public static final int phone_public_customdialog_content_margin_right = 2131363092;

          
          public static final int phone_public_customdialog_content_margin_bottom = 2131363093;

          
          public static final int phone_public_pageindicator_spliter_height = 2131363094;

          
          public static final int phone_public_second_panel_padding_min = 2131363095;

          
          public static final int phone_public_second_panel_padding_middle = 2131363096;

          
          public static final int phone_public_second_panel_padding_big = 2131363097;

          
          public static final int phone_public_second_panel_padding_left_min = 2131363098;

          
          public static final int phone_public_second_panel_padding_left_middle = 2131363099;

          
          public static final int phone_public_second_panel_btn_height = 2131363100;

          
          public static final int phone_public_second_panel_radiobutton_height = 2131363101;

          
          public static final int phone_public_print_guide_img_width = 2131363102;

          
          public static final int phone_public_print_guide_img_height = 2131363103;

          
          public static final int phone_public_print_guide_tv_padding = 2131363104;

          
          public static final int phone_public_textimagegrid_vertical_space = 2131363105;

          
          public static final int phone_public_hide_panel_btn_left_right_margin = 2131363106;

          
          public static final int phone_public_panel_icon_category_space = 2131363107;

          
          public static final int phone_public_modify_panel_icon_category_space = 2131363108;

          
          public static final int phone_public_second_panel_back_btn_lr_margin = 2131363109;

          
          public static final int phone_public_fileinfo_margin_top = 2131363110;

          
          public static final int phone_public_fileinfo_margin_bottom = 2131363111;

          
          public static final int phone_public_fileinfo_margin_left = 2131363112;

          
          public static final int phone_public_fileinfo_margin_right = 2131363113;

          
          public static final int phone_public_fileinfo_text_margin_min = 2131363114;

          
          public static final int phone_public_fileinfo_text_margin_big = 2131363115;

          
          public static final int phone_ss_dash_bar_sheet_width = 2131363116;

          
          public static final int phone_ss_dash_bar_sheet_height = 2131363117;

          
          public static final int phone_ss_font_effect_leftpart_size = 2131363118;

          
          public static final int phone_ss_font_effect_rightpart_size = 2131363119;

          
          public static final int phone_ss_font_modify_panel_padding_w = 2131363128;

          
          public static final int phone_ss_font_modify_panel_padding_h = 2131363129;

          
          public static final int phone_ss_font_modify_panel_divide_layout_padding_h = 2131363131;

          
          public static final int phone_ss_dash_bar_shadow_height = 2131363134;

          
          public static final int phone_ss_chart_style_item_width_small = 2131363136;

          
          public static final int phone_ss_chart_style_item_height_small = 2131363137;

          
          public static final int phone_ss_chart_style_item_padding = 2131363138;

          
          public static final int phone_ss_chart_style_item_check_width = 2131363139;

          
          public static final int phone_ss_chart_attr_item_height = 2131363140;

          
          public static final int phone_ss_chart_style_space_h = 2131363141;

          
          public static final int phone_ss_chart_style_space_v = 2131363142;

          
          public static final int phone_ss_chart_edit_titlebar_btn_height = 2131363143;

          
          public static final int phone_ss_chart_edit_titlebar_btn_okcancel_width = 2131363144;

          
          public static final int phone_ss_backboard_textsize = 2131363159;

          
          public static final int phone_ss_autofilter_dialog_firstsome_edittext_width = 2131363168;

          
          public static final int phone_ss_autofilter_dialog_firstsome_edittext_margin = 2131363169;

          
          public static final int phone_ss_dialog_padding_mid = 2131363170;

          
          public static final int phone_ss_category_textimagegrid_top_margin = 2131363171;

          
          public static final int phone_ss_backboard_expand_tool_image_height = 2131363173;

          
          public static final int phone_ss_backboard_expand_tool_image_width = 2131363174;

          
          public static final int phone_ss_backboard_expand_tool_image_margin_right = 2131363175;

          
          public static final int phone_ss_droplist_item_height = 2131363126;

          
          public static final int phone_ss_divide_abc_icon_width = 2131363123;

          
          public static final int phone_ss_divide_abc_icon_height = 2131363124;

          
          public static final int phone_split_line_height = 2131362805;

          
          public static final int phone_split_line_margin = 2131362806;

          
          public static final int phone_public_dashbar_text_image_width = 2131362783;

          
          public static final int phone_public_dashbar_text_image_height = 2131362784;

          
          public static final int phone_public_text_image_width = 2131362780;

          
          public static final int phone_public_text_image_height = 2131362781;

          
          public static final int phone_public_text_image_text_width = 2131362782;

          
          public static final int phone_public_text_image_vertical_spacing = 2131362785;

          
          public static final int phone_office_assistant_banner_height = 2131362788;

          
          public static final int phone_office_assistant_padding_top = 2131362789;

          
          public static final int phone_office_assistant_padding_bottom = 2131362790;

          
          public static final int phone_office_assistant_item_height = 2131362791;

          
          public static final int phone_office_assistant_item_margin_left = 2131362792;

          
          public static final int phone_office_assistant_item_margin_right = 2131362793;

          
          public static final int phone_office_assistant_item_margin_top = 2131362794;

          
          public static final int phone_office_assistant_item_image_width = 2131362795;

          
          public static final int phone_office_assistant_item_image_height = 2131362796;

          
          public static final int phone_office_assistant_item_image_margin = 2131362797;

          
          public static final int phone_office_assistant_item_text_margin_left = 2131362798;

          
          public static final int phone_office_assistant_item_text_margin_right = 2131362799;

          
          public static final int phone_office_assistant_item_Installbtn_width = 2131362800;

          
          public static final int phone_office_assistant_item_Installbtn_height = 2131362801;

          
          public static final int phone_office_assistant_item_Installbtn_margin_right = 2131362802;

          
          public static final int phone_office_assistant_roaming_img_size = 2131362803;

          
          public static final int phone_office_assistant_roaming_img_size_inner = 2131362804;

          
          public static final int phone_public_encrypt_maintoolbar_height = 2131362629;

          
          public static final int phone_multi_doc_bottom_bar_height = 2131362829;

          
          public static final int phone_multi_doc_bottom_bar_fake_height = 2131362830;

          
          public static final int phone_multi_doc_title_text_size = 2131362831;

          
          public static final int phone_multi_doc_card_top_bar_icon_size = 2131362832;

        
          public static final int phone_multi_doc_card_top_bar_icon_img_padding = 2131362833;

          
          public static final int phone_multi_doc_card_top_bar_text_size = 2131362834;

          
          public static final int phone_multi_doc_card_top_bar_height = 2131362835;

          
          public static final int phone_multi_doc_card_top_bar_item_gap = 2131362836;

          
          public static final int phone_multi_doc_card_bg_padding = 2131362837;

          
          public static final int phone_multi_doc_card_bg_radius = 2131362838;

          
          public static final int phone_multi_doc_card_bg_stroke = 2131362839;

          
          public static final int phone_multi_doc_card_preview_padding = 2131362840;

          
          public static final int phone_multi_doc_card_top_bar_close_btn_margin_right = 2131362841;

          
          public static final int phone_multi_doc_card_top_bar_padding_left = 2131362825;
          
          
          public static final int phone_multi_doc_card_bottom_bar_icon_size = 2131362826;

          
         public static final int phone_multi_doc_padding_lr = 2131362827;
         
         
         public static final int phone_multi_doc_top_bar_height = 2131362828;


    }
}
