package com.pingan.anydoor.anydoormain;

/**
 * 系统资源ID定义类。
 */
public final class R {
	public static final class anim {
		public static final int in_from_bottom = 0x7f05000e;
		public static final int in_from_left = 0x7f05000f;
		public static final int in_from_right = 0x7f050010;
		public static final int out_to_bottom = 0x7f050011;
		public static final int out_to_left = 0x7f050012;
		public static final int out_to_right = 0x7f050013;
		public static final int webview_anim_in = 0x7f05001f;
		public static final int webview_progress_anim = 0x7f050020;
	}

	public static final class attr {
		public static final int freezesAnimation = 0x7f0100ab;
		public static final int gifSource = 0x7f0100a9;
		public static final int isOpaque = 0x7f0100aa;
	}

	public static final class color {
		public static final int color_show = 0x7f0c0018;
		public static final int rym_black = 0x7f0c0043;
		public static final int rym_black_color = 0x7f0c0044;
		public static final int rym_blue_bar_mbg_01 = 0x7f0c0045;
		public static final int rym_blue_bar_mbg_010 = 0x7f0c0046;
		public static final int rym_center_background = 0x7f0c0047;
		public static final int rym_crop_bg_color = 0x7f0c0048;
		public static final int rym_crop_dark = 0x7f0c0049;
		public static final int rym_crop_transparent = 0x7f0c004a;
		public static final int rym_crop_ultra_dark = 0x7f0c004b;
		public static final int rym_crop_ultra_dark_40 = 0x7f0c004c;
		public static final int rym_crop_ultra_dark_overlay = 0x7f0c004d;
		public static final int rym_crop_white = 0x7f0c004e;
		public static final int rym_pcenter_background = 0x7f0c004f;
		public static final int rym_pcenter_redpot = 0x7f0c0050;
		public static final int rym_round_progressbar_color = 0x7f0c0051;
		public static final int rym_round_progressbar_progresscolor = 0x7f0c0052;
		public static final int rym_round_progressbar_textcolor = 0x7f0c0053;
		public static final int rym_transparent = 0x7f0c0054;
		public static final int rym_webview_navi_background = 0x7f0c0055;
		public static final int rym_webview_navi_divider = 0x7f0c0056;
		public static final int rym_white = 0x7f0c0057;
	}

