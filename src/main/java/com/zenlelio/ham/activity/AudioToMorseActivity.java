/*
 * Screen that hosts an AudioToMorseFragment in a container view, adding it only on a first
 * creation and relying on the FragmentManager to restore it after recreation.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.fragment.AudioToMorseFragment;

import app.res.LayoutIds;
import app.res.ViewIds;

//语音转码
public class AudioToMorseActivity extends BaseActivity {

    public FragmentContainerView fragmentContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_audio_to_morse);
        fragmentContainer = findViewById(ViewIds.audio_to_morse_fragment_container_view);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

        // Clears any views left in the container before the fragment is attached.
        if (fragmentContainer != null && fragmentContainer.getChildCount() > 0) {
            fragmentContainer.removeAllViews();
        }

        // After recreation the FragmentManager restores the fragment itself; adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment audioToMorseFragment = new AudioToMorseFragment();
            audioToMorseFragment.setArguments(null);
            fragmentTransaction.add(ViewIds.audio_to_morse_fragment_container_view, audioToMorseFragment);
            // commitAllowingStateLoss lets the commit go through even if state has already been
            // saved, accepting that the add may be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
