package cn.norvavio.moffice;

/**
 * 这个类被设置为final的 不能够改动
 */
public final class R {

    public static final class dimen {

        public static final int public_menu_heigth = 2131361813;

        public static final int public_menu_width = 2131361812;


        public static final int public_radio_min_height = 2131362555;


        public static final int public_ribbicon_item_size = 2131362548;

        public static final int public_ribbicon_size = 2131362547;


        public static final int public_spinner_text_size = 2131362571;


        public static final int public_table_insert_row_wheelview_width = 2131362614;

        public static final int public_table_style_option_textsize = 2131362615;


        public static final int public_text_size = 2131362508;


        public static final int public_text_size_dip = 2131362509;


        public static final int public_title_bar_height = 2131362617;

        public static final int title_bar_spinner_width = 2131362616;


        public static final int public_toolbar_grouptitle_fontsize = 2131362560;



        public static final int template_gridview_item_image_height_et = 2131361856;

        public static final int template_gridview_item_image_height_s = 2131361855;

        public static final int template_gridview_item_image_height_wpp = 2131361857;

        public static final int template_gridview_item_image_top_margin_et = 2131361859;

        public static final int template_gridview_item_image_top_margin_s = 2131361858;

        public static final int template_gridview_item_image_top_margin_wpp = 2131361860;

        public static final int template_gridview_item_image_width = 2131361854;


        public static final int template_local_gridview_item_height = 2131361837;

        public static final int template_local_gridview_item_horizontalSpacing = 2131361838;

        public static final int template_local_gridview_item_ico_height = 2131361844;

        public static final int template_local_gridview_item_ico_left_margin = 2131361845;

        public static final int template_local_gridview_item_ico_top_margin = 2131361846;

        public static final int template_local_gridview_item_image_bottom_margin = 2131361847;

        public static final int template_local_gridview_item_image_height = 2131361841;

        public static final int template_local_gridview_item_padding = 2131361840;

        public static final int template_local_gridview_item_text_parent_height = 2131361842;

        public static final int template_local_gridview_item_verticalSpacing = 2131361839;

        public static final int template_local_gridview_item_ico_width = 2131361843;

        public static final int template_local_gridview_item_width = 2131361836;


        public static final int template_online_gridview_horizontalSpacing = 2131361868;

        public static final int template_online_gridview_verticalSpacing = 2131361867;

        public static final int template_online_gridview_item_ico_height = 2131361864;

        public static final int template_online_gridview_item_ico_width = 2131361863;

        public static final int template_online_gridview_item_height = 2131361849;

        public static final int template_online_gridview_item_image_boder_parent_margin_bottom = 2131361862;

        public static final int template_online_gridview_item_image_boder_width = 2131361850;

        public static final int template_online_gridview_item_image_height = 2131361852;

        public static final int template_online_gridview_item_padding = 2131361853;

        public static final int template_online_gridview_item_width = 2131361848;

        public static final int template_gridview_item_ico_left_margin = 2131361865;

        public static final int template_gridview_item_image_parent_left_margin = 2131361866;

        public static final int template_online_gridview_item_image_boder_height = 2131361851;

        public static final int template_gridview_item_text_height = 2131361861;


        public static final int public_nfc_progressbar_Top = 2131362599;
        public static final int public_nfcprogressbar_height = 2131362601;
        public static final int public_nfcprogressbar_margin_left = 2131362602;
        public static final int public_nfcprogressbar_popupwindow_width = 2131362600;


        public static final int tab_navigation_text_size = 2131362511;

        public static final int tab_navigation_width = 2131362510;

        public static final int public_tab_width = 2131362590;


        public static final int public_print_Guide_margin_v = 2131362575;

        public static final int public_print_btns_margin_h = 2131362573;

        public static final int public_print_btns_margin_v = 2131362574;

        public static final int public_print_guide_detail_layout_margin_bottom = 2131362586;

        public static final int public_print_guide_detail_layout_margin_top = 2131362585;

        public static final int public_print_guide_detail_mid_margin = 2131362587;

        public static final int public_print_guide_img_height = 2131362579;

        public static final int public_print_guide_img_layout_margin_top = 2131362588;

        public static final int public_print_guide_introduction_one_margin_top = 2131362583;

        public static final int public_print_guide_introduction_title_margin_top = 2131362582;

        public static final int public_print_guide_introduction_two_margin_top = 2131362584;

        public static final int public_print_guide_margin = 2131362578;

        public static final int public_print_guide_split_line_margin_bottom = 2131362581;

        public static final int public_print_guide_split_line_margin_top = 2131362580;

        public static final int public_print_guide_text_layout_margin_top = 2131362589;

        public static final int public_print_guide_width = 2131362577;

        public static final int public_print_toolbar_height = 2131362572;

        public static final int public_print_webview_margin_bottom = 2131362576;



        public static final int public_text_popmenu_closebtn_width = 2131362570;

