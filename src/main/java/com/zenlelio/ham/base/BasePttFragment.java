package com.zenlelio.ham.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.LoadingDialogHelper2;
import app.login.MyMemberInfoHelper;

public abstract class BasePttFragment extends Fragment {
    public MyMemberInfoHelper fragmentHelper;
    public LoadingDialogHelper2 activityHelper;

    public BasePttFragment() {
        new Handler(Looper.getMainLooper());
        new Handler(Looper.getMainLooper());
        new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activityHelper == null) {
            activityHelper = new LoadingDialogHelper2(activity);
        }
        if (fragmentHelper == null) {
            fragmentHelper = new MyMemberInfoHelper();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (activityHelper != null) {
            activityHelper.dismiss();
        }
    }
}
