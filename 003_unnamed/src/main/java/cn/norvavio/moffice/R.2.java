package cn.norvavio.moffice;

public final class R {

    public static final class style {
        public static final int phone_ppt_view_parent_fill_fill = 2131427360;
        public static final int phone_ppt_view_parent_fill_wrap = 2131427361;
        public static final int phone_ppt_view_parent_wrap_wrap = 2131427359;
        public static final int phone_ppt_view_bg_color_theme = 2131427365;
        public static final int phone_ppt_view_bg_color_white = 2131427366;
        public static final int phone_ppt_view_divider_v = 2131427401;
        public static final int phone_ppt_view_divider = 2131427400;
        public static final int phone_ppt_view_checked_underline_2dp = 2131427411;
        public static final int phone_ppt_white_textsize18sp = 2131427417;
        public static final int phone_ppt_white_textsize10dp = 2131427413;
        public static final int phone_ppt_white_textsize12dp = 2131427414;
        public static final int phone_ppt_white_textsize15dp = 2131427415;
        public static final int phone_ppt_white_textsize16dp = 2131427416;
        public static final int phone_ppt_toolbar_title_textview_default = 2131427372;
        public static final int phone_ppt_toolbar_top_stroke = 2131427403;
        public static final int phone_public_bottom_item = 2131427448;
        public static final int phone_public_title_bar_title = 2131427444;
        public static final int phone_public_titlebar_divide_vline = 2131427445;
        public static final int phone_public_title_bar_icon = 2131427446;
        public static final int phone_public_title_bar_mulit_btn = 2131427447;
        public static final int phone_public_read_optons_item = 2131427449;
        public static final int phone_public_divide_item = 2131427456;
        public static final int phone_public_default_text = 2131427450;
        public static final int phone_public_reader_backgroud_setter_item = 2131427451;
        public static final int phone_public_reader_spacing_setter_item = 2131427452;
        public static final int phone_public_toggle_button = 2131427453;
        public static final int phone_public_grid_image = 2131427455;
        public static final int phone_public_grid_text = 2131427454;
        public static final int phone_public_second_panel_titlebar_divider_vline = 2131427466;
        public static final int phone_public_second_panel_titlebar_back = 2131427465;
        public static final int phone_public_panel_divide_vline = 2131427458;
        public static final int phone_public_panel_divide_layout = 2131427459;
        public static final int phone_public_panel_divide_color_image = 2131427460;
        public static final int phone_public_bottom_text = 2131427469;
        public static final int phone_public_bottom_image = 2131427470;
        public static final int phone_public_file_property_type_text = 2131427467;
        public static final int phone_public_file_property_info_text = 2131427468;
        public static final int phone_public_divide_item_special = 2131427457;
        public static final int phone_public_seekbar_style = 2131427646;
        public static final int phone_public_button = 2131427644;
        public static final int phone_public_listview_style = 2131427647;
        public static final int phone_public_theme_style = 2131427654;
        public static final int phone_public_titlebar_return = 2131427462;
        public static final int phone_public_toolbar_ok = 2131427463;
        public static final int phone_public_toolbar_cancel = 2131427464;
        public static final int phone_writer_progressbar = 2131427729;
        public static final int phone_writer_theme_style = 2131427731;
        public static final int public_popupactivity = 2131427461;
        public static final int phone_writer_seekbar_style = 2131427728;
        public static final int phone_writer_editText = 2131427727;
        public static final int phone_writer_autocomplete = 2131427726;
        public static final int phone_writer_CheckBox = 2131427725;
        public static final int phone_writer_RadioButton = 2131427724;
        public static final int phone_writer_font_row = 2131427490;
        public static final int phone_writer_font_panel_text = 2131427488;
        public static final int phone_writer_panel_text = 2131427489;
        public static final int phone_writer_bottom_text = 2131427486;
        public static final int phone_writer_bottom_image = 2131427487;
        public static final int phone_writer_underline_radiobutton = 2131427492;
        public static final int ssphone_autocomplete = 2131427717;
        public static final int phone_writer_ProgressBar_Horizontal = 2131427730;
        public static final int phone_writer_toggle_button = 2131427493;
        public static final int phone_writer_color_imageview = 2131427491;
        public static final int phone_ss_bottom_image = 2131427473;
        public static final int phone_ss_bottom_layout = 2131427474;
        public static final int phone_ss_bottom_text = 2131427472;
        public static final int phone_ss_color_imageview = 2131427475;
        public static final int phone_ss_complex_format_frame_btn = 2131427476;
        public static final int phone_ss_default_textsize15dp = 2131427479;
        public static final int phone_ss_divide_hline = 2131427477;
        public static final int phone_ss_edit_ref_choise_single_sep = 2131427485;
        public static final int phone_ss_filterlist_item_btn = 2131427478;
        public static final int phone_ss_progressbar = 2131427484;
        public static final int phone_ss_seekbar_style = 2131427720;
        public static final int phone_ss_theme_style = 2131427722;
        public static final int phone_split_line = 2131427335;
        public static final int phone_title_split_line = 2131427336;
        public static final int public_titlebar_return = 2131427626;
        public static final int public_toolbar_ok = 2131427627;
        public static final int public_toolbar_cancel = 2131427628;
        public static final int public_toolbar_icon_image = 2131427629;
        public static final int public_toolbar_icon_text = 2131427630;
        public static final int public_toolbar_icon_linearlayout = 2131427631;
        public static final int public_ribbon_divider = 2131427632;
        public static final int public_print_toolbar_backbtn = 2131427633;
        public static final int public_print_toolbar_btn = 2131427634;
        public static final int public_top_toolbar_btn = 2131427635;
        public static final int public_top_toolbar_back_btn = 2131427636;
        public static final int public_toggle_button = 2131427638;
        public static final int public_app_btn = 2131427637;
        public static final int public_green_button = 2131427639;
        public static final int public_button_green = 2131427645;
        public static final int public_maintoolbar_title = 2131427615;
        public static final int public_maintoolbar_logo = 2131427625;
        public static final int public_maintoolbar_btn_layout = 2131427616;
        public static final int public_maintoolbar_btn = 2131427617;
        public static final int public_maintoolbar_btn_orientation = 2131427618;
        public static final int public_maintoolbar_btn_divider = 2131427619;
        public static final int public_maintoolbar_close_layout = 2131427620;
        public static final int public_maintoolbar_close_btn = 2131427621;
        public static final int public_maintoolbar_multidoc_layout = 2131427622;
        public static final int public_maintoolbar_multidoc_image = 2131427623;
        public static final int public_maintoolbar_multidoc_text = 2131427624;
        public static final int ppt_toolbar_icon_linearlayout = 2131427566;
        public static final int ppt_toolbar_icon_image = 2131427567;
        public static final int ppt_maintoolbar_btn = 2131427568;
        public static final int ppt_fontColor_icon_image = 2131427569;
        public static final int ppt_insert_geoshape_icon = 2131427570;
        public static final int ppt_outline_imagelayout = 2131427571;
        public static final int ppt_outline_imagebtn = 2131427572;
        public static final int ppt_outline_imageview = 2131427573;
        public static final int ppt_titlebar_return = 2131427574;
        public static final int ppt_popWindow_animationFade = 2131427575;
        public static final int popupWindow_fade_out = 2131427611;
        public static final int sprinner_popwindow_below_anim_style = 2131427614;
        public static final int sprinner_popwindow_above_anim_style = 2131427613;
        public static final int shadowTextAppearance = 2131427612;
        public static final int whiteTextFont = 2131427673;
        public static final int whiteTextFont10sp = 2131427674;
        public static final int whiteTextFont12sp = 2131427675;
        public static final int whiteTextFont14sp = 2131427676;
        public static final int whiteTextFont15sp = 2131427677;
        public static final int whiteTextFont16sp = 2131427678;
        public static final int whiteTextFont18sp = 2131427679;
        public static final int writer_app_btn = 2131427732;
        public static final int writer_toolbar_backbtn_white = 2131427733;
        public static final int writer_toolbar_backbtn_gray = 2131427734;
        public static final int writer_toolbar_btn = 2131427735;
        public static final int writer_toolbar_icon_linearlayout = 2131427736;
        public static final int writer_toolbar_icon_text = 2131427737;
        public static final int writer_color_block = 2131427738;
        public static final int writer_colornone_block = 2131427739;
        public static final int writer_page_background_color_block = 2131427740;
        public static final int writer_page_background_colornone_block = 2131427741;
        public static final int writer_table_align_wrap_labs = 2131427742;
        public static final int writer_table_align_wrap_icons = 2131427743;
        public static final int writer_font_more_dialog_toolbar = 2131427744;
    }

