/*
 * Shows a list of members with each member's name, country flag and call-sign authentication
 * badge, keeping its own copy of the member list. Binding a row also starts background lookups: a
 * country query for accounts whose country is not yet known, and an authentication request. Their
 * replies come back through the two MemberUpdateCallback instances, which find the member by
 * account, update it and refresh only that row. Row clicks reach the fragment or the listener
 * through MemberClickListener, depending on which of them has been set.
 */
package app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import app.data2.IdsCallbackRegistryHolder;
import app.digest.AppHelper;
import app.ham.cache.NameMap;
import app.ham.cache.PairCache;
import app.ham.dao.HamUtils;
import app.login.UserQueryHelper;
import app.res.Drawable2;
import app.res.LayoutIds;
import app.util.HamUtils2;
import app.util.ReleaseGuard;
import app.viewholder.Member2Holder;

import com.zenlelio.ham.activity.MessageHandler;
import com.zenlelio.ham.bean.MemberEntity;
import com.zenlelio.ham.fragment.MemberFragment2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MemberAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final Context context;
    public AppHelper listener;
    /**
     * The adapter keeps its own list: the constructor and setMembers copy entries into it, so
     * later changes to the caller's list are not seen.
     */
    public final ArrayList<MemberEntity> members = new ArrayList<>();
    // 收到更新状态后更新status
    public final MemberUpdateCallback countryCallback = new MemberUpdateCallback(this, 0);
    /**
     * One callback per lookup kind is shared by all rows; mode 0 handles country replies and mode
     * 1 handles authentication replies.
     */
    public final MemberUpdateCallback authCallback = new MemberUpdateCallback(this, 1);
    public MemberFragment2 fragment;

    public MemberAdapter(Context cont, ArrayList<MemberEntity> list) {
        inflater = LayoutInflater.from(cont);
        context = cont;
        members.addAll(list);
    }

    public void setMembers(ArrayList<MemberEntity> list) {
        // A null list is ignored and leaves the current members in place.
        if (list == null) return;
        members.clear();
        members.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new Member2Holder(inflater.inflate(LayoutIds.item_member2, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Member2Holder memberHolder = (Member2Holder) holder;
        MemberEntity memberEntity = members.get(position);
        if (memberEntity != null) {
            // 设置昵称
            String userName = memberEntity.getUserName();

            String account = memberEntity.getAccount();
            memberHolder.userName.setText(userName);

            // 设置国旗
            if (memberEntity.getCountryDrawableId() != null) {
                memberHolder.countryIcon.setImageDrawable(
                        AppCompatResources.getDrawable(context, memberEntity.getCountryDrawableId()));
            } else {
                // Clearing the image matters because holders are recycled and would otherwise keep
                // the previous member's flag.
                memberHolder.countryIcon.setImageDrawable(null);
            }

            // 设置呼号认证图标
            if (memberEntity.isCallSignHasAuth()) {
                memberHolder.authFlag.setVisibility(View.VISIBLE);
                memberHolder.authFlag.setImageResource(Drawable2.ic_auth_v_f5a623);
            } else {
                // The badge is hidden explicitly for the same reason, so a recycled row does not
                // show a badge for an unauthenticated member.
                memberHolder.authFlag.setVisibility(View.GONE);
            }

            // The flag area and the name respond only when a fragment is set, and the whole row
            // responds only when listener is set.
            if (fragment != null) {
                MemberClickListener countryClickListener = new MemberClickListener(this, position, 0);
                memberHolder.countryIconLayout.setOnClickListener(countryClickListener);
                MemberClickListener userClickListener = new MemberClickListener(this, position, 1);
                memberHolder.userName.setOnClickListener(userClickListener);
            }
            if (listener != null) {
                MemberClickListener rootClickListener = new MemberClickListener(this, position, 2);
                memberHolder.rootLayout.setOnClickListener(rootClickListener);
            }


            ReleaseGuard countryHolder = HamUtils2.counterHolder;
            Context countryContext = context;
            MemberUpdateCallback countryCallback2 = countryCallback;
            // The check and the released flag are handled under the lock on the shared
            // counterHolder. Released is set here and cleared by MessageHandler when the reply
            // arrives, so only one query runs at a time.
            synchronized (countryHolder) {
                // The country lookup starts only for a non-empty account that PairCache.backward
                // does not already hold and for which HamUtils.queryCountryInfo finds nothing
                // stored locally.
                boolean containsKey = !TextUtils.isEmpty(account) && !PairCache.backward.containsKey(account);
                if (containsKey) {
                    com.bumptech.glide.PickStore.getPickedIp();
                    // 本地没有国旗信息时才查询
                    if (HamUtils.queryCountryInfo(countryContext, account) == null) {
                        if ((!countryHolder.released)) {
                            // 防止重复发请求
                            countryHolder.released = true;
                            // The account is recorded in NameMap.names before the query is sent.
                            NameMap.names.put(account, true);
                            UserQueryHelper helper = new UserQueryHelper();
                            MessageHandler callback = new MessageHandler(helper, countryContext, countryCallback2);
                            // The main looper makes MessageHandler run on the UI thread. The
                            // country callback lets the result update the matching row.
                            Handler handler = new Handler(Looper.getMainLooper(), callback);
                            // The helper holds the context only weakly, and it gets its account
                            // and handler before it is registered and queryUserByAccount is
                            // called.
                            helper.contextRef = new WeakReference<>(countryContext);
                            helper.account = account;
                            helper.handler = handler;
                            IdsCallbackRegistryHolder.holder.addCallback(helper);
                            helper.queryUserByAccount();
                        }
                    }
                }
            }
            // The authentication request is made on every bind of a non-null member, even when the
            // account is empty, whatever the country path did.
            HamUtils2.listenerHolder.requestAuth(context, account, userName, authCallback);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }
}
