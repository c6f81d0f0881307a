package cn.norvavio.moffice;

public final class R {
    public static final class attr {
        public static final int my_autoCompleteTextViewStyle=0x7f010000;
        /* The name of the style resource to apply to an activity */
        public static final int activity_theme_Style=0x7f010001;
        public static final int completionHint=0x7f010002;
        public static final int completionHintView=0x7f010003;
        public static final int completionThreshold=0x7f010004;
        /* Reference to a drawable that will be used to display a drop down in the popup list. */
        public static final int dropDownSelector=0x7f010005;
        /* distance from top or bottom of edit text to popup list */
        public static final int dropDownVerticalOffset=0x7f010006;
        public static final int dropDownHorizontalOffset=0x7f010007;
        /* preferred anchor to attach drop down */
        public static final int dropDownAnchor=0x7f010008;
        /* preferred width of drop down */
        public static final int dropDownWidth=0x7f010009;
        /* preferred height of drop down */
        public static final int dropDownHeight=0x7f01000a;
        public static final int inputType=0x7f01000b;
        /* Drawable used for the selector shown over all list items */
        public static final int defaultSelector=0x7f01000c;
        public static final int focusSelector=0x7f01000d;
        public static final int handle=0x7f01000e;
        public static final int content=0x7f01000f;
        public static final int orientation=0x7f010010;
        public static final int bottomOffsetbottomOffset=0x7f010012;
        public static final int topOffset=0x7f010013;
        public static final int bottomOffset=0x7f010011;
        public static final int allowSingleTap=0x7f010014;
        public static final int animateOnClick=0x7f010015;
        /* The width of the keys compared to the total width of the keyboard. */
        public static final int keyWidth=0x7f010016;
        /* The height of the keys compared to the total height of the keyboard. */
        public static final int keyHeight=0x7f010017;
        public static final int horizontalGap=0x7f010018;
        public static final int verticalGap=0x7f010019;
        public static final int rowEdgeFlags=0x7f01001a;
        public static final int keyboardMode=0x7f01001b;
        public static final int codes=0x7f01001c;
        public static final int popupKeyboard=0x7f01001d;
        /* The text characters that should pop up a miniature keyboard. */
        public static final int popupCharacters=0x7f01001e;
        public static final int keyEdgeFlags=0x7f01001f;
        /* Whether this key is a modifier key such as Shift or Alt */
        public static final int isModifier=0x7f010020;
        /* Whether this key is sticky, i.e., a toggle key */
        public static final int isSticky=0x7f010021;
        /* Whether this key repeats itself when held down */
        public static final int isRepeatable=0x7f010022;
        /* The icon to show in the popup preview */
        public static final int iconPreview=0x7f010023;
        /* The string of characters to output when this key is pressed. */
        public static final int keyOutputText=0x7f010024;
        /* The label to use for this key */
        public static final int keyLabel=0x7f010025;
        /* The icon to display on this key */
        public static final int keyIcon=0x7f010026;
        /* The Drawable to display on this key */
        public static final int keyDrawable=0x7f010027;
        /* The text size of key label */
        public static final int keyTextSize=0x7f010028;
        /* The text color of key label */
        public static final int keyTextColor=0x7f010029;
        /* The style of keyboard */
        public static final int keyboardViewStyle=0x7f01002a;
        /* The background resource of this key */
        public static final int keyBackground=0x7f01002b;
        public static final int labelTextSize=0x7f01002c;
        /* The popup height offset of preview for press the key */
        public static final int keyPreviewHeight=0x7f01002f;
        public static final int keyPreviewLayout=0x7f01002d;
        /* The popup offset of preview for press the key */
        public static final int keyPreviewOffset=0x7f01002e;
        public static final int verticalCorrection=0x7f010030;
        public static final int popupLayout=0x7f010031;
    }
    
