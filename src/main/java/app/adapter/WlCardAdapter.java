/*
 * Binds WlCard entries to RecyclerView rows: a status label chosen from the card's getZt code, a
 * label on the netStatus view chosen from getWlzt, the getTaocan text, three numeric values each
 * followed by M, and an expiry text. Status 2 and a wlzt of 0 are drawn in the blue active color,
 * all other values in red. The list is kept by reference, a null list shows no rows, and a tap
 * goes through ActionClickListener when listener is set.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.util.HamUtils3;
import app.viewholder.WlcardHolder;

import com.zenlelio.ham.activity.ActionClickListener;
import com.zenlelio.ham.bean.WlCard;

import java.util.ArrayList;

public final class WlCardAdapter extends RecyclerView.Adapter {

    public final ArrayList cards;
    public final int activeColor;
    /**
     * Supplied by the caller rather than created from the context.
     */
    public final LayoutInflater inflater;
    public final int normalColor;
    public final HamUtils3 helper;

    public com.bumptech.glide.GroupDisplayHelper listener;

    public WlCardAdapter(Context context, LayoutInflater inflater, ArrayList cards) {
        this.cards = cards;
        this.inflater = inflater;
        normalColor = Color.RED;
        // From API 23 the theme-aware getColor overload is used; older releases only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.activeColor = context.getResources().getColor(ColorIds.color_blue, context.getTheme());
        }
        else {
            this.activeColor = context.getResources().getColor(ColorIds.color_blue);
        }
        helper = new HamUtils3(false);
    }

    @Override
    public int getItemCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = inflater.inflate(LayoutIds.item_wlcard, parent, false);
        return new WlcardHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WlcardHolder h = (WlcardHolder) holder;
        final WlCard card = (WlCard) cards.get(position);
        final int cardZt = card.getZt();
        final String statusText;
        // Codes 1 to 7 each map to one fixed label; any other code, including 0 or a negative
        // value, shows empty text.
        switch (cardZt) {
            case 1:
                statusText = "\u9759\u9ed8\u671f";
                break;
            case 2:
                statusText = "\u5df2\u6fc0\u6d3b";
                break;
            case 3:
                statusText = "\u5df2\u7981\u7528";
                break;
            case 4:
                statusText = "\u5df2\u8fc7\u671f";
                break;
            case 5:
                statusText = "\u5df2\u4f5c\u5e9f";
                break;
            case 6:
                statusText = "\u6d4b\u8bd5\u671f";
                break;
            case 7:
                statusText = "\u5176\u4ed6";
                break;
            default:
                statusText = "";
                break;
        }
        h.status.setText(statusText);
        // Only code 2 gets the active color; codes 1 and 3 to 7 and unknown codes all get red.
        if (2 == card.getZt()) {
            h.status.setTextColor(activeColor);
        }
        else {
            h.status.setTextColor(normalColor);
        }
        // Only 0 selects the first label in blue; any nonzero value, not just 1, selects the
        // second label in red.
        if (card.getWlzt() == 0) {
            h.netStatus.setText("\u6b63\u5e38");
            h.netStatus.setTextColor(activeColor);
        }
        else {
            h.netStatus.setText("\u65ad\u7f51");
            h.netStatus.setTextColor(normalColor);
        }
        h.currentTaoCanName.setText(card.getTaocan());
        // String concatenation appends the unit, e.g. a value of 1024 is shown as 1024M.
        h.totalValue.setText(card.getZongll() + "M");
        h.usedValue.setText(card.getUsell() + "M");
        h.remainValue.setText(card.getYull() + "M");
        h.expiryTimeValue.setText(card.getEtime());
        if (listener != null) {
            // Passes this adapter and the bound position; no handler is attached while listener is
            // null.
            h.itemView.setOnClickListener(new ActionClickListener(this, position));
        }
    }

}
