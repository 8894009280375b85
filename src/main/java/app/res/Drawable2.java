/*
 * Binds each of a long list of names to an int, one public static field per name, inside an
 * abstract class that declares no methods. Nothing here computes anything: other code reads a
 * field by name to get its number, and the fields are the only shared state. The initial values
 * rise strictly in declaration order, so no two fields start out holding the same number. Names
 * that differ only by a suffix such as _auth, _2, _blue or _gray usually sit on adjacent numbers.
 * Because no field is final, each read goes through the field at run time, and any code that can
 * see the class can reassign a value.
 */
package app.res;

/**
 * The class is abstract and declares no constructor, so it cannot be instantiated directly, though
 * a subclass could still be. Every member is static, so no instance is ever needed. The first read
 * of any field triggers class initialization, which runs all the field initializers below in
 * textual order.
 */
public abstract class Drawable2 {

    /**
     * Lowest value in the class, 2131230843. The bg_ fields that follow take the next six numbers
     * in a row, ending at 2131230849. None of these fields is a compile-time constant, so none can
     * serve as a case label in a switch; callers have to compare values with if/else instead.
     */
    public static int bg_card = 2131230843;

    public static int bg_card_auth = 2131230844;

    public static int bg_guide = 2131230845;

    public static int bg_menu = 2131230846;

    public static int bg_talkpod_device = 2131230847;

    public static int bg_text_auth = 2131230848;

    /**
     * The next field jumps from 2131230849 to 2131230878, so the 28 numbers in between are held by
     * no field in this class. Code that steps through these values by adding one would hit numbers
     * with no name here.
     */
    public static int bg_text_normal = 2131230849;

    public static int custom_progress_bar = 2131230878;

    public static int edit_text_back_ground = 2131230884;

    /**
     * The largest gap in the class follows this field: 2131230885 here, then 2131231137 for
     * ic_about, so 251 numbers in between are held by no field.
     */
    public static int edit_tint_color = 2131230885;

    public static int ic_about = 2131231137;


    /**
     * A name and its _auth variant take consecutive numbers: ic_about_me is 2131231138 and
     * ic_about_me_auth is 2131231139. The same base-plus-one pairing recurs for address, battery,
     * city, contact, device_*, email, last_active, personal_signature, region and signal_strength.
     */
    public static int ic_about_me = 2131231138;


    public static int ic_about_me_auth = 2131231139;


    public static int ic_about_sim = 2131231140;


    public static int ic_about_vham = 2131231141;


    public static int ic_add_ffffff = 2131231142;


    public static int ic_address = 2131231143;


    public static int ic_address_auth = 2131231144;


    public static int ic_airplane = 2131231145;


    public static int ic_album_white = 2131231146;


    public static int ic_alert_ff0000 = 2131231147;


    public static int ic_announcement = 2131231148;


    /**
     * 2131231150 is skipped, so ic_arrow_right, the next field, is 2131231151 rather than the next
     * number up.
     */
    public static int ic_arc_arrow_009adb = 2131231149;


    public static int ic_arrow_right = 2131231151;


    public static int ic_arrow_right_bdbdbd = 2131231152;


    public static int ic_arrow_right_ffffff = 2131231153;


    public static int ic_auth_v_f5a623 = 2131231154;


    public static int ic_back_ffffff = 2131231155;


    /**
     * 2131231157 is skipped, so ic_battery is 2131231158. Its _auth variant then follows at
     * 2131231159.
     */
    public static int ic_back_wan = 2131231156;


    public static int ic_battery = 2131231158;


    public static int ic_battery_auth = 2131231159;


    public static int ic_battery_optimization = 2131231160;


    public static int ic_bg_user_auth = 2131231161;


    public static int ic_bg_user_normal = 2131231162;


    public static int ic_bubble_2196f3 = 2131231163;


    public static int ic_button_1 = 2131231164;


    public static int ic_call_in_01abff = 2131231165;


    public static int ic_call_log = 2131231166;


    public static int ic_call_out_f74924 = 2131231167;


    public static int ic_call_sign = 2131231168;


    public static int ic_cancel = 2131231169;


    public static int ic_chain_link = 2131231170;


    public static int ic_chain_link_999999 = 2131231171;


    public static int ic_change_ab = 2131231172;


    public static int ic_channel_mode = 2131231173;