    public static final class array {
        public static final int save_formats=0x7f070000;
        public static final int et_function_name_list_all=0x7f070001;
        public static final int et_function_name_list_common=0x7f070002;
        public static final int et_function_name_list_math=0x7f070003;
        public static final int et_function_name_list_finance=0x7f070004;
        public static final int et_function_name_list_logic=0x7f070005;
        public static final int et_function_name_list_text=0x7f070006;
        public static final int et_function_name_list_statistics=0x7f070007;
        public static final int et_function_name_list_datetime=0x7f070008;
        public static final int et_function_name_list_engineering=0x7f070009;
        public static final int et_function_name_list_reference=0x7f07000a;
        public static final int et_function_name_list_info=0x7f07000b;
        public static final int et_function_name_list_db=0x7f07000c;
        public static final int et_search_textrange_list=0x7f07000d;
        public static final int et_search_textdirection_list=0x7f07000e;
        public static final int et_search_textsearchrange_list=0x7f07000f;
        public static final int et_search_textsearchrange_replace_list=0x7f070010;
        public static final int et_sort_order=0x7f070011;
        public static final int et_autofilter_firstsome_order=0x7f070012;
        public static final int et_autofilter_firstsome_unit=0x7f070013;
        public static final int et_autofilter_custom_conditions=0x7f070014;
        public static final int et_function_category_list=0x7f070015;
        public static final int et_complex_format_align_horizontal=0x7f070016;
        public static final int et_complex_format_align_vertical=0x7f070017;
        public static final int et_complex_format_font_underline_list=0x7f070018;
        public static final int et_header_footer_types=0x7f070019;
        public static final int et_pivot_table_functions=0x7f07001a;
        public static final int et_pivot_table_calculation=0x7f07001b;
        public static final int complete_emails=0x7f07001d;
        public static final int urlType=0x7f07001c;
    }
    
    public static final class color {
    	public static final int color_white=0x7f090000;
    	public static final int color_black=0x7f090001;
    	public static final int color_gray=0x7f090002;

        //item text color show on keyboard
    	public static final int et_keyboard_key_text_color=0x7f090003;
        public static final int et_selection_border_color=0x7f090004;
        public static final int et_edit_popup_bgcolor=0x7f090005;
        public static final int et_popupwindow_btn_spliter_color=0x7f090006;

        public static final int et_sheet_op_bar_item_text_color=0x7f090007;
        public static final int et_base_button_bar_item_text_color = 0x7f090008;
        public static final int et_dialog_content_color = 0x7f090009;
        public static final int et_dialog_padding_color = 0x7f09000a;
        public static final int et_print_preview_back_color = 0x7f09000b;
        public static final int et_tab_spliter_color = 0x7f09000c;
        public static final int et_tab_text_color = 0x7f09000d;

    	public static final int color_button_pressed = 0x7f09000e;
    	public static final int ppt_quickstyle_text_color = 0x7f09000f;
    	public static final int ppt_slide_bg_color = 0x7f090010;
    	public static final int ppt_playing_end_tip_page_bg_color = 0x7f090011;
        public static final int pdf_btn_blue = 0x7f090012;
        public static final int pdf_listview_divider = 0x7f090013;

        public static final int color_button_openid_google =                  0x7f090014;
        public static final int color_button_openid_google_pressed =          0x7f090015;
        public static final int color_button_openid_twitter =                 0x7f090016;
        public static final int color_button_openid_twitter_pressed =         0x7f090017;
        public static final int color_button_openid_aol =                     0x7f090018;
        public static final int color_button_openid_aol_pressed =             0x7f090019;
        public static final int color_button_openid_qq =                      0x7f09001a;
        public static final int color_button_openid_qq_pressed =              0x7f09001b;
        public static final int color_button_openid_sina =                    0x7f09001c;
        public static final int color_button_openid_sina_pressed =            0x7f09001d;
        public static final int color_button_openid_facebook =                0x7f09001e;
        public static final int color_button_openid_facebook_pressed =        0x7f09001f;

