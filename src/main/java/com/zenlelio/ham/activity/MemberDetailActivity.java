/*
 * Shows one member's details from a serialized Member.MemberBean extra. It wires the back, yaoBi
 * and cancel-yaoBi views to a MemberDetailClickHandler holding the activity, the bean, the
 * caller's account and the member's name and number. The handler's clickListener is added to the
 * shared IdsCallbackRegistryHolder registry in onCreate. onDestroy dismisses the loading dialog,
 * then removes that listener and any yaoBiRequest and cancelYaoBiRequest the handler holds.
 */
package com.zenlelio.ham.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.renronor.idtma.jni.aidl.Member;
import com.zenlelio.ham.base.BaseActivity;

import app.data2.IdsCallbackRegistryHolder;
import app.login.MemberDetailClickHandler;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.util.ContactUtils;
import app.util.LoadingDialogHelper2;
import app.util.UserQueryCallback;

public class MemberDetailActivity extends BaseActivity {

    public MemberDetailClickHandler presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LayoutInflater inflater = this.getLayoutInflater();
        final View view = inflater.inflate(LayoutIds.actvitity_member_detail, null, false);
        this.setContentView(view);

        final Intent intent = getIntent();
        // The bean is null when the extra is missing. The title then stays unset and userName and
        // userNum keep the handler's defaults, but the click handler is still attached.
        final Member.MemberBean memberBean = (Member.MemberBean) intent.getSerializableExtra("extra_key_member_bean_detail");

        presenter = new MemberDetailClickHandler();
        presenter.activity = this;
        presenter.memberBean = memberBean;

        final AppCompatImageView backView = view.findViewById(ViewIds.member_detail_image_view_back);
        final AppCompatTextView titleView = view.findViewById(ViewIds.member_detail_text_view_title);
        final View yaoBiView = view.findViewById(ViewIds.member_detail_view_yao_bi);
        final View yaoBiCancelView = view.findViewById(ViewIds.member_detail_view_cancel_yao_bi);

        presenter.myAccount = ContactUtils.getAccount();
        if (memberBean != null) {
            presenter.userName = memberBean.getName();
            presenter.userNum = memberBean.getNum();
            titleView.setText(presenter.userName);
        }
        backView.setOnClickListener(presenter);
        yaoBiView.setOnClickListener(presenter);
        yaoBiCancelView.setOnClickListener(presenter);
        MemberDetailActivity basePlugin = presenter.activity;
        // presenter.activity was assigned this a few lines above, so the loading helper is created
        // on every onCreate.
        if (basePlugin != null) {
            presenter.loadingHelper = new LoadingDialogHelper2(basePlugin);
        }
        // The listener is registered only after the handler is fully set up, and onDestroy removes
        // this same listener object.
        IdsCallbackRegistryHolder.holder.addCallback(presenter.clickListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LoadingDialogHelper2 loadingHelper = presenter.loadingHelper;
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        // Each request callback the handler holds is removed only when it is non-null. Together
        // with the clickListener removal, this leaves none of this screen's callbacks in the
        // shared registry.
        UserQueryCallback yaoBiRequest = presenter.yaoBiRequest;
        if (yaoBiRequest != null) {
            IdsCallbackRegistryHolder.holder.removeCallback(yaoBiRequest);
        }
        UserQueryCallback cancelYaoBiRequest = presenter.cancelYaoBiRequest;
        if (cancelYaoBiRequest != null) {
            IdsCallbackRegistryHolder.holder.removeCallback(cancelYaoBiRequest);
        }
        IdsCallbackRegistryHolder.holder.removeCallback(presenter.clickListener);

    }
}