	public static final class dimen {
		public static final int comm_padding_size_1 = 0x7f09009a;
		public static final int comm_padding_size_1_2 = 0x7f09009b;
		public static final int comm_padding_size_2 = 0x7f09009c;
		public static final int comm_padding_size_2_3 = 0x7f09009d;
		public static final int comm_padding_size_3 = 0x7f09009e;
		public static final int comm_padding_size_4 = 0x7f09009f;
		public static final int comm_padding_size_5 = 0x7f0900a0;
		public static final int comm_padding_size_6 = 0x7f0900a1;
		public static final int comm_padding_size_7 = 0x7f0900a2;
		public static final int comm_padding_size_8 = 0x7f0900a3;
		public static final int rym_apk_progressBar_heigth = 0x7f090015;
		public static final int rym_apk_progressBar_width = 0x7f090016;
		public static final int rym_app_appsmallname_heigth = 0x7f090017;
		public static final int rym_app_appsmallname_size = 0x7f090018;
		public static final int rym_app_appsmallname_width = 0x7f090019;
		public static final int rym_app_gap = 0x7f09001a;
		public static final int rym_app_icon_bottom = 0x7f09001b;
		public static final int rym_app_icon_heigth = 0x7f09001c;
		public static final int rym_app_icon_width = 0x7f09001d;
		public static final int rym_appname_size = 0x7f09001e;
		public static final int rym_appname_to_left = 0x7f09001f;
		public static final int rym_appname_to_top = 0x7f090020;
		public static final int rym_appname_to_top_small = 0x7f090021;
		public static final int rym_arcview_dis = 0x7f090022;
		public static final int rym_bean_pic_to_top = 0x7f090023;
		/**
		 * retry按钮高度
		 */
		public static final int rym_btn_retry_layout_height = 0x7f090024;
		/**
		 * retry按钮宽度
		 */
		public static final int rym_btn_retry_layout_width = 0x7f090025;
		public static final int rym_btn_retry_marginTop = 0x7f090026;
		/**
		 * retry文字大小
		 */
		public static final int rym_btn_retry_textSize = 0x7f090027;
		public static final int rym_bule_height = 0x7f0900b8;
		public static final int rym_bule_padding_left = 0x7f0900b9;
		public static final int rym_bule_underview_height = 0x7f0900ba;
		public static final int rym_center_bule_text = 0x7f0900bb;
		public static final int rym_center_detail_to_top = 0x7f090028;
		public static final int rym_center_title_to_left = 0x7f090029;
		public static final int rym_circleplugin_margin = 0x7f0900bc;
		public static final int rym_circleradius = 0x7f09002a;
		public static final int rym_crop_bottom_button_margin = 0x7f0900bd;
		/** @remarks 底部按钮图片大小 */
		public static final int rym_crop_bottom_button_size = 0x7f0900be;
		public static final int rym_crop_bottom_button_text_size = 0x7f0900bf;
		public static final int rym_crop_top_button_side_margin = 0x7f0900c0;
		/** @remarks 顶部按钮图片大小 */
		public static final int rym_crop_top_button_size = 0x7f0900c1;
		/** @remarks 顶部按钮图片小的时候大小 */
		public static final int rym_crop_top_button_size_min = 0x7f0900c2;
		/** @remarks 顶部按钮上边沿距离 */
		public static final int rym_crop_top_button_top_margin = 0x7f0900c3;
		public static final int rym_default_rightmargin = 0x7f09002b;
		public static final int rym_detail_textSize = 0x7f0900c4;
		public static final int rym_icon_imageheight = 0x7f0900c5;
		public static final int rym_icon_imagewidth = 0x7f0900c6;
		public static final int rym_icon_marginLine = 0x7f090056;
		public static final int rym_icon_nowifi_layout_height = 0x7f09002c;
		public static final int rym_icon_nowifi_layout_width = 0x7f09002d;
		public static final int rym_icon_nowifi_marginTop = 0x7f09002e;
		/**
		 * icon大小
		 */
		public static final int rym_icon_size = 0x7f09002f;
		public static final int rym_layout_margin = 0x7f090030;
		public static final int rym_max_size = 0x7f0900c7;
		public static final int rym_middle_size = 0x7f090031;
		public static final int rym_middle_size_three_col = 0x7f090032;
		public static final int rym_msg_line_size = 0x7f090033;
		public static final int rym_msg_line_width = 0x7f090034;
		public static final int rym_msg_over_line_width = 0x7f090035;
		public static final int rym_msgcenter_imgview_bottompading = 0x7f0900c8;
		public static final int rym_msgcenter_imgview_height = 0x7f0900c9;
		public static final int rym_msgcenter_imgview_toppading = 0x7f0900ca;
		public static final int rym_msgcenter_left_margin = 0x7f0900cb;
		public static final int rym_msgcenter_listview_item_bottompading = 0x7f0900cc;
		public static final int rym_msgcenter_listview_item_textsize = 0x7f0900cd;
		public static final int rym_msgcenter_listview_item_textview_leftpading = 0x7f0900ce;
		public static final int rym_msgcenter_listview_item_toppading = 0x7f0900cf;
		public static final int rym_msgcenter_listview_leftpading = 0x7f0900d0;
		/**
		 * msg锁高度
		 */
		public static final int rym_msgcenter_lock_height = 0x7f090036;
		/**
		 * msg锁宽度
		 */
		public static final int rym_msgcenter_lock_width = 0x7f090037;
		public static final int rym_msgcenter_margin_lock_between_msg_protect_msg = 0x7f090038;
		public static final int rym_msgcenter_margin_pcenter = 0x7f0900d1;
		public static final int rym_msgcenter_margin_pcenter_enlarge = 0x7f0900d2;
		public static final int rym_msgcenter_margin_top_and_bottom_protect_msg = 0x7f090039;
		public static final int rym_msgcenter_text_size_protect_msg = 0x7f09003a;
		public static final int rym_msgcenter_textview_bottompading = 0x7f0900d3;
		public static final int rym_msgcenter_textview_rightpading = 0x7f0900d4;
		public static final int rym_msgcenter_textview_textsize = 0x7f0900d5;
		public static final int rym_msgcenter_textview_toppading = 0x7f0900d6;
		public static final int rym_normal_desc_max_size = 0x7f0900d7;
		public static final int rym_pcenter_arc_out_width = 0x7f09003b;
		public static final int rym_pcenter_login = 0x7f0900d8;
		public static final int rym_pcenter_name = 0x7f0900d9;
		public static final int rym_pcenter_name_max = 0x7f0900da;
		public static final int rym_pcenter_oneP_to_right = 0x7f0900db;
		public static final int rym_pcenter_p_to_left = 0x7f09003c;
		public static final int rym_pcenter_person = 0x7f0900dc;
		public static final int rym_pcenter_person_to_left = 0x7f0900dd;
		public static final int rym_pcenter_presonname_to_left = 0x7f0900de;
		public static final int rym_pcenter_three_plugin_to_left = 0x7f0900df;
		public static final int rym_pcenter_three_plugin_to_right = 0x7f0900e0;
		public static final int rym_pcenter_title = 0x7f0900e1;
		public static final int rym_pcenter_title_max = 0x7f0900e2;
		public static final int rym_pcenter_width = 0x7f09003d;
		public static final int rym_pcenter_width_for_xiaomi = 0x7f0900e3;
		public static final int rym_pean_padding = 0x7f09003e;
		public static final int rym_plugin_default_icon_margin = 0x7f0900e4;
		public static final int rym_plugin_switch = 0x7f0900e5;
		public static final int rym_plugin_switch_to_bottom = 0x7f0900e6;
		public static final int rym_plugin_switch_to_right = 0x7f0900e7;
		public static final int rym_plugindefault_detail_size = 0x7f0900e8;
		public static final int rym_plugindefault_detail_to_top = 0x7f0900e9;
		public static final int rym_plugindefault_gap = 0x7f0900ea;
		public static final int rym_plugindefault_title_size = 0x7f0900eb;
		public static final int rym_plugindefault_title_to_left = 0x7f0900ec;
		public static final int rym_plugindefault_title_to_top = 0x7f0900ed;
		public static final int rym_plugindefault_width = 0x7f0900ee;
		public static final int rym_portrait_width = 0x7f0900ef;
		/** 小红点的宽度 */
		public static final int rym_red_point_width = 0x7f09003f;
		public static final int rym_redmsgicon_anim_ydis = 0x7f090040;
		public static final int rym_redmsgicon_max_size = 0x7f090041;
		public static final int rym_redmsgicon_min_size = 0x7f090042;
		public static final int rym_redmsgtext_max_size = 0x7f090043;
		public static final int rym_redmsgtext_middle_size = 0x7f090044;
		public static final int rym_redmsgtext_min_size = 0x7f090045;
		public static final int rym_right_head_font = 0x7f0900f0;
		public static final int rym_round_progressbar_small_textsize = 0x7f0900f1;
		public static final int rym_round_progressbar_textsize = 0x7f0900f2;
		public static final int rym_round_progressbar_width = 0x7f0900f3;
		public static final int rym_secondMenu_edge = 0x7f0900f4;
		public static final int rym_secondMenu_item_alia_left_margin = 0x7f0900f5;
		public static final int rym_secondMenu_item_alia_textsize = 0x7f0900f6;
		public static final int rym_secondMenu_item_height = 0x7f0900f7;
		public static final int rym_secondMenu_item_num_left_margin = 0x7f0900f8;
		public static final int rym_secondMenu_item_num_textsize = 0x7f0900f9;
		public static final int rym_secondMenu_item_width = 0x7f0900fa;
		public static final int rym_shake_Margin_bottom = 0x7f0900fb;
		public static final int rym_shake_Margin_left = 0x7f0900fc;
		public static final int rym_share_img_other_width = 0x7f0900fd;
		public static final int rym_share_img_share_width = 0x7f0900fe;
		public static final int rym_share_img_width = 0x7f0900ff;
		public static final int rym_share_title_height = 0x7f090100;
		public static final int rym_share_title_img_width = 0x7f090101;
		public static final int rym_small_appitme_to_Bottom = 0x7f090046;
		public static final int rym_small_size = 0x7f090102;
		public static final int rym_switchbutton_width = 0x7f090103;
		public static final int rym_tv_btn_setting_marginTop = 0x7f090047;
		public static final int rym_tv_btn_setting_textSize = 0x7f090048;
		public static final int rym_tv_content1_marginTop = 0x7f090049;
		public static final int rym_tv_content1_textSize = 0x7f09004a;
		public static final int rym_tv_content2_marginTop = 0x7f09004b;
		public static final int rym_tv_content2_textSize = 0x7f09004c;
		public static final int rym_un_read_message_num_right = 0x7f09004d;
		public static final int rym_voice_edit_margin_top = 0x7f090057;
		public static final int rym_voice_edit_max_height = 0x7f090058;
		public static final int rym_voice_edit_width = 0x7f090059;
		public static final int rym_voice_keyoard_margin_bottom = 0x7f090104;
		public static final int rym_voice_keyoard_margin_left = 0x7f090105;
		public static final int rym_voice_keyoard_width = 0x7f090106;
		public static final int rym_voice_record_margin_bottom = 0x7f090107;
		public static final int rym_voice_record_width = 0x7f090108;
		/** @remarks sendbotton高度 */
		public static final int rym_voice_sendbotton_height = 0x7f09005a;
		/** @remarks sendbotton左侧margin */
		public static final int rym_voice_sendbotton_margin_left = 0x7f09005b;
		/** @remarks sendbotton宽度 */
		public static final int rym_voice_sendbotton_width = 0x7f09005c;
		public static final int rym_voice_switchimage_margin_left = 0x7f09005d;
		public static final int rym_voice_switchimage_margin_right = 0x7f09005e;
		public static final int rym_voice_switchimage_width = 0x7f09005f;
		public static final int rym_voice_voiceinput_height = 0x7f090109;
		/** @remarks 关闭按钮右边的距离 */
		public static final int rym_webview_closebtn_marginRight = 0x7f09004e;
		/** @remarks 关闭按钮距离上方的高度 */
		public static final int rym_webview_closebtn_marginTop = 0x7f09004f;
		/** @remarks 关闭按钮的宽度 */
		public static final int rym_webview_closebtn_width = 0x7f090050;
		public static final int rym_webview_navi_back_height = 0x7f090051;
		public static final int rym_webview_navi_back_width = 0x7f090052;
		public static final int rym_webview_navi_btn_margin = 0x7f090053;
		public static final int rym_webview_navi_close_width = 0x7f090054;
		public static final int rym_webview_navi_divider_height = 0x7f090055;
	}