        //Insert chart
        public static final int ptt_color_insert_chart_titlebar_bg =          0x7f090020;
        //writer popballoon
        public static final int color_writer_popballoon_bg =                  0x7f090021;
        public static final int color_writer_popballoon_stroke =              0x7f090022;
        public static final int color_writer_popballoon_bg_trans =            0x7f090023;
        public static final int color_writer_popballoon_bg_item =             0x7f090024;

        //PhoneStyle
        public static final int color_writer_phone_page_num_font_anti_color 	    = 0x7f090026;
        public static final int color_writer_phone_page_num_font_color 			    = 0x7f090025;
        public static final int color_texthint                                     = 0x7f090027;
        public static final int color_document_list_selected                       = 0x7f090028;

        public static final int phone_assistant_dialog_btn                         = 0x7f09004c;
        public static final int phone_assistant_dialog_btn_press                   = 0x7f09004d;
        public static final int phone_assistant_dialog_btn_text_color              = 0x7f09004e;
        public static final int phone_assistant_item_btn_edge                      = 0x7f090051;
        public static final int phone_assistant_item_press                         = 0x7f090052;
        public static final int phone_document_alldocument_underline_txt           = 0x7f0900af;
        public static final int phone_document_alldocument_underline_other         = 0x7f0900b0;
        public static final int phone_documents_docinfo_listview_divide_line_color = 0x7f09004f;
        public static final int phone_document_fileinfo_item_openbtn               = 0x7f090050;
        public static final int phone_documents_homepage_small_text_color          = 0x7f090054;
        public static final int phone_documents_list_press_top_color_noalpha       = 0x7f090035;
        public static final int phone_documents_multi_doc_tab_bg_color             = 0x7f09004b;
        public static final int phone_documents_multi_doc_tab_card_bg_default_color =     0x7f090059;
        public static final int phone_documents_multi_doc_tab_card_bg_pdf_hi_color  =     0x7f090061;
        public static final int phone_documents_multi_doc_tab_card_bg_ppt_hi_color  =     0x7f09005f;
        public static final int phone_documents_multi_doc_tab_card_bg_ss_hi_color   =     0x7f09005d;
        public static final int phone_documents_multi_doc_tab_card_bg_wr_hi_color   =     0x7f09005b;
        public static final int phone_documents_multi_doc_tab_card_border_default_color= 0x7f09005a;
        public static final int phone_documents_multi_doc_tab_card_border_pdf_hi_color = 0x7f090062;
        public static final int phone_documents_multi_doc_tab_card_border_ppt_hi_color = 0x7f090060;
        public static final int phone_documents_multi_doc_tab_card_border_ss_hi_color  = 0x7f09005e;
        public static final int phone_documents_multi_doc_tab_card_border_wr_hi_color  = 0x7f09005c;
        public static final int phone_documents_multi_doc_droplist_listview_bg         = 0x7f090063;
        public static final int phone_documents_myoffice_button_bg_color               = 0x7f090055;
        public static final int phone_documents_panel_bg_color                         = 0x7f090058;
        public static final int phone_documents_panelbar_text_color                    = 0x7f09002a;
        public static final int phone_documents_second_panel_bg_color                  = 0x7f090057;
        public static final int phone_documents_title_divide_line                      = 0x7f090042;
        public static final int phone_documents_title_textcolor                        = 0x7f09003b;
        public static final int phone_documents_titlebar_text_color                    = 0x7f090029;
        public static final int phone_documents_filebrowser_navigationBar_bg           = 0x7f090056;
        public static final int phone_open_doc_btn_color                               = 0x7f090053;

        //PDF
        public static final int phone_pdf_theme_color          = 0x7f0900ad;
        public static final int phone_pdf_theme_textcolor      = 0x7f0900b4;
        //theme color
        public static final int phone_default_theme_color      = 0x7f0900ae;
        public static final int phone_default_theme_textcolor  = 0x7f0900b5;
        public static final int phone_path_gallery_item_highlight_color = 0x7f0900b6;
        public static final int phone_path_gallery_item_normal_color    = 0x7f0900b7;

