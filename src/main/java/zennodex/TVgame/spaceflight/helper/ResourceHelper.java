/*
 * Translates the game's small integer codes into Android resources. Bullet levels, character
 * levels and character types become drawable ids, minimi codes become drawable and string ids, and
 * enemy variants become arrays of bitmaps fetched through ResourceManager.getInstance(). The id
 * lookups cannot fail: each starts from a fallback id, and a switch overwrites it only for a
 * recognised code, so out-of-range input quietly yields the fallback. The bitmap lookups instead
 * throw InvalidParameterException for any type other than 0 to 3. Every method is static and keeps
 * no state, so they can be called in any order.
 */
package zennodex.TVgame.spaceflight.helper;

import android.graphics.Bitmap;

import zennodex.TVgame.spaceflight.R;
import zennodex.TVgame.spaceflight.controller.ResourceManager;

import java.security.InvalidParameterException;

/**
 * Androidリソースを取得するためのヘルパークラスです
 *
 */
public class ResourceHelper {

    /**
     * Echoの弾タイプ毎の画像リソースIDを取得します
     *
     * @param type
     * @return
     */
    public static int getEchoBulletImgResId(int type) {
        // Starts at the level 1 image so that any type outside 1 to 15 (0, negatives, 16 and up)
        // returns it; for example type 0 reaches the default branch and comes back as e_lv01, the
        // same as type 1.
        int img = R.drawable.e_lv01;

        // Each case from 1 to 15 picks the image whose two-digit suffix matches the type, so type
        // 7 gives e_lv07. A sixteenth level needs both a new drawable and a new case here.
        switch (type) {
            case 1:
                img = R.drawable.e_lv01;
                break;
            case 2:
                img = R.drawable.e_lv02;
                break;
            case 3:
                img = R.drawable.e_lv03;
                break;
            case 4:
                img = R.drawable.e_lv04;
                break;
            case 5:
                img = R.drawable.e_lv05;
                break;
            case 6:
                img = R.drawable.e_lv06;
                break;
            case 7:
                img = R.drawable.e_lv07;
                break;
            case 8:
                img = R.drawable.e_lv08;
                break;
            case 9:
                img = R.drawable.e_lv09;
                break;
            case 10:
                img = R.drawable.e_lv10;
                break;
            case 11:
                img = R.drawable.e_lv11;
                break;
            case 12:
                img = R.drawable.e_lv12;
                break;
            case 13:
                img = R.drawable.e_lv13;
                break;
            case 14:
                img = R.drawable.e_lv14;
                break;
            case 15:
                img = R.drawable.e_lv15;
                break;
            // Leaves img untouched, which is what makes the fallback above the result for unknown
            // types.
            default:
                break;
        }
        return img;
    }

    /**
     * Iceの弾タイプ毎の画像リソースIDを取得します
     *
     * @param type
     * @return
     */
    public static int getIceBulletImgResId(int type) {
        // Same shape as the Echo lookup but over the i_ images: types 1 to 15 map to the matching
        // i_lvNN drawable and anything else returns i_lv01.
        int img = R.drawable.i_lv01;

        switch (type) {
            case 1:
                img = R.drawable.i_lv01;
                break;
            case 2:
                img = R.drawable.i_lv02;
                break;
            case 3:
                img = R.drawable.i_lv03;
                break;
            case 4:
                img = R.drawable.i_lv04;
                break;
            case 5:
                img = R.drawable.i_lv05;
                break;
            case 6:
                img = R.drawable.i_lv06;
                break;
            case 7:
                img = R.drawable.i_lv07;
                break;
            case 8:
                img = R.drawable.i_lv08;
                break;
            case 9:
                img = R.drawable.i_lv09;
                break;
            case 10:
                img = R.drawable.i_lv10;
                break;
            case 11:
                img = R.drawable.i_lv11;
                break;
            case 12:
                img = R.drawable.i_lv12;
                break;
            case 13:
                img = R.drawable.i_lv13;
                break;
            case 14:
                img = R.drawable.i_lv14;
                break;
            case 15:
                img = R.drawable.i_lv15;
                break;
            default:
                break;
        }
        return img;
    }

