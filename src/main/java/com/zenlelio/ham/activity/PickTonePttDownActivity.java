package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.ScreenCallback;
import com.zenlelio.ham.R;
import com.zenlelio.ham.base.BaseActivity;
import com.zenlelio.ham.bean.PttToneBean;

import java.util.ArrayList;

import app.adapter.DividerDecoration;
import app.adapter.PttToneAdapter;
import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;
import app.util.CommonUtils;

/**
 * Lists the PTT-down tones for the stage named by "extra_key_start_tone_stage" ("A" or "B") with
 * the stored one marked. A pick is saved and played by pickCallback (ScreenCallback kind 17). PickTonePttUpActivity
 * is this page for the PTT-up tones.
 */
public class PickTonePttDownActivity extends BaseActivity implements View.OnClickListener {
    public final ArrayList tones = new ArrayList();
    public PttToneAdapter adapter;
    public boolean stageA;
    public boolean stageB;
    public final ScreenCallback pickCallback;
    /** layout, back button, title view and list of the page; the extra naming the stage */
    public final int layoutId, backId, titleId, listId;
    public final String stageExtra;
    /** per stage A/B: title text, preference key and the tone played when nothing is stored */
    public final int titleA, titleB, defaultA, defaultB;
    public final String keyA, keyB;

    public PickTonePttDownActivity() {
        this(17, LayoutIds.activity_pick_ptt_tone_down, ViewIds.ptt_tone_down_image_view_back, ViewIds.ptt_tone_down_title,
                ViewIds.ptt_tone_down_recycler_view, "extra_key_start_tone_stage",
                StringResourceIds.str_stage_a_pick_start_talk_tone, StringResourceIds.str_stage_b_pick_start_talk_tone,
                // The defaults 3 and 2 are the ones the PTT-down tone is played with when nothing is stored.
                3, 2, "index_stage_a_start_tx_tone", "index_stage_b_start_tx_tone");
    }

    public PickTonePttDownActivity(int pickKind, int layoutId, int backId, int titleId, int listId, String stageExtra,
                                   int titleA, int titleB, int defaultA, int defaultB, String keyA, String keyB) {
        this.pickCallback = new ScreenCallback(pickKind, this);
        this.layoutId = layoutId;
        this.backId = backId;
        this.titleId = titleId;
        this.listId = listId;
        this.stageExtra = stageExtra;
        this.titleA = titleA;
        this.titleB = titleB;
        this.defaultA = defaultA;
        this.defaultB = defaultB;
        this.keyA = keyA;
        this.keyB = keyB;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);

        AppCompatImageView back = findViewById(backId);
        back.setOnClickListener(this);

        String stage = getIntent().getStringExtra(stageExtra);
        stageA = "A".equals(stage);
        stageB = "B".equals(stage);
        AppCompatTextView title = findViewById(titleId);
        title.setText(getString(stageB ? titleB : titleA));

        int picked = stageB ? CommonUtils.getIntPref(defaultB, keyB) : CommonUtils.getIntPref(defaultA, keyA);
        String[] names = getResources().getStringArray(R.array.ptt_tone_name_array);
        for (int i = 0; i < names.length; i++) {
            PttToneBean bean = new PttToneBean();
            bean.setToneNum(String.valueOf(i + 1));
            bean.setToneName(names[i]);
            bean.setPicked(i == picked);
            tones.add(bean);
        }

        RecyclerView recyclerView = findViewById(listId);
        adapter = new PttToneAdapter(this, tones);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(adapter);
        adapter.clickListener = pickCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backId) {
            finish();
        }
    }
}
