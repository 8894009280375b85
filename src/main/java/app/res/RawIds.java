/*
 * Holds one int per name as mutable public static fields, ascending from 2131820545 to 2131820636
 * in name order. Two digit sets, prefixed en_ and zh_, each run unbroken from 0 to 9, so a digit's
 * value is its set's base plus the digit.
 */
package app.res;

public abstract class RawIds {
    public static int beep = 2131820545;
    public static int busy = 2131820546;
    /**
     * Jumps 44 from 2131820546 to 2131820590; no field here holds the numbers between.
     */
    public static int cdma_dial_p50 = 2131820590;
    public static int du_p12 = 2131820591;
    public static int dudu_p12 = 2131820592;
    /**
     * en_n equals 2131820593 + n, for example en_7 = 2131820600; that holds only while these ten
     * stay consecutive and in order.
     */
    public static int en_0 = 2131820593;
    public static int en_1 = 2131820594;
    public static int en_2 = 2131820595;
    public static int en_3 = 2131820596;
    public static int en_4 = 2131820597;
    public static int en_5 = 2131820598;
    public static int en_6 = 2131820599;
    public static int en_7 = 2131820600;
    public static int en_8 = 2131820601;
    public static int en_9 = 2131820602;
    public static int g_star400_p5 = 2131820603;
    public static int hdc1200_p5 = 2131820604;
    public static int icom_1_p5 = 2131820605;
    public static int icom_2_p5 = 2131820606;
    public static int idt = 2131820607;
    /**
     * Skips 2131820608 after idt at 2131820607, then runs by one through zh_9.
     */
    public static int magic_p5 = 2131820609;
    public static int mdc1200_echo_p5 = 2131820610;
    public static int mdc1200_p5 = 2131820611;
    public static int mdc1200_preamble_p5 = 2131820612;
    public static int modat_p5 = 2131820613;
    public static int mp7_p5 = 2131820614;
    public static int net_work_not_available_cn = 2131820615;
    public static int net_work_not_available_en = 2131820616;
    public static int prop_beep_p50 = 2131820617;
    public static int quindar_1_p5 = 2131820618;
    public static int quindar_2_p5 = 2131820619;
    public static int speak_end0902_p5 = 2131820620;
    public static int speak_start0902_p5 = 2131820621;
    public static int squelch_p5 = 2131820622;
    public static int talk_encrypted_p5 = 2131820623;
    public static int talk_normal_p5 = 2131820624;
    public static int talk_trunking_p5 = 2131820625;
    public static int tim_p12 = 2131820626;
    /**
     * zh_n equals 2131820627 + n, for example zh_4 = 2131820631.
     */
    public static int zh_0 = 2131820627;
    public static int zh_1 = 2131820628;
    public static int zh_2 = 2131820629;
    public static int zh_3 = 2131820630;
    public static int zh_4 = 2131820631;
    public static int zh_5 = 2131820632;
    public static int zh_6 = 2131820633;
    public static int zh_7 = 2131820634;
    public static int zh_8 = 2131820635;
    public static int zh_9 = 2131820636;
}
