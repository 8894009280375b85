/*
 * Routes messages from background work to the screen, task or fragment that must react to them,
 * through one Handler.Callback reused everywhere. The constructor's kind picks the branch, target
 * is cast to that branch's type, and message.what then picks the step inside the branch. In many
 * branches what 0 raises a loading indicator, 1 reports failure and 2 or 3 delivers a result, but
 * the codes differ from branch to branch. Three larger branches are split into private helpers:
 * download progress, the group map, and group-session callback removal. Several branches also
 * write static holders that other code reads, such as the cached own UserInfo and the announcement
 * flag.
 */
package com.zenlelio.ham.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.zenlelio.ham.bean.AnncmntBean2;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelV6Bean;
import com.zenlelio.ham.bean.ContinentResponse;
import com.zenlelio.ham.bean.CountryBean;
import com.zenlelio.ham.bean.CountryResponse;
import com.zenlelio.ham.bean.FrequencyV6Bean;
import com.zenlelio.ham.bean.LinkV7Bean;
import com.zenlelio.ham.bean.MarkerItemBaiDu;
import com.zenlelio.ham.bean.ModePickInfoV6Bean;
import com.zenlelio.ham.bean.OtaUpdateResponse;
import com.zenlelio.ham.bean.UserAndDevice;
import com.zenlelio.ham.bean.UserInfo;
import com.zenlelio.ham.fragment.AudioToMorseFragment;
import com.zenlelio.ham.fragment.AutoBuildGroupMapBaiDuFragment;

import app.res.ColorIds;
import app.res.StringResourceIds;
import app.util.CommonUtils;
import util.HamUtils;
import app.util.HamUtils3;
import app.util.LoadingDialogHelper2;
import app.download.InfoRegistryHolder;
import app.data2.IdsCallbackRegistryHolder;
import app.data2.AuthRecordRefreshListenersHolder;
import app.data2.UserInfoUpdateCallbacksHolder;
import app.callback.IdsReceiverRegistry;
import app.callback2.AutoBuildMessageHandler;
import app.callback2.SignalTextUpdater;
import app.callback2.SpectrumUpdater;
import app.login.GroupBuilder;
import app.login.UserModifyPresenter;
import app.ham.task.UserPriorityTask;
import dialog.UpdateChecker;
import handler.MessageHandler;
import handler.MessageItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Both fields are final, so one instance stays bound to one branch and one target for its whole
 * life. A Handler built with this callback has to pair a kind with a target of the matching
 * runtime type, because the cast happens only when the first message is dispatched.
 */
public final class ActivityMessageHandler implements Handler.Callback {
    /**
     * Selects the branch in handleMessage; values 0 to 27 each have a case, and any other value
     * falls into the default branch, which reads target as a String user id.
     */
    public final int kind;
    /**
     * The object the selected branch acts on, such as an activity, fragment, presenter or task;
     * the branch casts it on every message, so a wrong type throws ClassCastException at dispatch
     * time rather than here.
     */
    public final Object target;

    /**
     * Stores both values without any check; a kind that does not match the target's type is only
     * detected when a message arrives.
     */
    public ActivityMessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles kind 19: what 6 reports progress, 7 pause, 9 failure, 10 success and 11
     * cancellation, and any other code does nothing. Every view is null-checked before use, so a
     * message that arrives before the views are bound or after they are cleared updates only what
     * exists. The nested negated ifs amount to a switch on what with 6 as the last branch reached.
     */
    private final boolean handleDownloadMessage(Message msg) {
        int what = msg.what;
        // The cast runs for every what, including codes that do nothing, so target must be a
        // VersionDownLoadActivity for kind 19.
        VersionDownLoadActivity activity = (VersionDownLoadActivity) target;
        if (what != 6) {
            if (what != 7) {
                if (what != 9) {
                    if (what != 10) {
                        // Cancellation changes only the state text and the notification; progress
                        // bar and buttons keep their last look.
                        if (what == 11) {
                            if (activity.stateTextView != null) {
                                activity.stateTextView.setText(StringResourceIds.str_cancel_download);
                            }
                            if (activity.downLoadService != null) {
                                ((NotificationManager) activity.downLoadService.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2876);
                            }
                            // Failure, success and cancellation all remove the entry keyed by
                            // downloadUrl from InfoRegistryHolder.infoRegistry; progress and pause
                            // leave it in place.
                            InfoRegistryHolder.infoRegistry.remove(activity.downloadUrl);
                        }
                    } else {
                        // Success forces the bar to 100 and the text to "100%" regardless of the
                        // last progress message, then hides all three control layouts and their
                        // three separator lines.
                        if (activity.stateTextView != null) {
                            activity.stateTextView.setText(StringResourceIds.str_down_load_apk_success);
                        }
                        if (activity.progressBar != null) {
                            activity.progressBar.setProgress(100);
                        }
                        if (activity.percentTextView != null) {
                            activity.percentTextView.setText("100%");
                        }
                        if (activity.pauseLayout != null) {
                            activity.pauseLayout.setVisibility(View.GONE);
                        }
                        if (activity.cancelLayout != null) {
                            activity.cancelLayout.setVisibility(View.GONE);
                        }
                        if (activity.startLayout != null) {
                            activity.startLayout.setVisibility(View.GONE);
                        }
                        if (activity.lineAfterPause != null) {
                            activity.lineAfterPause.setVisibility(View.GONE);
                        }
                        if (activity.lineAfterCancel != null) {
                            activity.lineAfterCancel.setVisibility(View.GONE);
                        }
                        if (activity.lineAfterStart != null) {
                            activity.lineAfterStart.setVisibility(View.GONE);
                        }
                        // Runs after the views reach their final state and before the notification
                        // work, and it runs even when downLoadService is null.
                        activity.verifyAndInstall();
                        // 更新通知为下载成功状态
                        if (activity.downLoadService != null) {
                            // stopForeground(true) also removes the service's foreground
                            // notification, which is why it comes first and updateNotification is
                            // called afterwards with 100 and the success text.
                            activity.downLoadService.stopForeground(true);
                            activity.downLoadService.updateNotification(100, activity.downLoadService.getString(StringResourceIds.str_down_load_apk_success));
                            // A Handler built with no arguments binds to the current thread's
                            // looper, which here is the looper this callback is dispatched on, so
                            // the job runs on that same thread after 10 * 1000 = 10 000 ms.
                            Handler handler = new Handler();
                            handler.postDelayed(new com.bumptech.glide.JobRunnable(14, activity.downLoadService), 10 * 1000);
                        }
                        InfoRegistryHolder.infoRegistry.remove(activity.downloadUrl);
                    }
                } else {
                    // Failure keeps the last percent stored in downLoadService.progress, so the
                    // notification shows where the download stopped, e.g. 37 if the last progress
                    // message carried 37.
                    if (activity.stateTextView != null) {
                        activity.stateTextView.setText(StringResourceIds.str_down_load_apk_failed);
                    }
                    if (activity.downLoadService != null) {
                        activity.downLoadService.stopForeground(true);
                        activity.downLoadService.updateNotification(activity.downLoadService.progress, activity.downLoadService.getString(StringResourceIds.str_down_load_apk_failed));
                    }
                    InfoRegistryHolder.infoRegistry.remove(activity.downloadUrl);
                }
            } else {
                // Pause updates text and notification only; foreground state and the registry
                // entry stay as they were, so a later progress message can continue on the same
                // notification.
                if (activity.stateTextView != null) {
                    activity.stateTextView.setText(StringResourceIds.str_pause_download);
                }
                if (activity.downLoadService != null) {
                    activity.downLoadService.updateNotification(activity.downLoadService.progress, activity.downLoadService.getString(StringResourceIds.str_suspended_download));
                }
            }
        } else {
            // Progress expects a Bundle with "downed", "total" and "progress", each stored as a
            // long; bundle.get returns Object and the cast unboxes it, so a missing key or an int
            // value fails with an exception instead of being skipped.
            int i = VersionDownLoadActivity.DEFAULT_FLAG;
            activity.getClass();
            Bundle bundle = msg.getData();
            if (bundle != null) {
                long downed = (long) bundle.get("downed");
                long apkLength = (long) bundle.get("total");
                long progress = (long) bundle.get("progress");
                // The progress value is used directly as a percent for the bar, the text and the
                // notification, with no clamping, so the sender must keep it in 0 to 100; e.g. 42
                // becomes "42%".
                int percent = (int) progress;
                if (activity.progressBar != null) {
                    activity.progressBar.setProgress(percent);
                }
                if (activity.byteTextView != null) {
                    // Bytes are divided by 1024 twice to get MB with two decimals: downed 5 242
                    // 880 gives "5.00" and total 15 728 640 gives "15.00", which become "5.00 MB"
                    // and "15.00 MB" around "/". Locale.getDefault() can make the separator a
                    // comma, e.g. "5,00".
                    String x = String.format(Locale.getDefault(), "%.2f", downed * 1.0 / 1024 / 1024);
                    String y = String.format(Locale.getDefault(), "%.2f", apkLength * 1.0 / 1024 / 1024);
                    String text = androidx.appcompat.app.LogText.join(x.concat(" MB"), "/", y.concat(" MB"));
                    activity.byteTextView.setText(text);
                }
                if (activity.percentTextView != null) {
                    String text = percent + "%";
                    activity.percentTextView.setText(text);
                }
                if (activity.stateTextView != null) {
                    activity.stateTextView.setText(StringResourceIds.str_downloading);
                }
                // 更新通知进度
                if (activity.downLoadService != null) {
                    // Storing the percent on the service is what lets the later pause and failure
                    // messages, which read downLoadService.progress, show the same number.
                    activity.downLoadService.progress = percent;
                    activity.downLoadService.updateNotification(percent, activity.downLoadService.getString(StringResourceIds.str_new_version_apk_downloading));
                }
            }
        }
        // Returns true for every what, so the Handler's own handleMessage is never reached for
        // kind 19.
        return true;
    }

