package cn.norvavio.moffice;

/**
 * Generated resource class R, holding the view id constants.
 */
public final class R {

    public static final class id {
        public static final int webView = 2131230798;

        public static final int print_copys_count = 2131233970;
        public static final int print_copys_sub_btn = 2131233971;
        public static final int print_copys_text = 2131233969;
        public static final int print_current_pages_radio = 2131233957;
        public static final int print_current_pages_radio_item = 2131233956;
        public static final int print_custom_pages = 2131233929;
        public static final int print_pre_item_img = 2131233949;
        public static final int print_pre_item_seleted = 2131233950;

        public static final int print_scope_text = 2131233953;
        public static final int print_select_pages_btn = 2131233962;
        public static final int print_select_pages_more = 2131233960;
        public static final int print_select_pages_radio = 2131233959;
        public static final int print_select_pages_radio_item = 2131233958;
        public static final int print_select_pages_text = 2131233961;
        public static final int print_selfdef_pages_edt = 2131233965;
        public static final int print_selfdef_pages_radio = 2131233964;
        public static final int print_selfdef_pages_radio_item = 2131233963;
        public static final int print_sld_select_all_switcher = 2131233979;
        public static final int print_sld_seleted_item = 2131233978;
        public static final int progress = 2131230788;
        public static final int progressBar = 2131230799;
        public static final int progress_horizontal = 2131234113;
        public static final int progress_info = 2131232795;
        public static final int progress_layout = 2131234258;
        public static final int progress_percent = 2131232796;
        public static final int progress_phone = 2131234189;
        public static final int progress_progressbar = 2131231314;

        public static final int progress_relativeLayout = 2131232794;
        public static final int progressbar = 2131230739;
        public static final int provider_first_icon = 2131231054;
        public static final int provider_first_text_view = 2131231055;
        public static final int provider_second_icon = 2131231057;
        public static final int provider_second_text_view = 2131231058;
        public static final int provider_third_icon = 2131231060;
        public static final int provider_third_text_view = 2131231061;
        public static final int providers_first = 2131231053;
        public static final int providers_second = 2131231056;
        public static final int providers_third = 2131231059;
        public static final int ptPrintTabHost = 2131233951;
        public static final int pt_cloud_print_btn = 2131233975;
        public static final int pt_epson_print_btn = 2131233974;
        public static final int pt_print_as_ps_btn = 2131233976;
        public static final int pt_print_dialog_left = 2131233946;
        public static final int pt_print_dialog_top = 2131233933;

        public static final int pt_print_dlg = 2131233945;
        public static final int pt_print_pre_grid = 2131233982;
        public static final int pt_print_preview = 2131233981;

        public static final int pt_print_preview_btn = 2131233941;
        public static final int pt_print_preview_divide_line = 2131233942;
        public static final int pt_print_printpreview_layout = 2131233940;
        public static final int pt_print_right_padding = 2131233947;

        public static final int pt_print_select = 2131233977;
        public static final int pt_print_select_btn = 2131233938;
        public static final int pt_print_select_divide_line = 2131233939;
        public static final int pt_print_select_layout = 2131233937;

        public static final int pt_print_setting = 2131233952;
        public static final int pt_print_setting_btn = 2131233935;
        public static final int pt_print_setting_divide_line = 2131233936;
        public static final int pt_print_sld_grid = 2131233980;

        public static final int pt_print_tab_bar = 2131233943;

        public static final int pt_print_title_bar = 2131233932;
        public static final int pt_print_toolbar_bottom = 2131233973;

        public static final int pt_title_bar_cancel = 2131234154;

        public static final int pt_title_bar_close = 2131234156;
        public static final int pt_title_bar_return = 2131234153;
        public static final int pt_title_bar_title = 2131234155;
        public static final int public_chart_selected_dialog_gridview = 2131232853;
        public static final int public_chart_selected_dialog_root = 2131232852;
        public static final int public_clip_view = 2131233137;
        public static final int public_cloud_print_vline = 2131232715;
        public static final int public_cloudstorage_body = 2131234201;

