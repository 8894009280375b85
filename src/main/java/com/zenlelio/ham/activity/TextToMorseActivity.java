/*
 * Hosts a MorseGenFragment in a container view and adds it with a fade transition only when the
 * activity is created for the first time.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.fragment.MorseGenFragment;

public class TextToMorseActivity extends BaseActivity {

    public FragmentContainerView fragmentContainer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_to_morse);
        fragmentContainer = findViewById(R.id.text_to_morse_fragment_container_view);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Child views already in the container are removed before any fragment is added.
        if (null != fragmentContainer && fragmentContainer.getChildCount() > 0) {
            fragmentContainer.removeAllViews();
        }
        // Receives the saved state bundle. A new fragment is added only on first creation; after
        // recreation the fragment manager restores the existing one.
        if (savedInstanceState != null) {
            return;
        }
        // Because of the early return above, savedInstanceState is always null at this point.
        MorseGenFragment fragment = MorseGenFragment.newInstance(savedInstanceState);
        transaction.add(R.id.text_to_morse_fragment_container_view, fragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the add may then be lost on a later restore.
        transaction.commitAllowingStateLoss();
    }
}
