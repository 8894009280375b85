/*
 * Runs one of two jobs, chosen by the state the constructor sets. With state 0 it fetches link
 * data from url and parses the JSON reply into a LinkInfoResponse. It stores the parsed list in
 * the shared PairMap maps under key. It reports to owner as a Handler: what 0 at the start, what 1
 * with an error string, and what 2 with the response when result is "1". With any other state it
 * treats owner as an Activity and starts group creation through a GroupBuilder, using url as the
 * target name, key as the target number and position as the request code.
 */
package app.ham.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlelio.ham.activity.ActivityMessageHandler;
import com.zenlelio.ham.bean.DateTimeInfo;
import com.zenlelio.ham.bean.LinkInfoResponse;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.httputil.HttpEngine;

import app.ham.cache.PairMap;
import app.data2.IdsCallbackRegistryHolder;
import app.login.GroupBuilder;
import app.util.ContactUtils;
import app.util.CommonUtils;
import app.util.HamUtils2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FindLinkTask implements Runnable {
    /**
     * This is 0 after the no-argument constructor and 1 after the Activity constructor; run takes
     * the query branch for 0 and the group branch for any other value.
     */
    public final int state;

    /**
     * The query branch casts this to Handler and the group branch casts it to Activity, so its
     * type must match the state. In the query branch a null owner only means no messages are sent.
     */
    public Object owner;
    public String url;
    public String key;
    /**
     * Copied into every parsed LinkV7Bean, and passed as the request code to createGroup in the
     * group branch.
     */
    public int position;

    public FindLinkTask() {state = 0;}

    public FindLinkTask(Activity activity, String url, String key, int position) {
        state = 1;
        this.owner = activity;
        this.url = url;
        this.key = key;
        this.position = position;
    }

    /**
     * Sends what 1 with the text in obj, or does nothing when owner is null.
     */
    public void notifyError(String str) {
        if (owner == null) {
            return;
        }
        Message message = ((Handler) owner).obtainMessage(1);
        message.obj = str;
        ((Handler) owner).sendMessage(message);
    }

    /**
     * Missing fields fall back to defaults: result to empty, msg to a fixed text, numbers to 0,
     * PRIORITY to 7 and created_by to -1. A missing or empty data array yields an empty list
     * rather than an error, so the JSONException comes from text that is not a JSON object.
     */
    public LinkInfoResponse parseLinkInfo(String str) throws JSONException {
        JSONObject root = new JSONObject(str);
        LinkInfoResponse linkInfoResponse = new LinkInfoResponse();
        String result = root.optString("result", "");
        linkInfoResponse.setResult(result);
        String msg = root.optString("msg", "未读取到值");
        linkInfoResponse.setMsg(msg);
        ArrayList<LinkV7Bean> linkV7BeanArrayList = new ArrayList<>();
        JSONArray data = root.optJSONArray("data");
        if (data != null && data.length() > 0) {
            int i = data.length();
            for (int j = 0; j < i; j++) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                JSONObject optJSONObject = data.optJSONObject(j);
                if (optJSONObject != null) {
                    LinkV7Bean linkV7Bean = new LinkV7Bean();
                    linkV7Bean.setId(optJSONObject.optInt("id", 0));
                    // Account, IP and position come from local state rather than from the entry,
                    // so they are the same on every bean of one reply.
                    linkV7Bean.setAccount(ContactUtils.getAccount());
                    String localIp = com.bumptech.glide.PickStore.getPickedIp();
                    linkV7Bean.setIp(localIp);
                    linkV7Bean.setPosition(position);

                    // The old group fields are always set to empty strings here, whatever the
                    // reply holds.
                    linkV7Bean.setOld_group_number("");
                    linkV7Bean.setOld_group_name("");
                    linkV7Bean.setGroup_number(optJSONObject.optString("GNUM", ""));
                    linkV7Bean.setGroup_name(optJSONObject.optString("GNAME", ""));

                    linkV7Bean.setGTYPE(optJSONObject.optString("GTYPE", ""));
                    linkV7Bean.setPRIORITY(optJSONObject.optInt("PRIORITY", 7));
                    linkV7Bean.setAGNUM(optJSONObject.optString("AGNUM", ""));
                    linkV7Bean.setORG_NUM(optJSONObject.optString("ORG_NUM", ""));

                    linkV7Bean.setExt_info(optJSONObject.optString("EXT_INFO", ""));
                    linkV7Bean.setLink_number(optJSONObject.optString("link_number", ""));
                    linkV7Bean.setLink_name(optJSONObject.optString("link_name", ""));
                    linkV7Bean.setCountry_id(optJSONObject.optInt("country_id", 0));
                    linkV7Bean.setBand(optJSONObject.optString("band", ""));
                    linkV7Bean.setDown_link(optJSONObject.optString("down_link", ""));
                    linkV7Bean.setUp_link(optJSONObject.optString("up_link", ""));
                    linkV7Bean.setTone_up(optJSONObject.optString("tone_up", ""));
                    linkV7Bean.setLink_offset(optJSONObject.optString("link_offset", ""));
                    linkV7Bean.setCall_sign(optJSONObject.optString("call_sign", ""));
                    linkV7Bean.setUse_status(optJSONObject.optString("use_status", ""));
                    linkV7Bean.setOp_status(optJSONObject.optString("op_status", ""));
                    linkV7Bean.setFeatures(optJSONObject.optString("features", ""));
                    linkV7Bean.setOnly_receive(optJSONObject.optInt("only_receive", 0));
                    linkV7Bean.setIs_active(optJSONObject.optInt("is_active", 0));
                    linkV7Bean.setGlobal_sort_order(optJSONObject.optInt("global_sort_order", 0));
                    linkV7Bean.setView_count(optJSONObject.optInt("view_count", 0));
                    linkV7Bean.setFavorite_count(optJSONObject.optInt("favorite_count", 0));
                    // Read as an int and stored as text, so a missing value becomes "-1".
                    String created_by = String.valueOf(optJSONObject.optInt("created_by", -1));
                    linkV7Bean.setCreated_by(created_by);

                    // The has and isNull checks together mean that a missing field, a JSON null or
                    // a value that is not an object leaves created_at unset on the bean.
                    if (optJSONObject.has("created_at") && !optJSONObject.isNull("created_at")) {
                        JSONObject created_at = optJSONObject.optJSONObject("created_at");
                        if (created_at != null) {
                            DateTimeInfo dateTimeInfo = parseDateTime(created_at);
                            String created_at_str = HamUtils2.formatDateTime(dateTimeInfo);
                            linkV7Bean.setCreated_at(created_at_str);
                        }
                    }
                    if (optJSONObject.has("updated_at") && !optJSONObject.isNull("updated_at")) {
                        JSONObject updated_at = optJSONObject.optJSONObject("updated_at");
                        if (updated_at != null) {
                            DateTimeInfo dateTimeInfo = parseDateTime(updated_at);
                            String updated_at_str = HamUtils2.formatDateTime(dateTimeInfo);
                            linkV7Bean.setUpdated_at(updated_at_str);
                        }
                    }

                    String str1 = linkV7Bean.toString();
                    CommonUtils.logDebug("ham_FindLink", str1);

                    linkV7BeanArrayList.add(linkV7Bean);
                }
            }
        }

        // PairMap.first maps key to true and PairMap.second maps key to the list. Both are written
        // together, so they hold the same keys. This runs before run checks result, so a reply
        // whose result is not "1" still stores its list.
        String keyTemp = key;
        Boolean trueValue = true;
        HashMap findLinkResultCache1 = PairMap.first;
        HashMap findLinkResultCache2 = PairMap.second;
        // An existing key is always overwritten, while a new key is added only while fewer than 50
        // keys are held. For example, with 50 keys already stored a new key is not cached, but its
        // list is still returned in the response.
        if (findLinkResultCache1.containsKey(keyTemp)) {
            // 已存在，直接覆盖
            findLinkResultCache1.put(keyTemp, trueValue);
            findLinkResultCache2.put(keyTemp, linkV7BeanArrayList);
        } else {
            int cacheSize = findLinkResultCache1.size();
            if (cacheSize < 50) {
                // 未存在，且当前缓存没满
                // 放入缓存
                findLinkResultCache1.put(keyTemp, trueValue);
                findLinkResultCache2.put(keyTemp, linkV7BeanArrayList);
            }
        }

        linkInfoResponse.setData(linkV7BeanArrayList);
        return linkInfoResponse;
    }

    /**
     * Each field missing from obj becomes 0. The info object is returned even if reading stops
     * partway, holding whatever fields were set before the exception.
     */
    public static DateTimeInfo parseDateTime(JSONObject obj) {
        DateTimeInfo info = new DateTimeInfo();

        try {
            // 解析所有字段
            info.setDate(obj.optInt("date", 0));
            info.setHours(obj.optInt("hours", 0));
            info.setSeconds(obj.optInt("seconds", 0));
            info.setMonth(obj.optInt("month", 0));
            info.setNanos(obj.optInt("nanos", 0));
            info.setTimezoneOffset(obj.optInt("timezoneOffset", 0));
            info.setYear(obj.optInt("year", 0));
            info.setMinutes(obj.optInt("minutes", 0));
            info.setTime(obj.optLong("time", 0)); // 特别注意：使用 long 类型
            info.setDay(obj.optInt("day", 0));
        } catch (Exception e) {
            CommonUtils.logException("ham_FindLink", "把" + obj + "解析成 DateTimeInfo 对象出错.", e);
        }

        return info;
    }

    @Override
    public final void run() {
        switch (state) {
            case 0:
                // Sends what 0 before any request is made, so the receiver sees the query start
                // before any error or result.
                if (owner != null) {
                    Message message = ((Handler) owner).obtainMessage(0);
                    ((Handler) owner).sendMessage(message);
                }
                // 执行查询动作
                String url1 = url;
                if (TextUtils.isEmpty(url1)) {
                    notifyError("被访问的链接不存在!");
                } else {
                    HttpEngine instance = HttpEngine.getInstance();
                    String sendGetRequest = instance.sendGetRequest(url1);
                    String str = "返回:" + sendGetRequest;
                    CommonUtils.logDebug("ham_FindLink", str);
                    // A null or empty reply is reported as an error and never parsed, so the cache
                    // is left unchanged.
                    if (TextUtils.isEmpty(sendGetRequest)) {
                        notifyError("返回空结果!");
                    } else {
                        try {
                            LinkInfoResponse linkInfo = parseLinkInfo(sendGetRequest);
                            String result = linkInfo.getResult();
                            // Only a result equal to "1" counts as success; any other value,
                            // including the empty default, is reported as a query error.
                            if ("1".equalsIgnoreCase(result)) {
                                if (owner != null) {
                                    Message message = ((Handler) owner).obtainMessage(2);
                                    message.obj = linkInfo;
                                    ((Handler) owner).sendMessage(message);
                                }
                            } else {
                                notifyError("查询出错!");
                            }
                        } catch (JSONException e) {
                            notifyError("解析出错!");
                        }
                    }
                }
                break;
            default:
                // 执行Group操作
                GroupBuilder groupBuilder = new GroupBuilder();
                groupBuilder.bindActivity((Activity) owner);
                ActivityMessageHandler messageCallback = new ActivityMessageHandler(26, groupBuilder);
                // Messages from the group operation are handled on the main thread by
                // ActivityMessageHandler.
                Handler handler = new Handler(Looper.getMainLooper(), messageCallback);
                groupBuilder.handler = handler;
                ContactUtils.getAccount();
                groupBuilder.targetName = url;
                groupBuilder.targetNumber = key;
                // The builder is added to the registry before createGroup is called, so it is
                // already registered when the request goes out.
                IdsCallbackRegistryHolder.holder.addCallback(groupBuilder);
                int i = position;
                String str = "请求码 " + i;
                CommonUtils.logDebug("ham_GroupBatchOperationV2", str);
                // The arguments go in as position, key, url, matching the request code, number and
                // name set on the builder above.
                groupBuilder.createGroup(i, key, url);
                break;
        }
    }
}
