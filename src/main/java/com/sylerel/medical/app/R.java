package com.sylerel.medical.app;

public final class R {

    /**
     * This class holds integer resource IDs that name color resources. They are not color values.
     * Every field is public static final with a constant initializer, so Java copies the number into
     * any class that reads it when that class is compiled. A changed ID here reaches such a class only
     * if it is recompiled as well. Each ID follows the platform layout 0xPPTTEEEE: package byte 0x7f,
     * type byte 0x06 (shared by every field here), and the entry index in the low 16 bits. For
     * example, accent 0x7f060019 has entry 0x0019, which is 25.
     */
    public static final class color {

        /**
         * Across the whole class the IDs rise in plain ASCII name order, so uppercase letters sort
         * before '_' and '_' sorts before lowercase. For example, blueBackground (0x...56) comes
         * before blue_grey_500 (0x...58) because 'B' is 0x42 and '_' is 0x5f. The numbers follow
         * the position of a name in that order, not the name itself. An ID saved outside the
         * running process, such as in preferences, is therefore tied to this exact list. Store the
         * field's name instead of its number.
         */
        public static final int accent = 0x7f060019;

        /**
         * The IDs are not contiguous: accent is 0x...19 and background is 0x...47. One color's ID
         * can never be found by adding an offset to another's, even where neighbours happen to sit
         * one apart.
         */
        public static final int background = 0x7f060047;

        public static final int background_color_dark = 0x7f060048;

        public static final int background_color_light = 0x7f060049;

        public static final int background_color_lightBlue = 0x7f06004a;

        /**
         * backgroundalphabetdark (0x...4f) sorts after background_color_lightBlue (0x...4a)
         * because '_' (0x5f) is lower than 'a' (0x61). The gap of four between them is not filled
         * by any field in this class.
         */
        public static final int backgroundalphabetdark = 0x7f06004f;

        public static final int backgroundalphabetlight = 0x7f060050;

        public static final int backgroundcontour = 0x7f060051;

        /**
         * An ID must be resolved through the resources API, for example ContextCompat.getColor or
         * Resources.getColor, before it is used as a color. If black's ID is passed straight to a
         * method that expects an ARGB int, 0x7f060052 is read as alpha 0x7f (about half opaque),
         * red 0x06, green 0x00 and blue 0x52. That is a half-transparent dark blue, not black.
         */
        public static final int black = 0x7f060052;

        public static final int black_semi_transparent = 0x7f060053;

        public static final int blacklight = 0x7f060054;

        public static final int blue = 0x7f060055;

        public static final int blueBackground = 0x7f060056;

        public static final int blueToolbox = 0x7f060057;

        public static final int blue_grey_500 = 0x7f060058;

        public static final int blue_grey_600 = 0x7f060059;

        public static final int blue_grey_700 = 0x7f06005a;

        public static final int blue_grey_800 = 0x7f06005b;

        public static final int blue_grey_900 = 0x7f06005c;

        public static final int blue_semi_transparent = 0x7f06005d;

        public static final int blue_semi_transparent_pressed = 0x7f06005e;

        public static final int button_login_dark = 0x7f060069;

        public static final int button_login_light = 0x7f06006a;

        public static final int card_background_dark = 0x7f06006f;

        public static final int card_background_light = 0x7f060070;

        public static final int card_background_shadow_dark = 0x7f060071;

        public static final int card_background_shadow_light = 0x7f060072;

        /**
         * color_side_index and dark_color_side_index are separate entries whose IDs are far apart
         * (0x...78 against 0x...8b). Code that switches between the two variants must name each
         * field directly and cannot step from one to the other.
         */
        public static final int color_side_index = 0x7f060078;

        public static final int color_side_index_pressed = 0x7f060079;

        public static final int comment_button = 0x7f06007a;

        public static final int comment_button_false = 0x7f06007b;

        public static final int comments_list_dark = 0x7f06007c;

        public static final int comments_list_items_dark = 0x7f06007d;

        public static final int comments_list_items_light = 0x7f06007e;

        public static final int comments_list_light = 0x7f06007f;

        public static final int dark_color_side_index = 0x7f06008b;

        public static final int dark_color_side_index_pressed = 0x7f06008c;

        public static final int detail_appbar_textbackground = 0x7f0600b3;

        public static final int details_preview_line = 0x7f0600b4;

        /**
         * This field shares type byte 0x06 with every other field here. The ID alone therefore
         * cannot tell whether the resource behind it is a single color or a selector, because both
         * fall in this same type.
         */
        public static final int drawer_icon_tint_selector = 0x7f0600b9;

        public static final int foundation_gray = 0x7f0600d4;

        public static final int gray = 0x7f0600d5;

        public static final int half_black = 0x7f0600d6;

        public static final int lead_text_color = 0x7f0600d9;

        public static final int login_screen_background_dark = 0x7f0600da;

        public static final int login_screen_background_light = 0x7f0600db;

        /**
         * md_indigo_100 (0x...348) sits directly before the first md_theme entry (0x...349)
         * because of name order alone. It is not part of the numbered theme run and does not
         * follow its 60-per-theme stride.
         */
        public static final int md_indigo_100 = 0x7f060348;

        /**
         * The md_theme_N fields form one unbroken run for N from 0 to 8. Each N has 30 roles for
         * dark and then the same 30 for light, which is 60 IDs per N. Inside each half the roles
         * sort by name: background, error, errorContainer, inverseOnSurface and so on. The run
         * goes from 0x7f060349 to 0x7f060564, which is 9 × 60 = 540 IDs. While the list stays as
         * it is, an ID equals 0x7f060349 + 60·N + (30 if light) + role index. For example,
         * md_theme_2_light_background is 0x349 + 120 + 30 = 0x3df, which matches 0x7f0603df. That
         * arithmetic breaks as soon as a role is added or removed, so refer to these fields by
         * name.
         */
        public static final int md_theme_0_dark_background = 0x7f060349;

        public static final int md_theme_0_dark_error = 0x7f06034a;

        public static final int md_theme_0_dark_errorContainer = 0x7f06034b;

        public static final int md_theme_0_dark_inverseOnSurface = 0x7f06034c;

        public static final int md_theme_0_dark_inversePrimary = 0x7f06034d;

        public static final int md_theme_0_dark_inverseSurface = 0x7f06034e;

