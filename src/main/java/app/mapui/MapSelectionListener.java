/*
 * Handles spinner selections for two fragments, and the mode chosen at construction picks which
 * one. In mode 0 the fragment must be a BaseMapFragment. The selected position becomes its
 * loadMode, and the display-mode callback is told of the change. In any other mode the fragment
 * must be a MorseGenFragment. The position indexes the sample rate table, and the rate is saved
 * and applied to its tone settings.
 */
package app.mapui;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.util.AudioGenerator;
import app.util.CommonUtils;

import com.zenlelio.ham.base.BaseMapFragment;
import com.zenlelio.ham.fragment.MorseGenFragment;

/**
 * Spinner listener shared by BaseMapFragment (mode 0, user marker type) and
 * MorseGenFragment (any other mode, sample rate).
 */
public final class MapSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * Decides both the behaviour and which fragment type the stored fragment is cast to.
     */
    public final int mode;

    public final Fragment fragment;

    public MapSelectionListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void ignoreMapNothingSelected(AdapterView parent) {
    }

    private final void ignoreMorseNothingSelected(AdapterView parent) {
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (mode == 0) {
            CommonUtils.logDebug("ham_BaseMapFragment", "UserMarkerTypeSelectedListener.onItemSelected position==" + position);
            BaseMapFragment baseFragment = (BaseMapFragment) fragment;
            // loadMode is set before onDisplayModeChanged is called, so the callback already sees
            // the new value.
            baseFragment.loadMode = position;
            baseFragment.onDisplayModeChanged(position);
        } else {
            // The spinner positions must line up with SAMPLE_RATES, or a position past its end
            // throws.
            int sampleRate = AudioGenerator.SAMPLE_RATES[position];
            // Saved first, so the chosen rate is stored under this key even though the tone
            // settings are only updated on the next line.
            CommonUtils.saveInt(sampleRate, "morse_generator_sample_rate");
            ((MorseGenFragment) fragment).toneSettings.sampleRate = sampleRate;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        if (mode == 0) {
            // nothing to do for the marker type selector
        } else {
            // nothing to do for the sample rate selector
        }
    }
}