    /**
     * Handles kind 25: what 0 and 1 only release the loading dialog, what 2 records one marker,
     * and what 3 redraws the map and list from the collected markers and may start an ad hoc
     * group. Codes 2 and 3 only make sense in order: several what 2 messages fill the maps before
     * one what 3 uses them.
     */
    private final boolean handleGroupMapMessage(android.os.Message msg) {
        AutoBuildGroupMapBaiDuFragment fragment = (AutoBuildGroupMapBaiDuFragment) target;

        switch (msg.what) {
            case 0:
                fragment.releaseLoadingDialog();
                break;

            case 1:
                fragment.releaseLoadingDialog();
                break;

            case 2: {
                // msg.obj must be a MarkerItemBaiDu whose getUserId() is non-null, since it is
                // used as a map key and is the receiver of equals below.
                MarkerItemBaiDu marker = (MarkerItemBaiDu) msg.obj;
                // Markers are keyed by user id, so a repeated user replaces the earlier entry.
                // Every marker goes into userMarkers and also into either nearbyMarkers or
                // offlineMarkers, depending on isUserOnline(), and leaves the other one.
                fragment.userMarkers.put(marker.getUserId(), marker);

                if (marker.isUserOnline()) {
                    fragment.nearbyMarkers.put(marker.getUserId(), marker);
                    fragment.offlineMarkers.remove(marker.getUserId());
                } else {
                    fragment.offlineMarkers.put(marker.getUserId(), marker);
                    fragment.nearbyMarkers.remove(marker.getUserId());
                }

                // Comparing the marker's id with localUserId, not the reverse, means a null
                // localUserId never matches and never throws.
                if (marker.getUserId().equals(fragment.localUserId)) {
                    // Keeps the local user's marker so what 3 can move the map to it.
                    fragment.selectedMarkerItem = marker;
                }
                break;
            }

            case 3:
                // 根据当前加载模式显示相应的标记
                switch (fragment.loadMode) {
                    case 1:
                        if (fragment.clusterManager != null) {
                            // clearItems runs before addItems so items from an earlier pass or
                            // another mode do not remain, and cluster() then recomputes the
                            // clusters from the new set.
                            fragment.clusterManager.clearItems();
                            fragment.clusterManager.addItems(fragment.nearbyMarkers.values());
                            fragment.clusterManager.cluster();
                        }
                        break;
                    case 2:
                        if (fragment.clusterManager != null) {
                            fragment.clusterManager.clearItems();
                            fragment.clusterManager.addItems(fragment.offlineMarkers.values());
                            fragment.clusterManager.cluster();
                        }
                        break;
                    default:
                        if (fragment.userMarkers.size() > 0 && fragment.clusterManager != null) {
                            fragment.clusterManager.clearItems();
                            fragment.clusterManager.addItems(fragment.userMarkers.values());
                            fragment.clusterManager.cluster();
                        }
                        break;
                }

                if (fragment.locationAdapter != null) {
                    // The member list is rebuilt from all user markers whatever loadMode is, and
                    // the same list object is handed to the adapter before notifyDataSetChanged.
                    fragment.memberList.clear();
                    fragment.memberList.addAll(fragment.userMarkers.values());
                    fragment.locationAdapter.markers = fragment.memberList;
                    fragment.locationAdapter.notifyDataSetChanged();
                }

                // The camera moves only when a local marker was seen and isUpdatingMarkers is
                // false; the second argument is passed as null.
                if (fragment.selectedMarkerItem != null && !fragment.isUpdatingMarkers) {
                    fragment.animateToLocation(fragment.selectedMarkerItem.getLatLng(), null);
                }
                // A group is requested only when nearbyMarkers holds someone other than the local
                // user alone. Examples: {local} skips, {local, A} proceeds, {A} proceeds, {}
                // skips.
                if (!fragment.nearbyMarkers.isEmpty() && !(fragment.nearbyMarkers.size() == 1 && fragment.nearbyMarkers.containsKey(fragment.localUserId))) {
                    // The id is generated once and then reused by later what 3 messages; the first
                    // time it is "AdHoc_" plus a digit from 0 to 9, e.g. "AdHoc_7", and only then
                    // is distanceFilterEnabled set.
                    if (TextUtils.isEmpty(fragment.tempGroupId)) {
                        fragment.distanceFilterEnabled = true;
                        fragment.tempGroupId = "AdHoc_" + new Random().nextInt(10);
                    }
                    String groupId = fragment.tempGroupId;
                    // The GroupBuilder is bound to the fragment's activity and added to
                    // IdsCallbackRegistryHolder.holder before its handler is set and createGroup
                    // is called; handleSessionMessage is the place in this class that removes a
                    // GroupBuilder from that registry.
                    GroupBuilder request = new GroupBuilder();
                    request.bindActivity(fragment.activity);
                    IdsCallbackRegistryHolder.holder.addCallback(request);
                    request.handler = new Handler(new AutoBuildMessageHandler(fragment, request));
                    request.targetNumber = groupId;
                    request.targetName = groupId;
                    // The same generated id is passed as both group number and name, matching the
                    // targetNumber and targetName set above.
                    request.createGroup(18, groupId, groupId);
                }

                // Released at the end of what 3 whether or not a group was requested.
                fragment.releaseLoadingDialog();
                break;
        }

        return true;
    }

    /**
     * Handles kind 26, where target is a GroupBuilder: what 1, 2, 3, 4 and 8 each remove it from
     * IdsCallbackRegistryHolder.holder, and any other code leaves it registered so further
     * callbacks still reach it. The cast sits inside each case, so unmatched codes never touch
     * target. Always returns true.
     */
    private final boolean handleSessionMessage(Message msg) {
        switch (msg.what) {
            case 1:
                IdsCallbackRegistryHolder.holder.removeCallback((GroupBuilder)
                        target
                );
                break;

            case 2:
                IdsCallbackRegistryHolder.holder.removeCallback((GroupBuilder)
                        target
                );
                break;

            case 3:
                IdsCallbackRegistryHolder.holder.removeCallback((GroupBuilder)
                        target
                );
                break;

            case 4:
                IdsCallbackRegistryHolder.holder.removeCallback((GroupBuilder)
                        target
                );
                break;

            case 8:
                IdsCallbackRegistryHolder.holder.removeCallback((GroupBuilder)
                        target
                );
                break;
        }
        return true;
    }