        public static final int md_theme_0_dark_onBackground = 0x7f06034f;

        public static final int md_theme_0_dark_onError = 0x7f060350;

        public static final int md_theme_0_dark_onErrorContainer = 0x7f060351;

        public static final int md_theme_0_dark_onPrimary = 0x7f060352;

        public static final int md_theme_0_dark_onPrimaryContainer = 0x7f060353;

        public static final int md_theme_0_dark_onSecondary = 0x7f060354;

        public static final int md_theme_0_dark_onSecondaryContainer = 0x7f060355;

        public static final int md_theme_0_dark_onSurface = 0x7f060356;

        public static final int md_theme_0_dark_onSurfaceVariant = 0x7f060357;

        public static final int md_theme_0_dark_onTertiary = 0x7f060358;

        public static final int md_theme_0_dark_onTertiaryContainer = 0x7f060359;

        public static final int md_theme_0_dark_outline = 0x7f06035a;

        public static final int md_theme_0_dark_outlineVariant = 0x7f06035b;

        public static final int md_theme_0_dark_primary = 0x7f06035c;

        public static final int md_theme_0_dark_primaryContainer = 0x7f06035d;

        public static final int md_theme_0_dark_scrim = 0x7f06035e;

        public static final int md_theme_0_dark_secondary = 0x7f06035f;

        public static final int md_theme_0_dark_secondaryContainer = 0x7f060360;

        public static final int md_theme_0_dark_shadow = 0x7f060361;

        public static final int md_theme_0_dark_surface = 0x7f060362;

        public static final int md_theme_0_dark_surfaceTint = 0x7f060363;

        public static final int md_theme_0_dark_surfaceVariant = 0x7f060364;

        public static final int md_theme_0_dark_tertiary = 0x7f060365;

        public static final int md_theme_0_dark_tertiaryContainer = 0x7f060366;

        /**
         * The light half of theme 0 begins exactly 30 after its dark half, since 0x349 + 0x1e =
         * 0x367. This offset holds only while each half keeps 30 roles.
         */
        public static final int md_theme_0_light_background = 0x7f060367;

        public static final int md_theme_0_light_error = 0x7f060368;

        public static final int md_theme_0_light_errorContainer = 0x7f060369;

        public static final int md_theme_0_light_inverseOnSurface = 0x7f06036a;

        public static final int md_theme_0_light_inversePrimary = 0x7f06036b;

        public static final int md_theme_0_light_inverseSurface = 0x7f06036c;

        public static final int md_theme_0_light_onBackground = 0x7f06036d;

        public static final int md_theme_0_light_onError = 0x7f06036e;

        public static final int md_theme_0_light_onErrorContainer = 0x7f06036f;

        public static final int md_theme_0_light_onPrimary = 0x7f060370;

        public static final int md_theme_0_light_onPrimaryContainer = 0x7f060371;

        public static final int md_theme_0_light_onSecondary = 0x7f060372;

        public static final int md_theme_0_light_onSecondaryContainer = 0x7f060373;

        public static final int md_theme_0_light_onSurface = 0x7f060374;

        public static final int md_theme_0_light_onSurfaceVariant = 0x7f060375;

        public static final int md_theme_0_light_onTertiary = 0x7f060376;

        public static final int md_theme_0_light_onTertiaryContainer = 0x7f060377;

        public static final int md_theme_0_light_outline = 0x7f060378;

        public static final int md_theme_0_light_outlineVariant = 0x7f060379;

        public static final int md_theme_0_light_primary = 0x7f06037a;

        public static final int md_theme_0_light_primaryContainer = 0x7f06037b;

        public static final int md_theme_0_light_scrim = 0x7f06037c;

        public static final int md_theme_0_light_secondary = 0x7f06037d;

        public static final int md_theme_0_light_secondaryContainer = 0x7f06037e;

        public static final int md_theme_0_light_shadow = 0x7f06037f;

        public static final int md_theme_0_light_surface = 0x7f060380;

        public static final int md_theme_0_light_surfaceTint = 0x7f060381;

        public static final int md_theme_0_light_surfaceVariant = 0x7f060382;

        public static final int md_theme_0_light_tertiary = 0x7f060383;

        public static final int md_theme_0_light_tertiaryContainer = 0x7f060384;

        /**
         * Theme 1 begins 60 (0x3c) after theme 0, since 0x349 + 0x3c = 0x385. This stride repeats
         * up to theme 8, whose last entry is tertiaryContainer at 0x564.
         */
        public static final int md_theme_1_dark_background = 0x7f060385;

        public static final int md_theme_1_dark_error = 0x7f060386;

        public static final int md_theme_1_dark_errorContainer = 0x7f060387;

        public static final int md_theme_1_dark_inverseOnSurface = 0x7f060388;

        public static final int md_theme_1_dark_inversePrimary = 0x7f060389;

        public static final int md_theme_1_dark_inverseSurface = 0x7f06038a;

        public static final int md_theme_1_dark_onBackground = 0x7f06038b;

        public static final int md_theme_1_dark_onError = 0x7f06038c;

        public static final int md_theme_1_dark_onErrorContainer = 0x7f06038d;

        public static final int md_theme_1_dark_onPrimary = 0x7f06038e;

        public static final int md_theme_1_dark_onPrimaryContainer = 0x7f06038f;

        public static final int md_theme_1_dark_onSecondary = 0x7f060390;

        public static final int md_theme_1_dark_onSecondaryContainer = 0x7f060391;

        public static final int md_theme_1_dark_onSurface = 0x7f060392;

        public static final int md_theme_1_dark_onSurfaceVariant = 0x7f060393;

        public static final int md_theme_1_dark_onTertiary = 0x7f060394;

        public static final int md_theme_1_dark_onTertiaryContainer = 0x7f060395;

        public static final int md_theme_1_dark_outline = 0x7f060396;

        public static final int md_theme_1_dark_outlineVariant = 0x7f060397;

        public static final int md_theme_1_dark_primary = 0x7f060398;

        public static final int md_theme_1_dark_primaryContainer = 0x7f060399;

        public static final int md_theme_1_dark_scrim = 0x7f06039a;

        public static final int md_theme_1_dark_secondary = 0x7f06039b;

        public static final int md_theme_1_dark_secondaryContainer = 0x7f06039c;