        public static final int public_text_popmenu_divider_width = 2131362569;

        public static final int public_text_popmenu_height = 2131362567;

        public static final int public_text_popmenu_min_width = 2131362568;


        public static final int public_toolbar_icon_fontsize = 2131362561;

        public static final int public_toolbar_icon_image_height = 2131362564;

        public static final int public_toolbar_icon_image_size = 2131362562;

        public static final int public_toolbar_icon_image_width = 2131362563;

        public static final int public_toolbar_padding_bottom = 2131362566;

        public static final int public_toolbar_padding_top = 2131362565;


        public static final int public_table_insert_preview_height = 2131362613;


        public static final int writer_back_button_height = 2131362662;

        public static final int writer_back_button_width = 2131362661;

        public static final int writer_balloon_btn_height = 2131362732;

        public static final int writer_balloon_btn_width = 2131362731;

        public static final int writer_bookmark_background_bottom_margin = 2131362643;

        public static final int writer_bookmark_background_dafause_bottom_margin = 2131362647;

        public static final int writer_bookmark_background_dafause_left_margin = 2131362645;

        public static final int writer_bookmark_background_dafause_right_margin = 2131362646;

        public static final int writer_bookmark_background_dafause_top_margin = 2131362644;

        public static final int writer_bookmark_background_height = 2131362639;

        public static final int writer_bookmark_background_left_margin = 2131362641;

        public static final int writer_bookmark_background_right_margin = 2131362642;

        public static final int writer_bookmark_background_top_margin = 2131362640;

        public static final int writer_bookmark_dialog_gridview_horizontalspacing = 2131362655;

        public static final int writer_bookmark_dialog_gridview_paddingleft = 2131362658;

        public static final int writer_bookmark_dialog_gridview_paddingright = 2131362659;

        public static final int writer_bookmark_dialog_gridview_paddingtop = 2131362657;

        public static final int writer_bookmark_dialog_gridview_verticalspacing = 2131362656;

        public static final int writer_bookmark_ico_height = 2131362649;

        public static final int writer_bookmark_ico_width = 2131362648;

        public static final int writer_bookmark_manage_detail_bottom_margin = 2131362653;

        public static final int writer_bookmark_manage_detail_right_margin = 2131362654;

        public static final int writer_bookmark_manage_detail_top_margin = 2131362652;

        public static final int writer_bookmark_popumenu_item_height = 2131362651;

        public static final int writer_bookmark_popumenu_item_width = 2131362650;

        public static final int writer_bookmark_progressbar_bottom_margin = 2131362660;

        public static final int writer_color_block_dimension = 2131362682;

        public static final int writer_color_block_margin_lr = 2131362683;

        public static final int writer_color_block_margin_tb = 2131362684;

        public static final int writer_color_block_padding = 2131362685;

        public static final int writer_color_checkblockview_padding = 2131362686;

        public static final int writer_color_dropdown_button_height = 2131362676;

        public static final int writer_color_dropdown_height = 2131362675;

        public static final int writer_color_ribbon_picker_height = 2131362681;

        public static final int writer_default_edittext_font_size = 2131362636;

        public static final int writer_default_font_size = 2131362634;

        public static final int writer_default_font_size_dip = 2131362635;

        public static final int writer_dropdown_menu_underline_height = 2131362674;

        public static final int writer_dropdown_menu_width = 2131362673;

        public static final int writer_edittoolbar_editgroup_padding_top = 2131362637;

        public static final int writer_edittoolbar_group_layout_padding_top = 2131362638;

        public static final int writer_encrypt_clean_btn_graty_left = 2131362741;

        public static final int writer_encrypt_clean_btn_height = 2131362739;

        public static final int writer_encrypt_clean_btn_padding_right = 2131362740;

        public static final int writer_encrypt_clean_btn_width = 2131362738;

        public static final int writer_file_property_keyvalue_space = 2131362757;

        public static final int writer_font_color_noneColorBtn_height = 2131362677;

        public static final int writer_font_color_noneColorBtn_margin_h = 2131362679;

        public static final int writer_font_color_noneColorBtn_margin_v = 2131362678;

        public static final int writer_font_color_noneColorBut_padding = 2131362680;

        public static final int writer_fontname_purchase_margin_bottom = 2131362736;

        public static final int writer_fontname_purchase_margin_top = 2131362735;

        public static final int writer_fontname_purchase_ok_size = 2131362737;

        public static final int writer_fontstyle_margin_left = 2131362733;

        public static final int writer_fontstyle_margin_right = 2131362734;

        public static final int writer_handwrite_closebtn_size = 2131362742;

        public static final int writer_insert_field_width = 2131362692;

        public static final int writer_insert_hyperlinks_item_width = 2131362760;

        public static final int writer_maintoolbar_back_button_width = 2131362632;

        public static final int writer_maintoolbar_button_padding = 2131362631;

