/*
 * Fragment that subscribes two callback objects to the shared sent-frame and received-frame
 * listener hubs for as long as it is attached. It registers both in onCreate and removes both in
 * onDetach. The subscription therefore outlives the view: between onDestroyView and onDetach, both
 * listeners stay in the hubs. It also supplies its layout id and binds the visualizer view through
 * the base class hooks.
 */
package com.zenlelio.ham.fragment;

import android.os.Bundle;
import android.view.View;

import app.res.LayoutIds;
import app.res.ViewIds;

import com.zenlelio.ham.base.BaseFragment;
import com.zenlelio.ham.view.VisualizerLineView;

import app.util.CommonUtils;

import java.util.ArrayList;

import app.callback2.FragmentIndexPair;
import app.callback2.FragmentIntPair;

import app.encode.ListenerHub;

import app.data2.ReceivedAudioFrameListenersHolder;
import app.data2.SentAudioFrameListenersHolder;

public class CvFragment extends BaseFragment implements View.OnClickListener {
    // CALLBACK
    public final FragmentIndexPair visualizerListener = new FragmentIndexPair(this, 0);
    /**
     * Both callbacks are created with the fragment and are final, so the same instances that are
     * added here are the ones later removed.
     */
    public final FragmentIntPair audioListener = new FragmentIntPair(this, 0);

    // VIEW
    public VisualizerLineView visualizerView;

    @Override
    public final int getLayoutId() {
        return LayoutIds.fragment_cv;
    }

    @Override
    public final void initViews(View view) {
        visualizerView = view.findViewById(ViewIds.ft_cv_visualizer_view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logInfo("ham_CvFragment", "onCreate");
        // register both listeners, skipping ones already present
        ListenerHub visualizerHub = SentAudioFrameListenersHolder.pool;
        // The null checks always pass because both fields are final and initialized. The contains
        // check keeps a second copy out if onCreate runs again on this instance.
        if (visualizerListener != null) {
            ArrayList listeners = visualizerHub.listeners;
            if (!listeners.contains(visualizerListener)) {
                listeners.add(visualizerListener);
            }
        }
        ListenerHub audioHub = ReceivedAudioFrameListenersHolder.pool;
        if (audioListener != null) {
            ArrayList listeners = audioHub.listeners;
            if (!listeners.contains(audioListener)) {
                listeners.add(audioListener);
            }
        }
    }

    @Override
    public final void onClick(View v) {

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        CommonUtils.logInfo("ham_CvFragment", "onDestroyView");
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        CommonUtils.logInfo("ham_CvFragment", "onDetach");
        // Removes the same instances added in onCreate; ArrayList.remove leaves the list unchanged
        // when a listener is not present.
        ListenerHub visualizerHub = SentAudioFrameListenersHolder.pool;
        if (visualizerListener != null) {
            visualizerHub.listeners.remove(visualizerListener);
        }
        ListenerHub audioHub = ReceivedAudioFrameListenersHolder.pool;
        if (audioListener != null) {
            audioHub.listeners.remove(audioListener);
        }
    }
}
