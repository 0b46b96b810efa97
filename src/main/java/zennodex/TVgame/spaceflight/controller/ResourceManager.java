/*
 * Decodes the game's sprite images from drawable resources into one shared in-memory table of
 * Bitmaps and hands them out by integer key. createInstance builds the single instance around a
 * Context, and getInstance returns it, or null if createInstance has not run yet. load fills the
 * table: first the screens, effects and items every game uses, then the player ship frames, player
 * bullet and the two companion ("minimi") sprite sets chosen by type and level, and last the
 * enemies and bosses. Drawing code reads images back through getBitmap with the same KEY_
 * constants. unLoad recycles every stored Bitmap but leaves the entries in place, so the order of
 * use is createInstance, load, getBitmap calls, then unLoad.
 */
package zennodex.TVgame.spaceflight.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import zennodex.TVgame.spaceflight.R;

/**
 * Holds the key constants and the one key-to-Bitmap table. Each KEY_ value is only a slot number
 * in that table: if two constants ever shared a value, the later addBitmap for that value would
 * overwrite the earlier image. When adding a sprite, pick an unused value, declare it here, and
 * add the matching addBitmap call to the loader that should fill it; otherwise getBitmap returns
 * null for it.
 */
public class ResourceManager {

	private final String TAG = "ResourceManager";
	/**
	 * Companion types, 0 to 11. loadMinimiBitmap switches on these twice, once for the player's
	 * companion and once for the bot's. A value outside this range matches no case, so that slot
	 * gets no images. MINIMI_TYPE_SELF is the only one whose images also depend on player type and
	 * level.
	 */
	public static final int MINIMI_TYPE_ICE_SHOTGUN = 0;
	public static final int MINIMI_TYPE_ECO_SHOTGUN = 1;
	public static final int MINIMI_TYPE_KAN_MISSILE = 2;
	public static final int MINIMI_TYPE_SMARTY_MISSILE = 3;
	public static final int MINIMI_TYPE_ICE_RANDOM = 4;
	public static final int MINIMI_TYPE_ICE_ICE = 5;
	public static final int MINIMI_TYPE_ECO_ICE = 6;
	public static final int MINIMI_TYPE_KAN_LIGHTNING = 7;
	public static final int MINIMI_TYPE_SMARTY_LIGHTNING = 8;
	public static final int MINIMI_TYPE_ECO_LONG = 9;
	public static final int MINIMI_TYPE_KAN_LONG = 10;
	public static final int MINIMI_TYPE_SELF = 11;

	/**
	 * Player ship types, 0 to 3, used by loadPlayerBitmap, loadPlayerBulletBitmap and the
	 * MINIMI_TYPE_SELF branches. Any other value loads no ship frames or power shot images, while
	 * the player bullet falls back to the ice table.
	 */
	public static final int PLAYER_TYPE_ICE = 0;
	public static final int PLAYER_TYPE_ECO = 1;
	public static final int PLAYER_TYPE_SMARTY = 2;
	public static final int PLAYER_TYPE_KAN = 3;

	/**
	 * Background keys, 400 to 406. The in-between keys such as KEY_BG_01_02 are filled from their
	 * own drawables, separate from the two stage images on either side.
	 */
	public static final int KEY_BG_01 = 400;
	public static final int KEY_BG_01_02 = 401;
	public static final int KEY_BG_02 = 402;
	public static final int KEY_BG_02_03 = 403;
	public static final int KEY_BG_03 = 404;
	public static final int KEY_BG_03_04 = 405;
	public static final int KEY_BG_04 = 406;

	/**
	 * Four money animation frames under consecutive keys 15 to 18, so a caller can step through
	 * them as KEY_MONEY_ANIM_0 plus a frame index 0 to 3.
	 */
	public static final int KEY_MONEY_ANIM_0 = 15;
	public static final int KEY_MONEY_ANIM_1 = 16;
	public static final int KEY_MONEY_ANIM_2 = 17;
	public static final int KEY_MONEY_ANIM_3 = 18;
	/**
	 * KEY_TIME (39) is declared after KEY_SEC (40) but has the lower value; load fills KEY_TIME
	 * first, and order in the table does not depend on declaration order.
	 */
	public static final int KEY_SEC = 40;
	public static final int KEY_TIME = 39;
	/**
	 * Two sets of four frames, 350 to 353 and 354 to 357, filled from two separate drawable series
	 * in load.
	 */
	public static final int KEY_USER_DESTROY_0_0 = 350;
	public static final int KEY_USER_DESTROY_0_1 = 351;
	public static final int KEY_USER_DESTROY_0_2 = 352;
	public static final int KEY_USER_DESTROY_0_3 = 353;
	public static final int KEY_USER_DESTROY_1_0 = 354;
	public static final int KEY_USER_DESTROY_1_1 = 355;
	public static final int KEY_USER_DESTROY_1_2 = 356;
	public static final int KEY_USER_DESTROY_1_3 = 357;
	/**
	 * Item icons, 358 to 369. The bomb and booster items each have two keys, filled from two
	 * different drawables.
	 */
	public static final int KEY_ITEM_JEWEL = 358;
	public static final int KEY_ITEM_SHIELD = 359;
	public static final int KEY_ITEM_CLOCK = 360;
	public static final int KEY_ITEM_BOMB_0 = 361;
	public static final int KEY_ITEM_BOMB_1 = 362;
	public static final int KEY_ITEM_BOOSTER_0 = 363;
	public static final int KEY_ITEM_BOOSTER_1 = 364;
	public static final int KEY_ITEM_DOUBLESHOT = 365;
	public static final int KEY_ITEM_GIANT = 366;
	public static final int KEY_ITEM_GOLD_CLOCK = 367;
	public static final int KEY_ITEM_ICE = 368;
	public static final int KEY_ITEM_MAGNET = 369;
	/**
	 * Companion body frames: KEY_MINIMI_0 and _1 belong to the player's companion,
	 * KEY_BOT_MINIMI_0 and _1 to the bot's. Which drawables they get depends on the type passed to
	 * load, and every known type fills both frames.
	 */
	public static final int KEY_MINIMI_0 = 370;
	public static final int KEY_MINIMI_1 = 371;
	public static final int KEY_BOT_MINIMI_0 = 372;
	public static final int KEY_BOT_MINIMI_1 = 373;
	/**
	 * Companion bullet slots. The values run 375 to 379 and then 381 to 384, so 380 is skipped and
	 * a loop over "375 plus index" would miss slots 5 to 8. How many slots a type fills varies:
	 * the shotgun and ice types fill one, the missile and long types two, the lightning types
	 * three, and MINIMI_TYPE_ICE_RANDOM all nine. A slot the current type does not fill keeps
	 * whatever an earlier load put there, or null if nothing ever did.
	 */
	public static final int KEY_MINIMI_BULLET_0 = 375;
	public static final int KEY_MINIMI_BULLET_1 = 376;
	public static final int KEY_MINIMI_BULLET_2 = 377;
	public static final int KEY_MINIMI_BULLET_3 = 378;
	public static final int KEY_MINIMI_BULLET_4 = 379;
	public static final int KEY_MINIMI_BULLET_5 = 381;
	public static final int KEY_MINIMI_BULLET_6 = 382;
	public static final int KEY_MINIMI_BULLET_7 = 383;
	public static final int KEY_MINIMI_BULLET_8 = 384;
	/**
	 * Bot companion bullet slots, 800 to 808, filled with the same drawable at the same index as
	 * KEY_MINIMI_BULLET_0 to _8 for the same companion type.
	 */
	public static final int KEY_BOT_MINIMI_BULLET_0 = 800;
	public static final int KEY_BOT_MINIMI_BULLET_1 = 801;
	public static final int KEY_BOT_MINIMI_BULLET_2 = 802;
	public static final int KEY_BOT_MINIMI_BULLET_3 = 803;
	public static final int KEY_BOT_MINIMI_BULLET_4 = 804;
	public static final int KEY_BOT_MINIMI_BULLET_5 = 805;
	public static final int KEY_BOT_MINIMI_BULLET_6 = 806;
	public static final int KEY_BOT_MINIMI_BULLET_7 = 807;
	public static final int KEY_BOT_MINIMI_BULLET_8 = 808;
	/**
	 * Two power shot images, replaced by loadPlayerBitmap with the set for the chosen player type.
	 */
	public static final int KEY_POWER_SHOT_0 = 385;
	public static final int KEY_POWER_SHOT_1 = 386;
	/**
	 * load fills KEY_SHIELD_TEXT and KEY_SHIELD_01 to _03 but puts nothing under KEY_SHIELD_04
	 * (394), so getBitmap returns null for that key after load.
	 */
	public static final int KEY_SHIELD_TEXT = 390;
	public static final int KEY_SHIELD_01 = 391;
	public static final int KEY_SHIELD_02 = 392;
	public static final int KEY_SHIELD_03 = 393;
	public static final int KEY_SHIELD_04 = 394;
	/**
	 * Three sets of four frames. Each set starts on a multiple of five (335, 340, 345), so frame k
	 * of set s is 335 + 5*s + k; for example, set 2 frame 3 is 335 + 10 + 3 = 348.
	 */
	public static final int KEY_DESTROY_0_0 = 335;
	public static final int KEY_DESTROY_0_1 = 336;
	public static final int KEY_DESTROY_0_2 = 337;
	public static final int KEY_DESTROY_0_3 = 338;
	public static final int KEY_DESTROY_1_0 = 340;
	public static final int KEY_DESTROY_1_1 = 341;
	public static final int KEY_DESTROY_1_2 = 342;
	public static final int KEY_DESTROY_1_3 = 343;
	public static final int KEY_DESTROY_2_0 = 345;
	public static final int KEY_DESTROY_2_1 = 346;
	public static final int KEY_DESTROY_2_2 = 347;
	public static final int KEY_DESTROY_2_3 = 348;
	/**
	 * Ice effect: one text image (685) and four frames (686 to 689). The other effect groups below
	 * follow the same pattern of a _TEXT key followed by numbered frames.
	 */
	public static final int KEY_ICE_EFFECT_TEXT = 685;
	public static final int KEY_ICE_EFFECT_1 = 686;
	public static final int KEY_ICE_EFFECT_2 = 687;
	public static final int KEY_ICE_EFFECT_3 = 688;
	public static final int KEY_ICE_EFFECT_4 = 689;
	/**
	 * Doubleshot effect keys 680 to 684, filled from five separate drawables in load.
	 */
	public static final int KEY_DOUBLESHOT_EFFECT_TEXT = 680;
	public static final int KEY_DOUBLESHOT_EFFECT_1 = 681;
	public static final int KEY_DOUBLESHOT_EFFECT_2 = 682;
	public static final int KEY_DOUBLESHOT_EFFECT_3 = 683;
	public static final int KEY_DOUBLESHOT_EFFECT_4 = 684;
	/**
	 * Blast effect keys 695 to 699.
	 */
	public static final int KEY_BLAST_EFFECT_TEXT = 695;
	public static final int KEY_BLAST_EFFECT_1 = 696;
	public static final int KEY_BLAST_EFFECT_2 = 697;
	public static final int KEY_BLAST_EFFECT_3 = 698;
	public static final int KEY_BLAST_EFFECT_4 = 699;
	/**
	 * Booster effect keys 700 to 704. In load, frames 1 and 2 come from one drawable series and
	 * frames 3 and 4 from another, so the four are not one evenly stepped animation.
	 */
	public static final int KEY_BOOSTER_EFFECT_TEXT = 700;
	public static final int KEY_BOOSTER_EFFECT_1 = 701;
	public static final int KEY_BOOSTER_EFFECT_2 = 702;
	public static final int KEY_BOOSTER_EFFECT_3 = 703;
	public static final int KEY_BOOSTER_EFFECT_4 = 704;
	/**
	 * The giant effect has only two frames after its text image (705 to 707), unlike the
	 * four-frame effect groups.
	 */
	public static final int KEY_GIANT_EFFECT_TEXT = 705;
	public static final int KEY_GIANT_EFFECT_1 = 706;
	public static final int KEY_GIANT_EFFECT_2 = 707;
	/**
	 * Shield effect keys 710 to 714. load fills 710 to 713 from the same drawables as
	 * KEY_SHIELD_TEXT to KEY_SHIELD_03 and leaves KEY_SHIELD_EFFECT_4 empty.
	 */
	public static final int KEY_SHIELD_EFFECT_TEXT = 710;
	public static final int KEY_SHIELD_EFFECT_1 = 711;
	public static final int KEY_SHIELD_EFFECT_2 = 712;
	public static final int KEY_SHIELD_EFFECT_3 = 713;
	public static final int KEY_SHIELD_EFFECT_4 = 714;
	/**
	 * Time change labels. The values are not in numeric order of the amounts: 715 is +20, 716 is
	 * +40, 717 is -20 and 718 is +80.
	 */
	public static final int KEY_TIME_PLUS_20 = 715;
	public static final int KEY_TIME_PLUS_40 = 716;
	public static final int KEY_TIME_MINUS_20 = 717;
	public static final int KEY_TIME_PLUS_80 = 718;
	/**
	 * Magnet effect keys 690 to 694.
	 */
	public static final int KEY_MAGNET_EFFECT_TEXT = 690;
	public static final int KEY_MAGNET_EFFECT_1 = 691;
	public static final int KEY_MAGNET_EFFECT_2 = 692;
	public static final int KEY_MAGNET_EFFECT_3 = 693;
	public static final int KEY_MAGNET_EFFECT_4 = 694;
	/**
	 * Meteor frames in three groups starting at 320, 325 and 330. Groups 0 and 1 have four frames,
	 * while group 2 has only two (330, 331) because 332 and 333 are taken by the warning frames.
	 */
	public static final int KEY_METEOR_0_0 = 320;
	public static final int KEY_METEOR_0_1 = 321;
	public static final int KEY_METEOR_0_2 = 322;
	public static final int KEY_METEOR_0_3 = 323;
	public static final int KEY_METEOR_1_0 = 325;
	public static final int KEY_METEOR_1_1 = 326;
	public static final int KEY_METEOR_1_2 = 327;
	public static final int KEY_METEOR_1_3 = 328;
	public static final int KEY_METEOR_2_0 = 330;
	public static final int KEY_METEOR_2_1 = 331;
	/**
	 * Two warning frames directly after the last meteor key.
	 */
	public static final int KEY_METEOR_WARN_0 = 332;
	public static final int KEY_METEOR_WARN_1 = 333;
	/**
	 * Shared boss bullet (655) and the bullet for boss 1 (656). The other bosses' special bullets
	 * are declared further down, at 666 to 670.
	 */
	public static final int KEY_BOSS_BULLET = 655;
	public static final int KEY_BOSS_1_S_BULLET = 656;

