/*
 * Turns a map of GPS reports into marker items for the Baidu map and hands them to a Handler, one
 * message per marker. Before the loop, run() posts what 0 and stops if there is nothing to do;
 * otherwise it posts what 1. It then skips any report that is null, has a zero year, month or day,
 * or has no matching member. Each remaining report becomes a MarkerItemBaiDu with converted
 * coordinates, a title, a generated icon and a stacking order, posted as what 2. A closing what 3
 * ends the run. All inputs are public fields set before run(); activity and inflater are used
 * without a null check.
 */
package app.ham.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.bean.MarkerItemBaiDu;

import app.res.Drawable2;
import app.res.StringResourceIds;
import app.util.ContactUtils;
import app.util.CoordinateUtil;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.ToneHolder2;

import java.util.Map;

/**
 * @function 存放 获取百度地图标记信息的 Task
 */
public final class BaiduMarkerTask implements Runnable {
    /**
     * Every value is cast to GpsReceptionEntity in run(), so any other value type fails there; a
     * null or empty map produces only the what 0 message.
     */
    public Map entities;
    /**
     * Receives every progress message; when null the markers are still built but nobody is told
     * about them.
     */
    public Handler handler;
    /**
     * Used only to read string resources, of which the self suffix is the only one that reaches
     * the title.
     */
    public AppCompatActivity activity;
    /**
     * Handed to the marker view factory so it can inflate each custom icon.
     */
    public LayoutInflater inflater;
    /**
     * Number of the member flagged as current speaker; null flags nobody, because equals on a
     * member number then returns false.
     */
    public String speakerNum;
    /**
     * Read once at construction, so an account change afterwards is not seen by this instance.
     */
    public final String selfNum;
    /**
     * Built with argument 0, while the Google task builds its factory with 1.
     */
    public final ToneHolder2 iconFactory;

    public BaiduMarkerTask() {
        new HamUtils3(false);
        selfNum = ContactUtils.getAccount();
        iconFactory = new ToneHolder2(0);
    }

    @Override
    public final void run() {
        if (this.entities == null || this.entities.isEmpty()) {
            if (this.handler != null) {
                Message ms = this.handler.obtainMessage(0);
                this.handler.sendMessage(ms);
            }
            return;
        }
        //开始执行
        if (this.handler != null) {
            Message ms = this.handler.obtainMessage(1);
            this.handler.sendMessage(ms);
        }
        // Counts every value visited, skipped ones included, so it drives the pacing at the end of
        // the loop rather than the number of markers posted.
        int i = 0;
        for (Object value : this.entities.values()) {
            GpsReceptionEntity loc = (GpsReceptionEntity) value;
            i++;
            // A zero in any date part is treated as a report without a usable fix, so no marker is
            // made for it.
            if (loc != null && loc.getYear() != 0 && loc.getMonth() != 0 && loc.getDay() != 0) {
                // A report whose number matches no member is dropped without any message.
                Member.MemberBean ub = ContactUtils.findMemberByNum(loc.getUcNum());
                if (ub != null) {
                    String userNum = ub.getNum();
                    String userName = ub.getName();
                    boolean online = ub.getStatus() == 1;
                    boolean me = selfNum.equals(userNum);
                    boolean sp = userNum.equals(speakerNum);
                    // Higher values are stacked on top: speaker 4, self 3, online 2, otherwise 1.
                    // The speaker test runs first, so the local user gets 4 while speaking, not 3.
                    int zIndex = sp ? 4 : (me ? 3 : (online ? 2 : 1));
                    this.activity.getString(StringResourceIds.str_latitude);
                    this.activity.getString(StringResourceIds.str_longitude);
                    String meStr = this.activity.getString(StringResourceIds.str_me);
                    // 按百度地图当前的坐标类型转换坐标
                    CoordType entry = SDKInitializer.getCoordType();
                    LatLng latLng;
                    // The raw fix is mapped to the SDK's current coordinate type: BD09LL goes
                    // through gpsToBaidu, GCJ02 through commonToBaidu, and any other type keeps
                    // the raw latitude and longitude.
                    if (entry == CoordType.BD09LL)
                    {
                        latLng = CoordinateUtil.gpsToBaidu(loc.getLatitude(),loc.getLongitude());
                    }
                    else if (entry == CoordType.GCJ02)
                    {
                        latLng = CoordinateUtil.commonToBaidu(loc.getLatitude(),loc.getLongitude());
                    }
                    else
                    {
                        latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    }
                    double lat = latLng.latitude;
                    // 标题：名称(自己) + 时间
                    StringBuilder titleBuilder = androidx.appcompat.app.LogText.startBuilder(userName);
                    if (me) {
                        titleBuilder.append(meStr);
                    }
                    // The title is the name, the self suffix only for the local user, a newline,
                    // the formatted fix time and a trailing newline.
                    String title = titleBuilder.append("\n").append(HamUtils3.formatGpsTime(loc)).append("\n").toString();
                    // 生成  标记点，包含标题，信息点
                    {
                        //动态生成图标
                        BitmapDescriptor markerIcon = null;
                        // The factory may return no view; the stock location icon below then takes
                        // its place.
                        View view = iconFactory.markerView.createUserMarker(inflater, userName, userNum, sp, me, online);
                        // 转化 Bitmap
                        if (view != null) {
                            markerIcon =  BitmapDescriptorFactory.fromBitmap(HamUtils2.viewToBitmap(view));
                        }
                        // 默认的
                        if (markerIcon == null) {
                            markerIcon = BitmapDescriptorFactory.fromResource(Drawable2.ic_location_2196f3);
                        }

                        MarkerItemBaiDu markerItem = new MarkerItemBaiDu();
                        markerItem.setBitmapDescriptor(markerIcon);
                        markerItem.setGpsReceptionEntity(loc);
                        markerItem.setMemberBean(ub);

                        markerItem.setUserId(userNum);
                        markerItem.setUserName(userName);
                        // The address is left empty because this task does no address lookup.
                        markerItem.setAddressStr("");
                        markerItem.setLatLng(latLng);
                        markerItem.setTimeStr(HamUtils3.formatGpsTime(loc));
                        markerItem.setTitleInfoStr(title);
                        markerItem.setMe(me);
                        markerItem.setUserOnline(online);
                        markerItem.setSpeaker(sp);
                        markerItem.setzIndex(zIndex);

                        if (this.handler != null) {
                            // Each what 2 message carries one finished marker in obj, so the
                            // receiver can place markers while the rest are still being built.
                            Message ms = this.handler.obtainMessage(2 );
                            ms.obj = markerItem;
                            this.handler.sendMessage(ms);
                        }
                    }
                }
            }

            // 从第8个开始，每处理一个稍作停顿
            boolean delay = i >= 8;
            {
                // From the eighth value on, each pass sleeps 10 ms on the calling thread. With 20
                // values that is 13 pauses, 130 ms in all.
                if (delay) {
                    SystemClock.sleep(10);
                }
            }
        }

        // 计算完成
        if (this.handler != null) {
            // Posted after the loop even when every value was skipped, so the receiver always sees
            // an end after the what 1 start.
            Message ms = this.handler.obtainMessage(3);
            this.handler.sendMessage(ms);
        }
    }
}
