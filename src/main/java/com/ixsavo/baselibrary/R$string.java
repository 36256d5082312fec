/*
 * Maps each string-resource name to a fixed int identifier as a compile-time constant, so code can
 * name a string by field rather than by a raw number. There are no methods and no mutable state,
 * so the constants need no call order and no setup. The values run upward from 2131623936 to
 * 2131624786 in declaration order, with two jumps. Callers pass these ints on to resource lookups
 * instead of computing them.
 */
package com.ixsavo.baselibrary;

/**
 * The class is final and its only constructor is private, so it works purely as a namespace of
 * static constants. Each field is a static final int set from a literal, which makes it a constant
 * variable. The Java compiler copies such values into every class that reads them, so classes
 * compiled against an older copy of this file keep the old numbers until they are recompiled.
 * Being constants, the fields can also serve as switch case labels.
 */
public final class R$string {
  /**
   * The first value is 2131623936, and each following field is one higher until the first jump;
   * for example FTE0006 is 2131623937 and FTE0007 is 2131623938. Every value is positive, so none
   * equals 0, and a caller can use 0 as a "no string" marker without matching any field here.
   */
  public static final int FTE0005 = 2131623936;
  
  public static final int FTE0006 = 2131623937;
  
  public static final int FTE0007 = 2131623938;
  
  public static final int FTE0008 = 2131623939;
  
  public static final int FTE0009 = 2131623940;
  
  public static final int FTE0010 = 2131623941;
  
  public static final int FTE0011 = 2131623942;
  
  public static final int FTE0012 = 2131623943;
  
  public static final int FTE0013 = 2131623944;
  
  public static final int FTE0014 = 2131623945;
  
  public static final int FTE0015 = 2131623946;
  
  public static final int FTE0191 = 2131623947;
  
  public static final int FTE0301 = 2131623948;
  
  public static final int FTE0302 = 2131623949;
  
  /**
   * Names with uppercase first letters come before all lowercase ones, and the values keep rising
   * across prefix groups. For example FTE0302 is 2131623949 and GE0047 follows at 2131623950.
   */
  public static final int GE0047 = 2131623950;
  
  public static final int GE0052 = 2131623951;
  
  public static final int OT0117 = 2131623952;
  
  public static final int OT0288 = 2131623953;
  
  public static final int OT0289 = 2131623954;
  
  public static final int OT0290 = 2131623955;
  
  public static final int OT0291 = 2131623956;
  
  public static final int OT0292 = 2131623957;
  
  public static final int OT0293 = 2131623958;
  
  public static final int OT0294 = 2131623959;
  
  public static final int OT0295 = 2131623960;
  
  public static final int OT0297 = 2131623961;
  
  public static final int RN0252 = 2131623962;
  
  public static final int RN0256 = 2131623963;
  
  public static final int RN0566 = 2131623964;
  
  public static final int RN0567 = 2131623965;
  
  public static final int RN0568 = 2131623966;
  
  public static final int RN0569 = 2131623967;
  
  public static final int RN0570 = 2131623968;
  
  public static final int RN0571 = 2131623969;
  
  public static final int RN0572 = 2131623970;
  
  public static final int RN0573 = 2131623971;
  
  public static final int RN0603 = 2131623972;
  
  public static final int RN0604 = 2131623973;
  
  public static final int RN0605 = 2131623974;
  
  public static final int RN0606 = 2131623975;
  
  public static final int SE0197 = 2131623976;
  
  public static final int SE0642 = 2131623977;
  
  public static final int SE0643 = 2131623978;
  
  public static final int SE0644 = 2131623979;
  
  public static final int SE0837 = 2131623980;
  
  public static final int SE0838 = 2131623981;
  
  public static final int SE0839 = 2131623982;
  
  public static final int SE0840 = 2131623983;
  
  public static final int SE0841 = 2131623984;
  
  public static final int SE0842 = 2131623985;
  
  public static final int SE0843 = 2131623986;
  
  public static final int SE0844 = 2131623987;
  
  public static final int SE0845 = 2131623988;
  
  public static final int SE0846 = 2131623989;
  
  public static final int SE0847 = 2131623990;
  
  public static final int SE0848 = 2131623991;
  
  public static final int SE0849 = 2131623992;
  
  public static final int SE0850 = 2131623993;
  
  public static final int SE0851 = 2131623994;
  
  public static final int SE0852 = 2131623995;
  
  public static final int SE0853 = 2131623996;
  
  public static final int SE0855 = 2131623997;
  
  public static final int SE0856 = 2131623998;
  
  public static final int SE0858 = 2131623999;
  
  public static final int SE0859 = 2131624000;
  
  public static final int SE0860 = 2131624001;
  
  public static final int SE0861 = 2131624002;
  
  public static final int SE0862 = 2131624003;
  
  public static final int SE0863 = 2131624004;
  
  public static final int SE0864 = 2131624005;
  
  public static final int SE0865 = 2131624006;
  
  public static final int SE0866 = 2131624007;
  
  public static final int SE0867 = 2131624008;
  
  public static final int SE0869 = 2131624009;
  
  public static final int SE0870 = 2131624010;
  
  public static final int SE0871 = 2131624011;
  
  public static final int SE0872 = 2131624012;
  
  public static final int SE0873 = 2131624013;
  
  public static final int SE0875 = 2131624014;
  
  public static final int SE0876 = 2131624015;
  
  public static final int SE0877 = 2131624016;
  
  public static final int SE0878 = 2131624017;
  
  public static final int SE0879 = 2131624018;
  
  public static final int SE0880 = 2131624019;
  
  public static final int SE0881 = 2131624020;
  
  public static final int SE0882 = 2131624021;
  
  public static final int SE0883 = 2131624022;
  
  public static final int SE0884 = 2131624023;
  
  public static final int SE0885 = 2131624024;
  
  public static final int SE0886 = 2131624025;
  
  public static final int SE0887 = 2131624026;
  
  public static final int SE0888 = 2131624027;
  
  public static final int SE0889 = 2131624028;
  
  public static final int SE0893 = 2131624029;
  
  public static final int SE0894 = 2131624030;
  
  public static final int SE0895 = 2131624031;
  
  public static final int SE0896 = 2131624032;
  
  public static final int SE0897 = 2131624033;
  
  public static final int SE0898 = 2131624034;
  
  public static final int SE0899 = 2131624035;
  
  public static final int SE0900 = 2131624036;
  
  public static final int SE0901 = 2131624037;
  
  public static final int SE1086 = 2131624038;
  
  public static final int SE1087 = 2131624039;
  