    public static final class string {

        public static final int APP_restart = 2131099653;

        public static final int Illegal_user = 2131099654;

        public static final int Need_to_install_au_one_Market = 2131099651;

        public static final int NO_permission = 2131099652;

        public static final int au_oneID_or_password_error = 2131099655;

        public static final int au_one_Market_is_updating = 2131099656;

        public static final int au_one_Market_need_version_up = 2131099657;

        public static final int au_one_Market_authentication_suc = 2131099649;

        public static final int au_one_Market_authentication_startonce = 2131099648;

        public static final int au_one_Market_authentication_error = 2131099650;
        
        public static final int BookTitleDisplayName = 2131099685;

        public static final int DeviceIdPrefix = 2131099789;
        public static final int UserAgent = 2131099790;
        public static final int ProductID = 2131099791;
        public static final int DefaultServiceVersion = 2131099801;
        public static final int appVersionNumber = 2131099800;
        public static final int HOME_Uploads = 2131099799;
        public static final int DSAgentViewHtml = 2131099798;
        public static final int DSAgentGetHtmlPackage = 2131099797;
        public static final int businessRegisterURL = 2131099796;
        public static final int ClientName = 2131099792;
        public static final int docServerAddress = 2131099793;

        public static final int au_one_Market_disconnect = 2131099660;
        public static final int Captcha_error = 2131099659;
        