        public static final int public_cloudstorage_header = 2131234190;
        public static final int public_cloudstorage_list = 2131234202;
        public static final int public_common_edittext_dropdown_btn = 2131233004;
        public static final int public_common_edittext_dropdown_edittext = 2131233003;
        public static final int public_common_edittext_dropdown_sprinner = 2131233002;

        public static final int public_decrypt_progressbar = 2131233001;

        public static final int public_document_progress = 2131232896;

        public static final int public_document_progress_host = 2131232895;

        public static final int public_gift_close = 2131232149;

        public static final int public_gift_title = 2131232148;

        public static final int public_image_banner_indicator = 2131234231;
        public static final int public_image_banner_pager = 2131234230;
        public static final int public_labelbar = 2131232084;
        public static final int public_left_margin_view = 2131234233;

        public static final int public_nfcprogress_horizontal = 2131233882;
        public static final int public_options_default_open_arrange = 2131232881;
        public static final int public_options_default_open_arrange_layout = 2131232880;

        public static final int public_options_volume_bind_next_page = 2131232879;

        public static final int public_other_options = 2131232911;
        public static final int public_print_guide_sep_line_1 = 2131232729;
        public static final int public_print_guide_sep_line_2 = 2131232723;

        public static final int public_read_options_backgroud = 2131232902;
        public static final int public_read_options_bg_beige = 2131232904;

        public static final int public_read_options_bg_light_green = 2131232905;
        public static final int public_read_options_bg_navy = 2131232906;
        public static final int public_read_options_bg_white = 2131232903;
        public static final int public_read_options_enlarge = 2131232901;

        public static final int public_read_options_narrow = 2131232900;
        public static final int public_read_options_spacing = 2131232907;
        public static final int public_read_options_spacing_close = 2131232908;
        public static final int public_read_options_spacing_loose = 2131232910;
        public static final int public_read_options_spacing_middle = 2131232909;
        public static final int public_read_options_zoom = 2131232899;
        public static final int public_right_margin_view = 2131234282;
        public static final int public_roaming_circle_progressBar = 2131231110;
        public static final int public_roaming_explain_content = 2131231109;
        public static final int public_table_fill_first_column = 2131232939;
        public static final int public_table_fill_first_column_checkbox = 2131232940;
        public static final int public_table_fill_first_row = 2131232933;
        public static final int public_table_fill_first_row_checkbox = 2131232934;
        public static final int public_table_fill_inter_column = 2131232943;
        public static final int public_table_fill_inter_column_checkbox = 2131232944;
        public static final int public_table_fill_inter_row = 2131232937;
        public static final int public_table_fill_inter_row_checkbox = 2131232938;
        public static final int public_table_fill_last_column = 2131232941;
        public static final int public_table_fill_last_column_checkbox = 2131232942;
        public static final int public_table_fill_last_row = 2131232935;
        public static final int public_table_fill_last_row_checkbox = 2131232936;
        public static final int public_table_insert_dialog = 2131234302;
        public static final int public_zoom_view = 2131234338;
        public static final int purchase_btn = 2131230877;
        public static final int purchase_list = 2131234255;

        public static final int purchase_list_layout = 2131234254;
        public static final int purchase_list_title = 2131234256;
        public static final int purchase_ok = 2131234252;
        public static final int purchase_unsubscribe = 2131234265;
        public static final int purchase_unsubscribe_describe1 = 2131234263;
        public static final int purchase_unsubscribe_describe2 = 2131234264;
        public static final int quickstyle_default = 2131233985;
        public static final int quickstyle_default_blue = 2131233986;
        public static final int quickstyle_fill = 2131233988;
        public static final int quickstyle_fill_blue = 2131233989;
        public static final int quickstyle_outline = 2131233991;
        public static final int quickstyle_outline_blue = 2131233992;
        public static final int radioGroup = 2131233305;
        public static final int radio_divide_view = 2131233307;
        public static final int radio_keep_format = 2131233306;
        public static final int radio_remove_format = 2131233308;
        public static final int radiobtn_filename = 2131231115;
        public static final int radiobtn_filename_item = 2131231114;
        public static final int radiobtn_filetime = 2131231117;
        public static final int radiobtn_filetime_item = 2131231116;
        public static final int radiogroup = 2131230954;

