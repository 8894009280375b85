/*
 * RecyclerView view holder that caches one speak record row: the day text, group name, time,
 * speaker country icon, speaker name, speak type icon and speak duration. Each text field is a
 * MarQueenTextView and both icons are image views, all found once when the holder is created.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlelio.ham.view.MarQueenTextView;

import app.res.ViewIds;

public final class SpeakInfoHolder extends RecyclerView.ViewHolder {

    public final MarQueenTextView dayText;
    public final MarQueenTextView groupName;
    public final MarQueenTextView time;
    public final AppCompatImageView speakerCountryIcon;
    public final MarQueenTextView speakerName;
    public final AppCompatImageView speakTypeIcon;
    public final MarQueenTextView speakDuration;

    public SpeakInfoHolder(View itemView) {
        super(itemView);
        // A missing id in the row layout leaves the matching final field null for the holder's
        // whole life.
        dayText = itemView.findViewById(ViewIds.item_speak_info_tv_day_str);
        groupName = itemView.findViewById(ViewIds.item_speak_info_tv_group_name);
        time = itemView.findViewById(ViewIds.item_speak_info_tv_time);
        speakerCountryIcon = itemView.findViewById(ViewIds.item_speak_info_iv_speaker_country_icon);
        speakerName = itemView.findViewById(ViewIds.item_speak_info_tv_speaker_name);
        speakTypeIcon = itemView.findViewById(ViewIds.item_speak_info_iv_speak_type);
        speakDuration = itemView.findViewById(ViewIds.item_speak_info_tv_speak_duration);
    }
}
