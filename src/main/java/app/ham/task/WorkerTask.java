package app.ham.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenlelio.ham.bean.ContinentResponse;
import com.zenlelio.ham.bean.CountryInfoBean;
import com.zenlelio.ham.httputil.HttpEngine;

import app.digest.AppHelper;
import app.ham.cache.PairCache;
import app.ham.dao.HamUtils;
import app.util.AccountSyncer;
import app.util.CallbackTask;
import app.util.CommonUtils;
import app.util.TonePlayer;

/**
 * Background work picked by kind:
 * 0 reads a user's country code from the local database and hands it to the flag callback,
 * 1 loads the continent link counts from the server URL in input,
 * 2 plays the Morse symbol in input on a TonePlayer,
 * 3 syncs the account again (AccountSyncer, after a failed sync): device id in input, number in callbackTarget.
 */
public final class WorkerTask implements Runnable {
    public final int kind;
    /** Kind 0: the Handler.Callback that shows the flag. Kind 1: the activity. Kind 2: the TonePlayer. Kind 3: the AccountSyncer. */
    public Object target;
    /** Kind 0: the user id. Kind 1: the URL. Kind 2: the Morse symbol (dots, dashes, spaces, '/'). Kind 3: the device id. */
    public String input;
    /** Kind 0: the activity. Kind 1: the Handler that receives what 0/1/2. Kind 2: the AppHelper callback. Kind 3: the number. */
    public Object callbackTarget;

    public WorkerTask() {
        this.kind = 1;
    }

    public WorkerTask(FragmentActivity activity, String userId, Handler.Callback callback) {
        this.kind = 0;
        this.callbackTarget = activity;
        this.input = userId;
        this.target = callback;
    }

    public WorkerTask(int kind, String symbol, TonePlayer player, AppHelper callback) {
        this.kind = kind;
        this.input = symbol;
        this.target = player;
        this.callbackTarget = callback;
    }

    public WorkerTask(int kind, String deviceId, AccountSyncer syncer, String phoneNumber) {
        this.kind = kind;
        this.input = deviceId;
        this.target = syncer;
        this.callbackTarget = phoneNumber;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                loadCountryFromDatabase();
                break;
            case 1:
                loadContinents();
                break;
            case 3:
                ((AccountSyncer) target).syncAccount(input, (String) callbackTarget);
                break;
            default:
                playMorse();
                break;
        }
    }

    private void loadCountryFromDatabase() {
        Activity activity = (Activity) callbackTarget;
        if (activity == null || TextUtils.isEmpty(input)) {
            return;
        }
        CountryInfoBean info = HamUtils.queryCountryInfo(activity, input);
        // Without a stored code the caller's default logo stays.
        if (info == null || TextUtils.isEmpty(info.getCountry_code())) {
            return;
        }
        int drawableId = info.getDrawable_id();
        PairCache.backward.put(input, drawableId);
        activity.runOnUiThread(new CallbackTask(this, info.getCountry_code(), drawableId, 0));
    }

    private void loadContinents() {
        Handler handler = (Handler) callbackTarget;
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0));
        }
        String response = TextUtils.isEmpty(input) ? null : HttpEngine.getInstance().sendGetRequest(input);
        CommonUtils.logDebug("ham_Country", "大洲下链路数量统计 返回:" + response);
        ContinentResponse continents = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                continents = new Gson().fromJson(response, ContinentResponse.class);
            } catch (JsonSyntaxException e) {
                CommonUtils.logException("ham_Country", "解析大洲下链路数量统计出错", e);
            }
        }
        if (handler == null) {
            return;
        }
        Message message;
        if (continents != null && "1".equalsIgnoreCase(continents.getResult())) {
            message = handler.obtainMessage(2);
            message.obj = continents;
        } else {
            message = handler.obtainMessage(1);
        }
        handler.sendMessage(message);
    }

    /**
     * A dot sounds one unit (stepMs), a dash three; elements are one unit apart, a space adds two
     * more units (letter gap) and '/' four more (word gap). Clearing running stops the playback.
     */
    private void playMorse() {
        TonePlayer player = (TonePlayer) target;
        AppHelper callback = (AppHelper) callbackTarget;
        if (player == null || TextUtils.isEmpty(input)) {
            return;
        }
        int unit = player.stepMs;
        player.running = true;
        for (int i = 0; i < input.length() && player.running; i++) {
            char c = input.charAt(i);
            if (c == '.') {
                TonePlayer.playTestTone(player, unit, callback);
                SystemClock.sleep(unit);
            } else if (c == '-') {
                TonePlayer.playTestTone(player, unit * 3, callback);
                SystemClock.sleep(unit);
            } else if (c == ' ') {
                SystemClock.sleep(unit * 2L);
            } else if (c == '/') {
                SystemClock.sleep(unit * 4L);
            }
        }
        player.running = false;
    }
}