        public static final int Illegal_access = 2131099658;

        public static final int DefaultParagraphFontDisplayName = 2131099675;

        public static final int EmphasisDisplayName = 2131099676;

        public static final int FontAsian = 2131099688;
        public static final int FontLatin = 2131099689;

        public static final int Heading1DisplayName = 2131099664;

        public static final int Heading2DisplayName = 2131099665;

        public static final int Heading3DisplayName = 2131099666;

        public static final int Heading4DisplayName = 2131099667;

        public static final int Heading5DisplayName = 2131099668;

        public static final int Heading6DisplayName = 2131099669;

        public static final int Heading7DisplayName = 2131099670;

        public static final int Heading8DisplayName = 2131099671;

        public static final int Heading9DisplayName = 2131099672;

        public static final int HyperlinkDisplayName = 2131099690;

        public static final int IntenseQuoteCharDisplayName = 2131099682; 

        public static final int IntenseQuoteDisplayName = 2131099681;

        public static final int IntenseReferenceDisplayName = 2131099684;

        public static final int ListParagraphDisplayName = 2131099686;

        public static final int NormalDisplayName = 2131099663;

        public static final int QuoteCharDisplayName = 2131099680;

        public static final int QuoteDisplayName = 2131099679;

        public static final int IntenseEmphasisDisplayName = 2131099678;

        public static final int SubtitleDisplayName = 2131099674;

        public static final int SubtleEmphasisDisplayName = 2131099677;

        public static final int SubtleReferenceDisplayName = 2131099683;

        public static final int StrongDisplayName = 2131099687;

        public static final int TitleDisplayName = 2131099673;

        public static final int Application_error = 2131099661;