    /**
     * Smartyの弾タイプ毎の画像リソースIDを取得します
     *
     * @param type
     * @return
     */
    public static int getSmartyBulletImgResId(int type) {
        // Same 1 to 15 mapping onto the s_lvNN drawables, with s_lv01 for any type outside that
        // range.
        int img = R.drawable.s_lv01;

        switch (type) {
            case 1:
                img = R.drawable.s_lv01;
                break;
            case 2:
                img = R.drawable.s_lv02;
                break;
            case 3:
                img = R.drawable.s_lv03;
                break;
            case 4:
                img = R.drawable.s_lv04;
                break;
            case 5:
                img = R.drawable.s_lv05;
                break;
            case 6:
                img = R.drawable.s_lv06;
                break;
            case 7:
                img = R.drawable.s_lv07;
                break;
            case 8:
                img = R.drawable.s_lv08;
                break;
            case 9:
                img = R.drawable.s_lv09;
                break;
            case 10:
                img = R.drawable.s_lv10;
                break;
            case 11:
                img = R.drawable.s_lv11;
                break;
            case 12:
                img = R.drawable.s_lv12;
                break;
            case 13:
                img = R.drawable.s_lv13;
                break;
            case 14:
                img = R.drawable.s_lv14;
                break;
            case 15:
                img = R.drawable.s_lv15;
                break;
            default:
                break;
        }
        return img;
    }

    /**
     * Kanの弾タイプ毎の画像リソースIDを取得します
     *
     * @param type
     * @return
     */
    public static int getKanBulletImgResId(int type) {
        // Same 1 to 15 mapping onto the k_lvNN drawables, with k_lv01 as the fallback. The four
        // bullet lookups share this range, so adding a level means adding a case to each of them.
        int img = R.drawable.k_lv01;

        switch (type) {
            case 1:
                img = R.drawable.k_lv01;
                break;
            case 2:
                img = R.drawable.k_lv02;
                break;
            case 3:
                img = R.drawable.k_lv03;
                break;
            case 4:
                img = R.drawable.k_lv04;
                break;
            case 5:
                img = R.drawable.k_lv05;
                break;
            case 6:
                img = R.drawable.k_lv06;
                break;
            case 7:
                img = R.drawable.k_lv07;
                break;
            case 8:
                img = R.drawable.k_lv08;
                break;
            case 9:
                img = R.drawable.k_lv09;
                break;
            case 10:
                img = R.drawable.k_lv10;
                break;
            case 11:
                img = R.drawable.k_lv11;
                break;
            case 12:
                img = R.drawable.k_lv12;
                break;
            case 13:
                img = R.drawable.k_lv13;
                break;
            case 14:
                img = R.drawable.k_lv14;
                break;
            case 15:
                img = R.drawable.k_lv15;
                break;
            default:
                break;
        }
        return img;
    }

    /**
     * キャラクターのレベルを表す画像リソースIDを取得します
     *
     * @param level
     * @return
     */
    public static int getLevelTextImgResId(int level) {
        // Maps levels 1 to 15 to character_lv1 through character_lv15, whose suffixes have no
        // leading zero, unlike the bullet images; level 0 or 16 returns character_lv1.
        int img = R.drawable.character_lv1;

        switch (level) {
            case 1:
                img = R.drawable.character_lv1;
                break;
            case 2:
                img = R.drawable.character_lv2;
                break;
            case 3:
                img = R.drawable.character_lv3;
                break;
            case 4:
                img = R.drawable.character_lv4;
                break;
            case 5:
                img = R.drawable.character_lv5;
                break;
            case 6:
                img = R.drawable.character_lv6;
                break;
            case 7:
                img = R.drawable.character_lv7;
                break;
            case 8:
                img = R.drawable.character_lv8;
                break;
            case 9:
                img = R.drawable.character_lv9;
                break;
            case 10:
                img = R.drawable.character_lv10;
                break;
            case 11:
                img = R.drawable.character_lv11;
                break;
            case 12:
                img = R.drawable.character_lv12;
                break;
            case 13:
                img = R.drawable.character_lv13;
                break;
            case 14:
                img = R.drawable.character_lv14;
                break;
            case 15:
                img = R.drawable.character_lv15;
                break;
            default:
                break;
        }
        return img;
    }