        //Ppt
        public static final int phone_ppt_8e8e8e_color = 0x7f09008e;
        public static final int phone_ppt_a2a2a2_color = 0x7f090090;
        public static final int phone_ppt_cbcecf_color = 0x7f09008f;
        public static final int phone_ppt_f3f0d1_color = 0x7f090091;
        public static final int phone_ppt_aba98d_color = 0x7f090092;
        public static final int phone_ppt_685a35_color = 0x7f090093;
        public static final int phone_ppt_a5a383_color = 0x7f090094;
        public static final int phone_ppt_d3d1b4_color = 0x7f090095;
        public static final int phone_ppt_fullscreen_bg_color = 0x7f0900a9;
        public static final int phone_ppt_main_theme_bg       = 0x7f090080;
        public static final int phone_ppt_read_pagenumber_color = 0x7f09009a;
        public static final int phone_ppt_read_scrollbar_color = 0x7f090099;
        public static final int phone_ppt_theme_color = 0x7f0900ab;
        public static final int phone_ppt_theme_textcolor = 0x7f0900b2;
        public static final int phone_ppt_white_tv_color = 0x7f09007e;
        public static final int phone_ppt_toolbar_panel_bg_color = 0x7f09007f;
        public static final int phone_ppt_border_divider_color=0x7f090081;
        public static final int phone_ppt_border_divider_play_color=0x7f090082;
        public static final int phone_ppt_player_toolbar_bg_color= 0x7f090083;
        public static final int phone_ppt_player_bg_color= 0x7f090084;
        public static final int phone_ppt_f2151515_color= 0x7f090085;
        public static final int phone_ppt_player_d5d5d5_color= 0x7f090086;
        public static final int phone_ppt_tran_set_inside_bound_color=0x7f090087;
        public static final int phone_ppt_tran_set_outside_bound_color=0x7f090088;
        public static final int phone_ppt_tran_set_item_bg_color=0x7f090089;
        public static final int phone_ppt_tran_set_listview_bg_color=0x7f09008a;
        public static final int phone_ppt_tran_set_item_color_989eab=0x7f09008b;
        public static final int phone_ppt_tran_set_item_color_e6e6ec=0x7f09008c;
        public static final int  phone_ppt_quickstyle_default_fontcolor =0x7f09008d;
        public static final int phone_ppt_note_view_bg_color = 0x7f090096;
        public static final int phone_ppt_dialog_btn_bg_color_di = 0x7f090097;
        public static final int phone_ppt_dialog_btn_text_color_di = 0x7f090098;

        //SS
        public static final int phone_ss_theme_stroke_color   = 0x7f090067;
        public static final int phone_ss_backboard_text_color = 0x7f09006b;
        public static final int phone_ss_backboard_bg_color   = 0x7f09006a;
        public static final int phone_ss_main_color           = 0x7f090069;
        public static final int phone_ss_bottombar_text_color = 0x7f090068;
        public static final int phone_ss_sheet_indicator_top_rect = 0x7f09006c;
        public static final int phone_ss_sheet_indicator_top_rect_hi = 0x7f09006d;
        public static final int phone_ss_sheet_indicator_bottom_rect = 0x7f09006e;
        public static final int phone_ss_sheet_indicator_bottom_rect_hi = 0x7f09006f;
        public static final int phone_ss_key_bg               = 0x7f090070;
        public static final int phone_ss_key_line             = 0x7f090071;
        public static final int phone_ss_key_digit_bg         = 0x7f090072;
        public static final int phone_ss_edit_btn_border_color= 0x7f090073;
        public static final int phone_ss_edit_btn_bg          = 0x7f090074;
        public static final int phone_ss_edit_ref_color_blue  = 0x7f090075;
        public static final int phone_ss_edit_ref_color_green = 0x7f090076;
        public static final int phone_ss_edit_ref_color_orange= 0x7f090077;
        public static final int phone_ss_edit_ref_color_purple= 0x7f090078;
        public static final int phone_ss_edit_ref_color_red   = 0x7f090079;
        public static final int phone_ss_edit_ref_color_yellow= 0x7f09007a;
        public static final int phone_ss_default_text_gray_color= 0x7f09007b;
        public static final int phone_ss_modify_title_textcolor = 0x7f09007c;
        public static final int phone_ss_panel_top_line_color = 0x7f09007d;
        public static final int phone_ss_titlebar_color = 0x7f0900a2;
        public static final int phone_ss_fullscreen_bg_color = 0x7f0900a8;
        public static final int phone_ss_theme_color = 0x7f0900ac;
        public static final int phone_ss_theme_textcolor = 0x7f0900b3;

