package eu.bl.common.base;

import android.content.Context;
import android.util.TypedValue;

/**
 * Resolves the style id given to an item view.
 */
public class StyleResolver {
    /**
     * A style id passes through; a theme attribute gives the style the context's theme sets for it.
     *
     * @param context context whose theme is asked
     * @param id      style or attribute resource id
     * @return style resource id, 0 when there is none
     */
    public static int resolveStyle(Context context, int id) {
        // Only ids whose resource type is attr are resolved. 0 is returned as is, since
        // getResourceTypeName does not accept it.
        if (id == 0 || !"attr".equals(context.getResources().getResourceTypeName(id))) {
            return id;
        }
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final style id.
        return context.getTheme().resolveAttribute(id, value, true) ? value.resourceId : 0;
    }
}