	/**
	 * Boss frame keys follow the name pattern KEY_BOSS_boss_stage_group_frame. Boss 1 has four
	 * stages of two groups of four frames, each stage in a block of ten values starting at 410,
	 * 420, 430 and 440. In load, group 02 frames 03 and 04 of each boss 1 stage are filled from
	 * drawables named b03_01 and b03_02, not b02_03 and b02_04.
	 */
	public static final int KEY_BOSS_1_01_01_01 = 410;
	public static final int KEY_BOSS_1_01_01_02 = 411;
	public static final int KEY_BOSS_1_01_01_03 = 412;
	public static final int KEY_BOSS_1_01_01_04 = 413;
	public static final int KEY_BOSS_1_01_02_01 = 414;
	public static final int KEY_BOSS_1_01_02_02 = 415;
	public static final int KEY_BOSS_1_01_02_03 = 416;
	public static final int KEY_BOSS_1_01_02_04 = 417;
	public static final int KEY_BOSS_1_02_01_01 = 420;
	public static final int KEY_BOSS_1_02_01_02 = 421;
	public static final int KEY_BOSS_1_02_01_03 = 422;
	public static final int KEY_BOSS_1_02_01_04 = 423;
	public static final int KEY_BOSS_1_02_02_01 = 424;
	public static final int KEY_BOSS_1_02_02_02 = 425;
	public static final int KEY_BOSS_1_02_02_03 = 426;
	public static final int KEY_BOSS_1_02_02_04 = 427;
	public static final int KEY_BOSS_1_03_01_01 = 430;
	public static final int KEY_BOSS_1_03_01_02 = 431;
	public static final int KEY_BOSS_1_03_01_03 = 432;
	public static final int KEY_BOSS_1_03_01_04 = 433;
	public static final int KEY_BOSS_1_03_02_01 = 434;
	public static final int KEY_BOSS_1_03_02_02 = 435;
	public static final int KEY_BOSS_1_03_02_03 = 436;
	public static final int KEY_BOSS_1_03_02_04 = 437;
	public static final int KEY_BOSS_1_04_01_01 = 440;
	public static final int KEY_BOSS_1_04_01_02 = 441;
	public static final int KEY_BOSS_1_04_01_03 = 442;
	public static final int KEY_BOSS_1_04_01_04 = 443;
	public static final int KEY_BOSS_1_04_02_01 = 444;
	public static final int KEY_BOSS_1_04_02_02 = 445;
	public static final int KEY_BOSS_1_04_02_03 = 446;
	public static final int KEY_BOSS_1_04_02_04 = 447;
	/**
	 * Boss 2 stages have three groups of four frames, so each stage uses twelve consecutive
	 * values, and the stages start at 450, 465, 480 and 495 with gaps between them.
	 */
	public static final int KEY_BOSS_2_01_01_01 = 450;
	public static final int KEY_BOSS_2_01_01_02 = 451;
	public static final int KEY_BOSS_2_01_01_03 = 452;
	public static final int KEY_BOSS_2_01_01_04 = 453;
	public static final int KEY_BOSS_2_01_02_01 = 454;
	public static final int KEY_BOSS_2_01_02_02 = 455;
	public static final int KEY_BOSS_2_01_02_03 = 456;
	public static final int KEY_BOSS_2_01_02_04 = 457;
	public static final int KEY_BOSS_2_01_03_01 = 458;
	public static final int KEY_BOSS_2_01_03_02 = 459;
	public static final int KEY_BOSS_2_01_03_03 = 460;
	public static final int KEY_BOSS_2_01_03_04 = 461;
	public static final int KEY_BOSS_2_02_01_01 = 465;
	public static final int KEY_BOSS_2_02_01_02 = 466;
	public static final int KEY_BOSS_2_02_01_03 = 467;
	public static final int KEY_BOSS_2_02_01_04 = 468;
	public static final int KEY_BOSS_2_02_02_01 = 469;
	public static final int KEY_BOSS_2_02_02_02 = 470;
	public static final int KEY_BOSS_2_02_02_03 = 471;
	public static final int KEY_BOSS_2_02_02_04 = 472;
	public static final int KEY_BOSS_2_02_03_01 = 473;
	public static final int KEY_BOSS_2_02_03_02 = 474;
	public static final int KEY_BOSS_2_02_03_03 = 475;
	public static final int KEY_BOSS_2_02_03_04 = 476;
	public static final int KEY_BOSS_2_03_01_01 = 480;
	public static final int KEY_BOSS_2_03_01_02 = 481;
	public static final int KEY_BOSS_2_03_01_03 = 482;
	public static final int KEY_BOSS_2_03_01_04 = 483;
	public static final int KEY_BOSS_2_03_02_01 = 484;
	public static final int KEY_BOSS_2_03_02_02 = 485;
	public static final int KEY_BOSS_2_03_02_03 = 486;
	public static final int KEY_BOSS_2_03_02_04 = 487;
	public static final int KEY_BOSS_2_03_03_01 = 488;
	public static final int KEY_BOSS_2_03_03_02 = 489;
	public static final int KEY_BOSS_2_03_03_03 = 490;
	public static final int KEY_BOSS_2_03_03_04 = 491;
	public static final int KEY_BOSS_2_04_01_01 = 495;
	public static final int KEY_BOSS_2_04_01_02 = 496;
	public static final int KEY_BOSS_2_04_01_03 = 497;
	public static final int KEY_BOSS_2_04_01_04 = 498;
	public static final int KEY_BOSS_2_04_02_01 = 499;
	public static final int KEY_BOSS_2_04_02_02 = 500;
	public static final int KEY_BOSS_2_04_02_03 = 501;
	public static final int KEY_BOSS_2_04_02_04 = 502;
	public static final int KEY_BOSS_2_04_03_01 = 503;
	public static final int KEY_BOSS_2_04_03_02 = 504;
	public static final int KEY_BOSS_2_04_03_03 = 505;
	public static final int KEY_BOSS_2_04_03_04 = 506;
	/**
	 * Declared among the boss 2 frames but valued 666, in the special bullet band next to the boss
	 * 3 and 4 bullets.
	 */
	public static final int KEY_BOSS_2_S_BULLET = 666;
	/**
	 * Boss 3 keeps the same three-by-four layout, with stages starting at 510, 525, 540 and 560.
	 */
	public static final int KEY_BOSS_3_01_01_01 = 510;
	public static final int KEY_BOSS_3_01_01_02 = 511;
	public static final int KEY_BOSS_3_01_01_03 = 512;
	public static final int KEY_BOSS_3_01_01_04 = 513;
	public static final int KEY_BOSS_3_01_02_01 = 514;
	public static final int KEY_BOSS_3_01_02_02 = 515;
	public static final int KEY_BOSS_3_01_02_03 = 516;
	public static final int KEY_BOSS_3_01_02_04 = 517;
	public static final int KEY_BOSS_3_01_03_01 = 518;
	public static final int KEY_BOSS_3_01_03_02 = 519;
	public static final int KEY_BOSS_3_01_03_03 = 520;
	public static final int KEY_BOSS_3_01_03_04 = 521;
	public static final int KEY_BOSS_3_02_01_01 = 525;
	public static final int KEY_BOSS_3_02_01_02 = 526;
	public static final int KEY_BOSS_3_02_01_03 = 527;
	public static final int KEY_BOSS_3_02_01_04 = 528;
	public static final int KEY_BOSS_3_02_02_01 = 529;
	public static final int KEY_BOSS_3_02_02_02 = 530;
	public static final int KEY_BOSS_3_02_02_03 = 531;
	public static final int KEY_BOSS_3_02_02_04 = 532;
	public static final int KEY_BOSS_3_02_03_01 = 533;
	public static final int KEY_BOSS_3_02_03_02 = 534;
	public static final int KEY_BOSS_3_02_03_03 = 535;
	public static final int KEY_BOSS_3_02_03_04 = 536;
	public static final int KEY_BOSS_3_03_01_01 = 540;
	public static final int KEY_BOSS_3_03_01_02 = 541;
	public static final int KEY_BOSS_3_03_01_03 = 542;
	public static final int KEY_BOSS_3_03_01_04 = 543;
	public static final int KEY_BOSS_3_03_02_01 = 544;
	public static final int KEY_BOSS_3_03_02_02 = 545;
	public static final int KEY_BOSS_3_03_02_03 = 546;
	public static final int KEY_BOSS_3_03_02_04 = 547;
	public static final int KEY_BOSS_3_03_03_01 = 548;
	public static final int KEY_BOSS_3_03_03_02 = 549;
	public static final int KEY_BOSS_3_03_03_03 = 550;
	public static final int KEY_BOSS_3_03_03_04 = 551;
	public static final int KEY_BOSS_3_04_01_01 = 560;
	public static final int KEY_BOSS_3_04_01_02 = 561;
	public static final int KEY_BOSS_3_04_01_03 = 562;
	public static final int KEY_BOSS_3_04_01_04 = 563;
	public static final int KEY_BOSS_3_04_02_01 = 564;
	public static final int KEY_BOSS_3_04_02_02 = 565;
	public static final int KEY_BOSS_3_04_02_03 = 566;
	public static final int KEY_BOSS_3_04_02_04 = 567;
	public static final int KEY_BOSS_3_04_03_01 = 568;
	public static final int KEY_BOSS_3_04_03_02 = 569;
	public static final int KEY_BOSS_3_04_03_03 = 570;
	public static final int KEY_BOSS_3_04_03_04 = 571;
	/**
	 * Boss 4 stages start at 580, 600, 620 and 640, and each uses twelve values.
	 */
	public static final int KEY_BOSS_4_01_01_01 = 580;
	public static final int KEY_BOSS_4_01_01_02 = 581;
	public static final int KEY_BOSS_4_01_01_03 = 582;
	public static final int KEY_BOSS_4_01_01_04 = 583;
	public static final int KEY_BOSS_4_01_02_01 = 584;
	public static final int KEY_BOSS_4_01_02_02 = 585;
	public static final int KEY_BOSS_4_01_02_03 = 586;
	public static final int KEY_BOSS_4_01_02_04 = 587;
	public static final int KEY_BOSS_4_01_03_01 = 588;
	public static final int KEY_BOSS_4_01_03_02 = 589;
	public static final int KEY_BOSS_4_01_03_03 = 590;
	public static final int KEY_BOSS_4_01_03_04 = 591;
	public static final int KEY_BOSS_4_02_01_01 = 600;
	public static final int KEY_BOSS_4_02_01_02 = 601;
	public static final int KEY_BOSS_4_02_01_03 = 602;
	public static final int KEY_BOSS_4_02_01_04 = 603;
	public static final int KEY_BOSS_4_02_02_01 = 604;
	public static final int KEY_BOSS_4_02_02_02 = 605;
	public static final int KEY_BOSS_4_02_02_03 = 606;
	public static final int KEY_BOSS_4_02_02_04 = 607;
	public static final int KEY_BOSS_4_02_03_01 = 608;
	public static final int KEY_BOSS_4_02_03_02 = 609;
	public static final int KEY_BOSS_4_02_03_03 = 610;
	public static final int KEY_BOSS_4_02_03_04 = 611;
	public static final int KEY_BOSS_4_03_01_01 = 620;
	public static final int KEY_BOSS_4_03_01_02 = 621;
	public static final int KEY_BOSS_4_03_01_03 = 622;
	public static final int KEY_BOSS_4_03_01_04 = 623;
	public static final int KEY_BOSS_4_03_02_01 = 624;
	public static final int KEY_BOSS_4_03_02_02 = 625;
	public static final int KEY_BOSS_4_03_02_03 = 626;
	public static final int KEY_BOSS_4_03_02_04 = 627;
	public static final int KEY_BOSS_4_03_03_01 = 628;
	public static final int KEY_BOSS_4_03_03_02 = 629;
	public static final int KEY_BOSS_4_03_03_03 = 630;
	public static final int KEY_BOSS_4_03_03_04 = 631;
	public static final int KEY_BOSS_4_04_01_01 = 640;
	public static final int KEY_BOSS_4_04_01_02 = 641;
	public static final int KEY_BOSS_4_04_01_03 = 642;
	public static final int KEY_BOSS_4_04_01_04 = 643;
	public static final int KEY_BOSS_4_04_02_01 = 644;
	public static final int KEY_BOSS_4_04_02_02 = 645;
	public static final int KEY_BOSS_4_04_02_03 = 646;
	public static final int KEY_BOSS_4_04_02_04 = 647;
	public static final int KEY_BOSS_4_04_03_01 = 648;
	public static final int KEY_BOSS_4_04_03_02 = 649;
	public static final int KEY_BOSS_4_04_03_03 = 650;
	public static final int KEY_BOSS_4_04_03_04 = 651;
	/**
	 * Special bullets for bosses 3 and 4, two each, valued 667 to 670 and declared out of numeric
	 * order.
	 */
	public static final int KEY_BOSS_4_1_S_BULLET = 669;
	public static final int KEY_BOSS_4_2_S_BULLET = 670;
	public static final int KEY_BOSS_3_1_S_BULLET = 667;
	public static final int KEY_BOSS_3_2_S_BULLET = 668;
	/**
	 * One player bullet slot (58). loadPlayerBulletBitmap overwrites it with the image for the
	 * current type and level.
	 */
	public static final int KEY_PLAYER_BULLET = 58;
	/**
	 * Eight player frame keys, 50 to 57. The four per-type loaders fill only KEY_PLAYER_0 to _5,
	 * so KEY_PLAYER_6 and _7 stay null after load.
	 */
	public static final int KEY_PLAYER_0 = 50;
	public static final int KEY_PLAYER_1 = 51;
	public static final int KEY_PLAYER_2 = 52;
	public static final int KEY_PLAYER_3 = 53;
	public static final int KEY_PLAYER_4 = 54;
	public static final int KEY_PLAYER_5 = 55;
	public static final int KEY_PLAYER_6 = 56;
	public static final int KEY_PLAYER_7 = 57;
	/**
	 * Four bug kinds with two frames each in consecutive values 60 to 67, so kind k frame f is 60
	 * + 2*k + f; for example, kind 3 frame 1 is 67.
	 */
	public static final int KEY_BUG_0_0 = 60;
	public static final int KEY_BUG_0_1 = 61;
	public static final int KEY_BUG_1_0 = 62;
	public static final int KEY_BUG_1_1 = 63;
	public static final int KEY_BUG_2_0 = 64;
	public static final int KEY_BUG_2_1 = 65;
	public static final int KEY_BUG_3_0 = 66;
	public static final int KEY_BUG_3_1 = 67;
	/**
	 * Four fly kinds of four frames, each kind starting on a multiple of five from 80, so kind k
	 * frame f is 80 + 5*k + f.
	 */
	public static final int KEY_FLY_0_0 = 80;
	public static final int KEY_FLY_0_1 = 81;
	public static final int KEY_FLY_0_2 = 82;
	public static final int KEY_FLY_0_3 = 83;
	public static final int KEY_FLY_1_0 = 85;
	public static final int KEY_FLY_1_1 = 86;
	public static final int KEY_FLY_1_2 = 87;
	public static final int KEY_FLY_1_3 = 88;
	public static final int KEY_FLY_2_0 = 90;
	public static final int KEY_FLY_2_1 = 91;
	public static final int KEY_FLY_2_2 = 92;
	public static final int KEY_FLY_2_3 = 93;
	public static final int KEY_FLY_3_0 = 95;
	public static final int KEY_FLY_3_1 = 96;
	public static final int KEY_FLY_3_2 = 97;
	public static final int KEY_FLY_3_3 = 98;
	/**
	 * Four frog kinds of ten frames, each kind starting 20 after the previous one (100, 120, 140,
	 * 160), so kind k frame f is 100 + 20*k + f; for example, kind 2 frame 7 is 147.
	 */
	public static final int KEY_FROG_0_0 = 100;
	public static final int KEY_FROG_0_1 = 101;
	public static final int KEY_FROG_0_2 = 102;
	public static final int KEY_FROG_0_3 = 103;
	public static final int KEY_FROG_0_4 = 104;
	public static final int KEY_FROG_0_5 = 105;
	public static final int KEY_FROG_0_6 = 106;
	public static final int KEY_FROG_0_7 = 107;
	public static final int KEY_FROG_0_8 = 108;
	public static final int KEY_FROG_0_9 = 109;
	public static final int KEY_FROG_1_0 = 120;
	public static final int KEY_FROG_1_1 = 121;
	public static final int KEY_FROG_1_2 = 122;
	public static final int KEY_FROG_1_3 = 123;
	public static final int KEY_FROG_1_4 = 124;
	public static final int KEY_FROG_1_5 = 125;
	public static final int KEY_FROG_1_6 = 126;
	public static final int KEY_FROG_1_7 = 127;
	public static final int KEY_FROG_1_8 = 128;
	public static final int KEY_FROG_1_9 = 129;
	public static final int KEY_FROG_2_0 = 140;
	public static final int KEY_FROG_2_1 = 141;
	public static final int KEY_FROG_2_2 = 142;
	public static final int KEY_FROG_2_3 = 143;
	public static final int KEY_FROG_2_4 = 144;
	public static final int KEY_FROG_2_5 = 145;
	public static final int KEY_FROG_2_6 = 146;
	public static final int KEY_FROG_2_7 = 147;
	public static final int KEY_FROG_2_8 = 148;
	public static final int KEY_FROG_2_9 = 149;
	public static final int KEY_FROG_3_0 = 160;
	public static final int KEY_FROG_3_1 = 161;
	public static final int KEY_FROG_3_2 = 162;
	public static final int KEY_FROG_3_3 = 163;
	public static final int KEY_FROG_3_4 = 164;
	public static final int KEY_FROG_3_5 = 165;
	public static final int KEY_FROG_3_6 = 166;
	public static final int KEY_FROG_3_7 = 167;
	public static final int KEY_FROG_3_8 = 168;
	public static final int KEY_FROG_3_9 = 169;
	/**
	 * Four frog bullet frames, 180 to 183.
	 */
	public static final int KEY_FROG_BULLET_0 = 180;
	public static final int KEY_FROG_BULLET_1 = 181;
	public static final int KEY_FROG_BULLET_2 = 182;
	public static final int KEY_FROG_BULLET_3 = 183;
	/**
	 * Large jelly: four kinds of four frames, with kinds ten values apart from 200. The medium
	 * (240) and small (280) series below follow the same stride, so size band plus 10*k + f gives
	 * the key.
	 */
	public static final int KEY_JELL_L_0_0 = 200;
	public static final int KEY_JELL_L_0_1 = 201;
	public static final int KEY_JELL_L_0_2 = 202;
	public static final int KEY_JELL_L_0_3 = 203;
	public static final int KEY_JELL_L_1_0 = 210;
	public static final int KEY_JELL_L_1_1 = 211;
	public static final int KEY_JELL_L_1_2 = 212;
	public static final int KEY_JELL_L_1_3 = 213;
	public static final int KEY_JELL_L_2_0 = 220;
	public static final int KEY_JELL_L_2_1 = 221;
	public static final int KEY_JELL_L_2_2 = 222;
	public static final int KEY_JELL_L_2_3 = 223;
	public static final int KEY_JELL_L_3_0 = 230;
	public static final int KEY_JELL_L_3_1 = 231;
	public static final int KEY_JELL_L_3_2 = 232;
	public static final int KEY_JELL_L_3_3 = 233;
	/**
	 * Medium jelly keys, 240 to 273.
	 */
	public static final int KEY_JELL_M_0_0 = 240;
	public static final int KEY_JELL_M_0_1 = 241;
	public static final int KEY_JELL_M_0_2 = 242;
	public static final int KEY_JELL_M_0_3 = 243;
	public static final int KEY_JELL_M_1_0 = 250;
	public static final int KEY_JELL_M_1_1 = 251;
	public static final int KEY_JELL_M_1_2 = 252;
	public static final int KEY_JELL_M_1_3 = 253;
	public static final int KEY_JELL_M_2_0 = 260;
	public static final int KEY_JELL_M_2_1 = 261;
	public static final int KEY_JELL_M_2_2 = 262;
	public static final int KEY_JELL_M_2_3 = 263;
	public static final int KEY_JELL_M_3_0 = 270;
	public static final int KEY_JELL_M_3_1 = 271;
	public static final int KEY_JELL_M_3_2 = 272;
	public static final int KEY_JELL_M_3_3 = 273;
	/**
	 * Small jelly keys, 280 to 313. The last one sits just below the meteor keys at 320.
	 */
	public static final int KEY_JELL_S_0_0 = 280;
	public static final int KEY_JELL_S_0_1 = 281;
	public static final int KEY_JELL_S_0_2 = 282;
	public static final int KEY_JELL_S_0_3 = 283;
	public static final int KEY_JELL_S_1_0 = 290;
	public static final int KEY_JELL_S_1_1 = 291;
	public static final int KEY_JELL_S_1_2 = 292;
	public static final int KEY_JELL_S_1_3 = 293;
	public static final int KEY_JELL_S_2_0 = 300;
	public static final int KEY_JELL_S_2_1 = 301;
	public static final int KEY_JELL_S_2_2 = 302;
	public static final int KEY_JELL_S_2_3 = 303;
	public static final int KEY_JELL_S_3_0 = 310;
	public static final int KEY_JELL_S_3_1 = 311;
	public static final int KEY_JELL_S_3_2 = 312;
	public static final int KEY_JELL_S_3_3 = 313;
	/**
	 * A single target image (199), loaded with the enemies in loadEnemyBitmap.
	 */
	public static final int KEY_TARGET = 199;