	public static final class drawable {
		public static final int ad_default = 0x7f020054;
		public static final int chahao_blue = 0x7f02005b;
		public static final int close_ico = 0x7f02005c;
		public static final int exist_dialog_bg = 0x7f02005f;
		public static final int icon_no_net = 0x7f02006e;
		public static final int load = 0x7f02006f;
		public static final int load_ico = 0x7f020070;
		public static final int progress_button_bg = 0x7f020089;
		public static final int rym_anydoor_webview_close_btn = 0x7f02008c;
		public static final int rym_background = 0x7f02008d;
		public static final int rym_circle_selector = 0x7f02008e;
		public static final int rym_crop_back_an1 = 0x7f02008f;
		public static final int rym_crop_button_white_rounded = 0x7f020090;
		public static final int rym_crop_close_an = 0x7f020091;
		public static final int rym_crop_rotate_an = 0x7f020092;
		public static final int rym_drawcircle = 0x7f020093;
		public static final int rym_drawcircle_press = 0x7f020094;
		public static final int rym_h5_title_service = 0x7f020095;
		public static final int rym_icon_nowifi = 0x7f020096;
		public static final int rym_left_pecter_head = 0x7f020097;
		public static final int rym_left_pecter_head_lodin = 0x7f020098;
		public static final int rym_pcenter_9511 = 0x7f020099;
		public static final int rym_pcenter_background = 0x7f02009a;
		public static final int rym_pcenter_message = 0x7f02009b;
		public static final int rym_plugin_switch = 0x7f02009c;
		public static final int rym_server_exception = 0x7f02009d;
		public static final int rym_share_back = 0x7f02009e;
		public static final int rym_share_back_press = 0x7f02009f;
		public static final int rym_share_back_selector = 0x7f0200a0;
		public static final int rym_share_close = 0x7f0200a1;
		public static final int rym_share_close_press = 0x7f0200a2;
		public static final int rym_share_close_selector = 0x7f0200a3;
		public static final int rym_share_copy = 0x7f0200a4;
		public static final int rym_share_copy_click = 0x7f0200a5;
		public static final int rym_share_copy_press = 0x7f0200a6;
		public static final int rym_share_copy_selector = 0x7f0200a7;
		public static final int rym_share_more = 0x7f0200a8;
		public static final int rym_share_more_press = 0x7f0200a9;
		public static final int rym_share_more_selector = 0x7f0200aa;
		public static final int rym_share_my = 0x7f0200ab;
		public static final int rym_share_my_click = 0x7f0200ac;
		public static final int rym_share_my_press = 0x7f0200ad;
		public static final int rym_share_my_selector = 0x7f0200ae;
		public static final int rym_share_refresh = 0x7f0200af;
		public static final int rym_share_refresh_click = 0x7f0200b0;
		public static final int rym_share_refresh_press = 0x7f0200b1;
		public static final int rym_share_refresh_selector = 0x7f0200b2;
		public static final int rym_switch_mutiline = 0x7f0200b3;
		public static final int rym_switch_singleline = 0x7f0200b4;
		public static final int rym_timeout = 0x7f0200b5;
		public static final int rym_voice_shape = 0x7f0200b6;
		public static final int shake_close = 0x7f0200b9;
		public static final int shake_kf = 0x7f0200ba;
		public static final int tucao = 0x7f0200c1;
		public static final int webview_progress_drawable = 0x7f0200c2;
	}

