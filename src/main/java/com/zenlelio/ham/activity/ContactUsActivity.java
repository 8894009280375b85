package com.zenlelio.ham.activity;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

/**
 * 联系我们: the official site, with the company's contact details, in a web view.
 */
public class ContactUsActivity extends VhamDeviceActivity {

    public ContactUsActivity() {
        super(LayoutIds.activity_contact_us, ViewIds.contact_us_image_view_back, ViewIds.contact_us_text_view_title,
                StringResourceIds.str_contact_us, ViewIds.contact_us_web_view);
    }
}
