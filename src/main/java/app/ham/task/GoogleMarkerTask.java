/*
 * Builds marker items for the Google map from a map of GPS reports and streams them to a Handler.
 * After checking for an empty input, run() reports a start, filters out reports with no date or no
 * known member, and turns each survivor into a MarkerItemGoogle with raw coordinates. Each item
 * gets a title, a snippet, a generated icon and a stacking order. Progress uses what 0 for nothing
 * to do, 1 for start, 2 per marker with the item in obj, and 3 for done. The caller sets the
 * public fields first; activity and inflater must be non-null whenever any report passes the
 * filter.
 */
package app.ham.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.activity.MapGoogleActivity;
import com.zenlelio.ham.bean.MarkerItemGoogle;

import app.res.Drawable2;
import app.res.StringResourceIds;
import app.util.ContactUtils;
import app.util.HamUtils2;
import app.util.HamUtils3;
import app.util.ToneHolder2;

import java.util.Map;

/**
 * @function 适用于 谷歌地图获取标记信息的Task
 */
public final class GoogleMarkerTask implements Runnable
{
    /**
     * Values must be GpsReceptionEntity instances or the cast in run() throws; null or empty
     * yields only what 0.
     */
    public Map entities;
    /**
     * Optional; when null the loop still runs but no progress or markers reach anyone.
     */
    public Handler handler;
    public MapGoogleActivity activity;
    /**
     * Source of the LayoutInflater the icon factory uses to build each marker view.
     */
    public LayoutInflater inflater;
    // 发言人
    public String speakerNum;
    /**
     * Taken once from the contact account when the task is created.
     */
    public final String selfNum;
    /**
     * Marker view factory constructed with argument 1.
     */
    public final ToneHolder2 iconFactory;

    public GoogleMarkerTask() {
        new HamUtils3(false);
        selfNum = ContactUtils.getAccount();
        iconFactory = new ToneHolder2(1);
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

        // Incremented for every value, including skipped ones, and used only to decide when to
        // start pausing.
        int i = 0;
        for (Object value : this.entities.values()) {
            GpsReceptionEntity loc = (GpsReceptionEntity) value;
            i++;
            // A zero year, month or day means the report carries no usable fix.
            if (loc != null && loc.getYear() != 0 && loc.getMonth() != 0 && loc.getDay() != 0) {
                // Reports whose number has no member entry produce no marker.
                Member.MemberBean ub = ContactUtils.findMemberByNum(loc.getUcNum());
                if (ub != null) {
                    String userNum = ub.getNum();
                    String userName = ub.getName();
                    // 根据状态判断是否在线
                    boolean online = ub.getStatus() == 1;
                    boolean me = selfNum.equals(userNum);
                    // 发言人
                    boolean sp = userNum.equals(speakerNum);
                    // Speaker outranks self, which outranks online, which outranks offline: 4, 3,
                    // 2, 1. A speaking local user gets 4.
                    int zIndex = sp ? 4 : (me ? 3 : (online ? 2 : 1));
                    this.activity.getString(StringResourceIds.str_latitude);
                    this.activity.getString(StringResourceIds.str_longitude);
                    String meStr = this.activity.getString(StringResourceIds.str_me);
                    // 谷歌地图直接使用原始坐标
                    LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                    // The title carries the name, and the snippet carries the self suffix and
                    // time, so the self suffix appears in both for the local user.
                    String title = null;
                    StringBuilder snippetBuilder = new StringBuilder();

                    // For the local user the title is name plus suffix and the snippet starts with
                    // the suffix and a newline. For others the title is just the name and the
                    // snippet holds only the time and a newline.
                    if (me)
                    {
                        snippetBuilder.append(meStr);
                        title = userName  + meStr;
                        snippetBuilder.append("\n");
                    } else   {
                        title = userName;
                    }
                    // 时间
                    String timeStr = HamUtils3.formatGpsTime(loc);
                    snippetBuilder.append(timeStr).append("\n");
                    String snippet = snippetBuilder.toString();
                    // 生成  标记点，包含标题，信息点
                    {
                        //动态生成图标
                        BitmapDescriptor markerIcon = null;
                        // A null view leaves the icon unset, so the stock location drawable is
                        // used instead.
                        View view = iconFactory.markerView.createUserMarker(inflater, userName, userNum, sp, me, online);
                        // 转化 Bitmap
                        if (view != null) {
                            markerIcon =   BitmapDescriptorFactory.fromBitmap(HamUtils2.viewToBitmap(view));
                        }
                        // 默认的
                        if (markerIcon == null) {
                            markerIcon =  BitmapDescriptorFactory.fromResource(Drawable2.ic_location_2196f3);
                        }
                        // 构建 数据
                        MarkerItemGoogle markerItem = new MarkerItemGoogle();
                        markerItem.setBitmapDescriptor(markerIcon);
                        markerItem.setGpsReceptionEntity(loc);
                        markerItem.setMemberBean(ub);

                        markerItem.setUserId(userNum);
                        markerItem.setUserName(userName);
                        markerItem.setAddressStr("");
                        markerItem.setPosition(latLng);
                        markerItem.setTimeStr(timeStr);
                        markerItem.setTitle(title);
                        markerItem.setSnippet(snippet);
                        markerItem.setMe(me);
                        markerItem.setUserOnline(online);
                        markerItem.setSpeaker(sp);
                        // The map API takes a float stacking order, so the integer rank is widened
                        // here.
                        markerItem.setZIndex((float) zIndex);

                        if (this.handler != null) {
                            // Sent once per marker so the receiver can add it as soon as it is
                            // ready.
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
                if (delay) {
                    // Only from the eighth value onward: 5 ms per pass, so 20 values add 13
                    // pauses, 65 ms.
                    SystemClock.sleep(5);
                }
            }
        }

        // 计算完成
        if (this.handler != null) {
            // Always posted after the loop, even if no marker was produced.
            Message ms = this.handler.obtainMessage(3 );
            this.handler.sendMessage(ms);
        }
    }
}