        public static final int radiogroup_sort = 2131231113;

        public static final int readarrange_guide_imageview = 2131233112;
        public static final int readarrange_guide_textview = 2131233110;

        public static final int readarrange_guide_textview_number = 2131233113;

        public static final int readarrange_guide_viewflipper = 2131233111;

        public static final int readset_default = 2131234680;
        public static final int readset_default_img = 2131234681;

        public static final int readset_light = 2131234682;
        public static final int readset_light_img = 2131234683;

        public static final int readset_night = 2131234684;
        public static final int readset_night_img = 2131234685;
        public static final int recommend_layout = 2131234267;

        public static final int refresh_layout = 2131233192;
        public static final int refresh_progress_bar = 2131230906;
        public static final int replace = 2131233400;

        public static final int replaceBtn = 2131233366;
        public static final int replace_all = 2131233401;
        public static final int replace_panel = 2131233363;
        public static final int replace_text = 2131233364;
        public static final int resultView = 2131230774;
        public static final int ribbon_common_group_divider = 2131231570;
        public static final int ribbon_content_custom = 2131234278;
        public static final int ribbon_group_content = 2131234273;
        public static final int ribbon_group_gap = 2131234271;
        public static final int ribbon_group_layout = 2131234272;

        public static final int ribbon_group_text = 2131234274;

        public static final int ribbon_groupbtn = 2131234276;

        public static final int ribbon_groupbtn_multidocument_counttext = 2131232095;

        public static final int ribbon_groupbtn_multidocument_layout = 2131234277;
        public static final int ribbon_maintoolbar_logo = 2131234275;
        public static final int ribbon_toolbar_animation = 2131234279;
        public static final int ribbon_toolbar_scrollview = 2131234280;
        public static final int right = 2131230726;
        public static final int right_line = 2131232708;
        public static final int roaming_body = 2131231080;
        public static final int roaming_header = 2131231079;
        public static final int roaming_record_list_layout = 2131231081;
        public static final int roaming_record_list_view = 2131231082;
        public static final int roaming_setting_instructions = 2131231098;
        public static final int roaming_setting_network = 2131231097;
        public static final int roaming_setting_network_all = 2131231099;
        public static final int roaming_setting_network_wifi = 2131231100;

        public static final int roaming_switch = 2131231095;
        public static final int roaming_switch_progress = 2131231096;
        public static final int roaming_tips_bar = 2131231090;
        public static final int roaming_tips_bar_close = 2131231092;

        public static final int roaming_tips_text = 2131231091;
        public static final int root = 2131232125;
        public static final int root_decrypt_view = 2131233495;
        public static final int root_phone_decrypt_view = 2131232331;
        public static final int root_title = 2131233191;
        public static final int save_all_path = 2131234071;

        public static final int save_bottombar = 2131234287;
        public static final int save_cancel = 2131234067;
        public static final int save_close = 2131234286;
        public static final int save_control_bar = 2131234198;
        public static final int save_filelist_group = 2131234294;

        public static final int save_new_name = 2131234069;
        public static final int save_ok = 2131234068;
        public static final int save_tab_layout = 2131234283;

        public static final int save_tab_title_group = 2131234293;
        public static final int save_title_head = 2131234284;

        public static final int saveas_roaming_new_file_text = 2131234288;
        public static final int screenback_btn = 2131234361;
        public static final int scroll_container = 2131232892;
        public static final int scrollview = 2131233394;
        public static final int searchBtn = 2131233362;
        public static final int search_all_folder = 2131234214;
        public static final int search_all_txt = 2131234213;
        public static final int search_btn_advanced = 2131233360;
        public static final int search_btn_back = 2131234687;