        public static final int md_theme_1_dark_shadow = 0x7f06039d;

        public static final int md_theme_1_dark_surface = 0x7f06039e;

        public static final int md_theme_1_dark_surfaceTint = 0x7f06039f;

        public static final int md_theme_1_dark_surfaceVariant = 0x7f0603a0;

        public static final int md_theme_1_dark_tertiary = 0x7f0603a1;

        public static final int md_theme_1_dark_tertiaryContainer = 0x7f0603a2;

        public static final int md_theme_1_light_background = 0x7f0603a3;

        public static final int md_theme_1_light_error = 0x7f0603a4;

        public static final int md_theme_1_light_errorContainer = 0x7f0603a5;

        public static final int md_theme_1_light_inverseOnSurface = 0x7f0603a6;

        public static final int md_theme_1_light_inversePrimary = 0x7f0603a7;

        public static final int md_theme_1_light_inverseSurface = 0x7f0603a8;

        public static final int md_theme_1_light_onBackground = 0x7f0603a9;

        public static final int md_theme_1_light_onError = 0x7f0603aa;

        public static final int md_theme_1_light_onErrorContainer = 0x7f0603ab;

        public static final int md_theme_1_light_onPrimary = 0x7f0603ac;

        public static final int md_theme_1_light_onPrimaryContainer = 0x7f0603ad;

        public static final int md_theme_1_light_onSecondary = 0x7f0603ae;

        public static final int md_theme_1_light_onSecondaryContainer = 0x7f0603af;

        public static final int md_theme_1_light_onSurface = 0x7f0603b0;

        public static final int md_theme_1_light_onSurfaceVariant = 0x7f0603b1;

        public static final int md_theme_1_light_onTertiary = 0x7f0603b2;

        public static final int md_theme_1_light_onTertiaryContainer = 0x7f0603b3;

        public static final int md_theme_1_light_outline = 0x7f0603b4;

        public static final int md_theme_1_light_outlineVariant = 0x7f0603b5;

        public static final int md_theme_1_light_primary = 0x7f0603b6;

        public static final int md_theme_1_light_primaryContainer = 0x7f0603b7;

        public static final int md_theme_1_light_scrim = 0x7f0603b8;

        public static final int md_theme_1_light_secondary = 0x7f0603b9;

        public static final int md_theme_1_light_secondaryContainer = 0x7f0603ba;

        public static final int md_theme_1_light_shadow = 0x7f0603bb;

        public static final int md_theme_1_light_surface = 0x7f0603bc;

        public static final int md_theme_1_light_surfaceTint = 0x7f0603bd;

        public static final int md_theme_1_light_surfaceVariant = 0x7f0603be;

        public static final int md_theme_1_light_tertiary = 0x7f0603bf;

        public static final int md_theme_1_light_tertiaryContainer = 0x7f0603c0;

        public static final int md_theme_2_dark_background = 0x7f0603c1;

        public static final int md_theme_2_dark_error = 0x7f0603c2;

        public static final int md_theme_2_dark_errorContainer = 0x7f0603c3;

        public static final int md_theme_2_dark_inverseOnSurface = 0x7f0603c4;

        public static final int md_theme_2_dark_inversePrimary = 0x7f0603c5;

        public static final int md_theme_2_dark_inverseSurface = 0x7f0603c6;

        public static final int md_theme_2_dark_onBackground = 0x7f0603c7;

        public static final int md_theme_2_dark_onError = 0x7f0603c8;

        public static final int md_theme_2_dark_onErrorContainer = 0x7f0603c9;

        public static final int md_theme_2_dark_onPrimary = 0x7f0603ca;

        public static final int md_theme_2_dark_onPrimaryContainer = 0x7f0603cb;

        public static final int md_theme_2_dark_onSecondary = 0x7f0603cc;

        public static final int md_theme_2_dark_onSecondaryContainer = 0x7f0603cd;

        public static final int md_theme_2_dark_onSurface = 0x7f0603ce;

        public static final int md_theme_2_dark_onSurfaceVariant = 0x7f0603cf;

        public static final int md_theme_2_dark_onTertiary = 0x7f0603d0;

        public static final int md_theme_2_dark_onTertiaryContainer = 0x7f0603d1;

        public static final int md_theme_2_dark_outline = 0x7f0603d2;

        public static final int md_theme_2_dark_outlineVariant = 0x7f0603d3;

        public static final int md_theme_2_dark_primary = 0x7f0603d4;

        public static final int md_theme_2_dark_primaryContainer = 0x7f0603d5;

        public static final int md_theme_2_dark_scrim = 0x7f0603d6;

        public static final int md_theme_2_dark_secondary = 0x7f0603d7;

        public static final int md_theme_2_dark_secondaryContainer = 0x7f0603d8;

        public static final int md_theme_2_dark_shadow = 0x7f0603d9;

        public static final int md_theme_2_dark_surface = 0x7f0603da;

        public static final int md_theme_2_dark_surfaceTint = 0x7f0603db;

        public static final int md_theme_2_dark_surfaceVariant = 0x7f0603dc;

        public static final int md_theme_2_dark_tertiary = 0x7f0603dd;

        public static final int md_theme_2_dark_tertiaryContainer = 0x7f0603de;

        public static final int md_theme_2_light_background = 0x7f0603df;

        public static final int md_theme_2_light_error = 0x7f0603e0;

        public static final int md_theme_2_light_errorContainer = 0x7f0603e1;

        public static final int md_theme_2_light_inverseOnSurface = 0x7f0603e2;

        public static final int md_theme_2_light_inversePrimary = 0x7f0603e3;

        public static final int md_theme_2_light_inverseSurface = 0x7f0603e4;

        public static final int md_theme_2_light_onBackground = 0x7f0603e5;

        public static final int md_theme_2_light_onError = 0x7f0603e6;

        public static final int md_theme_2_light_onErrorContainer = 0x7f0603e7;

        public static final int md_theme_2_light_onPrimary = 0x7f0603e8;

        public static final int md_theme_2_light_onPrimaryContainer = 0x7f0603e9;

        public static final int md_theme_2_light_onSecondary = 0x7f0603ea;

        public static final int md_theme_2_light_onSecondaryContainer = 0x7f0603eb;

        public static final int md_theme_2_light_onSurface = 0x7f0603ec;

