package callback;

import com.zenlelio.ham.bean.SpeakInfoBean;
import com.zenlelio.ham.fragment.SpeakLogFragment;

import app.res.StringResourceIds;
import util.HamUtils;

/**
 * Mode 0 shows the no-more-data toast, mode 1 the only-can-see-20 toast; both stop the refresh
 * spinner. Mode 2 sets drawableId as the country icon of every record of userId.
 */
public final class SpeakLogRunnable implements Runnable {
    public final int mode;
    public final SpeakLogFragment page;
    public String userId;
    public int drawableId;

    public SpeakLogRunnable(SpeakLogFragment page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final void run() {
        if (mode == 2) {
            boolean isExist = false;
            for (Object item : page.speakInfos) {
                SpeakInfoBean info = (SpeakInfoBean) item;
                if (userId.equals(info.getSpeaker_id())) {
                    info.setCountryIconId(drawableId);
                    isExist = true;
                }
            }
            // The adapter is refilled only when at least one record matched.
            if (page.adapter != null && isExist) {
                page.adapter.items.clear();
                page.adapter.items.addAll(page.speakInfos);
                page.adapter.notifyDataSetChanged();
            }
            return;
        }
        int stringId = mode == 0 ? StringResourceIds.str_no_more_data : StringResourceIds.str_only_can_see_20;
        // The toast is skipped when the activity is missing or finishing.
        if (!(page.activity == null || page.activity.isFinishing())) {
            HamUtils.showCustomToast(page.activity, page.activity.getString(stringId), 0);
        }
        if (page.swipeRefreshLayout != null) {
            page.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