        //TitleBar
        public static final int phone_titlescrollview_title_background = 0x7f090045;

        public static final int phone_public_black_cover_panel_line_color = 0x7f090040;
        public static final int phone_public_title_text_color = 0x7f09002b;
        public static final int phone_public_default_text_color = 0x7f09002c;
        public static final int phone_public_highlight_text_color = 0x7f09002d;
        public static final int phone_public_small_text_color = 0x7f09002e;
        public static final int phone_public_file_property_text_color = 0x7f09002f;
        public static final int phone_public_grid_text_color = 0x7f090030;
        public static final int phone_public_dialog_btn_text_color = 0x7f090031;
        public static final int phone_public_dialog_btn_disenable = 0x7f090032;
        public static final int phone_public_dialog_btn_bg_color_hi = 0x7f090033;
        public static final int phone_public_dialog_btn_bg_color = 0x7f090034;
        public static final int phone_public_list_press_color = 0x7f090037;
        public static final int phone_public_list_press_color_noalpha = 0x7f090036;
        public static final int phone_public_myoffice_tools_item_press = 0x7f090038;
        public static final int phone_public_scrollbar_color = 0x7f090039;
        public static final int phone_public_titlebar_btn_border_color = 0x7f09003a;
        public static final int phone_public_contentdivide_line_color = 0x7f09003d;
        public static final int phone_public_divide_line_color = 0x7f09003c;
        public static final int phone_public_listview_divide_line_color = 0x7f09003e;
        public static final int phone_public_more_about_divide_line_color = 0x7f09003f;
        public static final int phone_public_title_divide_line = 0x7f090041;
        public static final int phone_public_vertical_divide_line_color = 0x7f090043;
        public static final int phone_public_vertical_divide_line_tab_color = 0x7f090044;
        public static final int phone_public_second_panel_titlebar_bg = 0x7f090046;
        public static final int phone_public_normal_btn_press_color = 0x7f090047;
        public static final int phone_public_second_panel_bg_color = 0x7f09004a;
        public static final int phone_public_toolbar_panel_bg_color = 0x7f090048;
        public static final int phone_public_titlebar_btn_color = 0x7f090049;
        public static final int phone_public_titlebar_pdf_bg = 0x7f0900a6;
        public static final int phone_public_titlebar_ss_bg = 0x7f0900a5;
        public static final int phone_public_titlebar_ppt_bg = 0x7f0900a4;
        public static final int phone_public_titlebar_writer_bg = 0x7f0900a3;
        public static final int phone_public_titlebar_default_bg = 0x7f0900a7;
        public static final int phone_public_bookmark_delete_text_color = 0x7f0900a1;
        public static final int phone_public_color_none_btn_color_side_color = 0x7f0900a0;
        public static final int phone_public_color_none_btn_color=0x7f09009f;
        public static final int phone_public_color_item_press_color = 0x7f09009e;
        public static final int phone_public_context_bar_text_color = 0x7f09009d;
        public static final int phone_public_context_bar_btn_press_color = 0x7f09009c;
        public static final int phone_public_context_bar_line_color = 0x7f09009b;
        public static final int phone_public_toolbar_line_color = 0x7f0900bb;
        public static final int phone_public_toolbar_pdf_line_color = 0x7f0900bf;
        public static final int phone_public_toolbar_ss_line_color = 0x7f0900bd;
        public static final int phone_public_toolbar_ppt_line_color = 0x7f0900be;
        public static final int phone_public_toolbar_writer_line_color = 0x7f0900bc;
        public static final int phone_public_toolbar_color = 0x7f0900ba;
        public static final int phone_public_pagesetup_border_color = 0x7f0900b9;
        public static final int phone_public_pagesetup_background_color = 0x7f0900b8;
        public static final int phone_public_bottom_panel_bg_color = 0x7f0900c0;
        public static final int phone_public_bottom_panel_title_bg = 0x7f0900c1;
        public static final int phone_public_tip_bg = 0x7f0900c2;
        public static final int phone_public_tip_gap = 0x7f0900c3;
        public static final int phone_public_chartedit_inputlayout_bg = 0x7f0900c6;
        public static final int phone_public_chartedit_num_key_color = 0x7f0900c4;
        public static final int phone_public_chartedit_key_divider = 0x7f0900c5;

