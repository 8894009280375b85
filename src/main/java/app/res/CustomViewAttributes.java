/*
 * Pairs each custom view's attributes with their positions: for every view there is an int array
 * of R.attr ids, followed by one int field per attribute holding that attribute's index in the
 * array. When one of these arrays is passed to Android's obtainStyledAttributes, the returned
 * TypedArray has one slot per entry in the same order. That is why a field such as
 * MicView_mic_view_text_str (9) picks out the value of R.attr.mic_view_text_str from a TypedArray
 * built from MicView. Inside every array the entries are ordered by attribute name, and the index
 * fields count up from 0 in that same order. An array and its index fields must be changed
 * together. The class is abstract and all its members are static, so they are reached through the
 * class name.
 */
package app.res;

/**
 * Styleable attribute arrays of the custom views, together with the index of each attribute in its array.
 */
public abstract class CustomViewAttributes {
    ///////////////////class : MicView///////////////////////////////////
    static public int[] MicView = { // 14
            R.attr.mic_view_anim_interval, // 0
            R.attr.mic_view_is_show_second_wave, // 1
            R.attr.mic_view_paint_color, // 2
            R.attr.mic_view_paint_stroke_width, // 3
            R.attr.mic_view_percent, // 4
            R.attr.mic_view_progress_mic, // 5
            R.attr.mic_view_second_wave_paint_color, // 6
            R.attr.mic_view_second_wave_paint_stroke_width, // 7
            R.attr.mic_view_text_paint_color, // 8
            R.attr.mic_view_text_str, // 9
            R.attr.mic_view_wave_height, // 10
            R.attr.mic_view_wave_paint_color, // 11
            R.attr.mic_view_wave_paint_stroke_width, // 12
            R.attr.mic_view_wave_width, // 13
    };
    /**
     * Each index equals the position of the same-named attribute in the MicView array, counting
     * from 0. With 14 entries, valid indexes run from 0 to 13. Adding, removing or reordering an
     * array entry means renumbering every field from that point on. A stale index does not fail;
     * it quietly reads a neighbouring attribute's slot. The trailing // numbers in the array are
     * notes only, and the compiler does not check them against these fields.
     */
    static public int MicView_mic_view_anim_interval = 0;
    static public int MicView_mic_view_is_show_second_wave = 1;
    static public int MicView_mic_view_paint_color = 2;
    static public int MicView_mic_view_paint_stroke_width = 3;
    static public int MicView_mic_view_percent = 4;
    /**
     * The fields are not final, so these values hold only as long as nothing assigns to them.
     */
    static public int MicView_mic_view_progress_mic = 5;
    static public int MicView_mic_view_second_wave_paint_color = 6;
    static public int MicView_mic_view_second_wave_paint_stroke_width = 7;
    static public int MicView_mic_view_text_paint_color = 8;
    /**
     * mic_view_text_str is the tenth entry of MicView, so its index is 9. Only the position is
     * stored, not which array it belongs to. Using this field on a TypedArray built from RyView
     * reads RyView's slot 9, which is ry_view_text_str.
     */
    static public int MicView_mic_view_text_str = 9;
    static public int MicView_mic_view_wave_height = 10;
    static public int MicView_mic_view_wave_paint_color = 11;
    static public int MicView_mic_view_wave_paint_stroke_width = 12;
    static public int MicView_mic_view_wave_width = 13;
    ///////////////////////////////class : LineSegmentView//////////////////////////////
    static public int[] LineSegmentView = { // 8
            R.attr.horizontal_line_height, // 0
            R.attr.horizontal_line_part_1_color, // 1
            R.attr.horizontal_line_part_2_color, // 2
            R.attr.vertical_line_height, // 3
            R.attr.vertical_line_number, // 4
            R.attr.vertical_line_part_1_color, // 5
            R.attr.vertical_line_part_2_color, // 6
            R.attr.vertical_line_width, // 7
    };
    /**
     * LineSegmentView has 8 entries, indexed 0 to 7. Because the entries are sorted by name, all
     * horizontal_ attributes come first (0 to 2) and all vertical_ ones follow (3 to 7). The
     * horizontal and vertical attributes are therefore not interleaved in pairs.
     */
    static public int LineSegmentView_horizontal_line_height = 0;
    static public int LineSegmentView_horizontal_line_part_1_color = 1;
    static public int LineSegmentView_horizontal_line_part_2_color = 2;
    static public int LineSegmentView_vertical_line_height = 3;
    /**
     * vertical_line_number sits at 4, between vertical_line_height at 3 and
     * vertical_line_part_1_color at 5, because "number" sorts after "height" and before "part".
     */
    static public int LineSegmentView_vertical_line_number = 4;
    static public int LineSegmentView_vertical_line_part_1_color = 5;
    static public int LineSegmentView_vertical_line_part_2_color = 6;
    static public int LineSegmentView_vertical_line_width = 7;
    /////////////////////class : BricksView/////////////////////////////////
    static public int[] BricksView = { // 6
            R.attr.brick_paint_stroke_width, // 0
            R.attr.dotted_line_width, // 1
            R.attr.part_1_color, // 2
            R.attr.part_1_percent, // 3
            R.attr.part_2_color, // 4
            R.attr.solid_line_width, // 5
    };
    /**
     * BricksView has 6 entries, indexed 0 to 5. brick_paint_stroke_width comes first and
     * solid_line_width last, following name order.
     */
    static public int BricksView_brick_paint_stroke_width = 0;
    static public int BricksView_dotted_line_width = 1;
    static public int BricksView_part_1_color = 2;
    /**
     * part_1_percent at 3 falls between the two colour entries. part_1_color is at 2 and
     * part_2_color at 4, so the colour indexes are not adjacent.
     */
    static public int BricksView_part_1_percent = 3;
    static public int BricksView_part_2_color = 4;
    static public int BricksView_solid_line_width = 5;
    //////////////////////class : CircleConnView/////////////////////////////////////
    static public int[] CircleConnView = { //7
            R.attr.colorCircle, // 0
            R.attr.colorExclaim, // 1
            R.attr.colorTick, // 2
            R.attr.state, // 3
            R.attr.strokeWidthCircle, // 4
            R.attr.strokeWidthExclaim, // 5
            R.attr.strokeWidthTick, // 6
    };
    /**
     * CircleConnView has 7 entries, indexed 0 to 6, with camelCase names. In name order, the three
     * color entries take 0 to 2, state takes 3, and the three strokeWidth entries take 4 to 6.
     * state lands before the strokeWidth entries because "sta" sorts before "str".
     */
    static public int CircleConnView_colorCircle = 0;
    static public int CircleConnView_colorExclaim = 1;
    static public int CircleConnView_colorTick = 2;
    static public int CircleConnView_state = 3;
    static public int CircleConnView_strokeWidthCircle = 4;
    static public int CircleConnView_strokeWidthExclaim = 5;
    static public int CircleConnView_strokeWidthTick = 6;
    /////////////////////class: DbLineView/////////////////////////////////////////////
    static public int[] DbLineView = { //7
            R.attr.db_line_anim_interval, // 0
            R.attr.db_line_dotted_line_length, // 1
            R.attr.db_line_paint_color, // 2
            R.attr.db_line_paint_stroke_width, // 3
            R.attr.db_line_percent_default, // 4
            R.attr.db_line_phase, // 5
            R.attr.db_line_solid_line_length, // 6
    };
    /**
     * DbLineView has 7 entries, indexed 0 to 6. db_line_anim_interval is at 0 and
     * db_line_solid_line_length at 6.
     */
    static public int DbLineView_db_line_anim_interval = 0;
    static public int DbLineView_db_line_dotted_line_length = 1;
    static public int DbLineView_db_line_paint_color = 2;
    static public int DbLineView_db_line_paint_stroke_width = 3;
    static public int DbLineView_db_line_percent_default = 4;
    /**
     * db_line_phase is at 5, directly after db_line_percent_default at 4, because "pe" sorts
     * before "ph".
     */
    static public int DbLineView_db_line_phase = 5;
    static public int DbLineView_db_line_solid_line_length = 6;
    /////////////////////class: SeView/////////////////////////////////////////////
    static public int[] SeView = { //6
            R.attr.se_divider_line_width, // 0
            R.attr.se_line_width, // 1
            R.attr.se_paint_stroke_width, // 2
            R.attr.se_part_1_color, // 3
            R.attr.se_part_1_percent, // 4
            R.attr.se_part_2_color, // 5
    };
    /**
     * SeView has 6 entries, indexed 0 to 5. They follow the same suffix order as SigView's first
     * six: divider_line_width, line_width, paint_stroke_width, part_1_color, part_1_percent,
     * part_2_color. The index values match between the two views, but the attribute ids differ, so
     * each field works only with its own array.
     */
    static public int SeView_se_divider_line_width = 0;
    static public int SeView_se_line_width = 1;
    static public int SeView_se_paint_stroke_width = 2;
    static public int SeView_se_part_1_color = 3;
    static public int SeView_se_part_1_percent = 4;
    static public int SeView_se_part_2_color = 5;
    /////////////////////class: SigView/////////////////////////////////////////////
    static public int[] SigView = { //7
            R.attr.sig_divider_line_width, // 0
            R.attr.sig_line_width, // 1
            R.attr.sig_paint_stroke_width, // 2
            R.attr.sig_part_1_color, // 3
            R.attr.sig_part_1_percent, // 4
            R.attr.sig_part_2_color, // 5
            R.attr.sig_part_2_percent, // 6
    };
    /**
     * SigView has 7 entries, indexed 0 to 6. It adds sig_part_2_percent at 6, the only suffix
     * without a counterpart in SeView. Slots 0 to 5 line up with SeView's order.
     */
    static public int SigView_sig_divider_line_width = 0;
    static public int SigView_sig_line_width = 1;
    static public int SigView_sig_paint_stroke_width = 2;
    static public int SigView_sig_part_1_color = 3;
    static public int SigView_sig_part_1_percent = 4;
    static public int SigView_sig_part_2_color = 5;
    static public int SigView_sig_part_2_percent = 6;
    /////////////////////class: VerLineView/////////////////////////////////////////////
    static public int[] VerLineView = { //6
            R.attr.ver_line_divider_space_percent_of_line_width, // 0
            R.attr.ver_line_paint_stroke_width, // 1
            R.attr.ver_line_part_1_color, // 2
            R.attr.ver_line_part_1_percent, // 3
            R.attr.ver_line_part_2_color, // 4
            R.attr.ver_line_width, // 5
    };
    /**
     * VerLineView has 6 entries, indexed 0 to 5. The long name
     * ver_line_divider_space_percent_of_line_width sorts first at 0, and ver_line_width sorts last
     * at 5. The two part_ colours (2 and 4) are split by part_1_percent at 3.
     */
    static public int VerLineView_ver_line_divider_space_percent_of_line_width = 0;
    static public int VerLineView_ver_line_paint_stroke_width = 1;
    static public int VerLineView_ver_line_part_1_color = 2;
    static public int VerLineView_ver_line_part_1_percent = 3;
    static public int VerLineView_ver_line_part_2_color = 4;
    static public int VerLineView_ver_line_width = 5;
    /////////////////////class: VoiceMicView/////////////////////////////////////////////
    static public int[] VoiceMicView = { //8
            R.attr.curve_paint_color, // 0
            R.attr.curve_translate_x, // 1
            R.attr.mic_anim_interval, // 2
            R.attr.mic_paint_color, // 3
            R.attr.mic_paint_stroke_width, // 4
            R.attr.progress_mic, // 5
            R.attr.text_paint_color, // 6
            R.attr.text_str, // 7
    };
    /**
     * VoiceMicView has 8 entries, indexed 0 to 7, and its names carry no view prefix. For example,
     * text_str here is a separate R.attr id from mic_view_text_str in MicView, and it sits at
     * index 7 instead of 9.
     */
    static public int VoiceMicView_curve_paint_color = 0;
    static public int VoiceMicView_curve_translate_x = 1;
    static public int VoiceMicView_mic_anim_interval = 2;
    static public int VoiceMicView_mic_paint_color = 3;
    static public int VoiceMicView_mic_paint_stroke_width = 4;
    static public int VoiceMicView_progress_mic = 5;
    static public int VoiceMicView_text_paint_color = 6;
    static public int VoiceMicView_text_str = 7;
    /////////////////////class: PttView/////////////////////////////////////////////
    static public int[] PttView = { //9
            R.attr.ptt_view_circle_paint_color, // 0
            R.attr.ptt_view_circle_paint_stroke_width, // 1
            R.attr.ptt_view_image_resource, // 2
            R.attr.ptt_view_shader_color_1, // 3
            R.attr.ptt_view_shader_color_2, // 4
            R.attr.ptt_view_shader_line_x0, // 5
            R.attr.ptt_view_shader_line_x1, // 6
            R.attr.ptt_view_shader_line_y0, // 7
            R.attr.ptt_view_shader_line_y1, // 8
    };
    /**
     * PttView has 9 entries, indexed 0 to 8. The four shader line coordinates follow name order
     * x0, x1, y0, y1 at 5 to 8, so the x and y of one point are not adjacent.
     */
    static public int PttView_ptt_view_circle_paint_color = 0;
    static public int PttView_ptt_view_circle_paint_stroke_width = 1;
    static public int PttView_ptt_view_image_resource = 2;
    static public int PttView_ptt_view_shader_color_1 = 3;
    static public int PttView_ptt_view_shader_color_2 = 4;
    /**
     * To read the start point (x0, y0), use indexes 5 and 7. For the end point (x1, y1), use 6 and
     * 8.
     */
    static public int PttView_ptt_view_shader_line_x0 = 5;
    static public int PttView_ptt_view_shader_line_x1 = 6;
    static public int PttView_ptt_view_shader_line_y0 = 7;
    static public int PttView_ptt_view_shader_line_y1 = 8;
    /////////////////////class: PttViewV2/////////////////////////////////////////////
    static public int[] PttViewV2 = { //8
            R.attr.circle_paint_color, // 0
            R.attr.circle_paint_stroke_width, // 1
            R.attr.path_left_start_angle, // 2
            R.attr.path_left_sweep_angle, // 3
            R.attr.path_paint_color, // 4
            R.attr.path_paint_stroke_width, // 5
            R.attr.path_right_start_angle, // 6
            R.attr.path_right_sweep_angle, // 7
    };
    /**
     * PttViewV2 has 8 entries, indexed 0 to 7. The left start and sweep angles take 2 and 3. The
     * right ones take 6 and 7. Between them sit path_paint_color at 4 and path_paint_stroke_width
     * at 5, because "paint" sorts between "left" and "right".
     */
    static public int PttViewV2_circle_paint_color = 0;
    /**
     * circle_paint_stroke_width is at 1 here and ptt_view_circle_paint_stroke_width is at 1 in
     * PttView. The positions match, but the ids are different attributes.
     */
    static public int PttViewV2_circle_paint_stroke_width = 1;
    static public int PttViewV2_path_left_start_angle = 2;
    static public int PttViewV2_path_left_sweep_angle = 3;
    static public int PttViewV2_path_paint_color = 4;
    static public int PttViewV2_path_paint_stroke_width = 5;
    static public int PttViewV2_path_right_start_angle = 6;
    static public int PttViewV2_path_right_sweep_angle = 7;
    /////////////////////class: RyView/////////////////////////////////////////////
    static public int[] RyView = { //14
            R.attr.ry_view_anim_interval, // 0
            R.attr.ry_view_is_show_second_wave, // 1
            R.attr.ry_view_percent, // 2
            R.attr.ry_view_progress, // 3
            R.attr.ry_view_round_paint_color, // 4
            R.attr.ry_view_round_paint_stroke_width, // 5
            R.attr.ry_view_second_wave_paint_color, // 6
            R.attr.ry_view_second_wave_paint_stroke_width, // 7
            R.attr.ry_view_text_paint_color, // 8
            R.attr.ry_view_text_str, // 9
            R.attr.ry_view_wave_height, // 10
            R.attr.ry_view_wave_paint_color, // 11
            R.attr.ry_view_wave_paint_stroke_width, // 12
            R.attr.ry_view_wave_width, // 13
    };
    /**
     * RyView has 14 entries, indexed 0 to 13, the same count as MicView. Slots 0, 1 and 6 to 13
     * carry the same suffixes in both arrays. Slots 2 to 5 differ: here they hold percent,
     * progress, round_paint_color and round_paint_stroke_width. In MicView they hold paint_color,
     * paint_stroke_width, percent and progress_mic. So index values for 2 to 5 cannot be swapped
     * between the two views.
     */
    static public int RyView_ry_view_anim_interval = 0;
    static public int RyView_ry_view_is_show_second_wave = 1;
    static public int RyView_ry_view_percent = 2;
    static public int RyView_ry_view_progress = 3;
    static public int RyView_ry_view_round_paint_color = 4;
    static public int RyView_ry_view_round_paint_stroke_width = 5;
    static public int RyView_ry_view_second_wave_paint_color = 6;
    static public int RyView_ry_view_second_wave_paint_stroke_width = 7;
    static public int RyView_ry_view_text_paint_color = 8;
    static public int RyView_ry_view_text_str = 9;
    static public int RyView_ry_view_wave_height = 10;
    static public int RyView_ry_view_wave_paint_color = 11;
    static public int RyView_ry_view_wave_paint_stroke_width = 12;
    static public int RyView_ry_view_wave_width = 13;
    /////////////////////class: BeiZerView/////////////////////////////////////////////
    static public int[] BeiZerView = { //28
            R.attr.bz_color_path, // 0
            R.attr.bz_left_bottom_control_point_1_x, // 1
            R.attr.bz_left_bottom_control_point_1_y, // 2
            R.attr.bz_left_bottom_control_point_2_x, // 3
            R.attr.bz_left_bottom_control_point_2_y, // 4
            R.attr.bz_left_bottom_end_point_x, // 5
            R.attr.bz_left_bottom_end_point_y, // 6
            R.attr.bz_left_top_control_point_1_x, // 7
            R.attr.bz_left_top_control_point_1_y, // 8
            R.attr.bz_left_top_control_point_2_x, // 9
            R.attr.bz_left_top_control_point_2_y, // 10
            R.attr.bz_left_top_end_point_x, // 11
            R.attr.bz_left_top_end_point_y, // 12
            R.attr.bz_left_top_start_point_x, // 13
            R.attr.bz_left_top_start_point_y, // 14
            R.attr.bz_right_bottom_control_point_1_x, // 15
            R.attr.bz_right_bottom_control_point_1_y, // 16
            R.attr.bz_right_bottom_control_point_2_x, // 17
            R.attr.bz_right_bottom_control_point_2_y, // 18
            R.attr.bz_right_bottom_end_point_x, // 19
            R.attr.bz_right_bottom_end_point_y, // 20
            R.attr.bz_right_top_control_point_1_x, // 21
            R.attr.bz_right_top_control_point_1_y, // 22
            R.attr.bz_right_top_control_point_2_x, // 23
            R.attr.bz_right_top_control_point_2_y, // 24
            R.attr.bz_right_top_end_point_x, // 25
            R.attr.bz_right_top_end_point_y, // 26
            R.attr.bz_stroke_width_path, // 27
    };
    /**
     * BeiZerView has 28 entries, indexed 0 to 27. bz_color_path is at 0 and bz_stroke_width_path
     * at 27. Between them, every point has separate x and y entries, with x at an odd index and y
     * at the next even one. The groups are left_bottom 1 to 6, left_top 7 to 14, right_bottom 15
     * to 20 and right_top 21 to 26.
     */
    static public int BeiZerView_bz_color_path = 0;
    static public int BeiZerView_bz_left_bottom_control_point_1_x = 1;
    static public int BeiZerView_bz_left_bottom_control_point_1_y = 2;
    static public int BeiZerView_bz_left_bottom_control_point_2_x = 3;
    static public int BeiZerView_bz_left_bottom_control_point_2_y = 4;
    static public int BeiZerView_bz_left_bottom_end_point_x = 5;
    static public int BeiZerView_bz_left_bottom_end_point_y = 6;
    static public int BeiZerView_bz_left_top_control_point_1_x = 7;
    static public int BeiZerView_bz_left_top_control_point_1_y = 8;
    static public int BeiZerView_bz_left_top_control_point_2_x = 9;
    static public int BeiZerView_bz_left_top_control_point_2_y = 10;
    static public int BeiZerView_bz_left_top_end_point_x = 11;
    static public int BeiZerView_bz_left_top_end_point_y = 12;
    /**
     * left_top is the only group with a start point, which takes 13 and 14. It comes after the end
     * point at 11 and 12 because "end" sorts before "start".
     */
    static public int BeiZerView_bz_left_top_start_point_x = 13;
    static public int BeiZerView_bz_left_top_start_point_y = 14;
    /**
     * The right_bottom group starts at 15 because left_top holds eight entries (7 to 14), while
     * left_bottom holds six.
     */
    static public int BeiZerView_bz_right_bottom_control_point_1_x = 15;
    static public int BeiZerView_bz_right_bottom_control_point_1_y = 16;
    static public int BeiZerView_bz_right_bottom_control_point_2_x = 17;
    static public int BeiZerView_bz_right_bottom_control_point_2_y = 18;
    static public int BeiZerView_bz_right_bottom_end_point_x = 19;
    static public int BeiZerView_bz_right_bottom_end_point_y = 20;
    static public int BeiZerView_bz_right_top_control_point_1_x = 21;
    static public int BeiZerView_bz_right_top_control_point_1_y = 22;
    static public int BeiZerView_bz_right_top_control_point_2_x = 23;
    static public int BeiZerView_bz_right_top_control_point_2_y = 24;
    static public int BeiZerView_bz_right_top_end_point_x = 25;
    static public int BeiZerView_bz_right_top_end_point_y = 26;
    static public int BeiZerView_bz_stroke_width_path = 27;
    /////////////////////class: MicWaveView/////////////////////////////////////////////
    static public int[] MicWaveView = { //8
            R.attr.is_show_second_wave, // 0
            R.attr.percent, // 1
            R.attr.progress_num, // 2
            R.attr.second_wave_color, // 3
            R.attr.wave_bg_color, // 4
            R.attr.wave_color, // 5
            R.attr.wave_height, // 6
            R.attr.wave_width, // 7
    };
    /**
     * MicWaveView has 8 entries, indexed 0 to 7. The four wave_ attributes take the last four
     * slots in the order bg_color, color, height, width. wave_bg_color (4) comes before wave_color
     * (5) because "b" sorts before "c".
     */
    static public int MicWaveView_is_show_second_wave = 0;
    static public int MicWaveView_percent = 1;
    static public int MicWaveView_progress_num = 2;
    static public int MicWaveView_second_wave_color = 3;
    static public int MicWaveView_wave_bg_color = 4;
    static public int MicWaveView_wave_color = 5;
    static public int MicWaveView_wave_height = 6;
    static public int MicWaveView_wave_width = 7;
    /////////////////////class: ArcDrawable/////////////////////////////////////////////
    static public int[] ArcDrawable = { //3
            R.attr.arc_view_control_point_percent, // 0
            R.attr.arc_view_paint_color, // 1
            R.attr.arc_view_paint_stroke_width, // 2
    };
    /**
     * ArcDrawable has 3 entries, indexed 0 to 2: control point percent, paint colour, then paint
     * stroke width.
     */
    static public int ArcDrawable_arc_view_control_point_percent = 0;
    static public int ArcDrawable_arc_view_paint_color = 1;
    static public int ArcDrawable_arc_view_paint_stroke_width = 2;
    /////////////////////class: ViewfinderView/////////////////////////////////////////////
    static public int[] ViewfinderView = { //9
            R.attr.corner_color, // 0
            R.attr.frame_color, // 1
            R.attr.label_text, // 2
            R.attr.label_text_color, // 3
            R.attr.label_text_size, // 4
            R.attr.laser_color, // 5
            R.attr.mask_color, // 6
            R.attr.result_color, // 7
            R.attr.result_point_color, // 8
    };
    /**
     * ViewfinderView has 9 entries, indexed 0 to 8. label_text, label_text_color and
     * label_text_size take 2 to 4, because a name that is a prefix sorts before its longer forms.
     * result_color (7) likewise precedes result_point_color (8).
     */
    static public int ViewfinderView_corner_color = 0;
    static public int ViewfinderView_frame_color = 1;
    static public int ViewfinderView_label_text = 2;
    static public int ViewfinderView_label_text_color = 3;
    static public int ViewfinderView_label_text_size = 4;
    static public int ViewfinderView_laser_color = 5;
    static public int ViewfinderView_mask_color = 6;
    static public int ViewfinderView_result_color = 7;
    static public int ViewfinderView_result_point_color = 8;
    /////////////////////class: VisualizeViewV2////////////////////////////////////////////
    static public int[] VisualizeViewV2 = {//14
            R.attr.vis_view_v2_mode, // 0
            R.attr.vis_view_v2_shader_linear_x0, //1
            R.attr.vis_view_v2_shader_linear_x1, // 2
            R.attr.vis_view_v2_shader_linear_y0, // 3
            R.attr.vis_view_v2_shader_linear_y1, // 4
            R.attr.vis_view_v2_shader_radial_center_x, // 5
            R.attr.vis_view_v2_shader_radial_center_y, // 6
            R.attr.vis_view_v2_shader_radial_radius, // 7
            R.attr.vis_view_v2_shader_sweep_cx, // 8
            R.attr.vis_view_v2_shader_sweep_cy, // 9
            R.attr.vis_view_v2_spectrum_count, // 10
            R.attr.vis_view_v2_spectrum_margin, // 11
            R.attr.vis_view_v2_spectrum_radius, // 12
            R.attr.vis_view_v2_spectrum_ratio, // 13
    };
    /**
     * VisualizeViewV2 has 14 entries, indexed 0 to 13, grouped by name: mode at 0, linear shader
     * coordinates 1 to 4, radial shader 5 to 7, sweep shader 8 and 9, and spectrum settings 10 to
     * 13. Within the spectrum group, radius (12) precedes ratio (13) because "d" sorts before "t".
     */
    static public int VisualizeViewV2_vis_view_v2_mode = 0;
    static public int VisualizeViewV2_vis_view_v2_shader_linear_x0 = 1;
    static public int VisualizeViewV2_vis_view_v2_shader_linear_x1 = 2;
    static public int VisualizeViewV2_vis_view_v2_shader_linear_y0 = 3;
    static public int VisualizeViewV2_vis_view_v2_shader_linear_y1 = 4;
    static public int VisualizeViewV2_vis_view_v2_shader_radial_center_x = 5;
    static public int VisualizeViewV2_vis_view_v2_shader_radial_center_y = 6;
    static public int VisualizeViewV2_vis_view_v2_shader_radial_radius = 7;
    static public int VisualizeViewV2_vis_view_v2_shader_sweep_cx = 8;
    static public int VisualizeViewV2_vis_view_v2_shader_sweep_cy = 9;
    static public int VisualizeViewV2_vis_view_v2_spectrum_count = 10;
    static public int VisualizeViewV2_vis_view_v2_spectrum_margin = 11;
    static public int VisualizeViewV2_vis_view_v2_spectrum_radius = 12;
    static public int VisualizeViewV2_vis_view_v2_spectrum_ratio = 13;
    /////////////////////class: VisualizeViewV3////////////////////////////////////////////
    static public int[] VisualizeViewV3 = {//14
            R.attr.vis_view_mode, // 0
            R.attr.vis_view_shader_linear_x0, //1
            R.attr.vis_view_shader_linear_x1, // 2
            R.attr.vis_view_shader_linear_y0, // 3
            R.attr.vis_view_shader_linear_y1, // 4
            R.attr.vis_view_shader_radial_center_x, // 5
            R.attr.vis_view_shader_radial_center_y, // 6
            R.attr.vis_view_shader_radial_radius, // 7
            R.attr.vis_view_shader_sweep_cx, // 8
            R.attr.vis_view_shader_sweep_cy, // 9
            R.attr.vis_view_spectrum_count, // 10
            R.attr.vis_view_spectrum_margin, // 11
            R.attr.vis_view_spectrum_radius, // 12
            R.attr.vis_view_spectrum_ratio, // 13
    };
    /**
     * VisualizeViewV3 has the same order and index values as VisualizeViewV2, but its ids carry
     * the vis_view_ prefix instead of vis_view_v2_. A numeric index fits either array, yet a
     * TypedArray must come from the matching array to hold the attributes of that view.
     */
    static public int VisualizeViewV3_vis_view_mode = 0;
    static public int VisualizeViewV3_vis_view_shader_linear_x0 = 1;
    static public int VisualizeViewV3_vis_view_shader_linear_x1 = 2;
    static public int VisualizeViewV3_vis_view_shader_linear_y0 = 3;
    static public int VisualizeViewV3_vis_view_shader_linear_y1 = 4;
    static public int VisualizeViewV3_vis_view_shader_radial_center_x = 5;
    static public int VisualizeViewV3_vis_view_shader_radial_center_y = 6;
    static public int VisualizeViewV3_vis_view_shader_radial_radius = 7;
    static public int VisualizeViewV3_vis_view_shader_sweep_cx = 8;
    static public int VisualizeViewV3_vis_view_shader_sweep_cy = 9;
    static public int VisualizeViewV3_vis_view_spectrum_count = 10;
    static public int VisualizeViewV3_vis_view_spectrum_margin = 11;
    static public int VisualizeViewV3_vis_view_spectrum_radius = 12;
    static public int VisualizeViewV3_vis_view_spectrum_ratio = 13;

