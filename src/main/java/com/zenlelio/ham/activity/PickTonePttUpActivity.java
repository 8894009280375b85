package com.zenlelio.ham.activity;

import app.res.LayoutIds;
import app.res.StringResourceIds;
import app.res.ViewIds;

/**
 * Lists the PTT-up tones for the stage named by "extra_key_end_tone_stage" ("A" or "B") with
 * the stored one marked. A pick is saved and played by pickCallback (any ScreenCallback kind but 9 and 17).
 */
public class PickTonePttUpActivity extends PickTonePttDownActivity {

    public PickTonePttUpActivity() {
        super(18, LayoutIds.activity_pick_ptt_tone_up, ViewIds.ptt_tone_up_image_view_back, ViewIds.ptt_tone_up_title,
                ViewIds.ptt_tone_up_recycler_view, "extra_key_end_tone_stage",
                StringResourceIds.str_stage_a_pick_end_talk_tone, StringResourceIds.str_stage_b_pick_end_talk_tone,
                // The defaults 4 and 5 are the ones the PTT-up tone is played with when nothing is stored.
                4, 5, "index_stage_a_end_tx_tone", "index_stage_b_end_tx_tone");
    }
}
