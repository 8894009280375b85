package callback;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlelio.ham.fragment.SpeakLogFragment;

import app.adapter.SpeakInfoAdapter;

import java.util.ArrayList;

/**
 * Mode 0 pages the speak log of SpeakLogFragment by the task codes: 1 start, 4 record count in
 * arg1, 5 no records, 6 one batch under "bundle_key_speak_info_list". Any other mode handles the
 * country-code reply 1 ("key_user_id", "key_drawable_id").
 */
public final class SpeakLogCallback implements Handler.Callback {
    public final int mode;
    public final SpeakLogFragment page;

    public SpeakLogCallback(SpeakLogFragment page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final boolean handleMessage(Message message) {
        SpeakLogFragment page = this.page;
        if (mode != 0) {
            Bundle data = message.getData();
            Activity activity = page.activity;
            if (message.what == 1 && data != null && activity != null) {
                SpeakLogRunnable task = new SpeakLogRunnable(page, 2);
                task.userId = data.getString("key_user_id");
                task.drawableId = data.getInt("key_drawable_id");
                activity.runOnUiThread(task);
            }
            return true;
        }
        switch (message.what) {
            case 1:
                if (page.progressHelper != null) {
                    page.progressHelper.showLoading();
                }
                break;
            case 4: {
                int count = message.arg1;
                if (count <= 0) {
                    page.stopRefreshing();
                    break;
                }
                int pageSize = page.pageSize;
                // round up to whole pages; the first answer starts at the last (newest) page
                int pages = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
                if (page.hasMore) {
                    page.hasMore = false;
                    page.pageNumber = pages;
                } else {
                    page.pageNumber--;
                }
                if (page.pageNumber <= 0) {
                    page.pageNumber = 1;
                }
                page.fetchPage((page.pageNumber - 1) * pageSize, pageSize);
                break;
            }
            case 5:
                new SpeakLogRunnable(page, 0).run();
                page.stopRefreshing();
                break;
            case 6: {
                ArrayList list = message.getData().getParcelableArrayList("bundle_key_speak_info_list");
                // A null or empty batch only ends the refresh.
                if (list == null || list.isEmpty()) {
                    page.stopRefreshing();
                    break;
                }
                page.speakInfos.addAll(list);
                if (page.adapter == null) {
                    page.adapter = new SpeakInfoAdapter(page.activity, page.token, page.speakInfos);
                    page.adapter.showDates = true;
                    if (page.recyclerView != null) {
                        page.recyclerView.setAdapter(page.adapter);
                    }
                } else {
                    page.adapter.items.clear();
                    page.adapter.items.addAll(page.speakInfos);
                    page.adapter.notifyDataSetChanged();
                }
                if (page.recyclerView != null) {
                    page.recyclerView.scrollToPosition(page.speakInfos.size() - 1);
                }
                page.adapter.speakerListener = page;
                page.stopRefreshing();
                break;
            }
            default:
                break;
        }
        return true;
    }
}
