/*
 * Holds a flat table of named int constants that share the upper half 0x7F0C and take every value
 * from 0x7F0C0000 to 0x7F0C0053 exactly once, so no two names collide. Each name ending in _dark
 * has a partner ending in _light whose value is one higher. Most fields are compile-time constants
 * that javac copies into any class reading them; common_signin_btn_text_dark is instead assigned
 * in the static initializer, so it is read from this class at run time and cannot serve as a
 * switch case label.
 */
package unnamed;

public final class ColorIds
{
    /**
     * The first run counts up by one in declaration order, from FullTransparent at 0x7F0C0000 to
     * switch_thumb_normal_material_light at 0x7F0C0045, seventy values in all.
     */
    public static final int FullTransparent		= 0x7F0C0000;
    public static final int SemiTransparent		= 0x7F0C0001;
    public static final int abc_input_method_navigation_guard	= 0x7F0C0002;
    public static final int abc_search_url_text_normal	= 0x7F0C0003;
    public static final int abc_search_url_text_pressed	= 0x7F0C0004;
    public static final int abc_search_url_text_selected	= 0x7F0C0005;
    /**
     * Dark and light variants sit side by side, dark first: accent_material_dark is 0x06 in the
     * low half and accent_material_light is 0x07.
     */
    public static final int accent_material_dark	= 0x7F0C0006;
    public static final int accent_material_light	= 0x7F0C0007;
    public static final int background_floating_material_dark	= 0x7F0C0008;
    public static final int background_floating_material_light	= 0x7F0C0009;
    public static final int background_material_dark	= 0x7F0C000A;
    public static final int background_material_light	= 0x7F0C000B;
    public static final int bright_foreground_disabled_material_dark	= 0x7F0C000C;
    public static final int bright_foreground_disabled_material_light	= 0x7F0C000D;
    public static final int bright_foreground_inverse_material_dark	= 0x7F0C000E;
    public static final int bright_foreground_inverse_material_light	= 0x7F0C000F;
    public static final int bright_foreground_material_dark	= 0x7F0C0010;
    public static final int bright_foreground_material_light	= 0x7F0C0011;
    public static final int button_material_dark	= 0x7F0C0012;
    public static final int button_material_light	= 0x7F0C0013;
    /**
     * The common_ names fill ten consecutive values, 0x14 to 0x1D, between button_material_light
     * (0x13) and dim_foreground_disabled_material_dark (0x1E).
     */
    public static final int common_action_bar_splitter	= 0x7F0C0014;
    public static final int common_signin_btn_dark_text_default	= 0x7F0C0015;
    public static final int common_signin_btn_dark_text_disabled	= 0x7F0C0016;
    public static final int common_signin_btn_dark_text_focused	= 0x7F0C0017;
    public static final int common_signin_btn_dark_text_pressed	= 0x7F0C0018;
    public static final int common_signin_btn_default_background	= 0x7F0C0019;
    public static final int common_signin_btn_light_text_default	= 0x7F0C001A;
    public static final int common_signin_btn_light_text_disabled	= 0x7F0C001B;
    public static final int common_signin_btn_light_text_focused	= 0x7F0C001C;
    public static final int common_signin_btn_light_text_pressed	= 0x7F0C001D;
    public static final int dim_foreground_disabled_material_dark	= 0x7F0C001E;
    public static final int dim_foreground_disabled_material_light	= 0x7F0C001F;
    public static final int dim_foreground_material_dark	= 0x7F0C0020;
    public static final int dim_foreground_material_light	= 0x7F0C0021;
    public static final int foreground_material_dark	= 0x7F0C0022;
    public static final int foreground_material_light	= 0x7F0C0023;
    public static final int highlighted_text_material_dark	= 0x7F0C0024;
    public static final int highlighted_text_material_light	= 0x7F0C0025;
    public static final int hint_foreground_material_dark	= 0x7F0C0026;
    public static final int hint_foreground_material_light	= 0x7F0C0027;
    /**
     * The material_ names take twelve consecutive values, 0x28 to 0x33, ordered as text, so
     * material_grey_50 (0x2F) follows material_grey_300 (0x2E).
     */
    public static final int material_blue_grey_800	= 0x7F0C0028;
    public static final int material_blue_grey_900	= 0x7F0C0029;
    public static final int material_blue_grey_950	= 0x7F0C002A;
    public static final int material_deep_teal_200	= 0x7F0C002B;
    public static final int material_deep_teal_500	= 0x7F0C002C;
    public static final int material_grey_100	= 0x7F0C002D;
    public static final int material_grey_300	= 0x7F0C002E;
    public static final int material_grey_50	= 0x7F0C002F;
    public static final int material_grey_600	= 0x7F0C0030;
    public static final int material_grey_800	= 0x7F0C0031;
    public static final int material_grey_850	= 0x7F0C0032;
    public static final int material_grey_900	= 0x7F0C0033;
    public static final int primary_dark_material_dark	= 0x7F0C0034;
    public static final int primary_dark_material_light	= 0x7F0C0035;
    public static final int primary_material_dark	= 0x7F0C0036;
    public static final int primary_material_light	= 0x7F0C0037;
    public static final int primary_text_default_material_dark	= 0x7F0C0038;
    public static final int primary_text_default_material_light	= 0x7F0C0039;
    public static final int primary_text_disabled_material_dark	= 0x7F0C003A;
    public static final int primary_text_disabled_material_light	= 0x7F0C003B;
    public static final int ripple_material_dark	= 0x7F0C003C;
    public static final int ripple_material_light	= 0x7F0C003D;
    public static final int secondary_text_default_material_dark	= 0x7F0C003E;
    public static final int secondary_text_default_material_light	= 0x7F0C003F;
    public static final int secondary_text_disabled_material_dark	= 0x7F0C0040;
    public static final int secondary_text_disabled_material_light	= 0x7F0C0041;
    public static final int switch_thumb_disabled_material_dark	= 0x7F0C0042;
    public static final int switch_thumb_disabled_material_light	= 0x7F0C0043;
    public static final int switch_thumb_normal_material_dark	= 0x7F0C0044;
    public static final int switch_thumb_normal_material_light	= 0x7F0C0045;

