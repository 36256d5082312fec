/*
 * Holds a fixed table of named int constants, one per string resource, so code can refer to each
 * string by a checked name instead of a raw number. The class has no state or behavior beyond
 * these values and cannot be instantiated.
 */
package com.aldenex.remote.multicomm;

/**
 * Being final with only a private constructor, the class serves purely as a namespace for its
 * static constants.
 */
public final class R$string {
    /**
     * Each value here is a compile-time constant, so Java copies it into every class that reads
     * it; a changed value only takes effect in callers that are rebuilt against this class.
     */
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
    /**
     * Values rise by one between neighbours in most places but not everywhere: app_name is
     * 2131624169, one above 2131624168, yet the step from bottom_sheet_behavior at 2131624171 to
     * this 2131624173 skips a number, so code must use the names and never compute one ID from
     * another.
     */
    public static final int character_counter_content_description = 2131624173;
    public static final int character_counter_pattern = 2131624174;
    public static final int fab_transformation_sheet_behavior = 2131624189;
    public static final int hide_bottom_view_on_scroll_behavior = 2131624191;
    /**
     * Declaration order does not follow value order: this 2131624188 comes after 2131624191 above,
     * which changes nothing because each constant is read by its name.
     */
    public static final int fab_transformation_scrim_behavior = 2131624188;
    public static final int mtrl_chip_close_icon_content_description = 2131624203;
    public static final int password_toggle_content_description = 2131624215;
    public static final int path_password_eye = 2131624216;
    public static final int path_password_eye_mask_strike_through = 2131624217;
    public static final int path_password_eye_mask_visible = 2131624218;
    public static final int path_password_strike_through = 2131624219;
    public static final int search_menu_title = 2131624232;
    public static final int status_bar_notification_info_overflow = 2131624257;

    /**
     * Private so that no instance is ever made; every use goes through the static fields.
     */
    private R$string() {
    }
}
