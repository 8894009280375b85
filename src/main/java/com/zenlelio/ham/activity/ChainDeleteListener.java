/*
 * Deletes one chain link when its confirmation dialog's button is clicked, passing the list
 * position and ChainLinkV6Bean captured at construction to ChainListActivity.deleteChainLink.
 */
package com.zenlelio.ham.activity;

import android.content.DialogInterface;

import com.zenlelio.ham.bean.ChainLinkV6Bean;

public final class ChainDeleteListener implements DialogInterface.OnClickListener {

    public final ChainListActivity activity;
    public final ChainLinkV6Bean bean;
    public final int position;

    public ChainDeleteListener(ChainListActivity activity, String label, ChainLinkV6Bean bean, int position) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it closes even if deleteChainLink throws.
        dialog.dismiss();
        ChainLinkV6Bean linkBean = bean;
        int pos = position;
        // The which argument is not checked, so any button wired to this listener performs the
        // delete.
        activity.deleteChainLink(pos, linkBean);
    }
}