  public static final int SE1088 = 2131624040;
  
  public static final int SE1089 = 2131624041;
  
  public static final int SE1090 = 2131624042;
  
  public static final int SE1091 = 2131624043;
  
  public static final int SE1092 = 2131624044;
  
  public static final int SE1093 = 2131624045;
  
  public static final int SE1094 = 2131624046;
  
  public static final int SE1095 = 2131624047;
  
  public static final int SE2071 = 2131624048;
  
  public static final int SE2073 = 2131624049;
  
  public static final int SE2074 = 2131624050;
  
  public static final int SE2075 = 2131624051;
  
  public static final int SE2643 = 2131624052;
  
  public static final int SE2644 = 2131624053;
  
  public static final int SE2645 = 2131624054;
  
  public static final int SE2646 = 2131624055;
  
  public static final int SE2648 = 2131624056;
  
  public static final int SE2650 = 2131624057;
  
  public static final int SE2651 = 2131624058;
  
  public static final int SE2652 = 2131624059;
  
  public static final int SE2653 = 2131624060;
  
  public static final int SE2655 = 2131624061;
  
  public static final int SE2656 = 2131624062;
  
  public static final int SE2657 = 2131624063;
  
  public static final int SE2658 = 2131624064;
  
  public static final int SE2676 = 2131624065;
  
  public static final int SE2677 = 2131624066;
  
  public static final int SE2679 = 2131624067;
  
  public static final int SE2683 = 2131624068;
  
  public static final int SE2684 = 2131624069;
  
  public static final int SE2685 = 2131624070;
  
  public static final int SE2687 = 2131624071;
  
  public static final int SE2688 = 2131624072;
  
  public static final int SE2710 = 2131624073;
  
  public static final int SE3064 = 2131624074;
  
  public static final int SE3314 = 2131624075;
  
  public static final int SE3315 = 2131624076;
  
  public static final int SE4003 = 2131624077;
  
  public static final int SE4223 = 2131624078;
  
  public static final int SE4224 = 2131624079;
  
  public static final int SE4225 = 2131624080;
  
  public static final int SE4226 = 2131624081;
  
  public static final int SE4227 = 2131624082;
  
  public static final int SE4229 = 2131624083;
  
  public static final int SE4230 = 2131624084;
  
  public static final int SE4231 = 2131624085;
  
  public static final int SE4232 = 2131624086;
  
  public static final int SE4233 = 2131624087;
  
  public static final int SE4234 = 2131624088;
  
  public static final int SE4242 = 2131624089;
  
  public static final int SE4462 = 2131624090;
  
  public static final int SE4464 = 2131624091;
  
  public static final int SE4769 = 2131624092;
  
  public static final int SE4800 = 2131624093;
  
  public static final int SE4801 = 2131624094;
  
  public static final int SE4803 = 2131624095;
  
  public static final int SE4804 = 2131624096;
  
  public static final int SE4805 = 2131624097;
  
  public static final int SE4811 = 2131624098;
  
  public static final int SE4812 = 2131624099;
  
  public static final int SE4823 = 2131624100;
  
  public static final int SE4825 = 2131624101;
  
  public static final int SE4828 = 2131624102;
  
  public static final int SE4831 = 2131624103;
  
  public static final int SE4833 = 2131624104;
  
  public static final int SE4834 = 2131624105;
  
  public static final int SE4838 = 2131624106;
  
  public static final int SE4842 = 2131624107;
  
  public static final int SE4843 = 2131624108;
  
  public static final int SE4846 = 2131624109;
  
  public static final int SE4850 = 2131624110;
  
  public static final int SE4855 = 2131624111;
  
  public static final int SE4857 = 2131624112;
  
  public static final int SE4860 = 2131624113;
  
  public static final int SE4862 = 2131624114;
  
  public static final int SE4864 = 2131624115;
  
  public static final int SE4865 = 2131624116;
  
  public static final int SE4870 = 2131624117;
  
  public static final int SE4871 = 2131624118;
  
  public static final int SE4877 = 2131624119;
  
  public static final int SE4878 = 2131624120;
  
  public static final int SE4881 = 2131624121;
  
  public static final int SE4884 = 2131624122;
  
  public static final int SE4887 = 2131624123;
  
  public static final int SE4889 = 2131624124;
  
  public static final int SE4897 = 2131624125;
  
  public static final int SE4899 = 2131624126;
  
  public static final int SE4904 = 2131624127;
  
  public static final int SE4907 = 2131624128;
  
  /**
   * SE5250 is the last uppercase-initial name, at 2131624129. The lowercase names that follow
   * continue the same sequence at 2131624130, so both groups share one numbering.
   */
  public static final int SE5250 = 2131624129;
  
  public static final int abc_action_bar_home_description = 2131624130;
  
  public static final int abc_action_bar_up_description = 2131624131;
  
  public static final int abc_action_menu_overflow_description = 2131624132;
  
  public static final int abc_action_mode_done = 2131624133;
  
  public static final int abc_activity_chooser_view_see_all = 2131624134;
  
  public static final int abc_activitychooserview_choose_application = 2131624135;
  
  public static final int abc_capital_off = 2131624136;
  
  public static final int abc_capital_on = 2131624137;
  
  public static final int abc_font_family_body_1_material = 2131624138;
  
  public static final int abc_font_family_body_2_material = 2131624139;
  
  public static final int abc_font_family_button_material = 2131624140;
  
  public static final int abc_font_family_caption_material = 2131624141;
  
  public static final int abc_font_family_display_1_material = 2131624142;
  
  public static final int abc_font_family_display_2_material = 2131624143;
  
  public static final int abc_font_family_display_3_material = 2131624144;
  
  public static final int abc_font_family_display_4_material = 2131624145;
  
  public static final int abc_font_family_headline_material = 2131624146;
  
  public static final int abc_font_family_menu_material = 2131624147;
  
  public static final int abc_font_family_subhead_material = 2131624148;
  
  public static final int abc_font_family_title_material = 2131624149;
  
  public static final int abc_menu_alt_shortcut_label = 2131624150;
  
  public static final int abc_menu_ctrl_shortcut_label = 2131624151;
  
  public static final int abc_menu_delete_shortcut_label = 2131624152;
  
  public static final int abc_menu_enter_shortcut_label = 2131624153;
  
  public static final int abc_menu_function_shortcut_label = 2131624154;
  
  public static final int abc_menu_meta_shortcut_label = 2131624155;
  
  public static final int abc_menu_shift_shortcut_label = 2131624156;
  