        public static final int ArrayFormulaModifyFailedException = 2131100999;
        public static final int InvalidSheetNameException = 2131100997;
        public static final int SheetNameConflictException = 2131100998;
        public static final int MergeCellModifyFailedException = 2131101000;
        public static final int InvalidPasteException = 2131101001;
        public static final int NotSupportCopyOrCutArray = 2131101003;
        public static final int SheetDeleteToast = 2131101002;

        public static final int assistant_kingsoft_clip_url = 2131099814;

    	public static final int collection_provider_appsflyer_url = 2131099822;

    	public static final int cloud_service_xplats_url_en = 2131099737;
        public static final int cloud_service_xplats_url_cn = 2131099738;
        public static final int commonopenid_return_url = 2131099744;
        public static final int clip_server_url = 2131099748;
    	
    	public static final int app_market_play  = 2131099833;
        public static final int app_svn = 2131099805; 
        public static final int banner_officetool_url = 2131099811;
        public static final int app_google_analytics = 2131099806;
        public static final int app_version_name = 2131099804;
        public static final int app_version = 2131099803;
    	
        public static final int command_working = 2131100861;
        public static final int about_license_url = 2131099818;
        public static final int about_weibo_wps = 2131099819;
        public static final int appkey_market = 2131099827;
        public static final int app_market_playurl  = 2131099834;
        public static final int collection_provider_google_url = 2131099820;
        public static final int collection_provider_umeng_url = 2131099823;
        public static final int currency_unit = 2131100770;
        public static final int OutOfMemoryError = 2131100877;
    	public static final int app_unknownError = 2131100768;
        public static final int activity_label_et = 2131099863;
        public static final int activity_label_pdf = 2131099865;
        public static final int activity_label_ppt = 2131099864;
        public static final int activity_label_writer = 2131099862;
        public static final int boxnet = 2131099703;
        public static final int boxneturl = 2131099704;
        public static final int checkupdate_server_url = 2131099810;
        public static final int checkupdate_server_url_internal = 2131099812;

        public static final int documentmanager_cloudfile_download = 2131100575;
        public static final int documentmanager_cloudfile_older_version = 2131100588;
        public static final int documentmanager_cloudfile_syncing = 2131100590;
        public static final int documentmanager_cloudfile_no_network = 2131100594;
        public static final int documentmanager_cloudfile_last_sync = 2131100591;
        public static final int documentmanager_cloudfile_errno_net_exception = 2131100583;
        public static final int documentmanager_cloudfile_try_later = 2131100587;

        public static final int documentmanager_collection_agree = 2131100458;
        public static final int documentmanager_collection_notagree = 2131100459;

        public static final int documentmanager_cloudfile_errno_net_exception_and_no_file = 2131100584;
        public static final int documentmanager_cloudfile_download_errno = 2131100578;
        
        public static final int documentmanager_cloudfile_open_info = 2131100586;
        public static final int documentmanager_cloudfile_time_format = 2131100596;

