/*
 * Runs one of three jobs chosen by mode, and every job returns an empty string. With mode 0 it
 * checks that a user ID and a call sign each hold a non-whitespace character. It then asks the
 * login server by HTTP GET whether that call sign is authenticated for that user, and reports the
 * outcome to a Handler as one of five message codes with a Bundle. With mode 1 or any other mode
 * it copies a block of 16-bit samples into buffers owned by a VoiceProcessor and converts them to
 * floats for a first callback. It then applies a Hamming window, an FFT and a polar conversion,
 * and passes the result to a second callback. The public fields change type with the mode, so
 * callers must fill them to match before call().
 */
package app.ham.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlelio.ham.bean.CallSignAuthResponse;
import com.zenlelio.ham.httputil.HttpEngine;

import app.callback2.AudioDataCallback;
import app.map.listener.FloatArrayCallback;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.VoiceProcessor;

import java.io.Serializable;
import java.util.concurrent.Callable;

/**
 * The fields are reused by type for each mode. In mode 0, target is a Handler, and userId,
 * callSign and token are Strings. In the audio modes, target is a VoiceProcessor, token holds the
 * short[] samples, and userId and callSign hold the two AudioDataCallback listeners.
 */
public final class CallSignAuthTask implements Callable {
    /**
     * Message codes for mode 0, sent as Message.what. Each message carries the user ID, the call
     * sign and an auth state under the three keys below, and the auth state is true only with
     * MSG_CALL_SIGN_AUTH_SUCCESS.
     */
    private static final int MSG_USER_ID_ILLEGAL = 0;
    private static final int MSG_USER_ID_OK_CALL_SIGN_ILLEGAL = 1;
    private static final int MSG_CALL_SIGN_AUTH_REQUEST_FAILED = 2;
    private static final int MSG_CALL_SIGN_NOT_AUTH = 3;
    private static final int MSG_CALL_SIGN_AUTH_SUCCESS = 4;
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_CALL_SIGN = "key_call_sign";
    private static final String KEY_AUTH_STATE = "key_auth_state";

    /**
     * Selects the branch in call(). 0 runs the call sign query, 1 processes audio into the
     * shortBuffer and frameSize buffers, and any other value processes into the shortOutput and
     * hopSize buffers.
     */
    public final int mode;
    public Object target;
    public Object userId;
    public Object callSign;
    public Serializable token;

    /**
     * Builds an audio task. The samples go to token and the two listeners go to userId and
     * callSign, which call() later casts to AudioDataCallback; the last argument picks which set
     * of VoiceProcessor buffers is used.
     */
    public CallSignAuthTask(VoiceProcessor voiceProcessor, short[] outData, FloatArrayCallback callback, Object analyzeCallback2, int i) {
        this.mode = i;
        target = voiceProcessor;
        token = outData;
        userId = callback;
        callSign = analyzeCallback2;

    }


    /**
     * Builds a mode 0 task with every field null. target, userId, callSign and token must be set
     * afterwards, because call() casts userId and callSign to String and calls isEmpty() on them
     * with no null check.
     */
    public CallSignAuthTask() {
        this.mode = 0;
    }