    /**
     * Dispatches on kind and runs on the looper thread of the Handler that owns this callback.
     * Each case casts target at once, so a target of the wrong type throws ClassCastException
     * before message.what is checked. Returning false, as kinds 8 and 9 and most of kind 23 do,
     * makes android.os.Handler go on to its own handleMessage; kinds 27 and default break out and
     * reach the final return true.
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (kind) {
            // Announcement screen: what 0 shows loading, 1 is a fetch failure, 2 is a parse
            // failure and 3 delivers the announcement. Only 1 and 3 post to EventTypeHolder.pool,
            // so a parse failure leaves the last posted flag unchanged.
            case 0:
                int i = message.what;
                AnnouncementActivity activity = (AnnouncementActivity) target;
                if (i == 0) {
                    if (activity.asyncHelper != null) {
                        activity.asyncHelper.showLoading();
                    }
                } else if (i == 1) {
                    int type = AnnouncementActivity.DEFAULT_VALUE;
                    if (activity.asyncHelper != null) {
                        activity.asyncHelper.dismiss();
                    }
                    CommonUtils.logError("ham_AnnouncementActivity", "读取服务器 公告版本 失败,网络不给力");
                    // A failed fetch posts false, so listeners of this pool treat it as no new
                    // announcement.
                    app.data2.EventTypeHolder.pool.postFlag(false);
                } else if (i == 2) {
                    int type3 = AnnouncementActivity.DEFAULT_VALUE;
                    if (activity.asyncHelper != null) {
                        activity.asyncHelper.dismiss();
                    }
                    CommonUtils.logError("ham_AnnouncementActivity", "结果转换成 公告信息对象 失败!");
                } else if (i == 3) {
                    int type3 = AnnouncementActivity.DEFAULT_VALUE;
                    if (activity.asyncHelper != null) {
                        activity.asyncHelper.dismiss();
                    }
                    AnncmntBean2 data = (AnncmntBean2) message.obj;
                    // The fetched announcement is kept in SessionFlags.latestAnnouncement for
                    // later readers before anything is shown.
                    com.bumptech.glide.SessionFlags.latestAnnouncement = data;
                    // The stored read version defaults to -1 when never saved. Any difference
                    // counts as new, higher or lower: saved 5 and server 6 gives true, saved 7 and
                    // server 6 also gives true, and a never-saved -1 gives true unless the server
                    // also sends -1.
                    long currentSavedVersion = CommonUtils.getLongPref("has_read_announcement_version_code",
                            -1L);
                    boolean shouldWarn = currentSavedVersion != data.getAnncmentVerCode();
                    CommonUtils.logDebug("ham_AnnouncementActivity", "本地已经看过的公告的版本是" + currentSavedVersion
                            + ",读取服务器得到公告版本是"
                            + data.getAnncmentVerCode() + ",有新公告吗" + shouldWarn);
                    app.data2.EventTypeHolder.pool.postFlag(shouldWarn);
                    // The flag is posted before the list is shown, so flag listeners run before
                    // the announcements appear.
                    activity.showAnnouncements(data.getList());
                }
                return true;
            // Auth record list: what 0 and 1 both clear refreshing, dismiss the helper and finish
            // the refresh, and only 1 also notifies the adapter; any other code leaves refreshing
            // set.
            case 1:
                int j = message.what;
                AuthRecordActivity activity2 = (AuthRecordActivity) target;
                if (j == 0) {
                    activity2.refreshing = false;
                    if (activity2.loadingHelper != null) {
                        activity2.loadingHelper.dismiss();
                    }
                    AuthRecordActivity.finishRefresh(activity2);
                } else if (j == 1) {
                    activity2.refreshing = false;
                    if (activity2.adapter != null) {
                        activity2.adapter.notifyDataSetChanged();
                    }
                    if (activity2.loadingHelper != null) {
                        activity2.loadingHelper.dismiss();
                    }
                    AuthRecordActivity.finishRefresh(activity2);
                }
                return true;
            // Authentication submit: what 0 shows loading, 1 is failure and 2 success. For 1 and 2
            // the dialog is dismissed only when the activity's loading flag is false, and
            // submitting is cleared in both cases.
            case 2:
                int i3 = message.what;
                AuthenticateActivity activity3 = (AuthenticateActivity) target;
                if (i3 == 0) {
                    int type5 = AuthenticateActivity.DEFAULT_VALUE;
                    if (activity3.loadingHelper != null) {
                        activity3.loadingHelper.showLoading();
                    }
                } else if (i3 == 1) {
                    if (!activity3.loading && activity3.loadingHelper != null) {
                        activity3.loadingHelper.dismiss();
                    }
                    activity3.submitting = false;
                    HamUtils.showCustomToast(activity3,
                            activity3.getString(StringResourceIds.str_submit_failed), 0);
                } else if (i3 == 2) {
                    // successCount grows only on success, once per what 2 message.
                    activity3.successCount++;
                    if (!activity3.loading && activity3.loadingHelper != null) {
                        activity3.loadingHelper.dismiss();
                    }
                    activity3.submitting = false;
                    HamUtils.showCustomToast(activity3,
                            activity3.getString(StringResourceIds.str_submit_success), 0);
                    //广播通知
                    for (AuthRecordHolder authRecordHolder : (ArrayList<AuthRecordHolder>) AuthRecordRefreshListenersHolder.pool.listeners) {
                        authRecordHolder.activity.refreshRecord();
                    }
                }
                return true;
            // Chain edit screen: what 0 shows the progress dialog and what 1 and 2 both go through
            // dismissLoading; other codes do nothing.
            case 3:
                int j2 = message.what;
                ChainEditActivity activity4 = (ChainEditActivity) target;
                if (j2 == 0) {
                    int type7 = ChainEditActivity.ZERO;
                    if (activity4.progressDialog != null) {
                        activity4.progressDialog.showLoading();
                    }
                } else if (j2 == 1) {
                    int type8 = ChainEditActivity.ZERO;
                    activity4.dismissLoading();
                } else if (j2 == 2) {
                    int type9 = ChainEditActivity.ZERO;
                    activity4.dismissLoading();
                }
                return true;
            // Chain list screen: same pattern as kind 3, and what 2 also logs the focused stage
            // and the activity's emptyString under the tag "ham_chainLink".
            case 4:
                int what = message.what;
                ChainListActivity activity5 = (ChainListActivity) target;
                if (what == 0) {
                    if (activity5.progressDialog != null) {
                        activity5.progressDialog.showLoading();
                    }
                } else if (what == 1) {
                    int type11 = ChainListActivity.ZERO;
                    activity5.dismissLoading();
                } else if (what == 2) {
                    int type12 = ChainListActivity.ZERO;
                    activity5.dismissLoading();
                    androidx.appcompat.app.LogText.appendAndLog(androidx.appcompat.app.LogText.numberBuilder(com.bumptech.glide.StageSession.focusedStage,
                            "主舞台位置==",
                            "，现在的群组号码是"), activity5.emptyString,
                            "ham_chainLink");
                }
                return true;
            // Version check with an OTA response: what 0 shows a checking text, 1 clears checking
            // and dismisses, 2 clears checking and shows an update dialog when a response is
            // present. The checking flag is cleared on both 1 and 2 so a new check can be marked
            // as running.
            case 5:
                int i5 = message.what;
                CheckVersionDebugV2Activity activity6 = (CheckVersionDebugV2Activity) target;
                if (i5 == 0) {
                    if (activity6.progressDialog != null) {
                        activity6.progressDialog.showLoadingText(
                                activity6.getString(StringResourceIds.str_checking));
                    }
                } else if (i5 == 1) {
                    activity6.checking = false;
                    if (activity6.progressDialog != null) {
                        activity6.progressDialog.dismiss();
                    }
                } else if (i5 == 2) {
                    activity6.checking = false;
                    OtaUpdateResponse data2 = (OtaUpdateResponse) message.obj;
                    // A new UpdateChecker is built for each result; buildDownloadInfo takes the
                    // checker's own activity, and the dialog is shown before the progress dialog
                    // is dismissed. A null response skips the dialog but still dismisses.
                    UpdateChecker checker2 = new UpdateChecker(activity6);
                    if (data2 != null) {
                        checker2.showUpdateDialog(activity6, data2.getVersionCode(), checker2.buildDownloadInfo(checker2.activity, data2), data2.isForceUpdate(), false, false);
                    }
                    if (activity6.progressDialog != null) {
                        activity6.progressDialog.dismiss();
                    }
                }
                return true;
            // Same flow as kind 5 for the other version-check screen, reading loadingHelper into a
            // local each time and null-checking it before use.
            case 6:
                int i6 = message.what;
                CheckVersionSetV2Activity activity7 = (CheckVersionSetV2Activity) target;
                if (i6 == 0) {
                    LoadingDialogHelper2 progressHelper = activity7.loadingHelper;
                    if (progressHelper != null) {
                        progressHelper.showLoadingText(
                                activity7.getString(StringResourceIds.str_checking));
                    }
                } else if (i6 == 1) {
                    activity7.checking = false;
                    LoadingDialogHelper2 progressHelper2 = activity7.loadingHelper;
                    if (progressHelper2 != null) {
                        progressHelper2.dismiss();
                    }
                } else if (i6 == 2) {
                    activity7.checking = false;
                    OtaUpdateResponse data3 = (OtaUpdateResponse) message.obj;
                    UpdateChecker checker3 = new UpdateChecker(activity7);
                    if (data3 != null) {
                        checker3.showUpdateDialog(activity7, data3.getVersionCode(), checker3.buildDownloadInfo(checker3.activity, data3), data3.isForceUpdate(), false, false);
                    }
                    LoadingDialogHelper2 progressHelper3 = activity7.loadingHelper;
                    if (progressHelper3 != null) {
                        progressHelper3.dismiss();
                    }
                }
                return true;
            // Morse key screen: statusText and averageText are used without null checks, and what
            // 1 and 2 append message.arg1 to the text, e.g. arg1 512 gives the byte-count label
            // followed by 512. Codes 3 and 4 set fixed labels.
            case 7:
                int i7 = message.what;
                CwKeyToMorseActivity activity8 = (CwKeyToMorseActivity) target;
                if (i7 == 0) {
                    activity8.statusText.setText("没授权录音权限,无法使用");
                } else if (i7 == 1) {
                    activity8.statusText.setText("字节数" + message.arg1);
                } else if (i7 == 2) {
                    activity8.averageText.setText("平均值" + message.arg1);
                } else if (i7 == 3) {
                    activity8.statusText.setText("播放点");
                } else if (i7 == 4) {
                    activity8.statusText.setText("播放划");
                }
                return true;
            // Battery chart: only what 1 draws, using a Bundle with an entry list and a label
            // list; every what then dismisses dataHelper and returns false, so the Handler's own
            // handleMessage also runs.
            case 8:
                int i8 = message.what;
                DetailBatteryActivity activity9 = (DetailBatteryActivity) target;
                if (i8 == 1) {
                    // Message.getData() creates an empty Bundle when none was set, so a message
                    // without data yields null lists here, which the guard below catches.
                    Bundle bundle2 = message.getData();
                    ArrayList<Entry> entries2 =
                            bundle2.getParcelableArrayList("key_entry_list");
                    ArrayList<String> xlables2 = bundle2.getStringArrayList("key_xlable_list");
                    int type13 = DetailBatteryActivity.DEFAULT_TYPE;
                    activity9.getClass();
                    // Both lists must be non-empty and the chart bound; otherwise the chart keeps
                    // its previous data.
                    if (entries2 != null && !entries2.isEmpty() && xlables2 != null && !xlables2.isEmpty() && activity9.chart != null) {
                        String label = activity9.getString(StringResourceIds.str_device_battery);
                        LineDataSet dataSet =
                                new LineDataSet(entries2, label);
                        int lineColor;
                        // Resources.getColor(int, Theme) exists from API 23; older devices use the
                        // single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            lineColor = activity9.getResources().getColor(
                                    ColorIds.color_blue,
                                    activity9.getTheme());
                        } else {
                            lineColor = activity9.getResources().getColor(
                                    ColorIds.color_blue);
                        }
                        dataSet.setColor(lineColor);
                        dataSet.setCircleColor(lineColor);
                        dataSet.setLineWidth(2f);
                        dataSet.setCircleRadius(4f);
                        dataSet.setValueTextSize(12f);
                        dataSet.setDrawValues(true);
                        java.util.List<Integer> colors2 = new ArrayList<>();
                        // One value-text color per entry, in the same order as the entries so
                        // setValueTextColors pairs them by index: 75 gives green, 40 yellow, 39.9
                        // red.
                        for (Entry entry : entries2) {
                            float value = entry.getY();
                            if (value >= 60) {
                                colors2.add(Color.GREEN);
                            } else if (value >= 40) {
                                colors2.add(Color.YELLOW);
                            } else {
                                colors2.add(Color.RED);
                            }
                        }
                        dataSet.setValueTextColors(colors2);
                        LineData lineData =
                                new LineData(dataSet);
                        activity9.chart.setData(lineData);
                        XAxis xAxis = activity9.chart.getXAxis();
                        // IndexAxisValueFormatter looks labels up by the x value used as an index,
                        // so entry x values must line up with positions in the label list;
                        // granularity 1 keeps one label per index.
                        xAxis.setValueFormatter(new IndexAxisValueFormatter(xlables2));
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis.setGranularity(1f);
                        // One label per point, rotated -90 degrees so long labels fit under each
                        // point.
                        xAxis.setLabelCount(xlables2.size());
                        xAxis.setLabelRotationAngle(-90f);
                        xAxis.setTextColor(Color.WHITE);
                        YAxis leftAxis = activity9.chart.getAxisLeft();
                        // The battery axis is fixed to 0 to 100 instead of scaling to the data,
                        // and the right axis is hidden.
                        leftAxis.setAxisMinimum(0f);
                        leftAxis.setAxisMaximum(100f);
                        activity9.chart.getAxisRight().setEnabled(false);
                        leftAxis.setTextColor(Color.WHITE);
                        Description description = activity9.chart.getDescription();
                        description.setEnabled(false);
                        activity9.chart.setTouchEnabled(true);
                        activity9.chart.setDragEnabled(true);
                        activity9.chart.setScaleEnabled(true);
                        // animateX(1000) animates the x direction over 1000 ms; invalidate then
                        // forces a redraw with the new data.
                        activity9.chart.animateX(1000);
                        activity9.chart.invalidate();
                    }
                }
                // Dismissed for every what, including messages that drew nothing.
                LoadingDialogHelper2 progressHelper4 = activity9.dataHelper;
                if (progressHelper4 != null) {
                    progressHelper4.dismiss();
                }
                return false;
            // Signal chart, drawn the same way as the battery chart but labelled as RSRP, with
            // seven color bands and a fixed negative axis range.
            case 9:
                int i9 = message.what;
                DetailSignalActivity activity10 = (DetailSignalActivity) target;
                if (i9 == 1) {
                    Bundle bundle3 = message.getData();
                    ArrayList<Entry> entries3 =
                            bundle3.getParcelableArrayList("key_entry_list");
                    ArrayList<String> xlables3 = bundle3.getStringArrayList("key_xlable_list");
                    int type14 = DetailSignalActivity.DEFAULT_TYPE;
                    activity10.getClass();
                    if (entries3 != null && !entries3.isEmpty() && xlables3 != null && !xlables3.isEmpty() && activity10.chart != null) {
                        String label2 = activity10.getString(StringResourceIds.str_signal_strength_rsrp);
                        LineDataSet dataSet2 =
                                new LineDataSet(entries3, label2);
                        int lineColor2;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            lineColor2 = activity10.getResources().getColor(
                                    ColorIds.color_blue,
                                    activity10.getTheme());
                        } else {
                            lineColor2 = activity10.getResources().getColor(
                                    ColorIds.color_blue);
                        }
                        dataSet2.setColor(lineColor2);
                        dataSet2.setCircleColor(lineColor2);
                        dataSet2.setLineWidth(2f);
                        dataSet2.setCircleRadius(4f);
                        dataSet2.setValueTextSize(12f);
                        dataSet2.setDrawValues(true);
                        java.util.List<Integer> colors3 = new ArrayList<>();
                        // Bands by value: at least -60, at least -70, at least -80, at least -90,
                        // at least -100, at least -110, else the last color. Example: -60 takes
                        // the first, -85 the fourth, -111 the last.
                        for (Entry entry2 : entries3) {
                            float value2 = entry2.getY();
                            if (value2 >= -60) {
                                colors3.add(Color.argb(255, 1, 50, 32));// 深绿色
                            } else if (value2 >= -70) {
                                colors3.add(Color.argb(128, 1, 50, 32));// 半透明深绿色
                            } else if (value2 >= -80) {
                                colors3.add(Color.argb(255, 0, 88, 255));// 蓝色
                            } else if (value2 >= -90) {
                                colors3.add(Color.argb(255, 23, 50, 255));
                            } else if (value2 >= -100) {
                                colors3.add(Color.argb(255, 255, 255, 0));// 黄色
                            } else if (value2 >= -110) {
                                colors3.add(Color.argb(255, 255, 165, 0));// 橙色
                            } else {
                                colors3.add(Color.argb(255, 255, 0, 0));  // 红色
                            }
                        }
                        dataSet2.setValueTextColors(colors3);
                        LineData lineData2 =
                                new LineData(dataSet2);
                        activity10.chart.setData(lineData2);
                        XAxis xAxis2 = activity10.chart.getXAxis();
                        xAxis2.setValueFormatter(new IndexAxisValueFormatter(xlables3));
                        xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis2.setGranularity(1f);
                        xAxis2.setLabelCount(xlables3.size());
                        xAxis2.setLabelRotationAngle(-90f);
                        xAxis2.setTextColor(Color.WHITE);
                        xAxis2.setAxisLineWidth(1f);
                        xAxis2.setGridLineWidth(1f);
                        YAxis leftAxis2 = activity10.chart.getAxisLeft();
                        // The axis is fixed from -144 to -43 whatever values arrive, so charts
                        // stay comparable between loads.
                        leftAxis2.setAxisMinimum(-144f);
                        leftAxis2.setAxisMaximum(-43f);
                        activity10.chart.getAxisRight().setEnabled(false);
                        leftAxis2.setTextColor(Color.WHITE);
                        leftAxis2.setAxisLineWidth(1f);
                        leftAxis2.setGridLineWidth(1f);
                        leftAxis2.setZeroLineWidth(1f);
                        Description description2 = activity10.chart.getDescription();
                        description2.setEnabled(false);
                        activity10.chart.setTouchEnabled(true);
                        activity10.chart.setDragEnabled(true);
                        activity10.chart.setScaleEnabled(true);
                        activity10.chart.animateX(1000);
                        activity10.chart.invalidate();
                    }
                }
                // As in kind 8, the helper is dismissed for every what and false is returned.
                LoadingDialogHelper2 progressHelper5 = activity10.dataHelper;
                if (progressHelper5 != null) {
                    progressHelper5.dismiss();
                }
                return false;
            // Group edit screen: what 0 shows loading and 1 and 2 release resources. Codes 3 to 12
            // come in original and modified pairs: 3 and 4 mode pick, 5 and 6 frequency, 9 and 10
            // channel, 11 and 12 link, while 7 and 8 leave the activity's fields as they are.
            case 10:
                int what13 = message.what;
                GroupEditActivity activity11 = (GroupEditActivity) target;
                switch (what13) {
                    case 0:
                        if (activity11.resourceHolder != null) {
                            activity11.resourceHolder.showLoading();
                        }
                        break;
                    case 1:
                        int i13 = GroupEditActivity.DEFAULT_MODE;
                        activity11.releaseResources();
                        break;
                    case 2:
                        int i14 = GroupEditActivity.DEFAULT_MODE;
                        activity11.releaseResources();
                        break;
                    case 3:
                        // message.obj is stored as sent; a null obj overwrites the field with
                        // null.
                        ModePickInfoV6Bean modePickInfo = (ModePickInfoV6Bean) message.obj;
                        activity11.originalModePickInfo = modePickInfo;
                        break;
                    case 4:
                        ModePickInfoV6Bean editedModePickInfo = (ModePickInfoV6Bean) message.obj;
                        activity11.modifiedModePickInfo = editedModePickInfo;
                        break;
                    case 5:
                        FrequencyV6Bean frequency = (FrequencyV6Bean) message.obj;
                        activity11.originalFrequency = frequency;
                        break;
                    case 6:
                        FrequencyV6Bean editedFrequency = (FrequencyV6Bean) message.obj;
                        activity11.modifiedFrequency = editedFrequency;
                        break;
                    case 7:
                        ChannelPickInfoV6Bean channelPickInfo = (ChannelPickInfoV6Bean) message.obj;
                        int i15 = GroupEditActivity.DEFAULT_MODE;
                        activity11.getClass();
                        break;
                    case 8:
                        ChannelPickInfoV6Bean editedChannelPickInfo = (ChannelPickInfoV6Bean) message.obj;
                        int i16 = GroupEditActivity.DEFAULT_MODE;
                        activity11.getClass();
                        break;
                    case 9:
                        ChannelV6Bean channel = (ChannelV6Bean) message.obj;
                        activity11.originalChannel = channel;
                        break;
                    case 10:
                        ChannelV6Bean editedChannel = (ChannelV6Bean) message.obj;
                        activity11.modifiedChannel = editedChannel;
                        break;
                    case 11:
                        LinkV7Bean link = (LinkV7Bean) message.obj;
                        activity11.originalLink = link;
                        break;
                    case 12:
                        LinkV7Bean editedLink = (LinkV7Bean) message.obj;
                        activity11.modifiedLink = editedLink;
                        break;
                }
                return true;
            case 11:
                int i11 = message.what;
                MainActivity activity12 = (MainActivity) target;
                // What 0 (PTT key down) starts and 2 (key up) stops the group call; what 1 and
                // any other code are ignored.
                if (i11 == 0) {
                    activity12.startGroupCall();
                } else if (i11 == 2) {
                    activity12.stopGroupCall();
                }
                return true;
            // Same code layout as kind 10 for MyGroupEditActivity, with primary and secondary
            // fields in place of original and modified, and releaseHelper for what 1 and 2.
            case 12:
                int what2 = message.what;
                MyGroupEditActivity activity13 = (MyGroupEditActivity) target;
                switch (what2) {
                    case 0:
                        if (activity13.loadingDialog != null) {
                            activity13.loadingDialog.showLoading();
                        }
                        break;
                    case 1:
                        int i12 = MyGroupEditActivity.DEFAULT_VALUE;
                        activity13.releaseHelper();
                        break;
                    case 2:
                        int i13 = MyGroupEditActivity.DEFAULT_VALUE;
                        activity13.releaseHelper();
                        break;
                    case 3:
                        ModePickInfoV6Bean primaryModePickInfo = (ModePickInfoV6Bean) message.obj;
                        activity13.primaryModePick = primaryModePickInfo;
                        break;
                    case 4:
                        ModePickInfoV6Bean secondaryModePickInfo = (ModePickInfoV6Bean) message.obj;
                        activity13.secondaryModePick = secondaryModePickInfo;
                        break;
                    case 5:
                        FrequencyV6Bean primaryFrequency = (FrequencyV6Bean) message.obj;
                        activity13.primaryFrequency = primaryFrequency;
                        break;
                    case 6:
                        FrequencyV6Bean secondaryFrequency = (FrequencyV6Bean) message.obj;
                        activity13.secondaryFrequency = secondaryFrequency;
                        break;
                    case 7:
                        ChannelPickInfoV6Bean primaryChannelPickInfo = (ChannelPickInfoV6Bean) message.obj;
                        int i14 = MyGroupEditActivity.DEFAULT_VALUE;
                        activity13.getClass();
                        break;
                    case 8:
                        ChannelPickInfoV6Bean secondaryChannelPickInfo = (ChannelPickInfoV6Bean) message.obj;
                        int i15 = MyGroupEditActivity.DEFAULT_VALUE;
                        activity13.getClass();
                        break;
                    case 9:
                        ChannelV6Bean primaryChannel = (ChannelV6Bean) message.obj;
                        activity13.primaryChannel = primaryChannel;
                        break;
                    case 10:
                        ChannelV6Bean secondaryChannel = (ChannelV6Bean) message.obj;
                        activity13.secondaryChannel = secondaryChannel;
                        break;
                    case 11:
                        LinkV7Bean primaryLink = (LinkV7Bean) message.obj;
                        activity13.primaryLink = primaryLink;
                        break;
                    case 12:
                        LinkV7Bean secondaryLink = (LinkV7Bean) message.obj;
                        activity13.secondaryLink = secondaryLink;
                        break;
                }
                return true;
            // Same code layout again for the mini edit screen, storing into fields ending in 1 and
            // 2, with releasePresenter for what 1 and 2.
            case 13:
                int what3 = message.what;
                MyGroupEditMiniActivity activity14 = (MyGroupEditMiniActivity) target;
                switch (what3) {
                    case 0:
                        if (activity14.loadingDialog != null) {
                            activity14.loadingDialog.showLoading();
                        }
                        break;
                    case 1:
                        int i12 = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                        activity14.releasePresenter();
                        break;
                    case 2:
                        int i13 = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                        activity14.releasePresenter();
                        break;
                    case 3:
                        ModePickInfoV6Bean modePickInfo2 = (ModePickInfoV6Bean) message.obj;
                        activity14.modePickInfo1 = modePickInfo2;
                        break;
                    case 4:
                        ModePickInfoV6Bean modePickInfo3 = (ModePickInfoV6Bean) message.obj;
                        activity14.modePickInfo2 = modePickInfo3;
                        break;
                    case 5:
                        FrequencyV6Bean frequency2 = (FrequencyV6Bean) message.obj;
                        activity14.frequency1 = frequency2;
                        break;
                    case 6:
                        FrequencyV6Bean frequency3 = (FrequencyV6Bean) message.obj;
                        activity14.frequency2 = frequency3;
                        break;
                    case 7:
                        ChannelPickInfoV6Bean channelPickInfo2 = (ChannelPickInfoV6Bean) message.obj;
                        int i14 = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                        activity14.getClass();
                        break;
                    case 8:
                        ChannelPickInfoV6Bean channelPickInfo3 = (ChannelPickInfoV6Bean) message.obj;
                        int i15 = MyGroupEditMiniActivity.DEFAULT_CHANNEL_TYPE;
                        activity14.getClass();
                        break;
                    case 9:
                        ChannelV6Bean channel2 = (ChannelV6Bean) message.obj;
                        activity14.channel1 = channel2;
                        break;
                    case 10:
                        ChannelV6Bean channel3 = (ChannelV6Bean) message.obj;
                        activity14.channel2 = channel3;
                        break;
                    case 11:
                        LinkV7Bean link2 = (LinkV7Bean) message.obj;
                        activity14.link1 = link2;
                        break;
                    case 12:
                        LinkV7Bean link3 = (LinkV7Bean) message.obj;
                        activity14.link2 = link3;
                        break;
                }
                return true;
            // Same code layout for the second mini edit screen, with cancelLoading for what 1 and
            // 2 and primary and secondary fields.
            case 14:
                int what4 = message.what;
                MyGroupEditMiniV2Activity activity15 = (MyGroupEditMiniV2Activity) target;
                switch (what4) {
                    case 0:
                        if (activity15.loadingHelper != null) {
                            activity15.loadingHelper.showLoading();
                        }
                        break;
                    case 1:
                        int i13 = MyGroupEditMiniV2Activity.defaultFlag;
                        activity15.cancelLoading();
                        break;
                    case 2:
                        int i14 = MyGroupEditMiniV2Activity.defaultFlag;
                        activity15.cancelLoading();
                        break;
                    case 3:
                        ModePickInfoV6Bean primaryModePickInfo2 = (ModePickInfoV6Bean) message.obj;
                        activity15.primaryModePick = primaryModePickInfo2;
                        break;
                    case 4:
                        ModePickInfoV6Bean secondaryModePickInfo2 = (ModePickInfoV6Bean) message.obj;
                        activity15.secondaryModePick = secondaryModePickInfo2;
                        break;
                    case 5:
                        FrequencyV6Bean primaryFrequency2 = (FrequencyV6Bean) message.obj;
                        activity15.primaryFrequency = primaryFrequency2;
                        break;
                    case 6:
                        FrequencyV6Bean secondaryFrequency2 = (FrequencyV6Bean) message.obj;
                        activity15.secondaryFrequency = secondaryFrequency2;
                        break;
                    case 7:
                        ChannelPickInfoV6Bean primaryChannelPickInfo2 = (ChannelPickInfoV6Bean) message.obj;
                        int i15 = MyGroupEditMiniV2Activity.defaultFlag;
                        activity15.getClass();
                        break;
                    case 8:
                        ChannelPickInfoV6Bean secondaryChannelPickInfo2 = (ChannelPickInfoV6Bean) message.obj;
                        int i16 = MyGroupEditMiniV2Activity.defaultFlag;
                        activity15.getClass();
                        break;
                    case 9:
                        ChannelV6Bean primaryChannel2 = (ChannelV6Bean) message.obj;
                        activity15.primaryChannel = primaryChannel2;
                        break;
                    case 10:
                        ChannelV6Bean secondaryChannel2 = (ChannelV6Bean) message.obj;
                        activity15.secondaryChannel = secondaryChannel2;
                        break;
                    case 11:
                        LinkV7Bean primaryLink2 = (LinkV7Bean) message.obj;
                        activity15.primaryLink = primaryLink2;
                        break;
                    case 12:
                        LinkV7Bean secondaryLink2 = (LinkV7Bean) message.obj;
                        activity15.secondaryLink = secondaryLink2;
                        break;
                }
                return true;
            // Group list screen: codes 3 to 12 store one bean each, here including the channel
            // picks on 7 and 8. What 2 first records the group number of the stage being edited in
            // searchText and then releases the presenter; what 1 only releases.
            case 15:
                int what5 = message.what;
                MyGroupListActivity activity16 = (MyGroupListActivity) target;
                switch (what5) {
                    case 0:
                        if (activity16.loadingDialog != null) {
                            activity16.loadingDialog.showLoading();
                        }
                        break;
                    case 1:
                        int i13 = MyGroupListActivity.DEFAULT_STAGE;
                        activity16.releasePresenter();
                        break;
                    case 2:
                        // The stage's mode pick decides which bean supplies the number: mode 0
                        // frequency, 1 channel, 2 link, and -1 when no pick arrived. Stage 0 reads
                        // the channel sent with what 9, stage 1 the one sent with what 10.
                        // Example: stage 1, mode 2 and secondLink set gives searchText =
                        // secondLink.getGroup_number(). If nothing matches, searchText keeps its
                        // earlier value.
                        int stage = activity16.stagePosition;
                        if (stage == 0) {
                            int mode = activity16.firstModePick != null ? activity16.firstModePick.getCurrentMode() : -1;
                            if (mode == 0 && activity16.firstFrequency != null) {
                                activity16.searchText = activity16.firstFrequency.getGroupNumber();
                            } else if (mode == 1 && activity16.pendingChannel != null) {
                                activity16.searchText = activity16.pendingChannel.getGroupNumber();
                            } else if (mode == 2 && activity16.firstLink != null) {
                                activity16.searchText = activity16.firstLink.getGroup_number();
                            }
                        } else if (stage == 1) {
                            int mode2 = activity16.secondModePick != null ? activity16.secondModePick.getCurrentMode() : -1;
                            if (mode2 == 0 && activity16.secondFrequency != null) {
                                activity16.searchText = activity16.secondFrequency.getGroupNumber();
                            } else if (mode2 == 1 && activity16.firstChannel != null) {
                                activity16.searchText = activity16.firstChannel.getGroupNumber();
                            } else if (mode2 == 2 && activity16.secondLink != null) {
                                activity16.searchText = activity16.secondLink.getGroup_number();
                            }
                        }
                        // Logged after the lookup so the log shows the number that was chosen.
                        CommonUtils.logInfo("ham_MyGroupList", "本次编辑的舞台位置是" + activity16.stagePosition + "," + "操作前的群组号码是" + activity16.searchText);
                        activity16.releasePresenter();
                        break;
                    case 3:
                        ModePickInfoV6Bean firstModePick = (ModePickInfoV6Bean) message.obj;
                        activity16.firstModePick = firstModePick;
                        break;
                    case 4:
                        ModePickInfoV6Bean secondModePick = (ModePickInfoV6Bean) message.obj;
                        activity16.secondModePick = secondModePick;
                        break;
                    case 5:
                        FrequencyV6Bean firstFrequency = (FrequencyV6Bean) message.obj;
                        activity16.firstFrequency = firstFrequency;
                        break;
                    case 6:
                        FrequencyV6Bean secondFrequency = (FrequencyV6Bean) message.obj;
                        activity16.secondFrequency = secondFrequency;
                        break;
                    case 7:
                        ChannelPickInfoV6Bean firstChannelPickInfo = (ChannelPickInfoV6Bean) message.obj;
                        activity16.firstChannelPick = firstChannelPickInfo;
                        break;
                    case 8:
                        ChannelPickInfoV6Bean secondChannelPickInfo = (ChannelPickInfoV6Bean) message.obj;
                        activity16.secondChannelPick = secondChannelPickInfo;
                        break;
                    case 9:
                        ChannelV6Bean pendingChannel = (ChannelV6Bean) message.obj;
                        activity16.pendingChannel = pendingChannel;
                        break;
                    case 10:
                        ChannelV6Bean firstChannel = (ChannelV6Bean) message.obj;
                        activity16.firstChannel = firstChannel;
                        break;
                    case 11:
                        LinkV7Bean firstLink = (LinkV7Bean) message.obj;
                        activity16.firstLink = firstLink;
                        break;
                    case 12:
                        LinkV7Bean secondLink = (LinkV7Bean) message.obj;
                        activity16.secondLink = secondLink;
                        break;
                }
                return true;
            // Mini group list, same flow as kind 15. The field names for what 9 and 10 are swapped
            // compared with kind 15, yet in both kinds stage 0 reads the channel from what 9 and
            // stage 1 the one from what 10.
            case 16:
                int what6 = message.what;
                MyGroupListMiniActivity activity17 = (MyGroupListMiniActivity) target;
                switch (what6) {
                    case 0:
                        if (activity17.loadingDialog != null) {
                            activity17.loadingDialog.showLoading();
                        }
                        break;
                    case 1:
                        int i13 = MyGroupListMiniActivity.DEFAULT_STAGE;
                        activity17.releasePresenter();
                        break;
                    case 2:
                        int stage2 = activity17.stagePosition;
                        if (stage2 == 0) {
                            int mode3 = activity17.firstModePick != null ? activity17.firstModePick.getCurrentMode() : -1;
                            if (mode3 == 0 && activity17.firstFrequency != null) {
                                activity17.searchText = activity17.firstFrequency.getGroupNumber();
                            } else if (mode3 == 1 && activity17.firstChannel != null) {
                                activity17.searchText = activity17.firstChannel.getGroupNumber();
                            } else if (mode3 == 2 && activity17.firstLink != null) {
                                activity17.searchText = activity17.firstLink.getGroup_number();
                            }
                        } else if (stage2 == 1) {
                            int mode4 = activity17.secondModePick != null ? activity17.secondModePick.getCurrentMode() : -1;
                            if (mode4 == 0 && activity17.secondFrequency != null) {
                                activity17.searchText = activity17.secondFrequency.getGroupNumber();
                            } else if (mode4 == 1 && activity17.pendingChannel != null) {
                                activity17.searchText = activity17.pendingChannel.getGroupNumber();
                            } else if (mode4 == 2 && activity17.secondLink != null) {
                                activity17.searchText = activity17.secondLink.getGroup_number();
                            }
                        }
                        CommonUtils.logInfo("ham_MyGroupListMini", "本次编辑的舞台位置是" + activity17.stagePosition + "," + "操作前的群组号码是" + activity17.searchText);
                        activity17.releasePresenter();
                        break;
                    case 3:
                        ModePickInfoV6Bean firstModePick2 = (ModePickInfoV6Bean) message.obj;
                        activity17.firstModePick = firstModePick2;
                        break;
                    case 4:
                        ModePickInfoV6Bean secondModePick2 = (ModePickInfoV6Bean) message.obj;
                        activity17.secondModePick = secondModePick2;
                        break;
                    case 5:
                        FrequencyV6Bean firstFrequency2 = (FrequencyV6Bean) message.obj;
                        activity17.firstFrequency = firstFrequency2;
                        break;
                    case 6:
                        FrequencyV6Bean secondFrequency2 = (FrequencyV6Bean) message.obj;
                        activity17.secondFrequency = secondFrequency2;
                        break;
                    case 7:
                        ChannelPickInfoV6Bean firstChannelPickInfo2 = (ChannelPickInfoV6Bean) message.obj;
                        activity17.firstChannelPick = firstChannelPickInfo2;
                        break;
                    case 8:
                        ChannelPickInfoV6Bean secondChannelPickInfo2 = (ChannelPickInfoV6Bean) message.obj;
                        activity17.secondChannelPick = secondChannelPickInfo2;
                        break;
                    case 9:
                        ChannelV6Bean firstChannel2 = (ChannelV6Bean) message.obj;
                        activity17.firstChannel = firstChannel2;
                        break;
                    case 10:
                        ChannelV6Bean pendingChannel2 = (ChannelV6Bean) message.obj;
                        activity17.pendingChannel = pendingChannel2;
                        break;
                    case 11:
                        LinkV7Bean firstLink2 = (LinkV7Bean) message.obj;
                        activity17.firstLink = firstLink2;
                        break;
                    case 12:
                        LinkV7Bean secondLink2 = (LinkV7Bean) message.obj;
                        activity17.secondLink = secondLink2;
                        break;
                }
                return true;
            // Continent picker: progressController is used without a null check. What 2 dismisses
            // first and shows the list only when the response object is non-null.
            case 17:
                int i17 = message.what;
                PickContinentActivity activity18 = (PickContinentActivity) target;
                if (i17 == 0) {
                    activity18.progressController.showLoading();
                } else if (i17 == 1) {
                    activity18.progressController.dismiss();
                } else if (i17 == 2) {
                    activity18.progressController.dismiss();
                    ContinentResponse continentResponse = (ContinentResponse) message.obj;
                    activity18.getClass();
                    if (continentResponse != null) {
                        activity18.showContinentList(continentResponse.getData());
                    }
                }
                return true;
            // Country picker: what 2 casts message.obj and calls getData() with no null check, so
            // the sender must always attach a CountryResponse; the list is shown before the helper
            // is dismissed.
            case 18:
                int j3 = message.what;
                PickCountryV2Activity activity19 = (PickCountryV2Activity) target;
                if (j3 == 0) {
                    if (activity19.loadingHelper != null) {
                        activity19.loadingHelper.showLoading();
                    }
                } else if (j3 == 1) {
                    if (activity19.loadingHelper != null) {
                        activity19.loadingHelper.dismiss();
                    }
                } else if (j3 == 2) {
                    java.util.List<CountryBean> country = ((CountryResponse) message.obj).getData();
                    int type20 = PickCountryV2Activity.DEFAULT_VALUE;
                    activity19.showCountries(country);
                    if (activity19.loadingHelper != null) {
                        activity19.loadingHelper.dismiss();
                    }
                }
                return true;
            // Kind 19 is handled by handleDownloadMessage, which always returns true.
            case 19:
                return handleDownloadMessage(message);
            // Card payment screen: what 0 shows loading. Both 1 and 2 release the presenter and
            // then call payWithWeChat, 1 with the literal "no data" and 2 with the String from
            // message.obj.
            case 20:
                int i19 = message.what;
                WlCard2Activity activity20 = (WlCard2Activity) target;
                if (i19 == 0) {
                    if (activity20.loadingDialog != null) {
                        activity20.loadingDialog.showLoading();
                    }
                } else if (i19 == 1) {
                    activity20.releasePresenter();
                    WlCard2Activity.payWithWeChat(activity20, "no data");
                } else if (i19 == 2) {
                    activity20.releasePresenter();
                    String string = (String) message.obj;
                    WlCard2Activity.payWithWeChat(activity20, string);
                }
                return true;
            // Card screen: here what 2 shows loading and codes 0, 1 and 3 to 7 all release the
            // presenter; codes above 7 do nothing.
            case 21:
                int i20 = message.what;
                WlCardActivity activity21 = (WlCardActivity) target;
                switch (i20) {
                    case 0:
                        activity21.releasePresenter();
                        break;
                    case 1:
                        activity21.releasePresenter();
                        break;
                    case 2:
                        if (activity21.loadingDialog != null) {
                            activity21.loadingDialog.showLoading();
                            break;
                        }
                        break;
                    case 3:
                        activity21.releasePresenter();
                        break;
                    case 4:
                        activity21.releasePresenter();
                        break;
                    case 5:
                        activity21.releasePresenter();
                        break;
                    case 6:
                        activity21.releasePresenter();
                        break;
                    case 7:
                        activity21.releasePresenter();
                        break;
                }
                return true;
            // Priority task: the task's authRequest is removed from the registry for every what
            // before the result is checked, so one message ends its registration whether it
            // reports success or not.
            case 22:
                IdsReceiverRegistry repository = IdsCallbackRegistryHolder.holder;
                UserPriorityTask priorityTask = (UserPriorityTask) target;
                repository.removeCallback(priorityTask.authRequest);

                // Only what 1 raises priority. The try also covers raisePriority itself, so an
                // exception thrown there is logged under "ham_PriorityAdd1" with the user name,
                // just like a failed UserOptResponse cast.
                if (message.what == 1) {
                    try {
                        Object dataObj = message.obj;
                        UserOptResponse userData =  (UserOptResponse) dataObj;
                        priorityTask.raisePriority(userData.getUserData());
                    } catch (Exception e) {
                        String content = "查询" + priorityTask.userName + "的信息成功，但转换 UserOptResponse 对象出错。";
                        CommonUtils.logException("ham_PriorityAdd1", content, e);
                    }
                }
                return true;
            // Message queue handler: what 1 passes the item to onMessage and returns true. What 2
            // clears the item from handler.items and returns false, as does any other code, which
            // lets the owning Handler's own handleMessage also see the message.
            case 23:
                MessageHandler handler = (MessageHandler) target;
                boolean handled;

                if (message.what == 1) {
                    MessageItem item = (MessageItem) message.obj;
                    handler.onMessage(item);
                    handled = true;
                } else if (message.what == 2) {
                    MessageItem newItem = (MessageItem) message.obj;
                    handler.items.clear(newItem);
                    handled = false;
                } else {
                    handled = false;
                }

                return handled;
            // Audio-to-Morse fragment: what 5 shows a signal strength, and what 6 and 7 pass a
            // float spectrum to SpectrumUpdater with modes 0 and 1. Each update is posted to the
            // activity's UI thread and dropped when fragment.activity is null.
            case 24:
                int i21 = message.what;
                AudioToMorseFragment fragment = (AudioToMorseFragment) target;
                if (i21 == 5) {
                    // message.obj must be a Double; casting an Object to double unboxes, so a
                    // Float or Integer throws ClassCastException.
                    double signalStrength = (double) message.obj;
                    HamUtils3 listenState = fragment.listenState;
                    String msg = "";
                    StringBuilder wellNumberStr = new StringBuilder();
                    // digits = 2 builds the pattern suffix "00", giving "#.00" below.
                    int digits = 2;
                    for (int woIdx = 0; woIdx < digits; woIdx++) {
                        wellNumberStr.append("0");
                    }
                    // The "#.00" pattern prints no leading zero, so 0.0 would give ".00"; zero is
                    // therefore written as "0.00". Other values: 3.14159 gives "3.14" and 0.456
                    // gives ".46".
                    if (signalStrength == 0) {
                        msg = "0." + wellNumberStr;
                    } else {
                        DecimalFormat decimalFormat = new DecimalFormat("#." + wellNumberStr);
                        msg = decimalFormat.format(signalStrength);//format 返回的是字符串
                    }
                    Activity activity29 = fragment.activity;
                    if (activity29 != null) {
                        // runOnUiThread runs the updater at once when already on the UI thread,
                        // otherwise it queues it there.
                        activity29.runOnUiThread(new SignalTextUpdater(fragment, msg, 1));
                    }
                } else if (i21 == 6) {
                    float[] ddata = (float[]) message.obj;
                    Activity activity30 = fragment.activity;
                    if (activity30 != null) {
                        activity30.runOnUiThread(new SpectrumUpdater(fragment, ddata, 0));
                    }
                } else if (i21 == 7) {
                    float[] ddata4 = (float[]) message.obj;
                    Activity activity31 = fragment.activity;
                    if (activity31 != null) {
                        activity31.runOnUiThread(new SpectrumUpdater(fragment, ddata4, 1));
                    }
                }
                return true;
            // Kinds 25 and 26 are handled by their helpers, both of which always return true.
            case 25:
                return handleGroupMapMessage(message);
            case 26:
                return handleSessionMessage(message);
            // User modify presenter: on what 1 the UserInfo is cached in
            // FrequencyStore.ownUserInfo, the registered callbacks are told, and the presenter
            // shows it. The progress dialog is dismissed for any what, and the case breaks to the
            // final return true.
            case 27:
                int code = message.what;
                UserModifyPresenter presenterTask = (UserModifyPresenter) this.target;
                if (code == 1) {
                    UserInfo userInfo = (UserInfo) message.obj;
                    kotlin.collections.FrequencyStore.ownUserInfo = userInfo;
                    UserInfoUpdateCallbacksHolder.callbacks.notifyUserInfo(userInfo);
                    presenterTask.showUserInfo(userInfo); // 显示信息
                }
                if (presenterTask.progressDialog != null) {
                    presenterTask.progressDialog.dismiss();
                }
                break;
            default:
                // Only what 1 is handled, and target must be the user id String. The raw
                // UserAndDevice is kept in app.ham.dao.HamUtils, and a UserInfo copied field by
                // field from it is cached and dispatched.
                if (message.what == 1) {
                    UserAndDevice dataObj = (UserAndDevice) message.obj;
                    app.ham.dao.HamUtils.userAndDevice = dataObj;
                    // 1. 创建 UserInfo 对象
                    UserInfo userInfo = new UserInfo();
                    // 2. 设置字段
                    userInfo.setUserId((String) this.target);
                    // Every field except the id is copied one-to-one from UserAndDevice, so a
                    // field added there is not carried into UserInfo unless a setter call is added
                    // here.
                    userInfo.setName(dataObj.getName());
                    userInfo.setMcSrvId(dataObj.getMcSrvId());
                    userInfo.setCallsign(dataObj.getCallsign());
                    userInfo.setCountryCode(dataObj.getCountryCode());
                    userInfo.setCountry(dataObj.getCountry());
                    userInfo.setCity(dataObj.getCity());
                    userInfo.setLongitude(dataObj.getLongitude());
                    userInfo.setLatitude(dataObj.getLatitude());
                    userInfo.setAddress(dataObj.getAddress());
                    userInfo.setSignature(dataObj.getSignature());
                    userInfo.setAboutMe(dataObj.getAboutMe());
                    userInfo.setAboutMePublic(dataObj.getAboutMePublic());
                    userInfo.setEmail(dataObj.getEmail());
                    userInfo.setContactInfo(dataObj.getContactInfo());
                    userInfo.setContactPublic(dataObj.getContactPublic());
                    userInfo.setIsCallsignCertified(dataObj.getIsCallsignCertified());

                    // 3. 存入缓存
                    kotlin.collections.FrequencyStore.ownUserInfo = userInfo;
                    // The cache is written before notifyUserInfo, the same order as kind 27, so a
                    // callback that reads FrequencyStore.ownUserInfo during the notification
                    // already gets the new object.
                    UserInfoUpdateCallbacksHolder.callbacks.notifyUserInfo(userInfo);
                }
                break;
        }
        // Reached only by kind 27 and the default branch, which break out of the switch; every
        // other case returns directly.
        return true;
    }
}
