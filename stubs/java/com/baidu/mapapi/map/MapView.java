/* Stand-in for MapView of the Baidu map SDK. A plain view, no tiles: it holds a BaiduMap, draws its
 * markers as dots (by zIndex) at their Web-Mercator place around the status target, shows the info
 * window's view above its point, passes a tap on a marker to the map's marker listener, and reports
 * the map loaded once attached. It has no zoom controls and no background work to pause or resume. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MapView extends FrameLayout {
    final BaiduMap map = new BaiduMap(this);
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float density = getResources().getDisplayMetrics().density;
    View shown;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setColor(Color.BLUE);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.markers.clear();
        map.infoWindow = null;
        update();
    }

    void update() {
        View v = map.infoWindow == null ? null : map.infoWindow.view;
        if (v != shown) {
            if (shown != null) removeView(shown);
            if (v != null) addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            shown = v;
        }
        requestLayout();
        invalidate();
    }

    PointF point(LatLng p) {
        double scale = 256 * density * Math.pow(2, map.status.zoom);
        LatLng t = map.status.target;
        return new PointF((float) ((x(p) - x(t)) * scale) + getWidth() / 2f, (float) ((y(p) - y(t)) * scale) + getHeight() / 2f);
    }

    static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    static double y(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    List<Marker> byZIndex() {
        List<Marker> l = new ArrayList<>(map.markers);
        l.sort(Comparator.comparingInt(m -> m.options.zIndex));
        return l;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(map::loaded);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (shown != null) {
            PointF p = point(map.infoWindow.position);
            shown.setTranslationX(p.x - shown.getWidth() / 2f);
            shown.setTranslationY(p.y - shown.getHeight() + map.infoWindow.yOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? Color.DKGRAY : Color.LTGRAY);
        for (Marker m : byZIndex()) {
            PointF p = point(m.options.position);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            List<Marker> l = byZIndex();
            for (int i = l.size() - 1; i >= 0; i--) {
                PointF p = point(l.get(i).options.position);
                if (Math.hypot(p.x - e.getX(), p.y - e.getY()) <= 24 * density) {
                    map.markerClickListener.onMarkerClick(l.get(i));
                    break;
                }
            }
        }
        return true;
    }
}