    //region Method: call
    @Override
    public final Object call() {
        switch (this.mode) {
            case 0:
                // 账号和呼号都必须包含非空白字符
                if (!((String) this.userId).isEmpty()) {
                    String userId = (String) this.userId;
                    int length = userId.length();
                    int codePoint = 0;
                    // Walks by code point, so a surrogate pair counts as one character. The first
                    // non-whitespace code point ends the user ID check; an all-whitespace ID falls
                    // through to MSG_USER_ID_ILLEGAL below. For example, "  " fails, and " A1"
                    // passes at its second code point.
                    for (int i = 0; i < length; i += Character.charCount(codePoint)) {
                        codePoint = userId.codePointAt(i);
                        if (!Character.isWhitespace(codePoint)) {
                            if (!((String) this.callSign).isEmpty()) {
                                String callSign = (String) this.callSign;
                                length = callSign.length();
                                codePoint = 0;
                                // Runs the same scan on the call sign. Once it finds a
                                // non-whitespace code point, the request is made and the method
                                // returns, so the code after this loop runs only for an empty or
                                // all-whitespace call sign.
                                for (int j = 0; j < length; j += Character.charCount(codePoint)) {
                                    codePoint = callSign.codePointAt(j);
                                    if (!Character.isWhitespace(codePoint)) {

                                        // The host comes from the login_server_ip preference, with
                                        // a built-in fallback. Each query value is URL-encoded, so
                                        // spaces or symbols in the token, user ID or call sign do
                                        // not split the query string. Values are sent as given,
                                        // including any leading or trailing whitespace.
                                        String url = "http://" + CommonUtils.getStringPref("login_server_ip", "203.0.113.10") + ":8081/online/alarm/CGI!findVhamid.action?token=" + HamUtils.urlEncode((String) token) + "&userid=" + HamUtils.urlEncode((String) this.userId) + "&callsign=" + HamUtils.urlEncode((String) this.callSign);
                                        String result = HttpEngine.getInstance().sendGetRequest(url);
                                        CallSignAuthResponse response = null;
                                        try {
                                            // Two cases leave response null: an empty or null
                                            // body, and any RuntimeException thrown by Gson while
                                            // parsing. Malformed JSON is therefore reported as a
                                            // failed request instead of escaping from call().
                                            response = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, CallSignAuthResponse.class);
                                        } catch (RuntimeException e) {
                                            response = null;
                                        }
                                        // A null response sends MSG_CALL_SIGN_AUTH_REQUEST_FAILED
                                        // with auth state false. With no Handler in target, every
                                        // outcome of mode 0 is dropped without notice.
                                        if (response == null) {
                                            if (target != null) {
                                                Message msg = ((Handler) target).obtainMessage(MSG_CALL_SIGN_AUTH_REQUEST_FAILED);
                                                Bundle bundle = new Bundle();
                                                bundle.putString(KEY_USER_ID, (String) this.userId);
                                                bundle.putString(KEY_CALL_SIGN, (String) this.callSign);
                                                bundle.putBoolean(KEY_AUTH_STATE, false);
                                                msg.setData(bundle);
                                                ((Handler) target).sendMessage(msg);
                                            }
                                        } else {
                                            // Only isSuccess() decides between authenticated and
                                            // not authenticated. Both cases are logged under the
                                            // same tag before the Handler is told.
                                            boolean isAuth = response.isSuccess();
                                            if (isAuth) {
                                                CommonUtils.logDebug("ham_QueryAuthCallSignTask", "呼号认证查询结果,账号" + this.userId + "呼号" + this.callSign + "已认证");
                                                if (target != null) {
                                                    Message msg = ((Handler) target).obtainMessage(MSG_CALL_SIGN_AUTH_SUCCESS);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(KEY_USER_ID, (String) this.userId);
                                                    bundle.putString(KEY_CALL_SIGN, (String) this.callSign);
                                                    bundle.putBoolean(KEY_AUTH_STATE, true);
                                                    msg.setData(bundle);
                                                    ((Handler) target).sendMessage(msg);
                                                }
                                            } else {
                                                CommonUtils.logError("ham_QueryAuthCallSignTask", "呼号认证查询结果,账号" + this.userId + "呼号" + this.callSign + "还没认证");
                                                if (target != null) {
                                                    Message msg = ((Handler) target).obtainMessage(MSG_CALL_SIGN_NOT_AUTH);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(KEY_USER_ID, (String) this.userId);
                                                    bundle.putString(KEY_CALL_SIGN, (String) this.callSign);
                                                    bundle.putBoolean(KEY_AUTH_STATE, false);
                                                    msg.setData(bundle);
                                                    ((Handler) target).sendMessage(msg);
                                                }
                                            }
                                        }
                                        // Every path through mode 0 returns an empty string, so
                                        // the outcome travels only through the Handler message.
                                        return "";
                                    }
                                }
                            }

                            // Reached when the user ID is valid but the call sign has no
                            // non-whitespace character. The bundle then carries an empty call
                            // sign.
                            if (target != null) {
                                Message msg = ((Handler) target).obtainMessage(MSG_USER_ID_OK_CALL_SIGN_ILLEGAL);
                                Bundle bundle = new Bundle();
                                bundle.putString(KEY_USER_ID, (String) this.userId);
                                bundle.putString(KEY_CALL_SIGN, "");
                                bundle.putBoolean(KEY_AUTH_STATE, false);
                                msg.setData(bundle);
                                ((Handler) target).sendMessage(msg);
                            }

                            return "";
                        }
                    }
                }
                // Reached for an empty or all-whitespace user ID, without checking the call sign
                // at all. The bundle carries an empty user ID and the call sign as given.
                if (target != null) {
                    Message msg = ((Handler) target).obtainMessage(MSG_USER_ID_ILLEGAL);
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_USER_ID, "");
                    bundle.putString(KEY_CALL_SIGN, (String) this.callSign);
                    bundle.putBoolean(KEY_AUTH_STATE, false);
                    msg.setData(bundle);
                    ((Handler) target).sendMessage(msg);
                }
                return "";

            case 1:
                VoiceProcessor voiceProcessor = (VoiceProcessor) this.target;