        public static final int md_theme_2_light_onSurfaceVariant = 0x7f0603ed;

        public static final int md_theme_2_light_onTertiary = 0x7f0603ee;

        public static final int md_theme_2_light_onTertiaryContainer = 0x7f0603ef;

        public static final int md_theme_2_light_outline = 0x7f0603f0;

        public static final int md_theme_2_light_outlineVariant = 0x7f0603f1;

        public static final int md_theme_2_light_primary = 0x7f0603f2;

        public static final int md_theme_2_light_primaryContainer = 0x7f0603f3;

        public static final int md_theme_2_light_scrim = 0x7f0603f4;

        public static final int md_theme_2_light_secondary = 0x7f0603f5;

        public static final int md_theme_2_light_secondaryContainer = 0x7f0603f6;

        public static final int md_theme_2_light_shadow = 0x7f0603f7;

        public static final int md_theme_2_light_surface = 0x7f0603f8;

        public static final int md_theme_2_light_surfaceTint = 0x7f0603f9;

        public static final int md_theme_2_light_surfaceVariant = 0x7f0603fa;

        public static final int md_theme_2_light_tertiary = 0x7f0603fb;

        public static final int md_theme_2_light_tertiaryContainer = 0x7f0603fc;

        public static final int md_theme_3_dark_background = 0x7f0603fd;

        public static final int md_theme_3_dark_error = 0x7f0603fe;

        public static final int md_theme_3_dark_errorContainer = 0x7f0603ff;

        public static final int md_theme_3_dark_inverseOnSurface = 0x7f060400;

        public static final int md_theme_3_dark_inversePrimary = 0x7f060401;

        public static final int md_theme_3_dark_inverseSurface = 0x7f060402;

        public static final int md_theme_3_dark_onBackground = 0x7f060403;

        public static final int md_theme_3_dark_onError = 0x7f060404;

        public static final int md_theme_3_dark_onErrorContainer = 0x7f060405;

        public static final int md_theme_3_dark_onPrimary = 0x7f060406;

        public static final int md_theme_3_dark_onPrimaryContainer = 0x7f060407;

        public static final int md_theme_3_dark_onSecondary = 0x7f060408;

        public static final int md_theme_3_dark_onSecondaryContainer = 0x7f060409;

        public static final int md_theme_3_dark_onSurface = 0x7f06040a;

        public static final int md_theme_3_dark_onSurfaceVariant = 0x7f06040b;

        public static final int md_theme_3_dark_onTertiary = 0x7f06040c;

        public static final int md_theme_3_dark_onTertiaryContainer = 0x7f06040d;

        public static final int md_theme_3_dark_outline = 0x7f06040e;

        public static final int md_theme_3_dark_outlineVariant = 0x7f06040f;

        public static final int md_theme_3_dark_primary = 0x7f060410;

        public static final int md_theme_3_dark_primaryContainer = 0x7f060411;

        public static final int md_theme_3_dark_scrim = 0x7f060412;

        public static final int md_theme_3_dark_secondary = 0x7f060413;

        public static final int md_theme_3_dark_secondaryContainer = 0x7f060414;

        public static final int md_theme_3_dark_shadow = 0x7f060415;

        public static final int md_theme_3_dark_surface = 0x7f060416;

        public static final int md_theme_3_dark_surfaceTint = 0x7f060417;

        public static final int md_theme_3_dark_surfaceVariant = 0x7f060418;

        public static final int md_theme_3_dark_tertiary = 0x7f060419;

        public static final int md_theme_3_dark_tertiaryContainer = 0x7f06041a;

        public static final int md_theme_3_light_background = 0x7f06041b;

        public static final int md_theme_3_light_error = 0x7f06041c;

        public static final int md_theme_3_light_errorContainer = 0x7f06041d;

        public static final int md_theme_3_light_inverseOnSurface = 0x7f06041e;

        public static final int md_theme_3_light_inversePrimary = 0x7f06041f;

        public static final int md_theme_3_light_inverseSurface = 0x7f060420;

        public static final int md_theme_3_light_onBackground = 0x7f060421;

        public static final int md_theme_3_light_onError = 0x7f060422;

        public static final int md_theme_3_light_onErrorContainer = 0x7f060423;

        public static final int md_theme_3_light_onPrimary = 0x7f060424;

        public static final int md_theme_3_light_onPrimaryContainer = 0x7f060425;

        public static final int md_theme_3_light_onSecondary = 0x7f060426;

        public static final int md_theme_3_light_onSecondaryContainer = 0x7f060427;

        public static final int md_theme_3_light_onSurface = 0x7f060428;

        public static final int md_theme_3_light_onSurfaceVariant = 0x7f060429;

        public static final int md_theme_3_light_onTertiary = 0x7f06042a;

        public static final int md_theme_3_light_onTertiaryContainer = 0x7f06042b;

        public static final int md_theme_3_light_outline = 0x7f06042c;

        public static final int md_theme_3_light_outlineVariant = 0x7f06042d;

        public static final int md_theme_3_light_primary = 0x7f06042e;

        public static final int md_theme_3_light_primaryContainer = 0x7f06042f;

        public static final int md_theme_3_light_scrim = 0x7f060430;

        public static final int md_theme_3_light_secondary = 0x7f060431;

        public static final int md_theme_3_light_secondaryContainer = 0x7f060432;

        public static final int md_theme_3_light_shadow = 0x7f060433;

        public static final int md_theme_3_light_surface = 0x7f060434;

        public static final int md_theme_3_light_surfaceTint = 0x7f060435;

        public static final int md_theme_3_light_surfaceVariant = 0x7f060436;

        public static final int md_theme_3_light_tertiary = 0x7f060437;

        public static final int md_theme_3_light_tertiaryContainer = 0x7f060438;

        public static final int md_theme_4_dark_background = 0x7f060439;

        public static final int md_theme_4_dark_error = 0x7f06043a;

        public static final int md_theme_4_dark_errorContainer = 0x7f06043b;

        public static final int md_theme_4_dark_inverseOnSurface = 0x7f06043c;

        public static final int md_theme_4_dark_inversePrimary = 0x7f06043d;

        public static final int md_theme_4_dark_inverseSurface = 0x7f06043e;

        public static final int md_theme_4_dark_onBackground = 0x7f06043f;

