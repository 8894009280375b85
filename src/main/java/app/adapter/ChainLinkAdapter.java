/*
 * Lists link entries in a RecyclerView, each row showing a call sign and a line built from the
 * group name and the downlink value. The constructor copies the given entries into an
 * adapter-owned list, so later edits to the caller's list are not seen. The downlink string is
 * divided by 100000 and printed without trailing zeros or exponent, falling back to the raw string
 * when it is not a number.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.viewholder.ChainLinkV2Holder;

import com.zenlelio.ham.activity.ChainListV2Activity;
import com.zenlelio.ham.activity.ItemClickListener;
import com.zenlelio.ham.bean.LinkV7Bean;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;

public final class ChainLinkAdapter extends RecyclerView.Adapter {

    /**
     * Never null, so getItemCount needs no null check; a null or empty argument leaves it empty.
     */
    public final ArrayList items = new ArrayList<>();

    public final LayoutInflater inflater;

    public com.bumptech.glide.ScreenCallback listener;

    public ChainLinkAdapter(ChainListV2Activity activity, ArrayList items) {
        inflater = LayoutInflater.from(activity);
        if ((null != items) && !items.isEmpty()) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = inflater.inflate(LayoutIds.item_chain_link_v2, parent, false);
        return new ChainLinkV2Holder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChainLinkV2Holder h = (ChainLinkV2Holder) holder;
        final LinkV7Bean linkV7Bean = (LinkV7Bean) items.get(position);
        h.linkNameView.setText(linkV7Bean.getCall_sign());
        StringBuilder builder = new StringBuilder().append(linkV7Bean.getGroup_name()).append(" ");
        String downLink = linkV7Bean.getDown_link();
        BigDecimal divisor = new BigDecimal(100000);
        try {
            // convert the raw downlink value to MHz
            BigDecimal rawValue = new BigDecimal(downLink);
            // Example: "43850000" divided by 100000 gives 438.5; dividing by a power of ten always
            // terminates, so the exact divide succeeds.
            BigDecimal megahertz = rawValue.divide(divisor);
            // toPlainString avoids the exponent form that stripTrailingZeros can produce, e.g.
            // 43850 strips to 4.385E+4 yet prints as 43850; zero is replaced by an unscaled 0 so
            // it prints as 0.
            downLink = (megahertz.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : megahertz.stripTrailingZeros())
                    .toPlainString();
        } catch (ArithmeticException | NumberFormatException | NullPointerException e) {
            // keep the raw value
        }
        // The builder already holds the group name and a space; the converted or raw downlink and
        // the unit suffix are passed along with it.
        String frequencyText = androidx.activity.result.StringJoins.finish(builder, downLink, " MHz");
        h.frequencyView.setText(frequencyText);
        if (listener != null) {
            // The whole row layout is the click target; ItemClickListener gets the position, the
            // number 2 and this adapter.
            h.rootLayout.setOnClickListener(new ItemClickListener(position, 2, this));
        }
    }

}