        public static final int writer_maintoolbar_font_size = 2131362633;

        public static final int writer_maintoolbar_height = 2131362630;

        public static final int writer_page_background_btn_width = 2131362727;

        public static final int writer_page_background_color_block_dimension = 2131362688;

        public static final int writer_page_background_color_block_margin_lr = 2131362689;

        public static final int writer_page_background_color_block_margin_tb = 2131362690;

        public static final int writer_page_background_color_block_padding = 2131362691;

        public static final int writer_page_background_margin = 2131362728;

        public static final int writer_page_num_drawing_height = 2131362748;

        public static final int writer_page_num_drawing_width = 2131362747;

        public static final int writer_page_num_font_size = 2131362750;

        public static final int writer_page_num_phone_padding = 2131362749;

        public static final int writer_popballoon_arrow_height = 2131362745;

        public static final int writer_popballoon_arrow_width = 2131362744;

        public static final int writer_popballoon_item_btn_size = 2131362746;

        public static final int writer_popballoon_window_stroke = 2131362743;

        public static final int writer_print_setting_max_height = 2131362758;

        public static final int writer_print_setup_body_padding_left = 2131362713;

        public static final int writer_print_setup_body_padding_rihgt = 2131362714;

        public static final int writer_print_setup_bottom_btn_height = 2131362720;

        public static final int writer_print_setup_bottom_btn_margin_bottom = 2131362722;

        public static final int writer_print_setup_bottom_btn_margin_top = 2131362721;

        public static final int writer_print_setup_child_margin_left = 2131362717;

        public static final int writer_print_setup_order_layout_height = 2131362759;

        public static final int writer_print_setup_order_layout_margin_left = 2131362724;

        public static final int writer_print_setup_order_layout_margin_right = 2131362725;

        public static final int writer_print_setup_order_layout_width = 2131362726;

        public static final int writer_print_setup_page_number_width = 2131362723;

        public static final int writer_print_setup_radio_height = 2131362719;

        public static final int writer_print_setup_radio_text_margin_left = 2131362718;

        public static final int writer_print_setup_title_margin_left = 2131362716;

        public static final int writer_print_setup_title_margin_top = 2131362715;

        public static final int writer_render_picture_clip_bound_length = 2131362754;

        public static final int writer_render_shape_handle_point_radius = 2131362755;

        public static final int writer_render_shape_inner_point_radius = 2131362756;

        public static final int writer_render_shape_select_bound_stroke = 2131362753;

        public static final int writer_revision_btn_height = 2131362729;

        public static final int writer_revision_btn_margintop = 2131362730;

        public static final int writer_searchreplace_button_height = 2131362664;

        public static final int writer_searchreplace_button_width = 2131362663;

        public static final int writer_searchreplace_direct_margin = 2131362669;

        public static final int writer_searchreplace_edit_padding_lr = 2131362665;

        public static final int writer_searchreplace_edit_padding_tb = 2131362666;

        public static final int writer_searchreplace_spec_char_btn_height = 2131362668;

        public static final int writer_searchreplace_spec_char_btn_width = 2131362667;

        public static final int writer_searchreplace_specialstr_btnwidth = 2131362672;

        public static final int writer_searchreplace_specialstr_marginRight = 2131362671;

        public static final int writer_searchreplace_specialstr_paddingleft = 2131362670;

        public static final int writer_share_titlebar_height = 2131362712;

        public static final int writer_share_titlebar_width = 2131362711;

        public static final int writer_table_align_wrap_content_margin_left_right = 2131362707;

        public static final int writer_table_align_wrap_labs_textsize = 2131362704;

        public static final int writer_table_align_wrap_title_margin_left = 2131362706;

        public static final int writer_table_align_wrap_title_margin_top = 2131362705;

        public static final int writer_table_diviver_margin_left_right = 2131362708;

        public static final int writer_table_insert_preview_height = 2131362699;

        public static final int writer_table_insert_row_wheelview_width = 2131362700;

        public static final int writer_table_preview_default_min_height = 2131362710;

        public static final int writer_table_preview_default_min_width = 2131362709;

        public static final int writer_table_shade_preview_height = 2131362702;

        public static final int writer_table_shade_preview_width = 2131362701;

        public static final int writer_table_shade_spinner_width = 2131362703;

        public static final int writer_titlebar_button_padding = 2131362696;

        public static final int writer_titlebar_button_textsize = 2131362697;

        public static final int writer_titlebar_height = 2131362693;

        public static final int writer_titlebar_margin_left = 2131362694;

        public static final int writer_titlebar_margin_right = 2131362695;

        public static final int writer_underline_font_color_dropdown_height = 2131362687;

        public static final int writer_underline_item_height = 2131362698;

        public static final int writer_web_view_margin = 2131362751;

        public static final int writer_web_view_margin_bottom = 2131362752;


    }

}