        public static final int md_theme_4_dark_onError = 0x7f060440;

        public static final int md_theme_4_dark_onErrorContainer = 0x7f060441;

        public static final int md_theme_4_dark_onPrimary = 0x7f060442;

        public static final int md_theme_4_dark_onPrimaryContainer = 0x7f060443;

        public static final int md_theme_4_dark_onSecondary = 0x7f060444;

        public static final int md_theme_4_dark_onSecondaryContainer = 0x7f060445;

        public static final int md_theme_4_dark_onSurface = 0x7f060446;

        public static final int md_theme_4_dark_onSurfaceVariant = 0x7f060447;

        public static final int md_theme_4_dark_onTertiary = 0x7f060448;

        public static final int md_theme_4_dark_onTertiaryContainer = 0x7f060449;

        public static final int md_theme_4_dark_outline = 0x7f06044a;

        public static final int md_theme_4_dark_outlineVariant = 0x7f06044b;

        public static final int md_theme_4_dark_primary = 0x7f06044c;

        public static final int md_theme_4_dark_primaryContainer = 0x7f06044d;

        public static final int md_theme_4_dark_scrim = 0x7f06044e;

        public static final int md_theme_4_dark_secondary = 0x7f06044f;

        public static final int md_theme_4_dark_secondaryContainer = 0x7f060450;

        public static final int md_theme_4_dark_shadow = 0x7f060451;

        public static final int md_theme_4_dark_surface = 0x7f060452;

        public static final int md_theme_4_dark_surfaceTint = 0x7f060453;

        public static final int md_theme_4_dark_surfaceVariant = 0x7f060454;

        public static final int md_theme_4_dark_tertiary = 0x7f060455;

        public static final int md_theme_4_dark_tertiaryContainer = 0x7f060456;

        public static final int md_theme_4_light_background = 0x7f060457;

        public static final int md_theme_4_light_error = 0x7f060458;

        public static final int md_theme_4_light_errorContainer = 0x7f060459;

        public static final int md_theme_4_light_inverseOnSurface = 0x7f06045a;

        public static final int md_theme_4_light_inversePrimary = 0x7f06045b;

        public static final int md_theme_4_light_inverseSurface = 0x7f06045c;

        public static final int md_theme_4_light_onBackground = 0x7f06045d;

        public static final int md_theme_4_light_onError = 0x7f06045e;

        public static final int md_theme_4_light_onErrorContainer = 0x7f06045f;

        public static final int md_theme_4_light_onPrimary = 0x7f060460;

        public static final int md_theme_4_light_onPrimaryContainer = 0x7f060461;

        public static final int md_theme_4_light_onSecondary = 0x7f060462;

        public static final int md_theme_4_light_onSecondaryContainer = 0x7f060463;

        public static final int md_theme_4_light_onSurface = 0x7f060464;

        public static final int md_theme_4_light_onSurfaceVariant = 0x7f060465;

        public static final int md_theme_4_light_onTertiary = 0x7f060466;

        public static final int md_theme_4_light_onTertiaryContainer = 0x7f060467;

        public static final int md_theme_4_light_outline = 0x7f060468;

        public static final int md_theme_4_light_outlineVariant = 0x7f060469;

        public static final int md_theme_4_light_primary = 0x7f06046a;

        public static final int md_theme_4_light_primaryContainer = 0x7f06046b;

        public static final int md_theme_4_light_scrim = 0x7f06046c;

        public static final int md_theme_4_light_secondary = 0x7f06046d;

        public static final int md_theme_4_light_secondaryContainer = 0x7f06046e;

        public static final int md_theme_4_light_shadow = 0x7f06046f;

        public static final int md_theme_4_light_surface = 0x7f060470;

        public static final int md_theme_4_light_surfaceTint = 0x7f060471;

        public static final int md_theme_4_light_surfaceVariant = 0x7f060472;

        public static final int md_theme_4_light_tertiary = 0x7f060473;

        public static final int md_theme_4_light_tertiaryContainer = 0x7f060474;

        public static final int md_theme_5_dark_background = 0x7f060475;

        public static final int md_theme_5_dark_error = 0x7f060476;

        public static final int md_theme_5_dark_errorContainer = 0x7f060477;

        public static final int md_theme_5_dark_inverseOnSurface = 0x7f060478;

        public static final int md_theme_5_dark_inversePrimary = 0x7f060479;

        public static final int md_theme_5_dark_inverseSurface = 0x7f06047a;

        public static final int md_theme_5_dark_onBackground = 0x7f06047b;

        public static final int md_theme_5_dark_onError = 0x7f06047c;

        public static final int md_theme_5_dark_onErrorContainer = 0x7f06047d;

        public static final int md_theme_5_dark_onPrimary = 0x7f06047e;

        public static final int md_theme_5_dark_onPrimaryContainer = 0x7f06047f;

        public static final int md_theme_5_dark_onSecondary = 0x7f060480;

        public static final int md_theme_5_dark_onSecondaryContainer = 0x7f060481;

        public static final int md_theme_5_dark_onSurface = 0x7f060482;

        public static final int md_theme_5_dark_onSurfaceVariant = 0x7f060483;

        public static final int md_theme_5_dark_onTertiary = 0x7f060484;

        public static final int md_theme_5_dark_onTertiaryContainer = 0x7f060485;

        public static final int md_theme_5_dark_outline = 0x7f060486;

        public static final int md_theme_5_dark_outlineVariant = 0x7f060487;

        public static final int md_theme_5_dark_primary = 0x7f060488;

        public static final int md_theme_5_dark_primaryContainer = 0x7f060489;

        public static final int md_theme_5_dark_scrim = 0x7f06048a;

        public static final int md_theme_5_dark_secondary = 0x7f06048b;

        public static final int md_theme_5_dark_secondaryContainer = 0x7f06048c;

        public static final int md_theme_5_dark_shadow = 0x7f06048d;

        public static final int md_theme_5_dark_surface = 0x7f06048e;

        public static final int md_theme_5_dark_surfaceTint = 0x7f06048f;

        public static final int md_theme_5_dark_surfaceVariant = 0x7f060490;

        public static final int md_theme_5_dark_tertiary = 0x7f060491;

        public static final int md_theme_5_dark_tertiaryContainer = 0x7f060492;