    public static int ic_channel_mode_999999 = 2131231174;


    public static int ic_check_333c4d = 2131231175;


    public static int ic_check_ffffff = 2131231176;


    public static int ic_city = 2131231177;


    /**
     * Three numbers, 2131231179 through 2131231181, are skipped, so ic_close_ffffff is 2131231182
     * rather than 2131231179.
     */
    public static int ic_city_auth = 2131231178;


    public static int ic_close_ffffff = 2131231182;


    public static int ic_complete_ffffff = 2131231183;


    public static int ic_contact = 2131231184;


    public static int ic_contact_auth = 2131231185;


    public static int ic_custom_set = 2131231186;


    public static int ic_delete_ffffff = 2131231187;


    public static int ic_delete_sub_ffffff = 2131231188;


    /**
     * The four device_ names alternate plain and _auth across 2131231189 to 2131231196. For
     * example, ic_device_model is 2131231193 and ic_device_model_auth is 2131231194.
     */
    public static int ic_device_account = 2131231189;


    public static int ic_device_account_auth = 2131231190;


    public static int ic_device_brand = 2131231191;


    public static int ic_device_brand_auth = 2131231192;


    public static int ic_device_model = 2131231193;


    public static int ic_device_model_auth = 2131231194;


    public static int ic_device_type = 2131231195;


    public static int ic_device_type_auth = 2131231196;


    public static int ic_download_567899 = 2131231197;


    public static int ic_email = 2131231198;


    /**
     * Another base-plus-one pair: ic_email is 2131231198 and ic_email_auth is 2131231199.
     */
    public static int ic_email_auth = 2131231199;


    public static int ic_exit_app = 2131231200;


    public static int ic_external_device = 2131231201;


    public static int ic_eye_closed_ffffff = 2131231202;


    public static int ic_eye_open_ffffff = 2131231203;


    public static int ic_flash_white_off = 2131231204;


    public static int ic_flash_white_on = 2131231205;


    public static int ic_focus_on = 2131231206;


    public static int ic_font_size = 2131231207;


    public static int ic_frequency_mode = 2131231208;


    public static int ic_frequency_mode_999999 = 2131231209;


    public static int ic_fun_tprs = 2131231210;


    public static int ic_generate_account_ffffff = 2131231211;


    public static int ic_grid_white = 2131231212;


    public static int ic_group_00abff = 2131231213;


    public static int ic_ip_asia_ffffff = 2131231214;


    /**
     * 2131231216 is skipped before ic_keyboard_delete_ffffff, which is 2131231217.
     */
    public static int ic_ip_usa_ffffff = 2131231215;


    public static int ic_keyboard_delete_ffffff = 2131231217;


    public static int ic_last_active = 2131231218;


    public static int ic_last_active_auth = 2131231219;


    public static int ic_launcher_background = 2131231220;


    public static int ic_launcher_foreground = 2131231221;


    public static int ic_launcher_monochrome = 2131231222;


    public static int ic_list_white = 2131231223;


    public static int ic_loading_ffffff = 2131231224;


    public static int ic_location_2196f3 = 2131231225;


    public static int ic_location_2_ffffff = 2131231226;


    public static int ic_location_ffffff = 2131231227;


    public static int ic_location_share = 2131231228;


    public static int ic_lock_999999_2 = 2131231229;


    public static int ic_lock_ffffff_2 = 2131231230;


    public static int ic_log_out = 2131231231;


    public static int ic_logo_0088ef = 2131231232;


    public static int ic_logo_01abef = 2131231233;


    public static int ic_logo_112c68_244 = 2131231234;


    public static int ic_logo_60f9dd = 2131231235;


    public static int ic_logo_f74924 = 2131231236;


    /**
     * 2131231238 through 2131231240 are skipped; ic_menu_ffffff resumes at 2131231241.
     */
    public static int ic_logo_ffffff = 2131231237;


    public static int ic_menu_ffffff = 2131231241;


    public static int ic_mic_close = 2131231242;


    public static int ic_mic_eeeeee = 2131231243;


    public static int ic_mic_open = 2131231244;


    public static int ic_modify_user_info = 2131231245;


    /**
     * 2131231247 through 2131231250 are skipped before ic_online_users_999999, which is
     * 2131231251.
     */
    public static int ic_more_ffffff = 2131231246;


    public static int ic_online_users_999999 = 2131231251;


