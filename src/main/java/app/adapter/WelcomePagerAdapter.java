/*
 * Feeds a ViewPager from a prebuilt list of fragments; getItem returns the listed fragment at that
 * position instead of creating a new one.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlelio.ham.activity.WelcomeUseActivity;

import java.util.ArrayList;

/** 使用碎片 实现的 ViewPager 的数据适配器 */
public final class WelcomePagerAdapter extends FragmentPagerAdapter {
/** 构造方式: 0 由 Activity 创建, 1 由 FragmentManager 创建 */
public final int mode;
public final ArrayList fragments;

public WelcomePagerAdapter(WelcomeUseActivity activity, ArrayList fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the current page reach RESUMED. The
        // single-argument constructor keeps the default behaviour.
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mode = 0;
        this.fragments = fragments;
}

public WelcomePagerAdapter(FragmentManager manager, ArrayList fragments) {
        super(manager);
        this.mode = 1;
        this.fragments = fragments;
}

@NonNull
@Override
public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
}

@Override
public int getCount() {
        // In mode 0 the list must be non-null, or size() throws; only mode 1 treats a null list as
        // zero pages.
        if (this.mode == 0) {
                return this.fragments.size();
        }
        return this.fragments == null ? 0 : this.fragments.size();
}
}