	/**
	 * The shared instance. It stays null until createInstance runs, so any getInstance call before
	 * that gets null.
	 */
	private static ResourceManager instance = null;
	/**
	 * Key-to-Bitmap table that every loader writes into and getBitmap reads from. put replaces any
	 * Bitmap already stored under the same key without recycling it, and get returns null for a
	 * key that was never stored.
	 */
	private SparseArray<Bitmap> map = new SparseArray<Bitmap>();
	/**
	 * The Context whose Resources load decodes from. It is set by the constructor and can be
	 * replaced by init, and it must be non-null when load runs.
	 */
	private Context context = null;


	/**
	 * Private, so instances come only from createInstance.
	 */
	private ResourceManager(Context c) {
		context = c;
	}

	/**
	 * Creates the instance on the first call only. Later calls return the existing object and
	 * ignore their context argument, so to switch to a new Context after the first call, use init.
	 */
	public static ResourceManager createInstance(Context context) {
		if (instance == null) {
			instance = new ResourceManager(context);
		}

		return instance;
	}

	/**
	 * Returns the shared instance without creating one; the result is null if createInstance was
	 * never called.
	 */
	public static ResourceManager getInstance() {
		return instance;
	}

	/**
	 * Replaces the Context used by the next load. Bitmaps that are already loaded are unaffected.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/**
	 * Decodes the whole sprite set for one game. playerType and playerLevel choose the ship,
	 * bullet and, for MINIMI_TYPE_SELF, companion images; basicMinimiType and botType choose the
	 * two companions. The map is not cleared first, so a second load overwrites the keys it fills
	 * again, leaves other keys as they were, and drops the old Bitmaps under overwritten keys
	 * without recycling them unless unLoad ran before. Every image is decoded on the calling
	 * thread.
	 */
	public void load(
			int playerType, int playerLevel,
			int basicMinimiType, int botType) {

		// Every decode below reads through this one Resources object taken from the stored
		// context.
		Resources res = context.getResources();

		// Backgrounds go through addBackgroundBitmap, which currently uses the same decode options
		// as addBitmap.
		addBackgroundBitmap(res, KEY_BG_01, R.drawable.game_bg01);
		addBackgroundBitmap(res, KEY_BG_01_02, R.drawable.game_bg01_bg02);
		addBackgroundBitmap(res, KEY_BG_02, R.drawable.game_bg02);
		addBackgroundBitmap(res, KEY_BG_02_03, R.drawable.game_bg02_bg03);
		addBackgroundBitmap(res, KEY_BG_03, R.drawable.game_bg03);
		addBackgroundBitmap(res, KEY_BG_03_04, R.drawable.game_bg03_bg04);
		addBackgroundBitmap(res, KEY_BG_04, R.drawable.game_bg04);

		// Shared images that load fills the same way for every player, companion and bot choice.
		addBitmap(res, KEY_MONEY_ANIM_0, R.drawable.game_money01_01);
		addBitmap(res, KEY_MONEY_ANIM_1, R.drawable.game_money01_02);
		addBitmap(res, KEY_MONEY_ANIM_2, R.drawable.game_money01_03);
		addBitmap(res, KEY_MONEY_ANIM_3, R.drawable.game_money01_04);
		addBitmap(res, KEY_TIME, R.drawable.game_time);
		addBitmap(res, KEY_SEC, R.drawable.game_sec);
		// The three destroy sets are filled one after another, with one addBitmap call per frame.
		addBitmap(res, KEY_DESTROY_0_0, R.drawable.game_mb01_01);
		addBitmap(res, KEY_DESTROY_0_1, R.drawable.game_mb01_02);
		addBitmap(res, KEY_DESTROY_0_2, R.drawable.game_mb01_03);
		addBitmap(res, KEY_DESTROY_0_3, R.drawable.game_mb01_04);

		addBitmap(res, KEY_DESTROY_1_0, R.drawable.game_mb02_01);
		addBitmap(res, KEY_DESTROY_1_1, R.drawable.game_mb02_02);
		addBitmap(res, KEY_DESTROY_1_2, R.drawable.game_mb02_03);
		addBitmap(res, KEY_DESTROY_1_3, R.drawable.game_mb02_04);

		addBitmap(res, KEY_DESTROY_2_0, R.drawable.game_mb_03_01);
		addBitmap(res, KEY_DESTROY_2_1, R.drawable.game_mb_03_02);
		addBitmap(res, KEY_DESTROY_2_2, R.drawable.game_mb_03_03);
		addBitmap(res, KEY_DESTROY_2_3, R.drawable.game_mb_03_04);

		// Both user destroy sets, four frames each.
		addBitmap(res, KEY_USER_DESTROY_0_0, R.drawable.game_bb01_01);
		addBitmap(res, KEY_USER_DESTROY_0_1, R.drawable.game_bb01_02);
		addBitmap(res, KEY_USER_DESTROY_0_2, R.drawable.game_bb01_03);
		addBitmap(res, KEY_USER_DESTROY_0_3, R.drawable.game_bb01_04);
		addBitmap(res, KEY_USER_DESTROY_1_0, R.drawable.game_bb02_01);
		addBitmap(res, KEY_USER_DESTROY_1_1, R.drawable.game_bb02_02);
		addBitmap(res, KEY_USER_DESTROY_1_2, R.drawable.game_bb02_03);
		addBitmap(res, KEY_USER_DESTROY_1_3, R.drawable.game_bb02_04);

		// Item icons. The jewel is added last here even though its key (358) is the lowest in the
		// item band; order of insertion does not matter for lookup.
		addBitmap(res, KEY_ITEM_SHIELD, R.drawable.game_i_shield);
		addBitmap(res, KEY_ITEM_CLOCK, R.drawable.game_i_basic_clock);
		addBitmap(res, KEY_ITEM_BOMB_0, R.drawable.game_i_bomb01);
		addBitmap(res, KEY_ITEM_BOMB_1, R.drawable.game_i_bomb02);
		addBitmap(res, KEY_ITEM_BOOSTER_0, R.drawable.game_i_booster01);
		addBitmap(res, KEY_ITEM_BOOSTER_1, R.drawable.game_i_booster02);
		addBitmap(res, KEY_ITEM_DOUBLESHOT, R.drawable.game_i_doubleshot);
		addBitmap(res, KEY_ITEM_GIANT, R.drawable.game_i_gaint);
		addBitmap(res, KEY_ITEM_GOLD_CLOCK, R.drawable.game_i_gold_clock);
		addBitmap(res, KEY_ITEM_ICE, R.drawable.game_i_ice);
		addBitmap(res, KEY_ITEM_MAGNET, R.drawable.game_i_magnet);
		addBitmap(res, KEY_ITEM_JEWEL, R.drawable.game_item_jewely);

		// KEY_SHIELD_04 is not filled here, so only the text image and three shield frames exist
		// under the KEY_SHIELD_ keys.
		addBitmap(res, KEY_SHIELD_TEXT, R.drawable.game_shield00);
		addBitmap(res, KEY_SHIELD_01, R.drawable.game_shield01);
		addBitmap(res, KEY_SHIELD_02, R.drawable.game_shield02);
		addBitmap(res, KEY_SHIELD_03, R.drawable.game_shield03);

		// Frames 1 and 2 are taken from the booster body drawables and frames 3 and 4 from the
		// booster head drawables.
		addBitmap(res, KEY_BOOSTER_EFFECT_TEXT, R.drawable.game_booster00);
		addBitmap(res, KEY_BOOSTER_EFFECT_1, R.drawable.game_booster_body_01);
		addBitmap(res, KEY_BOOSTER_EFFECT_2, R.drawable.game_booster_body_02);
		addBitmap(res, KEY_BOOSTER_EFFECT_3, R.drawable.game_booster_head_01);
		addBitmap(res, KEY_BOOSTER_EFFECT_4, R.drawable.game_booster_head_02);

		// Each effect group below loads its text image first, then its frames in key order.
		addBitmap(res, KEY_DOUBLESHOT_EFFECT_TEXT, R.drawable.game_doubleshot00);
		addBitmap(res, KEY_DOUBLESHOT_EFFECT_1, R.drawable.game_doubleshot01);
		addBitmap(res, KEY_DOUBLESHOT_EFFECT_2, R.drawable.game_doubleshot02);
		addBitmap(res, KEY_DOUBLESHOT_EFFECT_3, R.drawable.game_doubleshot03);
		addBitmap(res, KEY_DOUBLESHOT_EFFECT_4, R.drawable.game_doubleshot04);

		addBitmap(res, KEY_ICE_EFFECT_TEXT, R.drawable.game_effect_ice00);
		addBitmap(res, KEY_ICE_EFFECT_1, R.drawable.game_effect_ice01);
		addBitmap(res, KEY_ICE_EFFECT_2, R.drawable.game_effect_ice02);
		addBitmap(res, KEY_ICE_EFFECT_3, R.drawable.game_effect_ice03);
		addBitmap(res, KEY_ICE_EFFECT_4, R.drawable.game_effect_ice04);

		addBitmap(res, KEY_MAGNET_EFFECT_TEXT, R.drawable.game_magnet00);
		addBitmap(res, KEY_MAGNET_EFFECT_1, R.drawable.game_magnet01);
		addBitmap(res, KEY_MAGNET_EFFECT_2, R.drawable.game_magnet02);
		addBitmap(res, KEY_MAGNET_EFFECT_3, R.drawable.game_magnet03);
		addBitmap(res, KEY_MAGNET_EFFECT_4, R.drawable.game_magnet04);

		addBitmap(res, KEY_BLAST_EFFECT_TEXT, R.drawable.game_blasting00);
		addBitmap(res, KEY_BLAST_EFFECT_1, R.drawable.game_blasting01);
		addBitmap(res, KEY_BLAST_EFFECT_2, R.drawable.game_blasting02);
		addBitmap(res, KEY_BLAST_EFFECT_3, R.drawable.game_blasting03);
		addBitmap(res, KEY_BLAST_EFFECT_4, R.drawable.game_blasting04);

		// Only two giant frames exist, matching the two frame keys declared for it.
		addBitmap(res, KEY_GIANT_EFFECT_TEXT, R.drawable.game_giant00);
		addBitmap(res, KEY_GIANT_EFFECT_1, R.drawable.game_giant01);
		addBitmap(res, KEY_GIANT_EFFECT_2, R.drawable.game_giant02);

		// These four keys reuse the drawables loaded just above for KEY_SHIELD_TEXT to _03. Each
		// addBitmap call decodes its own Bitmap, so the two key groups hold separate objects of
		// the same image and recycling one group does not touch the other.
		addBitmap(res, KEY_SHIELD_EFFECT_TEXT, R.drawable.game_shield00);
		addBitmap(res, KEY_SHIELD_EFFECT_1, R.drawable.game_shield01);
		addBitmap(res, KEY_SHIELD_EFFECT_2, R.drawable.game_shield02);
		addBitmap(res, KEY_SHIELD_EFFECT_3, R.drawable.game_shield03);

		// Time change labels, one image per amount.
		addBitmap(res, KEY_TIME_PLUS_20, R.drawable.game_plus_20sec);
		addBitmap(res, KEY_TIME_PLUS_40, R.drawable.game_plus_40sec);
		addBitmap(res, KEY_TIME_MINUS_20, R.drawable.game_minus_20sec);
		addBitmap(res, KEY_TIME_PLUS_80, R.drawable.game_plus_80sec);

		// The type-dependent loaders run after the shared images. Note that loadMinimiBitmap
		// receives playerType and playerLevel as its gameType and gameLevel, which only the
		// MINIMI_TYPE_SELF branches read. Enemies are loaded last and do not depend on any
		// parameter.
		loadPlayerBitmap(res, playerType, playerLevel);
		loadPlayerBulletBitmap(res, playerType, playerLevel);
		loadMinimiBitmap(res, playerType, basicMinimiType, botType, playerLevel);
		loadEnemyBitmap(res);
	}

