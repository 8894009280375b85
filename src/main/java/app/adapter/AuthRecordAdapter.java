/*
 * Lists sign-in records in a RecyclerView, each row showing the record's time formatted to the
 * second and a call-sign field. The records list is kept by reference, and a null list yields no
 * rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.LinkV7Manager;
import app.res.LayoutIds;
import app.util.CommonUtils;
import app.util.ContactUtils;
import app.util.HamUtils3;
import app.viewholder.AuthHolder;

import com.renronor.idtma.jni.aidl.UserData;
import com.zenlelio.ham.activity.AuthRecordActivity;
import com.zenlelio.ham.bean.GetSignInResponse;

import java.util.ArrayList;
import java.util.Date;

public final class AuthRecordAdapter extends RecyclerView.Adapter {

    public final ArrayList records;

    public final LayoutInflater inflater;

    public final HamUtils3 converter = new HamUtils3(false);

    public AuthRecordAdapter(AuthRecordActivity activity, ArrayList records) {
        inflater = LayoutInflater.from(activity);
        this.records = records;
        ContactUtils.getAccount();
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View inflate = inflater.inflate(LayoutIds.item_auth, parent, false);
        return new AuthHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AuthHolder h = (AuthHolder) holder;
        final Object at = records.get(position);
        // Elements must be GetSignInResponse.Lists instances; the cast fails for anything else.
        final GetSignInResponse.Lists re = (GetSignInResponse.Lists) at;
        // A record with no time shows timeView empty.
        if (re.getTime() != null) {
            // The record's time is read as epoch milliseconds and wrapped in a new Date before
            // formatting.
            final long time = re.getTime().getTime();
            // The pattern gives year-month-day, a space, then 24-hour hours, minutes and seconds
            // joined by colons, 19 characters in all.
            final String timeStr = CommonUtils.formatDate(new Date(time), "yyyy-MM-dd HH:mm:ss");
            h.timeView.setText(timeStr);
        } else {
            // Clearing the text matters because holders are recycled; without it the row could
            // keep the time of an earlier record.
            h.timeView.setText("");
        }
        // every record shows the name of the current user
        final UserData userData = LinkV7Manager.userData;
        // LinkV7Manager.userData is read on each bind, so a changed user shows once rows are
        // rebound; a null value leaves the field empty.
        h.callSignValue.setText(userData != null ? userData.getUcName() : "");
    }
}