    public static int ic_online_users_ffffff = 2131231252;


    public static int ic_pancil_ffffff = 2131231253;


    public static int ic_password_ffffff = 2131231254;


    public static int ic_pause = 2131231255;


    public static int ic_personal_signature = 2131231256;


    public static int ic_personal_signature_auth = 2131231257;


    public static int ic_play_ffffff = 2131231258;


    public static int ic_ptt_set = 2131231259;


    public static int ic_qr_code = 2131231260;


    public static int ic_refresh_ffffff = 2131231261;


    public static int ic_region = 2131231262;


    public static int ic_region_auth = 2131231263;


    public static int ic_save_ffffff = 2131231264;


    public static int ic_screen_lock = 2131231265;


    /**
     * 2131231267 is skipped, so ic_security_center is 2131231268.
     */
    public static int ic_screen_un_lock = 2131231266;


    public static int ic_security_center = 2131231268;


    public static int ic_set_2196f3 = 2131231269;


    public static int ic_set_ffffff = 2131231270;


    public static int ic_settings = 2131231271;


    public static int ic_show_location_ffffff = 2131231272;


    public static int ic_signal_ffffff = 2131231273;


    public static int ic_signal_strength = 2131231274;


    public static int ic_signal_strength_auth = 2131231275;


    public static int ic_sort_ffffff = 2131231276;


    public static int ic_stage_a = 2131231277;


    public static int ic_stage_b = 2131231278;


    public static int ic_start = 2131231279;


    public static int ic_stat_name = 2131231280;


    public static int ic_status_display = 2131231281;


    public static int ic_sub_ffffff = 2131231282;


    public static int ic_submit_call_sign_verification = 2131231283;


    public static int ic_switch_ffffff = 2131231284;


    public static int ic_switch_map_type_earth = 2131231285;


    public static int ic_talk_state = 2131231286;


    public static int ic_talk_state_333333 = 2131231287;


    public static int ic_talk_state_72 = 2131231288;


    public static int ic_torch_off = 2131231289;


    public static int ic_torch_on = 2131231290;


    public static int ic_tprs_ffffff = 2131231291;


    public static int ic_transmission_set = 2131231292;


    public static int ic_type_bt_le = 2131231293;


    public static int ic_update_567899 = 2131231294;


    public static int ic_user_2196f3 = 2131231295;


    public static int ic_user_2196f3_speaking = 2131231296;


    public static int ic_user_788889 = 2131231297;


    public static int ic_user_ea9518 = 2131231298;


    public static int ic_user_ffffff = 2131231299;


    public static int ic_vector_play = 2131231300;


    public static int ic_vector_save = 2131231301;


    public static int ic_vector_volume_up = 2131231302;


    public static int ic_vham_v2_ffffff = 2131231303;


    public static int ic_vibration = 2131231304;


    public static int ic_voice_call_half = 2131231305;


    public static int ic_vol_mute_ffffff = 2131231306;


    public static int ic_volume_fe8812 = 2131231307;


    public static int ic_volume_ffffff = 2131231308;


    public static int ic_volume_set = 2131231309;


    public static int ic_volume_type_music = 2131231310;


    public static int ic_vox_white = 2131231311;


    public static int ic_vox_yuan = 2131231312;


    public static int ic_wave_ffffff = 2131231313;


    public static int ic_work_mode = 2131231314;


    /**
     * Digits 0 to 9 each take three consecutive numbers: the plain name, then _blue at +1, then
     * _gray at +2. So img_n is 2131231315 + 3n. For example, n = 7 gives 2131231336 for img_7,
     * 2131231337 for img_7_blue and 2131231338 for img_7_gray. The stride holds only while none of
     * these fields has been reassigned.
     */
    public static int img_0 = 2131231315;


    public static int img_0_blue = 2131231316;


    public static int img_0_gray = 2131231317;


    public static int img_1 = 2131231318;


    public static int img_1_blue = 2131231319;


    public static int img_1_gray = 2131231320;


    public static int img_2 = 2131231321;


    public static int img_2_blue = 2131231322;


    public static int img_2_gray = 2131231323;


    public static int img_3 = 2131231324;


    public static int img_3_blue = 2131231325;


    public static int img_3_gray = 2131231326;


    public static int img_4 = 2131231327;


    public static int img_4_blue = 2131231328;


