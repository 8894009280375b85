package app.map.listener;

import android.widget.CompoundButton;

/**
 * Callback receiving a CompoundButton and its new checked state.
 */
public interface CheckedChangeListener {
    void onCheckedChanged(CompoundButton compoundButton, boolean isChecked);
}