        public static final int documentmanager_about = 2131100415;
        public static final int documentmanager_about_license = 2131100423;
        public static final int documentmanager_activation_statistics = 2131100504;
        public static final int documentmanager_addPic = 2131100274;
        public static final int documentmanager_addPic_failed = 2131100284;
        public static final int documentmanager_add_storage = 2131100287;
        public static final int documentmanager_addstorage = 2131100286;
        public static final int documentmanager_addstorage_add = 2131100299;
        public static final int documentmanager_addstorage_addshow_dataaddfalse = 2131100302;
        public static final int documentmanager_addstorage_addshow_dataupdatefalse = 2131100303;
        public static final int documentmanager_addstorage_addshow_datacannotempty = 2131100308;
        public static final int documentmanager_addstorage_addshow_pleaseinputurl = 2131100309;
        public static final int documentmanager_addstorage_addshow_samedataexist_url = 2131100304;
        public static final int documentmanager_addstorage_addshow_samedataexist_title = 2131100305;
        public static final int documentmanager_addstorage_addshow_specialchar = 2131100306;
        public static final int documentmanager_addstorage_addshow_starterror = 2131100307;
        public static final int documentmanager_cloud_storage_ftp_networkerror = 2131100386;
        public static final int documentmanager_addstorage_cancel = 2131100301;
        public static final int documentmanager_addstorage_manage_delete = 2131100310;
        public static final int documentmanager_addstorage_manage_edit = 2131100311;
        public static final int documentmanager_addstorage_servicename = 2131100292;
        public static final int documentmanager_addstorage_servicename_hint = 2131100296;
        public static final int documentmanager_addstorage_servicepassword = 2131100294;
        public static final int documentmanager_addstorage_servicepassword_hint = 2131100298;
        public static final int documentmanager_addstorage_serviceurl = 2131100291;
        public static final int documentmanager_addstorage_serviceurl_hint = 2131100295;
        public static final int documentmanager_addstorage_serviceusername = 2131100293;
        public static final int documentmanager_addstorage_serviceusername_hint = 2131100297;
        public static final int documentmanager_addstorage_update = 2131100300;
        public static final int documentmanager_all_documents = 2131100246;
        public static final int documentmanager_auto_update = 2131100440;
        public static final int documentmanager_auto_update_btn_ok = 2131100447;
        public static final int documentmanager_auto_update_btn_remind = 2131100446;
        public static final int documentmanager_auto_update_btn_wait = 2131100448;
        public static final int documentmanager_auto_update_check = 2131100442;
        public static final int documentmanager_auto_update_downloaded = 2131100451;
        public static final int documentmanager_auto_update_exitbtn = 2131100453;
        public static final int documentmanager_auto_update_info = 2131100450;
        public static final int documentmanager_auto_update_later = 2131100449;
        public static final int documentmanager_auto_update_message = 2131100445;
        public static final int documentmanager_auto_update_netError = 2131100443;
        public static final int documentmanager_auto_update_notNeed = 2131100441;
        public static final int documentmanager_auto_update_title = 2131100444;
        public static final int documentmanager_auto_update_updatebtn = 2131100452;
        public static final int documentmanager_cannot_copy_file = 2131100508;
        public static final int documentmanager_cannot_delete_file = 2131100506;
        public static final int documentmanager_cannot_delete_some_file = 2131100507;
        public static final int documentmanager_checkUpdate = 2131100412;
        public static final int documentmanager_chooseEmail = 2131100405;
        public static final int documentmanager_choose_call = 2131100407;
        public static final int documentmanager_classic_mode = 2131100425;
        public static final int documentmanager_clear = 2131100462;
        public static final int documentmanager_clearall = 2131100463;
        public static final int documentmanager_clearallhistory = 2131100464;
        public static final int documentmanager_clearallhistory_confirm_text = 2131100478;
        public static final int documentmanager_clickhere = 2131100410;
        public static final int documentmanager_cloud_file_confilct_body = 2131100369;
        public static final int documentmanager_cloud_file_confilct_title = 2131100368;
        public static final int documentmanager_cloud_file_conflict_rename = 2131100371;
        public static final int documentmanager_cloud_file_conflict_replace = 2131100370;
        public static final int documentmanager_cloud_file_not_login_tips = 2131100372;
        public static final int documentmanager_cloudfile_all_synced = 2131100595;
        public static final int documentmanager_cloudfile_downloading = 2131100576;
        public static final int documentmanager_cloudfile_download_fail = 2131100577;
        public static final int documentmanager_cloudfile_errno_not_exist = 2131100580;
        public static final int documentmanager_cloudfile_errno_not_uploaded = 2131100579;
        public static final int documentmanager_cloudfile_errno_size_exceeded = 2131100581;
        public static final int documentmanager_cloudfile_errno_unknow = 2131100582;
        public static final int documentmanager_cloudfile_failed_sync = 2131100593;
        public static final int documentmanager_cloudfile_sync_part_failed = 2131100592;
        public static final int documentmanager_cloudfile_upload_info = 2131100589;
        public static final int documentmanager_collection_software_info1 = 2131100762;
        public static final int documentmanager_collection_software_info2 = 2131100763;
        public static final int documentmanager_collection_software_info3 = 2131100764;
        public static final int documentmanager_collection_software_statistics = 2131100765;
        public static final int documentmanager_confirm_delete_file = 2131100509;
        public static final int documentmanager_copyCloudStorageFile = 2131100316;
        public static final int documentmanager_copyDocument = 2131100404;
        public static final int documentmanager_copyLiveSpaceFile = 2131100422;
        public static final int documentmanager_copy_modified_file = 2131100552;
        public static final int documentmanager_createDocument = 2131100403;
        public static final int documentmanager_crop = 2131100275;
        public static final int documentmanager_delete = 2131100466;
        public static final int documentmanager_deleteDocument = 2131100402;
        public static final int documentmanager_deleteDocumentTips = 2131100416;
        public static final int documentmanager_deleteRecord = 2131100401;
        public static final int documentmanager_delete_dialog_negative_button_name = 2131100477;
        public static final int documentmanager_delete_dialog_positive_button_name = 2131100476;
        public static final int documentmanager_delete_modified_file = 2131100549;
        public static final int documentmanager_detail_list_title = 2131100243;
        public static final int documentmanager_dialog_title = 2131100455;
        public static final int documentmanager_doc_documents = 2131100247;
        public static final int documentmanager_dropBoxRootName = 2131100390;
        public static final int documentmanager_dropbox = 2131100387;
        public static final int documentmanager_editstorage = 2131100289;
        public static final int documentmanager_editstorage_mode = 2131100288;
        public static final int documentmanager_enterForum = 2131100411;
        public static final int documentmanager_erase_modified_file_record = 2131100550;
        public static final int documentmanager_exclude = 2131100253;
        public static final int documentmanager_exclude_check_exclude = 2131100256;
        public static final int documentmanager_exclude_confirm = 2131100254;
        public static final int documentmanager_exclude_folders = 2131100258;
        public static final int documentmanager_exclude_subfolder = 2131100255;
        public static final int documentmanager_exitApp_message = 2131100202;
        public static final int documentmanager_exitApp_title = 2131100201;
        public static final int documentmanager_facebook = 2131100414;
        public static final int documentmanager_fb_file_last_modified_date = 2131100212;
        public static final int documentmanager_fb_filename = 2131100211;
        public static final int documentmanager_fb_filesize = 2131100213;
        public static final int documentmanager_fb_last_update_time = 2131100231;
        public static final int documentmanager_fb_loading = 2131100228;
        public static final int documentmanager_fb_pulldown_can_update = 2131100230;
        public static final int documentmanager_fb_release_can_update = 2131100229;
        public static final int documentmanager_fb_update_timeout = 2131100232;
        public static final int documentmanager_feedback = 2131100413;
        public static final int documentmanager_fileBrowser_choose = 2131100225;
        public static final int documentmanager_fileExist = 2131100418;
        public static final int documentmanager_fileInDropbox = 2131100388;
        public static final int documentmanager_fileInFTP = 2131100383;
        public static final int documentmanager_fileInGDoc = 2131100391;
        public static final int documentmanager_fileInLiveSpace = 2131100419;
        public static final int documentmanager_fileInSmartBiz = 2131099707;
        public static final int documentmanager_fileInWebDav = 2131100377;
        
        public static final int documentmanager_fileIsExist = 2131100376;
        public static final int documentmanager_fileIsUploading = 2131100379;
        public static final int documentmanager_fileNotExist = 2131100204;
        public static final int documentmanager_file_is_updateing_msg = 2131100318;
        public static final int documentmanager_file_is_updateing_open = 2131100319;
        public static final int documentmanager_file_is_updateing_tittle = 2131100317;
        public static final int documentmanager_file_loading = 2131100241;
        public static final int documentmanager_file_open = 2131100585;
        public static final int documentmanager_file_property = 2131100512;
        public static final int documentmanager_file_property_author = 2131100525;
        public static final int documentmanager_file_property_category = 2131100528;
        public static final int documentmanager_file_property_company = 2131100527;
    }
}