  public static final int abc_menu_space_shortcut_label = 2131624157;
  
  public static final int abc_menu_sym_shortcut_label = 2131624158;
  
  public static final int abc_prepend_shortcut_label = 2131624159;
  
  public static final int abc_search_hint = 2131624160;
  
  public static final int abc_searchview_description_clear = 2131624161;
  
  public static final int abc_searchview_description_query = 2131624162;
  
  public static final int abc_searchview_description_search = 2131624163;
  
  public static final int abc_searchview_description_submit = 2131624164;
  
  public static final int abc_searchview_description_voice = 2131624165;
  
  public static final int abc_shareactionprovider_share_with = 2131624166;
  
  public static final int abc_shareactionprovider_share_with_application = 2131624167;
  
  public static final int abc_toolbar_collapse_description = 2131624168;
  
  public static final int app_name = 2131624169;
  
  public static final int appbar_scrolling_view_behavior = 2131624170;
  
  public static final int bottom_sheet_behavior = 2131624171;
  
  public static final int camera_error = 2131624172;
  
  public static final int character_counter_content_description = 2131624173;
  
  public static final int character_counter_pattern = 2131624174;
  
  public static final int connected_device_offline = 2131624175;
  
  public static final int connected_wifi = 2131624176;
  
  public static final int connected_wifi_notify_one = 2131624177;
  
  public static final int connected_wifi_notify_two = 2131624178;
  
  public static final int copy_to_clipboard = 2131624179;
  
  public static final int device_not_find = 2131624180;
  
  public static final int dlna_Album = 2131624181;
  
  public static final int dlna_interval = 2131624182;
  
  public static final int dlna_slideshow = 2131624183;
  
  public static final int dlna_stop = 2131624184;
  
  public static final int dyscan_scan_your_card_en = 2131624185;
  
  public static final int dyscan_scan_your_card_es = 2131624186;
  
  public static final int dyscan_scan_your_card_pt = 2131624187;
  
  public static final int fab_transformation_scrim_behavior = 2131624188;
  
  public static final int fab_transformation_sheet_behavior = 2131624189;
  
  public static final int free_trial = 2131624190;
  
  public static final int hide_bottom_view_on_scroll_behavior = 2131624191;
  
  public static final int into_setting = 2131624192;
  
  public static final int intro_message = 2131624193;
  
  public static final int log_disagree = 2131624194;
  
  public static final int log_help_1 = 2131624195;
  
  public static final int log_help_2 = 2131624196;
  
  public static final int log_help_3 = 2131624197;
  
  public static final int log_mint = 2131624198;
  
  public static final int log_product = 2131624199;
  
  public static final int log_turn = 2131624200;
  
  public static final int msg_push_channel = 2131624201;
  
  public static final int msg_push_service = 2131624202;
  
  public static final int mtrl_chip_close_icon_content_description = 2131624203;
  
  /**
   * The sequence jumps here, from 2131624203 on the line above to 2131624215. The 11 values from
   * 2131624204 through 2131624214 are not assigned in this class, so an identifier must not be
   * derived by adding an offset to a neighbouring field.
   */
  public static final int password_toggle_content_description = 2131624215;
  
  public static final int path_password_eye = 2131624216;
  
  public static final int path_password_eye_mask_strike_through = 2131624217;
  
  public static final int path_password_eye_mask_visible = 2131624218;
  
  public static final int path_password_strike_through = 2131624219;
  
  public static final int permission_agree = 2131624220;
  
  public static final int permission_canWrite_denied = 2131624221;
  
  public static final int permission_disagree = 2131624222;
  
  public static final int privacy_four = 2131624223;
  
  public static final int privacy_one = 2131624224;
  
  public static final int privacy_three = 2131624225;
  
  public static final int privacy_two = 2131624226;
  
  public static final int pvr_con_4 = 2131624227;
  
  public static final int refresh = 2131624228;
  
  public static final int register_to_system = 2131624229;
  
  public static final int request = 2131624230;
  
  public static final int search_device = 2131624231;
  
  public static final int search_menu_title = 2131624232;
  
  public static final int searching_device = 2131624233;
  
  public static final int security_error = 2131624234;
  
  public static final int set_hs_device_id = 2131624235;
  
  public static final int set_token = 2131624236;
  
  public static final int set_tv_device_id = 2131624237;
  
  /**
   * A second jump occurs here, from 2131624237 for set_tv_device_id to 2131624255. The 17 values
   * from 2131624238 through 2131624254 are skipped.
   */
  public static final int start_ali_diagnosis_activity = 2131624255;
  
  public static final int start_hisense_channel = 2131624256;
  
  public static final int status_bar_notification_info_overflow = 2131624257;
  
  public static final int stop = 2131624258;
  
  public static final int test_message_receive = 2131624259;
  
  public static final int threads = 2131624260;
  
  public static final int time_today = 2131624261;
  
  public static final int time_tomorrow = 2131624262;
  
  public static final int title_right_cancel = 2131624263;
  
  public static final int u4_pic_original = 2131624264;
  
  public static final int u4_tv_content_photo = 2131624265;
  
  public static final int u4_tv_content_video = 2131624266;
  
  public static final int u5_hotel_notify = 2131624267;
  
  public static final int u6_account_invalid_btn1 = 2131624268;
  
  public static final int u6_account_invalid_info = 2131624269;
  
  public static final int u6_account_invalid_title = 2131624270;
  
  public static final int u6_add_device = 2131624271;
  
  public static final int u6_add_new_device = 2131624272;
  
  public static final int u6_addto_fav = 2131624273;
  
  public static final int u6_app_edit = 2131624274;
  
  public static final int u6_app_edit_success = 2131624275;
  
  public static final int u6_app_empty_1 = 2131624276;
  
  public static final int u6_app_empty_2 = 2131624277;
  
  public static final int u6_app_remote_open = 2131624278;
  
  public static final int u6_apps_remote = 2131624279;
  
  public static final int u6_apps_remote_1 = 2131624280;
  
  public static final int u6_appwall_info1 = 2131624281;
  
  public static final int u6_appwall_info2 = 2131624282;
  
  public static final int u6_appwall_info2_vivid = 2131624283;
  
  public static final int u6_appwall_info3 = 2131624284;
  
  public static final int u6_appwall_sign_info1 = 2131624285;
  
  public static final int u6_appwall_sign_info2_content = 2131624286;
  
  public static final int u6_appwall_sign_info2_content_vivid = 2131624287;
  
  public static final int u6_appwall_sign_info2_title = 2131624288;
  
