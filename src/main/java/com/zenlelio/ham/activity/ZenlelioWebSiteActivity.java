package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

import util.HamUtils;

/**
 * 公司官网: the official site in a web view; the help button opens it in the browser instead.
 */
public class ZenlelioWebSiteActivity extends VhamDeviceActivity {

    public ZenlelioWebSiteActivity() {
        super(LayoutIds.activity_zenlelio_web, ViewIds.zenlelio_web_iv_back, ViewIds.zenlelio_web_tv_title,
                StringResourceIds.str_zenlelio_website, ViewIds.zenlelio_web_web_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(ViewIds.zenlelio_web_view_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.zenlelio_web_view_help) {
            HamUtils.openOfficialSite(this);
        } else {
            super.onClick(v);
        }
    }
}