        public static final int search_btn_close = 2131234688;
        public static final int search_detailair = 2131233063;
        public static final int search_dosearch = 2131232136;
        public static final int search_findtool = 2131233065;
        public static final int search_input = 2131230800;
        public static final int search_input_clean = 2131230801;
        public static final int search_morepanel = 2131233361;
        public static final int search_title_bar = 2131230862;
        public static final int search_title_tabs = 2131233066;
        public static final int searchbackward = 2131231947;
        public static final int searchbackward_read = 2131233378;
        public static final int searchbtn_read = 2131233379;
        public static final int searcher = 2131233064;
        public static final int searchforward = 2131231949;
        public static final int searchforward_read = 2131233380;
        public static final int second = 2131231374;
        public static final int selectTemplateCancelBtn = 2131230946;
        public static final int selection_info = 2131233097;
        public static final int sent_email = 2131233202;
        public static final int serach_bar_float = 2131230785;
        public static final int serach_layout = 2131230789;
        public static final int setting = 2131234192;
        public static final int setting_layout = 2131233186;
        public static final int share_layout = 2131232190;
        public static final int show_doc_shot = 2131232917;

        public static final int size_selector = 2131232859;
        public static final int slide = 2131231533;
        public static final int sort = 2131232772;

        public static final int sort_refresh = 2131231118;
        public static final int source_arrow = 2131232455;
        public static final int spreadsheet_grid_view = 2131231520;

        public static final int ss_font_effect = 2131233044;
        public static final int ss_font_effect_layout = 2131233045;
        public static final int ss_grid_shadow_view = 2131233024;
        public static final int ss_grid_view = 2131233018;
        public static final int ss_grid_webview = 2131234348;

        public static final int ss_main_toolbar = 2131234357;

        public static final int ss_main_toolbar_item = 2131234365;
        public static final int ss_main_toolbar_item_bg = 2131234366;
        public static final int ss_main_toolbar_item_text = 2131234368;

        public static final int ss_main_toolbar_item_textview = 2131234369;
        public static final int ss_main_toolbar_item_view = 2131234367;
        public static final int ss_menubar_item_selected = 2131234364;
        public static final int ss_menubar_item_title = 2131234363;
        public static final int ss_sheet_name_textview = 2131233091;
        public static final int starCheckBox = 2131230879;
        public static final int star_border_layout = 2131230843;
        public static final int star_history_record_bar = 2131230864;
        public static final int star_imageview = 2131232185;
        public static final int star_text = 2131230845;
        public static final int star_textview = 2131232186;
        public static final int start_image_bg = 2131231119;
        public static final int start_image_content = 2131231122;
        public static final int start_image_content_center = 2131231120;
        public static final int start_image_content_tip = 2131231121;
        public static final int start_image_tip = 2131231123;
        public static final int status_btn = 2131234262;
        public static final int status_image = 2131234259;
        public static final int status_layout = 2131234257;
        public static final int status_title = 2131234260;
        public static final int status_title_describe = 2131234261;
        public static final int storageList_item = 2131234193;
        public static final int storage_back = 2131230827;
        public static final int storage_title = 2131230828;

        public static final int storagelist_item_delete = 2131234196;
        public static final int storagelist_item_edit = 2131234197;
        public static final int storagelist_item_icon = 2131234194;
        public static final int storagelist_item_title = 2131234195;

        public static final int style_gridview = 2131232459;
        public static final int style_image = 2131234387;
        public static final int style_source_arrow = 2131232458;
        public static final int stylename = 2131234388;
        public static final int summary_text = 2131230791;
        public static final int sync_failed_icon = 2131230890;

        public static final int sync_failed_text = 2131230891;
        public static final int sync_icon = 2131230887;

        public static final int sync_status = 2131230886;
        public static final int sync_text = 2131230888;
        public static final int sync_time = 2131230889;
        public static final int tab_btn_group = 2131232918;

        public static final int tab_btn_left = 2131230901;

