package handler;

import java.util.ArrayList;

/**
 * The list behind ActivityMessageHandler kind 23: what 1 hands it a new item, what 2 takes an item
 * out again.
 */
public final class MessageHandler {
    public final ArrayList<MessageItem> items = new ArrayList<>();

    public final void onMessage(MessageItem item) {
        items.add(item);
    }
}
