package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hbb20.CCPCountry;
import com.zenlelio.ham.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.data2.CountryPickListenersHolder;
import app.map.listener.ThreeStringCallback;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.LocaleLanguageUtil;

/**
 * 选择国家/地区: every country of the CountryCodePicker library, filtered by name, code or phone
 * code. The picked one (name, code, phone code) goes to the ThreeStringCallback listeners of
 * CountryPickListenersHolder (the profile editors), then the page closes. extra_key_country_code marks the
 * current one.
 */
public class CountryListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
    public final List<CCPCountry> countries = new ArrayList<>();
    public final List<CCPCountry> shownCountries = new ArrayList<>();
    public String currentCode;
    public CountryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_country_list);
        currentCode = getIntent().getStringExtra("extra_key_country_code");
        AppCompatImageView back = findViewById(ViewIds.pick_country_image_view_back);
        back.setOnClickListener(this);
        AppCompatEditText search = findViewById(ViewIds.pick_country_edit_text);
        search.addTextChangedListener(this);
        countries.addAll(CCPCountry.getLibraryMasterCountryList(this, LocaleLanguageUtil.getLanguageForLocale(Locale.getDefault())));
        shownCountries.addAll(countries);
        CommonUtils.logInfo("ham_CountryList", "地区数量==" + countries.size() + ",当前地区代码==" + currentCode);
        ListView listView = findViewById(ViewIds.pick_country_list_view);
        adapter = new CountryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.pick_country_image_view_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CCPCountry country = shownCountries.get(position);
        CommonUtils.logInfo("ham_CountryList", "选择了" + country.getName() + "," + country.getNameCode() + ",+" + country.getPhoneCode());
        for (Object listener : new ArrayList<>(CountryPickListenersHolder.pool.listeners)) {
            if (listener instanceof ThreeStringCallback) {
                ((ThreeStringCallback) listener).onResult(country.getName(), country.getNameCode().toUpperCase(Locale.ROOT), country.getPhoneCode());
            }
        }
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String filter = s.toString().trim().toLowerCase(Locale.ROOT);
        shownCountries.clear();
        for (CCPCountry country : countries) {
            if (filter.isEmpty() || country.getName().toLowerCase(Locale.ROOT).contains(filter)
                    || country.getNameCode().toLowerCase(Locale.ROOT).contains(filter) || country.getPhoneCode().contains(filter)) {
                shownCountries.add(country);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final class CountryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shownCountries.size();
        }

        @Override
        public Object getItem(int position) {
            return shownCountries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(LayoutIds.item_country, parent, false);
            CCPCountry country = shownCountries.get(position);
            ((AppCompatImageView) view.findViewById(ViewIds.item_country_image_view_flag)).setImageResource(country.getFlagID());
            ((AppCompatTextView) view.findViewById(ViewIds.item_country_text_view_country_name)).setText(country.getName());
            ((AppCompatTextView) view.findViewById(ViewIds.item_country_text_view_country_code)).setText(country.getNameCode().toUpperCase(Locale.ROOT));
            ((AppCompatTextView) view.findViewById(ViewIds.item_country_text_view_phone_code)).setText("+" + country.getPhoneCode());
            view.setSelected(country.getNameCode().equalsIgnoreCase(currentCode));
            return view;
        }
    }
}