    /**
     * プロフィールのレベルを表す文字列の画像リソースIDを取得します
     *
     * @param level
     * @return
     */
    public static int getProfileFlightLevelImageResId(int level) {
        // Same 1 to 15 mapping onto the profile_lvN drawables, with profile_lv1 for any level
        // outside that range.
        int img = R.drawable.profile_lv1;

        switch (level) {
            case 1:
                img = R.drawable.profile_lv1;
                break;
            case 2:
                img = R.drawable.profile_lv2;
                break;
            case 3:
                img = R.drawable.profile_lv3;
                break;
            case 4:
                img = R.drawable.profile_lv4;
                break;
            case 5:
                img = R.drawable.profile_lv5;
                break;
            case 6:
                img = R.drawable.profile_lv6;
                break;
            case 7:
                img = R.drawable.profile_lv7;
                break;
            case 8:
                img = R.drawable.profile_lv8;
                break;
            case 9:
                img = R.drawable.profile_lv9;
                break;
            case 10:
                img = R.drawable.profile_lv10;
                break;
            case 11:
                img = R.drawable.profile_lv11;
                break;
            case 12:
                img = R.drawable.profile_lv12;
                break;
            case 13:
                img = R.drawable.profile_lv13;
                break;
            case 14:
                img = R.drawable.profile_lv14;
                break;
            case 15:
                img = R.drawable.profile_lv15;
                break;
            default:
                break;
        }
        return img;
    }

    /**
     * キャラクター毎のレベルに応じた画像リソースIDを取得します
     *
     * @param ch
     * @param level
     * @return
     */
    public static int getProfileFlightImageResId(int ch, int level) {
        // Fallback for an unrecognised character code, returned whatever the level.
        int img = R.drawable.ice001;

        // The character code picks the image family, then the level picks one of four tiers inside
        // it.
        switch (ch) {
            case ResourceManager.PLAYER_TYPE_ICE:
                // Tiers are: level below 5, 5 to 9, 10 to 14, and 15 or more. The last branch has
                // no upper bound, so level 20 still gives ice004, and level 0 or a negative level
                // gives ice001. For example, PLAYER_TYPE_ICE at level 7 fails the first test,
                // passes level < 10 and returns ice002.
                if (level < 5) img = R.drawable.ice001;
                else if (level < 10) img = R.drawable.ice002;
                else if (level < 15) img = R.drawable.ice003;
                else img = R.drawable.ice004;
                // Each break keeps a chosen image from being overwritten by the next character's
                // branch below.
                break;
            case ResourceManager.PLAYER_TYPE_ECO:
                // The ECO constant selects the echo images with the same tier boundaries, so level
                // 12 gives echo003.
                if (level < 5) img = R.drawable.echo001;
                else if (level < 10) img = R.drawable.echo002;
                else if (level < 15) img = R.drawable.echo003;
                else img = R.drawable.echo004;
                break;
            case ResourceManager.PLAYER_TYPE_SMARTY:
                // Smarty follows the same four tiers, so level 15 or above gives smarty004.
                if (level < 5) img = R.drawable.smarty001;
                else if (level < 10) img = R.drawable.smarty002;
                else if (level < 15) img = R.drawable.smarty003;
                else img = R.drawable.smarty004;
                break;
            case ResourceManager.PLAYER_TYPE_KAN:
                if (level < 5) img = R.drawable.kan001;
                else if (level < 10) img = R.drawable.kan002;
                else if (level < 15) img = R.drawable.kan003;
                else img = R.drawable.kan004;
                break;
            default:
                break;
        }

        return img;
    }

    /**
     * キャラクター種類毎の名前画像リソースIDを取得します
     *
     * @param ch
     * @return
     */
    public static int getProfileFlightNameImageResId(int ch) {
        // An unknown character code returns the ice name image, the same result as
        // PLAYER_TYPE_ICE.
        int img = R.drawable.icename;

        switch (ch) {
            case ResourceManager.PLAYER_TYPE_ICE:
                img = R.drawable.icename;
                break;
            case ResourceManager.PLAYER_TYPE_ECO:
                img = R.drawable.echoname;
                break;
            case ResourceManager.PLAYER_TYPE_SMARTY:
                img = R.drawable.smartyname;
                break;
            case ResourceManager.PLAYER_TYPE_KAN:
                img = R.drawable.kanname;
                break;
            default:
                break;
        }

        return img;
    }

