/*
 * Shows a history of speech records in a RecyclerView. Each row shows an optional day header, the
 * group name, the time, the country icon and the speaker name. It also shows a direction icon
 * loaded with Glide and the duration. The constructor copies the given list into the adapter's own
 * list, so later changes to the caller's list are not seen. Click callbacks are optional fields
 * and must be set before rows are bound to take effect.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import com.zenlelio.ham.bean.SpeakInfoBean;
import app.map.listener.ItemListener;
import app.map.listener.ItemLongListener;
import app.util.CommonUtils;
import app.util.HamUtils3;
import app.viewholder.SpeakInfoHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import app.res.Drawable2;
import app.res.LayoutIds;

public final class SpeakInfoAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final HamUtils3 formatter;
    /**
     * Records whose speaker id equals this value count as the user's own speech.
     */
    public final String speakerId;
    public ItemListener speakerListener;
    public ItemLongListener itemListener;
    public final FragmentActivity activity;
    /**
     * Setting this to false hides the day header on every row.
     */
    public boolean showDates = true;
    public final ArrayList items = new ArrayList();

    public SpeakInfoAdapter(FragmentActivity activity, String speakerId, ArrayList infoList) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.speakerId = speakerId;
        this.items.clear();
        // Only the element references are copied. A null infoList makes addAll throw.
        this.items.addAll(infoList);
        formatter = new HamUtils3(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpeakInfoHolder(inflater.inflate(LayoutIds.item_speak_info, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpeakInfoHolder infoHolder = (SpeakInfoHolder) holder;
        SpeakInfoBean info = (SpeakInfoBean) items.get(position);
        if (info != null) {
            // The speak time is used as milliseconds since the epoch.
            Date date = new Date(info.getSpeak_time());

            // the day header is shown only where the day differs from the previous item
            boolean showDate = showDates;
            // The first row always gets a header. Later rows compare year and day of year with the
            // row above in the default time zone. For example, 23:59 and 00:01 of the next day
            // differ, so the header shows, while two times on the same day hide it.
            if (showDate && position != 0) {
                SpeakInfoBean currentInfo = (SpeakInfoBean) items.get(position);
                SpeakInfoBean preInfo = (SpeakInfoBean) items.get(position - 1);
                Calendar current = Calendar.getInstance();
                Calendar previous = Calendar.getInstance();
                current.setTimeInMillis(currentInfo.getSpeak_time());
                previous.setTimeInMillis(preInfo.getSpeak_time());
                showDate = !(current.get(Calendar.YEAR) == previous.get(Calendar.YEAR)
                        && current.get(Calendar.DAY_OF_YEAR) == previous.get(Calendar.DAY_OF_YEAR));
            }
            if (showDate) {
                String day = CommonUtils.formatDate(date, "MM/dd");
                infoHolder.dayText.setText(day);
                infoHolder.dayText.setVisibility(View.VISIBLE);
            } else {
                infoHolder.dayText.setVisibility(View.GONE);
            }

            infoHolder.groupName.setText(info.getGroup_name());
            String time = CommonUtils.formatDate(date, "HH:mm:ss");
            infoHolder.time.setText(time);
            // Without an icon id the view shows no drawable.
            if (info.getCountryIconId() != null) {
                infoHolder.speakerCountryIcon.setImageDrawable(AppCompatResources.getDrawable(activity, info.getCountryIconId()));
            } else {
                infoHolder.speakerCountryIcon.setImageDrawable(null);
            }
            infoHolder.speakerName.setText(info.getSpeaker_name());

            // The record's speaker id is dereferenced, so it must not be null.
            if (info.getSpeaker_id().equals(speakerId)) {
                //自己说话
                com.bumptech.glide.Glide.with(activity).load(Drawable2.ic_call_out_f74924).into(infoHolder.speakTypeIcon);
            } else {
                com.bumptech.glide.Glide.with(activity).load(Drawable2.ic_call_in_01abff).into(infoHolder.speakTypeIcon);
            }
            long speakTime = info.getSpeak_duration();
            // A zero or negative duration shows empty text. The text is cleared rather than left
            // alone because rows are recycled.
            if (speakTime > 0) {
                infoHolder.speakDuration.setText(formatter.formatSeconds(speakTime));
            } else {
                infoHolder.speakDuration.setText("");
            }

            // The country icon and the name use modes 0 and 1 and both reach speakerListener. The
            // whole row uses mode 2 for itemListener. The position is fixed at bind time.
            if (speakerListener != null) {
                infoHolder.speakerCountryIcon.setOnClickListener(new SpeakInfoClickListener(this, position, 0));
                infoHolder.speakerName.setOnClickListener(new SpeakInfoClickListener(this, position, 1));
            }
            if (itemListener != null) {
                infoHolder.itemView.setOnClickListener(new SpeakInfoClickListener(this, position, 2));
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
