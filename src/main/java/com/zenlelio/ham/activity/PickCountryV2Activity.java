package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.hbb20.CCPCountry;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ContinentEntity;
import com.zenlelio.ham.bean.CountryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.adapter.PickerAdapter;
import app.ham.cache.StateFlags;
import app.ham.task.CountryLoadTask;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.LoadingDialogHelper2;
import executor.ExecutorHolder;

/**
 * Second step of the link picker: the countries of the continent picked on PickContinentActivity,
 * each with its link (node) count, from the server's CGI!countCountryLinkNum page or from the
 * per-continent cache CountryLoadTask fills. A tap opens ChainListV2Activity for that country.
 */
public class PickCountryV2Activity extends BaseActivity implements View.OnClickListener {

    public static int DEFAULT_VALUE = 0;

    /**
     * Every country of the continent, in server order.
     */
    public final ArrayList<CountryBean> allCountries = new ArrayList<>();
    /**
     * The rows shown; the adapter holds this list, so it is only cleared and refilled.
     */
    public final ArrayList<CountryBean> countryList = new ArrayList<>();

    public ContinentEntity continentEntity;
    public int modifyPosition = -1;

    public AppCompatEditText searchEditText;
    public ListView listView;
    public PickerAdapter adapter;
    public LoadingDialogHelper2 loadingHelper;

    public final SearchTextWatcher searchWatcher = new SearchTextWatcher(this, 1);
    public final PickListItemClickListener itemClickListener = new PickListItemClickListener(this, 4);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pick_country);

        AppCompatImageView backImageView = findViewById(ViewIds.pick_country_image_view_back);
        backImageView.setOnClickListener(this);
        AppCompatImageView searchImageView = findViewById(ViewIds.pick_country_image_view_search);
        searchImageView.setOnClickListener(this);
        searchEditText = findViewById(ViewIds.pick_country_edit_text);
        listView = findViewById(ViewIds.pick_country_list_view);

        continentEntity = getIntent().getParcelableExtra("extra_key_continent_entity");
        modifyPosition = getIntent().getIntExtra("extra_key_modify_position_of_link", -1);

        adapter = new PickerAdapter(this, countryList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        searchEditText.addTextChangedListener(searchWatcher);

        loadingHelper = new LoadingDialogHelper2(this);

        String continentCode = continentEntity == null ? "" : continentEntity.getContinentCode();
        CommonUtils.logInfo("ham_Country", "大洲代码==" + continentCode);
        // The country lists already loaded are cached per continent by CountryLoadTask.
        List cached = cachedCountries(continentCode);
        if (cached != null) {
            CommonUtils.logDebug("ham_Country", "从缓存中读取" + continentCode + "下的国家链路数量统计数据");
            showCountries(new ArrayList<CountryBean>(cached));
            return;
        }
        CountryLoadTask task = new CountryLoadTask();
        task.link = "http://" + CommonUtils.getStringPref("login_server_ip", "203.0.113.10")
                + ":8081/online/alarm/CGI!countCountryLinkNum.action?token=YOUR_TOKEN&continentCode=" + continentCode;
        task.owner = this;
        task.payload = continentCode;
        // Results come back on the main thread: what 0 start, 1 failure, 2 the CountryResponse.
        task.handler = new Handler(Looper.getMainLooper(), new ActivityMessageHandler(18, this));
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        if (!executor.isShutdown()) {
            executor.submit(task);
        } else {
            new Thread(task).start();
        }
    }

    /**
     * The cached list of the continent, or null while it was not loaded yet.
     */
    public static List cachedCountries(String continentCode) {
        if ("AF".equalsIgnoreCase(continentCode)) {
            return StateFlags.recording ? StateFlags.morseSymbols : null;
        } else if ("AN".equalsIgnoreCase(continentCode)) {
            return StateFlags.playing ? StateFlags.morseWords : null;
        } else if ("AS".equalsIgnoreCase(continentCode)) {
            return StateFlags.decoding ? StateFlags.pendingTones : null;
        } else if ("EU".equalsIgnoreCase(continentCode)) {
            return StateFlags.listening ? StateFlags.pendingTexts : null;
        } else if ("NA".equalsIgnoreCase(continentCode)) {
            return StateFlags.muted ? StateFlags.history : null;
        } else if ("OC".equalsIgnoreCase(continentCode)) {
            return StateFlags.paused ? StateFlags.buffers : null;
        } else if ("SA".equalsIgnoreCase(continentCode)) {
            return StateFlags.ready ? StateFlags.listeners : null;
        }
        return null;
    }

    /**
     * Shows the countries and keeps them as the list the search filters. A null list is ignored.
     */
    public final void showCountries(List<CountryBean> countries) {
        if (countries == null || listView == null) {
            return;
        }
        allCountries.clear();
        allCountries.addAll(countries);
        CommonUtils.logInfo("ham_Country", "地区数量==" + allCountries.size());
        Editable editable = searchEditText == null ? null : searchEditText.getText();
        filterCountries(editable == null ? "" : editable.toString().trim().toLowerCase());
    }

    /**
     * Refills countryList with the countries whose name, code or phone code contains filter (already
     * trimmed and lowercased); an empty filter shows them all.
     */
    public final void filterCountries(final String filter) {
        if (adapter == null) {
            return;
        }
        countryList.clear();
        for (CountryBean bean : allCountries) {
            if (filter.isEmpty()) {
                countryList.add(bean);
                continue;
            }
            CCPCountry ccpCountry = bean.getCcpCountry();
            String name = bean.getCountryName() == null ? "" : bean.getCountryName();
            String code = bean.getCountryCode() == null ? "" : bean.getCountryCode();
            String phoneCode = ccpCountry == null ? "" : ccpCountry.getPhoneCode();
            if (name.toLowerCase().contains(filter) || code.toLowerCase().contains(filter)
                    || phoneCode.toLowerCase().contains(filter)) {
                countryList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.pick_country_image_view_back) {
            finish();
        } else if (viewId == ViewIds.pick_country_image_view_search) {
            Editable editable = searchEditText.getText();
            if (editable != null) {
                filterCountries(editable.toString().trim().toLowerCase());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        allCountries.clear();
        countryList.clear();
    }
}
