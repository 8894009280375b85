/*
 * Loads data and reports progress to a Handler, picking one of three jobs by taskType, and every
 * job first sends MSG_RUN. Type 0 reads the default group's channels through a DAO. Type 1 reads
 * saved selections for indices 0 and 1 (mode picks, frequencies, channel picks, channels and
 * links) and sends each result as its own message. Any other type fetches url over HTTP and parses
 * the body as a server version object. The Context is held only through a WeakReference set by
 * setContext, so a missing or collected Context makes types 0 and 1 fail.
 */
package app.ham.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.PickStore;
import com.bumptech.glide.StageSession;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.httputil.HttpEngine;

import app.data.ChannelGroupDao;
import app.LinkV7Manager;
import app.util2.DataUtils;
import app.res.StringResourceIds;
import app.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DataLoadRunnable implements Runnable {
    /**
     * Message.what codes: MSG_RUN at the start, MSG_FAILED or MSG_SUCCEED at the end, and 3 to 12
     * for the paired index-0 and index-1 results of type 1.
     */
    private static final int MSG_RUN = 0;
    private static final int MSG_FAILED = 1;
    private static final int MSG_SUCCEED = 2;
    private static final int MSG_MODE_PICK_V61 = 3;
    private static final int MSG_MODE_PICK_V62 = 4;
    private static final int MSG_FREQUENCY_V61 = 5;
    private static final int MSG_FREQUENCY_V62 = 6;
    private static final int CHANNEL_PICK_INFO_V61 = 7;
    private static final int CHANNEL_PICK_INFO_V62 = 8;
    private static final int CHANNEL_V61 = 9;
    private static final int CHANNEL_V62 = 10;
    private static final int LINK_V7_BEAN_V61 = 11;
    private static final int LINK_V7_BEAN_V62 = 12;
    /**
     * Bundle key for the failure text of the HTTP job. Types 0 and 1 put their failure text in
     * Message.obj instead, so a receiver must read the place that matches the task type.
     */
    private static final String KEY_FAILED = "key_failed";

    public final int taskType;
    /**
     * Types 0 and 1 pass this as the key to every local query, and the HTTP job fetches it as the
     * address.
     */
    public String url;
    /**
     * Keeps the Context only weakly, so the caller must hold the Context strongly for as long as
     * results are wanted.
     */
    public WeakReference contextRef;
    /**
     * May be null. Every result is then still computed but never delivered.
     */
    public Handler handler;

    public DataLoadRunnable(int type) {
        this.taskType = type;
    }



    //region Method: run
    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                if (handler != null) {
                    Message message = handler.obtainMessage(MSG_RUN);
                    handler.sendMessage(message);
                }
                // A Context that was never set or has been collected ends type 0 with MSG_FAILED,
                // with an error string in obj and no MSG_SUCCEED.
                Context context = contextRef != null ? (Context) contextRef.get() : null;
                if (context == null) {
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_FAILED);
                        message.obj = "上下文环境不能为空";
                        handler.sendMessage(message);
                    }
                } else {
                    Context context2 = this.contextRef != null ? (Context) this.contextRef.get() : null;
                    // The channel list is sent as the obj of MSG_SUCCEED.
                    ArrayList channels = new ChannelGroupDao(context2).queryDefaultGroupChannels(this.url);
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_SUCCEED);
                        message.obj = channels;
                        handler.sendMessage(message);
                    }

                }
                break;


            case 1:
                if (handler != null) {
                    Message message = handler.obtainMessage(MSG_RUN);
                    handler.sendMessage(message);
                }

                Context context1 = contextRef != null ? (Context) contextRef.get() : null;
                if (context1 == null) {
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_FAILED);
                        message.obj = "上下文环境不能为空";
                        handler.sendMessage(message);
                    }
                } else {
                    // Each query runs for index 0 and then index 1, and each result goes out under
                    // its own code. The handler receives them in send order: mode picks,
                    // frequencies, channel picks, channels, links, then MSG_SUCCEED. Null results
                    // are still sent, so receivers must accept a null obj.
                    ModePickInfoV6Bean modePickInfoV61 = PickStore.queryModePick(context1, this.url, 0);
                    ModePickInfoV6Bean modePickInfoV62 = PickStore.queryModePick(context1, this.url, 1);
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_MODE_PICK_V61);
                        message.obj = modePickInfoV61;
                        handler.sendMessage(message);
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_MODE_PICK_V62);
                        message.obj = modePickInfoV62;
                        handler.sendMessage(message);
                    }

                    FrequencyV6Bean frequencyV61 = kotlin.collections.FrequencyStore.queryFrequency(context1, this.url, 0);
                    FrequencyV6Bean frequencyV62 = kotlin.collections.FrequencyStore.queryFrequency(context1, this.url, 1);
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_FREQUENCY_V61);
                        message.obj = frequencyV61;
                        handler.sendMessage(message);
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_FREQUENCY_V62);
                        message.obj = frequencyV62;
                        handler.sendMessage(message);
                    }

                    // 上次频率信道选择信息
                    ChannelPickInfoV6Bean frequencyPick1 = PickStore.queryChannelPick(context1, this.url, 0);
                    ChannelPickInfoV6Bean frequencyPick2 = PickStore.queryChannelPick(context1, this.url, 1);
                    if (handler != null) {
                        Message message = handler.obtainMessage(CHANNEL_PICK_INFO_V61);
                        message.obj = frequencyPick1;
                        handler.sendMessage(message);
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage(CHANNEL_PICK_INFO_V62);
                        message.obj = frequencyPick2;
                        handler.sendMessage(message);
                    }

                    // 通过上次频率信道信息查找具体的频率信道对象
                    ChannelV6Bean picked1 = null;
                    // A channel is looked up only when its pick exists. Otherwise a null channel
                    // is sent under CHANNEL_V61 or CHANNEL_V62.
                    if (frequencyPick1 != null) {
                        picked1 = StageSession.queryChannel(context1, this.url, frequencyPick1.getChannelIdPicked());
                    }

                    ChannelV6Bean picked2 = null;
                    if (frequencyPick2 != null) {
                        picked2 = StageSession.queryChannel(context1, this.url, frequencyPick2.getChannelIdPicked());
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage(CHANNEL_V61);
                        message.obj = picked1;
                        handler.sendMessage(message);
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage(CHANNEL_V62);
                        message.obj = picked2;
                        handler.sendMessage(message);
                    }

                    LinkV7Bean linkV61 = LinkV7Manager.queryLink(context1, this.url, 0);
                    LinkV7Bean linkV62 = LinkV7Manager.queryLink(context1, this.url, 1);
                    if (handler != null) {
                        Message message = handler.obtainMessage(LINK_V7_BEAN_V61);
                        message.obj = linkV61;
                        handler.sendMessage(message);
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage(LINK_V7_BEAN_V62);
                        message.obj = linkV62;
                        handler.sendMessage(message);
                    }

                    // This MSG_SUCCEED carries no obj. It only marks that all ten results, codes 3
                    // through 12, have been sent.
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_SUCCEED);
                        handler.sendMessage(message);
                    }
                }
                break;


            default:
                if (handler != null) {
                    Message message = handler.obtainMessage(MSG_RUN);
                    handler.sendMessage(message);
                }

                // The request itself needs no Context. The Context is used only to look up a
                // localized error text, and the literal "Network error" is used when the Context
                // is gone.
                String response = HttpEngine.getInstance().sendGetRequest(url);
                if (TextUtils.isEmpty(response)) {
                    Context context3 = this.contextRef != null ? (Context) this.contextRef.get() : null;
                    String tip = context3 != null ? context3.getString(StringResourceIds.str_network_response_failed) : "Network error";
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_FAILED);
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_FAILED, tip);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                } else {
                    Object serverVersion = null;
                    // When toByteStream returns null, parsing is skipped and MSG_SUCCEED still
                    // goes out with a null obj. A null server version can therefore arrive as a
                    // success.
                    ByteArrayInputStream stringBuffer = CommonUtils.toByteStream(response);
                    if (stringBuffer != null) {
                        try {
                            // A parse exception is logged and reported as MSG_FAILED with the same
                            // text as an empty response. It then ends run() without MSG_SUCCEED.
                            serverVersion = DataUtils.parseServerVersion(stringBuffer);
                        } catch (Exception exception) {
                            CommonUtils.logException("ham_CheckVersionRunnable", "流转换成 ServerVersion 对象出错.", exception);
                            Context context4 = this.contextRef != null ? (Context) this.contextRef.get() : null;
                            String failTip = context4 != null ? context4.getString(StringResourceIds.str_network_response_failed) : "Network error";
                            if (handler != null) {
                                Message message = handler.obtainMessage(MSG_FAILED);
                                Bundle bundle = new Bundle();
                                bundle.putString(KEY_FAILED, failTip);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            }
                            return;
                        }
                    }
                    CommonUtils.logInfo("ham_CheckVersionRunnable", "ServerVersion is " + serverVersion);
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_SUCCEED);
                        message.obj = serverVersion;
                        handler.sendMessage(message);
                    }
                }
                break;
        }

    }
    //endregion


    public void setContext(Context context) {
        // Replaces any Context set earlier. Types 0 and 1 fail unless this is called before run().
        this.contextRef = new WeakReference<>(context);
    }
}
