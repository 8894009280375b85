/*
 * Loads the saved mode, frequency, channel and channel-group selections for slots 0 and 1 under
 * one data key, and reports progress through an optional Handler. Messages go out in a fixed
 * order: what=0 on start, then either what=1 with an error text in obj and an early return, or
 * what=2 after every query has run. The selected channel and channel-group beans are stored in the
 * public fields before what=2 is sent. Each follow-up lookup uses the id from the selection
 * fetched just before it.
 */
package app.ham.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlelio.ham.bean.ChainLinkPickInfoV6Bean;
import com.zenlelio.ham.bean.ChannelPickInfoV6Bean;

import app.LinkV7Manager;

import java.lang.ref.WeakReference;

/**
 * 同步信道,信道组选择信息的任务
 */
public final class ChannelPickSyncTask implements Runnable {
    //上下文弱引用
    public WeakReference<Context> contextRef;
    /**
     * Optional; when null, no progress is reported but the queries still run.
     */
    public Handler handler;

    /**
     * Passed unchanged as the key to every query below.
     */
    public String dataKey;

    /**
     * 手动选择的信道信息
     */
    public ChannelPickInfoV6Bean channelPick0 = null, channelPick1 = null;

    /**
     * 获取信道组手动选择信息
     */
    public ChainLinkPickInfoV6Bean chainLinkPick0 = null, chainLinkPick1 = null;

    @Override
    public final void run() {
        //准备开始执行
        if (handler != null) {
            // Sent before the context check, so a receiver sees what=0 even when the task then
            // ends with what=1.
            Message msg = handler.obtainMessage(0);
            handler.sendMessage(msg);
        }
        // A null reference and a cleared referent both end the task here.
        Context ctx = contextRef != null ? contextRef.get() : null;
        if (ctx == null) {
            if (handler != null) {
                Message msg = handler.obtainMessage(1);
                msg.obj = "上下文环境不能为空";
                handler.sendMessage(msg);
            }
            return;
        }


        //1.获取模式选择信息.
        com.bumptech.glide.PickStore.queryModePick(ctx, dataKey, 0);
        com.bumptech.glide.PickStore.queryModePick(ctx, dataKey, 1);
        // The results of these four mode and frequency calls are not kept by this task.
        kotlin.collections.FrequencyStore.queryFrequency(ctx, dataKey, 0);
        kotlin.collections.FrequencyStore.queryFrequency(ctx, dataKey, 1);

        //2.获取信道信息

        this.channelPick0 = com.bumptech.glide.PickStore.queryChannelPick(ctx, dataKey, 0);
        // A null selection for a slot skips the channel lookup for that slot.
        this.channelPick1 = com.bumptech.glide.PickStore.queryChannelPick(ctx, dataKey, 1);
        if (channelPick0 != null) {
            com.bumptech.glide.StageSession.queryChannel(ctx, dataKey, channelPick0.getChannelIdPicked());
        }
        if (channelPick1 != null) {
            com.bumptech.glide.StageSession.queryChannel(ctx, dataKey, channelPick1.getChannelIdPicked());
        }

        //3.获取信道组信息
        this.chainLinkPick0 = LinkV7Manager.queryPickInfo(ctx, dataKey, 0);
        // A null channel-group selection likewise skips its follow-up lookup.
        this.chainLinkPick1 = LinkV7Manager.queryPickInfo(ctx, dataKey, 1);
        if (chainLinkPick0 != null) {
            int chainPickIdConst = chainLinkPick0.getChainLinkIdPicked();
            com.bumptech.glide.SessionFlags.queryChainLink(ctx, dataKey, chainPickIdConst);
        }
        if (chainLinkPick1 != null) {
            int chainPickIdConst = chainLinkPick1.getChainLinkIdPicked();
            com.bumptech.glide.SessionFlags.queryChainLink(ctx, dataKey, chainPickIdConst);
        }
        //执行完毕
        if (handler != null) {
            // Reached only if no query throws; an exception propagates out of run and what=2 is
            // never sent.
            Message msg = handler.obtainMessage(2);
            handler.sendMessage(msg);
        }
    }
}