        public static final int md_theme_5_light_background = 0x7f060493;

        public static final int md_theme_5_light_error = 0x7f060494;

        public static final int md_theme_5_light_errorContainer = 0x7f060495;

        public static final int md_theme_5_light_inverseOnSurface = 0x7f060496;

        public static final int md_theme_5_light_inversePrimary = 0x7f060497;

        public static final int md_theme_5_light_inverseSurface = 0x7f060498;

        public static final int md_theme_5_light_onBackground = 0x7f060499;

        public static final int md_theme_5_light_onError = 0x7f06049a;

        public static final int md_theme_5_light_onErrorContainer = 0x7f06049b;

        public static final int md_theme_5_light_onPrimary = 0x7f06049c;

        public static final int md_theme_5_light_onPrimaryContainer = 0x7f06049d;

        public static final int md_theme_5_light_onSecondary = 0x7f06049e;

        public static final int md_theme_5_light_onSecondaryContainer = 0x7f06049f;

        public static final int md_theme_5_light_onSurface = 0x7f0604a0;

        public static final int md_theme_5_light_onSurfaceVariant = 0x7f0604a1;

        public static final int md_theme_5_light_onTertiary = 0x7f0604a2;

        public static final int md_theme_5_light_onTertiaryContainer = 0x7f0604a3;

        public static final int md_theme_5_light_outline = 0x7f0604a4;

        public static final int md_theme_5_light_outlineVariant = 0x7f0604a5;

        public static final int md_theme_5_light_primary = 0x7f0604a6;

        public static final int md_theme_5_light_primaryContainer = 0x7f0604a7;

        public static final int md_theme_5_light_scrim = 0x7f0604a8;

        public static final int md_theme_5_light_secondary = 0x7f0604a9;

        public static final int md_theme_5_light_secondaryContainer = 0x7f0604aa;

        public static final int md_theme_5_light_shadow = 0x7f0604ab;

        public static final int md_theme_5_light_surface = 0x7f0604ac;

        public static final int md_theme_5_light_surfaceTint = 0x7f0604ad;

        public static final int md_theme_5_light_surfaceVariant = 0x7f0604ae;

        public static final int md_theme_5_light_tertiary = 0x7f0604af;

        public static final int md_theme_5_light_tertiaryContainer = 0x7f0604b0;

        public static final int md_theme_6_dark_background = 0x7f0604b1;

        public static final int md_theme_6_dark_error = 0x7f0604b2;

        public static final int md_theme_6_dark_errorContainer = 0x7f0604b3;

        public static final int md_theme_6_dark_inverseOnSurface = 0x7f0604b4;

        public static final int md_theme_6_dark_inversePrimary = 0x7f0604b5;

        public static final int md_theme_6_dark_inverseSurface = 0x7f0604b6;

        public static final int md_theme_6_dark_onBackground = 0x7f0604b7;

        public static final int md_theme_6_dark_onError = 0x7f0604b8;

        public static final int md_theme_6_dark_onErrorContainer = 0x7f0604b9;

        public static final int md_theme_6_dark_onPrimary = 0x7f0604ba;

        public static final int md_theme_6_dark_onPrimaryContainer = 0x7f0604bb;

        public static final int md_theme_6_dark_onSecondary = 0x7f0604bc;

        public static final int md_theme_6_dark_onSecondaryContainer = 0x7f0604bd;

        public static final int md_theme_6_dark_onSurface = 0x7f0604be;

        public static final int md_theme_6_dark_onSurfaceVariant = 0x7f0604bf;

        public static final int md_theme_6_dark_onTertiary = 0x7f0604c0;

        public static final int md_theme_6_dark_onTertiaryContainer = 0x7f0604c1;

        public static final int md_theme_6_dark_outline = 0x7f0604c2;

        public static final int md_theme_6_dark_outlineVariant = 0x7f0604c3;

        public static final int md_theme_6_dark_primary = 0x7f0604c4;

        public static final int md_theme_6_dark_primaryContainer = 0x7f0604c5;

        public static final int md_theme_6_dark_scrim = 0x7f0604c6;

        public static final int md_theme_6_dark_secondary = 0x7f0604c7;

        public static final int md_theme_6_dark_secondaryContainer = 0x7f0604c8;

        public static final int md_theme_6_dark_shadow = 0x7f0604c9;

        public static final int md_theme_6_dark_surface = 0x7f0604ca;

        public static final int md_theme_6_dark_surfaceTint = 0x7f0604cb;

        public static final int md_theme_6_dark_surfaceVariant = 0x7f0604cc;

        public static final int md_theme_6_dark_tertiary = 0x7f0604cd;

        public static final int md_theme_6_dark_tertiaryContainer = 0x7f0604ce;

        public static final int md_theme_6_light_background = 0x7f0604cf;

        public static final int md_theme_6_light_error = 0x7f0604d0;

        public static final int md_theme_6_light_errorContainer = 0x7f0604d1;

        public static final int md_theme_6_light_inverseOnSurface = 0x7f0604d2;

        public static final int md_theme_6_light_inversePrimary = 0x7f0604d3;

        public static final int md_theme_6_light_inverseSurface = 0x7f0604d4;

        public static final int md_theme_6_light_onBackground = 0x7f0604d5;

        public static final int md_theme_6_light_onError = 0x7f0604d6;

        public static final int md_theme_6_light_onErrorContainer = 0x7f0604d7;

        public static final int md_theme_6_light_onPrimary = 0x7f0604d8;

        public static final int md_theme_6_light_onPrimaryContainer = 0x7f0604d9;

        public static final int md_theme_6_light_onSecondary = 0x7f0604da;

        public static final int md_theme_6_light_onSecondaryContainer = 0x7f0604db;

        public static final int md_theme_6_light_onSurface = 0x7f0604dc;

        public static final int md_theme_6_light_onSurfaceVariant = 0x7f0604dd;

        public static final int md_theme_6_light_onTertiary = 0x7f0604de;

        public static final int md_theme_6_light_onTertiaryContainer = 0x7f0604df;

        public static final int md_theme_6_light_outline = 0x7f0604e0;

        public static final int md_theme_6_light_outlineVariant = 0x7f0604e1;

        public static final int md_theme_6_light_primary = 0x7f0604e2;

