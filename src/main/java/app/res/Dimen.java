/*
 * Holds a flat table of named integer values, one public static int per name, covering sizes such
 * as heights, widths, margins, paddings, radii, stroke widths and text sizes, plus a numbered
 * series from dp0 to dp360. Nothing here reads or changes the values; other code reads a field by
 * name and passes the number on. Each field gets its value from the class's static initialization
 * when the class is first used. None is final, so any code may later overwrite a field, and every
 * later reader then sees the new number. The fields are listed in lexical order of their names,
 * and their values rise strictly in that same order.
 */
package app.res;

/**
 * The class is abstract and has only static members, so callers never need an instance and read
 * values through the class name, as in Dimen.dp16. The fields are not final, so they are not
 * constant expressions. A switch case label therefore cannot use them, and the compiler does not
 * copy their numbers into calling classes. Editing a number here reaches readers without
 * recompiling them.
 */
public abstract class Dimen {
    /**
     * Every value in the table has the upper sixteen bits 0x7f07 and differs only in the lower
     * sixteen. Because the top byte is 0x7f, each value is a positive signed int, and a comparison
     * with zero treats it as an ordinary positive number. This first pair sits one apart, at
     * 0x7f070052 and 0x7f070053.
     */
    public static int auth_call_sign_height = 0x7f070052;
    public static int auth_call_sign_width = 0x7f070053;
    /**
     * The four avatar fields take the consecutive values 0x7f070054 through 0x7f070057. They are
     * ordered by name, so height comes before radius_width, stroke_width and width, whatever their
     * roles.
     */
    public static int avatar_height = 0x7f070054;
    public static int avatar_radius_width = 0x7f070055;
    public static int avatar_stroke_width = 0x7f070056;
    public static int avatar_width = 0x7f070057;
    /**
     * The value jumps by five here, from 0x7f070057 for avatar_width to 0x7f07005c for
     * check_icon_height. The numbers are therefore not a dense count of the fields. Code must not
     * compute one field's value by adding an offset to another across such a jump.
     */
    public static int check_icon_height = 0x7f07005c;
    public static int check_icon_width = 0x7f07005d;
    /**
     * The eight common margin and padding fields run without a break from 0x7f07005f to
     * 0x7f070066. Their order is alphabetical, so within each group end comes before left, right
     * and start, not in layout order. There is a one-step jump before this group, from 0x7f07005d.
     */
    public static int common_margin_end = 0x7f07005f;
    public static int common_margin_left = 0x7f070060;
    public static int common_margin_right = 0x7f070061;
    public static int common_margin_start = 0x7f070062;
    public static int common_padding_end = 0x7f070063;
    public static int common_padding_left = 0x7f070064;
    public static int common_padding_right = 0x7f070065;
    public static int common_padding_start = 0x7f070066;
    /**
     * corners_radius is 0x7f07006e, eight past common_padding_start at 0x7f070066. It stands alone
     * between two jumps.
     */
    public static int corners_radius = 0x7f07006e;
    /**
     * The three divider fields take 0x7f0700a2 to 0x7f0700a4, a jump of 0x34, or 52, past
     * corners_radius. The value rises by one at each name from here into the dp series.
     */
    public static int divider_line_horizontal_height = 0x7f0700a2;
    public static int divider_line_horizontal_height_xi = 0x7f0700a3;
    public static int divider_menu_horizontal_height = 0x7f0700a4;
    /**
     * The dp series starts here at 0x7f0700a5 and ends at dp99 with 0x7f07020d. The difference is
     * 0x168, which is 360, so the series holds 361 consecutive values for the 361 names dp0
     * through dp360, with no jump anywhere inside it.
     */
    public static int dp0 = 0x7f0700a5;
    /**
     * The names sort as text, not as numbers, so dp1 is 0x7f0700a6, dp10 is 0x7f0700a7 and dp100
     * is 0x7f0700a8, and dp109 at 0x7f0700b1 is followed by dp11 at 0x7f0700b2. A name's numeric
     * suffix cannot be turned into its value by arithmetic on dp0 or dp1.
     */
    public static int dp1 = 0x7f0700a6;
    public static int dp10 = 0x7f0700a7;
    public static int dp100 = 0x7f0700a8;
    public static int dp101 = 0x7f0700a9;
    public static int dp102 = 0x7f0700aa;
    public static int dp103 = 0x7f0700ab;
    public static int dp104 = 0x7f0700ac;
    public static int dp105 = 0x7f0700ad;
    public static int dp106 = 0x7f0700ae;
    public static int dp107 = 0x7f0700af;
    public static int dp108 = 0x7f0700b0;
    public static int dp109 = 0x7f0700b1;
    public static int dp11 = 0x7f0700b2;
    public static int dp110 = 0x7f0700b3;
    public static int dp111 = 0x7f0700b4;
    public static int dp112 = 0x7f0700b5;
    public static int dp113 = 0x7f0700b6;
    public static int dp114 = 0x7f0700b7;
    public static int dp115 = 0x7f0700b8;
    public static int dp116 = 0x7f0700b9;
    public static int dp117 = 0x7f0700ba;
    public static int dp118 = 0x7f0700bb;
    public static int dp119 = 0x7f0700bc;
    public static int dp12 = 0x7f0700bd;
    public static int dp120 = 0x7f0700be;
    public static int dp121 = 0x7f0700bf;
    public static int dp122 = 0x7f0700c0;
    public static int dp123 = 0x7f0700c1;
    public static int dp124 = 0x7f0700c2;
    public static int dp125 = 0x7f0700c3;
    public static int dp126 = 0x7f0700c4;
    public static int dp127 = 0x7f0700c5;
    public static int dp128 = 0x7f0700c6;
    public static int dp129 = 0x7f0700c7;
    public static int dp13 = 0x7f0700c8;
    public static int dp130 = 0x7f0700c9;
    public static int dp131 = 0x7f0700ca;
    public static int dp132 = 0x7f0700cb;
    public static int dp133 = 0x7f0700cc;
    public static int dp134 = 0x7f0700cd;
    public static int dp135 = 0x7f0700ce;
    public static int dp136 = 0x7f0700cf;
    public static int dp137 = 0x7f0700d0;
    public static int dp138 = 0x7f0700d1;
    public static int dp139 = 0x7f0700d2;
    public static int dp14 = 0x7f0700d3;
    public static int dp140 = 0x7f0700d4;
    public static int dp141 = 0x7f0700d5;
    public static int dp142 = 0x7f0700d6;
    public static int dp143 = 0x7f0700d7;
    public static int dp144 = 0x7f0700d8;
    public static int dp145 = 0x7f0700d9;
    public static int dp146 = 0x7f0700da;
    public static int dp147 = 0x7f0700db;
    public static int dp148 = 0x7f0700dc;
    public static int dp149 = 0x7f0700dd;
    public static int dp15 = 0x7f0700de;
    public static int dp150 = 0x7f0700df;
    public static int dp151 = 0x7f0700e0;
    public static int dp152 = 0x7f0700e1;
    public static int dp153 = 0x7f0700e2;
    public static int dp154 = 0x7f0700e3;
    public static int dp155 = 0x7f0700e4;
    public static int dp156 = 0x7f0700e5;
    public static int dp157 = 0x7f0700e6;
    public static int dp158 = 0x7f0700e7;
    public static int dp159 = 0x7f0700e8;
    public static int dp16 = 0x7f0700e9;
    public static int dp160 = 0x7f0700ea;
    public static int dp161 = 0x7f0700eb;
    public static int dp162 = 0x7f0700ec;
    public static int dp163 = 0x7f0700ed;
    public static int dp164 = 0x7f0700ee;
    public static int dp165 = 0x7f0700ef;
    public static int dp166 = 0x7f0700f0;
    public static int dp167 = 0x7f0700f1;
    public static int dp168 = 0x7f0700f2;
    public static int dp169 = 0x7f0700f3;
    public static int dp17 = 0x7f0700f4;
    public static int dp170 = 0x7f0700f5;
    public static int dp171 = 0x7f0700f6;
    public static int dp172 = 0x7f0700f7;
    public static int dp173 = 0x7f0700f8;
    public static int dp174 = 0x7f0700f9;
    public static int dp175 = 0x7f0700fa;
    public static int dp176 = 0x7f0700fb;
    public static int dp177 = 0x7f0700fc;
    public static int dp178 = 0x7f0700fd;
    public static int dp179 = 0x7f0700fe;
    public static int dp18 = 0x7f0700ff;
    public static int dp180 = 0x7f070100;
    public static int dp181 = 0x7f070101;
    public static int dp182 = 0x7f070102;
    public static int dp183 = 0x7f070103;
    public static int dp184 = 0x7f070104;
    public static int dp185 = 0x7f070105;
    public static int dp186 = 0x7f070106;
    public static int dp187 = 0x7f070107;
    public static int dp188 = 0x7f070108;
    public static int dp189 = 0x7f070109;
    public static int dp19 = 0x7f07010a;
    public static int dp190 = 0x7f07010b;
    public static int dp191 = 0x7f07010c;
    public static int dp192 = 0x7f07010d;
    public static int dp193 = 0x7f07010e;
    public static int dp194 = 0x7f07010f;
    public static int dp195 = 0x7f070110;
    public static int dp196 = 0x7f070111;
    public static int dp197 = 0x7f070112;
    public static int dp198 = 0x7f070113;
    public static int dp199 = 0x7f070114;
    /**
     * This shows how the text order places the single-digit names. dp199 ends the dp19 block at
     * 0x7f070114, then dp2 takes 0x7f070115, followed by dp20 at 0x7f070116 and dp200 at
     * 0x7f070117. So dp2 lies 0x6f, or 111, values after dp1, not one.
     */
    public static int dp2 = 0x7f070115;
    public static int dp20 = 0x7f070116;
    public static int dp200 = 0x7f070117;
    public static int dp201 = 0x7f070118;
    public static int dp202 = 0x7f070119;
    public static int dp203 = 0x7f07011a;
    public static int dp204 = 0x7f07011b;
    public static int dp205 = 0x7f07011c;
    public static int dp206 = 0x7f07011d;
    public static int dp207 = 0x7f07011e;
    public static int dp208 = 0x7f07011f;
    public static int dp209 = 0x7f070120;
    public static int dp21 = 0x7f070121;
    public static int dp210 = 0x7f070122;
    public static int dp211 = 0x7f070123;
    public static int dp212 = 0x7f070124;
    public static int dp213 = 0x7f070125;
    public static int dp214 = 0x7f070126;
    public static int dp215 = 0x7f070127;
    public static int dp216 = 0x7f070128;
    public static int dp217 = 0x7f070129;
    public static int dp218 = 0x7f07012a;
    public static int dp219 = 0x7f07012b;
    public static int dp22 = 0x7f07012c;
    public static int dp220 = 0x7f07012d;
    public static int dp221 = 0x7f07012e;
    public static int dp222 = 0x7f07012f;
    public static int dp223 = 0x7f070130;
    public static int dp224 = 0x7f070131;
    public static int dp225 = 0x7f070132;
    public static int dp226 = 0x7f070133;
    public static int dp227 = 0x7f070134;
    public static int dp228 = 0x7f070135;
    public static int dp229 = 0x7f070136;
    public static int dp23 = 0x7f070137;
    public static int dp230 = 0x7f070138;
    public static int dp231 = 0x7f070139;
    public static int dp232 = 0x7f07013a;
    public static int dp233 = 0x7f07013b;
    public static int dp234 = 0x7f07013c;
    public static int dp235 = 0x7f07013d;
    public static int dp236 = 0x7f07013e;
    public static int dp237 = 0x7f07013f;
    public static int dp238 = 0x7f070140;
    public static int dp239 = 0x7f070141;
    public static int dp24 = 0x7f070142;
    public static int dp240 = 0x7f070143;
    public static int dp241 = 0x7f070144;
    public static int dp242 = 0x7f070145;
    public static int dp243 = 0x7f070146;
    public static int dp244 = 0x7f070147;
    public static int dp245 = 0x7f070148;
    public static int dp246 = 0x7f070149;
    public static int dp247 = 0x7f07014a;
    public static int dp248 = 0x7f07014b;
    public static int dp249 = 0x7f07014c;
    public static int dp25 = 0x7f07014d;
    public static int dp250 = 0x7f07014e;
    public static int dp251 = 0x7f07014f;
    public static int dp252 = 0x7f070150;
    public static int dp253 = 0x7f070151;
    public static int dp254 = 0x7f070152;
    public static int dp255 = 0x7f070153;
    public static int dp256 = 0x7f070154;
    public static int dp257 = 0x7f070155;
    public static int dp258 = 0x7f070156;
    public static int dp259 = 0x7f070157;
    public static int dp26 = 0x7f070158;
    public static int dp260 = 0x7f070159;
    public static int dp261 = 0x7f07015a;
    public static int dp262 = 0x7f07015b;
    public static int dp263 = 0x7f07015c;
    public static int dp264 = 0x7f07015d;
    public static int dp265 = 0x7f07015e;
    public static int dp266 = 0x7f07015f;
    public static int dp267 = 0x7f070160;
    public static int dp268 = 0x7f070161;
    public static int dp269 = 0x7f070162;
    public static int dp27 = 0x7f070163;
    public static int dp270 = 0x7f070164;
    public static int dp271 = 0x7f070165;
    public static int dp272 = 0x7f070166;
    public static int dp273 = 0x7f070167;
    public static int dp274 = 0x7f070168;
    public static int dp275 = 0x7f070169;
    public static int dp276 = 0x7f07016a;
    public static int dp277 = 0x7f07016b;
    public static int dp278 = 0x7f07016c;
    public static int dp279 = 0x7f07016d;
    public static int dp28 = 0x7f07016e;
    public static int dp280 = 0x7f07016f;
    public static int dp281 = 0x7f070170;
    public static int dp282 = 0x7f070171;
    public static int dp283 = 0x7f070172;
    public static int dp284 = 0x7f070173;
    public static int dp285 = 0x7f070174;
    public static int dp286 = 0x7f070175;
    public static int dp287 = 0x7f070176;
    public static int dp288 = 0x7f070177;
    public static int dp289 = 0x7f070178;
    public static int dp29 = 0x7f070179;
    public static int dp290 = 0x7f07017a;
    public static int dp291 = 0x7f07017b;
    public static int dp292 = 0x7f07017c;
    public static int dp293 = 0x7f07017d;
    public static int dp294 = 0x7f07017e;
    public static int dp295 = 0x7f07017f;
    public static int dp296 = 0x7f070180;
    public static int dp297 = 0x7f070181;
    public static int dp298 = 0x7f070182;
    public static int dp299 = 0x7f070183;
    /**
     * The same pattern repeats for dp3. It sits at 0x7f070184, between dp299 at 0x7f070183 and
     * dp30 at 0x7f070185.
     */
    public static int dp3 = 0x7f070184;
    public static int dp30 = 0x7f070185;
    public static int dp300 = 0x7f070186;
    public static int dp301 = 0x7f070187;
    public static int dp302 = 0x7f070188;
    public static int dp303 = 0x7f070189;
    public static int dp304 = 0x7f07018a;
    public static int dp305 = 0x7f07018b;
    public static int dp306 = 0x7f07018c;
    public static int dp307 = 0x7f07018d;
    public static int dp308 = 0x7f07018e;
    public static int dp309 = 0x7f07018f;
    public static int dp31 = 0x7f070190;
    public static int dp310 = 0x7f070191;
    public static int dp311 = 0x7f070192;
    public static int dp312 = 0x7f070193;
    public static int dp313 = 0x7f070194;
    public static int dp314 = 0x7f070195;
    public static int dp315 = 0x7f070196;
    public static int dp316 = 0x7f070197;
    public static int dp317 = 0x7f070198;
    public static int dp318 = 0x7f070199;
    public static int dp319 = 0x7f07019a;
    public static int dp32 = 0x7f07019b;
    public static int dp320 = 0x7f07019c;
    public static int dp321 = 0x7f07019d;
    public static int dp322 = 0x7f07019e;
    public static int dp323 = 0x7f07019f;
    public static int dp324 = 0x7f0701a0;
    public static int dp325 = 0x7f0701a1;
    public static int dp326 = 0x7f0701a2;
    public static int dp327 = 0x7f0701a3;
    public static int dp328 = 0x7f0701a4;
    public static int dp329 = 0x7f0701a5;
    public static int dp33 = 0x7f0701a6;
    public static int dp330 = 0x7f0701a7;
    public static int dp331 = 0x7f0701a8;
    public static int dp332 = 0x7f0701a9;
    public static int dp333 = 0x7f0701aa;
    public static int dp334 = 0x7f0701ab;
    public static int dp335 = 0x7f0701ac;
    public static int dp336 = 0x7f0701ad;
    public static int dp337 = 0x7f0701ae;
    public static int dp338 = 0x7f0701af;
    public static int dp339 = 0x7f0701b0;
    public static int dp34 = 0x7f0701b1;
    public static int dp340 = 0x7f0701b2;
    public static int dp341 = 0x7f0701b3;
    public static int dp342 = 0x7f0701b4;
    public static int dp343 = 0x7f0701b5;
    public static int dp344 = 0x7f0701b6;
    public static int dp345 = 0x7f0701b7;
    public static int dp346 = 0x7f0701b8;
    public static int dp347 = 0x7f0701b9;
    public static int dp348 = 0x7f0701ba;
    public static int dp349 = 0x7f0701bb;
    public static int dp35 = 0x7f0701bc;
    public static int dp350 = 0x7f0701bd;
    public static int dp351 = 0x7f0701be;
    public static int dp352 = 0x7f0701bf;
    public static int dp353 = 0x7f0701c0;
    public static int dp354 = 0x7f0701c1;
    public static int dp355 = 0x7f0701c2;
    public static int dp356 = 0x7f0701c3;
    public static int dp357 = 0x7f0701c4;
    public static int dp358 = 0x7f0701c5;
    public static int dp359 = 0x7f0701c6;
    public static int dp36 = 0x7f0701c7;
    /**
     * The series stops at 360, so dp36 at 0x7f0701c7 is followed by only one three-digit name,
     * dp360 at 0x7f0701c8. dp37 then comes at 0x7f0701c9, and from dp37 onward every prefix has
     * just its two-digit names.
     */
    public static int dp360 = 0x7f0701c8;
    public static int dp37 = 0x7f0701c9;
    public static int dp38 = 0x7f0701ca;
    public static int dp39 = 0x7f0701cb;
    public static int dp4 = 0x7f0701cc;
    public static int dp40 = 0x7f0701cd;
    public static int dp41 = 0x7f0701ce;
    public static int dp42 = 0x7f0701cf;
    public static int dp43 = 0x7f0701d0;
    public static int dp44 = 0x7f0701d1;
    public static int dp45 = 0x7f0701d2;
    public static int dp46 = 0x7f0701d3;
    public static int dp47 = 0x7f0701d4;
    public static int dp48 = 0x7f0701d5;
    public static int dp49 = 0x7f0701d6;
    public static int dp5 = 0x7f0701d7;
    public static int dp50 = 0x7f0701d8;
    public static int dp51 = 0x7f0701d9;
    public static int dp52 = 0x7f0701da;
    public static int dp53 = 0x7f0701db;
    public static int dp54 = 0x7f0701dc;
    public static int dp55 = 0x7f0701dd;
    public static int dp56 = 0x7f0701de;
    public static int dp57 = 0x7f0701df;
    public static int dp58 = 0x7f0701e0;
    public static int dp59 = 0x7f0701e1;
    public static int dp6 = 0x7f0701e2;
    public static int dp60 = 0x7f0701e3;
    public static int dp61 = 0x7f0701e4;
    public static int dp62 = 0x7f0701e5;
    public static int dp63 = 0x7f0701e6;
    public static int dp64 = 0x7f0701e7;
    public static int dp65 = 0x7f0701e8;
    public static int dp66 = 0x7f0701e9;
    public static int dp67 = 0x7f0701ea;
    public static int dp68 = 0x7f0701eb;
    public static int dp69 = 0x7f0701ec;
    public static int dp7 = 0x7f0701ed;
    public static int dp70 = 0x7f0701ee;
    public static int dp71 = 0x7f0701ef;
    public static int dp72 = 0x7f0701f0;
    public static int dp73 = 0x7f0701f1;
    public static int dp74 = 0x7f0701f2;
    public static int dp75 = 0x7f0701f3;
    public static int dp76 = 0x7f0701f4;
    public static int dp77 = 0x7f0701f5;
    public static int dp78 = 0x7f0701f6;
    public static int dp79 = 0x7f0701f7;
    public static int dp8 = 0x7f0701f8;
    public static int dp80 = 0x7f0701f9;
    public static int dp81 = 0x7f0701fa;
    public static int dp82 = 0x7f0701fb;
    public static int dp83 = 0x7f0701fc;
    public static int dp84 = 0x7f0701fd;
    public static int dp85 = 0x7f0701fe;
    public static int dp86 = 0x7f0701ff;
    public static int dp87 = 0x7f070200;
    public static int dp88 = 0x7f070201;
    public static int dp89 = 0x7f070202;
    public static int dp9 = 0x7f070203;
    public static int dp90 = 0x7f070204;
    public static int dp91 = 0x7f070205;
    public static int dp92 = 0x7f070206;
    public static int dp93 = 0x7f070207;
    public static int dp94 = 0x7f070208;
    public static int dp95 = 0x7f070209;
    public static int dp96 = 0x7f07020a;
    public static int dp97 = 0x7f07020b;
    public static int dp98 = 0x7f07020c;
    /**
     * dp99 is the last name of the series in text order and holds its largest value, 0x7f07020d.
     * It is not dp360, which sits earlier at 0x7f0701c8.
     */
    public static int dp99 = 0x7f07020d;
    /**
     * The twelve frequency_char_view fields run without a break from 0x7f070219 to 0x7f070224.
     * They begin twelve past dp99. Height, min_width and width variants are grouped by name, and
     * the tail variants follow their base names.
     */
    public static int frequency_char_view_height = 0x7f070219;
    public static int frequency_char_view_height_2 = 0x7f07021a;
    public static int frequency_char_view_height_tail = 0x7f07021b;
    public static int frequency_char_view_height_tail_2 = 0x7f07021c;
    public static int frequency_char_view_height_tail_3 = 0x7f07021d;
    public static int frequency_char_view_min_width = 0x7f07021e;
    public static int frequency_char_view_min_width_2 = 0x7f07021f;
    public static int frequency_char_view_width = 0x7f070220;
    public static int frequency_char_view_width_2 = 0x7f070221;
    public static int frequency_char_view_width_tail = 0x7f070222;
    public static int frequency_char_view_width_tail_2 = 0x7f070223;
    public static int frequency_char_view_width_tail_3 = 0x7f070224;
    /**
     * height_before_auth is 0x7f070226, two past the last frequency field, and the next three
     * height fields continue to 0x7f070229. Its partner, width_before_auth, sorts to the very end
     * of the table, so the two are far apart in value.
     */
    public static int height_before_auth = 0x7f070226;
    public static int height_common_top = 0x7f070227;
    public static int height_space_f = 0x7f070228;
    public static int height_space_top = 0x7f070229;
    /**
     * The six ic_call fields take 0x7f070231 to 0x7f070236, with answer, hang_up and reject each
     * giving a height and then a width. They follow a jump of eight from height_space_top.
     */
    public static int ic_call_answer_height = 0x7f070231;
    public static int ic_call_answer_width = 0x7f070232;
    public static int ic_call_hang_up_height = 0x7f070233;
    public static int ic_call_hang_up_width = 0x7f070234;
    public static int ic_call_reject_height = 0x7f070235;
    public static int ic_call_reject_width = 0x7f070236;
    /**
     * listView_divider_height at 0x7f07023a and logo_height_login at 0x7f07023b are adjacent.
     * listView_divider_height is a different value from the three divider fields near the top, so
     * using the wrong name reads a different number.
     */
    public static int listView_divider_height = 0x7f07023a;
    public static int logo_height_login = 0x7f07023b;
    /**
     * The largest jump in the table is here, from 0x7f07023b to 0x7f0703b9, a difference of 0x17e,
     * or 382.
     */
    public static int main_menu_height = 0x7f0703b9;
    /**
     * The map fields at 0x7f0703ba to 0x7f0703bd and the marker fields at 0x7f0703be and
     * 0x7f0703bf continue main_menu_height's run without a break.
     */
    public static int map_icon_cluster_height = 0x7f0703ba;
    public static int map_icon_cluster_padding = 0x7f0703bb;
    public static int map_icon_cluster_width = 0x7f0703bc;
    public static int map_info_scroll_view_height = 0x7f0703bd;
    public static int marker_radius_width = 0x7f0703be;
    public static int marker_stroke_width = 0x7f0703bf;
    /**
     * After a jump of 0x26, or 38, from marker_stroke_width, the menu fields run without a break
     * from 0x7f0703e5 to menu_v2_padding_top at 0x7f070410. That is 0x2b plus one, so 44
     * consecutive values for 44 names.
     */
    public static int menu_back_height = 0x7f0703e5;
    public static int menu_back_padding_bottom = 0x7f0703e6;
    public static int menu_back_padding_left = 0x7f0703e7;
    public static int menu_back_padding_right = 0x7f0703e8;
    public static int menu_back_padding_top = 0x7f0703e9;
    public static int menu_back_width = 0x7f0703ea;
    public static int menu_icon_height = 0x7f0703eb;
    public static int menu_icon_space_height_bottom = 0x7f0703ec;
    public static int menu_icon_space_height_left = 0x7f0703ed;
    public static int menu_icon_space_height_right = 0x7f0703ee;
    public static int menu_icon_space_height_top = 0x7f0703ef;
    public static int menu_icon_space_width_bottom = 0x7f0703f0;
    public static int menu_icon_space_width_left = 0x7f0703f1;
    public static int menu_icon_space_width_right = 0x7f0703f2;
    public static int menu_icon_space_width_top = 0x7f0703f3;
    public static int menu_icon_width = 0x7f0703f4;
    public static int menu_main_img_padding_bottom = 0x7f0703f5;
    public static int menu_main_img_padding_left = 0x7f0703f6;
    public static int menu_main_img_padding_right = 0x7f0703f7;
    public static int menu_main_img_padding_top = 0x7f0703f8;
    /**
     * Each margin side has four names, sorted as the plain name, then _2, _for_big_screen and
     * _for_big_screen_2. For example, menu_margin_left is 0x7f0703f9 and
     * menu_margin_left_for_big_screen_2 is 0x7f0703fc. Choosing a variant means choosing the exact
     * name, because no offset rule links them across sides.
     */
    public static int menu_margin_left = 0x7f0703f9;
    public static int menu_margin_left_2 = 0x7f0703fa;
    public static int menu_margin_left_for_big_screen = 0x7f0703fb;
    public static int menu_margin_left_for_big_screen_2 = 0x7f0703fc;
    public static int menu_margin_right = 0x7f0703fd;
    public static int menu_margin_right_2 = 0x7f0703fe;
    public static int menu_margin_right_for_big_screen = 0x7f0703ff;
    public static int menu_margin_right_for_big_screen_2 = 0x7f070400;
    /**
     * The padding names alternate between the plain form and the _for_big_screen form, from
     * 0x7f070401 to 0x7f070408. Unlike the margins, they have no _2 variants.
     */
    public static int menu_padding_bottom = 0x7f070401;
    public static int menu_padding_bottom_for_big_screen = 0x7f070402;
    public static int menu_padding_left = 0x7f070403;
    public static int menu_padding_left_for_big_screen = 0x7f070404;
    public static int menu_padding_right = 0x7f070405;
    public static int menu_padding_right_for_big_screen = 0x7f070406;
    public static int menu_padding_top = 0x7f070407;
    public static int menu_padding_top_for_big_screen = 0x7f070408;
    /**
     * The eight menu_v2 names use start and end rather than left and right, and take 0x7f070409 to
     * 0x7f070410. This closes the run that began at menu_back_height.
     */
    public static int menu_v2_margin_bottom = 0x7f070409;
    public static int menu_v2_margin_end = 0x7f07040a;
    public static int menu_v2_margin_start = 0x7f07040b;
    public static int menu_v2_margin_top = 0x7f07040c;
    public static int menu_v2_padding_bottom = 0x7f07040d;
    public static int menu_v2_padding_end = 0x7f07040e;
    public static int menu_v2_padding_start = 0x7f07040f;
    public static int menu_v2_padding_top = 0x7f070410;
    /**
     * A jump of 0xd5, or 213, separates menu_v2_padding_top from state_button_height at
     * 0x7f0704e5. From here the values run without a break through text_size_menu.
     */
    public static int state_button_height = 0x7f0704e5;
    public static int state_button_width = 0x7f0704e6;
    /**
     * stroke_width, at 0x7f0704e7, is distinct from avatar_stroke_width at 0x7f070056 and
     * marker_stroke_width at 0x7f0703bf. The three names do not share a value.
     */
    public static int stroke_width = 0x7f0704e7;
    /**
     * The thirteen text_size fields run from 0x7f0704e8 to 0x7f0704f4. The lv1 to lv6 levels take
     * six consecutive values from 0x7f0704ee, and the guide levels sit just before them.
     */
    public static int text_size_for_my_group = 0x7f0704e8;
    public static int text_size_frequency_edit = 0x7f0704e9;
    public static int text_size_frequency_text = 0x7f0704ea;
    public static int text_size_frequency_text_tail = 0x7f0704eb;
    public static int text_size_guide_lv1 = 0x7f0704ec;
    public static int text_size_guide_lv2 = 0x7f0704ed;
    public static int text_size_lv1 = 0x7f0704ee;
    public static int text_size_lv2 = 0x7f0704ef;
    public static int text_size_lv3 = 0x7f0704f0;
    public static int text_size_lv4 = 0x7f0704f1;
    public static int text_size_lv5 = 0x7f0704f2;
    public static int text_size_lv6 = 0x7f0704f3;
    public static int text_size_menu = 0x7f0704f4;
    /**
     * width_before_auth holds the largest value in the table, 0x7f0704fd, nine past
     * text_size_menu. Together with auth_call_sign_height at 0x7f070052 it bounds every value
     * here, so a range check against this table uses those two ends.
     */
    public static int width_before_auth = 0x7f0704fd;
}
