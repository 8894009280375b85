package com.zenlelio.ham.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.i_2;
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
 * Lists the PTT-up tones for the stage named by "extra_key_end_tone_stage" ("A" or "B") with
 * the stored one marked. A pick is saved and played by pickCallback (any i_2 kind but 9 and 17).
 */
public class PickTonePttUpActivity extends BaseActivity implements View.OnClickListener {
    public final ArrayList tones = new ArrayList();
    public PttToneAdapter adapter;
    public boolean stageA;
    public boolean stageB;
    public final i_2 pickCallback = new i_2(18, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_pick_ptt_tone_up);

        AppCompatImageView back = findViewById(ViewIds.ptt_tone_up_image_view_back);
        back.setOnClickListener(this);

        String stage = getIntent().getStringExtra("extra_key_end_tone_stage");
        stageA = "A".equals(stage);
        stageB = "B".equals(stage);
        AppCompatTextView title = findViewById(ViewIds.ptt_tone_up_title);
        title.setText(getString(stageB ? StringResourceIds.str_stage_b_pick_end_talk_tone
                : StringResourceIds.str_stage_a_pick_end_talk_tone));

        // The defaults 4 and 5 are the ones the PTT-up tone is played with when nothing is stored.
        int picked = stageB ? CommonUtils.getIntPref(5, "index_stage_b_end_tx_tone")
                : CommonUtils.getIntPref(4, "index_stage_a_end_tx_tone");
        String[] names = getResources().getStringArray(R.array.ptt_tone_name_array);
        for (int i = 0; i < names.length; i++) {
            PttToneBean bean = new PttToneBean();
            bean.setToneNum(String.valueOf(i + 1));
            bean.setToneName(names[i]);
            bean.setPicked(i == picked);
            tones.add(bean);
        }

        RecyclerView recyclerView = findViewById(ViewIds.ptt_tone_up_recycler_view);
        adapter = new PttToneAdapter(this, tones);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerDecoration(this));
        recyclerView.setAdapter(adapter);
        adapter.clickListener = pickCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.ptt_tone_up_image_view_back) {
            finish();
        }
    }
}
