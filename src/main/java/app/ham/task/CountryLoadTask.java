/*
 * Runs as a background job in one of two modes, fixed by the constructor used, and the shared
 * fields `link`, `owner`, `payload` and `handler` hold different types in each mode. In mode 0 it
 * fetches `link` with a GET and parses the JSON into a `CountryResponse`. That parse also refills
 * the static `StateFlags` list for the continent in `payload` and sets its flag. Progress goes to
 * a `Handler` as `what` 0 (started), 1 (error text) or 2 (the response). In mode 1 it treats
 * `link` as a code and, unless the same code was queried within 3 seconds, starts a
 * `UserQueryHelper` query whose reply is handled on the main looper.
 */
package app.ham.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.hbb20.CCPCountry;
import com.zenlelio.ham.activity.PickCountryV2Activity;
import com.zenlelio.ham.bean.CountryBean;
import com.zenlelio.ham.bean.CountryResponse;
import com.zenlelio.ham.httputil.HttpEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ham.cache.NameMap;
import app.ham.cache.StateFlags;
import app.data2.IdsCallbackRegistryHolder;
import app.login.UserQueryHelper;
import app.util.CommonUtils;
import app.util.CountryFinder;
import app.util.CountryFlagUtil;
import app.util.CountryIconHandler;

// 按大洲加载国家列表，或按国家代码发起查询
public final class CountryLoadTask implements Runnable {
    /**
     * Empty in either mode stops `run`; in mode 0 this also reports an error.
     */
    public String link; // 链接，或国家代码
    /**
     * In mode 0 this must be a `PickCountryV2Activity`, because `parseResponse` casts it for every
     * parsed entry.
     */
    public Object owner; // PickCountryV2Activity 或 CountryFlagUtil
    /**
     * Cast to `Handler` in mode 0, where null just suppresses all messages, but cast to
     * `Handler.Callback` in mode 1.
     */
    public Object handler; // Handler 或 Handler.Callback

    /**
     * Dispatches on `mode`, and in mode 0 reports each failure through `postMessage` before
     * returning.
     */
    @Override // java.lang.Runnable
    public final void run() {
        CountryResponse parseResponse = null;
        if (this.mode != 0) {
            String countryCode = this.link;
            if (!TextUtils.isEmpty(countryCode)) {
                // 3 秒内同一个国家代码不重复查询
                long currentTimeMillis = System.currentTimeMillis();
                // Debounce example: code "FR" queried at t=10000 ms is skipped again at 12500
                // (2500 ≤ 3000) but allowed at 13001; a stored time of 0 never blocks.
                if (countryCode.equals(CountryFlagUtil.lastCountryCode)) {
                    long j10 = CountryFlagUtil.lastCountryCodeTime;
                    if (j10 != 0 && currentTimeMillis - j10 <= 3000) {
                        return;
                    }
                }
                // 缓存这个
                NameMap.names.put(countryCode, Boolean.TRUE);
                // The timestamp is updated before querying, so a repeat request for this code
                // within the window returns early.
                CountryFlagUtil.lastCountryCode = countryCode;
                CountryFlagUtil.lastCountryCodeTime = currentTimeMillis;
                UserQueryHelper userQueryHelper = new UserQueryHelper();
                Handler.Callback callback = (Handler.Callback) this.handler;
                FragmentActivity activity = (FragmentActivity) this.payload;
                CountryIconHandler countryIconHandler = new CountryIconHandler(userQueryHelper, activity, callback, 0);
                // Bound to the main looper, so `CountryIconHandler` handles results on the UI
                // thread whatever thread runs this task.
                Handler handler = new Handler(Looper.getMainLooper(), countryIconHandler);
                // Holding the activity weakly keeps the pending query from pinning it in memory.
                userQueryHelper.contextRef = new WeakReference<>(activity);
                userQueryHelper.account = countryCode;
                userQueryHelper.handler = handler;
                // Registered before `queryUserByAccount` is called, so the helper is already in
                // the registry when the query starts.
                IdsCallbackRegistryHolder.holder.addCallback(userQueryHelper);
                userQueryHelper.queryUserByAccount();
            }
            // Mode 1 never sends messages of its own, even for an empty code.
            return;
        }

        Message message;
        final String YouRN = this.link;
        if (this.handler != null) {
            // The start message goes out before the link is checked, so an empty link produces
            // both `what` 0 and `what` 1.
            message = ((Handler) this.handler).obtainMessage(0);
            ((Handler) this.handler).sendMessage(message);
        }
        if (TextUtils.isEmpty(YouRN)) {
            postMessage("被访问的链接不存在!");
            return;
        }
        // The response body is used directly as the return value, so this thread waits for the
        // request to finish.
        String requestPost = HttpEngine.getInstance().sendGetRequest(YouRN);
        CommonUtils.logDebug("ham_CountCountryLinkNum", "返回:" + requestPost);
        if (TextUtils.isEmpty(requestPost)) {
            postMessage("返回空结果!");
            return;
        }
        try {
            // Parsing refreshes the continent cache even when the result code below turns out not
            // to be "1".
            parseResponse = this.parseResponse(requestPost);
        } catch (JSONException e10) {
            postMessage("解析出错!");
            return;
        }
        // Only "1", in any case, counts as success; anything else, including the empty default,
        // becomes a query error.
        if ("1".equalsIgnoreCase(parseResponse.getResult())) {
            if (this.handler != null) {
                message = ((Handler) this.handler).obtainMessage(2);
                message.obj = parseResponse;
                ((Handler) this.handler).sendMessage(message);
            }
        } else {
            postMessage("查询出错!");
        }
    }

