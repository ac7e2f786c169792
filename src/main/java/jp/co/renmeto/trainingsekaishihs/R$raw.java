/*
 * Declares a holder of named int constants and nothing else: no methods, no mutable state and no
 * instances, so nothing has to be called in any order. Every field is a public static final int
 * with a hexadecimal literal, so callers read it as a plain number. The names follow
 * character-code order, and each value is one more than the one before, from 0x7f120000 to
 * 0x7f12022a. Most names belong to numbered families under one shared prefix. Many of those names
 * come with a partner ending in _questions, and the ordering often places other names between a
 * name and its partner.
 */
package jp.co.renmeto.trainingsekaishihs;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated and is used only through its static fields. There are 555 fields in all: 0x22a is
 * 554, counted from 0x7f120000, plus one. Each initializer is a constant expression, so the fields
 * are Java constant variables. javac copies their values into any class that reads them, which
 * means a class compiled against an old value keeps that value until it is recompiled itself.
 */
public final class R$raw {
  /**
   * This is the lowest value in the class. The values all share the upper half 0x7f12 and differ
   * only in the low 16 bits, which run without gaps from 0x0000 to 0x022a. Because each value
   * appears exactly once, the fields can serve as distinct case labels in one switch statement. If
   * a value were repeated, such a switch would stop compiling with a duplicate case label error.
   */
  public static final int animation_bounce = 0x7f120000;
  /**
   * The two com_ names differ first at 'h' against 'r', which puts heterodyne_info at 0x7f120001,
   * ahead of registration_info at 0x7f120002. This is the same plain character-code comparison
   * that String.compareTo applies, and it holds for every neighbouring pair of names in this
   * class.
   */
  public static final int com_android_billingclient_heterodyne_info = 0x7f120001;
  public static final int com_android_billingclient_registration_info = 0x7f120002;
  /**
   * common_keep sorts ahead of crashlytics_keep because 'o' (0x6f) is lower than 'r' (0x72). That
   * places them at 0x7f120003 and 0x7f120004.
   */
  public static final int firebase_common_keep = 0x7f120003;
  public static final int firebase_crashlytics_keep = 0x7f120004;
  /**
   * kanji2_u gets 0x7f120005 and kanji_u gets 0x7f120006, even though kanji_u is the shorter name.
   * The two differ at their sixth character, where '2' (0x32) sorts below '_' (0x5f). The same
   * rule, digits before the underscore, decides most of the ordering further down.
   */
  public static final int kanji2_u = 0x7f120005;
  public static final int kanji_u = 0x7f120006;
  /**
   * The qk_ names fill one unbroken run from 0x7f120007 to 0x7f120029, so any code that walks this
   * run by value sees every qk_ name and nothing else. A new name that sorts inside this range
   * would not fit without moving the values of its neighbours.
   */
  public static final int qk_app_button = 0x7f120007;
  public static final int qk_arcade_challenge_bgm = 0x7f120008;
  public static final int qk_award_certificate = 0x7f120009;
  public static final int qk_award_certificate_failed = 0x7f12000a;
  /**
   * qk_challenge_button_input through qk_challenge_user_io_button_input_result_batsu form a
   * sub-run from 0x7f12000b to 0x7f120024. Inside it, a shorter name that is a prefix of a longer
   * one always comes first: question sits at 0x10, just ahead of question_answer_batsu at 0x11.
   */
  public static final int qk_challenge_button_input = 0x7f12000b;
  public static final int qk_challenge_game_over = 0x7f12000c;
  public static final int qk_challenge_hint = 0x7f12000d;
  public static final int qk_challenge_input = 0x7f12000e;
  public static final int qk_challenge_level_up = 0x7f12000f;
  public static final int qk_challenge_question = 0x7f120010;
  /**
   * The answer_ pair is ordered by its first differing letter, 'b' before 'm', which gives batsu
   * 0x11 and maru 0x12. question_level2 then follows at 0x13, because after "question_" the letter
   * 'a' sorts below 'l'.
   */
  public static final int qk_challenge_question_answer_batsu = 0x7f120011;
  public static final int qk_challenge_question_answer_maru = 0x7f120012;
  public static final int qk_challenge_question_level2 = 0x7f120013;
  public static final int qk_challenge_question_user_input_answer_maru = 0x7f120014;
  public static final int qk_challenge_result_image_move = 0x7f120015;
  /**
   * The six result_level_ names end in single digits, so they stay consecutive: level_N equals
   * 0x7f120016 + N for N from 0 to 5. For example, level_3 is 0x16 + 3 = 0x19. The formula would
   * fail if a two-digit level were added, because level_10 would sort between level_1 and level_2.
   */
  public static final int qk_challenge_result_level_0 = 0x7f120016;
  public static final int qk_challenge_result_level_1 = 0x7f120017;
  public static final int qk_challenge_result_level_2 = 0x7f120018;
  public static final int qk_challenge_result_level_3 = 0x7f120019;
  public static final int qk_challenge_result_level_4 = 0x7f12001a;
  public static final int qk_challenge_result_level_5 = 0x7f12001b;
  public static final int qk_challenge_show_answer = 0x7f12001c;
  public static final int qk_challenge_tegaki_user_clear = 0x7f12001d;
  public static final int qk_challenge_tick = 0x7f12001e;
  /**
   * undo (0x1f) and undo_ (0x20) differ only by a trailing underscore. Even so, they are separate
   * constants with separate values, and the prefix rule puts the shorter name first. Mixing the
   * two up in a caller would compile without complaint.
   */
  public static final int qk_challenge_undo = 0x7f12001f;
  public static final int qk_challenge_undo_ = 0x7f120020;
  /**
   * The user_io_button_ names are ordered batsu, cancel, input and then input_result_batsu,
   * running from 0x21 to 0x24. The last one follows input only because input is its prefix.
   */
  public static final int qk_challenge_user_io_button_batsu = 0x7f120021;
  public static final int qk_challenge_user_io_button_cancel = 0x7f120022;
  public static final int qk_challenge_user_io_button_input = 0x7f120023;
  public static final int qk_challenge_user_io_button_input_result_batsu = 0x7f120024;
  public static final int qk_sample_sound = 0x7f120025;
  /**
   * shooter_wind (0x26) falls between sample_sound (0x25) and study_bgm (0x27). After "qk_s" the
   * letters 'a', 'h' and 't' decide the order, followed by 'u' for the two survival names.
   */
  public static final int qk_shooter_wind = 0x7f120026;
  public static final int qk_study_bgm = 0x7f120027;
  /**
   * The two survival_challenge names differ at 'b' against 'f', so the bgm entry (0x28) precedes
   * final_bgm (0x29). 0x29 is the last qk_ value.
   */
  public static final int qk_survival_challenge_bgm = 0x7f120028;
  public static final int qk_survival_challenge_final_bgm = 0x7f120029;
  /**
   * The bare prefix sorts ahead of every longer name that begins with it, so it takes 0x7f12002a.
   * Everything from here up to the final field shares this prefix, and that covers 0x2a through
   * 0x22a.
   */
  public static final int trainingsekaishihs = 0x7f12002a;
  /**
   * trainingsekaishihs_1 is at 0x2b, but trainingsekaishihs_1_1 does not appear until 0x8d. Since
   * '0' to '4' sort below '_', the whole 10 to 14 families are placed between them. A family's
   * members therefore cannot be found by counting up from its two-part root name.
   */
  public static final int trainingsekaishihs_1 = 0x7f12002b;
  public static final int trainingsekaishihs_10 = 0x7f12002c;
  /**
   * 10_1 at 0x2d and 10_1_questions at 0x2e are adjacent only because no name such as 10_1x
   * exists. When such names do exist, the name and its _questions partner drift apart, as the 10_3
   * entries that follow show.
   */
  public static final int trainingsekaishihs_10_1 = 0x7f12002d;
  public static final int trainingsekaishihs_10_1_questions = 0x7f12002e;
  public static final int trainingsekaishihs_10_2 = 0x7f12002f;
  public static final int trainingsekaishihs_10_2_questions = 0x7f120030;
  /**
   * 10_3 is at 0x31 and 10_3_questions is at 0x36, five apart. 10_30 and 10_31 sort between them,
   * each with its own partner, because '0' and '1' fall below '_'. This is why a _questions value
   * cannot be worked out from its partner by adding one.
   */
  public static final int trainingsekaishihs_10_3 = 0x7f120031;
  public static final int trainingsekaishihs_10_30 = 0x7f120032;
  public static final int trainingsekaishihs_10_30_questions = 0x7f120033;
  public static final int trainingsekaishihs_10_31 = 0x7f120034;
  public static final int trainingsekaishihs_10_31_questions = 0x7f120035;
  public static final int trainingsekaishihs_10_3_questions = 0x7f120036;
  public static final int trainingsekaishihs_10_4 = 0x7f120037;
  public static final int trainingsekaishihs_10_4_questions = 0x7f120038;
  public static final int trainingsekaishihs_10_5 = 0x7f120039;
  public static final int trainingsekaishihs_10_5_questions = 0x7f12003a;
  public static final int trainingsekaishihs_10_6 = 0x7f12003b;
  public static final int trainingsekaishihs_10_6_questions = 0x7f12003c;
  public static final int trainingsekaishihs_10_7 = 0x7f12003d;
  public static final int trainingsekaishihs_10_7_questions = 0x7f12003e;
  public static final int trainingsekaishihs_10_8 = 0x7f12003f;
  public static final int trainingsekaishihs_10_8_questions = 0x7f120040;
  /**
   * The 11 family repeats the pattern with three extra names, 32, 33 and 34. That pushes
   * 11_3_questions to 0x4d, seven past 11_3 at 0x46, because six entries, three names and their
   * three partners, sit in between.
   */
  public static final int trainingsekaishihs_11 = 0x7f120041;
  public static final int trainingsekaishihs_11_1 = 0x7f120042;
  public static final int trainingsekaishihs_11_1_questions = 0x7f120043;
  public static final int trainingsekaishihs_11_2 = 0x7f120044;
  public static final int trainingsekaishihs_11_2_questions = 0x7f120045;
  public static final int trainingsekaishihs_11_3 = 0x7f120046;
  public static final int trainingsekaishihs_11_32 = 0x7f120047;
  public static final int trainingsekaishihs_11_32_questions = 0x7f120048;
  public static final int trainingsekaishihs_11_33 = 0x7f120049;
  public static final int trainingsekaishihs_11_33_questions = 0x7f12004a;
  public static final int trainingsekaishihs_11_34 = 0x7f12004b;
  public static final int trainingsekaishihs_11_34_questions = 0x7f12004c;
  public static final int trainingsekaishihs_11_3_questions = 0x7f12004d;
  public static final int trainingsekaishihs_11_4 = 0x7f12004e;
  public static final int trainingsekaishihs_11_4_questions = 0x7f12004f;
  public static final int trainingsekaishihs_11_5 = 0x7f120050;
  public static final int trainingsekaishihs_11_5_questions = 0x7f120051;
  public static final int trainingsekaishihs_11_6 = 0x7f120052;
  public static final int trainingsekaishihs_11_6_questions = 0x7f120053;
  public static final int trainingsekaishihs_11_7 = 0x7f120054;
  public static final int trainingsekaishihs_11_7_questions = 0x7f120055;
  public static final int trainingsekaishihs_11_8 = 0x7f120056;
  public static final int trainingsekaishihs_11_8_questions = 0x7f120057;
  /**
   * The 12 family has 35, 36 and 37 between 12_3 (0x5d) and 12_3_questions (0x64), again a gap of
   * seven. Only the part of the name after the family number decides where these land. The number
   * itself has no numeric effect.
   */
  public static final int trainingsekaishihs_12 = 0x7f120058;
  public static final int trainingsekaishihs_12_1 = 0x7f120059;
  public static final int trainingsekaishihs_12_1_questions = 0x7f12005a;
  public static final int trainingsekaishihs_12_2 = 0x7f12005b;
  public static final int trainingsekaishihs_12_2_questions = 0x7f12005c;
  public static final int trainingsekaishihs_12_3 = 0x7f12005d;
  public static final int trainingsekaishihs_12_35 = 0x7f12005e;
  public static final int trainingsekaishihs_12_35_questions = 0x7f12005f;
  public static final int trainingsekaishihs_12_36 = 0x7f120060;
  public static final int trainingsekaishihs_12_36_questions = 0x7f120061;
  public static final int trainingsekaishihs_12_37 = 0x7f120062;
  public static final int trainingsekaishihs_12_37_questions = 0x7f120063;
  public static final int trainingsekaishihs_12_3_questions = 0x7f120064;
  public static final int trainingsekaishihs_12_4 = 0x7f120065;
  public static final int trainingsekaishihs_12_4_questions = 0x7f120066;
  public static final int trainingsekaishihs_12_5 = 0x7f120067;
  public static final int trainingsekaishihs_12_5_questions = 0x7f120068;
  public static final int trainingsekaishihs_12_6 = 0x7f120069;
  public static final int trainingsekaishihs_12_6_questions = 0x7f12006a;
  public static final int trainingsekaishihs_13 = 0x7f12006b;
  public static final int trainingsekaishihs_13_1 = 0x7f12006c;
  public static final int trainingsekaishihs_13_1_questions = 0x7f12006d;
  public static final int trainingsekaishihs_13_2 = 0x7f12006e;
  public static final int trainingsekaishihs_13_2_questions = 0x7f12006f;
  public static final int trainingsekaishihs_13_3 = 0x7f120070;
  /**
   * 13_38 and 13_39 fall inside the 13_3 pair, 0x70 to 0x75. Then 13_40 to 13_42 fall inside the
   * 13_4 pair, 0x76 to 0x7d. Those two-digit suffixes split across two pairs because their first
   * digit differs.
   */
  public static final int trainingsekaishihs_13_38 = 0x7f120071;
  public static final int trainingsekaishihs_13_38_questions = 0x7f120072;
  public static final int trainingsekaishihs_13_39 = 0x7f120073;
  public static final int trainingsekaishihs_13_39_questions = 0x7f120074;
  public static final int trainingsekaishihs_13_3_questions = 0x7f120075;
  public static final int trainingsekaishihs_13_4 = 0x7f120076;
  public static final int trainingsekaishihs_13_40 = 0x7f120077;
  public static final int trainingsekaishihs_13_40_questions = 0x7f120078;
  public static final int trainingsekaishihs_13_41 = 0x7f120079;
  public static final int trainingsekaishihs_13_41_questions = 0x7f12007a;
  public static final int trainingsekaishihs_13_42 = 0x7f12007b;
  public static final int trainingsekaishihs_13_42_questions = 0x7f12007c;
  public static final int trainingsekaishihs_13_4_questions = 0x7f12007d;
  public static final int trainingsekaishihs_13_5 = 0x7f12007e;
  public static final int trainingsekaishihs_13_5_questions = 0x7f12007f;
  public static final int trainingsekaishihs_13_6 = 0x7f120080;
  public static final int trainingsekaishihs_13_6_questions = 0x7f120081;
  public static final int trainingsekaishihs_13_7 = 0x7f120082;
  public static final int trainingsekaishihs_13_7_questions = 0x7f120083;
  /**
   * The 14 family has only single-digit members, so its layout is regular: 14_k is at 0x85 +
   * 2(k−1), and 14_k_questions is one higher. For example, 14_3 = 0x85 + 4 = 0x89, and its partner
   * is 0x8a.
   */
  public static final int trainingsekaishihs_14 = 0x7f120084;
  public static final int trainingsekaishihs_14_1 = 0x7f120085;
  public static final int trainingsekaishihs_14_1_questions = 0x7f120086;
  public static final int trainingsekaishihs_14_2 = 0x7f120087;
  public static final int trainingsekaishihs_14_2_questions = 0x7f120088;
  public static final int trainingsekaishihs_14_3 = 0x7f120089;
  public static final int trainingsekaishihs_14_3_questions = 0x7f12008a;
  public static final int trainingsekaishihs_14_4 = 0x7f12008b;
  public static final int trainingsekaishihs_14_4_questions = 0x7f12008c;
  /**
   * The 1_ family starts at 0x8d, straight after 14_4_questions at 0x8c. That is where the "1_"
   * prefix first sorts, once every "1" followed by a digit has passed.
   */
  public static final int trainingsekaishihs_1_1 = 0x7f12008d;
  public static final int trainingsekaishihs_1_1_questions = 0x7f12008e;
  public static final int trainingsekaishihs_1_2 = 0x7f12008f;
  public static final int trainingsekaishihs_1_2_questions = 0x7f120090;
  public static final int trainingsekaishihs_1_3 = 0x7f120091;
  public static final int trainingsekaishihs_1_3_questions = 0x7f120092;
  public static final int trainingsekaishihs_1_4 = 0x7f120093;
  public static final int trainingsekaishihs_1_4_questions = 0x7f120094;
  public static final int trainingsekaishihs_1_5 = 0x7f120095;
  public static final int trainingsekaishihs_1_5_questions = 0x7f120096;
  public static final int trainingsekaishihs_2 = 0x7f120097;
  /**
   * The 2 family has eight single-digit members and no two-digit ones, so 2_k = 0x98 + 2(k−1). For
   * example, 2_8 = 0x98 + 14 = 0xa6, and its partner 2_8_questions is 0xa7.
   */
  public static final int trainingsekaishihs_2_1 = 0x7f120098;
  public static final int trainingsekaishihs_2_1_questions = 0x7f120099;
  public static final int trainingsekaishihs_2_2 = 0x7f12009a;
  public static final int trainingsekaishihs_2_2_questions = 0x7f12009b;
  public static final int trainingsekaishihs_2_3 = 0x7f12009c;
  public static final int trainingsekaishihs_2_3_questions = 0x7f12009d;
  public static final int trainingsekaishihs_2_4 = 0x7f12009e;
  public static final int trainingsekaishihs_2_4_questions = 0x7f12009f;
  public static final int trainingsekaishihs_2_5 = 0x7f1200a0;
  public static final int trainingsekaishihs_2_5_questions = 0x7f1200a1;
  public static final int trainingsekaishihs_2_6 = 0x7f1200a2;
  public static final int trainingsekaishihs_2_6_questions = 0x7f1200a3;
  public static final int trainingsekaishihs_2_7 = 0x7f1200a4;
  public static final int trainingsekaishihs_2_7_questions = 0x7f1200a5;
  public static final int trainingsekaishihs_2_8 = 0x7f1200a6;
  public static final int trainingsekaishihs_2_8_questions = 0x7f1200a7;
  public static final int trainingsekaishihs_3 = 0x7f1200a8;
  public static final int trainingsekaishihs_3_1 = 0x7f1200a9;
  /**
   * 3_12 and its partner (0xaa, 0xab) sit between 3_1 (0xa9) and 3_1_questions (0xac). This is the
   * same digit-before-underscore effect, and here it affects a single name.
   */
  public static final int trainingsekaishihs_3_12 = 0x7f1200aa;
  public static final int trainingsekaishihs_3_12_questions = 0x7f1200ab;
  public static final int trainingsekaishihs_3_1_questions = 0x7f1200ac;
  public static final int trainingsekaishihs_3_2 = 0x7f1200ad;
  public static final int trainingsekaishihs_3_2_questions = 0x7f1200ae;
  public static final int trainingsekaishihs_3_3 = 0x7f1200af;
  public static final int trainingsekaishihs_3_3_questions = 0x7f1200b0;
  public static final int trainingsekaishihs_3_4 = 0x7f1200b1;
  public static final int trainingsekaishihs_3_4_questions = 0x7f1200b2;
  public static final int trainingsekaishihs_3_5 = 0x7f1200b3;
  public static final int trainingsekaishihs_3_5_questions = 0x7f1200b4;
  public static final int trainingsekaishihs_3_6 = 0x7f1200b5;
  public static final int trainingsekaishihs_3_6_questions = 0x7f1200b6;
  public static final int trainingsekaishihs_3_7 = 0x7f1200b7;
  public static final int trainingsekaishihs_3_7_questions = 0x7f1200b8;
  public static final int trainingsekaishihs_4 = 0x7f1200b9;
  public static final int trainingsekaishihs_4_1 = 0x7f1200ba;
  /**
   * 4_10 and 4_11 come before 4_1_questions at 0xbf. Meanwhile 4_9 (0xc8) comes after 4_5, because
   * '9' is above '5' character by character, not as a number. Nothing in this family places 9
   * before 10.
   */
  public static final int trainingsekaishihs_4_10 = 0x7f1200bb;
  public static final int trainingsekaishihs_4_10_questions = 0x7f1200bc;
  public static final int trainingsekaishihs_4_11 = 0x7f1200bd;
  public static final int trainingsekaishihs_4_11_questions = 0x7f1200be;
  public static final int trainingsekaishihs_4_1_questions = 0x7f1200bf;
  public static final int trainingsekaishihs_4_2 = 0x7f1200c0;
  public static final int trainingsekaishihs_4_2_questions = 0x7f1200c1;
  public static final int trainingsekaishihs_4_3 = 0x7f1200c2;
  public static final int trainingsekaishihs_4_3_questions = 0x7f1200c3;
  public static final int trainingsekaishihs_4_4 = 0x7f1200c4;
  public static final int trainingsekaishihs_4_4_questions = 0x7f1200c5;
  public static final int trainingsekaishihs_4_5 = 0x7f1200c6;
  public static final int trainingsekaishihs_4_5_questions = 0x7f1200c7;
  public static final int trainingsekaishihs_4_9 = 0x7f1200c8;
  public static final int trainingsekaishihs_4_9_questions = 0x7f1200c9;
  public static final int trainingsekaishihs_5 = 0x7f1200ca;
  public static final int trainingsekaishihs_5_1 = 0x7f1200cb;
  /**
   * 5_13 to 5_18 all sit inside the 5_1 pair, which runs from 0x7f1200cb to 0x7f1200d8. Those six
   * names and their partners make up the twelve values in between.
   */
  public static final int trainingsekaishihs_5_13 = 0x7f1200cc;
  public static final int trainingsekaishihs_5_13_questions = 0x7f1200cd;
  public static final int trainingsekaishihs_5_14 = 0x7f1200ce;
  public static final int trainingsekaishihs_5_14_questions = 0x7f1200cf;
  public static final int trainingsekaishihs_5_15 = 0x7f1200d0;
  public static final int trainingsekaishihs_5_15_questions = 0x7f1200d1;
  public static final int trainingsekaishihs_5_16 = 0x7f1200d2;
  public static final int trainingsekaishihs_5_16_questions = 0x7f1200d3;
  public static final int trainingsekaishihs_5_17 = 0x7f1200d4;
  public static final int trainingsekaishihs_5_17_questions = 0x7f1200d5;
  public static final int trainingsekaishihs_5_18 = 0x7f1200d6;
  public static final int trainingsekaishihs_5_18_questions = 0x7f1200d7;
  public static final int trainingsekaishihs_5_1_questions = 0x7f1200d8;
  public static final int trainingsekaishihs_5_2 = 0x7f1200d9;
  public static final int trainingsekaishihs_5_2_questions = 0x7f1200da;
  public static final int trainingsekaishihs_5_3 = 0x7f1200db;
  public static final int trainingsekaishihs_5_3_questions = 0x7f1200dc;
  public static final int trainingsekaishihs_5_4 = 0x7f1200dd;
  public static final int trainingsekaishihs_5_4_questions = 0x7f1200de;
  public static final int trainingsekaishihs_6 = 0x7f1200df;
  public static final int trainingsekaishihs_6_1 = 0x7f1200e0;
  /**
   * The 6 family splits twice. 6_19 falls inside the 6_1 pair (0xe0 to 0xe3), and 6_20 falls
   * inside the 6_2 pair (0xe4 to 0xe7). Members with nearby numbers can therefore be separated by
   * entries from other numbers.
   */
  public static final int trainingsekaishihs_6_19 = 0x7f1200e1;
  public static final int trainingsekaishihs_6_19_questions = 0x7f1200e2;
  public static final int trainingsekaishihs_6_1_questions = 0x7f1200e3;
  public static final int trainingsekaishihs_6_2 = 0x7f1200e4;
  public static final int trainingsekaishihs_6_20 = 0x7f1200e5;
  public static final int trainingsekaishihs_6_20_questions = 0x7f1200e6;
  public static final int trainingsekaishihs_6_2_questions = 0x7f1200e7;
  public static final int trainingsekaishihs_6_3 = 0x7f1200e8;
  public static final int trainingsekaishihs_6_3_questions = 0x7f1200e9;
  public static final int trainingsekaishihs_6_4 = 0x7f1200ea;
  public static final int trainingsekaishihs_6_4_questions = 0x7f1200eb;
  public static final int trainingsekaishihs_6_5 = 0x7f1200ec;
  public static final int trainingsekaishihs_6_5_questions = 0x7f1200ed;
  public static final int trainingsekaishihs_6_6 = 0x7f1200ee;
  public static final int trainingsekaishihs_6_6_questions = 0x7f1200ef;
  public static final int trainingsekaishihs_7 = 0x7f1200f0;
  /**
   * 7_1 and 7_1_questions are adjacent at 0xf1 and 0xf2, while 7_2 (0xf3) and 7_2_questions (0xf8)
   * enclose 7_21 and 7_22. Whether a pair is adjacent depends only on whether longer names that
   * share its prefix exist.
   */
  public static final int trainingsekaishihs_7_1 = 0x7f1200f1;
  public static final int trainingsekaishihs_7_1_questions = 0x7f1200f2;
  public static final int trainingsekaishihs_7_2 = 0x7f1200f3;
  public static final int trainingsekaishihs_7_21 = 0x7f1200f4;
  public static final int trainingsekaishihs_7_21_questions = 0x7f1200f5;
  public static final int trainingsekaishihs_7_22 = 0x7f1200f6;
  public static final int trainingsekaishihs_7_22_questions = 0x7f1200f7;
  public static final int trainingsekaishihs_7_2_questions = 0x7f1200f8;
  public static final int trainingsekaishihs_7_3 = 0x7f1200f9;
  public static final int trainingsekaishihs_7_3_questions = 0x7f1200fa;
  public static final int trainingsekaishihs_8 = 0x7f1200fb;
  public static final int trainingsekaishihs_8_1 = 0x7f1200fc;
  public static final int trainingsekaishihs_8_1_questions = 0x7f1200fd;
  public static final int trainingsekaishihs_8_2 = 0x7f1200fe;
  /**
   * 8_23, 8_24 and 8_25 fill the span between 8_2 at 0xfe and 8_2_questions at 0x105. The values
   * cross from 0x7f1200ff to 0x7f120100 partway through, and nothing special happens at that
   * boundary.
   */
  public static final int trainingsekaishihs_8_23 = 0x7f1200ff;
  public static final int trainingsekaishihs_8_23_questions = 0x7f120100;
  public static final int trainingsekaishihs_8_24 = 0x7f120101;
  public static final int trainingsekaishihs_8_24_questions = 0x7f120102;
  public static final int trainingsekaishihs_8_25 = 0x7f120103;
  public static final int trainingsekaishihs_8_25_questions = 0x7f120104;
  public static final int trainingsekaishihs_8_2_questions = 0x7f120105;
  public static final int trainingsekaishihs_8_3 = 0x7f120106;
  public static final int trainingsekaishihs_8_3_questions = 0x7f120107;
  public static final int trainingsekaishihs_8_4 = 0x7f120108;
  public static final int trainingsekaishihs_8_4_questions = 0x7f120109;
  public static final int trainingsekaishihs_8_5 = 0x7f12010a;
  public static final int trainingsekaishihs_8_5_questions = 0x7f12010b;
  public static final int trainingsekaishihs_8_6 = 0x7f12010c;
  public static final int trainingsekaishihs_8_6_questions = 0x7f12010d;
  public static final int trainingsekaishihs_9 = 0x7f12010e;
  public static final int trainingsekaishihs_9_1 = 0x7f12010f;
  public static final int trainingsekaishihs_9_1_questions = 0x7f120110;
  public static final int trainingsekaishihs_9_2 = 0x7f120111;
  /**
   * The 9 family places 26 to 29 inside the 9_2 pair (0x111 to 0x11a). It then ends at
   * 9_8_questions, 0x126, which is the last name whose suffix starts with a digit.
   */
  public static final int trainingsekaishihs_9_26 = 0x7f120112;
  public static final int trainingsekaishihs_9_26_questions = 0x7f120113;
  public static final int trainingsekaishihs_9_27 = 0x7f120114;
  public static final int trainingsekaishihs_9_27_questions = 0x7f120115;
  public static final int trainingsekaishihs_9_28 = 0x7f120116;
  public static final int trainingsekaishihs_9_28_questions = 0x7f120117;
  public static final int trainingsekaishihs_9_29 = 0x7f120118;
  public static final int trainingsekaishihs_9_29_questions = 0x7f120119;
  public static final int trainingsekaishihs_9_2_questions = 0x7f12011a;
  public static final int trainingsekaishihs_9_3 = 0x7f12011b;
  public static final int trainingsekaishihs_9_3_questions = 0x7f12011c;
  public static final int trainingsekaishihs_9_4 = 0x7f12011d;
  public static final int trainingsekaishihs_9_4_questions = 0x7f12011e;
  public static final int trainingsekaishihs_9_5 = 0x7f12011f;
  public static final int trainingsekaishihs_9_5_questions = 0x7f120120;
  public static final int trainingsekaishihs_9_6 = 0x7f120121;
  public static final int trainingsekaishihs_9_6_questions = 0x7f120122;
  public static final int trainingsekaishihs_9_7 = 0x7f120123;
  public static final int trainingsekaishihs_9_7_questions = 0x7f120124;
  public static final int trainingsekaishihs_9_8 = 0x7f120125;
  public static final int trainingsekaishihs_9_8_questions = 0x7f120126;
  /**
   * The e names come after every name whose suffix starts with a digit, because 'e' (0x65) is
   * above all digits. They come before the m names, because 'e' is below 'm'. They cover 0x127 to
   * 0x144.
   */
  public static final int trainingsekaishihs_e1 = 0x7f120127;
  public static final int trainingsekaishihs_e1_e1 = 0x7f120128;
  public static final int trainingsekaishihs_e1_e1_questions = 0x7f120129;
  public static final int trainingsekaishihs_e1_e2 = 0x7f12012a;
  public static final int trainingsekaishihs_e1_e2_questions = 0x7f12012b;
  public static final int trainingsekaishihs_e1_e3 = 0x7f12012c;
  public static final int trainingsekaishihs_e1_e3_questions = 0x7f12012d;
  public static final int trainingsekaishihs_e2 = 0x7f12012e;
  public static final int trainingsekaishihs_e2_e4 = 0x7f12012f;
  public static final int trainingsekaishihs_e2_e4_questions = 0x7f120130;
  public static final int trainingsekaishihs_e2_e5 = 0x7f120131;
  public static final int trainingsekaishihs_e2_e5_questions = 0x7f120132;
  public static final int trainingsekaishihs_e2_e6 = 0x7f120133;
  public static final int trainingsekaishihs_e2_e6_questions = 0x7f120134;
  public static final int trainingsekaishihs_e3 = 0x7f120135;
  public static final int trainingsekaishihs_e3_e7 = 0x7f120136;
  public static final int trainingsekaishihs_e3_e7_questions = 0x7f120137;
  public static final int trainingsekaishihs_e3_e8 = 0x7f120138;
  public static final int trainingsekaishihs_e3_e8_questions = 0x7f120139;
  public static final int trainingsekaishihs_e3_e9 = 0x7f12013a;
  public static final int trainingsekaishihs_e3_e9_questions = 0x7f12013b;
  public static final int trainingsekaishihs_e4 = 0x7f12013c;
  /**
   * e4_e10 to e4_e13 all have two-digit suffixes of the same length, so within the e4 family their
   * order matches their numbers.
   */
  public static final int trainingsekaishihs_e4_e10 = 0x7f12013d;
  public static final int trainingsekaishihs_e4_e10_questions = 0x7f12013e;
  public static final int trainingsekaishihs_e4_e11 = 0x7f12013f;
  public static final int trainingsekaishihs_e4_e11_questions = 0x7f120140;
  public static final int trainingsekaishihs_e4_e12 = 0x7f120141;
  public static final int trainingsekaishihs_e4_e12_questions = 0x7f120142;
  public static final int trainingsekaishihs_e4_e13 = 0x7f120143;
  public static final int trainingsekaishihs_e4_e13_questions = 0x7f120144;
  /**
   * m1 (0x145) is followed at once by m11 to m16 (0x146 to 0x173). The m1_ names only start at
   * 0x174, once every "m1" followed by a digit has been placed.
   */
  public static final int trainingsekaishihs_m1 = 0x7f120145;
  public static final int trainingsekaishihs_m11 = 0x7f120146;
  public static final int trainingsekaishihs_m11_23 = 0x7f120147;
  public static final int trainingsekaishihs_m11_23_questions = 0x7f120148;
  public static final int trainingsekaishihs_m11_24 = 0x7f120149;
  public static final int trainingsekaishihs_m11_24_questions = 0x7f12014a;
  public static final int trainingsekaishihs_m11_25 = 0x7f12014b;
  public static final int trainingsekaishihs_m11_25_questions = 0x7f12014c;
  public static final int trainingsekaishihs_m12 = 0x7f12014d;
  public static final int trainingsekaishihs_m12_26 = 0x7f12014e;
  public static final int trainingsekaishihs_m12_26_questions = 0x7f12014f;
  public static final int trainingsekaishihs_m12_27 = 0x7f120150;
  public static final int trainingsekaishihs_m12_27_questions = 0x7f120151;
  public static final int trainingsekaishihs_m12_28 = 0x7f120152;
  public static final int trainingsekaishihs_m12_28_questions = 0x7f120153;
  public static final int trainingsekaishihs_m12_29 = 0x7f120154;
  public static final int trainingsekaishihs_m12_29_questions = 0x7f120155;
  public static final int trainingsekaishihs_m13 = 0x7f120156;
  public static final int trainingsekaishihs_m13_30 = 0x7f120157;
  public static final int trainingsekaishihs_m13_30_questions = 0x7f120158;
  public static final int trainingsekaishihs_m13_31 = 0x7f120159;
  public static final int trainingsekaishihs_m13_31_questions = 0x7f12015a;
  public static final int trainingsekaishihs_m14 = 0x7f12015b;
  public static final int trainingsekaishihs_m14_32 = 0x7f12015c;
  public static final int trainingsekaishihs_m14_32_questions = 0x7f12015d;
  public static final int trainingsekaishihs_m14_33 = 0x7f12015e;
  public static final int trainingsekaishihs_m14_33_questions = 0x7f12015f;
  public static final int trainingsekaishihs_m14_34 = 0x7f120160;
  public static final int trainingsekaishihs_m14_34_questions = 0x7f120161;
  public static final int trainingsekaishihs_m15 = 0x7f120162;
  public static final int trainingsekaishihs_m15_35 = 0x7f120163;
  public static final int trainingsekaishihs_m15_35_questions = 0x7f120164;
  public static final int trainingsekaishihs_m15_36 = 0x7f120165;
  public static final int trainingsekaishihs_m15_36_questions = 0x7f120166;
  public static final int trainingsekaishihs_m15_37 = 0x7f120167;
  public static final int trainingsekaishihs_m15_37_questions = 0x7f120168;
  public static final int trainingsekaishihs_m16 = 0x7f120169;
  public static final int trainingsekaishihs_m16_38 = 0x7f12016a;
  public static final int trainingsekaishihs_m16_38_questions = 0x7f12016b;
  public static final int trainingsekaishihs_m16_39 = 0x7f12016c;
  public static final int trainingsekaishihs_m16_39_questions = 0x7f12016d;
  public static final int trainingsekaishihs_m16_40 = 0x7f12016e;
  public static final int trainingsekaishihs_m16_40_questions = 0x7f12016f;
  public static final int trainingsekaishihs_m16_41 = 0x7f120170;
  public static final int trainingsekaishihs_m16_41_questions = 0x7f120171;
  public static final int trainingsekaishihs_m16_42 = 0x7f120172;
  public static final int trainingsekaishihs_m16_42_questions = 0x7f120173;
  public static final int trainingsekaishihs_m1_1 = 0x7f120174;
  public static final int trainingsekaishihs_m1_1_questions = 0x7f120175;
  public static final int trainingsekaishihs_m1_2 = 0x7f120176;
  public static final int trainingsekaishihs_m1_2_questions = 0x7f120177;
  public static final int trainingsekaishihs_m1_3 = 0x7f120178;
  public static final int trainingsekaishihs_m1_3_questions = 0x7f120179;
  public static final int trainingsekaishihs_m1_4 = 0x7f12017a;
  public static final int trainingsekaishihs_m1_4_questions = 0x7f12017b;
  /**
   * m1_m1 (0x17c) follows m1_4_questions (0x17b), because the letter 'm' sorts above every digit.
   * Within each family, suffixes that start with a digit all come before those that start with m.
   */
  public static final int trainingsekaishihs_m1_m1 = 0x7f12017c;
  public static final int trainingsekaishihs_m1_m1_questions = 0x7f12017d;
  public static final int trainingsekaishihs_m1_m2 = 0x7f12017e;
  public static final int trainingsekaishihs_m1_m2_questions = 0x7f12017f;
  public static final int trainingsekaishihs_m1_m3 = 0x7f120180;
  public static final int trainingsekaishihs_m1_m3_questions = 0x7f120181;
  public static final int trainingsekaishihs_m1_m4 = 0x7f120182;
  public static final int trainingsekaishihs_m1_m4_questions = 0x7f120183;
  public static final int trainingsekaishihs_m2 = 0x7f120184;
  /**
   * m2 (0x184) comes before m21 to m26 for the same prefix reason, and m2_5 does not appear until
   * 0x1b9. Code that looks up the m2 family by value has to skip the 52 entries of m21 to m26.
   */
  public static final int trainingsekaishihs_m21 = 0x7f120185;
  public static final int trainingsekaishihs_m21_m1 = 0x7f120186;
  public static final int trainingsekaishihs_m21_m1_questions = 0x7f120187;
  public static final int trainingsekaishihs_m21_m2 = 0x7f120188;
  public static final int trainingsekaishihs_m21_m2_questions = 0x7f120189;
  public static final int trainingsekaishihs_m21_m3 = 0x7f12018a;
  public static final int trainingsekaishihs_m21_m3_questions = 0x7f12018b;
  public static final int trainingsekaishihs_m21_m4 = 0x7f12018c;
  public static final int trainingsekaishihs_m21_m4_questions = 0x7f12018d;
  public static final int trainingsekaishihs_m22 = 0x7f12018e;
  public static final int trainingsekaishihs_m22_m5 = 0x7f12018f;
  public static final int trainingsekaishihs_m22_m5_questions = 0x7f120190;
  public static final int trainingsekaishihs_m22_m6 = 0x7f120191;
  public static final int trainingsekaishihs_m22_m6_questions = 0x7f120192;
  public static final int trainingsekaishihs_m22_m7 = 0x7f120193;
  public static final int trainingsekaishihs_m22_m7_questions = 0x7f120194;
  public static final int trainingsekaishihs_m22_m8 = 0x7f120195;
  public static final int trainingsekaishihs_m22_m8_questions = 0x7f120196;
  public static final int trainingsekaishihs_m23 = 0x7f120197;
  /**
   * Inside m23 the order is m10, m11 and then m9 (0x198, 0x19a, 0x19c), because "m1" sorts below
   * "m9". Any loop that expects ascending numbers here would meet m9 last.
   */
  public static final int trainingsekaishihs_m23_m10 = 0x7f120198;
  public static final int trainingsekaishihs_m23_m10_questions = 0x7f120199;
  public static final int trainingsekaishihs_m23_m11 = 0x7f12019a;
  public static final int trainingsekaishihs_m23_m11_questions = 0x7f12019b;
  public static final int trainingsekaishihs_m23_m9 = 0x7f12019c;
  public static final int trainingsekaishihs_m23_m9_questions = 0x7f12019d;
  public static final int trainingsekaishihs_m24 = 0x7f12019e;
  public static final int trainingsekaishihs_m24_m12 = 0x7f12019f;
  public static final int trainingsekaishihs_m24_m12_questions = 0x7f1201a0;
  public static final int trainingsekaishihs_m24_m13 = 0x7f1201a1;
  public static final int trainingsekaishihs_m24_m13_questions = 0x7f1201a2;
  public static final int trainingsekaishihs_m24_m14 = 0x7f1201a3;
  public static final int trainingsekaishihs_m24_m14_questions = 0x7f1201a4;
  public static final int trainingsekaishihs_m24_m15 = 0x7f1201a5;
  public static final int trainingsekaishihs_m24_m15_questions = 0x7f1201a6;
  public static final int trainingsekaishihs_m25 = 0x7f1201a7;
  public static final int trainingsekaishihs_m25_m16 = 0x7f1201a8;
  public static final int trainingsekaishihs_m25_m16_questions = 0x7f1201a9;
  public static final int trainingsekaishihs_m25_m17 = 0x7f1201aa;
  public static final int trainingsekaishihs_m25_m17_questions = 0x7f1201ab;
  public static final int trainingsekaishihs_m25_m18 = 0x7f1201ac;
  public static final int trainingsekaishihs_m25_m18_questions = 0x7f1201ad;
  public static final int trainingsekaishihs_m25_m19 = 0x7f1201ae;
  public static final int trainingsekaishihs_m25_m19_questions = 0x7f1201af;
  public static final int trainingsekaishihs_m26 = 0x7f1201b0;
  public static final int trainingsekaishihs_m26_m20 = 0x7f1201b1;
  public static final int trainingsekaishihs_m26_m20_questions = 0x7f1201b2;
  public static final int trainingsekaishihs_m26_m21 = 0x7f1201b3;
  public static final int trainingsekaishihs_m26_m21_questions = 0x7f1201b4;
  public static final int trainingsekaishihs_m26_m22 = 0x7f1201b5;
  public static final int trainingsekaishihs_m26_m22_questions = 0x7f1201b6;
  public static final int trainingsekaishihs_m26_m23 = 0x7f1201b7;
  public static final int trainingsekaishihs_m26_m23_questions = 0x7f1201b8;
  /**
   * m2_5 to m2_8 (0x1b9 to 0x1c0) come before m2_m5 to m2_m8 (0x1c1 to 0x1c8). The digit 5 sorts
   * below the letter m, even though the number parts match.
   */
  public static final int trainingsekaishihs_m2_5 = 0x7f1201b9;
  public static final int trainingsekaishihs_m2_5_questions = 0x7f1201ba;
  public static final int trainingsekaishihs_m2_6 = 0x7f1201bb;
  public static final int trainingsekaishihs_m2_6_questions = 0x7f1201bc;
  public static final int trainingsekaishihs_m2_7 = 0x7f1201bd;
  public static final int trainingsekaishihs_m2_7_questions = 0x7f1201be;
  public static final int trainingsekaishihs_m2_8 = 0x7f1201bf;
  public static final int trainingsekaishihs_m2_8_questions = 0x7f1201c0;
  public static final int trainingsekaishihs_m2_m5 = 0x7f1201c1;
  public static final int trainingsekaishihs_m2_m5_questions = 0x7f1201c2;
  public static final int trainingsekaishihs_m2_m6 = 0x7f1201c3;
  public static final int trainingsekaishihs_m2_m6_questions = 0x7f1201c4;
  public static final int trainingsekaishihs_m2_m7 = 0x7f1201c5;
  public static final int trainingsekaishihs_m2_m7_questions = 0x7f1201c6;
  public static final int trainingsekaishihs_m2_m8 = 0x7f1201c7;
  public static final int trainingsekaishihs_m2_m8_questions = 0x7f1201c8;
  public static final int trainingsekaishihs_m3 = 0x7f1201c9;
  /**
   * m31 and m32 (0x1ca to 0x1db) separate m3 (0x1c9) from m3_12 (0x1dc), in the same way that m21
   * to m26 separate m2 from its own members.
   */
  public static final int trainingsekaishihs_m31 = 0x7f1201ca;
  public static final int trainingsekaishihs_m31_m24 = 0x7f1201cb;
  public static final int trainingsekaishihs_m31_m24_questions = 0x7f1201cc;
  public static final int trainingsekaishihs_m31_m25 = 0x7f1201cd;
  public static final int trainingsekaishihs_m31_m25_questions = 0x7f1201ce;
  public static final int trainingsekaishihs_m31_m26 = 0x7f1201cf;
  public static final int trainingsekaishihs_m31_m26_questions = 0x7f1201d0;
  public static final int trainingsekaishihs_m32 = 0x7f1201d1;
  public static final int trainingsekaishihs_m32_m27 = 0x7f1201d2;
  public static final int trainingsekaishihs_m32_m27_questions = 0x7f1201d3;
  public static final int trainingsekaishihs_m32_m28 = 0x7f1201d4;
  public static final int trainingsekaishihs_m32_m28_questions = 0x7f1201d5;
  public static final int trainingsekaishihs_m32_m29 = 0x7f1201d6;
  public static final int trainingsekaishihs_m32_m29_questions = 0x7f1201d7;
  public static final int trainingsekaishihs_m32_m30 = 0x7f1201d8;
  public static final int trainingsekaishihs_m32_m30_questions = 0x7f1201d9;
  public static final int trainingsekaishihs_m32_m31 = 0x7f1201da;
  public static final int trainingsekaishihs_m32_m31_questions = 0x7f1201db;
  /**
   * m3_12 is the only digit-suffixed name in the m3 family, so it precedes m3_m10, m3_m11 and
   * m3_m9. Those three keep the "m1" before "m9" order seen in m23.
   */
  public static final int trainingsekaishihs_m3_12 = 0x7f1201dc;
  public static final int trainingsekaishihs_m3_12_questions = 0x7f1201dd;
  public static final int trainingsekaishihs_m3_m10 = 0x7f1201de;
  public static final int trainingsekaishihs_m3_m10_questions = 0x7f1201df;
  public static final int trainingsekaishihs_m3_m11 = 0x7f1201e0;
  public static final int trainingsekaishihs_m3_m11_questions = 0x7f1201e1;
  public static final int trainingsekaishihs_m3_m9 = 0x7f1201e2;
  public static final int trainingsekaishihs_m3_m9_questions = 0x7f1201e3;
  public static final int trainingsekaishihs_m4 = 0x7f1201e4;
  /**
   * The m4 family has no m41-style names, so m4_10 follows m4 straight away (0x1e4, 0x1e5). m4_9
   * comes after m4_11 at 0x1e9.
   */
  public static final int trainingsekaishihs_m4_10 = 0x7f1201e5;
  public static final int trainingsekaishihs_m4_10_questions = 0x7f1201e6;
  public static final int trainingsekaishihs_m4_11 = 0x7f1201e7;
  public static final int trainingsekaishihs_m4_11_questions = 0x7f1201e8;
  public static final int trainingsekaishihs_m4_9 = 0x7f1201e9;
  public static final int trainingsekaishihs_m4_9_questions = 0x7f1201ea;
  public static final int trainingsekaishihs_m4_m12 = 0x7f1201eb;
  public static final int trainingsekaishihs_m4_m12_questions = 0x7f1201ec;
  public static final int trainingsekaishihs_m4_m13 = 0x7f1201ed;
  public static final int trainingsekaishihs_m4_m13_questions = 0x7f1201ee;
  public static final int trainingsekaishihs_m4_m14 = 0x7f1201ef;
  public static final int trainingsekaishihs_m4_m14_questions = 0x7f1201f0;
  public static final int trainingsekaishihs_m4_m15 = 0x7f1201f1;
  public static final int trainingsekaishihs_m4_m15_questions = 0x7f1201f2;
  public static final int trainingsekaishihs_m5 = 0x7f1201f3;
  /**
   * m5_13 to m5_18 run from 0x1f4 to 0x1ff, and m5_m16 follows at 0x200. All members of m5 stay
   * contiguous because no m5x names exist.
   */
  public static final int trainingsekaishihs_m5_13 = 0x7f1201f4;
  public static final int trainingsekaishihs_m5_13_questions = 0x7f1201f5;
  public static final int trainingsekaishihs_m5_14 = 0x7f1201f6;
  public static final int trainingsekaishihs_m5_14_questions = 0x7f1201f7;
  public static final int trainingsekaishihs_m5_15 = 0x7f1201f8;
  public static final int trainingsekaishihs_m5_15_questions = 0x7f1201f9;
  public static final int trainingsekaishihs_m5_16 = 0x7f1201fa;
  public static final int trainingsekaishihs_m5_16_questions = 0x7f1201fb;
  public static final int trainingsekaishihs_m5_17 = 0x7f1201fc;
  public static final int trainingsekaishihs_m5_17_questions = 0x7f1201fd;
  public static final int trainingsekaishihs_m5_18 = 0x7f1201fe;
  public static final int trainingsekaishihs_m5_18_questions = 0x7f1201ff;
  public static final int trainingsekaishihs_m5_m16 = 0x7f120200;
  public static final int trainingsekaishihs_m5_m16_questions = 0x7f120201;
  public static final int trainingsekaishihs_m5_m17 = 0x7f120202;
  public static final int trainingsekaishihs_m5_m17_questions = 0x7f120203;
  public static final int trainingsekaishihs_m5_m18 = 0x7f120204;
  public static final int trainingsekaishihs_m5_m18_questions = 0x7f120205;
  public static final int trainingsekaishihs_m5_m19 = 0x7f120206;
  public static final int trainingsekaishihs_m5_m19_questions = 0x7f120207;
  public static final int trainingsekaishihs_m6 = 0x7f120208;
  /**
   * m6 keeps its digit names 19 and 20 (0x209 to 0x20c) ahead of m6_m20 to m6_m23 (0x20d to
   * 0x214). Pairs in this family are adjacent, because no suffix is a prefix of another.
   */
  public static final int trainingsekaishihs_m6_19 = 0x7f120209;
  public static final int trainingsekaishihs_m6_19_questions = 0x7f12020a;
  public static final int trainingsekaishihs_m6_20 = 0x7f12020b;
  public static final int trainingsekaishihs_m6_20_questions = 0x7f12020c;
  public static final int trainingsekaishihs_m6_m20 = 0x7f12020d;
  public static final int trainingsekaishihs_m6_m20_questions = 0x7f12020e;
  public static final int trainingsekaishihs_m6_m21 = 0x7f12020f;
  public static final int trainingsekaishihs_m6_m21_questions = 0x7f120210;
  public static final int trainingsekaishihs_m6_m22 = 0x7f120211;
  public static final int trainingsekaishihs_m6_m22_questions = 0x7f120212;
  public static final int trainingsekaishihs_m6_m23 = 0x7f120213;
  public static final int trainingsekaishihs_m6_m23_questions = 0x7f120214;
  public static final int trainingsekaishihs_m7 = 0x7f120215;
  /**
   * m7 follows the same layout as m6: m7_21 and m7_22 come first, then m7_m24 to m7_m26, running
   * from 0x216 to 0x21f.
   */
  public static final int trainingsekaishihs_m7_21 = 0x7f120216;
  public static final int trainingsekaishihs_m7_21_questions = 0x7f120217;
  public static final int trainingsekaishihs_m7_22 = 0x7f120218;
  public static final int trainingsekaishihs_m7_22_questions = 0x7f120219;
  public static final int trainingsekaishihs_m7_m24 = 0x7f12021a;
  public static final int trainingsekaishihs_m7_m24_questions = 0x7f12021b;
  public static final int trainingsekaishihs_m7_m25 = 0x7f12021c;
  public static final int trainingsekaishihs_m7_m25_questions = 0x7f12021d;
  public static final int trainingsekaishihs_m7_m26 = 0x7f12021e;
  public static final int trainingsekaishihs_m7_m26_questions = 0x7f12021f;
  public static final int trainingsekaishihs_m8 = 0x7f120220;
  /**
   * m8 has only m-prefixed members, so each pair is adjacent from 0x221 to 0x22a.
   * m8_m31_questions, at 0x7f12022a, is the highest value in the class.
   */
  public static final int trainingsekaishihs_m8_m27 = 0x7f120221;
  public static final int trainingsekaishihs_m8_m27_questions = 0x7f120222;
  public static final int trainingsekaishihs_m8_m28 = 0x7f120223;
  public static final int trainingsekaishihs_m8_m28_questions = 0x7f120224;
  public static final int trainingsekaishihs_m8_m29 = 0x7f120225;
  public static final int trainingsekaishihs_m8_m29_questions = 0x7f120226;
  public static final int trainingsekaishihs_m8_m30 = 0x7f120227;
  public static final int trainingsekaishihs_m8_m30_questions = 0x7f120228;
  public static final int trainingsekaishihs_m8_m31 = 0x7f120229;
  public static final int trainingsekaishihs_m8_m31_questions = 0x7f12022a;

  /**
   * Being private and the only constructor, it stops code outside this class from creating an
   * instance. Because it exists, javac adds no public default constructor.
   */
  private R$raw() {}
}
