/*
 * Holds named int constants starting at 2131165184. The values skip 2131165193 through 2131165197
 * between game_colors and playfield_stateview, and as compile-time constants they are inlined into
 * the code that reads them.
 */
package unnamed;

public final class ResourceAttrs {
    public static final int about_texts = 2131165184;
    public static final int social_jump = 2131165185;
    public static final int about_links = 2131165186;
    public static final int about_array = 2131165187;
    public static final int about_images = 2131165188;
    public static final int about_styles = 2131165189;
    public static final int game_boards = 2131165190;
    public static final int game_boxes = 2131165191;
    public static final int game_colors = 2131165192;
    public static final int playfield_stateview = 2131165198;
    public static final int social_scores = 2131165199;
}
