package cn.norvavio;

public final class R {
	public static final class dimen {

		public static final int writer_maintoolbar_button_padding = 0x7f0a0347;

		public static final int writer_maintoolbar_back_button_width = 0x7f0a0348;

		public static final int writer_maintoolbar_height = 0x7f0a0346;

		public static final int writer_maintoolbar_font_size = 0x7f0a0349;

		public static final int writer_default_font_size = 0x7f0a034a;

		public static final int writer_default_font_size_dip = 0x7f0a034b;

		public static final int writer_default_edittext_font_size = 0x7f0a034c;

		public static final int writer_edittoolbar_editgroup_padding_top = 0x7f0a034d;

		public static final int writer_edittoolbar_group_layout_padding_top = 0x7f0a034e;

		public static final int writer_bookmark_ico_width = 0x7f0a0358;

		public static final int writer_bookmark_ico_height = 0x7f0a0359;

		public static final int writer_bookmark_popumenu_item_width = 0x7f0a035a;

		public static final int writer_bookmark_popumenu_item_height = 0x7f0a035b;

		public static final int writer_bookmark_manage_detail_top_margin = 0x7f0a035c;

		public static final int writer_bookmark_manage_detail_bottom_margin = 0x7f0a035d;

		public static final int writer_bookmark_manage_detail_right_margin = 0x7f0a035e;

		public static final int writer_bookmark_dialog_gridview_paddingtop = 0x7f0a0361;

		public static final int writer_bookmark_progressbar_bottom_margin = 0x7f0a0364;

		public static final int writer_searchreplace_button_width = 0x7f0a0367;

		public static final int writer_searchreplace_button_height = 0x7f0a0368;

		public static final int writer_searchreplace_edit_padding_lr = 0x7f0a0369;

		public static final int writer_searchreplace_edit_padding_tb = 0x7f0a036a;

		public static final int writer_searchreplace_spec_char_btn_width = 0x7f0a036b;

		public static final int writer_searchreplace_spec_char_btn_height = 0x7f0a036c;

		public static final int writer_searchreplace_direct_margin = 0x7f0a036d;

		public static final int writer_searchreplace_specialstr_paddingleft = 0x7f0a036e;

		public static final int writer_searchreplace_specialstr_marginRight = 0x7f0a036f;

		public static final int writer_searchreplace_specialstr_btnwidth = 0x7f0a0370;

		public static final int writer_dropdown_menu_width = 0x7f0a0371;

		public static final int writer_dropdown_menu_underline_height = 0x7f0a0372;

		public static final int writer_color_dropdown_height = 0x7f0a0373;

		public static final int writer_color_dropdown_button_height = 0x7f0a0374;

		public static final int writer_font_color_noneColorBtn_height = 0x7f0a0375;

		public static final int writer_font_color_noneColorBtn_margin_v = 0x7f0a0376;

		public static final int writer_font_color_noneColorBtn_margin_h = 0x7f0a0377;

		public static final int writer_font_color_noneColorBut_padding = 0x7f0a0378;

		public static final int writer_color_ribbon_picker_height = 0x7f0a0379;

		public static final int writer_color_block_dimension = 0x7f0a037a;

		public static final int writer_color_block_margin_lr = 0x7f0a037b;

		public static final int writer_color_block_margin_tb = 0x7f0a037c;

		public static final int writer_color_block_padding = 0x7f0a037d;

		public static final int writer_color_checkblockview_padding = 0x7f0a037e;

		public static final int writer_underline_font_color_dropdown_height = 0x7f0a037f;

		public static final int writer_page_background_color_block_dimension = 0x7f0a0380;

		public static final int writer_page_background_color_block_margin_lr = 0x7f0a0381;

		public static final int writer_page_background_color_block_margin_tb = 0x7f0a0382;

		public static final int writer_page_background_color_block_padding = 0x7f0a0383;

		public static final int writer_insert_field_width = 0x7f0a0384;

		public static final int writer_titlebar_height = 0x7f0a0385;

		public static final int writer_titlebar_margin_left = 0x7f0a0386;

		public static final int writer_titlebar_margin_right = 0x7f0a0387;

		public static final int writer_titlebar_button_padding = 0x7f0a0388;

		public static final int writer_titlebar_button_textsize = 0x7f0a0389;

		public static final int writer_underline_item_height = 0x7f0a038a;

