/*
 * Table of named int constants sharing the upper half 0x7F0D, declared in name order rather than
 * value order. Sorted by value they run from 0x7F0D0000 to 0x7F0D0084, no two names share a value,
 * and only 0x66–0x69, 0x6F–0x71 and 0x74 are unused in the low half. Six names are blank finals
 * filled by the static initializer, so they are not compile-time constants and are read from this
 * class at run time. PuzzleState passes atlas_star_puzzle to BitmapCache.getSpriteSet, and the
 * tile count found there caps star counts.
 */
package unnamed;

public final class ViewIds
{
    /**
     * Uppercase sorts before lowercase, so SocialButton0 and SocialButton1 (0x6C and 0x6D) head
     * the list.
     */
    public static final int	SocialButton0				= 0x7F0D006C;
    public static final int	SocialButton1				= 0x7F0D006D;
    public static final int	action0						= 0x7F0D0075;
    public static final int	action_bar					= 0x7F0D0057;
    /**
     * Holds the lowest value, 0x7F0D0000, while its name neighbours are scattered: action_bar is
     * 0x57 and action_bar_container 0x56.
     */
    public static final int	action_bar_activity_content = 0x7F0D0000;
    public static final int	action_bar_container		= 0x7F0D0056;
    public static final int	action_bar_root				= 0x7F0D0052;
    public static final int	action_bar_spinner			= 0x7F0D0001;
    public static final int	action_bar_subtitle			= 0x7F0D0038;
    public static final int	action_bar_title			= 0x7F0D0037;
    public static final int	action_context_bar			= 0x7F0D0058;
    public static final int	action_divider				= 0x7F0D0079;
    public static final int	action_menu_divider			= 0x7F0D0002;
    public static final int	action_menu_presenter		= 0x7F0D0003;
    public static final int	action_mode_bar				= 0x7F0D0054;
    public static final int	action_mode_bar_stub		= 0x7F0D0053;
    public static final int	action_mode_close_button	= 0x7F0D0039;
    public static final int	activity_chooser_view_content	= 0x7F0D003A;
    /**
     * A blank final; the static block gives it 0x7F0D0004, between action_menu_presenter (0x03)
     * and atlas_board_thumbnails (0x05).
     */
    public static final int	ad;
    public static final int	adjust_height				= 0x7F0D002F;
    public static final int	adjust_width				= 0x7F0D0030;
    public static final int	alertTitle					= 0x7F0D0046;
    public static final int	always						= 0x7F0D0031;
    public static final int	atlas_board_thumbnails		= 0x7F0D0005;
    public static final int	atlas_sides					= 0x7F0D0006;
    /**
     * Assigned 0x7F0D0007 in the static block, filling the gap between atlas_sides (0x06) and
     * atlas_star_rating (0x08).
     */
    public static final int	atlas_star_puzzle;
    public static final int	atlas_star_rating			= 0x7F0D0008;
    public static final int	beginning					= 0x7F0D002C;
    public static final int	button0						= 0x7F0D0072;
    public static final int	button1						= 0x7F0D0073;
    public static final int	buttonPanel					= 0x7F0D0041;
    /**
     * This and button_leaderboards get 0x09 and 0x0A in the static block, just below game_layout
     * at 0x0B.
     */
    public static final int	button_achievements;
    public static final int	button_leaderboards;
    public static final int	cancel_action				= 0x7F0D0076;
    public static final int	checkbox					= 0x7F0D004F;
    public static final int	chronometer					= 0x7F0D007C;
    public static final int	collapseActionView			= 0x7F0D0032;
    public static final int	contentPanel				= 0x7F0D0047;
    public static final int	custom						= 0x7F0D004D;
    public static final int	customPanel					= 0x7F0D004C;
    public static final int	decor_content_parent		= 0x7F0D0055;
    public static final int	default_activity_button		= 0x7F0D003D;
    public static final int	disableHome					= 0x7F0D0020;
    public static final int	editText					= 0x7F0D006B;
    public static final int	edit_query					= 0x7F0D0059;
    public static final int	end							= 0x7F0D002D;
    public static final int	end_padder					= 0x7F0D0081;
    public static final int	expand_activities_button	= 0x7F0D003B;
    public static final int	expanded_menu				= 0x7F0D004E;
    /**
     * Receives 0x7F0D0084 in the static block, the highest value in the table.
     */
    public static final int	facebook;
    public static final int	game_layout					= 0x7F0D000B;
    public static final int	game_new_game				= 0x7F0D000C;
    public static final int	game_preferences			= 0x7F0D000D;
    public static final int	game_undo					= 0x7F0D000E;
    /**
     * Set to 0x7F0D000F in the static block, between game_undo (0x0E) and home (0x10).
     */
    public static final int	google_sign;
    public static final int	home						= 0x7F0D0010;
    public static final int	homeAsUp					= 0x7F0D0021;
    public static final int	icon						= 0x7F0D003F;
    public static final int	ifRoom						= 0x7F0D0033;
    public static final int	image						= 0x7F0D003C;
    public static final int	image_background			= 0x7F0D0011;
    public static final int	image_background_2			= 0x7F0D0012;
    public static final int	image_stateview_mask		= 0x7F0D0013;
    public static final int	image_stateview_selected	= 0x7F0D0014;
    public static final int	info						= 0x7F0D0080;
    public static final int	item_touch_helper_previous_elevation = 0x7F0D0015;
    public static final int	line1						= 0x7F0D007A;
    public static final int	line3						= 0x7F0D007E;
    public static final int	listMode					= 0x7F0D001D;
    public static final int	list_item					= 0x7F0D003E;
    public static final int	logo						= 0x7F0D0083;
    public static final int	mainlayout					= 0x7F0D006E;
    public static final int	media_actions				= 0x7F0D0078;
    public static final int	middle						= 0x7F0D002E;
    public static final int	multiply					= 0x7F0D0027;
    public static final int	never						= 0x7F0D0034;
    public static final int	none						= 0x7F0D0022;
    public static final int	normal						= 0x7F0D001E;
    public static final int	parentPanel					= 0x7F0D0043;
    public static final int	progress_circular			= 0x7F0D0016;
    public static final int	progress_horizontal			= 0x7F0D0017;
    public static final int	question					= 0x7F0D0082;
    public static final int	radio						= 0x7F0D0051;
    public static final int	screen						= 0x7F0D0028;
    public static final int	scrollIndicatorDown			= 0x7F0D004B;
    public static final int	scrollIndicatorUp			= 0x7F0D0048;
    public static final int	scrollView					= 0x7F0D0049;
    /**
     * The search_ names span 0x5A to 0x64, but by name search_close_btn (0x61) sits between
     * search_button (0x5C) and search_edit_frame (0x5D).
     */
    public static final int	search_badge				= 0x7F0D005B;
    public static final int	search_bar					= 0x7F0D005A;
    public static final int	search_button				= 0x7F0D005C;
    public static final int	search_close_btn			= 0x7F0D0061;
    public static final int	search_edit_frame			= 0x7F0D005D;
    public static final int	search_go_btn				= 0x7F0D0063;
    public static final int	search_mag_icon				= 0x7F0D005E;
    public static final int	search_plate				= 0x7F0D005F;
    public static final int	search_src_text				= 0x7F0D0060;
    public static final int	search_voice_btn			= 0x7F0D0064;
    public static final int	select_dialog_listview		= 0x7F0D0065;
    public static final int	shortcut					= 0x7F0D0050;
    public static final int	showCustom					= 0x7F0D0023;
    public static final int	showHome					= 0x7F0D0024;
    public static final int	showTitle					= 0x7F0D0025;
    public static final int	spacer						= 0x7F0D0042;
    public static final int	split_action_bar			= 0x7F0D0018;
    public static final int	src_atop					= 0x7F0D0029;
    public static final int	src_in						= 0x7F0D002A;
    public static final int	src_over					= 0x7F0D002B;
    /**
     * The three state_player names hold consecutive values 0x19 to 0x1B.
     */
    public static final int	state_player1				= 0x7F0D0019;
    public static final int	state_player2				= 0x7F0D001A;
    public static final int	state_player3				= 0x7F0D001B;
    public static final int	status_bar_latest_event_content = 0x7F0D0077;
    public static final int	submit_area					= 0x7F0D0062;
    public static final int	tabMode						= 0x7F0D001F;
    public static final int	text						= 0x7F0D007F;
    public static final int	text2						= 0x7F0D007D;
    public static final int	textSpacerNoButtons			= 0x7F0D004A;
    public static final int	time						= 0x7F0D007B;
    public static final int	title						= 0x7F0D0040;
    public static final int	titleLine					= 0x7F0D006A;
    public static final int	title_template				= 0x7F0D0045;
    public static final int	topPanel					= 0x7F0D0044;
    public static final int	up							= 0x7F0D001C;
    public static final int	useLogo						= 0x7F0D0026;
    public static final int	withText					= 0x7F0D0035;
    public static final int	wrap_content				= 0x7F0D0036;

    static {
        ad = 0x7F0D0004;
        atlas_star_puzzle = 0x7F0D0007;
        button_achievements = 0x7F0D0009;
        button_leaderboards = 0x7F0D000A;
        facebook = 0x7F0D0084;
        google_sign = 0x7F0D000F;
    }
}
