/*
 * Base fragment that inflates its layout once and keeps the root view across view destruction, so
 * later onCreateView calls return the same views without running initViews again. Subclasses
 * supply the layout id and wire their views in initViews. dataLoaded becomes true the first time
 * the fragment is both inflated and visible to the user, whichever of onViewCreated or
 * setUserVisibleHint sees that state first.
 */
package com.zenlelio.ham.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public boolean dataLoaded = false;
    public boolean viewInflated = false;

    public View rootView;

    public abstract int getLayoutId();
    public abstract void initViews(View rootView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            viewInflated = true;
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root must be detached from its old parent, because onCreateView returns it
        // again and a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint() && !dataLoaded) {
            dataLoaded = true;
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewInflated && !dataLoaded) {
            dataLoaded = true;
        }
    }
}