	public static final class id {
		public static final int XY_TAG = 0x7f0d0000;
		public static final int anydoor_bigitem_appdetailtv = 0x7f0d00c5;
		public static final int anydoor_bigitem_appname_tv = 0x7f0d00c4;
		public static final int anydoor_bigitem_back_imgview = 0x7f0d00c0;
		public static final int anydoor_bigitem_download_ll = 0x7f0d00c1;
		public static final int anydoor_bigitem_icon = 0x7f0d00c2;
		public static final int anydoor_bigitem_mask_imgview = 0x7f0d00c3;
		public static final int anydoor_smallitem_appbigname_tv = 0x7f0d00ca;
		public static final int anydoor_smallitem_appdetailtv = 0x7f0d00cb;
		public static final int anydoor_smallitem_download_ll = 0x7f0d00c7;
		public static final int anydoor_smallitem_icon = 0x7f0d00c8;
		public static final int anydoor_smallitem_mask_imgview = 0x7f0d00c9;
		public static final int bigitem_progressBar = 0x7f0d00c6;
		public static final int btn_cancel_share = 0x7f0d00de;
		public static final int btn_dialog_cancel = 0x7f0d0093;
		public static final int btn_dialog_gallery = 0x7f0d0092;
		public static final int btn_dialog_photo = 0x7f0d0091;
		public static final int btn_done = 0x7f0d0077;
		public static final int btn_exit = 0x7f0d007a;
		public static final int btn_rechoose = 0x7f0d0079;
		public static final int btn_retry = 0x7f0d00d4;
		public static final int btn_rotate = 0x7f0d0076;
		public static final int btn_setting = 0x7f0d00d5;
		public static final int cache_webview_close = 0x7f0d00ba;
		public static final int cache_webview_close_bottom = 0x7f0d0062;
		public static final int cache_webview_close_top = 0x7f0d005d;
		public static final int cache_webview_content = 0x7f0d0057;
		public static final int cache_webview_txt_ad = 0x7f0d00b9;
		public static final int cache_webview_txt_ad_bottom = 0x7f0d0061;
		public static final int cache_webview_txt_ad_top = 0x7f0d005c;
		public static final int float_btn = 0x7f0d0068;
		public static final int image = 0x7f0d002a;
		public static final int image_crop = 0x7f0d0078;
		public static final int ll_title_root = 0x7f0d0058;
		public static final int ll_web_view_root = 0x7f0d005e;
		public static final int main_layout = 0x7f0d00cd;
		public static final int main_web_view = 0x7f0d00ce;
		public static final int pb_loading_bg = 0x7f0d00cf;
		public static final int rl1 = 0x7f0d00bb;
		public static final int rl2 = 0x7f0d00bc;
		public static final int rl_nowifi = 0x7f0d00d0;
		public static final int root_view = 0x7f0d0074;
		public static final int rym_back_menu = 0x7f0d00e1;
		public static final int rym_icon_nowifi = 0x7f0d00d1;
		public static final int rym_kitchen_back = 0x7f0d00e7;
		public static final int rym_kitchen_container = 0x7f0d00e6;
		public static final int rym_kitchen_left_back_layout = 0x7f0d00e0;
		public static final int rym_kitchen_right_menu_img = 0x7f0d00e4;
		public static final int rym_kitchen_right_menu_layout = 0x7f0d00e3;
		public static final int rym_kitchen_right_pingan_is_here = 0x7f0d00e8;
		public static final int rym_left_close_btn = 0x7f0d00e2;
		public static final int rym_name = 0x7f0d00bf;
		public static final int rym_share_gridview_layout = 0x7f0d00d8;
		public static final int rym_share_scrollview = 0x7f0d00db;
		public static final int rym_share_title = 0x7f0d00e5;
		public static final int rym_share_title_container = 0x7f0d00df;
		public static final int rym_share_web_domain = 0x7f0d00d9;
		public static final int rym_t1 = 0x7f0d00bd;
		public static final int rym_t2 = 0x7f0d00be;
		public static final int rym_title_textview = 0x7f0d00e9;
		public static final int rym_tv_content1 = 0x7f0d00d2;
		public static final int rym_tv_content2 = 0x7f0d00d3;
		public static final int rym_web_operation_gridview = 0x7f0d00dd;
		public static final int rym_web_share_gridview = 0x7f0d00dc;
		public static final int rym_web_share_layout = 0x7f0d00da;
		public static final int share_item = 0x7f0d00d7;
		public static final int smallitem_progressBar = 0x7f0d00cc;
		public static final int text = 0x7f0d00b6;
		public static final int view_btn = 0x7f0d0075;
		public static final int webview_ad_container = 0x7f0d00b8;
		public static final int webview_ad_container_bottom = 0x7f0d0060;
		public static final int webview_ad_container_top = 0x7f0d005b;
		public static final int webview_circle_loading = 0x7f0d0066;
		public static final int webview_close = 0x7f0d0067;
		public static final int webview_err_img = 0x7f0d0064;
		public static final int webview_err_txt = 0x7f0d0065;
		public static final int webview_error = 0x7f0d0063;
		public static final int webview_pro = 0x7f0d005a;
		public static final int webview_title = 0x7f0d0059;
		public static final int webview_webview = 0x7f0d005f;
		public static final int webviewlayout_relativelayout = 0x7f0d00d6;
	}