    /**
     * ミニミタイプとキャラクタータイプから画像リソースIDを取得します
     *
     * @param minimi
     * @param ch
     * @param level  minimiが12の場合のみに利用します
     * @return
     */
    public static int getMinimiImageResId(int minimi, int ch, int level) {
        // Fallback for a minimi code outside 1 to 12. ch and level are read only when minimi is
        // 12, so for codes 1 to 11 they can hold anything.
        int img = R.drawable.minimi_bangsa01;

        // Codes 1 to 11 each name one fixed image. The pairs 1–2, 3–4, 6–7, 8–9 and 10–11 each
        // hold two images of one family, and 5 stands alone.
        switch (minimi) {
            case 1:
                img = R.drawable.minimi_bangsa01;
                break;
            case 2:
                img = R.drawable.minimi_bangsa02;
                break;
            case 3:
                img = R.drawable.minimi_missile01;
                break;
            case 4:
                img = R.drawable.minimi_missile02;
                break;
            case 5:
                img = R.drawable.minimi_ice_random;
                break;
            case 6:
                img = R.drawable.minimi_icegun01;
                break;
            case 7:
                img = R.drawable.minimi_icegun02;
                break;
            case 8:
                img = R.drawable.minimi_jun01;
                break;
            case 9:
                img = R.drawable.minimi_jun02;
                break;
            case 10:
                img = R.drawable.minimi_long01;
                break;
            case 11:
                img = R.drawable.minimi_long02;
                break;

            // Code 12 depends on the character: the character picks the family and the level picks
            // a tier, using the same boundaries as getProfileFlightImageResId (below 5, 5 to 9, 10
            // to 14, and 15 or more).
            case 12:
                switch (ch) {
                    case ResourceManager.PLAYER_TYPE_ICE:
                        // The suffixes lv01, lv05, lv10 and lv15 name the lowest level of each
                        // tier; for example, Kan at level 12 falls in the 10 to 14 tier and gets
                        // m_kan_lv10.
                        if (level < 5) img = R.drawable.m_ice_lv01;
                        else if (level < 10) img = R.drawable.m_ice_lv05;
                        else if (level < 15) img = R.drawable.m_ice_lv10;
                        else img = R.drawable.m_ice_lv15;
                        // This break leaves only the inner switch; the break after it then leaves
                        // the minimi switch.
                        break;
                    case ResourceManager.PLAYER_TYPE_ECO:
                        if (level < 5) img = R.drawable.m_echo_lv01;
                        else if (level < 10) img = R.drawable.m_echo_lv05;
                        else if (level < 15) img = R.drawable.m_echo_lv10;
                        else img = R.drawable.m_echo_lv15;
                        break;
                    case ResourceManager.PLAYER_TYPE_SMARTY:
                        if (level < 5) img = R.drawable.m_s_lv01;
                        else if (level < 10) img = R.drawable.m_s_lv05;
                        else if (level < 15) img = R.drawable.m_s_lv10;
                        else img = R.drawable.m_s_lv15;
                        break;
                    case ResourceManager.PLAYER_TYPE_KAN:
                        if (level < 5) img = R.drawable.m_kan_lv01;
                        else if (level < 10) img = R.drawable.m_kan_lv05;
                        else if (level < 15) img = R.drawable.m_kan_lv10;
                        else img = R.drawable.m_kan_lv15;
                        break;
                    // With code 12 and an unknown character nothing is assigned, so
                    // minimi_bangsa01 is returned.
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return img;
    }

    /**
     * ミニミ種類毎の名前リソースIDを取得します
     *
     * @param minimi
     * @return
     */
    public static int getMinimiNameResId(int minimi) {
        // Groups the codes the same way the image lookup does. 1 and 2, 3 and 4, 6 and 7, 8 and 9,
        // and 10 and 11 each share one name, while 5 and 12 each have their own; codes outside 1
        // to 12 return the name for code 1.
        int res = R.string.radial_type;

        // Stacked case labels fall through to one assignment, so code 4 ends up at missile_type
        // just like 3.
        switch (minimi) {
            case 1:
            case 2:
                res = R.string.radial_type;
                break;
            case 3:
            case 4:
                res = R.string.missile_type;
                break;
            case 5:
                res = R.string.random_type;
                break;
            case 6:
            case 7:
                res = R.string.freezing_type;
                break;
            case 8:
            case 9:
                res = R.string.strike_type;
                break;
            case 10:
            case 11:
                res = R.string.laser_type;
                break;
            case 12:
                res = R.string.minimi_type;
                break;

            default:
                break;
        }
        return res;
    }

    /**
     * ミニミ種類毎の説明文字列リソースIDを取得します
     *
     * @param minimi
     * @return
     */
    public static int getMinimiDescResId(int minimi) {
        // Uses exactly the grouping of getMinimiNameResId with the _desc strings, so a new code
        // belongs in both switches and in the image lookup together. An unknown code returns
        // radial_desc.
        int res = R.string.radial_desc;

        switch (minimi) {
            case 1:
            case 2:
                res = R.string.radial_desc;
                break;
            case 3:
            case 4:
                res = R.string.missile_desc;
                break;
            case 5:
                res = R.string.random_desc;
                break;
            case 6:
            case 7:
                res = R.string.freezing_desc;
                break;
            case 8:
            case 9:
                res = R.string.strike_desc;
                break;
            case 10:
            case 11:
                res = R.string.laser_desc;
                break;
            case 12:
                res = R.string.minimi_desc;
                break;

            default:
                break;
        }
        return res;
    }

    /**
     * Returns a new two-element array for bug type 0 to 3, filled by key in index order
     * (KEY_BUG_n_0, then KEY_BUG_n_1). Any other type throws InvalidParameterException, a subclass
     * of IllegalArgumentException, instead of falling back as the id lookups do.
     */
    public static Bitmap[] getBugBitmaps(int type) {

        // getInstance is called on every call; nothing is kept between calls.
        ResourceManager res = ResourceManager.getInstance();

        // Never returned as null, because every path through the switch either assigns an array or
        // throws.
        Bitmap[] bitmaps = null;

        switch (type) {
            case 0:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_BUG_0_0),
                        res.getBitmap(ResourceManager.KEY_BUG_0_1)
                };
                break;
            case 1:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_BUG_1_0),
                        res.getBitmap(ResourceManager.KEY_BUG_1_1)
                };
                break;
            case 2:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_BUG_2_0),
                        res.getBitmap(ResourceManager.KEY_BUG_2_1)
                };
                break;
            case 3:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_BUG_3_0),
                        res.getBitmap(ResourceManager.KEY_BUG_3_1)
                };
                break;
            // Callers must pass 0 to 3; for example, type 4 throws here rather than returning
            // null.
            default:
                throw new InvalidParameterException();
        }
        return bitmaps;
    }

    /**
     * Same pattern as getBugBitmaps with four bitmaps per type, KEY_FLY_n_0 through KEY_FLY_n_3 in
     * that order; types outside 0 to 3 throw.
     */
    public static Bitmap[] getFlyBitmaps(int type) {

        ResourceManager res = ResourceManager.getInstance();

        Bitmap[] bitmaps = null;

        switch (type) {
            case 0:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FLY_0_0),
                        res.getBitmap(ResourceManager.KEY_FLY_0_1),
                        res.getBitmap(ResourceManager.KEY_FLY_0_2),
                        res.getBitmap(ResourceManager.KEY_FLY_0_3),
                };
                break;
            case 1:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FLY_1_0),
                        res.getBitmap(ResourceManager.KEY_FLY_1_1),
                        res.getBitmap(ResourceManager.KEY_FLY_1_2),
                        res.getBitmap(ResourceManager.KEY_FLY_1_3),
                };
                break;
            case 2:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FLY_2_0),
                        res.getBitmap(ResourceManager.KEY_FLY_2_1),
                        res.getBitmap(ResourceManager.KEY_FLY_2_2),
                        res.getBitmap(ResourceManager.KEY_FLY_2_3),
                };
                break;
            case 3:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FLY_3_0),
                        res.getBitmap(ResourceManager.KEY_FLY_3_1),
                        res.getBitmap(ResourceManager.KEY_FLY_3_2),
                        res.getBitmap(ResourceManager.KEY_FLY_3_3),
                };
                break;
            default:
                throw new InvalidParameterException();
        }
        return bitmaps;
    }

    /**
     * Eight bitmaps per type, keys KEY_FROG_n_0 to KEY_FROG_n_7. The same key series continues
     * with indexes 8 and 9 in getFrogShotBitmaps, so the two methods split one set of ten keys per
     * type.
     */
    public static Bitmap[] getFrogBitmaps(int type) {

        ResourceManager res = ResourceManager.getInstance();

        Bitmap[] bitmaps = null;

        switch (type) {
            case 0:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_0_0),
                        res.getBitmap(ResourceManager.KEY_FROG_0_1),
                        res.getBitmap(ResourceManager.KEY_FROG_0_2),
                        res.getBitmap(ResourceManager.KEY_FROG_0_3),
                        res.getBitmap(ResourceManager.KEY_FROG_0_4),
                        res.getBitmap(ResourceManager.KEY_FROG_0_5),
                        res.getBitmap(ResourceManager.KEY_FROG_0_6),
                        res.getBitmap(ResourceManager.KEY_FROG_0_7),
                };
                break;
            case 1:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_1_0),
                        res.getBitmap(ResourceManager.KEY_FROG_1_1),
                        res.getBitmap(ResourceManager.KEY_FROG_1_2),
                        res.getBitmap(ResourceManager.KEY_FROG_1_3),
                        res.getBitmap(ResourceManager.KEY_FROG_1_4),
                        res.getBitmap(ResourceManager.KEY_FROG_1_5),
                        res.getBitmap(ResourceManager.KEY_FROG_1_6),
                        res.getBitmap(ResourceManager.KEY_FROG_1_7),
                };
                break;
            case 2:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_2_0),
                        res.getBitmap(ResourceManager.KEY_FROG_2_1),
                        res.getBitmap(ResourceManager.KEY_FROG_2_2),
                        res.getBitmap(ResourceManager.KEY_FROG_2_3),
                        res.getBitmap(ResourceManager.KEY_FROG_2_4),
                        res.getBitmap(ResourceManager.KEY_FROG_2_5),
                        res.getBitmap(ResourceManager.KEY_FROG_2_6),
                        res.getBitmap(ResourceManager.KEY_FROG_2_7),
                };
                break;
            case 3:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_3_0),
                        res.getBitmap(ResourceManager.KEY_FROG_3_1),
                        res.getBitmap(ResourceManager.KEY_FROG_3_2),
                        res.getBitmap(ResourceManager.KEY_FROG_3_3),
                        res.getBitmap(ResourceManager.KEY_FROG_3_4),
                        res.getBitmap(ResourceManager.KEY_FROG_3_5),
                        res.getBitmap(ResourceManager.KEY_FROG_3_6),
                        res.getBitmap(ResourceManager.KEY_FROG_3_7),
                };
                break;
            default:
                throw new InvalidParameterException();
        }
        return bitmaps;
    }

    /**
     * Returns only keys 8 and 9 of the frog series for the given type as a two-element array; type
     * 2 yields KEY_FROG_2_8 and KEY_FROG_2_9. Types outside 0 to 3 throw.
     */
    public static Bitmap[] getFrogShotBitmaps(int type) {

        ResourceManager res = ResourceManager.getInstance();

        Bitmap[] bitmaps = null;

        switch (type) {
            case 0:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_0_8),
                        res.getBitmap(ResourceManager.KEY_FROG_0_9),
                };
                break;
            case 1:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_1_8),
                        res.getBitmap(ResourceManager.KEY_FROG_1_9),
                };
                break;
            case 2:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_2_8),
                        res.getBitmap(ResourceManager.KEY_FROG_2_9),
                };
                break;
            case 3:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_FROG_3_8),
                        res.getBitmap(ResourceManager.KEY_FROG_3_9),
                };
                break;
            default:
                throw new InvalidParameterException();
        }
        return bitmaps;
    }

    /**
     * Four bitmaps per type from the KEY_JELL_L_n_0 to KEY_JELL_L_n_3 keys, in index order; like
     * the other bitmap getters, it throws for types other than 0 to 3.
     */
    public static Bitmap[] getBigJellyBitmaps(int type) {

        ResourceManager res = ResourceManager.getInstance();

        Bitmap[] bitmaps = null;

        switch (type) {
            case 0:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_JELL_L_0_0),
                        res.getBitmap(ResourceManager.KEY_JELL_L_0_1),
                        res.getBitmap(ResourceManager.KEY_JELL_L_0_2),
                        res.getBitmap(ResourceManager.KEY_JELL_L_0_3),
                };
                break;
            case 1:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_JELL_L_1_0),
                        res.getBitmap(ResourceManager.KEY_JELL_L_1_1),
                        res.getBitmap(ResourceManager.KEY_JELL_L_1_2),
                        res.getBitmap(ResourceManager.KEY_JELL_L_1_3),
                };
                break;
            case 2:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_JELL_L_2_0),
                        res.getBitmap(ResourceManager.KEY_JELL_L_2_1),
                        res.getBitmap(ResourceManager.KEY_JELL_L_2_2),
                        res.getBitmap(ResourceManager.KEY_JELL_L_2_3),
                };
                break;
            case 3:
                bitmaps = new Bitmap[]{
                        res.getBitmap(ResourceManager.KEY_JELL_L_3_0),
                        res.getBitmap(ResourceManager.KEY_JELL_L_3_1),
                        res.getBitmap(ResourceManager.KEY_JELL_L_3_2),
                        res.getBitmap(ResourceManager.KEY_JELL_L_3_3),
                };
                break;
            default:
                throw new InvalidParameterException();
        }
        return bitmaps;

    }
}