    public static int img_4_gray = 2131231329;


    public static int img_5 = 2131231330;


    public static int img_5_blue = 2131231331;


    public static int img_5_gray = 2131231332;


    public static int img_6 = 2131231333;


    public static int img_6_blue = 2131231334;


    public static int img_6_gray = 2131231335;


    public static int img_7 = 2131231336;


    public static int img_7_blue = 2131231337;


    public static int img_7_gray = 2131231338;


    public static int img_8 = 2131231339;


    public static int img_8_blue = 2131231340;


    public static int img_8_gray = 2131231341;


    public static int img_9 = 2131231342;


    public static int img_9_blue = 2131231343;


    public static int img_9_gray = 2131231344;


    /**
     * The three-number stride ends at img_9_gray (2131231344). From here, dot, h_line and mhz have
     * no _blue variant, so each _gray sits at base plus one. For example, img_dot is 2131231345
     * and img_dot_gray is 2131231346.
     */
    public static int img_dot = 2131231345;


    public static int img_dot_gray = 2131231346;


    public static int img_h_line = 2131231347;


    public static int img_h_line_gray = 2131231348;


    public static int img_mhz = 2131231349;


    public static int img_mhz_gray = 2131231350;


    /**
     * The layer_ fields take six consecutive numbers, 2131231351 to 2131231356.
     */
    public static int layer_app = 2131231351;


    public static int layer_edit_disable = 2131231352;


    public static int layer_edit_focused = 2131231353;


    public static int layer_edit_normal = 2131231354;


    public static int layer_logo = 2131231355;


    public static int layer_widget_bg = 2131231356;


    /**
     * 72 numbers, 2131231357 through 2131231428, are held by no field here, so progress_2196f3
     * starts at 2131231429.
     */
    public static int progress_2196f3 = 2131231429;


    public static int progress_ff8811 = 2131231430;


    public static int progress_horizontal_custom = 2131231431;


    public static int progress_horizontal_vol = 2131231432;


    public static int progress_speak_log = 2131231433;


    /**
     * The rectangle_ptt_ fields run 2131231434 to 2131231438. rotate_progress follows at
     * 2131231439, closing the run without a gap.
     */
    public static int rectangle_ptt_down = 2131231434;


    public static int rectangle_ptt_focused = 2131231435;


    public static int rectangle_ptt_normal = 2131231436;


    public static int rectangle_ptt_normal_ad_hoc = 2131231437;


    public static int rectangle_ptt_receive = 2131231438;


    public static int rotate_progress = 2131231439;


    /**
     * The selector_ fields run from 2131231440 to 2131231471 with no skipped number. A variant
     * name such as selector_button2 or selector_menu_v2 comes right after its base name.
     */
    public static int selector_button = 2131231440;


    public static int selector_button2 = 2131231441;


    public static int selector_button_custom = 2131231442;


    public static int selector_button_save = 2131231443;


    public static int selector_button_solid = 2131231444;


    public static int selector_cursor = 2131231445;


    public static int selector_default = 2131231446;


    public static int selector_dialog_button_1 = 2131231447;


    public static int selector_dialog_button_2 = 2131231448;


    public static int selector_edit_text = 2131231449;


    public static int selector_focused_translate = 2131231450;


    public static int selector_focused_white = 2131231451;


    public static int selector_half_solid = 2131231452;


    public static int selector_indicator = 2131231453;


    public static int selector_keyborad = 2131231454;


    public static int selector_login = 2131231455;


    public static int selector_marqueen = 2131231456;


    public static int selector_menu = 2131231457;


    public static int selector_menu_v2 = 2131231458;


    public static int selector_pick_single = 2131231459;


    public static int selector_pick_single_v2 = 2131231460;


    public static int selector_ptt = 2131231461;


    public static int selector_ptt_ad_hoc = 2131231462;


    public static int selector_ptt_circle = 2131231463;


    public static int selector_radio_card = 2131231464;


    public static int selector_radio_icon = 2131231465;


    public static int selector_scan_view_text_color = 2131231466;


    public static int selector_switch_thumb = 2131231467;


    public static int selector_switch_track = 2131231468;


    public static int selector_torch = 2131231469;


    public static int selector_tprs = 2131231470;


    public static int selector_view = 2131231471;


    /**
     * The shape_ fields begin here at 2131231472 and run to 2131231586, the last before the
     * vector_ names.
     */
    public static int shape_a_bg = 2131231472;