  public static final int u6_appwall_sign_info3 = 2131624289;
  
  public static final int u6_appwall_sign_info3_title = 2131624290;
  
  public static final int u6_appwall_subtitle = 2131624291;
  
  public static final int u6_appwall_subtitle2 = 2131624292;
  
  public static final int u6_appwall_title = 2131624293;
  
  public static final int u6_cancelsubscribe_error_content = 2131624294;
  
  public static final int u6_cancelsubscribe_error_title = 2131624295;
  
  public static final int u6_cannot_same = 2131624296;
  
  public static final int u6_connect_device = 2131624297;
  
  public static final int u6_device_connect_error = 2131624298;
  
  public static final int u6_device_disconnect_content = 2131624299;
  
  public static final int u6_device_disconnect_title = 2131624300;
  
  public static final int u6_device_need_help = 2131624301;
  
  public static final int u6_device_no_find = 2131624302;
  
  public static final int u6_device_not_find_retry = 2131624303;
  
  public static final int u6_device_reconnect_back_btn = 2131624304;
  
  public static final int u6_device_reconnect_btn = 2131624305;
  
  public static final int u6_device_tv_version_content = 2131624306;
  
  public static final int u6_device_tv_version_content_vivid = 2131624307;
  
  public static final int u6_device_tv_version_title = 2131624308;
  
  public static final int u6_dialog_con_info = 2131624309;
  
  public static final int u6_empty_search = 2131624310;
  
  public static final int u6_error_info_add_fav = 2131624311;
  
  public static final int u6_error_info_create_dir = 2131624312;
  
  public static final int u6_error_info_delete_fav = 2131624313;
  
  public static final int u6_error_info_editprofile = 2131624314;
  
  public static final int u6_error_info_max = 2131624315;
  
  public static final int u6_error_info_remove_dir = 2131624316;
  
  public static final int u6_error_info_rename_dir = 2131624317;
  
  public static final int u6_fav_add_success = 2131624318;
  
  public static final int u6_fav_default_folder = 2131624319;
  
  public static final int u6_fav_dir_del_btn = 2131624320;
  
  public static final int u6_fav_dir_del_info = 2131624321;
  
  public static final int u6_fav_dir_del_title = 2131624322;
  
  public static final int u6_fav_dir_rename = 2131624323;
  
  public static final int u6_fav_dir_subtitle = 2131624324;
  
  public static final int u6_fav_dir_title = 2131624325;
  
  public static final int u6_fav_empty_1 = 2131624326;
  
  public static final int u6_fav_empty_2 = 2131624327;
  
  public static final int u6_fav_empty_btn = 2131624328;
  
  public static final int u6_fav_max = 2131624329;
  
  public static final int u6_fav_video_rename = 2131624330;
  
  public static final int u6_favorite_add = 2131624331;
  
  public static final int u6_favorite_info_1 = 2131624332;
  
  public static final int u6_favorite_info_2 = 2131624333;
  
  public static final int u6_favorite_not_sign = 2131624334;
  
  public static final int u6_freetrial_unsubscribe_success_content = 2131624335;
  
  public static final int u6_fte_22_htmltexttoast = 2131624336;
  
  public static final int u6_fte_device = 2131624337;
  
  public static final int u6_fte_error_import = 2131624338;
  
  public static final int u6_fte_error_info_1 = 2131624339;
  
  public static final int u6_fte_error_info_2 = 2131624340;
  
  public static final int u6_fte_error_info_3 = 2131624341;
  
  public static final int u6_fte_error_title = 2131624342;
  
  public static final int u6_fte_failed_btn_1 = 2131624343;
  
  public static final int u6_fte_failed_btn_2 = 2131624344;
  
  public static final int u6_fte_failed_content = 2131624345;
  
  public static final int u6_fte_failed_title = 2131624346;
  
  public static final int u6_fte_finish_1 = 2131624347;
  
  public static final int u6_fte_finish_2 = 2131624348;
  
  public static final int u6_fte_finish_3 = 2131624349;
  
  public static final int u6_fte_finish_4 = 2131624350;
  
  public static final int u6_fte_import_1 = 2131624351;
  
  public static final int u6_fte_import_2 = 2131624352;
  
  public static final int u6_fte_import_3 = 2131624353;
  
  public static final int u6_fte_import_dialog_title = 2131624354;
  
  public static final int u6_fte_import_info_1 = 2131624355;
  
  public static final int u6_fte_import_title = 2131624356;
  
  public static final int u6_fte_link_btn_1 = 2131624357;
  
  public static final int u6_fte_link_btn_2 = 2131624358;
  
  public static final int u6_fte_link_error_btn = 2131624359;
  
  public static final int u6_fte_link_error_content = 2131624360;
  
  public static final int u6_fte_link_info = 2131624361;
  
  public static final int u6_fte_link_name = 2131624362;
  
  public static final int u6_fte_link_title = 2131624363;
  
  public static final int u6_fte_location_1 = 2131624364;
  
  public static final int u6_fte_location_2 = 2131624365;
  
  public static final int u6_fte_location_3 = 2131624366;
  
  public static final int u6_fte_location_4 = 2131624367;
  
  public static final int u6_fte_location_title = 2131624368;
  
  public static final int u6_fte_mqtt_conn_error_btn = 2131624369;
  
  public static final int u6_fte_mqtt_conn_error_title = 2131624370;
  
  public static final int u6_fte_name_1 = 2131624371;
  
  public static final int u6_fte_name_2 = 2131624372;
  
  public static final int u6_fte_name_create_title = 2131624373;
  
  public static final int u6_fte_name_title = 2131624374;
  
  public static final int u6_fte_next = 2131624375;
  
  public static final int u6_fte_no_wifi = 2131624376;
  
  public static final int u6_fte_notification_0 = 2131624377;
  
  public static final int u6_fte_notification_1 = 2131624378;
  
  public static final int u6_fte_notification_2 = 2131624379;
  
  public static final int u6_fte_notification_3 = 2131624380;
  
  public static final int u6_fte_notification_4 = 2131624381;
  
  public static final int u6_fte_notification_5 = 2131624382;
  
  public static final int u6_fte_notification_6 = 2131624383;
  
  public static final int u6_fte_notification_7 = 2131624384;
  
  public static final int u6_fte_notification_click_1 = 2131624385;
  
  public static final int u6_fte_notification_click_2 = 2131624386;
  
  public static final int u6_fte_notification_title = 2131624387;
  
  public static final int u6_fte_setup = 2131624388;
  
  public static final int u6_fte_setup_011 = 2131624389;
  
