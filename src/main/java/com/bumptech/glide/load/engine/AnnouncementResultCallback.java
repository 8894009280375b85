package com.bumptech.glide.load.engine;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.SessionFlags;
import com.zenlelio.ham.bean.AnncmntBean2;

import app.data2.EventTypeHolder;
import app.util.CommonUtils;

/**
 * Kind 1 takes the result of the background announcement fetch (HamBackgroundTask kind 1): what 3
 * keeps the announcements in SessionFlags.latestAnnouncement and shows the new-announcement dot when their version differs
 * from the one read; 1 and 2 are failures.
 */
public final class AnnouncementResultCallback implements Handler.Callback {
    public final int kind;

    public AnnouncementResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                CommonUtils.logError("ham_CheckAnnouncement", "获取公告信息失败:" + message.getData().getString("key_failed"));
                break;
            case 2:
                CommonUtils.logError("ham_CheckAnnouncement", "获取公告信息失败:" + message.obj);
                break;
            case 3:
                SessionFlags.latestAnnouncement = (AnncmntBean2) message.obj;
                // TestWkwlActivity's failed card query also lands here, with no announcements
                if (SessionFlags.latestAnnouncement != null) {
                    EventTypeHolder.pool.postFlag(CommonUtils.getLongPref("has_read_announcement_version_code", -1L) != SessionFlags.latestAnnouncement.getAnncmentVerCode());
                }
                CommonUtils.logInfo("ham_CheckAnnouncement", "获取公告信息成功");
                break;
            default:
                break;
        }
        return true;
    }
}