        //phone writer
        public static final int phone_writer_memerybar_text_color               = 0x7f090066;
        public static final int phone_writer_style_press_color                  = 0x7f090065;
        public static final int phone_writer_read_option_zoom_font_color        = 0x7f090064;
        public static final int phone_writer_mobile_view_guide_text_color       = 0x7f0900c7;
        public static final int phone_writer_theme_color = 0x7f0900aa;
        public static final int phone_writer_theme_textcolor = 0x7f0900b1;
    }

    public static final class anim {
        public static final int activity_enter       = 0x7f040000;
        public static final int activity_exit = 0x7f040001;
        public static final int appear = 0x7f040002;
        public static final int component_in_from_left = 0x7f040003;
        public static final int component_out_to_left = 0x7f040004;
        public static final int component_zoom_in_land = 0x7f040005;
        public static final int component_zoom_in_port = 0x7f040006;
        public static final int cycle = 0x7f040007;
        public static final int disappear = 0x7f040008;
        public static final int disappear_translate = 0x7f040009;
        public static final int exchange_activity_enter = 0x7f04000a;
        public static final int exchange_activity_exit = 0x7f04000b;
        public static final int exchange_progressbar = 0x7f04000c;
        public static final int exchange_push_down_in = 0x7f04000d;
        public static final int exchange_push_down_out = 0x7f04000e;
        public static final int exchange_push_up_in = 0x7f04000f;
        public static final int exchange_push_up_out = 0x7f040010;
        public static final int fade_in = 0x7f040011;
        public static final int fade_out = 0x7f040012;
        public static final int fullscreen_zoom_in = 0x7f040013;
        public static final int fullscreen_zoom_out = 0x7f040014;
        public static final int gallery_selected = 0x7f040015;
        public static final int gallery_unselected = 0x7f040016;
        public static final int grow_from_bottom = 0x7f040017;
        public static final int grow_from_bottomleft_to_topright = 0x7f040018;
        public static final int grow_from_bottomright_to_topleft = 0x7f040019;
        public static final int grow_from_top = 0x7f04001a;
        public static final int grow_from_topleft_to_bottomright = 0x7f04001b;
        public static final int grow_from_topright_to_bottomleft = 0x7f04001c;
        public static final int hold = 0x7f04001d;
        public static final int magnifier_appear = 0x7f04001e;
        public static final int magnifier_disappear = 0x7f04001f;
        public static final int menu_in = 0x7f040020;
        public static final int menu_out = 0x7f040021;


        public static final int push_left_in = 0x7f04004b;
        public static final int push_left_in_alpha = 0x7f04004c;
        public static final int push_left_out = 0x7f04004d;
        public static final int push_left_out_alpha = 0x7f04004e;
        public static final int push_right_in = 0x7f04004f;
        public static final int push_right_out = 0x7f040050;