  public static final int u6_fte_setup_012 = 2131624390;
  
  public static final int u6_fte_setup_021 = 2131624391;
  
  public static final int u6_fte_setup_022 = 2131624392;
  
  public static final int u6_fte_setup_031 = 2131624393;
  
  public static final int u6_fte_setup_032 = 2131624394;
  
  public static final int u6_fte_setup_041 = 2131624395;
  
  public static final int u6_fte_setup_042 = 2131624396;
  
  public static final int u6_fte_setup_051 = 2131624397;
  
  public static final int u6_fte_setup_052 = 2131624398;
  
  public static final int u6_fte_setup_1 = 2131624399;
  
  public static final int u6_fte_setup_2 = 2131624400;
  
  public static final int u6_fte_setup_bottom = 2131624401;
  
  public static final int u6_fte_skip = 2131624402;
  
  public static final int u6_fte_skip_info_account = 2131624403;
  
  public static final int u6_fte_skip_info_ula = 2131624404;
  
  public static final int u6_fte_skip_info_voice = 2131624405;
  
  public static final int u6_fte_skip_title_account = 2131624406;
  
  public static final int u6_fte_skip_title_ula = 2131624407;
  
  public static final int u6_fte_skip_title_voice = 2131624408;
  
  public static final int u6_fte_ula_1 = 2131624409;
  
  public static final int u6_fte_ula_2 = 2131624410;
  
  public static final int u6_fte_ula_3 = 2131624411;
  
  public static final int u6_fte_ula_title = 2131624412;
  
  public static final int u6_fte_voice_1 = 2131624413;
  
  public static final int u6_fte_voice_2 = 2131624414;
  
  public static final int u6_fte_voice_title = 2131624415;
  
  public static final int u6_fte_wifi_1 = 2131624416;
  
  public static final int u6_fte_wifi_2 = 2131624417;
  
  public static final int u6_fte_wifi_connect_error = 2131624418;
  
  public static final int u6_fte_wifi_title = 2131624419;
  
  public static final int u6_guide_1_1 = 2131624420;
  
  public static final int u6_guide_1_2 = 2131624421;
  
  public static final int u6_guide_2_1 = 2131624422;
  
  /**
   * A name with a _vivid suffix gets its own identifier, one above its base name here:
   * u6_guide_2_1 is 2131624422 and this field is 2131624423. Swapping one for the other changes
   * which string is looked up.
   */
  public static final int u6_guide_2_1_vivid = 2131624423;
  
  public static final int u6_guide_3_1 = 2131624424;
  
  public static final int u6_guide_4_1 = 2131624425;
  
  public static final int u6_media_no_music = 2131624426;
  
  public static final int u6_media_no_picture = 2131624427;
  
  public static final int u6_media_no_video = 2131624428;
  
  public static final int u6_no_subscription = 2131624429;
  
  public static final int u6_open_gps = 2131624430;
  
  public static final int u6_payment_update = 2131624431;
  
  public static final int u6_playing = 2131624432;
  
  public static final int u6_profile_info = 2131624433;
  
  public static final int u6_profile_name = 2131624434;
  
  public static final int u6_profile_payment = 2131624435;
  
  public static final int u6_profile_subscriptions = 2131624436;
  
  public static final int u6_profile_support = 2131624437;
  
  public static final int u6_profile_switch = 2131624438;
  
  public static final int u6_profile_title = 2131624439;
  
  public static final int u6_re_activate_fail_content = 2131624440;
  
  public static final int u6_re_activate_fail_title = 2131624441;
  
  public static final int u6_re_activate_forget_pin = 2131624442;
  
  public static final int u6_re_activate_no_available_btn = 2131624443;
  
  public static final int u6_re_activate_no_available_content = 2131624444;
  
  public static final int u6_re_activate_no_available_title = 2131624445;
  
  public static final int u6_re_activate_pin_title = 2131624446;
  
  public static final int u6_re_subscribed_success_content = 2131624447;
  
  public static final int u6_re_subscribed_success_title = 2131624448;
  
  public static final int u6_remote_connect = 2131624449;
  
  public static final int u6_remote_device_disconnect_content = 2131624450;
  
  public static final int u6_remote_device_disconnect_title = 2131624451;
  
  public static final int u6_remote_no_connect_notify = 2131624452;
  
  public static final int u6_remote_turn_off = 2131624453;
  
  public static final int u6_remote_turn_off_cancel = 2131624454;
  
  public static final int u6_remote_turn_off_time = 2131624455;
  
  public static final int u6_remote_turn_on = 2131624456;
  
  public static final int u6_remote_turn_on_text = 2131624457;
  
  public static final int u6_remote_turn_on_tv = 2131624458;
  
  public static final int u6_remove = 2131624459;
  
  public static final int u6_remove_all = 2131624460;
  
  public static final int u6_remove_favs = 2131624461;
  
  public static final int u6_search_for_dev = 2131624462;
  
  public static final int u6_send_code = 2131624463;
  
  public static final int u6_sign_error = 2131624464;
  
  public static final int u6_sign_error_1 = 2131624465;
  
  public static final int u6_sign_error_2 = 2131624466;
  
  public static final int u6_str_access_camera_bt = 2131624467;
  
  public static final int u6_str_access_camera_content = 2131624468;
  
  public static final int u6_str_access_camera_title = 2131624469;
  
  public static final int u6_str_add_payment = 2131624470;
  
  public static final int u6_str_card_country = 2131624471;
  
  public static final int u6_str_card_cvv = 2131624472;
  
  public static final int u6_str_card_exp_date = 2131624473;
  
  public static final int u6_str_card_invalid = 2131624474;
  
  public static final int u6_str_card_number = 2131624475;
  
  public static final int u6_str_card_only = 2131624476;
  
  public static final int u6_str_card_state = 2131624477;
  
  public static final int u6_str_card_zip = 2131624478;
  
  public static final int u6_str_confirm_pin = 2131624479;
  
  public static final int u6_str_create_pin = 2131624480;
  
  public static final int u6_str_delete = 2131624481;
  
  public static final int u6_str_forget_pin = 2131624482;
  
  public static final int u6_str_invalid_card_country = 2131624483;
  
  public static final int u6_str_invalid_card_cvv = 2131624484;
  
  public static final int u6_str_invalid_card_date = 2131624485;
  
  public static final int u6_str_invalid_card_number = 2131624486;
  
  public static final int u6_str_invalid_pin = 2131624487;
  
  public static final int u6_str_invalid_state = 2131624488;
  
