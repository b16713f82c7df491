package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;

public abstract class ResourceCursorAdapter extends CursorAdapter {
    public int mLayout;

    public int mDropDownLayout;

    public LayoutInflater mInflater;

    /**
     * The cursor argument is not handed on; the adapter starts without a cursor.
     */
    @Deprecated
    public ResourceCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, null, autoRequery);
        // The same layout serves normal and drop-down views until mDropDownLayout is changed.
        mLayout = mDropDownLayout = layout;
        // The inflater comes from the given context, so the context must be non-null.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