	public static final class layout {
		public static final int activity_cacheable_webview = 0x7f04001b;
		public static final int activity_image_crop = 0x7f04001d;
		public static final int crop_loading_dialog_layout = 0x7f040022;
		public static final int dialog_view = 0x7f040023;
		public static final int rym_advert_container = 0x7f040035;
		public static final int rym_advert_container_up = 0x7f040036;
		public static final int rym_left_pecter_head_icon = 0x7f040037;
		public static final int rym_left_pecter_head_icon2 = 0x7f040038;
		public static final int rym_left_view_uninstalled_big_item = 0x7f040039;
		public static final int rym_left_view_uninstalled_small_item = 0x7f04003a;
		public static final int rym_prowebview_layout = 0x7f04003b;
		public static final int rym_shar_popwindow_item = 0x7f04003c;
		public static final int rym_share_popwindow = 0x7f04003d;
		public static final int rym_title_bar = 0x7f04003e;
	}

	public static final class string {
		public static final int action_settings = 0x7f080021;
		public static final int anydoor_bigitem_appdetailtv_default = 0x7f080022;
		public static final int app_name = 0x7f080023;
		public static final int camera_button = 0x7f080024;
		public static final int camera_title = 0x7f080025;
		public static final int camera_unauthorized_end = 0x7f080026;
		public static final int camera_unauthorized_pre = 0x7f080027;
		public static final int description = 0x7f080029;
		public static final int download_center_error_cannot_resume = 0x7f08002a;
		public static final int download_center_error_device_not_found = 0x7f08002b;
		public static final int download_center_error_file_already_exists = 0x7f08002c;
		public static final int download_center_error_file_error = 0x7f08002d;
		public static final int download_center_error_http_data_error = 0x7f08002e;
		public static final int download_center_error_insufficient_space = 0x7f08002f;
		public static final int download_center_error_too_many_redirects = 0x7f080030;
		public static final int download_center_paused_queued_for_wifi = 0x7f080031;
		public static final int download_center_paused_waiting_for_network = 0x7f080032;
		public static final int hello_world = 0x7f080038;
		public static final int image_illegal = 0x7f08003a;
		public static final int invalid_share = 0x7f08003b;
		public static final int ljs = 0x7f08003c;
		public static final int netset = 0x7f08003e;
		public static final int networkless = 0x7f08003f;
		public static final int nonetwork = 0x7f080040;
		public static final int qq_share_no_app = 0x7f080041;
		public static final int qq_share_no_support = 0x7f080042;
		public static final int qq_unsupport_image_share = 0x7f080043;
		public static final int qq_unsupport_text_share = 0x7f080044;
		public static final int qq_zone_share_no_support = 0x7f080045;
		public static final int retry = 0x7f080046;
		public static final int rym_Download_permission = 0x7f080047;
		public static final int rym_Download_unnomally = 0x7f080048;
		public static final int rym_Plugin_display_mode_switch = 0x7f080049;
		public static final int rym_TalkingData_App_download_Center = 0x7f08004a;
		public static final int rym_TalkingData_App_download_rotate_click = 0x7f08004b;
		public static final int rym_TalkingData_Have_to_download_Click = 0x7f08004c;
		public static final int rym_TalkingData_Have_to_installed_Click = 0x7f08004d;
		public static final int rym_TalkingData_Not_click_download = 0x7f08004e;
		public static final int rym_TalkingData_The_back_button = 0x7f08004f;
		public static final int rym_TalkingData_The_back_page = 0x7f080050;
		public static final int rym_TalkingData_The_close_button = 0x7f080051;
		public static final int rym_TalkingData_The_msgcenter = 0x7f080052;
		public static final int rym_TalkingData_The_plugin_content_page = 0x7f080053;
		public static final int rym_TalkingData_The_protocol_close = 0x7f080054;
		public static final int rym_TalkingData_The_protocol_open = 0x7f080055;
		public static final int rym_TalkingData_downloadcenter_switch_to_msglist = 0x7f080056;
		public static final int rym_TalkingData_msglist_switch_to_downloadcenter = 0x7f080057;
		public static final int rym_apk_download_cancle = 0x7f080058;
		public static final int rym_apk_download_install_infoe = 0x7f080059;
		public static final int rym_apk_download_install_infop = 0x7f08005a;
		public static final int rym_app_download_center_optimize = 0x7f08005b;
		public static final int rym_app_name = 0x7f08005c;
		public static final int rym_app_title_black = 0x7f08005d;
		public static final int rym_app_title_close = 0x7f08005e;
		public static final int rym_app_title_text = 0x7f08005f;
		public static final int rym_capture_error_msg = 0x7f080060;
		public static final int rym_capture_title = 0x7f080061;
		public static final int rym_center_bule_text = 0x7f080062;
		public static final int rym_cricle_maxi_text = 0x7f080063;
		public static final int rym_cricle_text = 0x7f080064;
		public static final int rym_crop_cancel_profile_picture = 0x7f080065;
		public static final int rym_crop_dialog_cancel = 0x7f080066;
		public static final int rym_crop_dialog_gallery = 0x7f080067;
		public static final int rym_crop_dialog_photo = 0x7f080068;
		public static final int rym_crop_fail = 0x7f080069;
		public static final int rym_crop_update_profile_picture = 0x7f08006a;
		public static final int rym_crop_upload = 0x7f08006b;
		public static final int rym_find_sdcard_fail = 0x7f08006c;
		public static final int rym_h5_bottom_message_bar_click = 0x7f08006d;
		public static final int rym_hide = 0x7f08006e;
		public static final int rym_init = 0x7f08006f;
		public static final int rym_init_finish = 0x7f080070;
		public static final int rym_init_model = 0x7f080071;
		public static final int rym_init_view = 0x7f080072;
		public static final int rym_left_bule_text = 0x7f080073;
		public static final int rym_loading_black = 0x7f080074;
		public static final int rym_loading_defaut_max_number = 0x7f080075;
		public static final int rym_loading_failure = 0x7f080076;
		public static final int rym_loading_finsh = 0x7f080077;
		public static final int rym_loading_finsh_number = 0x7f080078;
		public static final int rym_loading_game_click = 0x7f080079;
		public static final int rym_loading_game_tip = 0x7f08007a;
		public static final int rym_loading_netBreak = 0x7f08007b;
		public static final int rym_loading_refreshing = 0x7f08007c;
		public static final int rym_loading_talkdata_game_click = 0x7f08007d;
		public static final int rym_loading_talkdata_game_close_buuton = 0x7f08007e;
		public static final int rym_loading_talkdata_game_time = 0x7f08007f;
		public static final int rym_loading_talkdata_game_tip = 0x7f080080;
		public static final int rym_loading_talkdata_game_tip_click = 0x7f080081;
		public static final int rym_loading_talkdata_over_click = 0x7f080082;
		public static final int rym_loading_talkdata_over_tip = 0x7f080083;
		public static final int rym_loading_talkdate_name = 0x7f080084;
		public static final int rym_main_interface_message_receive_click = 0x7f080085;
		public static final int rym_main_interface_message_receive_notify = 0x7f080086;
		public static final int rym_not_found = 0x7f080087;
		public static final int rym_packge_is_not_found = 0x7f080088;
		public static final int rym_pcenter = 0x7f080089;
		public static final int rym_pcenter_9511 = 0x7f08008a;
		public static final int rym_pcenter_asserttitle = 0x7f08008b;
		public static final int rym_pcenter_defaultinfo = 0x7f08008c;
		public static final int rym_pcenter_info = 0x7f08008d;
		public static final int rym_pcenter_login = 0x7f08008e;
		public static final int rym_pcenter_message_sub = 0x7f08008f;
		public static final int rym_pcenter_messagetitle = 0x7f080090;
		public static final int rym_pcenter_name = 0x7f080091;
		public static final int rym_pcenter_spare = 0x7f080092;
		public static final int rym_plugin_export = 0x7f080093;
		public static final int rym_pull_to_refresh_pull_label = 0x7f080094;
		public static final int rym_pull_to_refresh_refreshing_label = 0x7f080095;
		public static final int rym_pull_to_refresh_release_label = 0x7f080096;
		public static final int rym_save_pic_fail = 0x7f080097;
		public static final int rym_save_pic_success = 0x7f080098;
		public static final int rym_share_email = 0x7f080099;
		public static final int rym_share_qq = 0x7f08009a;
		public static final int rym_share_qq_zone = 0x7f08009b;
		public static final int rym_share_wbo = 0x7f08009c;
		public static final int rym_share_wx = 0x7f08009d;
		public static final int rym_share_wx_friend = 0x7f08009e;
		public static final int rym_system_push_message_click = 0x7f08009f;
		public static final int rym_talkingdata_title_QQ = 0x7f0800a0;
		public static final int rym_talkingdata_title_QQ_Zone = 0x7f0800a1;
		public static final int rym_talkingdata_title_QQ_Zone_str = 0x7f0800a2;
		public static final int rym_talkingdata_title_QQ_str = 0x7f0800a3;
		public static final int rym_talkingdata_title_backup = 0x7f0800a4;
		public static final int rym_talkingdata_title_backup_str = 0x7f0800a5;
		public static final int rym_talkingdata_title_close = 0x7f0800a6;
		public static final int rym_talkingdata_title_close_str = 0x7f0800a7;
		public static final int rym_talkingdata_title_copyurl = 0x7f0800a8;
		public static final int rym_talkingdata_title_copyurl_str = 0x7f0800a9;
		public static final int rym_talkingdata_title_email = 0x7f0800aa;
		public static final int rym_talkingdata_title_email_str = 0x7f0800ab;
		public static final int rym_talkingdata_title_moments = 0x7f0800ac;
		public static final int rym_talkingdata_title_moments_str = 0x7f0800ad;
		public static final int rym_talkingdata_title_more = 0x7f0800ae;
		public static final int rym_talkingdata_title_more_str = 0x7f0800af;
		public static final int rym_talkingdata_title_my = 0x7f0800b0;
		public static final int rym_talkingdata_title_my_str = 0x7f0800b1;
		public static final int rym_talkingdata_title_refresh = 0x7f0800b2;
		public static final int rym_talkingdata_title_refresh_str = 0x7f0800b3;
		public static final int rym_talkingdata_title_str = 0x7f0800b4;
		public static final int rym_talkingdata_title_wechat = 0x7f0800b5;
		public static final int rym_talkingdata_title_wechat_str = 0x7f0800b6;
		public static final int rym_talkingdata_title_weibo = 0x7f0800b7;
		public static final int rym_talkingdata_title_weibo_str = 0x7f0800b8;
		public static final int rym_unInvilid_url = 0x7f0800b9;
		public static final int rym_view = 0x7f0800ba;
		public static final int rym_voice_anydoor_exception = 0x7f0800bb;
		public static final int rym_voice_no_network = 0x7f0800bc;
		public static final int rym_voice_record_start = 0x7f0800bd;
		public static final int rym_voice_send = 0x7f0800be;
		public static final int rym_voice_service_exception = 0x7f0800bf;
		public static final int rym_voice_talkingdata_keyboard_event_lable = 0x7f0800c0;
		public static final int rym_web_copy = 0x7f0800c1;
		public static final int rym_web_my = 0x7f0800c2;
		public static final int rym_web_no_service = 0x7f0800c3;
		public static final int rym_web_refresh = 0x7f0800c4;
		public static final int rym_web_server_error = 0x7f0800c5;
		public static final int rym_web_time_out = 0x7f0800c6;
		public static final int rym_webview_no_net = 0x7f0800c7;
		public static final int share_back = 0x7f0800c8;
		public static final int share_cancle = 0x7f0800c9;
		public static final int share_close = 0x7f0800ca;
		public static final int share_copy = 0x7f0800cb;
		public static final int share_copy_fail = 0x7f0800cc;
		public static final int share_copy_no_url = 0x7f0800cd;
		public static final int share_copy_success = 0x7f0800ce;
		public static final int share_pa_wetalk = 0x7f0800cf;
		public static final int share_qq = 0x7f0800d0;
		public static final int share_qq_zone = 0x7f0800d1;
		public static final int share_sina_weibo = 0x7f0800d2;
		public static final int share_weixin = 0x7f0800d3;
		public static final int share_weixin_circle = 0x7f0800d4;
		public static final int talking_data_module_share = 0x7f0800d5;
		public static final int talking_data_req_cancel = 0x7f0800d6;
		public static final int talking_data_req_copy = 0x7f0800d7;
		public static final int talking_data_req_share = 0x7f0800d8;
		public static final int weibo_share_no_app = 0x7f0800d9;
		public static final int weibo_share_no_support = 0x7f0800da;
		public static final int wx_share_no_app = 0x7f0800db;
		public static final int wx_share_no_support = 0x7f0800dc;
	}

