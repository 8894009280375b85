/*
 * Dispatches clicks from a member row using the bound position. Modes 0 (the flag area) and 1 (the
 * name) both go to the fragment's onItem, and any other mode (the whole row) goes to
 * listener.onItemLong.
 */
package app.adapter;

import android.view.View;

public final class MemberClickListener implements View.OnClickListener {
    public final MemberAdapter adapter;
    public final int position;
    public final int mode;

    public MemberClickListener(MemberAdapter adapter, int position, int m) {
        mode = m;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                adapter.fragment.onItem(v, position);
                break;
            case 1:
                adapter.fragment.onItem(v, position);
                break;
            default:
                adapter.listener.onItemLong(v, position);
                break;
        }
    }
}
