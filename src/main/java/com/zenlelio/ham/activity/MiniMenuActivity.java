/*
 * Builds the mini menu screen. onCreate fills functionList with FunctionBean entries, each holding
 * an icon, a label and a fixed code number from 100 to 107. It then binds the list to a vertical
 * RecyclerView through a MiniMenuAdapter whose click listener is the activity's shared
 * MiniMenuItemClickListener. Entry 102 is added only when the HamUtils2 build checks allow it, so
 * the list has seven or eight entries. Code numbers belong to entries, not positions: when 102 is
 * left out, code 103 sits at index 2.
 */
package com.zenlelio.ham.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.MiniMenuItemClickListener;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.FunctionBean;

import app.adapter.MiniMenuAdapter;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.HamUtils2;

import java.util.ArrayList;

public class MiniMenuActivity extends BaseActivity {
    public final ArrayList functionList = new ArrayList();
    public MiniMenuAdapter adapter;

    public RecyclerView recyclerView;
    /**
     * Built together with the activity, before onCreate runs; the 12 and the activity are handed
     * to the listener as they are.
     */
    public final MiniMenuItemClickListener clickListener = new MiniMenuItemClickListener(12, this);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.activity_mini_menu);

        // findViewById returns null when the layout lacks this id. In that case the list is still
        // filled, but no adapter is created.
        recyclerView = findViewById(ViewIds.mini_menu_recycler_view);

        ArrayList arrayList = this.functionList;
        // If the list already holds items, it is emptied and any existing adapter is notified, so
        // the entries below are not appended a second time beside stale rows.
        if (!arrayList.isEmpty()) {
            arrayList.clear();
            MiniMenuAdapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }
        }


        FunctionBean functionBean = new FunctionBean();
        functionBean.setIcon(Drawable2.ic_stage_a);
        functionBean.setName(getString(StringResourceIds.str_group_a));
        functionBean.setCodeNum(100);
        arrayList.add(functionBean);

        FunctionBean functionBean2 = new FunctionBean();
        functionBean2.setIcon(Drawable2.ic_stage_b);
        functionBean2.setName(getString(StringResourceIds.str_group_b));
        functionBean2.setCodeNum(101);
        arrayList.add(functionBean2);

        boolean j = HamUtils2.isN57A();
        boolean x = HamUtils2.isN57aBuild();


        // Code 102 is added only when isSpecialBuild is false and isN57A and isN57aBuild are not
        // both true. For example, j true and x false adds it; j and x both true leaves it out; a
        // special build always leaves it out.
        if (!HamUtils2.isSpecialBuild()) {
            if (!j || !x) {
                FunctionBean functionBean3 = new FunctionBean();
                functionBean3.setIcon(Drawable2.ic_change_ab);
                functionBean3.setName(getString(StringResourceIds.str_a_b_frequency));
                functionBean3.setCodeNum(102);
                arrayList.add(functionBean3);
            }
        }

        FunctionBean functionBean4 = new FunctionBean();
        functionBean4.setIcon(Drawable2.ic_call_log);
        functionBean4.setName(getString(StringResourceIds.str_speak_record_list));
        functionBean4.setCodeNum(103);
        arrayList.add(functionBean4);


        FunctionBean functionBean5 = new FunctionBean();
        functionBean5.setIcon(Drawable2.ic_vox_yuan);
        functionBean5.setName(getString(StringResourceIds.str_vox));
        functionBean5.setCodeNum(104);
        arrayList.add(functionBean5);

        FunctionBean functionBean6 = new FunctionBean();
        functionBean6.setIcon(Drawable2.ic_settings);
        functionBean6.setName(getString(StringResourceIds.str_setting));
        functionBean6.setCodeNum(105);
        arrayList.add(functionBean6);


        // Entries 106 and 107 share the same icon and differ only in label and code.
        FunctionBean functionBean7 = new FunctionBean();
        functionBean7.setIcon(Drawable2.ic_about);
        functionBean7.setName(getString(StringResourceIds.str_about_sim));
        functionBean7.setCodeNum(106);
        arrayList.add(functionBean7);

        FunctionBean functionBean8 = new FunctionBean();
        functionBean8.setIcon(Drawable2.ic_about);
        functionBean8.setName(getString(StringResourceIds.str_about_zenlelio));
        functionBean8.setCodeNum(107);
        arrayList.add(functionBean8);


        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

            recyclerView.setLayoutManager(linearLayoutManager);
            MiniMenuAdapter myAdapter = new MiniMenuAdapter(this, arrayList);
            this.adapter = myAdapter;
            // The click listener is set directly on the adapter field before the adapter is
            // attached to the view, so the first rows shown already use it.
            myAdapter.onItemClickListener = this.clickListener;
            recyclerView.setAdapter(this.adapter);
            // MenuFocusRunnable runs on the main thread 300 ms after the adapter is attached.
            recyclerView.postDelayed(
                    new MenuFocusRunnable(recyclerView), 300L
            );
        }
    }


}