        public static final int tab_btn_left_new = 2131230900;
        public static final int tab_btn_left_star = 2131230899;
        public static final int tab_btn_right = 2131230904;

        public static final int tab_btn_right_new = 2131230903;
        public static final int tab_btn_right_record = 2131230902;
        public static final int tab_divider = 2131232919;
        public static final int tab_font = 2131234580;
        public static final int tab_font_layout = 2131234579;
        public static final int tab_font_tabhost = 2131234581;
        public static final int tab_host = 2131230729;

        public static final int tab_navigation_bar = 2131230866;
        public static final int tab_navigation_bar_textview = 2131230947;
        public static final int tab_search_replace = 2131233359;
        public static final int tab_title_text = 2131234285;
        public static final int tab_underline = 2131234745;

        public static final int tab_underline_tabhost = 2131234746;
        public static final int table_insert_column_wheel = 2131234305;
        public static final int table_insert_preview_anchor = 2131234303;
        public static final int table_insert_row_wheel = 2131234304;
        public static final int table_insert_styles_anchor = 2131234306;
        public static final int table_style_options_layout_land_bottom = 2131234309;
        public static final int table_style_options_layout_land_middle = 2131234308;
        public static final int table_style_options_layout_land_top = 2131234307;
        public static final int tabwidget_alldocuments = 2131230741;
        public static final int tabwidget_opensdcard = 2131230742;
        public static final int tabwidget_phone_alldocuments = 2131230747;

        public static final int tabwidget_phone_default = 2131230746;
        public static final int tabwidget_phone_docinfos = 2131230749;

        public static final int tabwidget_phone_filebrower = 2131230748;
        public static final int tabwidget_phone_multidocument = 2131230751;
        public static final int tabwidget_phone_new_doc = 2131230752;

        public static final int tabwidget_phone_storage = 2131230750;

        public static final int tabwidget_qing_setting = 2131230753;
        public static final int tabwidget_recent = 2131230740;
        public static final int tabwidget_roaming = 2131230745;
        public static final int tabwidget_starrecord = 2131230744;
        public static final int tabwidget_storage = 2131230743;
        public static final int templateName = 2131230961;

        public static final int templatePic = 2131230959;
        public static final int template_gridview_itemtype = 2131230861;

        public static final int template_local_gridview_itemtype = 2131230960;
        public static final int text = 2131230951;
        public static final int text1 = 2131234297;
        public static final int textView1 = 2131230893;
        public static final int text_1 = 2131234266;
        public static final int text_2 = 2131234270;
        public static final int text_editor = 2131234373;
        public static final int text_editor_holder = 2131233423;
        public static final int three_tabs_btn_center = 2131234300;
        public static final int three_tabs_btn_group = 2131234298;
        public static final int three_tabs_btn_left = 2131234299;
        public static final int three_tabs_btn_right = 2131234301;
        public static final int thumbBmp = 2131234150;
        public static final int thumbBmpHolder = 2131234149;
        public static final int time_seperator = 2131231372;
        public static final int tip_input_title = 2131234187;
        public static final int tip_input_url = 2131234184;
        public static final int tip_layout = 2131234253;
        public static final int tips_dictionary = 2131233398;
        public static final int tips_layout = 2131233388;
        public static final int tips_show = 2131233399;
        public static final int tips_text = 2131233390;
        public static final int tips_text_view = 2131230905;
        public static final int title = 2131230794;
        public static final int title_bar = 2131234217;
        public static final int title_bar_bottom_shadow = 2131232266;

        public static final int title_bar_cancel = 2131232950;

        public static final int title_bar_close = 2131231108;
        public static final int title_bar_edge_view = 2131232265;

        public static final int title_bar_left_part = 2131232946;
        public static final int title_bar_line = 2131230777;
        public static final int title_bar_ok = 2131232948;
        public static final int title_bar_return = 2131232947;
        public static final int title_bar_spinner = 2131232949;

