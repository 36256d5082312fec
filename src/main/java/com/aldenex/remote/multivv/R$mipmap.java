/*
 * Holds Android mipmap resource IDs as int constants that callers read by name, for example
 * R$mipmap.app_back. Each value shares the high bytes 0x7f0c, and the low 16 bits count up by one
 * from 0x0000 in the order the fields are listed. The names are listed in character-code order, so
 * a name's place in the list matches its number. Nothing is computed at run time, no field depends
 * on another, and the class holds no state beyond these constants.
 */
package com.aldenex.remote.multivv;

/**
 * The class is final and has only static final int fields set to constant expressions, so Java
 * treats them as compile-time constants and copies their values into any class that uses them. A
 * changed value reaches only the classes that are compiled again against the new one. Code that
 * keeps these IDs outside the process, or compares them across builds, should not assume they stay
 * the same.
 */
public final class R$mipmap {
    /**
     * Each value follows the standard Android resource ID layout 0xPPTTEEEE. Here PP is 0x7f for
     * the package, TT is 0x0c for this resource type, and EEEE is the entry index, 0x0000 for this
     * first field. Because the top byte 0x7f is below 0x80, the sign bit is clear, so every
     * constant in the class is a positive Java int. A check such as id > 0 is true for all of
     * them.
     */
    public static final int app_back = 0x7f0c0000;
    public static final int app_personal_default = 0x7f0c0001;
    public static final int card_media_1 = 0x7f0c0002;
    public static final int checkbox_normal = 0x7f0c0003;
    public static final int delete_close = 0x7f0c0004;
    public static final int dev_delete = 0x7f0c0005;
    public static final int device_bottom = 0x7f0c0006;
    public static final int favorite = 0x7f0c0007;
    public static final int fte_select_bg = 0x7f0c0008;
    public static final int fte_select_notselected2 = 0x7f0c0009;
    public static final int fte_select_selected = 0x7f0c000a;
    public static final int fte_select_selected2 = 0x7f0c000b;
    /**
     * fte_setup_1 through fte_setup_5 take entries 0x000c to 0x0010. The count is in hexadecimal,
     * so 0x000f for fte_setup_4 plus one gives 0x0010 for fte_setup_5, not 0x0016. Code that
     * builds an ID from a base value plus an offset must add in hex: 0x7f0c000c + 4 = 0x7f0c0010.
     */
    public static final int fte_setup_1 = 0x7f0c000c;
    public static final int fte_setup_2 = 0x7f0c000d;
    public static final int fte_setup_3 = 0x7f0c000e;
    public static final int fte_setup_4 = 0x7f0c000f;
    public static final int fte_setup_5 = 0x7f0c0010;
    public static final int fubo_tv = 0x7f0c0011;
    public static final int guide01_dialog = 0x7f0c0012;
    public static final int guide01_dialog_rlt = 0x7f0c0013;
    public static final int guide01_netflix = 0x7f0c0014;
    public static final int guide02_dialog = 0x7f0c0015;
    public static final int guide03_dialog = 0x7f0c0016;
    /**
     * ic_arrow_down (0x0017) comes just before ic_arrow_down_remote (0x0018) because a name that
     * is a prefix of another sorts first. The remote arrows then follow as down, left, right, up,
     * which is alphabetical order and not the order of the on-screen directions.
     */
    public static final int ic_arrow_down = 0x7f0c0017;
    public static final int ic_arrow_down_remote = 0x7f0c0018;
    public static final int ic_arrow_left_remote = 0x7f0c0019;
    public static final int ic_arrow_right_remote = 0x7f0c001a;
    public static final int ic_arrow_up_remote = 0x7f0c001b;
    public static final int ic_camera = 0x7f0c001c;
    public static final int ic_card_input_component_normal = 0x7f0c001d;
    public static final int ic_card_input_vga_normal = 0x7f0c001e;
    public static final int ic_check_circle_fill = 0x7f0c001f;
    public static final int ic_failed = 0x7f0c0020;
    public static final int ic_help = 0x7f0c0021;
    public static final int ic_info = 0x7f0c0022;
    public static final int ic_payment_amex = 0x7f0c0023;
    public static final int ic_payment_default = 0x7f0c0024;
    public static final int ic_payment_mastercard = 0x7f0c0025;
    public static final int ic_payment_visa = 0x7f0c0026;
    public static final int ic_warning = 0x7f0c0027;
    /**
     * The ten signal icons take two runs of five: ic_wifi_0..4 at 0x0028-0x002c and
     * ic_wifi_secure_0..4 at 0x002d-0x0031. A level n therefore maps to 0x7f0c0028 + n or
     * 0x7f0c002d + n for n from 0 to 4; for example, secure level 3 is 0x7f0c002d + 3 =
     * 0x7f0c0030. ic_wifi_unavailable comes after both runs because 's' sorts before 'u'.
     */
    public static final int ic_wifi_0 = 0x7f0c0028;
    public static final int ic_wifi_1 = 0x7f0c0029;
    public static final int ic_wifi_2 = 0x7f0c002a;
    public static final int ic_wifi_3 = 0x7f0c002b;
    public static final int ic_wifi_4 = 0x7f0c002c;
    public static final int ic_wifi_secure_0 = 0x7f0c002d;
    public static final int ic_wifi_secure_1 = 0x7f0c002e;
    public static final int ic_wifi_secure_2 = 0x7f0c002f;
    public static final int ic_wifi_secure_3 = 0x7f0c0030;
    public static final int ic_wifi_secure_4 = 0x7f0c0031;
    public static final int ic_wifi_unavailable = 0x7f0c0032;
    public static final int icon_cvv = 0x7f0c0033;
    public static final int icon_date = 0x7f0c0034;
    public static final int loading = 0x7f0c0035;
    public static final int loading_connect = 0x7f0c0036;
    public static final int media_no_push = 0x7f0c0037;
    public static final int media_no_select = 0x7f0c0038;
    public static final int media_pause = 0x7f0c0039;
    public static final int media_pause_local = 0x7f0c003a;
    public static final int media_play = 0x7f0c003b;
    public static final int media_pop_bg = 0x7f0c003c;
    public static final int media_push = 0x7f0c003d;
    public static final int media_select = 0x7f0c003e;
    public static final int menu = 0x7f0c003f;
    public static final int music_pause = 0x7f0c0040;
    public static final int music_pause_loewe = 0x7f0c0041;
    public static final int music_push = 0x7f0c0042;
    public static final int music_push_normal = 0x7f0c0043;
    public static final int music_push_press = 0x7f0c0044;
    public static final int no_picture = 0x7f0c0045;
    public static final int notification = 0x7f0c0046;
    public static final int notification_grey = 0x7f0c0047;
    public static final int notification_white = 0x7f0c0048;
    public static final int notify_error = 0x7f0c0049;
    public static final int notify_error_loewe = 0x7f0c004a;
    public static final int notify_success = 0x7f0c004b;
    public static final int personal_account = 0x7f0c004c;
    public static final int personal_help = 0x7f0c004d;
    public static final int play_for = 0x7f0c004e;
    public static final int play_play = 0x7f0c004f;
    public static final int play_pre = 0x7f0c0050;
    public static final int plutotv = 0x7f0c0051;
    public static final int pop_pic_time_select = 0x7f0c0052;
    public static final int recommend_one = 0x7f0c0053;
    public static final int rectangle_208 = 0x7f0c0054;
    public static final int refresh = 0x7f0c0055;
    public static final int remote_back = 0x7f0c0056;
    public static final int remote_close = 0x7f0c0057;
    public static final int remote_menu_mute = 0x7f0c0058;
    public static final int remote_menu_not_mute = 0x7f0c0059;
    public static final int remote_music = 0x7f0c005a;
    public static final int remote_ok = 0x7f0c005b;
    public static final int remote_ok_press = 0x7f0c005c;
    public static final int remote_photo = 0x7f0c005d;
    public static final int remote_repeat = 0x7f0c005e;
    public static final int remote_repeat_press = 0x7f0c005f;
    public static final int remote_suspend = 0x7f0c0060;
    public static final int remote_suspend_un_clickable = 0x7f0c0061;
    public static final int remote_toast_close = 0x7f0c0062;
    public static final int remote_toast_open = 0x7f0c0063;
    public static final int remote_tv = 0x7f0c0064;
    public static final int remote_video = 0x7f0c0065;
    public static final int remote_voice_close = 0x7f0c0066;
    public static final int right = 0x7f0c0067;
    public static final int right_loewe = 0x7f0c0068;
    public static final int scroller_dark = 0x7f0c0069;
    public static final int selected = 0x7f0c006a;
    public static final int setup_com_about = 0x7f0c006b;
    public static final int setup_com_logo = 0x7f0c006c;
    public static final int sharing = 0x7f0c006d;
    public static final int source_default = 0x7f0c006e;
    public static final int source_license = 0x7f0c006f;
    public static final int source_usb = 0x7f0c0070;
    public static final int support = 0x7f0c0071;
    public static final int switch_off = 0x7f0c0072;
    public static final int switch_on = 0x7f0c0073;
    /**
     * The u6_ names begin here at entry 0x0074 and come before every uv6 name. The reason is that
     * after the shared 'u', '6' (0x36) sorts before 'v' (0x76).
     */
    public static final int u6_app_back = 0x7f0c0074;
    public static final int u6_app_remote = 0x7f0c0075;
    public static final int u6_app_remote_bg = 0x7f0c0076;
    public static final int u6_app_remote_close = 0x7f0c0077;
    public static final int u6_channel = 0x7f0c0078;
    public static final int u6_channel_bg = 0x7f0c0079;
    public static final int u6_device_button_text = 0x7f0c007a;
    public static final int u6_device_close = 0x7f0c007b;
    public static final int u6_device_not_found = 0x7f0c007c;
    public static final int u6_devices_add = 0x7f0c007d;
    public static final int u6_manage_dialog_close = 0x7f0c007e;
    public static final int u6_manage_save = 0x7f0c007f;
    public static final int u6_manage_text = 0x7f0c0080;
    public static final int u6_media_back = 0x7f0c0081;
    public static final int u6_media_for = 0x7f0c0082;
    public static final int u6_media_mute = 0x7f0c0083;
    public static final int u6_media_not_push = 0x7f0c0084;
    public static final int u6_media_pause = 0x7f0c0085;
    public static final int u6_media_play = 0x7f0c0086;
    public static final int u6_media_pre = 0x7f0c0087;
    public static final int u6_media_push = 0x7f0c0088;
    public static final int u6_media_single = 0x7f0c0089;
    public static final int u6_media_volue = 0x7f0c008a;
    public static final int u6_music_random = 0x7f0c008b;
    public static final int u6_music_repeat = 0x7f0c008c;
    public static final int u6_no_music = 0x7f0c008d;
    public static final int u6_no_photo = 0x7f0c008e;
    public static final int u6_no_subscription = 0x7f0c008f;
    public static final int u6_no_video = 0x7f0c0090;
    public static final int u6_pin_correct = 0x7f0c0091;
    public static final int u6_refresh = 0x7f0c0092;
    public static final int u6_remote_bg = 0x7f0c0093;
    public static final int u6_remote_dialog_close = 0x7f0c0094;
    public static final int u6_remote_drop_down = 0x7f0c0095;
    public static final int u6_remote_drop_up = 0x7f0c0096;
    public static final int u6_remote_ok = 0x7f0c0097;
    public static final int u6_remote_open = 0x7f0c0098;
    public static final int u6_remote_orientation_bg = 0x7f0c0099;
    public static final int u6_remote_return = 0x7f0c009a;
    public static final int u6_remote_toast_close = 0x7f0c009b;
    public static final int u6_remote_toast_open = 0x7f0c009c;
    public static final int u6_vidaa_connected = 0x7f0c009d;
    public static final int u6_vidaa_offline = 0x7f0c009e;
    public static final int u6_vidaa_offline_vivid = 0x7f0c009f;
    public static final int u6_vidaa_online = 0x7f0c00a0;
    public static final int u6_vidaa_online_vivid = 0x7f0c00a1;
    public static final int u6_vidaa_wifi_connected = 0x7f0c00a2;
    public static final int u6_vidaa_wifi_ready = 0x7f0c00a3;
    public static final int u6_video_single = 0x7f0c00a4;
    public static final int u6_volume_bg = 0x7f0c00a5;
    /**
     * u6v_32_fav_notfav sits between u6_volume_bg and uv6_16_dot_green. Its third character 'v'
     * (0x76) sorts after '_' (0x5f), so it follows the u6_ names. Its second character '6' sorts
     * before 'v', so it comes before the uv6 names.
     */
    public static final int u6v_32_fav_notfav = 0x7f0c00a6;
    /**
     * Inside the uv6_ group, the size-like numbers are compared character by character. Because
     * 16, 21, 22, 28 and the others all have two digits, that order is also numeric here. This
     * block runs from 0x00a7 up to uv6_96_dev_loading at 0x010e.
     */
    public static final int uv6_16_dot_green = 0x7f0c00a7;
    public static final int uv6_21_app_back = 0x7f0c00a8;
    public static final int uv6_22_remote_voice = 0x7f0c00a9;
    public static final int uv6_28_remote_app = 0x7f0c00aa;
    public static final int uv6_30_pin_home = 0x7f0c00ab;
    public static final int uv6_32_arrow_left_grey = 0x7f0c00ac;
    public static final int uv6_32_arrow_right_grey = 0x7f0c00ad;
    public static final int uv6_32_createaccount_error = 0x7f0c00ae;
    public static final int uv6_32_createaccount_notselect = 0x7f0c00af;
    public static final int uv6_32_createaccount_select = 0x7f0c00b0;
    public static final int uv6_32_dev_bluetooth = 0x7f0c00b1;
    public static final int uv6_32_dialog_tv = 0x7f0c00b2;
    public static final int uv6_32_fav_fav_white = 0x7f0c00b3;
    public static final int uv6_32_home_edit = 0x7f0c00b4;
    public static final int uv6_32_home_fav_edit = 0x7f0c00b5;
    public static final int uv6_32_home_fav_pluse = 0x7f0c00b6;
    public static final int uv6_32_home_fav_trash = 0x7f0c00b7;
    public static final int uv6_32_mobile_select = 0x7f0c00b8;
    public static final int uv6_32_profile_switch = 0x7f0c00b9;
    public static final int uv6_32_select = 0x7f0c00ba;
    public static final int uv6_34_no_select = 0x7f0c00bb;
    public static final int uv6_34_remote_color = 0x7f0c00bc;
    public static final int uv6_36_remote_channel = 0x7f0c00bd;
    public static final int uv6_36_remote_voice_close = 0x7f0c00be;
    public static final int uv6_40_delete = 0x7f0c00bf;
    public static final int uv6_40_device_search = 0x7f0c00c0;
    public static final int uv6_40_fav_fav = 0x7f0c00c1;
    public static final int uv6_40_pop_pic_time_select = 0x7f0c00c2;
    public static final int uv6_40_remote_online_tv = 0x7f0c00c3;
    public static final int uv6_40_remote_online_tv_vivid = 0x7f0c00c4;
    public static final int uv6_40_remote_tv = 0x7f0c00c5;
    public static final int uv6_40_remote_tv_black = 0x7f0c00c6;
    public static final int uv6_40_remote_tv_black_vivid = 0x7f0c00c7;
    public static final int uv6_40_search = 0x7f0c00c8;
    public static final int uv6_40_search_remote = 0x7f0c00c9;
    public static final int uv6_40_select_remote = 0x7f0c00ca;
    public static final int uv6_40_tab_apps = 0x7f0c00cb;
    public static final int uv6_40_tab_apps_click = 0x7f0c00cc;
    public static final int uv6_40_tab_fav = 0x7f0c00cd;
    public static final int uv6_40_tab_fav_click = 0x7f0c00ce;
    /**
     * uv6_40_tab_moives is spelled as shown, and its pair is uv6_40_tab_movies_click. Any lookup
     * by name must use each spelling exactly. The two still sit next to each other (0x00cf,
     * 0x00d0) because "moi" sorts before "mov".
     */
    public static final int uv6_40_tab_moives = 0x7f0c00cf;
    public static final int uv6_40_tab_movies_click = 0x7f0c00d0;
    public static final int uv6_48_appwall_accountinfo = 0x7f0c00d1;
    public static final int uv6_48_appwall_apps = 0x7f0c00d2;
    public static final int uv6_48_appwall_favorite = 0x7f0c00d3;
    public static final int uv6_48_appwall_media = 0x7f0c00d4;
    public static final int uv6_48_appwall_nofitication = 0x7f0c00d5;
    public static final int uv6_48_appwall_rc = 0x7f0c00d6;
    public static final int uv6_48_arrow_down_grey = 0x7f0c00d7;
    public static final int uv6_48_arrow_left = 0x7f0c00d8;
    public static final int uv6_48_arrow_right = 0x7f0c00d9;
    public static final int uv6_48_arrow_up_grey = 0x7f0c00da;
    public static final int uv6_48_checkbox_select = 0x7f0c00db;
    public static final int uv6_48_createaccount_notvisible = 0x7f0c00dc;
    public static final int uv6_48_createaccount_notvisible_white = 0x7f0c00dd;
    public static final int uv6_48_createaccount_visible = 0x7f0c00de;
    public static final int uv6_48_createaccount_visible_white = 0x7f0c00df;
    public static final int uv6_48_dev_refresh = 0x7f0c00e0;
    public static final int uv6_48_home = 0x7f0c00e1;
    public static final int uv6_48_home_fav_delete = 0x7f0c00e2;
    public static final int uv6_48_home_fav_more = 0x7f0c00e3;
    public static final int uv6_48_home_trash = 0x7f0c00e4;
    public static final int uv6_48_normal = 0x7f0c00e5;
    public static final int uv6_48_profile_account = 0x7f0c00e6;
    public static final int uv6_48_profile_edit = 0x7f0c00e7;
    public static final int uv6_48_profile_fav = 0x7f0c00e8;
    public static final int uv6_48_profile_notification = 0x7f0c00e9;
    public static final int uv6_48_profile_payment = 0x7f0c00ea;
    public static final int uv6_48_profile_productimprovement = 0x7f0c00eb;
    public static final int uv6_48_profile_softwareversion = 0x7f0c00ec;
    public static final int uv6_48_profile_sourcelicense = 0x7f0c00ed;
    public static final int uv6_48_profile_subscription = 0x7f0c00ee;
    public static final int uv6_48_profile_support = 0x7f0c00ef;
    public static final int uv6_48_remote_back = 0x7f0c00f0;
    public static final int uv6_48_remote_close = 0x7f0c00f1;
    public static final int uv6_48_remote_keyboard = 0x7f0c00f2;
    public static final int uv6_48_remote_menu = 0x7f0c00f3;
    public static final int uv6_48_remote_minus = 0x7f0c00f4;
    public static final int uv6_48_remote_mute = 0x7f0c00f5;
    public static final int uv6_48_remote_plus = 0x7f0c00f6;
    public static final int uv6_48_remote_poweron = 0x7f0c00f7;
    public static final int uv6_48_remote_voice = 0x7f0c00f8;
    public static final int uv6_48_remote_volume = 0x7f0c00f9;
    public static final int uv6_48_search_back = 0x7f0c00fa;
    public static final int uv6_48_select_profile = 0x7f0c00fb;
    public static final int uv6_48_tab_home = 0x7f0c00fc;
    public static final int uv6_48_tab_home_click = 0x7f0c00fd;
    public static final int uv6_48_tab_profile = 0x7f0c00fe;
    public static final int uv6_48_tab_profile_click = 0x7f0c00ff;
    /**
     * uv6_60_remote_keyboard is entry 0x0100, or 256, the first index above one byte. The index
     * carries into the third hex digit, giving 0x7f0c0100, while the type byte 0x0c stays the
     * same. Code that unpacks an ID must mask the low 16 bits (id & 0xffff), not only the low 8.
     */
    public static final int uv6_60_remote_keyboard = 0x7f0c0100;
    public static final int uv6_64_dialog_close = 0x7f0c0101;
    public static final int uv6_64_dialog_failed = 0x7f0c0102;
    public static final int uv6_64_dialog_normal = 0x7f0c0103;
    public static final int uv6_64_dialog_warn = 0x7f0c0104;
    public static final int uv6_64_home_fastforward = 0x7f0c0105;
    public static final int uv6_64_home_rewind = 0x7f0c0106;
    public static final int uv6_64_home_select_next = 0x7f0c0107;
    public static final int uv6_64_home_selectprevious = 0x7f0c0108;
    public static final int uv6_64_home_topause = 0x7f0c0109;
    public static final int uv6_64_home_toplay = 0x7f0c010a;
    public static final int uv6_69_remote_num = 0x7f0c010b;
    public static final int uv6_81_tv_normal = 0x7f0c010c;
    public static final int uv6_84_hdmi_normal = 0x7f0c010d;
    public static final int uv6_96_dev_loading = 0x7f0c010e;
    /**
     * uv6__32_arrow_down has a double underscore. It falls after uv6_96_dev_loading and before
     * uv6_av_normal because '_' (0x5f) sorts after the digits 0x30-0x39 and before the lowercase
     * letters 0x61-0x7a.
     */
    public static final int uv6__32_arrow_down = 0x7f0c010f;
    public static final int uv6_av_normal = 0x7f0c0110;
    public static final int uv6_default_country_flag = 0x7f0c0111;
    public static final int uv6_empty_app = 0x7f0c0112;
    public static final int uv6_empty_dev = 0x7f0c0113;
    public static final int uv6_empty_fav = 0x7f0c0114;
    public static final int uv6_empty_fav_not_signin = 0x7f0c0115;
    public static final int uv6_empty_notification = 0x7f0c0116;
    public static final int uv6_empty_remote = 0x7f0c0117;
    public static final int uv6_empty_search = 0x7f0c0118;
    public static final int uv6_empty_wifi = 0x7f0c0119;
    public static final int uv6_fte_home = 0x7f0c011a;
    /**
     * The gif fields are sorted as text, not as numbers. uv6_gif01..uv6_gif09 take 0x011b-0x0123,
     * and uv6_gif1 takes 0x0124. uv6_gif10, uv6_gif11 and uv6_gif12 come next (0x0125-0x0127),
     * then uv6_gif2..uv6_gif9 (0x0128-0x012f). So uv6_gif10 has a smaller value than uv6_gif2, and
     * looping over the values in order does not visit the frames 1, 2, 3 in numeric order.
     */
    public static final int uv6_gif01 = 0x7f0c011b;
    public static final int uv6_gif02 = 0x7f0c011c;
    public static final int uv6_gif03 = 0x7f0c011d;
    public static final int uv6_gif04 = 0x7f0c011e;
    public static final int uv6_gif05 = 0x7f0c011f;
    public static final int uv6_gif06 = 0x7f0c0120;
    public static final int uv6_gif07 = 0x7f0c0121;
    public static final int uv6_gif08 = 0x7f0c0122;
    public static final int uv6_gif09 = 0x7f0c0123;
    public static final int uv6_gif1 = 0x7f0c0124;
    public static final int uv6_gif10 = 0x7f0c0125;
    public static final int uv6_gif11 = 0x7f0c0126;
    public static final int uv6_gif12 = 0x7f0c0127;
    public static final int uv6_gif2 = 0x7f0c0128;
    public static final int uv6_gif3 = 0x7f0c0129;
    public static final int uv6_gif4 = 0x7f0c012a;
    public static final int uv6_gif5 = 0x7f0c012b;
    public static final int uv6_gif6 = 0x7f0c012c;
    public static final int uv6_gif7 = 0x7f0c012d;
    public static final int uv6_gif8 = 0x7f0c012e;
    public static final int uv6_gif9 = 0x7f0c012f;
    public static final int uv6_home_fav_bg = 0x7f0c0130;
    public static final int uv6_home_fav_dier = 0x7f0c0131;
    public static final int uv6_home_music_bg = 0x7f0c0132;
    public static final int uv6_home_photo_bg = 0x7f0c0133;
    public static final int uv6_home_search_1 = 0x7f0c0134;
    public static final int uv6_home_search_2 = 0x7f0c0135;
    public static final int uv6_home_search_3 = 0x7f0c0136;
    public static final int uv6_home_video_bg = 0x7f0c0137;
    /**
     * uv6_profile_deatult and uv6_profile_deatult_bar are used as spelled. The shorter name sorts
     * first, so the _bar entry is one higher, 0x0139 against 0x0138.
     */
    public static final int uv6_profile_deatult = 0x7f0c0138;
    public static final int uv6_profile_deatult_bar = 0x7f0c0139;
    public static final int uv6_remote_back = 0x7f0c013a;
    public static final int uv6_remote_bg_down = 0x7f0c013b;
    public static final int uv6_remote_bg_left = 0x7f0c013c;
    public static final int uv6_remote_bg_right = 0x7f0c013d;
    public static final int uv6_remote_bg_up = 0x7f0c013e;
    public static final int uv6_remote_button_bg = 0x7f0c013f;
    public static final int uv6_remote_button_bg_press = 0x7f0c0140;
    public static final int uv6_remote_channel_down = 0x7f0c0141;
    public static final int uv6_remote_channel_up = 0x7f0c0142;
    public static final int uv6_remote_down = 0x7f0c0143;
    public static final int uv6_remote_input = 0x7f0c0144;
    public static final int uv6_remote_left = 0x7f0c0145;
    public static final int uv6_remote_mask = 0x7f0c0146;
    public static final int uv6_remote_ok_press = 0x7f0c0147;
    public static final int uv6_remote_right = 0x7f0c0148;
    public static final int uv6_remote_up = 0x7f0c0149;
    public static final int uv6_remote_volume_down = 0x7f0c014a;
    public static final int uv6_remote_volume_up = 0x7f0c014b;
    /**
     * The four uv6_selector colours fill entries 0x014c-0x014f in the alphabetical order blue,
     * green, red, yellow. Any fixed order of colours a caller needs must come from its own code,
     * not from these values.
     */
    public static final int uv6_selector_blue = 0x7f0c014c;
    public static final int uv6_selector_green = 0x7f0c014d;
    public static final int uv6_selector_red = 0x7f0c014e;
    public static final int uv6_selector_yellow = 0x7f0c014f;
    public static final int uv6_tab_remote = 0x7f0c0150;
    public static final int vidaa_logo = 0x7f0c0151;
    public static final int vidaa_logo_vivid = 0x7f0c0152;
    public static final int video_replay = 0x7f0c0153;
    /**
     * This is the last entry, 0x0154 = 340. Indexes start at 0, so the class defines 341 IDs, one
     * for each field from app_back on, with no gaps and no repeats.
     */
    public static final int view_remote_touch_top_select = 0x7f0c0154;

    /**
     * The private constructor keeps other classes from making instances, so the constants are
     * reached only through the class name.
     */
    private R$mipmap() {
    }
}
