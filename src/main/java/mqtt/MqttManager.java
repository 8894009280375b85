/*
 * Holds one MQTT connection to a fixed broker and keeps subscriptions and reconnect state for the
 * app. connect builds the options from the device IMEI and then calls connectClient, which
 * replaces the client under a lock, installs MqttCallbackHandler and connects. Failures, and lost
 * connections reported by the handler, go through scheduleReconnect, which queues at most one
 * delayed task. The handler resubscribes topics from activeListeners and pendingListeners after
 * each connect, and disconnect unsubscribes them, closes the client and drops it.
 */
package mqtt;

import android.text.TextUtils;

import com.bumptech.glide.SessionFlags;
import com.zenlelio.ham.service.TalkService;

import app.callback2.BackgroundTask;
import app.util.CommonUtils;
import app.util.HamUtils2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class MqttManager {
    static final String TAG = "ham_MqttManager";

    /**
     * Listeners for topics the current connection is subscribed to; MqttCallbackHandler moves
     * topics here once resubscription succeeds.
     */
    public final ConcurrentHashMap<String, IMqttMessageListener> activeListeners = new ConcurrentHashMap<>();
    /**
     * Topics whose subscription still has to be made on the next connect; messageArrived also
     * falls back to these listeners.
     */
    public final ConcurrentHashMap<String, IMqttMessageListener> pendingListeners = new ConcurrentHashMap<>();
    /**
     * Guards client replacement, the reconnecting flag and reconnectFuture. Java monitors are
     * reentrant, so connectClient can call cancelReconnect and scheduleReconnect while holding it.
     */
    public final Object lock = new Object();
    public MqttClient client;
    public MqttConnectOptions connectOptions;
    public String brokerUrl = "tcp://hub.broker.example:1883";
    public String clientId;
    /**
     * True while connectClient is connecting; a second call returns at once until a failure or
     * connectComplete resets it.
     */
    public boolean reconnecting = false;
    public String imei;

    /**
     * The one queued reconnect task, or null; scheduleReconnect refuses to queue another while it
     * is not done.
     */
    public ScheduledFuture reconnectFuture;

    /**
     * Returns without connecting when already connected or when the first IMEI entry is empty.
     */
    public void connect(final TalkService context) {
        if (client != null && client.isConnected()) {
            CommonUtils.logDebug(TAG, "已连接，跳过");
            return;
        }
        imei = HamUtils2.getImeiArray(context)[0];
        if (TextUtils.isEmpty(imei)) {
            CommonUtils.logError(TAG, "IMEI 无法获取，无法连接 MQTT Broker");
            return;
        }
        CommonUtils.logWarning(TAG,"IMEI是" + imei);
        brokerUrl = "tcp://hub.broker.example:1883";
        clientId = "ANDROID-VHAM_Pro-" + imei;
        connectOptions = new MqttConnectOptions();
        // A clean session means the broker keeps no subscriptions across connections, which is why
        // MqttCallbackHandler resubscribes after each connect.
        connectOptions.setCleanSession(true);
        // Paho's own reconnect is off so that scheduleReconnect alone decides when to retry.
        connectOptions.setAutomaticReconnect(false);
        // Waits up to 180 seconds for the connection and sends keep-alive pings every 60 seconds.
        connectOptions.setConnectionTimeout(180);
        connectOptions.setKeepAliveInterval(60);
        String username = HamUtils2.getImeiArray(context)[0];
        // An empty value falls back to the IMEI read above.
        if (TextUtils.isEmpty(username)) {
            username = imei;
        }
        CommonUtils.logWarning(TAG,"连接账号是" + username);
        connectOptions.setUserName(username);
        connectOptions.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
        connectClient();
    }

    public void connectClient() {
        synchronized (lock) {
            if (client != null && client.isConnected()) return;
            // Returns when another connect is already under way, so concurrent callers never
            // create two clients.
            if (reconnecting) return;
            reconnecting = true;
            cancelReconnect();
            CommonUtils.logWarning(TAG, "MQTT 使用的broker=" + brokerUrl + ", clientId=" + clientId);
            // The previous client is closed before it is replaced so its resources are released.
            closeClient();
            try {
                // MemoryPersistence keeps in-flight message state only in memory, so it is lost
                // when the process ends.
                client = new MqttClient(brokerUrl, clientId, new MemoryPersistence());
            } catch (MqttException e) {
                CommonUtils.logException(TAG, "MqttClient 初始化异常", e);
                reconnecting = false;
                scheduleReconnect();
                return;
            }
            // The callback must be set before connect so connectComplete fires for this
            // connection.
            client.setCallback(new MqttCallbackHandler(this));
            try {
                if (connectOptions != null) {
                    client.connect(connectOptions);
                    CommonUtils.logDebug(TAG, "正在连接 MQTT Broker...");
                } else {
                    CommonUtils.logError(TAG, "连接配置参数为null，无法连接");
                    // Without options no retry is scheduled; connect must be called first to build
                    // them.
                    reconnecting = false;
                }
            } catch (MqttException e) {
                CommonUtils.logException(TAG, "连接异常", e);
                reconnecting = false;
                scheduleReconnect();
            }
        }
    }

    /**
     * Cancelling first stops a queued retry from reconnecting after this method returns.
     */
    public void disconnect() {
        synchronized (lock) {
            cancelReconnect();
            if (client != null && client.isConnected()) {
                try {
                    // Unsubscribing clears both listener maps, so topics are not restored on a
                    // later connect.
                    unsubscribeAll();
                    client.disconnect();
                    CommonUtils.logDebug(TAG, "已断开连接");
                } catch (MqttException e) {
                    CommonUtils.logException(TAG, "断开连接异常", e);
                }
            }
            closeClient();
            // Setting client to null makes publish and connectClient treat the manager as
            // disconnected.
            client = null;
        }
    }


    public boolean publish(String topic, MqttMessage msg) {
        // Reads the field once into a local so a concurrent reconnect cannot swap the client
        // between the check and the publish.
        MqttClient c = client;
        if (c == null || !c.isConnected()) {
            CommonUtils.logWarning(TAG, "未连接，尝试连接后发布: " + topic);
            // Runs synchronously, so publish can block for the whole connection timeout; it
            // returns false when another connect is already in progress.
            connectClient();
            c = client;
            if (c == null || !c.isConnected()) {
                CommonUtils.logError(TAG, "连接失败，无法发布: " + topic);
                return false;
            }
        }
        try {
            c.publish(topic, msg);
            CommonUtils.logDebug(TAG, "发布消息成功: " + topic);
            return true;
        } catch (MqttException e) {
            CommonUtils.logException(TAG, "发布失败: " + topic, e);
            return false;
        }
    }

    /**
     * 调度一次延迟重连，已有未完成的重连任务时不再调度
     */
    public void scheduleReconnect() {
        synchronized (lock) {
            // 如果已有一个重连任务正在调度，直接返回
            if (reconnectFuture != null && !reconnectFuture.isDone()) {
                return;
            }

            CommonUtils.logWarning(TAG, "将在 " + RECONNECT_DELAY_SECONDS + " seconds (秒) 后尝试重连");
            // 调度一个在30秒后执行的任务
            reconnectFuture = SessionFlags.scheduler().schedule(new BackgroundTask(18, this), RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public void cancelReconnect() {
        synchronized (lock) {
            if (reconnectFuture != null && !reconnectFuture.isDone()) {
                // cancel(false) does not interrupt a task already running; the future is dropped
                // only when it was still pending.
                reconnectFuture.cancel(false);
                reconnectFuture = null;
            }
        }
    }

    /**
     * Callers hold lock; the field is not cleared here, only in disconnect or by the next
     * assignment.
     */
    private void closeClient() {
        if (client == null) return;
        try {
            client.close();
        } catch (MqttException e) {
            CommonUtils.logException(TAG, "关闭客户端异常", e);
        }
    }

    /**
     * 取消所有已订阅和待重新订阅的话题
     */
    public void unsubscribeAll() {
        // An exception on any topic stops the method: that map is left uncleared and, when it
        // happens in the first loop, pending topics are never unsubscribed.
        if (client == null || !client.isConnected()) return;
        try {
            for (String topic : activeListeners.keySet()) {
                if (topic != null) {
                    client.unsubscribe(topic);
                }
            }
            activeListeners.clear();
        } catch (MqttException e) {
            CommonUtils.logException(TAG, "取消所有订阅出现异常:", e);
            return;
        }
        try {
            for (String topic : pendingListeners.keySet()) {
                if (topic != null) {
                    client.unsubscribe(topic);
                }
            }
            pendingListeners.clear();
            CommonUtils.logDebug(TAG, "成功取消所有订阅");
        } catch (MqttException e) {
            CommonUtils.logException(TAG, "取消所有订阅出现异常:", e);
            return;
        }
    }

    /**
     * Created eagerly when the class loads, giving the app one shared manager.
     */
    public final static MqttManager instance = new MqttManager();
    /**
     * Compile-time constant, so using it above its declaration is valid.
     */
    private static final int RECONNECT_DELAY_SECONDS = 30;  // 重连延迟
}
