/*
 * Renders the chain link list for ChainListActivity in a RecyclerView and uses the list passed to
 * the constructor as its data without copying it. Each bound row gets a padded sort label, the
 * link name, a dotted frequency and the group number. The row is drawn gray when the link has no
 * group number, and it shows a receive-only or chain icon chosen by GroupDisplayHelper. Click,
 * long-click and delete listeners are attached only when the matching ChainListRef field was set
 * before binding, and each listener looks the link up again by position in the activity's list
 * when it fires.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.viewholder.ChainLinkHolder;

import com.zenlelio.ham.activity.ChainListActivity;
import com.zenlelio.ham.activity.ChainListRef;
import com.zenlelio.ham.bean.ChainLinkV6Bean;

import java.util.ArrayList;

public final class ChainLinkAdapter2 extends RecyclerView.Adapter {
    public final ChainListActivity activity;
    public final com.bumptech.glide.GroupDisplayHelper imageLoader;

    public final LayoutInflater inflater;

    /**
     * Resolved once in the constructor, so binding a row does not read resources.
     */
    public final int blueColor, grayColor, whiteColor;
    public final ArrayList<ChainLinkV6Bean> chainLinks;
    /**
     * Hooks set by the owner; any one left null means onBindViewHolder never attaches the matching
     * listener, and the listeners reach the activity through them.
     */
    public ChainListRef clickListener;
    public ChainListRef longClickListener;
    public ChainListRef deleteListener;

    public ChainLinkAdapter2(ChainListActivity activity, ArrayList<ChainLinkV6Bean> chainLinks) {
        inflater = LayoutInflater.from(activity);
        this.chainLinks = chainLinks;
        this.activity = activity;
        //noinspection deprecation
        grayColor = activity.getResources().getColor(ColorIds.color_gray);
        //noinspection deprecation
        whiteColor = activity.getResources().getColor(ColorIds.color_white);
        //noinspection deprecation
        blueColor = activity.getResources().getColor(ColorIds.color_blue);
        imageLoader = new com.bumptech.glide.GroupDisplayHelper(27);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ChainLinkHolder(inflater.inflate(LayoutIds.item_chain_link, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChainLinkHolder chainLinkHolder = (ChainLinkHolder) holder;
        ChainLinkV6Bean chainLink = chainLinks.get(position);
        // A null entry is skipped entirely, so a recycled holder keeps whatever the previous row
        // showed.
        if (chainLink == null) return;

        TextView sortNumber = chainLinkHolder.sortNumber;
        // The label is one-based and padded to three digits: position 0 gives "L001", position 9
        // gives "L010" and position 99 gives "L100", and from there the number simply grows.
        int pos = position + 1;
        String sortText;
        if (pos <= 9) {
            sortText = "L00" + pos;
        } else if (pos <= 99) {
            sortText = "L0" + pos;
        } else {
            sortText = "L" + pos;
        }
        sortNumber.setText(sortText);

        String linkName = chainLink.getChainLinkName();
        TextView linkName1 = chainLinkHolder.linkName;
        linkName1.setText(linkName);

        String linkFrequency = chainLink.getChainLinkFrequencyValue();
        try {
            if (TextUtils.isEmpty(linkFrequency)) {
                linkFrequency = "";
            } else if ((linkFrequency.length() >= 4) && (linkFrequency.charAt(3) != '.')) {
                StringBuilder builder = new StringBuilder(linkFrequency);
                builder.insert(3, ".");
                linkFrequency = builder.toString();
            }
        } catch (Exception ignored) {
        }
        TextView frequencyValue = chainLinkHolder.frequencyValue;
        frequencyValue.setText(linkFrequency);

        String groupNumber = chainLink.getGroupNumber();
        TextView groupNumber1 = chainLinkHolder.groupNumber;
        groupNumber1.setText(groupNumber);

        // Links without a group number are drawn all gray, while grouped links get white text and
        // a blue frequency.
        if (TextUtils.isEmpty(groupNumber)) {
            sortNumber.setTextColor(grayColor);
            linkName1.setTextColor(grayColor);
            groupNumber1.setTextColor(grayColor);
        } else {
            sortNumber.setTextColor(whiteColor);
            linkName1.setTextColor(whiteColor);
            groupNumber1.setTextColor(whiteColor);
        }

        if (TextUtils.isEmpty(groupNumber)) {
            frequencyValue.setTextColor(grayColor);
        } else {
            frequencyValue.setTextColor(blueColor);
        }

        String name = chainLink.getGroupName();
        // The group name decides the icon: an airplane when GroupDisplayHelper reports the link as
        // receive-only, and the chain icon otherwise.
        boolean airPlane = imageLoader.isReceiveOnlyLink(name);
        // 使用ImageView显示图片
        if (activity != null) {
            AppCompatImageView imageView = chainLinkHolder.flagImage;
            if (airPlane) {
                com.bumptech.glide.Glide.with(activity)
                        .load(Drawable2.ic_airplane)
                        .into(imageView);
            } else {
                com.bumptech.glide.Glide.with(activity)
                        .load(Drawable2.ic_chain_link)
                        .into(imageView);
            }
        }
        AppCompatImageView deleteImage = chainLinkHolder.deleteImage;
        if (activity != null) {
            com.bumptech.glide.Glide.with(activity)
                    .load(Drawable2.ic_delete_sub_ffffff)
                    .into(deleteImage);
        }

        // New listeners are made on every bind and replace those on the recycled view, so they
        // always carry this holder's current layout position.
        final int id = chainLinkHolder.getLayoutPosition();
        final long id1 = chainLinkHolder.getItemId();
        if (clickListener != null) {
            chainLinkHolder.itemView.setOnClickListener(new ChainClickListener(this, id, id1));
        }

        if (longClickListener != null) {
            chainLinkHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, id, id1, 0));
        }

        if (deleteListener != null) {
            deleteImage.setOnClickListener(new ChainClickListener(this, id));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (chainLinks == null) return 0;
        return chainLinks.size();
    }

}