    /**
     * Sends `what` 1 with the text in `obj`; without a handler the message is dropped.
     */
    public void postMessage(String msg) {
        if (this.handler == null) return;
        Message msgObj = ((Handler) this.handler).obtainMessage(1);
        msgObj.obj = msg;
        ((Handler) this.handler).sendMessage(msgObj);
    }

    /**
     * Builds the response from `result`, `msg` and `data`, looking up a localized name for each
     * country, then stores the list in the continent's cache; `payload` must be a `String`
     * continent code here.
     */
    public final CountryResponse parseResponse(String jsonStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonStr);
        CountryResponse rsp = new CountryResponse();
        rsp.setResult(jsonObject.optString("result", ""));
        rsp.setMsg(jsonObject.optString("msg", "未读取到值"));
        // A missing `data` array yields an empty list rather than null.
        JSONArray jSONArray = jsonObject.optJSONArray("data");
        ArrayList<CountryBean> arrayList = new ArrayList<>();
        if (jSONArray != null) {
            CountryBean countryBean;
            for (int i10 = 0; i10 < jSONArray.length(); i10++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i10);
                // Non-object entries are skipped, not added as nulls.
                if (optJSONObject == null) {
                    countryBean = null;
                } else {
                    countryBean = new CountryBean();
                    countryBean.setContinentCode((String) this.payload);
                    countryBean.setCountNum(optJSONObject.optInt("count_num", 0));
                    String optString = optJSONObject.optString("country_code", "");
                    countryBean.setCountryCode(optString);

                    // 按国家代码查找本地化的国家名，找不到时使用服务器返回的名字
                    CCPCountry ccpCountry;
                    // The device language is paired with the returned code, e.g. device language
                    // "zh" and code "FR" give locale zh_FR.
                    Locale defLocale = new Locale(Locale.getDefault().getLanguage(), optString);
                    ccpCountry = CountryFinder.findCountryByNameCode((PickCountryV2Activity) owner,defLocale, optString);
                    if (ccpCountry != null) {
                        countryBean.setCountryName(ccpCountry.getName());
                    } else {
                        countryBean.setCountryName(optJSONObject.optString("country_name", ""));
                    }
                    // Stays null when no match was found, alongside the server-supplied name.
                    countryBean.setCcpCountry(ccpCountry);
                }
                if (countryBean != null) {
                    arrayList.add(countryBean);
                }
            }
        }
        rsp.setData(arrayList);
        // 按大洲分别加入到不同的缓存
        if ("AF".equalsIgnoreCase((String) this.payload)) {
            StateFlags.recording = true;
            StateFlags.morseSymbols.clear();
            StateFlags.morseSymbols.addAll(arrayList);
        } else if ("AN".equalsIgnoreCase((String) this.payload)) {
            StateFlags.playing = true;
            StateFlags.morseWords.clear();
            StateFlags.morseWords.addAll(arrayList);
        } else if ("AS".equalsIgnoreCase((String) this.payload)) {
            StateFlags.decoding = true;
            StateFlags.pendingTones.clear();
            StateFlags.pendingTones.addAll(arrayList);
        } else if ("EU".equalsIgnoreCase((String) this.payload)) {
            StateFlags.listening = true;
            StateFlags.pendingTexts.clear();
            StateFlags.pendingTexts.addAll(arrayList);
        } else if ("NA".equalsIgnoreCase((String) this.payload)) {
            StateFlags.muted = true;
            StateFlags.history.clear();
            StateFlags.history.addAll(arrayList);
        } else if ("OC".equalsIgnoreCase((String) this.payload)) {
            StateFlags.paused = true;
            StateFlags.buffers.clear();
            StateFlags.buffers.addAll(arrayList);
        } else if ("SA".equalsIgnoreCase((String) this.payload)) {
            StateFlags.ready = true;
            StateFlags.listeners.clear();
            StateFlags.listeners.addAll(arrayList);
        }
        return rsp;
    }

    public Object payload; // 大洲代码，或 FragmentActivity
    /**
     * Final, so a task never switches between list loading and code lookup.
     */
    public final int mode; // 区分是哪一个

    // 加载国家列表，字段由调用方设置
    public CountryLoadTask() {
        // The caller must set `link`, `payload`, `owner` and `handler` before `run` executes.
        this.mode = 0;
    }

    // 按国家代码查询
    public CountryLoadTask(CountryFlagUtil flagUtil, FragmentActivity activity, String countryCode, Handler.Callback handler) {
        // Mode 1 sets all four fields itself.
        this.mode = 1;
        this.owner = flagUtil;
        this.payload = activity;
        this.link = countryCode;
        this.handler = handler;
    }
}