	/**
	 * Frees the pixel memory of every stored Bitmap but does not remove the entries, so after this
	 * getBitmap still returns the same, now recycled, objects. Android throws when a recycled
	 * Bitmap is drawn, so callers must stop drawing before unLoad and call load again before
	 * drawing anew.
	 */
	public void unLoad() {
		// Recycling does not change the map's size or key order, so indexing with i stays valid
		// through the loop.
		for (int i = 0; i < map.size(); i++) {
			// Reads the key at position i and then looks the Bitmap up by that key; null entries
			// left by failed decodes pass through the null check in recycle(Bitmap).
			int key = map.keyAt(i);
			Bitmap bmp = map.get(key);
			recycle(bmp);
		}
	}

	/**
	 * Recycles each non-null element of a caller's array and sets that slot to null. A null array
	 * does nothing, and a second call on the same array skips the slots it already cleared. The
	 * array is not connected to the map, so this does not affect anything getBitmap returns.
	 */
	public void recycle(Bitmap[] bmps) {
		if (bmps != null) {
			for (int i = 0; i < bmps.length; i++) {
				if (bmps[i] != null) {
					bmps[i].recycle();
					bmps[i] = null;
				}
			}
		}
	}

	/**
	 * Recycles one Bitmap if it is non-null. References to it stay where they are, including any
	 * entry in the map, so the same object is handed out later in its recycled state.
	 */
	public void recycle(Bitmap bmp) {
		if (bmp != null) {
			bmp.recycle();
		}
	}

	/**
	 * Decodes one drawable and stores it under index, replacing any earlier Bitmap at that key.
	 * Setting inDensity and inTargetDensity to the same value makes the scale factor 1, so the
	 * Bitmap keeps the image's own pixel size on every screen instead of being resized for screen
	 * density. For example, a 64 by 64 pixel image decodes to 64 by 64 pixels on both low and high
	 * density devices. If decoding fails, decodeResource returns null and null is stored, so
	 * getBitmap for that key also yields null.
	 */
	public void addBitmap(Resources res, int index, int resId) {

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		opts.inPreferQualityOverSpeed = true;

		Bitmap bmp = BitmapFactory.decodeResource(res, resId, opts);
		map.put(index, bmp);
	}

	/**
	 * Plain lookup. It returns null for a key never loaded, for a key whose decode failed, and for
	 * keys such as KEY_PLAYER_6 that no loader fills; after unLoad it returns recycled Bitmaps.
	 */
	public Bitmap getBitmap(int key) {
		return map.get(key);
	}

	/**
	 * Same decode as addBitmap, into the same map, but private and used only for the background
	 * keys. Changing its options affects only the seven backgrounds.
	 */
	private void addBackgroundBitmap(Resources res, int key, int resId) {

		BitmapFactory.Options opts = new BitmapFactory.Options();

		opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		opts.inPreferQualityOverSpeed = true;

		Bitmap bmp = BitmapFactory.decodeResource(res, resId, opts);
		map.put(key, bmp);
	}