    public static int shape_back_ground_call = 2131231473;


    public static int shape_bg_speak_log = 2131231474;


    public static int shape_bg_user_auth = 2131231475;


    public static int shape_bg_user_normal = 2131231476;


    public static int shape_blue = 2131231477;


    /**
     * Each shape_button group takes four consecutive numbers in the suffix order disable, focused,
     * normal, pressed. For example, shape_button2_ spans 2131231478 to 2131231481 and
     * shape_button_custom_ spans 2131231482 to 2131231485.
     */
    public static int shape_button2_disable = 2131231478;


    public static int shape_button2_focused = 2131231479;


    public static int shape_button2_normal = 2131231480;


    public static int shape_button2_pressed = 2131231481;


    public static int shape_button_custom_disable = 2131231482;


    public static int shape_button_custom_focused = 2131231483;


    public static int shape_button_custom_normal = 2131231484;


    public static int shape_button_custom_pressed = 2131231485;


    public static int shape_button_disable = 2131231486;


    public static int shape_button_focused = 2131231487;


    public static int shape_button_normal = 2131231488;


    public static int shape_button_pressed = 2131231489;


    public static int shape_button_save_disable = 2131231490;


    public static int shape_button_save_focused = 2131231491;


    public static int shape_button_save_normal = 2131231492;


    public static int shape_button_save_pressed = 2131231493;


    public static int shape_check_ffffff_v1 = 2131231494;


    public static int shape_circle_solid = 2131231495;


    public static int shape_corner_receive = 2131231496;


    public static int shape_corner_send = 2131231497;


    public static int shape_cursor_focused = 2131231498;


    public static int shape_cursor_normal = 2131231499;


    /**
     * The shape_default_ names interleave plain and _button_solid variants for each suffix, so
     * their numbers do not follow the strict four-in-a-row pattern of the button groups above.
     */
    public static int shape_default_disable = 2131231500;


    public static int shape_default_disable_button_solid = 2131231501;


    public static int shape_default_focused = 2131231502;


    public static int shape_default_focused_2 = 2131231503;


    public static int shape_default_focused_button_solid = 2131231504;


    public static int shape_default_normal = 2131231505;


    public static int shape_default_normal_button_solid = 2131231506;


    public static int shape_default_pressed = 2131231507;


    public static int shape_default_pressed_button_solid = 2131231508;


    public static int shape_dialog_bg = 2131231509;


    /**
     * The dialog button names go 1 then 2, each over focused, normal and pressed. That makes
     * 2131231510 to 2131231512 for button 1 and 2131231513 to 2131231515 for button 2.
     */
    public static int shape_dialog_button_1_focused = 2131231510;


    public static int shape_dialog_button_1_normal = 2131231511;


    public static int shape_dialog_button_1_pressed = 2131231512;


    public static int shape_dialog_button_2_focused = 2131231513;


    public static int shape_dialog_button_2_normal = 2131231514;


    public static int shape_dialog_button_2_pressed = 2131231515;


    public static int shape_disable_music_volume = 2131231516;


    public static int shape_dot_focused = 2131231517;


    public static int shape_dot_normal = 2131231518;


    public static int shape_drop_down = 2131231519;


    public static int shape_fang_ffffff = 2131231520;


    public static int shape_gray = 2131231521;


    public static int shape_half_solid_disable = 2131231522;


    public static int shape_half_solid_focused = 2131231523;


    public static int shape_half_solid_normal = 2131231524;


    public static int shape_half_solid_pressed = 2131231525;


    public static int shape_head_icon_default = 2131231526;


    public static int shape_item_select = 2131231527;


    public static int shape_keyborad_normal = 2131231528;


    public static int shape_line_dashed = 2131231529;


    public static int shape_login_bg = 2131231530;


    public static int shape_login_disable = 2131231531;


    public static int shape_login_focused = 2131231532;


    public static int shape_login_normal = 2131231533;


    public static int shape_login_pressed = 2131231534;


    public static int shape_marker_ffffff = 2131231535;


    public static int shape_marker_me = 2131231536;


    public static int shape_marker_off_line = 2131231537;


    public static int shape_marker_on_line = 2131231538;


    public static int shape_marqueen_focused = 2131231539;