		public static final int writer_table_insert_preview_height = 0x7f0a038b;

		public static final int writer_table_insert_row_wheelview_width = 0x7f0a038c;

		public static final int writer_table_shade_preview_width = 0x7f0a038d;

		public static final int writer_table_shade_preview_height = 0x7f0a038e;

		public static final int writer_table_shade_spinner_width = 0x7f0a038f;

		public static final int writer_table_align_wrap_labs_textsize = 0x7f0a0390;

		public static final int writer_table_align_wrap_title_margin_top = 0x7f0a0391;

		public static final int writer_table_align_wrap_title_margin_left = 0x7f0a0392;

		public static final int writer_table_align_wrap_content_margin_left_right = 0x7f0a0393;

		public static final int writer_table_diviver_margin_left_right = 0x7f0a0394;

		public static final int writer_table_preview_default_min_width = 0x7f0a0395;

		public static final int writer_table_preview_default_min_height = 0x7f0a0396;

		public static final int writer_share_titlebar_width = 0x7f0a0397;

		public static final int writer_share_titlebar_height = 0x7f0a0398;

		public static final int writer_print_setup_body_padding_left = 0x7f0a0399;

		public static final int writer_print_setup_body_padding_rihgt = 0x7f0a039a;

		public static final int writer_print_setup_title_margin_top = 0x7f0a039b;

		public static final int writer_print_setup_title_margin_left = 0x7f0a039c;

		public static final int writer_print_setup_child_margin_left = 0x7f0a039d;

		public static final int writer_print_setup_radio_text_margin_left = 0x7f0a039e;

		public static final int writer_print_setup_radio_height = 0x7f0a039f;

		public static final int writer_print_setup_bottom_btn_height = 0x7f0a03a0;

		public static final int writer_print_setup_bottom_btn_margin_top = 0x7f0a03a1;

		public static final int writer_print_setup_bottom_btn_margin_bottom = 0x7f0a03a2;

		public static final int writer_print_setup_page_number_width = 0x7f0a03a3;

		public static final int writer_print_setup_order_layout_margin_left = 0x7f0a03a4;

		public static final int writer_print_setup_order_layout_margin_right = 0x7f0a03a5;

		public static final int writer_print_setup_order_layout_width = 0x7f0a03a6;

		public static final int writer_revision_btn_height = 0x7f0a03a9;

		public static final int writer_revision_btn_margintop = 0x7f0a03aa;

		public static final int writer_page_background_margin = 0x7f0a03a8;

		public static final int writer_page_background_btn_width = 0x7f0a03a7;

		public static final int writer_fontstyle_margin_left = 0x7f0a03ad;

		public static final int writer_fontstyle_margin_right = 0x7f0a03ae;

		public static final int writer_fontname_purchase_margin_top = 0x7f0a03af;

		public static final int writer_fontname_purchase_margin_bottom = 0x7f0a03b0;

		public static final int writer_fontname_purchase_ok_size = 0x7f0a03b1;

		public static final int writer_encrypt_clean_btn_width = 0x7f0a03b2;

		public static final int writer_encrypt_clean_btn_height = 0x7f0a03b3;

		public static final int writer_encrypt_clean_btn_padding_right = 0x7f0a03b4;

		public static final int writer_encrypt_clean_btn_graty_left = 0x7f0a03b5;

		public static final int writer_handwrite_closebtn_size = 0x7f0a03b6;

		public static final int writer_popballoon_window_stroke = 0x7f0a03b7;

		public static final int writer_popballoon_arrow_width = 0x7f0a03b8;

		public static final int writer_popballoon_arrow_height = 0x7f0a03b9;

		public static final int writer_popballoon_item_btn_size = 0x7f0a03ba;

		public static final int writer_page_num_drawing_width = 0x7f0a03bb;

		public static final int writer_page_num_drawing_height = 0x7f0a03bc;

		public static final int writer_page_num_phone_padding = 0x7f0a03bd;

		public static final int writer_page_num_font_size = 0x7f0a03be;

		public static final int writer_web_view_margin = 0x7f0a03bf;

		public static final int writer_web_view_margin_bottom = 0x7f0a03c0;

		public static final int writer_render_shape_select_bound_stroke = 0x7f0a03c1;

		public static final int writer_render_picture_clip_bound_length = 0x7f0a03c2;