  public static final int u6_str_invalid_zip = 2131624489;
  
  public static final int u6_str_location_not_supported = 2131624490;
  
  public static final int u6_str_pay_1 = 2131624491;
  
  public static final int u6_str_pay_2 = 2131624492;
  
  public static final int u6_str_pay_3 = 2131624493;
  
  public static final int u6_str_pay_4 = 2131624494;
  
  public static final int u6_str_pay_5 = 2131624495;
  
  public static final int u6_str_pay_6 = 2131624496;
  
  public static final int u6_str_pay_active = 2131624497;
  
  public static final int u6_str_pay_method = 2131624498;
  
  public static final int u6_str_pay_none = 2131624499;
  
  public static final int u6_str_pay_pin = 2131624500;
  
  public static final int u6_str_pay_verification = 2131624501;
  
  public static final int u6_str_pay_verification_bt = 2131624502;
  
  public static final int u6_str_pay_verification_content = 2131624503;
  
  public static final int u6_str_pay_verification_email = 2131624504;
  
  public static final int u6_str_payment_add_pin = 2131624505;
  
  public static final int u6_str_payment_confirm_new_pin = 2131624506;
  
  public static final int u6_str_payment_edit_pin = 2131624507;
  
  public static final int u6_str_payment_enter_existing_pin = 2131624508;
  
  public static final int u6_str_payment_enter_new_pin = 2131624509;
  
  public static final int u6_str_payment_error_tips = 2131624510;
  
  public static final int u6_str_payment_pin_adding = 2131624511;
  
  public static final int u6_str_payment_pin_do_not_match = 2131624512;
  
  public static final int u6_str_payment_pin_save_updata = 2131624513;
  
  public static final int u6_str_payment_remove_bt = 2131624514;
  
  public static final int u6_str_payment_remove_content = 2131624515;
  
  public static final int u6_str_payment_remove_success = 2131624516;
  
  public static final int u6_str_payment_remove_title = 2131624517;
  
  public static final int u6_str_payment_request_email_error_tips = 2131624518;
  
  public static final int u6_str_payment_request_error_tips = 2131624519;
  
  public static final int u6_str_payment_required = 2131624520;
  
  public static final int u6_str_payment_reset_pin = 2131624521;
  
  public static final int u6_str_payment_save_successfully = 2131624522;
  
  public static final int u6_str_payment_updata_successfully = 2131624523;
  
  public static final int u6_str_payment_what_cvv = 2131624524;
  
  public static final int u6_str_payment_what_date = 2131624525;
  
  public static final int u6_str_payment_what_date_title = 2131624526;
  
  public static final int u6_str_pin_bt = 2131624527;
  
  public static final int u6_str_pin_content = 2131624528;
  
  public static final int u6_str_pin_success = 2131624529;
  
  public static final int u6_str_set_pin_title = 2131624530;
  
  public static final int u6_str_thank_you = 2131624531;
  
  public static final int u6_str_up_date_payment = 2131624532;
  
  public static final int u6_subscribe_add_iac = 2131624533;
  
  public static final int u6_subscribe_add_ons = 2131624534;
  
  public static final int u6_subscribe_add_ons_1 = 2131624535;
  
  public static final int u6_subscribe_app_name = 2131624536;
  
  public static final int u6_subscribe_current = 2131624537;
  
  public static final int u6_subscribe_day = 2131624538;
  
  public static final int u6_subscribe_free_trial = 2131624539;
  
  public static final int u6_subscribe_ft_1 = 2131624540;
  
  public static final int u6_subscribe_ft_2 = 2131624541;
  
  public static final int u6_subscribe_mo = 2131624542;
  
  public static final int u6_subscribe_next = 2131624543;
  
  public static final int u6_subscribe_plan_ends = 2131624544;
  
  public static final int u6_subscribe_quarter = 2131624545;
  
  public static final int u6_subscribe_reactivate = 2131624546;
  
  public static final int u6_subscribe_remove_content = 2131624547;
  
  public static final int u6_subscribe_remove_content_1 = 2131624548;
  
  public static final int u6_subscribe_remove_success_content = 2131624549;
  
  public static final int u6_subscribe_remove_success_title = 2131624550;
  
  public static final int u6_subscribe_remove_success_title_1 = 2131624551;
  
  public static final int u6_subscribe_remove_title = 2131624552;
  
  public static final int u6_subscribe_renew = 2131624553;
  
  public static final int u6_subscribe_season = 2131624554;
  
  public static final int u6_subscribe_security_error = 2131624555;
  
  public static final int u6_subscribe_week = 2131624556;
  
  public static final int u6_subscribe_year = 2131624557;
  
  public static final int u6_support_1 = 2131624558;
  
  public static final int u6_support_2 = 2131624559;
  
  public static final int u6_support_3 = 2131624560;
  
  public static final int u6_support_4 = 2131624561;
  
  public static final int u6_trending = 2131624562;
  
  public static final int u6_tv_content_music = 2131624563;
  
  public static final int u6_unsubscribe = 2131624564;
  
  public static final int u6_unsubscribe_btn = 2131624565;
  
  public static final int u6_unsubscribe_content = 2131624566;
  
  public static final int u6_unsubscribe_error_content = 2131624567;
  
  public static final int u6_unsubscribe_error_title = 2131624568;
  
  public static final int u6_unsubscribe_reactivate = 2131624569;
  
  public static final int u6_unsubscribe_success_content = 2131624570;
  
  public static final int u6_unsubscribe_success_title = 2131624571;
  
  public static final int u6_unsubscribe_title = 2131624572;
  
  public static final int u6_version_btn_ignore = 2131624573;
  
  public static final int u6_version_btn_later = 2131624574;
  
  public static final int u6_version_btn_update = 2131624575;
  
  public static final int u6_version_content = 2131624576;
  
  public static final int u6_version_text = 2131624577;
  
  public static final int u6_vidaa_account_name = 2131624578;
  
  public static final int u6_vidaa_already_account = 2131624579;
  
  public static final int u6_vidaa_change_pass_success = 2131624580;
  
  public static final int u6_vidaa_create_account_failed = 2131624581;
  
  public static final int u6_vidaa_device = 2131624582;
  
  public static final int u6_vidaa_device_ble_connect = 2131624583;
  
  public static final int u6_vidaa_device_connected = 2131624584;
  
  public static final int u6_vidaa_device_forget = 2131624585;
  
  public static final int u6_vidaa_device_offline = 2131624586;
  
  public static final int u6_vidaa_device_reday_connect = 2131624587;
  
  public static final int u6_vidaa_home = 2131624588;
  
