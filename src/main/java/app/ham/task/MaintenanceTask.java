/*
 * Runs one of three maintenance jobs, chosen by the kind passed at construction. Kind 0 walks the
 * keys of DualMap.encodeMap and DualMap.decodeMap, passes each one to
 * GpsSubscribeUtil.unsubscribeGps, and then empties both maps. Other kinds look up a tone index in
 * preferences and play it through SharedHolder.instance.
 */
package app.ham.task;

import app.ham.cache.DualMap;
import app.util.GpsSubscribeUtil;
import app.util.CommonUtils;
import app.util.SharedHolder;

import com.bumptech.glide.StageSession;

import java.util.Iterator;
import java.util.Set;

public final class MaintenanceTask implements Runnable {

    public final int kind;

    public MaintenanceTask(int kind) {
        this.kind = kind;
    }

    /**
     * The no-argument form selects kind 0, the unsubscribe-and-clear job.
     */
    public MaintenanceTask() {
        this.kind = 0;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Set keySet = DualMap.encodeMap.keySet();
                // Each map is cleared only after its keys have been passed on, because clearing
                // first would leave nothing to unsubscribe; a key held by both maps is
                // unsubscribed twice.
                if (DualMap.encodeMap.size() > 0) {
                    Iterator iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        GpsSubscribeUtil.unsubscribeGps((String) iterator.next());
                    }
                }
                DualMap.encodeMap.clear();

                Set set = DualMap.decodeMap.keySet();
                if (DualMap.decodeMap.size() > 0) {
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        GpsSubscribeUtil.unsubscribeGps((String) iterator.next());
                    }
                }
                DualMap.decodeMap.clear();
                break;
            case 1:
                // Kind 1 plays the start tone, and any kind other than 0 or 1 plays the end tone.
                // When StageSession.focusedStage is 0 the stage a keys are read; otherwise the stage b keys are read.
                int index = StageSession.focusedStage == 0 ? CommonUtils.getIntPref(3, "index_stage_a_start_tx_tone") : CommonUtils.getIntPref(2, "index_stage_b_start_tx_tone");
                SharedHolder.instance.playTone(index);
                break;
            default:
                index = StageSession.focusedStage == 0 ? CommonUtils.getIntPref(4, "index_stage_a_end_tx_tone") : CommonUtils.getIntPref(5, "index_stage_b_end_tx_tone");
                SharedHolder.instance.playTone(index);
                break;
        }
    }
}