        public static final int md_theme_6_light_primaryContainer = 0x7f0604e3;

        public static final int md_theme_6_light_scrim = 0x7f0604e4;

        public static final int md_theme_6_light_secondary = 0x7f0604e5;

        public static final int md_theme_6_light_secondaryContainer = 0x7f0604e6;

        public static final int md_theme_6_light_shadow = 0x7f0604e7;

        public static final int md_theme_6_light_surface = 0x7f0604e8;

        public static final int md_theme_6_light_surfaceTint = 0x7f0604e9;

        public static final int md_theme_6_light_surfaceVariant = 0x7f0604ea;

        public static final int md_theme_6_light_tertiary = 0x7f0604eb;

        public static final int md_theme_6_light_tertiaryContainer = 0x7f0604ec;

        public static final int md_theme_7_dark_background = 0x7f0604ed;

        public static final int md_theme_7_dark_error = 0x7f0604ee;

        public static final int md_theme_7_dark_errorContainer = 0x7f0604ef;

        public static final int md_theme_7_dark_inverseOnSurface = 0x7f0604f0;

        public static final int md_theme_7_dark_inversePrimary = 0x7f0604f1;

        public static final int md_theme_7_dark_inverseSurface = 0x7f0604f2;

        public static final int md_theme_7_dark_onBackground = 0x7f0604f3;

        public static final int md_theme_7_dark_onError = 0x7f0604f4;

        public static final int md_theme_7_dark_onErrorContainer = 0x7f0604f5;

        public static final int md_theme_7_dark_onPrimary = 0x7f0604f6;

        public static final int md_theme_7_dark_onPrimaryContainer = 0x7f0604f7;

        public static final int md_theme_7_dark_onSecondary = 0x7f0604f8;

        public static final int md_theme_7_dark_onSecondaryContainer = 0x7f0604f9;

        public static final int md_theme_7_dark_onSurface = 0x7f0604fa;

        public static final int md_theme_7_dark_onSurfaceVariant = 0x7f0604fb;

        public static final int md_theme_7_dark_onTertiary = 0x7f0604fc;

        public static final int md_theme_7_dark_onTertiaryContainer = 0x7f0604fd;

        public static final int md_theme_7_dark_outline = 0x7f0604fe;

        public static final int md_theme_7_dark_outlineVariant = 0x7f0604ff;

        public static final int md_theme_7_dark_primary = 0x7f060500;

        public static final int md_theme_7_dark_primaryContainer = 0x7f060501;

        public static final int md_theme_7_dark_scrim = 0x7f060502;

        public static final int md_theme_7_dark_secondary = 0x7f060503;

        public static final int md_theme_7_dark_secondaryContainer = 0x7f060504;

        public static final int md_theme_7_dark_shadow = 0x7f060505;

        public static final int md_theme_7_dark_surface = 0x7f060506;

        public static final int md_theme_7_dark_surfaceTint = 0x7f060507;

        public static final int md_theme_7_dark_surfaceVariant = 0x7f060508;

        public static final int md_theme_7_dark_tertiary = 0x7f060509;

        public static final int md_theme_7_dark_tertiaryContainer = 0x7f06050a;

        public static final int md_theme_7_light_background = 0x7f06050b;

        public static final int md_theme_7_light_error = 0x7f06050c;

        public static final int md_theme_7_light_errorContainer = 0x7f06050d;

        public static final int md_theme_7_light_inverseOnSurface = 0x7f06050e;

        public static final int md_theme_7_light_inversePrimary = 0x7f06050f;

        public static final int md_theme_7_light_inverseSurface = 0x7f060510;

        public static final int md_theme_7_light_onBackground = 0x7f060511;

        public static final int md_theme_7_light_onError = 0x7f060512;

        public static final int md_theme_7_light_onErrorContainer = 0x7f060513;

        public static final int md_theme_7_light_onPrimary = 0x7f060514;

        public static final int md_theme_7_light_onPrimaryContainer = 0x7f060515;

        public static final int md_theme_7_light_onSecondary = 0x7f060516;

        public static final int md_theme_7_light_onSecondaryContainer = 0x7f060517;

        public static final int md_theme_7_light_onSurface = 0x7f060518;

        public static final int md_theme_7_light_onSurfaceVariant = 0x7f060519;

        public static final int md_theme_7_light_onTertiary = 0x7f06051a;

        public static final int md_theme_7_light_onTertiaryContainer = 0x7f06051b;

        public static final int md_theme_7_light_outline = 0x7f06051c;

        public static final int md_theme_7_light_outlineVariant = 0x7f06051d;

        public static final int md_theme_7_light_primary = 0x7f06051e;

        public static final int md_theme_7_light_primaryContainer = 0x7f06051f;

        public static final int md_theme_7_light_scrim = 0x7f060520;

        public static final int md_theme_7_light_secondary = 0x7f060521;

        public static final int md_theme_7_light_secondaryContainer = 0x7f060522;

        public static final int md_theme_7_light_shadow = 0x7f060523;

        public static final int md_theme_7_light_surface = 0x7f060524;

        public static final int md_theme_7_light_surfaceTint = 0x7f060525;

        public static final int md_theme_7_light_surfaceVariant = 0x7f060526;

        public static final int md_theme_7_light_tertiary = 0x7f060527;

        public static final int md_theme_7_light_tertiaryContainer = 0x7f060528;

        public static final int md_theme_8_dark_background = 0x7f060529;

        public static final int md_theme_8_dark_error = 0x7f06052a;

        public static final int md_theme_8_dark_errorContainer = 0x7f06052b;

        public static final int md_theme_8_dark_inverseOnSurface = 0x7f06052c;

        public static final int md_theme_8_dark_inversePrimary = 0x7f06052d;

        public static final int md_theme_8_dark_inverseSurface = 0x7f06052e;

        public static final int md_theme_8_dark_onBackground = 0x7f06052f;

        public static final int md_theme_8_dark_onError = 0x7f060530;

        public static final int md_theme_8_dark_onErrorContainer = 0x7f060531;

        public static final int md_theme_8_dark_onPrimary = 0x7f060532;

        public static final int md_theme_8_dark_onPrimaryContainer = 0x7f060533;

        public static final int md_theme_8_dark_onSecondary = 0x7f060534;

        public static final int md_theme_8_dark_onSecondaryContainer = 0x7f060535;

