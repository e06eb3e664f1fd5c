/*
 * Table of named int constants sharing the upper half 0x7F03, each value distinct, covering
 * 0x7F030000 to 0x7F03002C except 0x7F03001A. aboutlayout and splashscreenlayout are blank finals
 * set in the static initializer, so unlike the rest they are not compile-time constants: readers
 * fetch them from this class at run time, and they can't label switch cases.
 */
package unnamed;

public final class LayoutIds
{
    /**
     * The abc_ names take 0x00 to 0x18 of the low half in declaration order, twenty-five
     * consecutive values.
     */
    public static final int abc_action_bar_title_item = 0x7F030000;
    public static final int abc_action_bar_up_container = 0x7F030001;
    public static final int abc_action_bar_view_list_nav_layout = 0x7F030002;
    public static final int abc_action_menu_item_layout = 0x7F030003;
    public static final int abc_action_menu_layout = 0x7F030004;
    public static final int abc_action_mode_bar = 0x7F030005;
    public static final int abc_action_mode_close_item_material = 0x7F030006;
    public static final int abc_activity_chooser_view = 0x7F030007;
    public static final int abc_activity_chooser_view_list_item = 0x7F030008;
    public static final int abc_alert_dialog_button_bar_material = 0x7F030009;
    public static final int abc_alert_dialog_material = 0x7F03000A;
    public static final int abc_dialog_title_material = 0x7F03000B;
    public static final int abc_expanded_menu_layout = 0x7F03000C;
    public static final int abc_list_menu_item_checkbox = 0x7F03000D;
    public static final int abc_list_menu_item_icon = 0x7F03000E;
    public static final int abc_list_menu_item_layout = 0x7F03000F;
    public static final int abc_list_menu_item_radio = 0x7F030010;
    public static final int abc_popup_menu_item_layout = 0x7F030011;
    public static final int abc_screen_content_include = 0x7F030012;
    public static final int abc_screen_simple = 0x7F030013;
    public static final int abc_screen_simple_overlay_action_mode = 0x7F030014;
    public static final int abc_screen_toolbar = 0x7F030015;
    public static final int abc_search_dropdown_item_icons_2line = 0x7F030016;
    public static final int abc_search_view = 0x7F030017;
    public static final int abc_select_dialog_material = 0x7F030018;
    /**
     * Receives 0x7F030019 in the static block, right after abc_select_dialog_material; the next
     * declared value, inputdialog, skips to 0x1B.
     */
    public static final int aboutlayout;
    public static final int inputdialog = 0x7F03001B;
    public static final int listdialog = 0x7F03001C;
    public static final int listlayout = 0x7F03001D;
    public static final int mainmenu = 0x7F03001E;
    /**
     * The notification_ names run consecutively from 0x1F to 0x26, eight values.
     */
    public static final int notification_media_action = 0x7F03001F;
    public static final int notification_media_cancel_action = 0x7F030020;
    public static final int notification_template_big_media = 0x7F030021;
    public static final int notification_template_big_media_narrow = 0x7F030022;
    public static final int notification_template_lines = 0x7F030023;
    public static final int notification_template_media = 0x7F030024;
    public static final int notification_template_part_chronometer = 0x7F030025;
    public static final int notification_template_part_time = 0x7F030026;
    public static final int okdialog = 0x7F030027;
    public static final int select_dialog_item_material = 0x7F030028;
    public static final int select_dialog_multichoice_material = 0x7F030029;
    public static final int select_dialog_singlechoice_material = 0x7F03002A;
    /**
     * Set to 0x7F03002B in the static block, between select_dialog_singlechoice_material (0x2A)
     * and support_simple_spinner_dropdown_item (0x2C).
     */
    public static final int splashscreenlayout;
    public static final int support_simple_spinner_dropdown_item = 0x7F03002C;

    static {
        aboutlayout = 0x7F030019;
        splashscreenlayout = 0x7F03002B;
    }
}