        public static final int public_in_from_right = 0x7f040047;
        public static final int public_out_to_right = 0x7f040048;
        public static final int popwindow_show_above=0x7f04003e;
        public static final int popwindow_dismiss_above=0x7f04003c;
        public static final int popwindow_show_below=0x7f04003f;
        public static final int popwindow_dismiss_below=0x7f04003d;
        public static final int scale_action = 0x7f040053;
        public static final int scale_action_bottom = 0x7f040054;
        public static final int shake = 0x7f040055;
        public static final int shrink_from_bottom = 0x7f040056;
        public static final int shrink_from_bottomleft_to_topright = 0x7f040057;
        public static final int shrink_from_bottomright_to_topleft = 0x7f040058;
        public static final int shrink_from_top = 0x7f040059;
        public static final int shrink_from_topleft_to_bottomright = 0x7f04005a;
        public static final int shrink_from_topright_to_bottomleft = 0x7f04005b;
        public static final int ribbon_toolbar_enter = 0x7f040051;
        public static final int ribbon_toolbar_exit = 0x7f040052;
        public static final int translate_from_bottom_to_top = 0x7f04005c;
        public static final int translate_from_top_to_bottom = 0x7f04005d;
        public static final int push_bottom_in = 0x7f040049;
        public static final int push_bottom_out = 0x7f04004a;
        public static final int writer_top_push_in = 0x7f040060;
        public static final int writer_top_push_out = 0x7f040061;
        public static final int writer_push_bottom_in = 0x7f04005e;
        public static final int writer_push_bottom_out = 0x7f04005f;

        public static final int phone_history_listview_srcoll=0x7f04002b;
        public static final int phone_public_title_backbtn_hide=0x7f040036;
        public static final int phone_public_title_backbtn_show=0x7f040037;
        public static final int phone_top_push_in = 0x7f04003a;
        public static final int phone_top_push_out = 0x7f04003b;
        public static final int phone_document_history_pull_to_refresh_listview_loading = 0x7f040024;
        public static final int phone_document_home_dashbar_left_in = 0x7f040025;
        public static final int phone_document_home_dashbar_left_out = 0x7f040026;
        public static final int phone_documents_switch_view_left_in = 0x7f040029;
        public static final int phone_documents_switch_view_left_out = 0x7f04002a;
       
        public static final int phone_documents_mulitidoc_tab_enter_ani = 0x7f040027;
        public static final int phone_documents_mulitidoc_tab_exit_ani = 0x7f040028;

        public static final int phone_bottom_push_in = 0x7f040022;
        public static final int phone_bottom_push_out = 0x7f040023;
        public static final int phone_public_dashbar_item_right_in = 0x7f040030;
        public static final int phone_public_dashbar_item_right_out = 0x7f040031;
        public static final int phone_public_switch_view_left_in = 0x7f040032;
        public static final int phone_public_switch_view_left_out = 0x7f040033;
        public static final int phone_public_switch_view_right_in = 0x7f040034;
        public static final int phone_public_switch_view_right_out = 0x7f040035;
        public static final int phone_public_title_right_in = 0x7f040038;
        public static final int phone_public_title_right_out = 0x7f040039;
        public static final int phone_ppt_title_right_in = 0x7f04002c;
        public static final int phone_ppt_title_right_out = 0x7f04002d;
        //phone ppt
        public static final int ppt_toolbar_in = 0x7f040045;
        public static final int ppt_toolbar_out = 0x7f040046;
        public static final int ppt_note_show_menu =0x7f040043;
        public static final int ppt_note__hide_menu =0x7f040040;
        public static final int ppt_note_show_menu_v =0x7f040044;
        public static final int ppt_note_hide_menu_v =0x7f040041;
        public static final int ppt_note_overshoot_interp =0x7f040042;

        public static final int phone_public_dashbar_fade_in=0x7f04002e;
        public static final int phone_public_dashbar_fade_out =0x7f04002f;
	}
	
}
