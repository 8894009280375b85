/*
 * RecyclerView view holder that finds a row's call sign value and time text views once, at
 * construction. findViewById returns null when the inflated layout has no view with that id, so
 * this holder needs the matching layout.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ViewIds;

public final class AuthHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView callSignValue;
    public final AppCompatTextView timeView;

    public AuthHolder(View itemView) {
        super(itemView);
        callSignValue = itemView.findViewById(ViewIds.item_auth_tv_call_sign_value);
        AppCompatTextView tvEvidence = itemView.findViewById(ViewIds.item_auth_tv_evidence);
        AppCompatTextView tvRemark = itemView.findViewById(ViewIds.item_auth_tv_remark);
        timeView = itemView.findViewById(ViewIds.item_auth_tv_time);
    }
}