    /**
     * This block covers 0x7F0C0046 to 0x7F0C004F in scrambled declaration order, so a value can't
     * be inferred from position: abc_search_url_text comes first yet holds 0x4D, while the lowest,
     * 0x46, is declared eighth.
     */
    public static final int abc_search_url_text	= 0x7F0C004D;
    public static final int abc_primary_text_disable_only_material_dark	= 0x7F0C0049;
    public static final int abc_primary_text_disable_only_material_light	= 0x7F0C004A;
    public static final int abc_secondary_text_material_dark	= 0x7F0C004E;
    public static final int abc_secondary_text_material_light	= 0x7F0C004F;
    public static final int abc_background_cache_hint_selector_material_light	= 0x7F0C0047;
    public static final int abc_color_highlight_material	= 0x7F0C0048;
    /**
     * Declared after its light partner but still one lower (0x46 against 0x47), so the
     * dark-below-light pairing holds by value, not by order.
     */
    public static final int abc_background_cache_hint_selector_material_dark	= 0x7F0C0046;
    public static final int abc_primary_text_material_dark	= 0x7F0C004B;
    public static final int abc_primary_text_material_light	= 0x7F0C004C;

    /**
     * A blank final; the static block gives it 0x7F0C0050, the slot just below
     * common_signin_btn_text_light at 0x51. Reading it from another class first initializes
     * ColorIds.
     */
    public static final int common_signin_btn_text_dark;
    public static final int common_signin_btn_text_light = 0x7F0C0051;
    public static final int switch_thumb_material_dark = 0x7F0C0052;
    public static final int switch_thumb_material_light = 0x7F0C0053;

    static {
        // Java requires a blank static final to be assigned exactly once before the initializer
        // finishes, so this must remain its only assignment.
        common_signin_btn_text_dark = 0x7F0C0050;
    }
}