        public static final int md_theme_8_dark_onSurface = 0x7f060536;

        public static final int md_theme_8_dark_onSurfaceVariant = 0x7f060537;

        public static final int md_theme_8_dark_onTertiary = 0x7f060538;

        public static final int md_theme_8_dark_onTertiaryContainer = 0x7f060539;

        public static final int md_theme_8_dark_outline = 0x7f06053a;

        public static final int md_theme_8_dark_outlineVariant = 0x7f06053b;

        public static final int md_theme_8_dark_primary = 0x7f06053c;

        public static final int md_theme_8_dark_primaryContainer = 0x7f06053d;

        public static final int md_theme_8_dark_scrim = 0x7f06053e;

        public static final int md_theme_8_dark_secondary = 0x7f06053f;

        public static final int md_theme_8_dark_secondaryContainer = 0x7f060540;

        public static final int md_theme_8_dark_shadow = 0x7f060541;

        public static final int md_theme_8_dark_surface = 0x7f060542;

        public static final int md_theme_8_dark_surfaceTint = 0x7f060543;

        public static final int md_theme_8_dark_surfaceVariant = 0x7f060544;

        public static final int md_theme_8_dark_tertiary = 0x7f060545;

        public static final int md_theme_8_dark_tertiaryContainer = 0x7f060546;

        public static final int md_theme_8_light_background = 0x7f060547;

        public static final int md_theme_8_light_error = 0x7f060548;

        public static final int md_theme_8_light_errorContainer = 0x7f060549;

        public static final int md_theme_8_light_inverseOnSurface = 0x7f06054a;

        public static final int md_theme_8_light_inversePrimary = 0x7f06054b;

        public static final int md_theme_8_light_inverseSurface = 0x7f06054c;

        public static final int md_theme_8_light_onBackground = 0x7f06054d;

        public static final int md_theme_8_light_onError = 0x7f06054e;

        public static final int md_theme_8_light_onErrorContainer = 0x7f06054f;

        public static final int md_theme_8_light_onPrimary = 0x7f060550;

        public static final int md_theme_8_light_onPrimaryContainer = 0x7f060551;

        public static final int md_theme_8_light_onSecondary = 0x7f060552;

        public static final int md_theme_8_light_onSecondaryContainer = 0x7f060553;

        public static final int md_theme_8_light_onSurface = 0x7f060554;

        public static final int md_theme_8_light_onSurfaceVariant = 0x7f060555;

        public static final int md_theme_8_light_onTertiary = 0x7f060556;

        public static final int md_theme_8_light_onTertiaryContainer = 0x7f060557;

        public static final int md_theme_8_light_outline = 0x7f060558;

        public static final int md_theme_8_light_outlineVariant = 0x7f060559;

        public static final int md_theme_8_light_primary = 0x7f06055a;

        public static final int md_theme_8_light_primaryContainer = 0x7f06055b;

        public static final int md_theme_8_light_scrim = 0x7f06055c;

        public static final int md_theme_8_light_secondary = 0x7f06055d;

        public static final int md_theme_8_light_secondaryContainer = 0x7f06055e;

        public static final int md_theme_8_light_shadow = 0x7f06055f;

        public static final int md_theme_8_light_surface = 0x7f060560;

        public static final int md_theme_8_light_surfaceTint = 0x7f060561;

        public static final int md_theme_8_light_surfaceVariant = 0x7f060562;

        public static final int md_theme_8_light_tertiary = 0x7f060563;

        public static final int md_theme_8_light_tertiaryContainer = 0x7f060564;

        /**
         * pink (0x...59f) does not follow the last theme entry (0x...564). The span between them
         * is not filled by any field in this class, so nothing after the theme run can be reached
         * by counting on from it.
         */
        public static final int pink = 0x7f06059f;

        public static final int pink_pressed = 0x7f0605a0;

        public static final int pressed_styled = 0x7f0605a2;

        /**
         * The bare seed field sorts before seed_0, so it takes the ID just below it (0x...b1
         * against 0x...b2). It is a separate entry from the numbered seeds.
         */
        public static final int seed = 0x7f0605b1;

        /**
         * seed_0 through seed_6 hold consecutive IDs, 0x...b2 to 0x...b8, only because their names
         * sort next to each other. Nothing here promises that this run stays unbroken.
         */
        public static final int seed_0 = 0x7f0605b2;

        public static final int seed_1 = 0x7f0605b3;

        public static final int seed_2 = 0x7f0605b4;

        public static final int seed_3 = 0x7f0605b5;

        public static final int seed_4 = 0x7f0605b6;

        public static final int seed_5 = 0x7f0605b7;

        public static final int seed_6 = 0x7f0605b8;

        /**
         * This class has no seed_7 field, and seed_8 takes the very next ID after seed_6 (0x...b8
         * to 0x...b9). The md_theme_7_* fields still exist, so a mapping from theme number to seed
         * field cannot assume that seed_N exists for every N from 0 to 8. A name built as "seed_"
         * plus 7 has no matching field here.
         */
        public static final int seed_8 = 0x7f0605b9;

        /**
         * tab_color, tab_color_dark, tab_selected_color and tab_selected_color_dark rise one at a
         * time (0x...c0 to 0x...c3) in name order. A base name and its _dark form are therefore
         * neighbours only where no other name sorts between them.
         */
        public static final int tab_color = 0x7f0605c0;

        public static final int tab_color_dark = 0x7f0605c1;

        public static final int tab_selected_color = 0x7f0605c2;

        public static final int tab_selected_color_dark = 0x7f0605c3;

        /**
         * This ID is nonzero and is not a transparent ARGB value. Read directly as a color,
         * 0x7f0605c6 is half opaque. Only the resolved resource value carries the transparency.
         */
        public static final int transparent = 0x7f0605c6;

        /**
         * white (0x...5fd) follows transparent (0x...5c6) with a large gap, so the two IDs cannot
         * be derived from each other.
         */
        public static final int white = 0x7f0605fd;

        /**
         * whiteText falls between white and white_pressed because 'T' (0x54) sorts before '_'
         * (0x5f). So its ID, 0x...5fe, sits between theirs.
         */
        public static final int whiteText = 0x7f0605fe;

        public static final int white_pressed = 0x7f0605ff;
    }
}