		public static final int writer_render_shape_handle_point_radius = 0x7f0a03c3;

		public static final int writer_render_shape_inner_point_radius = 0x7f0a03c4;

		public static final int writer_file_property_keyvalue_space = 0x7f0a03c5;

		public static final int writer_print_setting_max_height = 0x7f0a03c6;

		public static final int writer_print_setup_order_layout_height = 0x7f0a03c7;

		public static final int writer_insert_hyperlinks_item_width = 0x7f0a03c8;

		public static final int writer_bookmark_dialog_gridview_verticalspacing = 0x7f0a0360;
	}

	public static final class attr {
		public static final int my_autoCompleteTextViewStyle = 0x7f010000;

		public static final int activity_theme_Style = 0x7f010001;

		public static final int completionHint = 0x7f010002;

		public static final int completionHintView = 0x7f010003;

		public static final int completionThreshold = 0x7f010004;

		public static final int dropDownSelector = 0x7f010005;

		public static final int dropDownVerticalOffset = 0x7f010006;

		public static final int dropDownHorizontalOffset = 0x7f010007;

		public static final int dropDownAnchor = 0x7f010008;

		public static final int dropDownWidth = 0x7f010009;

		public static final int dropDownHeight = 0x7f01000a;

		public static final int inputType = 0x7f01000b;

		public static final int defaultSelector = 0x7f01000c;

		public static final int focusSelector = 0x7f01000d;

		public static final int handle = 0x7f01000e;

		public static final int content = 0x7f01000f;

		public static final int orientation = 0x7f010010;

		public static final int bottomOffset = 0x7f010011;

		public static final int bottomOffsetbottomOffset = 0x7f010012;

		public static final int topOffset = 0x7f010013;

		public static final int allowSingleTap = 0x7f010014;

		public static final int animateOnClick = 0x7f010015;

		public static final int keyWidth = 0x7f010016;

		public static final int keyHeight = 0x7f010017;

		public static final int horizontalGap = 0x7f010018;

		public static final int verticalGap = 0x7f010019;

		public static final int rowEdgeFlags = 0x7f01001a;

		public static final int keyboardMode = 0x7f01001b;

		public static final int codes = 0x7f01001c;

		public static final int popupKeyboard = 0x7f01001d;

		public static final int popupCharacters = 0x7f01001e;

		public static final int keyEdgeFlags = 0x7f01001f;

		public static final int isModifier = 0x7f010020;

		public static final int isSticky = 0x7f010021;

		public static final int isRepeatable = 0x7f010022;

		public static final int iconPreview = 0x7f010023;

		public static final int keyOutputText = 0x7f010024;

		public static final int keyLabel = 0x7f010025;

		public static final int keyIcon = 0x7f010026;

		public static final int keyDrawable = 0x7f010027;

		public static final int keyTextSize = 0x7f010028;

		public static final int keyTextColor = 0x7f010029;

		public static final int keyboardViewStyle = 0x7f01002a;

		public static final int keyBackground = 0x7f01002b;

		public static final int labelTextSize = 0x7f01002c;

		public static final int keyPreviewLayout = 0x7f01002d;

		public static final int keyPreviewOffset = 0x7f01002e;

		public static final int keyPreviewHeight = 0x7f01002f;

		public static final int verticalCorrection = 0x7f010030;

		public static final int popupLayout = 0x7f010031;
	}

	public static final class xml {
		public static final int et_keyboard_horizontal = 0x7f050000;
		public static final int et_keyboard_vertical = 0x7f050001;
		public static final int moffice_appwidget_4x2 = 0x7f050002;
		public static final int phone_et_keyboard_horizontal = 0x7f050003;
		public static final int phone_et_keyboard_vertical = 0x7f050004;
	}

