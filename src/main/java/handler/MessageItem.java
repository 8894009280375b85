package handler;

/**
 * One entry of a MessageHandler's list; ActivityMessageHandler kind 23 receives it as the
 * message object.
 */
public final class MessageItem {
}
