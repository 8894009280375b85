package app.callback2;

/**
 * MemberFragment2's entry in UserAndDeviceResultListenersHolder: registered while the fragment lives so the
 * user-and-device result dispatch (UserDeviceMessageHandler) visits it.
 */
public final class UserDataListener {
}
