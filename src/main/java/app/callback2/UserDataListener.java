package app.callback2;

/**
 * MemberFragment2's entry in CallbackListHolder1: registered while the fragment lives so the
 * user-and-device result dispatch (UserDeviceMessageHandler) visits it.
 */
public final class UserDataListener {
}
