package eu.bl.common.base;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import eu.bl.common.graphics.BitmapCache;
import eu.bl.common.graphics.ItemView;

import unnamed.StyleResourceIds;

/**
 * ListAdapter subclass loading items from resource ids (arrays).
 * <br/><br/>
 *
 */
public class ResourceListAdapter extends ContextAdapter {
    /**
     * Main text record per subitem.
     */
    protected String[] texts;
    /**
     * Item count.
     */
    protected int itemCount;
    /**
     * Icon resource ID per subitem.
     */
    protected int[] iconIds;
    /**
     * Fallback icon ID, the last entry of the icon array.
     */
    protected int defaultIconId;
    /**
     * Image item record per subitem.
     */
    protected Bitmap[] images;
    /**
     * Extra text record per subitem.
     */
    protected String[] extras;
    /**
     * Item style per subitem.
     */
    protected int[] styles;
    /**
     * Style of subitems without their own.
     */
    protected int defaultStyle = StyleResourceIds.Theme_ItemView_ImageToast_Long;

    /**
     * Constructor. Loads texts, icons, images and extra texts from the arrays listed in a typed array.
     *
     * @param context the context
     * @param resId   resource ID to load from
     */
    public ResourceListAdapter(Context context, int resId) {
        super(context, 0);
        Resources res = context.getResources();
        // Slots in the root array: 0 is the texts, 1 is the icon ids, 2 is the images, 3 is the
        // extra texts and 4 is the item styles; an id of 0 leaves that slot empty.
        TypedArray root = res.obtainTypedArray(resId);
        // fill the arrays
        int resId2 = root.getResourceId(0, 0);

        if (resId2 != 0) {
            texts = res.getStringArray(resId2);
        }

        resId2 = root.getResourceId(1, 0);

        if (resId2 != 0) {
            TypedArray ta2 = res.obtainTypedArray(resId2);
            // resId2 is reused here as the array length, and below it holds the next resource id.
            resId2 = ta2.length();
            if (resId2 > 0) {
                iconIds = new int[resId2];
                for (int c = 0; c < resId2; ++c) {
                    iconIds[c] = ta2.getResourceId(c, 0);
                }
                // The last icon is the fallback for any position past the end of the icon array.
                defaultIconId = iconIds[iconIds.length - 1];
            }

            ta2.recycle();
        }

        if ((resId2 = root.getResourceId(2, 0)) != 0) {
            TypedArray ta2 = res.obtainTypedArray(resId2);
            resId2 = ta2.length();
            if (resId2 > 0) {
                images = new Bitmap[resId2];
                for (int c = 0; c < resId2; ++c) {
                    // Every image is decoded now, in the constructor, and not when it is shown.
                    images[c] = BitmapCache.instance.decodeResource(ta2.getResourceId(c, 0), 2, false);
                }
            }

            ta2.recycle();
        }

        int resId3 = root.getResourceId(3, 0);

        if (resId3 != 0) {
            extras = res.getStringArray(resId3);
        }

        if ((resId3 = root.getResourceId(4, 0)) != 0) {
            TypedArray ta2 = res.obtainTypedArray(resId3);
            styles = new int[ta2.length()];
            for (int c = 0; c < styles.length; ++c) {
                styles[c] = ta2.getResourceId(c, 0);
            }

            ta2.recycle();
        }

        root.recycle();
        itemCount = 0;
        // The count is the larger of the text count and the image count; icons and extras do not
        // affect it.
        itemCount = texts != null && texts.length > itemCount ? texts.length : itemCount;
        itemCount = images != null && images.length > itemCount ? images.length : itemCount;
        notifyDataSetChanged();
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return itemCount;
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * Get a layout for the specified position,
     * set itemview properties to given values.
     *
     * @param position item position (index)
     * @param convertView recycled view to use
     * @param parent parent view group
     * @return item view
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itm = (ItemView) convertView;

        if (itm == null) {
            itm = new ItemView(context, null, styles != null && position < styles.length ? styles[position] : defaultStyle);
        }

        // Positions outside an array fall back to the default icon or to null, so uneven array
        // lengths are allowed.
        itm.setIconResource(iconIds != null && position < iconIds.length ? iconIds[position] : defaultIconId);
        itm.setMainText0(texts != null && position < texts.length ? texts[position] : null);
        itm.setMainImage(images != null && position < images.length ? images[position] : null);

        return itm;
    }

}
