/*
 * RecyclerView view holder that finds a row's title and time text views once, when it is created.
 * Binding code can then set them each time the row is reused, without calling findViewById again.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class AnnouncementHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView titleView;
    public final AppCompatTextView timeView;

    public AnnouncementHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(ViewIds.item_gong_gao_title);
        timeView = itemView.findViewById(ViewIds.item_gong_gao_time);
    }
}