        public static final int title_bar_title = 2131232264;
        public static final int title_content_layout = 2131232118;
        public static final int title_layout = 2131233203;
        public static final int title_line = 2131233433;
        public static final int title_shadow_layout = 2131232120;
        public static final int title_text = 2131230790;
        public static final int titlebar_backbtn = 2131232116;
        public static final int top = 2131230723;
        public static final int top_line = 2131232705;
        public static final int top_tips_bar = 2131230875;
        public static final int tracks = 2131231784;
        public static final int tracks_shadow = 2131231783;
        public static final int try_day_count_en = 2131230968;
        public static final int try_day_count_en_bits = 2131230971;
        public static final int try_day_count_en_ten = 2131230970;
        public static final int try_day_count_jp = 2131230963;
        public static final int try_day_count_jp_bits = 2131230966;
        public static final int try_day_count_jp_ten = 2131230965;
        public static final int try_day_count_zh = 2131230973;
        public static final int try_day_count_zh_bits = 2131230976;
        public static final int try_day_count_zh_ten = 2131230975;
        public static final int tryview_en = 2131230967;

        public static final int tryview_en_ten = 2131230969;
        public static final int tryview_jp = 2131230962;
        public static final int tryview_jp_ten = 2131230964;
        public static final int tryview_zh = 2131230972;
        public static final int tryview_zh_ten = 2131230974;
        public static final int tutorial_check_anchor = 2131234311;

        public static final int tutorial_flipper = 2131234310;
        public static final int txt_no_search_record = 2131230874;
        public static final int underline_btn = 2131233007;
        public static final int unsurport_tips = 2131232375;
        public static final int up_dir = 2131232843;
        public static final int updateactivity = 2131231107;
        public static final int upload = 2131232773;
        public static final int user_evaluation_feedback = 2131234314;

        public static final int user_evaluation_nerveralert_rememberme = 2131234315;
        public static final int user_evaluation_score = 2131234313;
        public static final int view_options_other = 2131233448;
        public static final int viewflow = 2131231240;
        public static final int viewpager = 2131233054;
        public static final int viewstub_animation_layout = 2131233017;
        public static final int viewstub_animte_layout = 2131231229;
        public static final int viewstub_cellselecter = 2131233028;
        public static final int viewstub_circle_progressbar = 2131233034;
        public static final int viewstub_edit_layout = 2131233025;
        public static final int viewstub_grid_webview = 2131233019;
        public static final int viewstub_multi_layout = 2131233035;
        public static final int viewstub_nfcprogressbar = 2131233033;
        public static final int viewstub_note_edit_layout = 2131233020;
        public static final int viewstub_padsearcher = 2131234358;

        public static final int viewstub_printmainview = 2131233031;
        public static final int viewstub_progressbar = 2131233032;
        public static final int viewstub_screenback_btn = 2131234360;
        public static final int viewstub_search_detailair = 2131234356;
        public static final int viewstub_search_findtool = 2131234359;

        public static final int viewstub_searcher = 2131234349;

        public static final int waiting_icon = 2131230738;

        public static final int wheel_begin_page = 2131233930;
        public static final int wheel_end_page = 2131233931;

        public static final int wheel_print_content_color = 2131233928;
        public static final int widget_item = 2131234370;

        public static final int widget_leftContent = 2131234321;
        public static final int widget_leftContentImg = 2131234324;

        public static final int widget_leftContentTxt = 2131234325;

        public static final int widget_leftLayout = 2131234323;
        public static final int widget_leftLine = 2131234320;
        public static final int widget_leftName = 2131234322;

        public static final int widget_middleContent = 2131234327;
        public static final int widget_middleContentImg = 2131234330;

        public static final int widget_middleContentTxt = 2131234331;

        public static final int widget_middleLayout = 2131234329;
        public static final int widget_middleLine = 2131234326;
        public static final int widget_middleName = 2131234328;
        public static final int widget_rightContent = 2131234333;
        public static final int widget_rightContentImg = 2131234336;
        public static final int widget_rightContentTxt = 2131234337;
        public static final int widget_rightLayout = 2131234335;
    }
}