  public static final int u6_vidaa_incorrect_password = 2131624589;
  
  public static final int u6_vidaa_navigate_top = 2131624590;
  
  public static final int u6_vidaa_need_help_1_title = 2131624591;
  
  /**
   * Similar names with and without the u6_ prefix have distinct values. For example this field is
   * 2131624592 while vidaa_need_help_2 is 2131624681, and u6_vidaa_change_pass_success is
   * 2131624580 while vidaa_change_pass_success is 2131624637. Code must pick the exact field it
   * means.
   */
  public static final int u6_vidaa_need_help_2 = 2131624592;
  
  public static final int u6_vidaa_need_help_2_title = 2131624593;
  
  public static final int u6_vidaa_need_help_3 = 2131624594;
  
  public static final int u6_vidaa_need_help_3_title = 2131624595;
  
  public static final int u6_vidaa_password_change_tip = 2131624596;
  
  public static final int u6_vidaa_reset_password = 2131624597;
  
  public static final int u6_vidaa_save = 2131624598;
  
  public static final int u6_vidaa_search = 2131624599;
  
  public static final int u6_vidaa_security_home = 2131624600;
  
  public static final int u6_vidaa_security_info = 2131624601;
  
  public static final int u6_vidaa_security_success = 2131624602;
  
  public static final int u6_vidaa_security_tv = 2131624603;
  
  public static final int u6_vidaa_sign = 2131624604;
  
  public static final int u6_vidaa_sign_out = 2131624605;
  
  public static final int u6_vidaa_team_and_conditions = 2131624606;
  
  public static final int u6_vidaa_text_input_hint = 2131624607;
  
  public static final int u6_vidaa_verfication_code_error = 2131624608;
  
  public static final int u6_vidaa_voice_long_press = 2131624609;
  
  public static final int u6_vidaa_voice_notify = 2131624610;
  
  public static final int unknown = 2131624611;
  
  public static final int vidaa_account_create = 2131624612;
  
  public static final int vidaa_account_email = 2131624613;
  
  public static final int vidaa_account_exist = 2131624614;
  
  public static final int vidaa_account_exist_all = 2131624615;
  
  public static final int vidaa_account_expired = 2131624616;
  
  public static final int vidaa_account_expired_tip = 2131624617;
  
  public static final int vidaa_account_header = 2131624618;
  
  public static final int vidaa_account_name = 2131624619;
  
  public static final int vidaa_account_not_exist = 2131624620;
  
  public static final int vidaa_account_privacy_policy = 2131624621;
  
  public static final int vidaa_account_profile = 2131624622;
  
  public static final int vidaa_account_reactivation = 2131624623;
  
  public static final int vidaa_add_fav = 2131624624;
  
  public static final int vidaa_agree_with = 2131624625;
  
  public static final int vidaa_all = 2131624626;
  
  public static final int vidaa_all_app = 2131624627;
  
  public static final int vidaa_all_app_local = 2131624628;
  
  public static final int vidaa_already_account = 2131624629;
  
  public static final int vidaa_app = 2131624630;
  
  public static final int vidaa_app_store = 2131624631;
  
  public static final int vidaa_authen_toast = 2131624632;
  
  public static final int vidaa_cancel = 2131624633;
  
  public static final int vidaa_cancel_cast = 2131624634;
  
  public static final int vidaa_change_email = 2131624635;
  
  public static final int vidaa_change_mobile = 2131624636;
  
  public static final int vidaa_change_pass_success = 2131624637;
  
  public static final int vidaa_code_error = 2131624638;
  
  public static final int vidaa_connected = 2131624639;
  
  public static final int vidaa_connecting = 2131624640;
  
  public static final int vidaa_create_account = 2131624641;
  
  public static final int vidaa_create_your_vidaa_account = 2131624642;
  
  public static final int vidaa_delete = 2131624643;
  
  public static final int vidaa_delete_account = 2131624644;
  
  public static final int vidaa_delete_all_description = 2131624645;
  
  public static final int vidaa_delete_all_message = 2131624646;
  
  public static final int vidaa_delete_device_message = 2131624647;
  
  public static final int vidaa_delete_device_title = 2131624648;
  
  public static final int vidaa_dev_power_on = 2131624649;
  
  public static final int vidaa_device = 2131624650;
  
  public static final int vidaa_device_select = 2131624651;
  
  public static final int vidaa_device_select_toconn = 2131624652;
  
  public static final int vidaa_done = 2131624653;
  
  public static final int vidaa_email_or_password_not_correct = 2131624654;
  
  public static final int vidaa_error_first_name = 2131624655;
  
  public static final int vidaa_favorites_list = 2131624656;
  
  public static final int vidaa_first_name = 2131624657;
  
  public static final int vidaa_forget_pass = 2131624658;
  
  public static final int vidaa_help = 2131624659;
  
  public static final int vidaa_home = 2131624660;
  
  public static final int vidaa_input = 2131624661;
  
  public static final int vidaa_invalid_email = 2131624662;
  
  public static final int vidaa_last_name = 2131624663;
  
  public static final int vidaa_loading = 2131624664;
  
  public static final int vidaa_login_fail = 2131624665;
  
  public static final int vidaa_media = 2131624666;
  
  public static final int vidaa_mobile_number = 2131624667;
  
  public static final int vidaa_mobile_phone = 2131624668;
  
  public static final int vidaa_more_apps = 2131624669;
  
  public static final int vidaa_movie_name = 2131624670;
  
  public static final int vidaa_music = 2131624671;
  
  public static final int vidaa_my_account = 2131624672;
  
  public static final int vidaa_my_apps = 2131624673;
  
  public static final int vidaa_my_favorite_apps = 2131624674;
  
  public static final int vidaa_navigate_top_1 = 2131624675;
  
  public static final int vidaa_navigate_top_2 = 2131624676;
  
  public static final int vidaa_need_help = 2131624677;
  
  public static final int vidaa_need_help_1_content = 2131624678;
  
  public static final int vidaa_need_help_1_content_vivid = 2131624679;
  
  public static final int vidaa_need_help_1_title = 2131624680;
  
  public static final int vidaa_need_help_2 = 2131624681;
  
  public static final int vidaa_need_help_2_title = 2131624682;
  
  public static final int vidaa_need_help_3 = 2131624683;
  
  public static final int vidaa_need_help_3_title = 2131624684;
  
  public static final int vidaa_need_help_title = 2131624685;
  
  public static final int vidaa_need_help_title_vivid = 2131624686;
  