    ///////////////////class : NmEditText///////////////////////////////////
    static public int[] NmEditText = { // 19
            R.attr.border_color, // 0
            R.attr.border_size, // 1
            R.attr.char_number, // 2
            R.attr.circle_radius, // 3
            R.attr.content_paint_color, // 4
            R.attr.content_show_type, // 5
            R.attr.content_text_size, // 6
            R.attr.corner_size, // 7
            R.attr.cursor_flash_duration, // 8
            R.attr.cursor_height, // 9
            R.attr.cursor_paint_color, // 10
            R.attr.cursor_width, // 11
            R.attr.division_line_color, // 12
            R.attr.division_line_size, // 13
            R.attr.input_show_type, // 14
            R.attr.need_show_cursor, // 15
            R.attr.space_size, // 16
            R.attr.underline_focus_color, // 17
            R.attr.underline_normal_color, // 18
    };
    /**
     * NmEditText has 19 entries, indexed 0 to 18. The border attributes take 0 and 1, the four
     * cursor_ attributes take 8 to 11, and the two underline colours come last at 17 and 18.
     */
    static public int NmEditText_border_color = 0;
    static public int NmEditText_border_size = 1;
    static public int NmEditText_char_number = 2;
    static public int NmEditText_circle_radius = 3;
    static public int NmEditText_content_paint_color = 4;
    static public int NmEditText_content_show_type = 5;
    static public int NmEditText_content_text_size = 6;
    static public int NmEditText_corner_size = 7;
    static public int NmEditText_cursor_flash_duration = 8;
    static public int NmEditText_cursor_height = 9;
    static public int NmEditText_cursor_paint_color = 10;
    static public int NmEditText_cursor_width = 11;
    static public int NmEditText_division_line_color = 12;
    static public int NmEditText_division_line_size = 13;
    static public int NmEditText_input_show_type = 14;
    /**
     * need_show_cursor is at 15, away from the cursor_ group at 8 to 11, because it sorts under
     * "n", not "c". Editing the cursor attributes therefore touches two separate regions of the
     * array.
     */
    static public int NmEditText_need_show_cursor = 15;
    static public int NmEditText_space_size = 16;
    static public int NmEditText_underline_focus_color = 17;
    static public int NmEditText_underline_normal_color = 18;
}
