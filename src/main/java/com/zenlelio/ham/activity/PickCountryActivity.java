/*
 * Shows a searchable list of the countries that belong to one continent, chosen by a continent
 * code passed in the launching intent. onCreate maps that code to a hardcoded set of two-letter
 * country codes. It keeps the country picker library's entries whose code is in that set, building
 * one LinkBean per match into countryBeans and indexing the library entry by code in countryMap.
 * filteredBeans is the list the adapter displays; the search icon narrows it through
 * filterCountries, which rebuilds it in place and notifies the adapter. The lists and map are
 * filled once in onCreate and cleared in onDestroy.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.hbb20.CCPCountry;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.ContinentEntity;
import com.zenlelio.ham.bean.LinkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.adapter.PickerAdapter;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.CommonUtils;
import app.util.LocaleLanguageUtil;

/**
 * Activity that lists the countries of the continent given in its intent and lets the user narrow
 * them by text; it handles clicks on its own back and search icons.
 */
@Deprecated
public class PickCountryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every country of the chosen continent, in the order of the library's master list; filled
     * once in onCreate and used as the source for each filter pass.
     */
    public final ArrayList<LinkBean> countryBeans = new ArrayList<>();
    /**
     * The list the adapter was built with and shows; it is cleared and refilled in place rather
     * than replaced, so the adapter keeps the same instance and only needs notifyDataSetChanged.
     */
    public final ArrayList<LinkBean> filteredBeans = new ArrayList<>();

    /**
     * Continent read from the intent extra; when null, no country set is chosen and the list stays
     * empty.
     */
    public ContinentEntity continentEntity;

    public AppCompatEditText searchEditText;
    public ListView listView;

    /**
     * Full country list from the country picker library, in the language derived from the device's
     * default locale; set in onCreate.
     */
    public List<CCPCountry> masterCountries = null;
    /**
     * Library country entries keyed by two-letter name code, holding only the chosen continent's
     * countries; stays null when no continent set matched, and the adapter is then given null.
     */
    public HashMap<String, CCPCountry> countryMap;

    public PickerAdapter adapter;

    /**
     * Registered on the search field at the end of onCreate.
     */
    public final SearchTextWatcher searchWatcher = new SearchTextWatcher(this, 0);
    /**
     * Registered as the list view's item click listener at the end of onCreate.
     */
    public final PickListItemClickListener itemClickListener = new PickListItemClickListener(this, 3);

    public static final int initialIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(LayoutIds.activity_pick_country);

        AppCompatImageView backImageView = findViewById(ViewIds.pick_country_image_view_back);
        backImageView.setOnClickListener(this);

        searchEditText = findViewById(ViewIds.pick_country_edit_text);

        AppCompatImageView searchImageView = findViewById(ViewIds.pick_country_image_view_search);
        searchImageView.setOnClickListener(this);

        listView = findViewById(ViewIds.pick_country_list_view);

        Intent intent = getIntent();

        // The extra may be absent, which leaves continentEntity null and skips every branch below.
        continentEntity = intent.getParcelableExtra("extra_key_continent_entity");

        // Stays null unless the continent code matches one of the seven branches; later only its
        // keys are consulted, as a membership set of country name codes.
        HashMap<String, String> countryIdMap = null;
        if (continentEntity != null) {
            String counCode = continentEntity.getContinentCode();
            CommonUtils.logInfo("ham_Country", "大洲代码==" + counCode);
            // Codes compare case-insensitively, so "as" also selects this branch. Continent codes
            // and country keys are separate: the key "SA" here, "AS" in the OC branch and "NA" in
            // the AF branch are country codes and play no part in choosing a branch.
            if ("AS".equalsIgnoreCase(counCode)) {//亚洲
                countryIdMap = new HashMap<>();

                countryIdMap.put("CN", "中国");
                countryIdMap.put("JP", "日本");
                countryIdMap.put("KR", "韩国");
                countryIdMap.put("KP", "朝鲜");
                countryIdMap.put("MN", "蒙古");
                countryIdMap.put("TW", "台湾地区(中国)");
                countryIdMap.put("HK", "香港地区(中国)");
                countryIdMap.put("MO", "澳门地区(中国)");
                countryIdMap.put("SG", "新加坡");
                countryIdMap.put("MY", "马来西亚");

                countryIdMap.put("TH", "泰国");
                countryIdMap.put("VN", "越南");
                countryIdMap.put("ID", "印度尼西亚");
                countryIdMap.put("PH", "菲律宾");
                countryIdMap.put("MM", "缅甸");
                countryIdMap.put("LA", "老挝");
                countryIdMap.put("KH", "柬埔寨");
                countryIdMap.put("TL", "东帝汶");
                countryIdMap.put("BN", "文莱");
                countryIdMap.put("IN", "印度");

                countryIdMap.put("PK", "巴基斯坦");
                countryIdMap.put("BD", "孟加拉国");
                countryIdMap.put("NP", "尼泊尔");
                countryIdMap.put("BT", "不丹");
                countryIdMap.put("MV", "马尔代夫");
                countryIdMap.put("LK", "斯里兰卡");
                countryIdMap.put("AF", "阿富汗");
                countryIdMap.put("KZ", "哈萨克斯坦");
                countryIdMap.put("UZ", "乌兹别克斯坦");
                countryIdMap.put("TM", "土库曼斯坦");

                countryIdMap.put("KG", "吉尔吉斯斯坦");
                countryIdMap.put("TJ", "塔吉克斯坦");
                countryIdMap.put("TR", "土耳其");
                countryIdMap.put("IR", "伊朗");
                countryIdMap.put("IQ", "伊拉克");
                countryIdMap.put("SA", "沙特阿拉伯");
                countryIdMap.put("YE", "也门");
                countryIdMap.put("OM", "阿曼");
                countryIdMap.put("AE", "阿联酋");
                countryIdMap.put("QA", "卡塔尔");

                countryIdMap.put("BH", "巴林");
                countryIdMap.put("KW", "科威特");
                countryIdMap.put("JO", "约旦");
                countryIdMap.put("SY", "叙利亚");
                countryIdMap.put("LB", "黎巴嫩");
                countryIdMap.put("PS", "巴勒斯坦");
                countryIdMap.put("IL", "以色列");
                countryIdMap.put("CY", "塞浦路斯");
                countryIdMap.put("AM", "亚美尼亚");
                countryIdMap.put("AZ", "阿塞拜疆");

                countryIdMap.put("GE", "格鲁吉亚");
            } else if ("OC".equalsIgnoreCase(counCode)) {//大洋洲
                countryIdMap = new HashMap<>();

                countryIdMap.put("AU", "澳大利亚");
                countryIdMap.put("NZ", "新西兰");
                countryIdMap.put("FJ", "斐济");
                countryIdMap.put("PG", "巴布亚新几内亚");
                countryIdMap.put("SB", "所罗门群岛");
                countryIdMap.put("VU", "瓦努阿图");
                countryIdMap.put("FM", "密克罗尼西亚联邦");
                countryIdMap.put("MH", "马绍尔群岛");
                countryIdMap.put("PW", "帕劳");
                countryIdMap.put("KI", "基里巴斯");

                countryIdMap.put("NR", "瑙鲁");
                countryIdMap.put("TV", "图瓦卢");
                countryIdMap.put("TO", "汤加");
                countryIdMap.put("WS", "萨摩亚");

                countryIdMap.put("NC", "新喀里多尼亚（法国）");
                countryIdMap.put("PF", "法属波利尼西亚");
                countryIdMap.put("GU", "关岛（美国）");
                countryIdMap.put("MP", "北马里亚纳群岛（美国）");
                countryIdMap.put("AS", "美属萨摩亚");
                countryIdMap.put("CK", "库克群岛（新西兰）");
                countryIdMap.put("NU", "纽埃（新西兰）");
                countryIdMap.put("WF", "瓦利斯和富图纳（法国）");
                countryIdMap.put("TK", "托克劳（新西兰）");

            } else if ("EU".equalsIgnoreCase(counCode)) {//欧洲
                countryIdMap = new HashMap<>();

                countryIdMap.put("AT", "奥地利");
                countryIdMap.put("BE", "比利时");
                countryIdMap.put("BG", "保加利亚");
                countryIdMap.put("HR", "克罗地亚");
                // Each branch builds its own map, so a code such as CY, TR, GE, AM or AZ that is
                // listed under both Asia and Europe appears in the list for either continent.
                countryIdMap.put("CY", "塞浦路斯");
                countryIdMap.put("CZ", "捷克");
                countryIdMap.put("DK", "丹麦");
                countryIdMap.put("EE", "爱沙尼亚");
                countryIdMap.put("FI", "芬兰");
                countryIdMap.put("FR", "法国");

                countryIdMap.put("DE", "德国");
                countryIdMap.put("GR", "希腊");
                countryIdMap.put("HU", "匈牙利");
                countryIdMap.put("IE", "爱尔兰");
                countryIdMap.put("IT", "意大利");
                countryIdMap.put("LV", "拉脱维亚");
                countryIdMap.put("LT", "立陶宛");
                countryIdMap.put("LU", "卢森堡");
                countryIdMap.put("MT", "马耳他");
                countryIdMap.put("NL", "荷兰");

                countryIdMap.put("PL", "波兰");
                countryIdMap.put("PT", "葡萄牙");
                countryIdMap.put("RO", "罗马尼亚");
                countryIdMap.put("SK", "斯洛伐克");
                countryIdMap.put("SI", "斯洛文尼亚");
                countryIdMap.put("ES", "西班牙");
                countryIdMap.put("SE", "瑞典");
                countryIdMap.put("AL", "阿尔巴尼亚");
                countryIdMap.put("AD", "安道尔");
                countryIdMap.put("AM", "亚美尼亚");

                countryIdMap.put("AZ", "阿塞拜疆");
                countryIdMap.put("BY", "白俄罗斯");
                countryIdMap.put("BA", "波黑");
                countryIdMap.put("GE", "格鲁吉亚");
                countryIdMap.put("IS", "冰岛");
                countryIdMap.put("LI", "列支敦士登");
                countryIdMap.put("MD", "摩尔多瓦");
                countryIdMap.put("MC", "摩纳哥");
                countryIdMap.put("ME", "黑山");
                countryIdMap.put("MK", "北马其顿");

                countryIdMap.put("NO", "挪威");
                countryIdMap.put("RU", "俄罗斯");
                countryIdMap.put("SM", "圣马力诺");
                countryIdMap.put("RS", "塞尔维亚");
                countryIdMap.put("CH", "瑞士");
                countryIdMap.put("TR", "土耳其");
                countryIdMap.put("UA", "乌克兰");
                countryIdMap.put("GB", "英国");
                countryIdMap.put("VA", "梵蒂冈");

            } else if ("NA".equalsIgnoreCase(counCode)) {//北美洲
                countryIdMap = new HashMap<>();

                countryIdMap.put("US", "美国");
                countryIdMap.put("CA", "加拿大");
                countryIdMap.put("MX", "墨西哥");
                countryIdMap.put("GT", "危地马拉");
                countryIdMap.put("BZ", "伯利兹");
                countryIdMap.put("SV", "萨尔瓦多");
                countryIdMap.put("HN", "洪都拉斯");
                countryIdMap.put("NI", "尼加拉瓜");
                countryIdMap.put("CR", "哥斯达黎加");
                countryIdMap.put("PA", "巴拿马");

                countryIdMap.put("CU", "古巴");
                countryIdMap.put("HT", "海地");
                countryIdMap.put("DO", "多米尼加共和国");
                countryIdMap.put("JM", "牙买加");
                countryIdMap.put("TT", "特立尼达和多巴哥");
                countryIdMap.put("BS", "巴哈马");
                countryIdMap.put("BB", "巴巴多斯");
                countryIdMap.put("GD", "格林纳达");
                countryIdMap.put("LC", "圣卢西亚");
                countryIdMap.put("VC", "圣文森特和格林纳丁斯");
                countryIdMap.put("KN", "圣基茨和尼维斯");
                countryIdMap.put("AG", "安提瓜和巴布达");
                countryIdMap.put("DM", "多米尼克");
            } else if ("SA".equalsIgnoreCase(counCode)) {//南美洲
                countryIdMap = new HashMap<>();

                countryIdMap.put("AR", "阿根廷");
                countryIdMap.put("BO", "玻利维亚");
                countryIdMap.put("BR", "巴西");
                countryIdMap.put("CL", "智利");
                countryIdMap.put("CO", "哥伦比亚");
                countryIdMap.put("EC", "厄瓜多尔");
                countryIdMap.put("GY", "圭亚那");
                countryIdMap.put("PY", "巴拉圭");
                countryIdMap.put("PE", "秘鲁");
                countryIdMap.put("SR", "苏里南");

                countryIdMap.put("UY", "乌拉圭");
                countryIdMap.put("VE", "委内瑞拉");
                countryIdMap.put("GF", "法属圭亚那");
            } else if ("AF".equalsIgnoreCase(counCode)) {//非洲
                countryIdMap = new HashMap<>();

                countryIdMap.put("DZ", "阿尔及利亚");
                countryIdMap.put("EG", "埃及");
                countryIdMap.put("LY", "利比亚");
                countryIdMap.put("MA", "摩洛哥");
                countryIdMap.put("SD", "苏丹");
                countryIdMap.put("TN", "突尼斯");
                countryIdMap.put("EH", "西撒哈拉");
                countryIdMap.put("BJ", "贝宁");
                countryIdMap.put("BF", "布基纳法索");
                countryIdMap.put("CV", "佛得角");

                countryIdMap.put("CI", "科特迪瓦");
                countryIdMap.put("GM", "冈比亚");
                countryIdMap.put("GH", "加纳");
                countryIdMap.put("GN", "几内亚");
                countryIdMap.put("GW", "几内亚比绍");
                countryIdMap.put("LR", "利比里亚");
                countryIdMap.put("ML", "马里");
                countryIdMap.put("MR", "毛里塔尼亚");
                countryIdMap.put("NE", "尼日尔");
                countryIdMap.put("NG", "尼日利亚");

                countryIdMap.put("SN", "塞内加尔");
                countryIdMap.put("SL", "塞拉利昂");
                countryIdMap.put("TG", "多哥");
                countryIdMap.put("AO", "安哥拉");
                countryIdMap.put("CM", "喀麦隆");
                countryIdMap.put("CF", "中非共和国");
                countryIdMap.put("TD", "乍得");
                countryIdMap.put("CG", "刚果共和国");
                countryIdMap.put("CD", "刚果民主共和国");
                countryIdMap.put("GQ", "赤道几内亚");

                countryIdMap.put("GA", "加蓬");
                countryIdMap.put("ST", "圣多美和普林西比");
                countryIdMap.put("BI", "布隆迪");
                countryIdMap.put("KM", "科摩罗");
                countryIdMap.put("DJ", "吉布提");
                countryIdMap.put("ER", "厄立特里亚");
                countryIdMap.put("ET", "埃塞俄比亚");
                countryIdMap.put("KE", "肯尼亚");
                countryIdMap.put("MG", "马达加斯加");
                countryIdMap.put("MW", "马拉维");

                countryIdMap.put("MU", "毛里求斯");
                countryIdMap.put("MZ", "莫桑比克");
                countryIdMap.put("RW", "卢旺达");
                countryIdMap.put("SC", "塞舌尔");
                countryIdMap.put("SO", "索马里");
                countryIdMap.put("SS", "南苏丹");
                countryIdMap.put("TZ", "坦桑尼亚");
                countryIdMap.put("UG", "乌干达");
                countryIdMap.put("ZM", "赞比亚");
                countryIdMap.put("ZW", "津巴布韦");

                countryIdMap.put("BW", "博茨瓦纳");
                countryIdMap.put("LS", "莱索托");
                countryIdMap.put("NA", "纳米比亚");
                countryIdMap.put("ZA", "南非");
                countryIdMap.put("SZ", "斯威士兰");
            } else if ("AN".equalsIgnoreCase(counCode)) {//南极洲

                // Again a fresh map; these seven codes are also listed under their home
                // continents, and each copy is independent.
                countryIdMap = new HashMap<>();
                countryIdMap.put("AR", "阿根廷");
                countryIdMap.put("AU", "澳大利亚");
                countryIdMap.put("CL", "智利");
                countryIdMap.put("FR", "法国");
                countryIdMap.put("NZ", "新西兰");
                countryIdMap.put("NO", "挪威");
                countryIdMap.put("GB", "英国");
            }
        }

        // Names come back in the locale's language, so later name searches match against these
        // localized names.
        masterCountries = CCPCountry.getLibraryMasterCountryList(this, LocaleLanguageUtil.getLanguageForLocale(Locale.getDefault()));
        // Both conditions are needed: with an empty master list or no matching continent nothing
        // is built, countryMap remains null and countryBeans stays empty.
        if (!masterCountries.isEmpty() && countryIdMap != null) {
            //masterCountries为ccp库中所有国家数据
            //countryIdMap为大洲包含的国家数据

            countryMap = new HashMap<>(masterCountries.size() + 1);
            // Starts empty so the list holds only the matches added in this pass.
            countryBeans.clear();

            // Looping over the master list rather than the code set means rows follow the
            // library's order, not HashMap order; a code in the set that the library lacks simply
            // yields no row. Example: with "OC", AU is added wherever AU sits in the master list.
            for (CCPCountry ccpCountry : masterCountries) {
                if (countryIdMap.containsKey(ccpCountry.getNameCode())) {
                    LinkBean bean = new LinkBean();
                    // Each bean carries the continent name and code along with its country, so a
                    // row knows both.
                    if (continentEntity != null) {
                        bean.setContinentName(continentEntity.getContinentName());
                        bean.setContinentCode(continentEntity.getContinentCode());
                    }
                    bean.setCountryName(ccpCountry.getName());
                    bean.setCountryCode(ccpCountry.getNameCode());

                    // The bean and its map entry are added together, so every bean's country code
                    // has an entry for filterCountries to look up.
                    countryMap.put(ccpCountry.getNameCode(), ccpCountry);

                    countryBeans.add(bean);
                }
            }
        }

        CommonUtils.logInfo("ham_Country", "地区数量==" + countryBeans.size());

        // When nothing matched, filteredBeans is left empty and the list shows no rows.
        if (!countryBeans.isEmpty()) {
            filteredBeans.clear();
            filteredBeans.addAll(countryBeans);
        }

        // The adapter receives filteredBeans itself, so later in-place changes appear after
        // notifyDataSetChanged.
        adapter = new PickerAdapter(this, filteredBeans, countryMap);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        searchEditText.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onClick(View view) {
        // Only the back and search icons register this activity as their click listener.
        int viewId = view.getId();

        if (viewId == ViewIds.pick_country_image_view_back) {
            finish();
        } else if (viewId == ViewIds.pick_country_image_view_search) {
            if (searchEditText != null) {
                Editable editable = searchEditText.getText();
                if (editable != null) {
                    // Trimming and lowercasing let the substring checks in filterCountries, which
                    // lowercase each country field, compare case-insensitively; "  US " becomes
                    // "us".
                    String finalFilter = editable.toString().trim().toLowerCase();
                    filterCountries(finalFilter);
                }
            }
        }
    }

    /**
     * Rebuilds filteredBeans from countryBeans, keeping countries whose localized name, name code
     * or phone code contains filter; expects a non-null, already lowercased filter. An empty or
     * all-whitespace filter restores every country. Example: "1" keeps each country whose phone
     * code contains a 1.
     */
    public final void filterCountries(final String filter) {
        // Before onCreate has built the adapter there is nothing to refresh, so the lists are left
        // untouched.
        if (adapter == null) {
            return;
        }

        // With no countries for the continent, filteredBeans is left as it is.
        if (countryBeans == null || countryBeans.isEmpty()) {
            return;
        }

        // Cleared first so each call starts from nothing and never stacks results from an earlier
        // search.
        filteredBeans.clear();

        // An empty filter, such as a blank field after trimming, takes the else branch and shows
        // all countries.
        if (!filter.isEmpty()) {
            boolean searchStarted = false;
            // Steps by code point, not char, so a surrogate pair is tested as one character; the
            // scan only looks for the first non-whitespace code point, then runs one search with
            // the whole filter string as given.
            for (int i = 0; i < filter.length(); ) {
                final int cp = filter.codePointAt(i);
                if (!Character.isWhitespace(cp)) {
                    // A character other than whitespace has been entered
                    // Start the search

                    for (final LinkBean countryBean : countryBeans) {
                        // Stays null when countryMap is null, so such beans are skipped below.
                        CCPCountry ccpCountry = null;
                        if (countryMap != null) {
                            ccpCountry = countryMap.get(countryBean.getCountryCode());
                        }
                        // A bean whose code has no map entry is left out rather than shown.
                        if (ccpCountry != null) {
                            // Any one of the three checks is enough; e.g. "in" keeps the country
                            // with name code IN and any country whose localized name contains
                            // "in".
                            boolean countryNameCheck = ccpCountry.getName().toLowerCase().contains(filter);
                            boolean countryCodeCheck = ccpCountry.getNameCode().toLowerCase().contains(filter);
                            boolean countryPhoneCodeCheck = ccpCountry.getPhoneCode().toLowerCase().contains(filter);

                            if (countryNameCheck || countryCodeCheck || countryPhoneCodeCheck) {
                                filteredBeans.add(countryBean);
                            }
                        }
                    }
                    // The break ends the code-point scan after the single search pass;
                    // searchStarted tells the step below that a search ran.
                    searchStarted = true;
                    break;
                }
                i += Character.charCount(cp);
            }

            // If the whole string was made of white space characters then return all the countries
            if (!searchStarted) {
                // Reached only when every code point is whitespace, for example whitespace that
                // trim does not remove; every country is then shown.
                filteredBeans.addAll(countryBeans);
            }
        } else {
            filteredBeans.addAll(countryBeans);
        }

        // Required because filteredBeans was changed in place; without it the list keeps drawing
        // stale rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        // The collections are cleared after the superclass teardown, so no country entries stay
        // held once the activity is destroyed.
        super.onDestroy();

        // countryMap is null when no continent set matched, hence the check before clearing it.
        if (countryMap != null) {
            countryMap.clear();
        }
        if (countryBeans != null) {
            countryBeans.clear();
        }
        if (filteredBeans != null) {
            filteredBeans.clear();
        }
    }
}