  public static final int vidaa_need_help_vidaa = 2131624687;
  
  public static final int vidaa_network_disconnect = 2131624688;
  
  public static final int vidaa_new_password = 2131624689;
  
  public static final int vidaa_next_step = 2131624690;
  
  public static final int vidaa_no_connect_device = 2131624691;
  
  public static final int vidaa_not_support = 2131624692;
  
  public static final int vidaa_not_support_title = 2131624693;
  
  public static final int vidaa_not_verified = 2131624694;
  
  public static final int vidaa_notification_center = 2131624695;
  
  public static final int vidaa_notification_nodata = 2131624696;
  
  public static final int vidaa_notification_title = 2131624697;
  
  public static final int vidaa_ok = 2131624698;
  
  public static final int vidaa_pass_length = 2131624699;
  
  public static final int vidaa_pass_limit = 2131624700;
  
  public static final int vidaa_password = 2131624701;
  
  public static final int vidaa_password_change_tip = 2131624702;
  
  public static final int vidaa_passwords_not_match = 2131624703;
  
  public static final int vidaa_please_notice = 2131624704;
  
  public static final int vidaa_please_notice_one = 2131624705;
  
  public static final int vidaa_please_notice_three = 2131624706;
  
  public static final int vidaa_please_notice_two = 2131624707;
  
  public static final int vidaa_power_off_info = 2131624708;
  
  public static final int vidaa_power_on_info = 2131624709;
  
  public static final int vidaa_privacy_policy = 2131624710;
  
  public static final int vidaa_push_error_notification = 2131624711;
  
  public static final int vidaa_push_error_notification_1 = 2131624712;
  
  public static final int vidaa_push_error_notification_vivid = 2131624713;
  
  public static final int vidaa_quit = 2131624714;
  
  public static final int vidaa_quit_btn1 = 2131624715;
  
  public static final int vidaa_quit_btn2 = 2131624716;
  
  public static final int vidaa_quit_info = 2131624717;
  
  public static final int vidaa_quit_title = 2131624718;
  
  public static final int vidaa_rate = 2131624719;
  
  public static final int vidaa_rate_info = 2131624720;
  
  public static final int vidaa_rate_not = 2131624721;
  
  public static final int vidaa_rate_title = 2131624722;
  
  public static final int vidaa_re_enter_password = 2131624723;
  
  public static final int vidaa_reactivate = 2131624724;
  
  public static final int vidaa_reactivate_account = 2131624725;
  
  public static final int vidaa_read = 2131624726;
  
  public static final int vidaa_recommend = 2131624727;
  
  public static final int vidaa_register = 2131624728;
  
  public static final int vidaa_remote = 2131624729;
  
  public static final int vidaa_remote_no_connected = 2131624730;
  
  public static final int vidaa_remove_fav = 2131624731;
  
  public static final int vidaa_resend = 2131624732;
  
  public static final int vidaa_reset_pass = 2131624733;
  
  public static final int vidaa_reset_pass_info = 2131624734;
  
  public static final int vidaa_reset_pass_title = 2131624735;
  
  public static final int vidaa_reset_password = 2131624736;
  
  public static final int vidaa_reset_success = 2131624737;
  
  public static final int vidaa_search_error = 2131624738;
  
  public static final int vidaa_search_results = 2131624739;
  
  public static final int vidaa_security = 2131624740;
  
  public static final int vidaa_security_info = 2131624741;
  
  public static final int vidaa_send = 2131624742;
  
  public static final int vidaa_set_password = 2131624743;
  
  public static final int vidaa_setting = 2131624744;
  
  public static final int vidaa_setting_address = 2131624745;
  
  public static final int vidaa_setting_email = 2131624746;
  
  public static final int vidaa_setting_fax = 2131624747;
  
  public static final int vidaa_setting_name = 2131624748;
  
  public static final int vidaa_setting_tele = 2131624749;
  
  public static final int vidaa_setting_url = 2131624750;
  
  public static final int vidaa_setup_password_error_delete = 2131624751;
  
  public static final int vidaa_setup_password_failed = 2131624752;
  
  public static final int vidaa_share_to_tv = 2131624753;
  
  public static final int vidaa_sign_agree = 2131624754;
  
  public static final int vidaa_sign_in = 2131624755;
  
  public static final int vidaa_sign_out = 2131624756;
  
  public static final int vidaa_sign_out_content = 2131624757;
  
  public static final int vidaa_software_version = 2131624758;
  
  public static final int vidaa_source_license = 2131624759;
  
  public static final int vidaa_subscribe_description = 2131624760;
  
  public static final int vidaa_support = 2131624761;
  
  public static final int vidaa_support_information = 2131624762;
  
  public static final int vidaa_team_and_conditions = 2131624763;
  
  public static final int vidaa_text_input = 2131624764;
  
  public static final int vidaa_text_input_hint = 2131624765;
  
  public static final int vidaa_turn_off_TV = 2131624766;
  
  public static final int vidaa_uninstall = 2131624767;
  
  public static final int vidaa_uninstall_info = 2131624768;
  
  public static final int vidaa_uninstall_title = 2131624769;
  
  public static final int vidaa_verification_code = 2131624770;
  
  public static final int vidaa_verification_code_error = 2131624771;
  
  public static final int vidaa_verify = 2131624772;
  
  public static final int vidaa_verify_email = 2131624773;
  
  public static final int vidaa_verify_mobile = 2131624774;
  
  public static final int vidaa_voice_long_press = 2131624775;
  
  public static final int vidaa_voice_notify = 2131624776;
  
  public static final int vidaa_voice_release = 2131624777;
  
  public static final int vidaa_watch_list = 2131624778;
  
  public static final int vidaa_watch_on_tv = 2131624779;
  
  public static final int vidaa_welcome = 2131624780;
  
  public static final int video_title = 2131624781;
  
  public static final int wifi_no_connect = 2131624782;
  
  public static final int wifi_no_connect_notify = 2131624783;
  
  public static final int wifi_not_find_device = 2131624784;
  
  public static final int zn_getting_data = 2131624785;
  
  /**
   * This is the highest value, 2131624786. From 2131623936 to 2131624786 there are 851 values; 823
   * fields minus the 28 skipped values (11 + 17) accounts for all of them. The largest value is
   * still far below Integer.MAX_VALUE, so adding small offsets to it cannot overflow an int.
   */
  public static final int zn_no_data = 2131624786;
  
  /**
   * Nothing in the class calls this constructor, and its private access stops other classes from
   * calling it, so no instance can exist and every field is read statically.
   */
  private R$string() {}
}