                // Replaces shortBuffer whenever it is missing or its length differs from the new
                // block, so the copy below always fits exactly. For example, switching from
                // 512-sample to 256-sample blocks allocates a new 256-element array.
                if (voiceProcessor.shortBuffer == null) {
                    voiceProcessor.shortBuffer = new short[((short[]) this.token).length];
                }
                if (voiceProcessor.shortBuffer.length != ((short[]) this.token).length) {
                    voiceProcessor.shortBuffer = new short[((short[]) this.token).length];
                }
                System.arraycopy(this.token, 0, voiceProcessor.shortBuffer, 0, ((short[]) (this.token)).length);
                // Analysis needs a sound engine, a positive frameSize and both float buffers sized
                // exactly frameSize. When one buffer is missing or the wrong size, this call only
                // allocates it and skips analysis. After a frameSize change, up to two blocks
                // therefore pass with no callback output.
                if (voiceProcessor.soundEngine != null) {
                    if (voiceProcessor.frameSize > 0) {
                        if (voiceProcessor.floatBufferA != null && voiceProcessor.floatBufferA.length == voiceProcessor.frameSize) {
                            if (voiceProcessor.floatBufferB != null && voiceProcessor.floatBufferB.length == voiceProcessor.frameSize) {
                                //region analyze
                                int n = voiceProcessor.frameSize;
                                // The FFT order is log2(n), truncated by the int cast. For n =
                                // 1024 the intended order is 10; for n = 600, log2 is about 9.23
                                // and the order becomes 9.
                                int order = (int) (Math.log((double) n) / Math.log(2.0D));
                                voiceProcessor.soundEngine.shortToFloat(voiceProcessor.shortBuffer, voiceProcessor.floatBufferA, n);
                                // floatBufferB is zeroed for every block before fft reads it
                                // together with floatBufferA.
                                voiceProcessor.soundEngine.clearFloat(voiceProcessor.floatBufferB, n);
                                // The first listener receives floatBufferA before windowing. The
                                // same array is reused for later steps and later blocks, so a
                                // listener that keeps the reference without copying will see its
                                // contents change.
                                AudioDataCallback callback = (AudioDataCallback) this.userId;
                                if (callback != null) {
                                    callback.onFloatArray(voiceProcessor.floatBufferA);
                                }

                                //窗口化
                                voiceProcessor.soundEngine.windowHamming(voiceProcessor.floatBufferA, n);
                                voiceProcessor.soundEngine.fft(voiceProcessor.floatBufferA, voiceProcessor.floatBufferB, order, 0);
                                voiceProcessor.soundEngine.toPolar(voiceProcessor.floatBufferA, voiceProcessor.floatBufferB, n);

                                // The second listener receives floatBufferA only after windowing,
                                // the FFT and the polar conversion.
                                AudioDataCallback callback2 = (AudioDataCallback) this.callSign;
                                if (callback2 != null) {
                                    callback2.dispatchFloats(voiceProcessor.floatBufferA);
                                }
                                //endregion
                            } else {
                                voiceProcessor.floatBufferB = new float[voiceProcessor.frameSize];
                            }
                        } else {
                            voiceProcessor.floatBufferA = new float[voiceProcessor.frameSize];
                        }

                    }
                }
                break;

            // Any mode other than 0 and 1 runs the same pipeline on the VoiceProcessor's second
            // buffer set. hopSize is the length, floatWindow takes the role of floatBufferA, and
            // floatOverlap the role of floatBufferB.
            default:
                VoiceProcessor voiceProcessor1 = (VoiceProcessor) this.target;
                if (voiceProcessor1.shortOutput == null) {
                    voiceProcessor1.shortOutput = new short[((short[]) this.token).length];
                }
                if (voiceProcessor1.shortOutput.length != ((short[]) this.token).length) {
                    voiceProcessor1.shortOutput = new short[((short[]) this.token).length];
                }
                System.arraycopy(this.token, 0, voiceProcessor1.shortOutput, 0, ((short[]) (this.token)).length);
                if (voiceProcessor1.soundEngine != null) {
                    // As in mode 1, a missing or wrongly sized floatWindow or floatOverlap is only
                    // allocated on this call, and the FFT starts on a later block.
                    if (voiceProcessor1.hopSize > 0) {
                        if (voiceProcessor1.floatWindow != null && voiceProcessor1.floatWindow.length == voiceProcessor1.hopSize) {
                            if (voiceProcessor1.floatOverlap != null && voiceProcessor1.floatOverlap.length == voiceProcessor1.hopSize) {
                                //region analyze
                                int n = voiceProcessor1.hopSize;
                                int order = (int) (Math.log((double) n) / Math.log(2.0D));
                                voiceProcessor1.soundEngine.shortToFloat(voiceProcessor1.shortOutput, voiceProcessor1.floatWindow, n);
                                voiceProcessor1.soundEngine.clearFloat(voiceProcessor1.floatOverlap, n);
                                AudioDataCallback callback = (AudioDataCallback) this.userId;
                                if (callback != null) {
                                    callback.onFloatArray(voiceProcessor1.floatWindow);
                                }
                                //窗口化
                                voiceProcessor1.soundEngine.windowHamming(voiceProcessor1.floatWindow, n);
                                voiceProcessor1.soundEngine.fft(voiceProcessor1.floatWindow, voiceProcessor1.floatOverlap, order, 0);
                                voiceProcessor1.soundEngine.toPolar(voiceProcessor1.floatWindow, voiceProcessor1.floatOverlap, n);
                                AudioDataCallback callback2 = (AudioDataCallback) this.callSign;
                                if (callback2 != null) {
                                    callback2.dispatchFloats(voiceProcessor1.floatWindow);
                                }
                                //endregion
                            } else {
                                voiceProcessor1.floatOverlap = new float[voiceProcessor1.hopSize];
                            }
                        } else {
                            voiceProcessor1.floatWindow = new float[voiceProcessor1.hopSize];
                        }

                    }
                }
                break;
        }
        // Only the audio branches reach this return, because mode 0 returns on every path.
        return "";
    }
    //endregion
}
