/*
 * Receives the MQTT client's events for MqttManager and keeps its two listener maps matched to the
 * broker's subscriptions. After each successful connection it clears the manager's reconnecting
 * flag, cancels any queued retry and resubscribes every known topic; when the connection drops it
 * schedules a retry. Incoming messages go to the listener stored under the exact topic, looked up
 * first in activeListeners and then in pendingListeners.
 */
package mqtt;

import android.util.Log;

import app.util.CommonUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class MqttCallbackHandler implements MqttCallbackExtended {
    public final MqttManager manager;

    public MqttCallbackHandler(MqttManager manager) {
        this.manager = manager;
    }

    @Override
    public final void connectComplete(boolean reconnect, String serverURI) {
        CommonUtils.logDebug(MqttManager.TAG, "连接成功,reconnect=" + reconnect);

        // Clearing the flag lets later connectClient calls run again, and cancelling drops a
        // queued retry that is no longer needed.
        manager.reconnecting = false;
        manager.cancelReconnect();

        // 将待重新订阅的话题重新订阅，成功的移入已订阅表
        ConcurrentHashMap<String, IMqttMessageListener> pending = manager.pendingListeners;
        // Active topics are merged into the pending map because the manager connects with a clean
        // session, so the broker forgets every subscription on reconnect; putIfAbsent keeps the
        // pending listener when a topic is in both maps.
        for (java.util.Map.Entry<String, IMqttMessageListener> entry : manager.activeListeners.entrySet()) {
            pending.putIfAbsent(entry.getKey(), entry.getValue());
        }
        if (!pending.isEmpty()) {
            java.util.ArrayList<String> topicsToRemove = new java.util.ArrayList<String>();
            for (java.util.Map.Entry<String, IMqttMessageListener> entry : (Set<java.util.Map.Entry<String, IMqttMessageListener>>) pending.entrySet()) {
                String topic = entry.getKey();
                IMqttMessageListener listener = entry.getValue();
                try {
                    // Every topic uses QoS 2. The listener is not passed to subscribe, so its
                    // messages reach it only through messageArrived below.
                    manager.client.subscribe(topic, 2);
                    manager.activeListeners.put(topic, listener);
                    topicsToRemove.add(topic);
                    CommonUtils.logDebug(MqttManager.TAG, "resubscribeNeeded 订阅成功: " + topic);
                } catch (MqttException e) {
                    CommonUtils.logException(MqttManager.TAG, "resubscribeNeeded 订阅失败: " + topic, e);
                }
            }
            // Successful topics are removed after the loop, not inside it. A topic that failed
            // stays pending and is tried again on the next connectComplete.
            for (String topic : topicsToRemove) {
                pending.remove(topic);
            }
        }
    }

    @Override
    public final void connectionLost(Throwable cause) {
        // Logs only when logLevel is 5 or lower.
        if (CommonUtils.logLevel <= 5) {
            Log.e(MqttManager.TAG, "连接丢失", cause);
            CommonUtils.writeToLogFile(MqttManager.TAG, "连接丢失\n" + Log.getStackTraceString(cause));
        }
        // Automatic reconnect is disabled in the connect options, so this scheduled retry is what
        // restores the link; clearing the flag first keeps connectClient from returning early.
        manager.reconnecting = false;
        manager.scheduleReconnect();
    }

    @Override
    public final void messageArrived(String topic, MqttMessage message) {
        // Lookup is by exact topic string, so a wildcard filter only matches a message whose topic
        // equals the filter text.
        IMqttMessageListener listener = manager.activeListeners.get(topic);
        if (listener == null) {
            listener = manager.pendingListeners.get(topic);
        }
        if (listener != null) {
            try {
                listener.messageArrived(topic, message);
            } catch (Exception e) {
                CommonUtils.logException("ham_MqttManager", "消息回调异常: " + topic, e);
            }
        } else {
            CommonUtils.logWarning("ham_MqttManager", "收到消息但无监听器: " + topic);
        }
    }

    /**
     * Nothing is tracked for outgoing deliveries.
     */
    @Override
    public final void deliveryComplete(IMqttDeliveryToken token) {
    }
}