	public static final class style {
		public static final int Anydoor_Webview_SoftInput_Theme = 0x7f0a00a4;
		public static final int AppBaseTheme = 0x7f0a00a5;
		public static final int CacheWebViewThemeForFalse = 0x7f0a00d2;
		public static final int CacheWebViewThemeForTrue = 0x7f0a00d3;
		public static final int WebViewTheme = 0x7f0a0121;
		public static final int mProgress_circle = 0x7f0a016c;
		public static final int rymAppTheme = 0x7f0a016d;
		public static final int rym_btn_kitchen_title = 0x7f0a016e;
		public static final int rym_btn_kitchen_title_left = 0x7f0a016f;
		public static final int rym_btn_kitchen_title_right = 0x7f0a0170;
		public static final int rym_dialogTheme = 0x7f0a0171;
		public static final int rym_kitchen_title = 0x7f0a0172;
		public static final int rym_kitchen_title_title = 0x7f0a0173;
		public static final int rym_share_noti_text = 0x7f0a0174;
		public static final int rym_style_common_title = 0x7f0a0175;
		public static final int rym_webview_progress = 0x7f0a0176;
	}

	public static final class xml {
		public static final int file_paths = 0x7f060000;
	}

	public static final class styleable {
		/**
		 * Attributes that can be used with a GifTextureView.
		 */
		public static final int[] GifTextureView = { 0x7f0100a9, 0x7f0100aa };
		/**
		 * Offset of the gifSource attribute in the {@link #GifTextureView} array.
		 */
		public static final int GifTextureView_gifSource = 0;
		/**
		 * Offset of the isOpaque attribute in the {@link #GifTextureView} array.
		 */
		public static final int GifTextureView_isOpaque = 1;
		/**
		 * Attributes that can be used with a GifView.
		 */
		public static final int[] GifView = { 0x7f0100ab };
		/**
		 * Offset of the freezesAnimation attribute in the {@link #GifView} array.
		 */
		public static final int GifView_freezesAnimation = 0;
	}
}