	/**
	 * Fills KEY_PLAYER_0 to _5 with six frames from one of four level bands: below 4, 4 to 8, 9 to
	 * 13, and 14 or above. For example, level 9 fails both "< 4" and "< 9" and matches "< 14",
	 * which gives the lv10 set. Levels below 0 fall into the first band, and any level of 14 or
	 * more, without an upper limit, takes the lv15 set.
	 */
	private void loadIceBitmap(Resources res, int playerLevel) {

		if (playerLevel < 4) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_ice_lv01_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_ice_lv01_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_ice_lv01_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_ice_lv01_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_ice_lv01_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_ice_lv01_06);
		} else if (playerLevel < 9) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_ice_lv05_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_ice_lv05_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_ice_lv05_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_ice_lv05_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_ice_lv05_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_ice_lv05_06);
		} else if (playerLevel < 14) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_ice_lv10_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_ice_lv10_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_ice_lv10_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_ice_lv10_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_ice_lv10_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_ice_lv10_06);
		} else {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_ice_lv15_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_ice_lv15_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_ice_lv15_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_ice_lv15_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_ice_lv15_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_ice_lv15_06);
		}
	}

	/**
	 * Same level bands and keys as loadIceBitmap, with the eco drawables.
	 */
	private void loadEcoBitmap(Resources res, int playerLevel) {
		if (playerLevel < 4) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_eco_lv01_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_eco_lv01_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_eco_lv01_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_eco_lv01_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_eco_lv01_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_eco_lv01_06);
		} else if (playerLevel < 9) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_eco_lv05_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_eco_lv05_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_eco_lv05_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_eco_lv05_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_eco_lv05_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_eco_lv05_06);
		} else if (playerLevel < 14) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_eco_lv10_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_eco_lv10_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_eco_lv10_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_eco_lv10_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_eco_lv10_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_eco_lv10_06);
		} else {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_eco_lv15_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_eco_lv15_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_eco_lv15_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_eco_lv15_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_eco_lv15_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_eco_lv15_06);
		}
	}

	/**
	 * Same level bands and keys as loadIceBitmap, with the smarty drawables.
	 */
	private void loadSmartyBitmap(Resources res, int playerLevel) {
		if (playerLevel < 4) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_smarty_lv01_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_smarty_lv01_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_smarty_lv01_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_smarty_lv01_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_smarty_lv01_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_smarty_lv01_06);
		} else if (playerLevel < 9) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_smarty_lv05_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_smarty_lv05_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_smarty_lv05_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_smarty_lv05_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_smarty_lv05_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_smarty_lv05_06);
		} else if (playerLevel < 14) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_smarty_lv10_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_smarty_lv10_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_smarty_lv10_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_smarty_lv10_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_smarty_lv10_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_smarty_lv10_06);
		} else {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_smarty_lv15_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_smarty_lv15_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_smarty_lv15_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_smarty_lv15_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_smarty_lv15_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_smarty_lv15_06);
		}
	}

	/**
	 * Same level bands and keys as loadIceBitmap, with the kan drawables.
	 */
	private void loadKanBitmap(Resources res, int playerLevel) {
		if (playerLevel < 4) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_kan_lv01_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_kan_lv01_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_kan_lv01_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_kan_lv01_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_kan_lv01_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_kan_lv01_06);
		} else if (playerLevel < 9) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_kan_lv05_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_kan_lv05_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_kan_lv05_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_kan_lv05_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_kan_lv05_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_kan_lv05_06);
		} else if (playerLevel < 14) {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_kan_lv10_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_kan_lv10_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_kan_lv10_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_kan_lv10_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_kan_lv10_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_kan_lv10_06);
		} else {
			addBitmap(res, KEY_PLAYER_0, R.drawable.game_kan_lv15_01);
			addBitmap(res, KEY_PLAYER_1, R.drawable.game_kan_lv15_02);
			addBitmap(res, KEY_PLAYER_2, R.drawable.game_kan_lv15_03);
			addBitmap(res, KEY_PLAYER_3, R.drawable.game_kan_lv15_04);
			addBitmap(res, KEY_PLAYER_4, R.drawable.game_kan_lv15_05);
			addBitmap(res, KEY_PLAYER_5, R.drawable.game_kan_lv15_06);
		}
	}

	/**
	 * Loads the ship frames for the player type through its per-type loader, then that type's two
	 * power shot images. A type outside 0 to 3 matches no case, so neither the ship nor the power
	 * shot keys are filled by this call.
	 */
	private void loadPlayerBitmap(Resources res, int playerType, int playerLevel) {

		switch (playerType) {
		case PLAYER_TYPE_ICE:
			loadIceBitmap(res, playerLevel);
			addBitmap(res, KEY_POWER_SHOT_0, R.drawable.game_ice_p01);
			addBitmap(res, KEY_POWER_SHOT_1, R.drawable.game_ice_p02);
			break;
		case PLAYER_TYPE_ECO:
			loadEcoBitmap(res, playerLevel);
			addBitmap(res, KEY_POWER_SHOT_0, R.drawable.game_eco_p01);
			addBitmap(res, KEY_POWER_SHOT_1, R.drawable.game_eco_p02);
			break;
		case PLAYER_TYPE_SMARTY:
			loadSmartyBitmap(res, playerLevel);
			addBitmap(res, KEY_POWER_SHOT_0, R.drawable.game_smarty_p01);
			addBitmap(res, KEY_POWER_SHOT_1, R.drawable.game_smarty_p02);
			break;
		case PLAYER_TYPE_KAN:
			loadKanBitmap(res, playerLevel);
			addBitmap(res, KEY_POWER_SHOT_0, R.drawable.game_kan_p01);
			addBitmap(res, KEY_POWER_SHOT_1, R.drawable.game_kan_p02);
			break;
		}
	}

	/**
	 * Chooses one bullet drawable per level, not per band as the ship frames do: levels 0 to 14
	 * map one-to-one to lv01 to lv15, so level n uses lv(n+1). For example, eco level 7 uses lv05
	 * ship frames but the lv08 bullet. Levels outside 0 to 14 fall back to lv01, and an unknown
	 * player type uses the ice table.
	 */
	private void loadPlayerBulletBitmap(Resources res, int playerType, int playerLevel) {
		// Every branch below, including both defaults, assigns resId, so the -1 start value never
		// reaches addBitmap.
		int resId = -1;

		switch (playerType) {
		case PLAYER_TYPE_ICE:
			switch(playerLevel) {
			case 0:
				resId = R.drawable.game_bullet_i_lv01;
				break;
			case 1:
				resId = R.drawable.game_bullet_i_lv02;
				break;
			case 2:
				resId = R.drawable.game_bullet_i_lv03;
				break;
			case 3:
				resId = R.drawable.game_bullet_i_lv04;
				break;
			case 4:
				resId = R.drawable.game_bullet_i_lv05;
				break;
			case 5:
				resId = R.drawable.game_bullet_i_lv06;
				break;
			case 6:
				resId = R.drawable.game_bullet_i_lv07;
				break;
			case 7:
				resId = R.drawable.game_bullet_i_lv08;
				break;
			case 8:
				resId = R.drawable.game_bullet_i_lv09;
				break;
			case 9:
				resId = R.drawable.game_bullet_i_lv10;
				break;
			case 10:
				resId = R.drawable.game_bullet_i_lv11;
				break;
			case 11:
				resId = R.drawable.game_bullet_i_lv12;
				break;
			case 12:
				resId = R.drawable.game_bullet_i_lv13;
				break;
			case 13:
				resId = R.drawable.game_bullet_i_lv14;
				break;
			case 14:
				resId = R.drawable.game_bullet_i_lv15;
				break;
			// A level below 0 or above 14 gets the first-level ice bullet.
			default:
				resId = R.drawable.game_bullet_i_lv01;
				break;
			}
			break;
		case PLAYER_TYPE_ECO:
			switch(playerLevel) {
			case 0:
				resId = R.drawable.game_bullet_e_lv01;
				break;
			case 1:
				resId = R.drawable.game_bullet_e_lv02;
				break;
			case 2:
				resId = R.drawable.game_bullet_e_lv03;
				break;
			case 3:
				resId = R.drawable.game_bullet_e_lv04;
				break;
			case 4:
				resId = R.drawable.game_bullet_e_lv05;
				break;
			case 5:
				resId = R.drawable.game_bullet_e_lv06;
				break;
			case 6:
				resId = R.drawable.game_bullet_e_lv07;
				break;
			case 7:
				resId = R.drawable.game_bullet_e_lv08;
				break;
			case 8:
				resId = R.drawable.game_bullet_e_lv09;
				break;
			case 9:
				resId = R.drawable.game_bullet_e_lv10;
				break;
			case 10:
				resId = R.drawable.game_bullet_e_lv11;
				break;
			case 11:
				resId = R.drawable.game_bullet_e_lv12;
				break;
			case 12:
				resId = R.drawable.game_bullet_e_lv13;
				break;
			case 13:
				resId = R.drawable.game_bullet_e_lv14;
				break;
			case 14:
				resId = R.drawable.game_bullet_e_lv15;
				break;
			default:
				resId = R.drawable.game_bullet_e_lv01;
				break;
			}
			break;
		case PLAYER_TYPE_SMARTY:
			switch(playerLevel) {
			case 0:
				resId = R.drawable.game_bullet_s_lv01;
				break;
			case 1:
				resId = R.drawable.game_bullet_s_lv02;
				break;
			case 2:
				resId = R.drawable.game_bullet_s_lv03;
				break;
			case 3:
				resId = R.drawable.game_bullet_s_lv04;
				break;
			case 4:
				resId = R.drawable.game_bullet_s_lv05;
				break;
			case 5:
				resId = R.drawable.game_bullet_s_lv06;
				break;
			case 6:
				resId = R.drawable.game_bullet_s_lv07;
				break;
			case 7:
				resId = R.drawable.game_bullet_s_lv08;
				break;
			case 8:
				resId = R.drawable.game_bullet_s_lv09;
				break;
			case 9:
				resId = R.drawable.game_bullet_s_lv10;
				break;
			case 10:
				resId = R.drawable.game_bullet_s_lv11;
				break;
			case 11:
				resId = R.drawable.game_bullet_s_lv12;
				break;
			case 12:
				resId = R.drawable.game_bullet_s_lv13;
				break;
			case 13:
				resId = R.drawable.game_bullet_s_lv14;
				break;
			case 14:
				resId = R.drawable.game_bullet_s_lv15;
				break;
			default:
				resId = R.drawable.game_bullet_s_lv01;
				break;
			}
			break;
		case PLAYER_TYPE_KAN:
			switch(playerLevel) {
			case 0:
				resId = R.drawable.game_bullet_k_lv01;
				break;
			case 1:
				resId = R.drawable.game_bullet_k_lv02;
				break;
			case 2:
				resId = R.drawable.game_bullet_k_lv03;
				break;
			case 3:
				resId = R.drawable.game_bullet_k_lv04;
				break;
			case 4:
				resId = R.drawable.game_bullet_k_lv05;
				break;
			case 5:
				resId = R.drawable.game_bullet_k_lv06;
				break;
			case 6:
				resId = R.drawable.game_bullet_k_lv07;
				break;
			case 7:
				resId = R.drawable.game_bullet_k_lv08;
				break;
			case 8:
				resId = R.drawable.game_bullet_k_lv09;
				break;
			case 9:
				resId = R.drawable.game_bullet_k_lv10;
				break;
			case 10:
				resId = R.drawable.game_bullet_k_lv11;
				break;
			case 11:
				resId = R.drawable.game_bullet_k_lv12;
				break;
			case 12:
				resId = R.drawable.game_bullet_k_lv13;
				break;
			case 13:
				resId = R.drawable.game_bullet_k_lv14;
				break;
			case 14:
				resId = R.drawable.game_bullet_k_lv15;
				break;
			default:
				resId = R.drawable.game_bullet_k_lv01;
				break;
			}
			break;
		// Any player type other than the four known ones repeats the ice bullet table, so the
		// player always has a bullet image after load.
		default:
			switch(playerLevel) {
			case 0:
				resId = R.drawable.game_bullet_i_lv01;
				break;
			case 1:
				resId = R.drawable.game_bullet_i_lv02;
				break;
			case 2:
				resId = R.drawable.game_bullet_i_lv03;
				break;
			case 3:
				resId = R.drawable.game_bullet_i_lv04;
				break;
			case 4:
				resId = R.drawable.game_bullet_i_lv05;
				break;
			case 5:
				resId = R.drawable.game_bullet_i_lv06;
				break;
			case 6:
				resId = R.drawable.game_bullet_i_lv07;
				break;
			case 7:
				resId = R.drawable.game_bullet_i_lv08;
				break;
			case 8:
				resId = R.drawable.game_bullet_i_lv09;
				break;
			case 9:
				resId = R.drawable.game_bullet_i_lv10;
				break;
			case 10:
				resId = R.drawable.game_bullet_i_lv11;
				break;
			case 11:
				resId = R.drawable.game_bullet_i_lv12;
				break;
			case 12:
				resId = R.drawable.game_bullet_i_lv13;
				break;
			case 13:
				resId = R.drawable.game_bullet_i_lv14;
				break;
			case 14:
				resId = R.drawable.game_bullet_i_lv15;
				break;
			default:
				resId = R.drawable.game_bullet_i_lv01;
				break;
			}
			break;
		}

		// Only one bullet image is kept, under one key, so each load replaces it.
		addBitmap(res, KEY_PLAYER_BULLET, resId);
	}

	/**
	 * Runs the same companion table twice: first with minimiType into the KEY_MINIMI_ keys, then
	 * with botType into the KEY_BOT_MINIMI_ keys. gameType and gameLevel matter only for
	 * MINIMI_TYPE_SELF, which picks the player's own companion art by the same level bands as the
	 * ship frames. An unknown type fills nothing for its pass.
	 */
	private void loadMinimiBitmap(
			Resources res,
			int gameType,
			int minimiType,
			int botType,
			int gameLevel) {

		// Every non-SELF case fills the two body frames plus the bullet slots that type uses,
		// starting from slot 0.
		switch (minimiType) {
		case MINIMI_TYPE_ICE_SHOTGUN:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_ice_s_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_ice_s_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_s);
			break;
		case MINIMI_TYPE_ECO_SHOTGUN:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_eco_s_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_eco_s_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_s);
			break;
		case MINIMI_TYPE_KAN_MISSILE:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_kan_m_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_kan_m_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_m_01);
			addBitmap(res, KEY_MINIMI_BULLET_1, R.drawable.game_m_bullet_m_02);
			break;
		case MINIMI_TYPE_SMARTY_MISSILE:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_smarty_m_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_smarty_m_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_m_01);
			addBitmap(res, KEY_MINIMI_BULLET_1, R.drawable.game_m_bullet_m_02);
			break;
		// The random type loads nine bullet images into slots 0 to 8, drawn from the shotgun, ice,
		// long, missile and lightning series, so it is the only type that fills the keys above
		// slot 2.
		case MINIMI_TYPE_ICE_RANDOM:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_ice_r_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_ice_r_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_s);
			// Slot 1 here reuses the first-level ice player bullet drawable as a separate decoded
			// Bitmap, independent of KEY_PLAYER_BULLET.
			addBitmap(res, KEY_MINIMI_BULLET_1, R.drawable.game_bullet_i_lv01);
			addBitmap(res, KEY_MINIMI_BULLET_2, R.drawable.game_m_bullet_l_01);
			addBitmap(res, KEY_MINIMI_BULLET_3, R.drawable.game_m_bullet_l_02);
			addBitmap(res, KEY_MINIMI_BULLET_4, R.drawable.game_m_bullet_m_01);
			addBitmap(res, KEY_MINIMI_BULLET_5, R.drawable.game_m_bullet_m_02);
			addBitmap(res, KEY_MINIMI_BULLET_6, R.drawable.game_m_bullet_li_01);
			addBitmap(res, KEY_MINIMI_BULLET_7, R.drawable.game_m_bullet_li_02);
			addBitmap(res, KEY_MINIMI_BULLET_8, R.drawable.game_m_bullet_li_03);
			break;
		// The two ice companion types use the first-level ice player bullet image as their only
		// bullet.
		case MINIMI_TYPE_ICE_ICE:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_ice_i_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_ice_i_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_bullet_i_lv01);
			break;
		case MINIMI_TYPE_ECO_ICE:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_eco_i_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_eco_i_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_bullet_i_lv01);
			break;
		case MINIMI_TYPE_KAN_LIGHTNING:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_kan_li_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_kan_li_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_li_01);
			addBitmap(res, KEY_MINIMI_BULLET_1, R.drawable.game_m_bullet_li_02);
			addBitmap(res, KEY_MINIMI_BULLET_2, R.drawable.game_m_bullet_li_03);
			break;
		case MINIMI_TYPE_SMARTY_LIGHTNING:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_smarty_l_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_smarty_l_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_li_01);
			addBitmap(res, KEY_MINIMI_BULLET_1, R.drawable.game_m_bullet_li_02);
			addBitmap(res, KEY_MINIMI_BULLET_2, R.drawable.game_m_bullet_li_03);
			break;
		case MINIMI_TYPE_ECO_LONG:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_eco_l_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_eco_l_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_l_01);
			addBitmap(res, KEY_MINIMI_BULLET_1, R.drawable.game_m_bullet_l_02);
			break;
		case MINIMI_TYPE_KAN_LONG:
			addBitmap(res, KEY_MINIMI_0, R.drawable.game_m_kan_l_01);
			addBitmap(res, KEY_MINIMI_1, R.drawable.game_m_kan_l_02);
			addBitmap(res, KEY_MINIMI_BULLET_0, R.drawable.game_m_bullet_l_01);
			addBitmap(res, KEY_MINIMI_BULLET_1, R.drawable.game_m_bullet_l_02);
			break;
		// The SELF type loads only the two body frames and no bullet images, so the bullet slots
		// keep their earlier contents or stay null.
		case MINIMI_TYPE_SELF:

			// The same four level bands as loadIceBitmap: for example, gameLevel 4 gives the lv05
			// companion frames. An unknown gameType loads nothing here.
			switch (gameType) {
			case PLAYER_TYPE_ICE:

				if (gameLevel < 4) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv01_minimi_ice01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv01_minimi_ice02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv05_minimi_ice01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv05_minimi_ice02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv10_minimi_ice01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv10_minimi_ice02);
				} else {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv15_minimi_ice01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv15_minimi_ice02);
				}

				break;
			case PLAYER_TYPE_ECO:
				if (gameLevel < 4) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv01_minimi_eco01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv01_minimi_eco02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv05_minimi_eco01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv05_minimi_eco02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv10_minimi_eco01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv10_minimi_eco02);
				} else {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv15_minimi_eco01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv15_minimi_eco02);
				}
				break;
			case PLAYER_TYPE_SMARTY:
				if (gameLevel < 4) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv01_minimi_smarty01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv01_minimi_smarty02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv05_minimi_smarty01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv05_minimi_smarty02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv10_minimi_smarty01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv10_minimi_smarty02);
				} else {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv15_minimi_smarty01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv15_minimi_smarty02);
				}
				break;
			case PLAYER_TYPE_KAN:
				if (gameLevel < 4) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv01_minimi_kan01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv01_minimi_kan02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv05_minimi_kan01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv05_minimi_kan02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv10_minimi_kan01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv10_minimi_kan02);
				} else {
					addBitmap(res, KEY_MINIMI_0, R.drawable.lv15_minimi_kan01);
					addBitmap(res, KEY_MINIMI_1, R.drawable.lv15_minimi_kan02);
				}
				break;
			}
			break;
		}

		// Bot pass, using the same drawables per type as the first pass but writing the KEY_BOT_
		// keys. If botType equals minimiType, each image is decoded a second time into separate
		// Bitmaps.
		switch(botType) {
		case MINIMI_TYPE_ICE_SHOTGUN:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_ice_s_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_ice_s_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_s);
			break;
		case MINIMI_TYPE_ECO_SHOTGUN:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_eco_s_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_eco_s_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_s);
			break;
		case MINIMI_TYPE_KAN_MISSILE:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_kan_m_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_kan_m_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_m_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_1, R.drawable.game_m_bullet_m_02);
			break;
		case MINIMI_TYPE_SMARTY_MISSILE:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_smarty_m_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_smarty_m_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_m_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_1, R.drawable.game_m_bullet_m_02);
			break;
		// As in the player pass, the random type fills all nine bot bullet slots from 800 to 808.
		case MINIMI_TYPE_ICE_RANDOM:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_ice_r_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_ice_r_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_s);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_1, R.drawable.game_bullet_i_lv01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_2, R.drawable.game_m_bullet_l_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_3, R.drawable.game_m_bullet_l_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_4, R.drawable.game_m_bullet_m_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_5, R.drawable.game_m_bullet_m_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_6, R.drawable.game_m_bullet_li_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_7, R.drawable.game_m_bullet_li_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_8, R.drawable.game_m_bullet_li_03);
			break;
		case MINIMI_TYPE_ICE_ICE:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_ice_i_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_ice_i_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_bullet_i_lv01);
			break;
		case MINIMI_TYPE_ECO_ICE:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_eco_i_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_eco_i_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_bullet_i_lv01);
			break;
		case MINIMI_TYPE_KAN_LIGHTNING:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_kan_li_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_kan_li_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_li_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_1, R.drawable.game_m_bullet_li_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_2, R.drawable.game_m_bullet_li_03);
			break;
		case MINIMI_TYPE_SMARTY_LIGHTNING:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_smarty_l_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_smarty_l_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_li_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_1, R.drawable.game_m_bullet_li_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_2, R.drawable.game_m_bullet_li_03);
			break;
		case MINIMI_TYPE_ECO_LONG:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_eco_l_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_eco_l_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_l_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_1, R.drawable.game_m_bullet_l_02);
			break;
		case MINIMI_TYPE_KAN_LONG:
			addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.game_m_kan_l_01);
			addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.game_m_kan_l_02);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_0, R.drawable.game_m_bullet_l_01);
			addBitmap(res, KEY_BOT_MINIMI_BULLET_1, R.drawable.game_m_bullet_l_02);
			break;
		// A SELF bot takes the player's own type and level, so it shows the same companion art as
		// a SELF player companion would.
		case MINIMI_TYPE_SELF:

			switch (gameType) {
			case PLAYER_TYPE_ICE:
				if (gameLevel < 4) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv01_minimi_ice01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv01_minimi_ice02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv05_minimi_ice01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv05_minimi_ice02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv10_minimi_ice01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv10_minimi_ice02);
				} else {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv15_minimi_ice01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv15_minimi_ice02);
				}
				break;
			case PLAYER_TYPE_ECO:
				if (gameLevel < 4) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv01_minimi_eco01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv01_minimi_eco02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv05_minimi_eco01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv05_minimi_eco02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv10_minimi_eco01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv10_minimi_eco02);
				} else {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv15_minimi_eco01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv15_minimi_eco02);
				}
				break;
			case PLAYER_TYPE_SMARTY:
				if (gameLevel < 4) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv01_minimi_smarty01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv01_minimi_smarty02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv05_minimi_smarty01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv05_minimi_smarty02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv10_minimi_smarty01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv10_minimi_smarty02);
				} else {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv15_minimi_smarty01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv15_minimi_smarty02);
				}
				break;
			case PLAYER_TYPE_KAN:
				if (gameLevel < 4) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv01_minimi_kan01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv01_minimi_kan02);
				} else if (gameLevel < 9) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv05_minimi_kan01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv05_minimi_kan02);
				} else if (gameLevel < 14) {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv10_minimi_kan01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv10_minimi_kan02);
				} else {
					addBitmap(res, KEY_BOT_MINIMI_0, R.drawable.lv15_minimi_kan01);
					addBitmap(res, KEY_BOT_MINIMI_1, R.drawable.lv15_minimi_kan02);
				}
				break;
			}
			break;
		}
	}

	/**
	 * Loads every enemy, meteor and boss image on each call, regardless of player or companion
	 * choice, so the cost of this step is the same for every game.
	 */
	private void loadEnemyBitmap(Resources res) {
		// Four bug kinds with two frames each; the drawable suffixes start at _2, not _1.
		addBitmap(res, KEY_BUG_0_0, R.drawable.game_a1_2);
		addBitmap(res, KEY_BUG_0_1, R.drawable.game_a1_3);
		addBitmap(res, KEY_BUG_1_0, R.drawable.game_a2_2);
		addBitmap(res, KEY_BUG_1_1, R.drawable.game_a2_3);
		addBitmap(res, KEY_BUG_2_0, R.drawable.game_a3_2);
		addBitmap(res, KEY_BUG_2_1, R.drawable.game_a3_3);
		addBitmap(res, KEY_BUG_3_0, R.drawable.game_a4_2);
		addBitmap(res, KEY_BUG_3_1, R.drawable.game_a4_3);

		// Four fly kinds with four frames each, from drawable suffixes _2 to _5.
		addBitmap(res, KEY_FLY_0_0, R.drawable.game_b1_2);
		addBitmap(res, KEY_FLY_0_1, R.drawable.game_b1_3);
		addBitmap(res, KEY_FLY_0_2, R.drawable.game_b1_4);
		addBitmap(res, KEY_FLY_0_3, R.drawable.game_b1_5);
		addBitmap(res, KEY_FLY_1_0, R.drawable.game_b2_2);
		addBitmap(res, KEY_FLY_1_1, R.drawable.game_b2_3);
		addBitmap(res, KEY_FLY_1_2, R.drawable.game_b2_4);
		addBitmap(res, KEY_FLY_1_3, R.drawable.game_b2_5);
		addBitmap(res, KEY_FLY_2_0, R.drawable.game_b3_2);
		addBitmap(res, KEY_FLY_2_1, R.drawable.game_b3_3);
		addBitmap(res, KEY_FLY_2_2, R.drawable.game_b3_4);
		addBitmap(res, KEY_FLY_2_3, R.drawable.game_b3_5);
		addBitmap(res, KEY_FLY_3_0, R.drawable.game_b4_2);
		addBitmap(res, KEY_FLY_3_1, R.drawable.game_b4_3);
		addBitmap(res, KEY_FLY_3_2, R.drawable.game_b4_4);
		addBitmap(res, KEY_FLY_3_3, R.drawable.game_b4_5);

		// Four frog kinds with ten frames each, from drawable suffixes _2 to _11.
		addBitmap(res, KEY_FROG_0_0, R.drawable.game_c1_2);
		addBitmap(res, KEY_FROG_0_1, R.drawable.game_c1_3);
		addBitmap(res, KEY_FROG_0_2, R.drawable.game_c1_4);
		addBitmap(res, KEY_FROG_0_3, R.drawable.game_c1_5);
		addBitmap(res, KEY_FROG_0_4, R.drawable.game_c1_6);
		addBitmap(res, KEY_FROG_0_5, R.drawable.game_c1_7);
		addBitmap(res, KEY_FROG_0_6, R.drawable.game_c1_8);
		addBitmap(res, KEY_FROG_0_7, R.drawable.game_c1_9);
		addBitmap(res, KEY_FROG_0_8, R.drawable.game_c1_10);
		addBitmap(res, KEY_FROG_0_9, R.drawable.game_c1_11);
		addBitmap(res, KEY_FROG_1_0, R.drawable.game_c2_2);
		addBitmap(res, KEY_FROG_1_1, R.drawable.game_c2_3);
		addBitmap(res, KEY_FROG_1_2, R.drawable.game_c2_4);
		addBitmap(res, KEY_FROG_1_3, R.drawable.game_c2_5);
		addBitmap(res, KEY_FROG_1_4, R.drawable.game_c2_6);
		addBitmap(res, KEY_FROG_1_5, R.drawable.game_c2_7);
		addBitmap(res, KEY_FROG_1_6, R.drawable.game_c2_8);
		addBitmap(res, KEY_FROG_1_7, R.drawable.game_c2_9);
		addBitmap(res, KEY_FROG_1_8, R.drawable.game_c2_10);
		addBitmap(res, KEY_FROG_1_9, R.drawable.game_c2_11);
		addBitmap(res, KEY_FROG_2_0, R.drawable.game_c3_2);
		addBitmap(res, KEY_FROG_2_1, R.drawable.game_c3_3);
		addBitmap(res, KEY_FROG_2_2, R.drawable.game_c3_4);
		addBitmap(res, KEY_FROG_2_3, R.drawable.game_c3_5);
		addBitmap(res, KEY_FROG_2_4, R.drawable.game_c3_6);
		addBitmap(res, KEY_FROG_2_5, R.drawable.game_c3_7);
		addBitmap(res, KEY_FROG_2_6, R.drawable.game_c3_8);
		addBitmap(res, KEY_FROG_2_7, R.drawable.game_c3_9);
		addBitmap(res, KEY_FROG_2_8, R.drawable.game_c3_10);
		addBitmap(res, KEY_FROG_2_9, R.drawable.game_c3_11);
		addBitmap(res, KEY_FROG_3_0, R.drawable.game_c4_2);
		addBitmap(res, KEY_FROG_3_1, R.drawable.game_c4_3);
		addBitmap(res, KEY_FROG_3_2, R.drawable.game_c4_4);
		addBitmap(res, KEY_FROG_3_3, R.drawable.game_c4_5);
		addBitmap(res, KEY_FROG_3_4, R.drawable.game_c4_6);
		addBitmap(res, KEY_FROG_3_5, R.drawable.game_c4_7);
		addBitmap(res, KEY_FROG_3_6, R.drawable.game_c4_8);
		addBitmap(res, KEY_FROG_3_7, R.drawable.game_c4_9);
		addBitmap(res, KEY_FROG_3_8, R.drawable.game_c4_10);
		addBitmap(res, KEY_FROG_3_9, R.drawable.game_c4_11);
		// Four frog bullet frames.
		addBitmap(res, KEY_FROG_BULLET_0, R.drawable.game_cbomb_01);
		addBitmap(res, KEY_FROG_BULLET_1, R.drawable.game_cbomb_02);
		addBitmap(res, KEY_FROG_BULLET_2, R.drawable.game_cbomb_03);
		addBitmap(res, KEY_FROG_BULLET_3, R.drawable.game_cbomb_04);

		// The target image is loaded here with the enemies, although its key (199) lies between
		// the frog and jelly bands.
		addBitmap(res, KEY_TARGET, R.drawable.game_target);

		// Large jelly frames: four kinds with four frames each.
		addBitmap(res, KEY_JELL_L_0_0, R.drawable.game_d1_2);
		addBitmap(res, KEY_JELL_L_0_1, R.drawable.game_d1_3);
		addBitmap(res, KEY_JELL_L_0_2, R.drawable.game_d1_4);
		addBitmap(res, KEY_JELL_L_0_3, R.drawable.game_d1_5);
		addBitmap(res, KEY_JELL_L_1_0, R.drawable.game_d2_2);
		addBitmap(res, KEY_JELL_L_1_1, R.drawable.game_d2_3);
		addBitmap(res, KEY_JELL_L_1_2, R.drawable.game_d2_4);
		addBitmap(res, KEY_JELL_L_1_3, R.drawable.game_d2_5);
		addBitmap(res, KEY_JELL_L_2_0, R.drawable.game_d3_2);
		addBitmap(res, KEY_JELL_L_2_1, R.drawable.game_d3_3);
		addBitmap(res, KEY_JELL_L_2_2, R.drawable.game_d3_4);
		addBitmap(res, KEY_JELL_L_2_3, R.drawable.game_d3_5);
		addBitmap(res, KEY_JELL_L_3_0, R.drawable.game_d4_2);
		addBitmap(res, KEY_JELL_L_3_1, R.drawable.game_d4_3);
		addBitmap(res, KEY_JELL_L_3_2, R.drawable.game_d4_4);
		addBitmap(res, KEY_JELL_L_3_3, R.drawable.game_d4_5);

		// Medium jelly frames, from a separate drawable series with the same four-by-four layout.
		addBitmap(res, KEY_JELL_M_0_0, R.drawable.game_65d1_2);
		addBitmap(res, KEY_JELL_M_0_1, R.drawable.game_65d1_3);
		addBitmap(res, KEY_JELL_M_0_2, R.drawable.game_65d1_4);
		addBitmap(res, KEY_JELL_M_0_3, R.drawable.game_65d1_5);
		addBitmap(res, KEY_JELL_M_1_0, R.drawable.game_65d2_2);
		addBitmap(res, KEY_JELL_M_1_1, R.drawable.game_65d2_3);
		addBitmap(res, KEY_JELL_M_1_2, R.drawable.game_65d2_4);
		addBitmap(res, KEY_JELL_M_1_3, R.drawable.game_65d2_5);
		addBitmap(res, KEY_JELL_M_2_0, R.drawable.game_65d3_2);
		addBitmap(res, KEY_JELL_M_2_1, R.drawable.game_65d3_3);
		addBitmap(res, KEY_JELL_M_2_2, R.drawable.game_65d3_4);
		addBitmap(res, KEY_JELL_M_2_3, R.drawable.game_65d3_5);
		addBitmap(res, KEY_JELL_M_3_0, R.drawable.game_65d4_2);
		addBitmap(res, KEY_JELL_M_3_1, R.drawable.game_65d4_3);
		addBitmap(res, KEY_JELL_M_3_2, R.drawable.game_65d4_4);
		addBitmap(res, KEY_JELL_M_3_3, R.drawable.game_65d4_5);

		// Small jelly frames, again four kinds of four frames.
		addBitmap(res, KEY_JELL_S_0_0, R.drawable.game_32d1_2);
		addBitmap(res, KEY_JELL_S_0_1, R.drawable.game_32d1_3);
		addBitmap(res, KEY_JELL_S_0_2, R.drawable.game_32d1_4);
		addBitmap(res, KEY_JELL_S_0_3, R.drawable.game_32d1_5);
		addBitmap(res, KEY_JELL_S_1_0, R.drawable.game_32d2_2);
		addBitmap(res, KEY_JELL_S_1_1, R.drawable.game_32d2_3);
		addBitmap(res, KEY_JELL_S_1_2, R.drawable.game_32d2_4);
		addBitmap(res, KEY_JELL_S_1_3, R.drawable.game_32d2_5);
		addBitmap(res, KEY_JELL_S_2_0, R.drawable.game_32d3_2);
		addBitmap(res, KEY_JELL_S_2_1, R.drawable.game_32d3_3);
		addBitmap(res, KEY_JELL_S_2_2, R.drawable.game_32d3_4);
		addBitmap(res, KEY_JELL_S_2_3, R.drawable.game_32d3_5);
		addBitmap(res, KEY_JELL_S_3_0, R.drawable.game_32d4_2);
		addBitmap(res, KEY_JELL_S_3_1, R.drawable.game_32d4_3);
		addBitmap(res, KEY_JELL_S_3_2, R.drawable.game_32d4_4);
		addBitmap(res, KEY_JELL_S_3_3, R.drawable.game_32d4_5);

		// The meteor groups are filled in reverse order of the drawable numbering: group 0 from
		// the mete03 series, group 1 from mete02 and group 2 from mete01. Group 2 gets only two
		// frames.
		addBitmap(res, KEY_METEOR_0_0, R.drawable.game_mete03_01);
		addBitmap(res, KEY_METEOR_0_1, R.drawable.game_mete03_02);
		addBitmap(res, KEY_METEOR_0_2, R.drawable.game_mete03_03);
		addBitmap(res, KEY_METEOR_0_3, R.drawable.game_mete03_04);
		addBitmap(res, KEY_METEOR_1_0, R.drawable.game_mete02_01);
		addBitmap(res, KEY_METEOR_1_1, R.drawable.game_mete02_02);
		addBitmap(res, KEY_METEOR_1_2, R.drawable.game_mete02_03);
		addBitmap(res, KEY_METEOR_1_3, R.drawable.game_mete02_04);
		addBitmap(res, KEY_METEOR_2_0, R.drawable.game_mete01_01);
		addBitmap(res, KEY_METEOR_2_1, R.drawable.game_mete01_02);

		// Two warning frames, loaded after the meteors.
		addBitmap(res, KEY_METEOR_WARN_0, R.drawable.game_meteor_warn_01);
		addBitmap(res, KEY_METEOR_WARN_1, R.drawable.game_meteor_warn_02);

		// Boss 1 frames for four stages. In each stage, the last two keys of group 02 come from
		// drawables numbered b03.
		addBitmap(res, KEY_BOSS_1_01_01_01, R.drawable.game_boss_1_01_b01_01);
		addBitmap(res, KEY_BOSS_1_01_01_02, R.drawable.game_boss_1_01_b01_02);
		addBitmap(res, KEY_BOSS_1_01_01_03, R.drawable.game_boss_1_01_b01_03);
		addBitmap(res, KEY_BOSS_1_01_01_04, R.drawable.game_boss_1_01_b01_04);
		addBitmap(res, KEY_BOSS_1_01_02_01, R.drawable.game_boss_1_01_b02_01);
		addBitmap(res, KEY_BOSS_1_01_02_02, R.drawable.game_boss_1_01_b02_02);
		addBitmap(res, KEY_BOSS_1_01_02_03, R.drawable.game_boss_1_01_b03_01);
		addBitmap(res, KEY_BOSS_1_01_02_04, R.drawable.game_boss_1_01_b03_02);
		addBitmap(res, KEY_BOSS_1_02_01_01, R.drawable.game_boss_1_02_b01_01);
		addBitmap(res, KEY_BOSS_1_02_01_02, R.drawable.game_boss_1_02_b01_02);
		addBitmap(res, KEY_BOSS_1_02_01_03, R.drawable.game_boss_1_02_b01_03);
		addBitmap(res, KEY_BOSS_1_02_01_04, R.drawable.game_boss_1_02_b01_04);
		addBitmap(res, KEY_BOSS_1_02_02_01, R.drawable.game_boss_1_02_b02_01);
		addBitmap(res, KEY_BOSS_1_02_02_02, R.drawable.game_boss_1_02_b02_02);
		addBitmap(res, KEY_BOSS_1_02_02_03, R.drawable.game_boss_1_02_b03_01);
		addBitmap(res, KEY_BOSS_1_02_02_04, R.drawable.game_boss_1_02_b03_02);
		addBitmap(res, KEY_BOSS_1_03_01_01, R.drawable.game_boss_1_03_b01_01);
		addBitmap(res, KEY_BOSS_1_03_01_02, R.drawable.game_boss_1_03_b01_02);
		addBitmap(res, KEY_BOSS_1_03_01_03, R.drawable.game_boss_1_03_b01_03);
		addBitmap(res, KEY_BOSS_1_03_01_04, R.drawable.game_boss_1_03_b01_04);
		addBitmap(res, KEY_BOSS_1_03_02_01, R.drawable.game_boss_1_03_b02_01);
		addBitmap(res, KEY_BOSS_1_03_02_02, R.drawable.game_boss_1_03_b02_02);
		addBitmap(res, KEY_BOSS_1_03_02_03, R.drawable.game_boss_1_03_b03_01);
		addBitmap(res, KEY_BOSS_1_03_02_04, R.drawable.game_boss_1_03_b03_02);
		addBitmap(res, KEY_BOSS_1_04_01_01, R.drawable.game_boss_1_04_b01_01);
		addBitmap(res, KEY_BOSS_1_04_01_02, R.drawable.game_boss_1_04_b01_02);
		addBitmap(res, KEY_BOSS_1_04_01_03, R.drawable.game_boss_1_04_b01_03);
		addBitmap(res, KEY_BOSS_1_04_01_04, R.drawable.game_boss_1_04_b01_04);
		addBitmap(res, KEY_BOSS_1_04_02_01, R.drawable.game_boss_1_04_b02_01);
		addBitmap(res, KEY_BOSS_1_04_02_02, R.drawable.game_boss_1_04_b02_02);
		addBitmap(res, KEY_BOSS_1_04_02_03, R.drawable.game_boss_1_04_b03_01);
		addBitmap(res, KEY_BOSS_1_04_02_04, R.drawable.game_boss_1_04_b03_02);
		// Boss 2 frames: four stages of three groups of four, loaded in key order.
		addBitmap(res, KEY_BOSS_2_01_01_01, R.drawable.game_boss_2_01_w01_01);
		addBitmap(res, KEY_BOSS_2_01_01_02, R.drawable.game_boss_2_01_w01_02);
		addBitmap(res, KEY_BOSS_2_01_01_03, R.drawable.game_boss_2_01_w01_03);
		addBitmap(res, KEY_BOSS_2_01_01_04, R.drawable.game_boss_2_01_w01_04);
		addBitmap(res, KEY_BOSS_2_01_02_01, R.drawable.game_boss_2_01_w02_01);
		addBitmap(res, KEY_BOSS_2_01_02_02, R.drawable.game_boss_2_01_w02_02);
		addBitmap(res, KEY_BOSS_2_01_02_03, R.drawable.game_boss_2_01_w02_03);
		addBitmap(res, KEY_BOSS_2_01_02_04, R.drawable.game_boss_2_01_w02_04);
		addBitmap(res, KEY_BOSS_2_01_03_01, R.drawable.game_boss_2_01_w03_01);
		addBitmap(res, KEY_BOSS_2_01_03_02, R.drawable.game_boss_2_01_w03_02);
		addBitmap(res, KEY_BOSS_2_01_03_03, R.drawable.game_boss_2_01_w03_03);
		addBitmap(res, KEY_BOSS_2_01_03_04, R.drawable.game_boss_2_01_w03_04);
		addBitmap(res, KEY_BOSS_2_02_01_01, R.drawable.game_boss_2_02_w01_01);
		addBitmap(res, KEY_BOSS_2_02_01_02, R.drawable.game_boss_2_02_w01_02);
		addBitmap(res, KEY_BOSS_2_02_01_03, R.drawable.game_boss_2_02_w01_03);
		addBitmap(res, KEY_BOSS_2_02_01_04, R.drawable.game_boss_2_02_w01_04);
		addBitmap(res, KEY_BOSS_2_02_02_01, R.drawable.game_boss_2_02_w02_01);
		addBitmap(res, KEY_BOSS_2_02_02_02, R.drawable.game_boss_2_02_w02_02);
		addBitmap(res, KEY_BOSS_2_02_02_03, R.drawable.game_boss_2_02_w02_03);
		addBitmap(res, KEY_BOSS_2_02_02_04, R.drawable.game_boss_2_02_w02_04);
		addBitmap(res, KEY_BOSS_2_02_03_01, R.drawable.game_boss_2_02_w03_01);
		addBitmap(res, KEY_BOSS_2_02_03_02, R.drawable.game_boss_2_02_w03_02);
		addBitmap(res, KEY_BOSS_2_02_03_03, R.drawable.game_boss_2_02_w03_03);
		addBitmap(res, KEY_BOSS_2_02_03_04, R.drawable.game_boss_2_02_w03_04);
		addBitmap(res, KEY_BOSS_2_03_01_01, R.drawable.game_boss_2_03_w01_01);
		addBitmap(res, KEY_BOSS_2_03_01_02, R.drawable.game_boss_2_03_w01_02);
		addBitmap(res, KEY_BOSS_2_03_01_03, R.drawable.game_boss_2_03_w01_03);
		addBitmap(res, KEY_BOSS_2_03_01_04, R.drawable.game_boss_2_03_w01_04);
		addBitmap(res, KEY_BOSS_2_03_02_01, R.drawable.game_boss_2_03_w02_01);
		addBitmap(res, KEY_BOSS_2_03_02_02, R.drawable.game_boss_2_03_w02_02);
		addBitmap(res, KEY_BOSS_2_03_02_03, R.drawable.game_boss_2_03_w02_03);
		addBitmap(res, KEY_BOSS_2_03_02_04, R.drawable.game_boss_2_03_w02_04);
		addBitmap(res, KEY_BOSS_2_03_03_01, R.drawable.game_boss_2_03_w03_01);
		addBitmap(res, KEY_BOSS_2_03_03_02, R.drawable.game_boss_2_03_w03_02);
		addBitmap(res, KEY_BOSS_2_03_03_03, R.drawable.game_boss_2_03_w03_03);
		addBitmap(res, KEY_BOSS_2_03_03_04, R.drawable.game_boss_2_03_w03_04);
		addBitmap(res, KEY_BOSS_2_04_01_01, R.drawable.game_boss_2_04_w01_01);
		addBitmap(res, KEY_BOSS_2_04_01_02, R.drawable.game_boss_2_04_w01_02);
		addBitmap(res, KEY_BOSS_2_04_01_03, R.drawable.game_boss_2_04_w01_03);
		addBitmap(res, KEY_BOSS_2_04_01_04, R.drawable.game_boss_2_04_w01_04);
		addBitmap(res, KEY_BOSS_2_04_02_01, R.drawable.game_boss_2_04_w02_01);
		addBitmap(res, KEY_BOSS_2_04_02_02, R.drawable.game_boss_2_04_w02_02);
		addBitmap(res, KEY_BOSS_2_04_02_03, R.drawable.game_boss_2_04_w02_03);
		addBitmap(res, KEY_BOSS_2_04_02_04, R.drawable.game_boss_2_04_w02_04);
		addBitmap(res, KEY_BOSS_2_04_03_01, R.drawable.game_boss_2_04_w03_01);
		addBitmap(res, KEY_BOSS_2_04_03_02, R.drawable.game_boss_2_04_w03_02);
		addBitmap(res, KEY_BOSS_2_04_03_03, R.drawable.game_boss_2_04_w03_03);
		addBitmap(res, KEY_BOSS_2_04_03_04, R.drawable.game_boss_2_04_w03_04);
		// Boss 3 frames, with the same three-by-four layout per stage.
		addBitmap(res, KEY_BOSS_3_01_01_01, R.drawable.game_boss_3_01_m01_01);
		addBitmap(res, KEY_BOSS_3_01_01_02, R.drawable.game_boss_3_01_m01_02);
		addBitmap(res, KEY_BOSS_3_01_01_03, R.drawable.game_boss_3_01_m01_03);
		addBitmap(res, KEY_BOSS_3_01_01_04, R.drawable.game_boss_3_01_m01_04);
		addBitmap(res, KEY_BOSS_3_01_02_01, R.drawable.game_boss_3_01_m02_01);
		addBitmap(res, KEY_BOSS_3_01_02_02, R.drawable.game_boss_3_01_m02_02);
		addBitmap(res, KEY_BOSS_3_01_02_03, R.drawable.game_boss_3_01_m02_03);
		addBitmap(res, KEY_BOSS_3_01_02_04, R.drawable.game_boss_3_01_m02_04);
		addBitmap(res, KEY_BOSS_3_01_03_01, R.drawable.game_boss_3_01_m03_01);
		addBitmap(res, KEY_BOSS_3_01_03_02, R.drawable.game_boss_3_01_m03_02);
		addBitmap(res, KEY_BOSS_3_01_03_03, R.drawable.game_boss_3_01_m03_03);
		addBitmap(res, KEY_BOSS_3_01_03_04, R.drawable.game_boss_3_01_m03_04);
		addBitmap(res, KEY_BOSS_3_02_01_01, R.drawable.game_boss_3_02_m01_01);
		addBitmap(res, KEY_BOSS_3_02_01_02, R.drawable.game_boss_3_02_m01_02);
		addBitmap(res, KEY_BOSS_3_02_01_03, R.drawable.game_boss_3_02_m01_03);
		addBitmap(res, KEY_BOSS_3_02_01_04, R.drawable.game_boss_3_02_m01_04);
		addBitmap(res, KEY_BOSS_3_02_02_01, R.drawable.game_boss_3_02_m02_01);
		addBitmap(res, KEY_BOSS_3_02_02_02, R.drawable.game_boss_3_02_m02_02);
		addBitmap(res, KEY_BOSS_3_02_02_03, R.drawable.game_boss_3_02_m02_03);
		addBitmap(res, KEY_BOSS_3_02_02_04, R.drawable.game_boss_3_02_m02_04);
		addBitmap(res, KEY_BOSS_3_02_03_01, R.drawable.game_boss_3_02_m03_01);
		addBitmap(res, KEY_BOSS_3_02_03_02, R.drawable.game_boss_3_02_m03_02);
		addBitmap(res, KEY_BOSS_3_02_03_03, R.drawable.game_boss_3_02_m03_03);
		addBitmap(res, KEY_BOSS_3_02_03_04, R.drawable.game_boss_3_02_m03_04);
		addBitmap(res, KEY_BOSS_3_03_01_01, R.drawable.game_boss_3_03_m01_01);
		addBitmap(res, KEY_BOSS_3_03_01_02, R.drawable.game_boss_3_03_m01_02);
		addBitmap(res, KEY_BOSS_3_03_01_03, R.drawable.game_boss_3_03_m01_03);
		addBitmap(res, KEY_BOSS_3_03_01_04, R.drawable.game_boss_3_03_m01_04);
		addBitmap(res, KEY_BOSS_3_03_02_01, R.drawable.game_boss_3_03_m02_01);
		addBitmap(res, KEY_BOSS_3_03_02_02, R.drawable.game_boss_3_03_m02_02);
		addBitmap(res, KEY_BOSS_3_03_02_03, R.drawable.game_boss_3_03_m02_03);
		addBitmap(res, KEY_BOSS_3_03_02_04, R.drawable.game_boss_3_03_m02_04);
		addBitmap(res, KEY_BOSS_3_03_03_01, R.drawable.game_boss_3_03_m03_01);
		addBitmap(res, KEY_BOSS_3_03_03_02, R.drawable.game_boss_3_03_m03_02);
		addBitmap(res, KEY_BOSS_3_03_03_03, R.drawable.game_boss_3_03_m03_03);
		addBitmap(res, KEY_BOSS_3_03_03_04, R.drawable.game_boss_3_03_m03_04);
		addBitmap(res, KEY_BOSS_3_04_01_01, R.drawable.game_boss_3_04_m01_01);
		addBitmap(res, KEY_BOSS_3_04_01_02, R.drawable.game_boss_3_04_m01_02);
		addBitmap(res, KEY_BOSS_3_04_01_03, R.drawable.game_boss_3_04_m01_03);
		addBitmap(res, KEY_BOSS_3_04_01_04, R.drawable.game_boss_3_04_m01_04);
		addBitmap(res, KEY_BOSS_3_04_02_01, R.drawable.game_boss_3_04_m02_01);
		addBitmap(res, KEY_BOSS_3_04_02_02, R.drawable.game_boss_3_04_m02_02);
		addBitmap(res, KEY_BOSS_3_04_02_03, R.drawable.game_boss_3_04_m02_03);
		addBitmap(res, KEY_BOSS_3_04_02_04, R.drawable.game_boss_3_04_m02_04);
		addBitmap(res, KEY_BOSS_3_04_03_01, R.drawable.game_boss_3_04_m03_01);
		addBitmap(res, KEY_BOSS_3_04_03_02, R.drawable.game_boss_3_04_m03_02);
		addBitmap(res, KEY_BOSS_3_04_03_03, R.drawable.game_boss_3_04_m03_03);
		addBitmap(res, KEY_BOSS_3_04_03_04, R.drawable.game_boss_3_04_m03_04);
		// Boss 4 frames, with the same layout; the last stage ends at key 651.
		addBitmap(res, KEY_BOSS_4_01_01_01, R.drawable.game_boss_4_01_f01_01);
		addBitmap(res, KEY_BOSS_4_01_01_02, R.drawable.game_boss_4_01_f01_02);
		addBitmap(res, KEY_BOSS_4_01_01_03, R.drawable.game_boss_4_01_f01_03);
		addBitmap(res, KEY_BOSS_4_01_01_04, R.drawable.game_boss_4_01_f01_04);
		addBitmap(res, KEY_BOSS_4_01_02_01, R.drawable.game_boss_4_01_f02_01);
		addBitmap(res, KEY_BOSS_4_01_02_02, R.drawable.game_boss_4_01_f02_02);
		addBitmap(res, KEY_BOSS_4_01_02_03, R.drawable.game_boss_4_01_f02_03);
		addBitmap(res, KEY_BOSS_4_01_02_04, R.drawable.game_boss_4_01_f02_04);
		addBitmap(res, KEY_BOSS_4_01_03_01, R.drawable.game_boss_4_01_f03_01);
		addBitmap(res, KEY_BOSS_4_01_03_02, R.drawable.game_boss_4_01_f03_02);
		addBitmap(res, KEY_BOSS_4_01_03_03, R.drawable.game_boss_4_01_f03_03);
		addBitmap(res, KEY_BOSS_4_01_03_04, R.drawable.game_boss_4_01_f03_04);
		addBitmap(res, KEY_BOSS_4_02_01_01, R.drawable.game_boss_4_02_f01_01);
		addBitmap(res, KEY_BOSS_4_02_01_02, R.drawable.game_boss_4_02_f01_02);
		addBitmap(res, KEY_BOSS_4_02_01_03, R.drawable.game_boss_4_02_f01_03);
		addBitmap(res, KEY_BOSS_4_02_01_04, R.drawable.game_boss_4_02_f01_04);
		addBitmap(res, KEY_BOSS_4_02_02_01, R.drawable.game_boss_4_02_f02_01);
		addBitmap(res, KEY_BOSS_4_02_02_02, R.drawable.game_boss_4_02_f02_02);
		addBitmap(res, KEY_BOSS_4_02_02_03, R.drawable.game_boss_4_02_f02_03);
		addBitmap(res, KEY_BOSS_4_02_02_04, R.drawable.game_boss_4_02_f02_04);
		addBitmap(res, KEY_BOSS_4_02_03_01, R.drawable.game_boss_4_02_f03_01);
		addBitmap(res, KEY_BOSS_4_02_03_02, R.drawable.game_boss_4_02_f03_02);
		addBitmap(res, KEY_BOSS_4_02_03_03, R.drawable.game_boss_4_02_f03_03);
		addBitmap(res, KEY_BOSS_4_02_03_04, R.drawable.game_boss_4_02_f03_04);
		addBitmap(res, KEY_BOSS_4_03_01_01, R.drawable.game_boss_4_03_f01_01);
		addBitmap(res, KEY_BOSS_4_03_01_02, R.drawable.game_boss_4_03_f01_02);
		addBitmap(res, KEY_BOSS_4_03_01_03, R.drawable.game_boss_4_03_f01_03);
		addBitmap(res, KEY_BOSS_4_03_01_04, R.drawable.game_boss_4_03_f01_04);
		addBitmap(res, KEY_BOSS_4_03_02_01, R.drawable.game_boss_4_03_f02_01);
		addBitmap(res, KEY_BOSS_4_03_02_02, R.drawable.game_boss_4_03_f02_02);
		addBitmap(res, KEY_BOSS_4_03_02_03, R.drawable.game_boss_4_03_f02_03);
		addBitmap(res, KEY_BOSS_4_03_02_04, R.drawable.game_boss_4_03_f02_04);
		addBitmap(res, KEY_BOSS_4_03_03_01, R.drawable.game_boss_4_03_f03_01);
		addBitmap(res, KEY_BOSS_4_03_03_02, R.drawable.game_boss_4_03_f03_02);
		addBitmap(res, KEY_BOSS_4_03_03_03, R.drawable.game_boss_4_03_f03_03);
		addBitmap(res, KEY_BOSS_4_03_03_04, R.drawable.game_boss_4_03_f03_04);
		addBitmap(res, KEY_BOSS_4_04_01_01, R.drawable.game_boss_4_04_f01_01);
		addBitmap(res, KEY_BOSS_4_04_01_02, R.drawable.game_boss_4_04_f01_02);
		addBitmap(res, KEY_BOSS_4_04_01_03, R.drawable.game_boss_4_04_f01_03);
		addBitmap(res, KEY_BOSS_4_04_01_04, R.drawable.game_boss_4_04_f01_04);
		addBitmap(res, KEY_BOSS_4_04_02_01, R.drawable.game_boss_4_04_f02_01);
		addBitmap(res, KEY_BOSS_4_04_02_02, R.drawable.game_boss_4_04_f02_02);
		addBitmap(res, KEY_BOSS_4_04_02_03, R.drawable.game_boss_4_04_f02_03);
		addBitmap(res, KEY_BOSS_4_04_02_04, R.drawable.game_boss_4_04_f02_04);
		addBitmap(res, KEY_BOSS_4_04_03_01, R.drawable.game_boss_4_04_f03_01);
		addBitmap(res, KEY_BOSS_4_04_03_02, R.drawable.game_boss_4_04_f03_02);
		addBitmap(res, KEY_BOSS_4_04_03_03, R.drawable.game_boss_4_04_f03_03);
		addBitmap(res, KEY_BOSS_4_04_03_04, R.drawable.game_boss_4_04_f03_04);

		// Boss bullets come last: one shared bullet, one each for bosses 1 and 2, and two each for
		// bosses 3 and 4.
		addBitmap(res, KEY_BOSS_BULLET, R.drawable.game_boss_bullet);
		addBitmap(res, KEY_BOSS_1_S_BULLET, R.drawable.game_boss_1_s_bullet);
		addBitmap(res, KEY_BOSS_2_S_BULLET, R.drawable.game_boss_2_s_bullet);
		addBitmap(res, KEY_BOSS_3_1_S_BULLET, R.drawable.game_boss_3_s_bullet_01);
		addBitmap(res, KEY_BOSS_3_2_S_BULLET, R.drawable.game_boss_3_s_bullet_02);
		addBitmap(res, KEY_BOSS_4_1_S_BULLET, R.drawable.game_boss_4_bullet_01);
		addBitmap(res, KEY_BOSS_4_2_S_BULLET, R.drawable.game_boss_4_bullet_02);
	}
}
