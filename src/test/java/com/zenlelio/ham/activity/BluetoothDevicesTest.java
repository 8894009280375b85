package com.zenlelio.ham.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import app.res.StringResourceIds;
import app.res.ViewIds;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** External devices, the BLE PTT/SOS button and the SPP board (skipped while their
 * classes are in the staged build's excludes). */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDevicesTest {
    private static final String EXTERNAL = "com.zenlelio.ham.activity.ExternalDeviceActivity";
    private static final String BLE = "com.zenlelio.ham.activity.BtBleActivity";
    private static final String PICK = "com.zenlelio.ham.activity.PickBleDeviceActivity";
    private static final String SETTING = "com.zenlelio.ham.activity.SettingBleActivity";
    private static final String SPP = "com.zenlelio.ham.activity.BtSppActivity";
    private static final String VHAM = "com.zenlelio.ham.activity.VhamDeviceActivity";
    private static final String WORK = "com.zenlelio.ham.service.BleWorkService";
    private static final String MANAGER = "app.bluetooth.BtSppManager";
    private static final String SOCKET_THREAD = "app.bluetooth.BtSocketThread";
    private static final String HOLDER = "app.bluetooth.SharedBtHolder";
    private static final String MAC = "00:11:22:33:44:55";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void compiled() {
        JobTests.assumeCompiled(EXTERNAL, BLE, PICK, SETTING, SPP, VHAM, WORK, MANAGER, SOCKET_THREAD);
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        return MorseCwToolsTest.field(owner, name);
    }

    private BluetoothAdapter enabledAdapter() {
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** The next screen started, past system requests such as the permission dialog. */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }

    @Test
    public void externalDevice_opensBleButtonAndSppBoard() {
        Activity screen = JobTests.start(EXTERNAL, null);
        screen.findViewById(ViewIds.external_device_tv_bluetooth_ble).performClick();
        assertEquals(BLE, nextStarted());
        screen.findViewById(ViewIds.external_device_tv_bluetooth_spp).performClick();
        assertEquals(SPP, nextStarted());
    }

    @Test
    public void btBle_enabledWithoutSavedButtonStartsServiceAndPicker() {
        enabledAdapter();
        JobTests.prefs().edit().putBoolean("enable_bt_ble_button", true).commit();
        Activity screen = JobTests.start(BLE, null);
        assertEquals(WORK, shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PICK, nextStarted());
        assertTrue(((CompoundButton) screen.findViewById(ViewIds.bt_le_switch_enable_button_function)).isChecked());
    }

    @Test
    public void btBle_switchedOffStartsNothing() {
        Activity screen = JobTests.start(BLE, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(((CompoundButton) screen.findViewById(ViewIds.bt_le_switch_enable_button_function)).isChecked());
    }

    private Service startWorkService() throws Exception {
        return Robolectric.buildService(Class.forName(WORK).asSubclass(Service.class)).create().startCommand(0, 1).get();
    }

    /** Connects the work service's GATT to the button; returns the button's notifying characteristic. */
    private BluetoothGattCharacteristic connectButton(Object bleHelper) throws Exception {
        BluetoothGatt gatt = (BluetoothGatt) field(bleHelper, "gatt");
        assertNotNull(gatt);
        BluetoothGattService ffe0 = new BluetoothGattService(UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB"),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ffe1 = new BluetoothGattCharacteristic(UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        ffe1.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        ffe0.addCharacteristic(ffe1);
        shadowOf(gatt).addDiscoverableService(ffe0);
        shadowOf(gatt).notifyConnection(MAC);
        assertEquals(true, field(bleHelper, "connected"));
        assertEquals(true, field(bleHelper, "descriptorWritten"));
        return (BluetoothGattCharacteristic) field(bleHelper, "characteristic");
    }

    private void press(Object bleHelper, BluetoothGattCharacteristic button, int value) throws Exception {
        BluetoothGatt gatt = (BluetoothGatt) field(bleHelper, "gatt");
        button.setValue(new byte[]{(byte) value});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, button);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void bleButton_notificationSendsPttBroadcasts() throws Exception {
        enabledAdapter();
        JobTests.prefs().edit().putString("bluetooth_ble_mac_address", MAC).commit();
        Object bleHelper = field(startWorkService(), "bleHelper");
        BluetoothGattCharacteristic button = connectButton(bleHelper);

        press(bleHelper, button, 1);
        assertTrue(broadcastActions().contains("com.talkpod.ptt.down"));
        assertFalse(broadcastActions().contains("com.talkpod.ptt.up"));
        press(bleHelper, button, 0);
        assertTrue(broadcastActions().contains("com.talkpod.ptt.up"));
    }

    @Test
    public void bleButton_setAsSosSendsSos() throws Exception {
        Activity setting = JobTests.start(SETTING, null);
        setting.findViewById(ViewIds.setting_le_radio_button_sos).performClick();
        assertFalse(JobTests.prefs().getBoolean("is_pick_ptt_function", true));

        enabledAdapter();
        JobTests.prefs().edit().putString("bluetooth_ble_mac_address", MAC).commit();
        Object bleHelper = field(startWorkService(), "bleHelper");
        press(bleHelper, connectButton(bleHelper), 1);
        assertTrue(broadcastActions().contains("android.intent.action.SOS"));
        assertFalse(broadcastActions().contains("com.talkpod.ptt.down"));
    }

    @Test
    public void bleWorkService_withoutSavedButtonConnectsNothing() throws Exception {
        enabledAdapter();
        assertNull(field(field(startWorkService(), "bleHelper"), "gatt"));
    }

    @Test
    public void pickBleDevice_handsetOpensBleScreen() {
        Activity screen = JobTests.start(PICK, null);
        GridView grid = screen.findViewById(ViewIds.ble_type_list_grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        grid.measure(width, width);
        assertEquals(1, grid.getNumColumns());
        screen.findViewById(ViewIds.ble_type_list_image_view_change_view).performClick();
        grid.measure(width, width);
        assertEquals(2, grid.getNumColumns());

        grid.performItemClick(null, 0, 0);
        assertEquals(BLE, nextStarted());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingBle_showsSavedChoice() {
        JobTests.prefs().edit().putBoolean("is_pick_ptt_function", false).commit();
        Activity screen = JobTests.start(SETTING, null);
        assertTrue(((CompoundButton) screen.findViewById(ViewIds.setting_le_radio_button_sos)).isChecked());
        screen.findViewById(ViewIds.setting_le_radio_button_ptt).performClick();
        assertTrue(JobTests.prefs().getBoolean("is_pick_ptt_function", false));
    }

    @Test
    public void btSpp_showsConnectedBoard() throws Exception {
        BluetoothDevice board = enabledAdapter().getRemoteDevice(MAC);
        shadowOf(board).setName("Radio");
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        Object manager = Class.forName(HOLDER).getField("manager").get(null);
        manager.getClass().getField("connectingDevice").set(manager, board);
        try {
            Activity screen = JobTests.start(SPP, null);
            assertEquals(app.getString(StringResourceIds.str_connected) + "Radio(" + MAC + ")",
                    ((TextView) screen.findViewById(ViewIds.bt_spp_text_view_connect_state)).getText().toString());
        } finally {
            manager.getClass().getField("connectingDevice").set(manager, null);
        }
    }

    @Test
    public void sppBoard_textCommandsBecomeBroadcasts() throws Exception {
        BluetoothDevice board = enabledAdapter().getRemoteDevice(MAC);
        Class<?> managerType = Class.forName(MANAGER);
        Object manager = managerType.getConstructor().newInstance();
        managerType.getField("contextRef").set(manager, new WeakReference<Context>(app));
        BluetoothSocket socket = board.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ((Thread) Class.forName(SOCKET_THREAD).getConstructor(managerType, BluetoothDevice.class, BluetoothSocket.class, int.class)
                .newInstance(manager, board, socket, 0)).start();
        OutputStream boardOut = shadowOf(socket).getInputStreamFeeder();

        String[][] commands = {{"+PTT=P", "com.talkpod.ptt.down"}, {"C:VP*", "com.talkpod.channel.right"},
                {"C:SOS*", "com.talkpod.sos.long"}, {"AT+R=R", "com.talkpod.ptt.up"}};
        for (String[] command : commands) {
            boardOut.write((command[0] + "\r").getBytes(StandardCharsets.US_ASCII));
            boardOut.flush();
            for (int i = 0; i < 100 && !broadcastActions().contains(command[1]); i++) {
                Thread.sleep(20);
            }
            assertTrue(command[0], broadcastActions().contains(command[1]));
        }
        assertEquals(1, ((List<?>) field(manager, "connectedNames")).size());
        socket.close();
    }

    @Test
    public void vhamDevice_showsVendorDevicesPage() {
        Activity screen = JobTests.start(VHAM, null);
        WebView web = screen.findViewById(ViewIds.vham_devices_web_view);
        assertEquals("https://site.example", shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getString(StringResourceIds.str_vham_device),
                ((TextView) screen.findViewById(ViewIds.vham_devices_text_view_title)).getText().toString());
        screen.findViewById(ViewIds.vham_devices_image_view_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