	public static final class drawable {
		public static final int button_encrypt_clean_style=0x7f020000;
		public static final int clip_circular_blue=0x7f020001;
		public static final int clip_circular_white=0x7f020002;
		public static final int clip_download_icon=0x7f020003;
		public static final int clip_guide=0x7f020004;
		public static final int clip_icon=0x7f020005;
		public static final int clip_menu_icon=0x7f020006;
		public static final int cloud_upload_fail=0x7f020007;
		public static final int cloud_upload_finish=0x7f020008;
		public static final int cloud_uploading_stat=0x7f020009;
		public static final int cloud_uploading_stat_anim1=0x7f02000a;
		public static final int cloud_uploading_stat_anim2=0x7f02000b;
		public static final int cloud_uploading_stat_anim3=0x7f02000c;
		public static final int cloud_uploading_stat_anim4=0x7f02000d;
		public static final int color_alpha_00=0x7f020b5b;
		public static final int color_back_background=0x7f020b5c;
		public static final int color_black=0x7f020b58;
		public static final int color_blue=0x7f020b63;
		public static final int color_blue_font=0x7f020b62;
		public static final int color_brilliant_blue=0x7f020b5f;
		public static final int color_button_pressed=0x7f020b74;
		public static final int color_button_selected=0x7f020b75;
		public static final int color_deepblue_font=0x7f020b64;
		public static final int color_document_background=0x7f020b60;
		public static final int color_gray=0x7f020b5d;
		public static final int color_gray_white=0x7f020b56;
		public static final int color_infoText=0x7f020b5a;
		public static final int color_light_gray=0x7f020b5e;
		public static final int color_panel_background=0x7f020b61;
		public static final int color_pulltorefresh_font=0x7f020b65;
		public static final int color_red=0x7f020b59;
		public static final int color_white=0x7f020b57;
		public static final int dialog_bg=0x7f02000e;
		public static final int dialog_button_normal=0x7f02000f;
		public static final int dialog_button_normal_selector=0x7f020010;
		public static final int dialog_button_normaldi=0x7f020011;
		public static final int dialog_button_normalhi=0x7f020012;
		public static final int dialog_icon_alert=0x7f020013;
		public static final int dialog_icon_error=0x7f020014;
		public static final int dialog_icon_info=0x7f020015;
		public static final int dialog_icon_info_pressed=0x7f020016;
		public static final int dialog_icon_info_seletor=0x7f020017;
		public static final int dialog_loading=0x7f020018;
		public static final int dialog_loading_bg=0x7f020019;
		public static final int documentmanager_cloudfile_fail=0x7f02001a;
		public static final int documentmanager_cloudfile_info=0x7f02001b;
		public static final int documentmanager_cloudfile_upload=0x7f02001c;
		public static final int documentmanager_cloudfile_waiting=0x7f02001d;
		public static final int documents_abouticon=0x7f02001e;
		public static final int documents_back_folder=0x7f02001f;
		public static final int documents_back_home=0x7f020020;
		public static final int documents_back_mydocuments=0x7f020021;
		public static final int documents_back_sdcard=0x7f020022;
		public static final int documents_back_sendtocloudstorage=0x7f020023;
		public static final int documents_back_storage=0x7f020024;
		public static final int documents_background=0x7f020025;
		public static final int documents_background_grid=0x7f020026;
		public static final int documents_background_gridimage=0x7f020027;
		public static final int documents_background_image=0x7f020028;
		public static final int documents_border_black=0x7f020029;
		public static final int documents_btn_delete=0x7f02002a;
		public static final int documents_btn_setting=0x7f02002b;
		public static final int documents_clickhere_img=0x7f02002c;
		public static final int documents_et_wpp_template_img_bg=0x7f02002d;
		public static final int documents_et_wpp_template_img_bg_selector=0x7f02002e;
		public static final int documents_filebrowser_no_folder=0x7f02002f;
		public static final int documents_filebrowser_no_result=0x7f020030;
		public static final int documents_filebrowser_search=0x7f020031;
		public static final int documents_filebrowser_search_press=0x7f020032;
		public static final int documents_filebrowser_search_press_selector=0x7f020033;
		public static final int documents_filebrowser_searching=0x7f020034;
		public static final int documents_filelist_headtitle=0x7f020035;
		public static final int documents_filelist_item_btn_delete=0x7f020036;
		public static final int documents_filelist_item_tag_bg=0x7f020037;
		public static final int documents_headtitle=0x7f020038;
		public static final int documents_history_delete=0x7f020039;
		public static final int documents_history_delete_hi=0x7f02003a;
		public static final int documents_history_delete_undo_background=0x7f02003b;
		public static final int documents_history_delete_undo_line=0x7f02003c;
		public static final int documents_history_gallery_cloud_btn=0x7f02003d;
		public static final int documents_history_gallery_roaming_btn=0x7f02003e;
		public static final int documents_history_gallery_shadow=0x7f02003f;
		public static final int documents_history_gallery_shadow_selected=0x7f020040;
		public static final int documents_history_gallery_shadow_selector=0x7f020041;
		public static final int documents_history_gallery_star_btn=0x7f020042;
		public static final int documents_history_gallery_star_line=0x7f020043;
		public static final int documents_history_gallery_viewitem_p=0x7f020044;
		public static final int documents_history_gallery_viewitem_pdf=0x7f020045;
		public static final int documents_history_gallery_viewitem_s=0x7f020046;
		public static final int documents_history_gallery_viewitem_update_bg=0x7f020047;
		public static final int documents_history_gallery_viewitem_w=0x7f020048;
		public static final int documents_history_infofetch_close=0x7f020049;
		public static final int documents_history_infofetch_close_selector=0x7f02004a;
		public static final int documents_history_infofetch_closehi=0x7f02004b;
		public static final int documents_history_localtemplate_gridview_bg=0x7f02004c;
		public static final int documents_history_menu_create=0x7f02004d;
		public static final int documents_history_menu_delete=0x7f02004e;
		public static final int documents_history_menu_feedback=0x7f02004f;
		public static final int documents_history_menu_open=0x7f020050;
		public static final int documents_history_menu_send=0x7f020051;
		public static final int documents_history_online_template_gridview_bg=0x7f020052;
		public static final int documents_history_online_template_item_doc=0x7f020053;
		public static final int documents_history_online_template_item_ppt=0x7f020054;
		public static final int documents_history_online_template_item_xls=0x7f020055;
		public static final int documents_history_online_template_shadow=0x7f020056;
		public static final int documents_history_record_delete=0x7f020057;
		public static final int documents_history_record_edittext_bg=0x7f020058;
		public static final int documents_history_record_gallery_divider=0x7f020059;
		public static final int documents_history_record_gallery_left_shadow=0x7f02005a;
		public static final int documents_history_record_gallery_middle_bg=0x7f02005b;
		public static final int documents_history_record_gallery_middle_repeat_bg=0x7f02005c;
		public static final int documents_history_record_gallery_right_shadow=0x7f02005d;
		public static final int documents_history_record_gallery_spinner_more=0x7f02005e;
		public static final int documents_history_record_listview_item_bg_di=0x7f02005f;
		public static final int documents_history_record_listview_item_bg_hi=0x7f020060;
		public static final int documents_history_record_listview_item_bg_selector=0x7f020061;
		public static final int documents_history_record_listview_item_default_big_thumbnail=0x7f020062;
		public static final int documents_history_record_listview_item_default_big_thumbnail_bg=0x7f020063;
		public static final int documents_history_record_listview_item_default_small_thumbnail=0x7f020064;
		public static final int documents_history_record_listview_item_default_small_thumbnail_bg=0x7f020065;
		public static final int documents_history_record_listview_item_encrypt=0x7f020066;
		public static final int documents_history_record_listview_item_service=0x7f020067;
		public static final int documents_history_record_menu_delete=0x7f020068;
		public static final int documents_history_record_menu_more=0x7f020069;
		public static final int documents_history_record_menu_refresh=0x7f02006a;
		public static final int documents_history_record_menu_setting=0x7f02006b;
		public static final int documents_history_record_more_tab_record=0x7f02006c;
		public static final int documents_history_record_more_tab_star=0x7f02006d;
		public static final int documents_history_record_point_et=0x7f02006e;
		public static final int documents_history_record_point_pdf=0x7f02006f;
		public static final int documents_history_record_point_ppt=0x7f020070;
		public static final int documents_history_record_point_writer=0x7f020071;
		public static final int documents_history_record_purchase_bg=0x7f020072;
		public static final int documents_history_record_search=0x7f020073;
		public static final int documents_history_record_serve=0x7f020074;
		public static final int documents_history_record_tab_bottom_di=0x7f020075;
		public static final int documents_history_record_tab_bottom_hi=0x7f020076;
		public static final int documents_history_record_tab_divider=0x7f020077;
		public static final int documents_history_record_tab_item_di_bg_selector=0x7f020078;
		public static final int documents_history_record_tab_item_di_selector_pressed=0x7f020079;
		public static final int documents_history_record_tab_item_hi_bg_selector=0x7f02007a;
		public static final int documents_history_record_tab_item_hi_selector_pressed=0x7f02007b;
		public static final int documents_history_record_tab_new=0x7f02007c;
		public static final int documents_history_record_tab_record_di=0x7f02007d;
		public static final int documents_history_record_tab_record_hi=0x7f02007e;
		public static final int documents_history_record_tab_record_selector=0x7f02007f;
		public static final int documents_history_record_tab_star_di=0x7f020080;
		public static final int documents_history_record_tab_star_hi=0x7f020081;
		public static final int documents_history_record_tab_star_selector=0x7f020082;
		public static final int documents_history_star_checkbox_selector=0x7f020083;
		public static final int documents_history_star_selected=0x7f020084;
		public static final int documents_history_star_unselected=0x7f020085;
		public static final int documents_history_thumbtack_checkbox_selector=0x7f020086;
		public static final int documents_history_thumbtack_selected=0x7f020087;
		public static final int documents_history_thumbtack_unselected=0x7f020088;
		public static final int documents_history_tryview_day=0x7f020089;
		public static final int documents_history_tryview_day0=0x7f02008a;
		public static final int documents_history_tryview_day1=0x7f02008b;
		public static final int documents_history_tryview_day2=0x7f02008c;
		public static final int documents_history_tryview_day3=0x7f02008d;
		public static final int documents_history_tryview_day4=0x7f02008e;
		public static final int documents_history_tryview_day5=0x7f02008f;
		public static final int documents_history_tryview_day6=0x7f020090;
		public static final int documents_history_tryview_day7=0x7f020091;
		public static final int documents_history_tryview_day8=0x7f020092;
		public static final int documents_history_tryview_day9=0x7f020093;
		public static final int documents_history_tryview_end=0x7f020094;
		public static final int documents_icon_doc=0x7f020095;
		public static final int documents_icon_filemanager=0x7f020096;
		public static final int documents_icon_folder=0x7f020097;
		public static final int documents_icon_folder_small=0x7f020098;
		public static final int documents_icon_folder_up=0x7f020099;
		public static final int documents_icon_html=0x7f02009a;
		public static final int documents_icon_log=0x7f02009b;
		public static final int documents_icon_music=0x7f02009c;
		public static final int documents_icon_mydocuments=0x7f02009d;
		public static final int documents_icon_new_folder=0x7f02009e;
		public static final int documents_icon_onlinetemplate=0x7f02009f;
		public static final int documents_icon_other=0x7f0200a0;
		public static final int documents_icon_pdf=0x7f0200a1;
		public static final int documents_icon_phone=0x7f0200a2;
		public static final int documents_icon_picturenormal=0x7f0200a3;
		public static final int documents_icon_ppt=0x7f0200a4;
		public static final int documents_icon_recentlyfoldermore=0x7f0200a5;
		public static final int documents_icon_roaming=0x7f0200a6;
		public static final int documents_icon_rtf=0x7f0200a7;
		public static final int documents_icon_sdcard=0x7f0200a8;
		public static final int documents_icon_text=0x7f0200a9;
		public static final int documents_icon_upload=0x7f0200aa;
		public static final int documents_icon_usb=0x7f0200ab;
		public static final int documents_icon_vcf=0x7f0200ac;
		public static final int documents_icon_xls=0x7f0200ad;
		public static final int documents_icon_zip=0x7f0200ae;
		public static final int documents_infofetch_count_bg_small=0x7f0200af;
		public static final int documents_livespace_delete=0x7f0200b0;
		public static final int documents_livespace_finish=0x7f0200b1;
		public static final int documents_livespace_logout=0x7f0200b2;
		public static final int documents_livespace_modify=0x7f0200b3;
		public static final int documents_livespace_uploading=0x7f0200b4;
		public static final int documents_local_template_ico_ppt=0x7f0200b5;
		public static final int documents_local_template_ico_writer=0x7f0200b6;
		public static final int documents_local_template_ico_xls=0x7f0200b7;
		public static final int documents_local_template_img_bg=0x7f0200b8;
		public static final int documents_local_template_img_bg_selector=0x7f0200b9;
		public static final int documents_logo=0x7f0200ba;
		public static final int documents_mydocument_btn_list=0x7f0200bb;
		public static final int documents_mydocument_gridview_bg=0x7f0200bc;
		public static final int documents_mydocument_gridview_bg_selector=0x7f0200bd;
	}
}
