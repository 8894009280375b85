/*
 * Supplies text rows to a Spinner by implementing SpinnerAdapter directly: getView fills the
 * collapsed selection view and getDropDownView each entry of the open list, each with its own
 * layout and tag-cached holder. Elements are cast to CharSequence, so the list must hold strings
 * or other char sequences.
 */
package app.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import app.res.LayoutIds;

import java.util.ArrayList;

public final class SelectSpinnerAdapter implements SpinnerAdapter {

    public final Context context;

    public final ArrayList items;

    public SelectSpinnerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Observers are neither stored nor notified, so changing items sends no signal; the Spinner
     * sees new data only when it queries the adapter again.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return null == items
               ? 0
               : items.size();
    }

    @Override
    public Object getItem(int index) {
        // A null list yields null instead of throwing; a non-null list still throws for an
        // out-of-range index.
        return null == items
               ? null
               : items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Ids are positions, and hasStableIds reports false, so they carry no identity across
        // changes.
        return index;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int index, View convert, ViewGroup parent) {
        SelectTextHolder h;
        if (null == convert) {
            convert = View.inflate(context, LayoutIds.item_select, null);
            h = new SelectTextHolder(convert);
            convert.setTag(h);
        }
        else {
            h = (SelectTextHolder) convert.getTag();
        }
        // With a null or empty list the recycled view keeps whatever text it had.
        if (null != items) {
            if (!items.isEmpty()) {
                h.textView.setText((CharSequence) items.get(index));
            }
        }
        return convert;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getDropDownView(int index, View convert, ViewGroup parent) {
        DropDownViewHolder holder;
        if (null == convert) {
            convert = View.inflate(context, LayoutIds.item_drop_down, null);
            holder = new DropDownViewHolder(convert);
            convert.setTag(holder);
        }
        else {
            holder = (DropDownViewHolder) convert.getTag();
        }
        if (null != items) {
            if (!items.isEmpty()) {
                // Same cast as in getView; a non-CharSequence element throws ClassCastException.
                holder.dropDownText.setText((CharSequence) items.get(index));
            }
        }
        return convert;
    }
}