    /**
     * Each shape_menu_ suffix is followed at plus one by its _2 variant. For example,
     * shape_menu_disable is 2131231540 and shape_menu_disable_2 is 2131231541. The shape_ring
     * fields below use the same pairing from 2131231563 to 2131231568.
     */
    public static int shape_menu_disable = 2131231540;


    public static int shape_menu_disable_2 = 2131231541;


    public static int shape_menu_focused = 2131231542;


    public static int shape_menu_focused_2 = 2131231543;


    public static int shape_menu_normal = 2131231544;


    public static int shape_menu_normal_2 = 2131231545;


    public static int shape_menu_pressed = 2131231546;


    public static int shape_menu_pressed_2 = 2131231547;


    public static int shape_point_blue = 2131231548;


    public static int shape_point_gray = 2131231549;


    public static int shape_point_off_line = 2131231550;


    public static int shape_point_on_line = 2131231551;


    public static int shape_point_red = 2131231552;


    public static int shape_popup_bg = 2131231553;


    /**
     * The three shape_ptt_float_ names (2131231554 to 2131231556) come before the four shape_ptt_
     * names (2131231557 to 2131231560) because of the order they are declared in.
     */
    public static int shape_ptt_float_normal = 2131231554;


    public static int shape_ptt_float_press_down = 2131231555;


    public static int shape_ptt_float_receive = 2131231556;


    public static int shape_ptt_focused = 2131231557;


    public static int shape_ptt_normal = 2131231558;


    public static int shape_ptt_press_down = 2131231559;


    public static int shape_ptt_receive = 2131231560;


    public static int shape_radio_checked = 2131231561;


    public static int shape_radio_normal = 2131231562;


    public static int shape_ring = 2131231563;


    public static int shape_ring_2 = 2131231564;


    public static int shape_ring_disable = 2131231565;


    public static int shape_ring_disable_2 = 2131231566;


    public static int shape_ring_solid = 2131231567;


    public static int shape_ring_solid_2 = 2131231568;


    public static int shape_speak_bg = 2131231569;


    public static int shape_status_bar_bg = 2131231570;


    /**
     * The switch thumb and track names each take three numbers in the order checked, focused,
     * normal: thumb is 2131231571 to 2131231573 and track is 2131231574 to 2131231576.
     */
    public static int shape_switch_thumb_checked = 2131231571;


    public static int shape_switch_thumb_focused = 2131231572;


    public static int shape_switch_thumb_normal = 2131231573;


    public static int shape_switch_track_checked = 2131231574;


    public static int shape_switch_track_focused = 2131231575;


    public static int shape_switch_track_normal = 2131231576;


    public static int shape_toast_bg = 2131231577;


    public static int shape_tprs_focused = 2131231578;


    public static int shape_view_disable = 2131231579;


    public static int shape_view_focused = 2131231580;


    public static int shape_view_normal = 2131231581;


    public static int shape_view_pressed = 2131231582;


    public static int shape_waiting_light = 2131231583;


    public static int shape_waiting_normal = 2131231584;


    public static int shape_white_solid = 2131231585;


    /**
     * Highest of the shape_ values. 2131231587 through 2131231589 are skipped before the
     * vector_drawable_ run.
     */
    public static int shape_widget_bg = 2131231586;


    /**
     * The vector_drawable_ fields take eleven consecutive numbers, 2131231590 to 2131231600.
     */
    public static int vector_drawable_ic_call_answer = 2131231590;


    public static int vector_drawable_ic_call_hang_up = 2131231591;


    public static int vector_drawable_ic_camera_333333 = 2131231592;


    public static int vector_drawable_ic_delete_333333 = 2131231593;


    public static int vector_drawable_ic_keyboard_ffffff = 2131231594;


    public static int vector_drawable_ic_logo_69ef9a = 2131231595;


    public static int vector_drawable_ic_logo_f = 2131231596;


    public static int vector_drawable_ic_loud_speaker_off_ffffff = 2131231597;


    public static int vector_drawable_ic_loud_speaker_on_ffffff = 2131231598;


    public static int vector_drawable_ic_volume_white_off = 2131231599;


    /**
     * Highest value in the class, 2131231600. It is 757 above the lowest, bg_card at 2131230843,
     * but with the gaps noted above, far fewer fields than that lie between them.
     */
    public static int vector_drawable_ic_volume_white_on = 2131231600;
}
