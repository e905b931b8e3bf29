/*
 * Holds the fixed numbers one screen layout reads: screen sizes and offsets derived from
 * Constants.baseWidth, Constants.baseHeight and UiScale.scaleFactor; lookup tables of ids, orders,
 * offsets and per-item records; and glyph positions in a font character string. Every field is set
 * once, in written order, when the interface is first initialised. Some tables come from static
 * helper methods that return fixed arrays. Lowercase fields near the end give second names to some
 * tables and share the same array objects. The static methods at the end forward drawing and
 * scroll queries to CanvasDraw, so code in this package can use one type for both layout numbers
 * and drawing.
 */
package com.solsatra.android.GAND.GloftR19F.S800x480;

/**
 * The interface is package-private, so only code in this package can use it. Every field is
 * implicitly public static final and every method implicitly public. Static interface methods are
 * not inherited by implementing classes, so callers must write ScreenLayout.drawElement(...) and
 * so on, even inside an implementing class.
 */
interface ScreenLayout {
    /**
     * Every width-based value below reads this field: the eighth, the three-tenths, the centred
     * panel x and the vertical centre. Changing baseWidth moves all of them together.
     */
    public static final int SCREEN_WIDTH = Constants.baseWidth;
    public static final int SCREEN_HEIGHT = Constants.baseHeight;
    /**
     * Falls by 5 for each unit of UiScale.scaleFactor. A scaleFactor of 10 gives 350 - 50 = 300,
     * and any scaleFactor above 70 makes it negative.
     */
    public static final int NARROW_MARGIN_SCALED = 350 - UiScale.scaleFactor * 5;
    /**
     * Same slope as the narrow margin but 100 lower. A scaleFactor of 10 gives 200, and the value
     * turns negative above 50.
     */
    public static final int TINY_GAP_SCALED = 250 - UiScale.scaleFactor * 5;
    /**
     * Falls by 10 per scale unit, twice the slope of the margins above, so it shrinks faster as
     * the scale grows. A scaleFactor of 10 gives 500, and MEDIUM_OFFSET_SCALED below gives 400.
     */
    public static final int LARGE_OFFSET_SCALED = 600 - UiScale.scaleFactor * 10;
    public static final int MEDIUM_OFFSET_SCALED = 500 - UiScale.scaleFactor * 10;
    /**
     * Back to a slope of 5. A scaleFactor of 10 gives 350 here and 250 for SMALL_GAP_SCALED.
     */
    public static final int SMALL_OFFSET_SCALED = 400 - UiScale.scaleFactor * 5;
    public static final int SMALL_GAP_SCALED = 300 - UiScale.scaleFactor * 5;
    /**
     * Integer division drops the remainder, so a width of 805 gives 100, not 100.625.
     */
    public static final int SCREEN_EIGHTH_WIDTH = ScreenLayout.SCREEN_WIDTH / 8;
    /**
     * Multiplies before dividing so less is lost to truncation. For a width of 805 this gives 2415
     * / 10 = 241, where dividing first would give 80 * 3 = 240.
     */
    public static final int SCREEN_THREE_TENTHS_WIDTH = ScreenLayout.SCREEN_WIDTH * 3 / 10;
    /**
     * Fifteen entries, not in sorted order, so code reading it by position depends on each entry
     * staying where it is.
     */
    public static final int[] KEY_VALUE_TABLE = {0, 1, 2, 3, 4, 5, 15, 12, 10, 11, 16, 20, 17, 9, 7};
    public static final int[] KEY_NAME_TABLE = {6, 4, 8};
    public static final int[] ITEM_ICON_IDS = {323, 324, 325, 326, 327, 328, 329, 2129, 2130, 2134, 2132, 2135, 2137, 2138, 2139, 2141, 2131, 2136,
            2133, 2140, 2337, 2342, 2338, 2340, 2341, 2339, 2189, 2190, 2191, 2192, 2193, 2194, 2195, 2196, 2197, 2198,
            2199, 2200, 2201, 2202, 2203, 2204, 2205, 2206, 2207, 2208, 2209, 2351};
    /**
     * The four badge, four status, five tab, six trophy and one bonus tables below are read by
     * position. Inserting or removing an entry shifts every later index.
     */
    public static final int[] BADGE_ICON_IDS = {2343, 2344, 3126, 3225};
    public static final int[] STATUS_ICON_IDS = {3174, 3175, 3231, 3232};
    public static final int[] TAB_ICON_IDS = {3177, 3178, 3234, 3235, 3236};
    public static final int[] TROPHY_ICON_IDS = {2345, 2346, 2347, 2348, 2349, 2350};
    public static final int[] BONUS_ICON_IDS = {2359};
    public static final int[] COLOR_PALETTE = {13315866, 15103244, 14854410, 6744108};
    /**
     * Twenty-five entries. The table differs from ALTERNATE_STATE_ORDER only in its first five
     * places, and from index 5 to the end the two tables hold the same values.
     */
    public static final int[] STATE_ORDER = {0, 5, 6, 39, 14, 1, 16, 18, 17, 23, 10, 15, 12, 24, 7, 8, 37, 2, 3, 4, 38, 11, 22, 13, 9};
    /**
     * Holds -1 at index 4 where STATE_ORDER holds 14. Any code that uses an entry as an index into
     * another array has to check for -1 before doing so.
     */
    public static final int[] ALTERNATE_STATE_ORDER = {0, 19, 21, 20, -1, 1, 16, 18, 17, 23, 10, 15, 12, 24, 7, 8, 37, 2, 3, 4, 38, 11, 22, 13, 9};
    /**
     * Paired with FRAME_HEIGHTS by index, five entries each. Frame 0 is 9 by 205 and frame 2 is 3
     * by 60.
     */
    public static final int[] FRAME_WIDTHS = {9, 9, 3, 9, 9};
    public static final int[] FRAME_HEIGHTS = {205, 72, 60, 72, 72};
    /**
     * Subtraction binds tighter than >>, so this is (width - 965) >> 1. The shift rounds toward
     * negative infinity: a width of 800 gives -165 >> 1 = -83, where -165 / 2 would give -82.
     */
    public static final int CENTERED_PANEL_X = ScreenLayout.SCREEN_WIDTH - 965 >> 1;
    /**
     * This table and the next two each hold four values in ascending order. VOLUME_TABLE below
     * holds two values in descending order.
     */
    public static final int[] PRICE_TABLE = {100, 125, 150, 200};
    public static final int[] STEP_VALUES = {35, 40, 45, 50};
    public static final int[] FONT_SIZE_OPTIONS = {8, 10, 12, 14};
    public static final int[] VOLUME_TABLE = {85, 75};
    /**
     * Fourteen entries, the same count as SHOP_ITEM_IDS. Both tables are also exposed under the
     * lowercase aliases near the end of the interface.
     */
    public static final int[] MENU_ITEM_IDS = {2110, 2111, 2112, 2113, 2114, 2115, 2116, 2117, 2118, 2120, 2119, 2314, 2308, 2310};
    public static final int[] SHOP_ITEM_IDS = {2128, 2129, 2130, 2134, 2132, 2135, 2137, 2138, 2139, 2131, 2141, 2133, 2136, 2140};
    /**
     * Set through a method call, so this is not a compile-time constant. Each read fetches the
     * field at run time, which triggers the interface's initialisation if it has not happened yet.
     */
    public static final int SLOT_MAX_INDEX = initSlotMaxIndex();

    /**
     * Always returns 14. That equals the number of entries in MENU_ITEM_IDS and in SHOP_ITEM_IDS.
     */
    static int initSlotMaxIndex() {
        return 14;
    }

    /**
     * Eleven strictly ascending values, from 15 to 283.
     */
    public static final int[] INTRO_FONT_THRESHOLDS = {15, 48, 80, 115, 149, 171, 199, 222, 241, 262, 283};
    /**
     * Thirty-eight entries, each between 1 and 8.
     */
    public static final int[] INTRO_SCROLL_TIMING = {1, 2, 3, 4, 1, 7, 3, 8, 2, 5, 4, 5, 2, 4, 3, 2, 6, 4, 1, 1, 2, 3, 4, 1, 7, 3, 8, 2, 5, 4, 5, 2, 4, 3, 2,
            6, 6, 7};
    public static final int[] STEP_TABLE = {60159, 15479551};
    /**
     * Two rows of sixteen, read as eight pairs per row: an id followed by 0 or 1. The pairs -1, -1
     * fill places that hold no id, three in the first row's last pair and four in the second row.
     */
    public static final int[][] MENU_ICON_LAYOUT = {{2112, 0, 2311, 1, 2114, 0, 2309, 1, 2115, 0, 2308, 1, 2111, 0, -1, -1},
            {2312, 0, -1, -1, 2126, 0, 2310, 1, 2117, 0, -1, -1, 2111, 0, -1, -1}};
    public static final int[] ROTATION_DELTAS = {0, 1, 23, 24, 2, 22};
    /**
     * Evaluated left to right in integer maths, truncating at each division. With a scaleFactor of
     * 10: 130 * 512 = 66560, / 20 = 3328, / 5 = 665. SCALED_STEP_LARGE uses 640 instead, giving
     * 832, so the two stay near a 4:5 ratio.
     */
    public static final int SCALED_STEP_SMALL = (160 - UiScale.scaleFactor * 3) * 512 / 20 / 5;
    public static final int SCALED_STEP_LARGE = (160 - UiScale.scaleFactor * 3) * 640 / 20 / 5;
    /**
     * A scaleFactor of 10 gives 790 / 20 = 39 here and 590 / 20 = 29 for SECONDARY_DISTANCE. The
     * fractions are dropped.
     */
    public static final int PRIMARY_DISTANCE = (940 - UiScale.scaleFactor * 15) / 20;
    public static final int SECONDARY_DISTANCE = (700 - UiScale.scaleFactor * 11) / 20;
    public static final int[] START_OFFSETS = {40, 0, 0, 0, 0};
    /**
     * Four entries, and the second and third use the same formula. A scaleFactor of 10 gives 119,
     * 112, 112 and 91.
     */
    public static final int[] DISTANCE_TABLE = {(2960 - UiScale.scaleFactor * 58) / 20, (2800 - UiScale.scaleFactor * 55) / 20, (2800 - UiScale.scaleFactor * 55) / 20,
            (2240 - UiScale.scaleFactor * 42) / 20};
    /**
     * A scaleFactor of 10 gives 1100 / 20 = 55.
     */
    public static final int SHORT_DISTANCE = (1400 - UiScale.scaleFactor * 30) / 20;
    /**
     * Unlike most values here, this one and FAR_DISTANCE grow with the scale. A scaleFactor of 10
     * gives 1060 / 20 = 53 here and 1340 / 20 = 67 for FAR_DISTANCE.
     */
    public static final int NEAR_DISTANCE = (UiScale.scaleFactor * 22 + 840) / 20;
    public static final int FAR_DISTANCE = (UiScale.scaleFactor * 26 + 1080) / 20;
    /**
     * Same formula as NARROW_MARGIN_SCALED and not divided by 20, so it is roughly twenty times
     * the size of its neighbours: 300 at a scaleFactor of 10.
     */
    public static final int MID_DISTANCE = 350 - UiScale.scaleFactor * 5;
    /**
     * A scaleFactor of 10 gives 1710 / 20 = 85 here and 1070 / 20 = 53 for MEDIUM_DISTANCE.
     */
    public static final int LONG_DISTANCE = (2140 - UiScale.scaleFactor * 43) / 20;
    public static final int MEDIUM_DISTANCE = (1340 - UiScale.scaleFactor * 27) / 20;
    /**
     * The value (scaleFactor << 1) is 2 * scaleFactor. With 10: 80 * 8192 = 655360, / 20 = 32768,
     * / 3 = 10922.
     */
    public static final int SCALED_FORCE = (100 - (UiScale.scaleFactor << 1)) * 8192 / 20 / 3;
    /**
     * Only the last entry depends on the scale. It is 100 at a scaleFactor of 10, so the table is
     * in ascending order only while the scaleFactor is above 30.
     */
    public static final int[] ZOOM_TABLE = {130, 200, 300, UiScale.scaleFactor * 10};
    /**
     * A scaleFactor of 10 gives 200.
     */
    public static final int SCALED_SPACING = UiScale.scaleFactor * 20;
    /**
     * Same contents as the first row of FRAME_PAIRS.
     */
    public static final int[][] SINGLE_FRAME_PAIR = {{4, -1}};
    /**
     * Nine pairs. Each second value is either -1 or exactly one less than the first, as in {24,
     * 23}.
     */
    public static final int[][] FRAME_PAIRS = {{4, -1}, {24, 23}, {22, 21}, {13, -1}, {26, 25}, {17, 16}, {15, 14}, {19, 18}, {33, -1}};
    // Position of '0' in the font character set
    public static final int DIGIT_GLYPH_INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u042a\u042b\u042c\u042d\u042e\u042f\u044a\u044b\u044c\u044d\u044e\u044f"
            .indexOf(48);
    // Position of 'A' in the font character set
    public static final int UPPERCASE_GLYPH_INDEX = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u042a\u042b\u042c\u042d\u042e\u042f\u044a\u044b\u044c\u044d\u044e\u044f"
            .indexOf(65);
    // One past the position of 'Z' in the font character set
    public static final int UPPERCASE_GLYPH_END = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789,.;:!?+-/>\"'%#*()=\u00a9@\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d9\u00da\u00db\u00dc\u00e0\u00e1\u00e2\u00e3\u00e4\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f9\u00fa\u00fb\u00fc\u00a1\u00bf\u00df\u06ff\u011e\u0130\u015e\u011f\u0131\u015f\u0104\u0106\u0118\u0141\u0143\u015a\u0179\u017b\u0105\u0107\u0119\u0142\u0144\u015b\u017a\u017c\u010c\u010e\u011a\u0147\u0158\u0160\u0164\u016e\u00dd\u017d\u010d\u010f\u011b\u0148\u0159\u0161\u0165\u016f\u00fd\u017e\u00ba\u00b0\u00a5\u0130&\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u042a\u042b\u042c\u042d\u042e\u042f\u044a\u044b\u044c\u044d\u044e\u044f"
            .indexOf(90) + 1;
    /**
     * Mostly zeros, with short runs that rise and fall through values between -15 and 35. The
     * table is read by position, so the length and place of each run matter as much as the values.
     */
    public static final int[] CONFETTI_VELOCITY = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 10, 5, 0, 0, 0, 0, -5, 0, 0, 5, 10, 15, 10, 5, 0, 0, 0, -5, 0, 0, 0, 5, 15, 25, 10, 5, 0, 0, 0, 0, 0, 0,
            0, 5, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 2, 0, 0, 0, 0, -2, 0, 0, 0, 2, 5, 5, 2, 0, 0, 0, 0, -2,
            0, 0, 0, 2, 5, 10, 5, 0, 0, 0, 0, -5, 0, 0, 5, 10, 20, 10, 5, 0, 0, -5, -10, -10, -5, 0, 0, 5, 10, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 5, 20, 35, 15, 10, 5, 0, 0, 0, 0, 0, 0, 0, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15,
            10, 5, 0, 0, 0, 0, 0, 0, 0, 10, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 5, 0, 0, -10, -15, -10, -5, 0,
            5, 10, 15, 5, 0, 0, 0, -5, -10, -10, -5, 0, 0, 5, 10, 0, 0, 0, 0, 0, 0, -15, -10, 0, 0, 10, 25, 5, 0, 0, 0,
            0, 0, -5, 0, 0, 0, 0, 5, 5, 0, 0, 0, 0, 0, -5, 0, 0, 0, 0, 5, 5, 0, 0, 0, 0, 0, -5, 0, 0, 0, 0, 5, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Row n - 1 has exactly n entries, each from 1 to 5. For example, SLOT_PATTERNS[2] is {2, 3,
     * 5}.
     */
    public static final int[][] SLOT_PATTERNS = {{3}, {1, 4}, {2, 3, 5}, {1, 2, 5, 4}, {1, 2, 3, 5, 4}, {1, 2, 3, 3, 5, 4}};
    /**
     * Integer division by the scale. A scaleFactor of 10 gives 3072 and 12 gives 2560. A
     * scaleFactor of 0 throws ArithmeticException during initialisation, which leaves the whole
     * interface unusable.
     */
    public static final int SCALED_RANGE = 30720 / UiScale.scaleFactor;
    /**
     * Twenty-four entries, each from 1 to 5.
     */
    public static final int[] GROUP_SIZES = {1, 1, 2, 3, 1, 2, 3, 3, 2, 3, 3, 4, 2, 3, 3, 4, 2, 3, 4, 5, 3, 4, 5, 5};
    /**
     * Five groups of four. Each group is ascending with 0 as its second value, for example -10, 0,
     * 6, 12.
     */
    public static final int[] ROW_OFFSETS = {-8, 0, 6, 10, -10, 0, 6, 12, -10, 0, 4, 10, -6, 0, 2, 6, -8, 0, 6, 10};
    /**
     * Five entries falling from 8 to -16, the same length as SPREAD_OFFSETS.
     */
    public static final int[] COLUMN_OFFSETS = initColumnOffsets();

    /**
     * Builds and returns a new array on each call. Only the call made while the interface
     * initialises is stored, in COLUMN_OFFSETS.
     */
    static int[] initColumnOffsets() {
        int[] counts = {3, 3, 5, 6, 6, 6};
        int[] offsets = {-3, 1, 10, -8, -2, 6, -9, -6, 4, -12, -9, 2, -15, -12, 0};
        return new int[]{8, 1, -5, -11, -16};
    }

    /**
     * Symmetric around the middle entry, 0.
     */
    public static final int[] SPREAD_OFFSETS = {-11, -6, 0, 6, 11};
    public static final int[] ANGLE_TABLE = {45, 90, 15, 30};
    /**
     * Half the width plus 300. The shift halves and rounds down for a positive width, so 800 gives
     * 400 + 300 = 700.
     */
    public static final int VERTICAL_CENTER = (ScreenLayout.SCREEN_WIDTH >> 1) + 300;
    public static final int[][] HUD_FONT_PAIRS = initHudFontPairs();

    /**
     * Returns eight pairs. Its result is stored once in HUD_FONT_PAIRS.
     */
    static int[][] initHudFontPairs() {
        String[] dots = {"", ".", "..", "..."};
        return new int[][]{{14, 17}, {16, 19}, {15, 21}, {28, 33}, {29, 34}, {30, 35}, {31, 36}, {38, 37}};
    }

    /**
     * Three pairs.
     */
    public static final int[][] ANIM_SET_A = {{4, 25}, {6, 26}, {5, 27}};
    /**
     * Twelve distinct ids: 32, plus every value from 39 to 49 exactly once, in a fixed order.
     */
    public static final int[] ICON_ORDER = {32, 40, 45, 39, 44, 41, 47, 49, 42, 48, 46, 43};
    /**
     * Eight rows of four, and the first value of every row is 1.
     */
    public static final int[][] FRAME_REGIONS = {{1, 40, -2, 245}, {1, 2, 10, 122}, {1, 5, 10, 122}, {1, 6, 10, 122}, {1, 22, 7, 126}, {1, 23, 7, 122},
            {1, 24, 7, 122}, {1, 25, 7, 122}};
    /**
     * Rows of four. The first value of every row is 1, and the second value is 53 in two rows.
     */
    public static final int[][] ANIM_SET_D = {{1, 26, -3, 255}, {1, 29, 0, 255}, {1, 30, 1, 255}, {1, 47, 11, 127}, {1, 48, 11, 255},
            {1, 49, 11, 127}, {1, 40, -2, 249}, {1, 41, 11, 127}, {1, 42, 11, 127}, {1, 43, 11, 127}, {1, 44, 11, 123},
            {1, 45, 11, 123}, {1, 46, 11, 123}, {1, 50, 11, 123}, {1, 51, 11, 123}, {1, 52, 11, 31}, {1, 54, 11, 31},
            {1, 55, 11, 31}, {1, 56, 32, 123}, {1, 57, 32, 123}, {1, 58, 32, 123}, {1, 59, 11, 27}, {1, 60, 32, 123},
            {1, 53, 23, 47}, {1, 53, 13, 79}, {1, 27, 20, 127}, {1, 28, 20, 127}, {1, 61, 3, 127}, {1, 62, 3, 127},
            {1, 63, 3, 127}, {1, 64, 3, 127}, {1, 65, 3, 127}, {1, 66, 3, 123}, {1, 67, 3, 123}, {1, 68, 3, 123},
            {1, 69, 3, 123}, {1, 70, 3, 123}, {1, 71, 3, 123}, {1, 72, 3, 123}, {1, 73, 3, 123}, {1, 74, 3, 123},
            {1, 75, 3, 123}, {1, 76, 3, 123}, {1, 77, 3, 127}, {1, 78, 3, 127}, {1, 79, 3, 127}, {1, 80, 3, 127},
            {1, 81, 3, 127}, {1, 82, 3, 127}, {1, 83, 3, 127}, {1, 84, 3, 127}, {1, 85, 3, 127}, {1, 86, 3, 127},
            {1, 87, 3, 127}, {1, 88, 3, 127}, {1, 89, 3, 127}, {1, 90, 3, 127}, {1, 91, 3, 127}, {1, 92, 3, 127},
            {1, 93, 3, 127}, {1, 94, 3, 127}, {1, 95, 3, 127}, {1, 96, 3, 127}, {1, 97, 3, 123}, {1, 98, 3, 123},
            {1, 99, 3, 123}, {1, 100, 3, 123}, {1, 101, 3, 123}, {1, 102, 3, 123}, {1, 103, 3, 123}, {1, 104, 3, 123},
            {1, 14, 22, 28799}, {1, 15, 22, 4223}, {1, 16, 22, 12415}, {1, 17, 22, 4223}, {1, 38, 32, 255},
            {1, 39, 11, 255}, {1, 18, 22, 28799}, {1, 19, 22, 28799}, {1, 0, 22, 4223}, {1, 1, 22, 4223},
            {1, 20, 0, 28799}, {1, 21, 0, 28799}, {1, 7, 12, 4223}, {1, 8, 12, 4223}, {1, 9, 24, 4223},
            {1, 10, 24, 12415}, {1, 11, 24, 4223}, {1, 12, 24, 12415}, {1, 13, 24, 12415}, {1, 31, 24, 4223},
            {1, 32, 24, 12415}, {1, 34, 24, 4223}, {1, 33, 24, 4223}, {1, 35, 24, 12415}, {1, 36, 24, 4223},
            {1, 37, 24, 12415}};
    /**
     * Seven string keys in a fixed order, so any code that indexes this array depends on that
     * order.
     */
    public static final String[] SYSTEM_STRING_KEYS = {"soft_currency", "hard_currency", "energy", "medikit", "stamina", "modify_player_name",
            "total_cost_coin"};
    public static final int[] ROSTER_SLOT_IDS = initRosterSlotIds();

    /**
     * Returns three entries. Its result is stored in ROSTER_SLOT_IDS.
     */
    static int[] initRosterSlotIds() {
        String[] positionLabels = {"GK", "DF", "MF", "FW"};
        String[] agencyKeys = {"Agency_Rookie_GK", "Agency_Rookie_DF", "Agency_Rookie_MF", "Agency_Rookie_FW",
                "Agency_Experienced_GK", "Agency_Experienced_DF", "Agency_Experienced_MF", "Agency_Experienced_FW",
                "Agency_Elite_GK", "Agency_Elite_DF", "Agency_Elite_MF", "Agency_Elite_FW"};
        return new int[]{8, 2, 3};
    }

    public static final int[] SLOT_ORDER = initSlotOrder();

    /**
     * Returns six entries: 0, then the five values of slotAlternates in the same order.
     */
    static int[] initSlotOrder() {
        int[] slotTable = {1, 6, 7, 5, 4};
        int[] slotAlternates = {11, 12, 10, 13, 14};
        (new int[1])[0] = 0;
        return new int[]{0, 11, 12, 10, 13, 14};
    }

    public static final int[][] TEXT_COLOR_TABLE = initTextColorTable();

    /**
     * Returns twenty two-element rows, stored once in TEXT_COLOR_TABLE. Some rows repeat, for
     * example {18, 12} twice.
     */
    static int[][] initTextColorTable() {
        int[] firstIconIds = {3272, 3273, 3274, 3275};
        int[] secondIconIds = {3276, 3277, 3278, 3279};
        int[] textIds = {206, 207, 208, 209, 210, 211, 212, 213, 214, 215, 275, 276};
        int[] labelIds = {216, 217, 218, 219};
        String[] fiveLineFormations = {"2-1-2", "1-1-3", "2-2-1", "1-2-2", "1-3-1"};
        String[] fourLineFormations = {"3-2", "2-3", "4-1"};
        int[] firstGroup = {16, 8, 14, 15, 19, 20};
        int[] secondGroup = {9, 3, 4, 5, 21, 22, 23, 24, 25};
        int[] thirdGroup = {1, 11, 17, 18, 26, 27, 28, 29, 30};
        int[] allGroups = {5, 1, 11, 17, 18, 16, 8, 14, 15, 9, 3, 4, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30};
        int[] firstRow = {0, 0, 1, 1, 2, 1, 0, 1, 2, 0};
        int[] secondRow = {0, 1, 1, 2, 2, 1, 0, 2, 2, 0};
        int[] thirdRow = {1, 2, 2, 1, 0, 1, 2, 1, 2, 0};
        int[][][] positions = {{{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {-10000, -3500}, {-10000, 2000}, {0, -21000},
                {0, -5000}, {0, 21000}, {0, 5000}, {0, 0}},
                {{-33792, 0}, {-16000, 64704}, {0, 2000}, {-16000, -64704}, {0, -6500}, {81376, 64704}, {81376, 0},
                {81376, -64704}, {50688, 41568}, {50688, -41568}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {-10000, -3500}, {-10000, 2000}, {0, -21000},
                {0, -5000}, {0, 21000}, {0, 5000}, {0, 0}},
                {{67584, 0}, {77584, 76272}, {101376, 21568}, {101376, -47584}, {111376, -10000}, {81376, 31568},
                {91376, 5000}, {101376, -21568}, {62584, 43136}, {91376, -43136}},
                {{67584, 0}, {77584, -76272}, {101376, -21568}, {101376, 47584}, {111376, 10000}, {81376, -31568},
                {91376, -5000}, {101376, 21568}, {62584, -43136}, {91376, 43136}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{91376, 53136}, {91376, -53136}, {91376, -21568}, {91376, 21568}, {96376, 0}, {77584, 0},
                {86376, 11568}, {86376, -11568}, {81376, 38136}, {81376, -38136}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{-91376, 0}, {-67584, 60032}, {-10000, 31568}, {-50688, -60032}, {-5000, -43136}, {5000, 0},
                {91376, 0}, {-16896, -26568}, {-55688, 16568}, {-66584, -21568}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{-33792, 21568}, {53792, 16568}, {67584, 64704}, {-16000, -26568}, {67584, -43136}, {33792, 21568},
                {82584, 43136}, {-16896, 21568}, {50688, -64704}, {5000, -21568}},
                {{33792, 43136}, {50688, 10000}, {62584, 70488}, {55688, -15000}, {77584, -75488}, {67584, 64704},
                {101376, -5000}, {72584, -20000}, {67584, 20000}, {23792, -43136}},
                {{-15000, 75488}, {-20000, -5000}, {0, 33136}, {75056, -4000}, {18792, -75488}, {15000, 43136},
                {50056, 20000}, {31292, -75488}, {-30000, 5000}, {-33792, -64704}},
                {{-16000, 21000}, {-28000, 0}, {-16000, -21000}, {0, -3500}, {0, 2000}, {16000, -21000}, {25000, -5000},
                {16000, 21000}, {25000, 5000}, {28000, 0}},
                {{25344, 53136}, {0, -76272}, {67584, 71272}, {60688, 32352}, {82584, -20784}, {12000, 21568},
                {55688, 15000}, {72584, -33136}, {36896, -32352}, {50688, -50440}},
                {{16896, 64704}, {-16896, -64704}, {5000, -10000}, {47584, 20000}, {67584, -33136}, {26896, 54704},
                {96376, 28136}, {81376, 5000}, {12000, -5000}, {-5000, -59704}},
                {{-20000, 74704}, {-20000, -5000}, {5000, 38136}, {67584, 5000}, {33792, -74704}, {50688, 26568},
                {93376, 5000}, {50688, -74704}, {18000, 53136}, {-25000, 10000}},
                {{20000, 43136}, {-20000, -5000}, {67584, 5000}, {43792, 74704}, {33792, -64704}, {81376, 31568},
                {93376, -31568}, {55792, -54704}, {38792, 48136}, {7000, -5000}},
                {{38792, 53136}, {23792, -53136}, {-20000, 5000}, {74584, 48136}, {67584, 2000}, {85584, 46136},
                {79584, 5000}, {40792, -50136}, {48792, 43136}, {25000, -5000}},
                {{35792, 64704}, {33792, -64704}, {2000, 0}, {69480, 43136}, {76480, -33136}, {66480, 26568},
                {93376, 0}, {66480, -26568}, {23792, 21568}, {28792, -49704}},
                {{38792, 53136}, {25792, -55136}, {-43792, 0}, {80584, 50136}, {62584, -21568}, {53792, 45136},
                {85584, 38136}, {84584, -21568}, {28792, 0}, {31792, -43136}},
                {{5000, 48136}, {46792, -43136}, {38792, 8000}, {67584, 64704}, {82584, -21568}, {80584, 54704},
                {93376, -14568}, {56792, -33136}, {31792, 64704}, {51792, 18000}},
                {{-15000, 43136}, {-5000, -20000}, {48792, 5000}, {82584, 56136}, {67584, -53136}, {89376, 21568},
                {86376, -21568}, {43792, -43136}, {63792, 23568}, {33792, -15000}},
                {{45792, 53136}, {43792, -44136}, {-15000, 7000}, {77584, 21568}, {67584, -5000}, {85584, 16568},
                {55792, 4000}, {33792, -43136}, {53792, 55136}, {5000, -5000}},
                {{33792, 64704}, {-33792, -21568}, {10000, 12000}, {60584, 33136}, {47584, -25792}, {82584, 31136},
                {82584, -12000}, {62584, -31568}, {57584, 64704}, {36792, 15000}},
                {{80584, 31568}, {8000, -58136}, {57584, 15000}, {96376, 34568}, {89376, -15136}, {104376, 29568},
                {77584, 21568}, {85584, -23136}, {47584, 5000}, {43792, -33136}},
                {{-42584, 43136}, {-28000, -25000}, {0, 8000}, {59584, 38136}, {49584, -43136}, {82584, 38136},
                {54584, -5000}, {74584, -38136}, {46792, 21568}, {30792, -16568}}};
        int[][][] placements = {{{384000, 384000, 0, 0}, {384000, 384000, 0, 1}, {384000, 384000, 0, 2},
                {384000, 384000, 0, 3}, {384000, 384000, 0, 4}, {384000, 384000, 0, 5}, {384000, 384000, 0, 6},
                {384000, 384000, 0, 7}, {384000, 384000, 0, 8}, {384000, 384000, 0, 9}, {0, 0, 0, 10},
                {135168, 0, 1, 0}, {384000, 384000, 1, 1}, {384000, 384000, 1, 2}, {384000, 384000, 1, 3},
                {384000, 384000, 1, 4}, {384000, 384000, 1, 5}, {384000, 384000, 1, 6}, {384000, 384000, 1, 7},
                {384000, 384000, 1, 8}, {384000, 384000, 1, 9}, {384000, 384000, 1, 10}},
                {{384000, 384000, 0, 0}, {384000, 384000, 0, 1}, {384000, 384000, 0, 2}, {384000, 384000, 0, 3},
                {384000, 384000, 0, 4}, {384000, 384000, 0, 5}, {384000, 384000, 0, 6}, {384000, 384000, 0, 7},
                {384000, 384000, 0, 8}, {0, 5000, 0, 9}, {0, -10000, 0, 10}, {135168, 0, 1, 0}, {384000, 384000, 1, 1},
                {384000, 384000, 1, 2}, {384000, 384000, 1, 3}, {384000, 384000, 1, 4}, {384000, 384000, 1, 5},
                {384000, 384000, 1, 6}, {384000, 384000, 1, 7}, {384000, 384000, 1, 8}, {384000, 384000, 1, 9},
                {384000, 384000, 1, 10}}};
        return new int[][]{{40, 33}, {18, 40}, {11, 40}, {12, 40}, {60, 25}, {12, 14}, {49, 38}, {40, 18}, {41, 18},
                {40, 21}, {73, 18}, {64, 46}, {72, 18}, {12, 21}, {18, 12}, {53, 12}, {38, 12}, {9, 12}, {12, 11},
                {18, 12}};
    }

    /**
     * Twenty rows of three. The middle value is always 0 to 3, and several rows repeat exactly,
     * for example {4128, 3, 99} four times. ITEM_DESCRIPTIONS, ITEM_STAT_TEXTS and ITEM_RATINGS
     * also hold twenty rows each.
     */
    public static final int[][] ITEM_DEFINITIONS = {{4129, 3, 105}, {4128, 3, 99}, {4107, 3, 98}, {4136, 2, 109}, {4142, 1, 100}, {4130, 3, 103},
            {4145, 2, 106}, {4142, 1, 100}, {4137, 2, 108}, {4146, 1, 110}, {4105, 3, 104}, {4134, 2, 101},
            {4168, 0, 107}, {4108, 3, 102}, {4128, 3, 99}, {4128, 3, 99}, {4142, 1, 100}, {4105, 3, 104}, {4128, 3, 99},
            {4142, 1, 100}};
    /**
     * Twenty pairs. Each first value lies between 3645 and 3649.
     */
    public static final int[][] ITEM_DESCRIPTIONS = {{3645, 1958}, {3646, 1982}, {3645, 1998}, {3647, 2014}, {3646, 1986}, {3645, 1954}, {3645, 1930},
            {3645, 1970}, {3646, 1962}, {3649, 1994}, {3646, 1966}, {3646, 1978}, {3648, 2002}, {3645, 1974},
            {3645, 1982}, {3646, 1982}, {3645, 1986}, {3645, 1966}, {3647, 1982}, {3647, 1970}};
    /**
     * Twenty rows of five, and the first value of every row is 3470. The same array is also
     * reachable as eventRecords.
     */
    public static final int[][] ITEM_STAT_TEXTS = {{3470, 3474, 3476, 2, 5}, {3470, 3476, 3477, 3, 8}, {3470, 3472, 3476, 0, 3},
            {3470, 3473, 3476, 0, 7}, {3470, 3477, 3476, 10, 3}, {3470, 3477, 3476, 15, 3}, {3470, 3471, 3476, 10, 4},
            {3470, 3475, 3476, 0, 4}, {3470, 3472, 3471, 0, 5}, {3470, 3471, 3476, 10, 3}, {3470, 3471, 3472, 10, 0},
            {3470, 3473, 3476, 0, 3}, {3470, 3477, 3475, 7, 0}, {3470, 3471, 3475, 10, 0}, {3470, 3475, 3473, 0, 0},
            {3470, 3474, 3471, 1, 7}, {3470, 3475, 3471, 0, 5}, {3470, 3473, 3475, 0, 0}, {3470, 3478, 3481, 3, 0},
            {3470, 3473, 3476, 0, 4}};
    /**
     * Twenty pairs, and in every pair the first value is greater than the second.
     */
    public static final int[][] ITEM_RATINGS = {{5, 2}, {3, 2}, {3, 0}, {7, 1}, {3, 1}, {3, 2}, {4, 2}, {4, 1}, {2, 0}, {3, 2}, {1, 0}, {3, 1},
            {2, 1}, {2, 1}, {3, 1}, {2, 1}, {3, 2}, {4, 2}, {5, 4}, {4, 3}};

    // The names that callers read, on the constants above.
    public static final int tableSize = SLOT_MAX_INDEX;
    /**
     * Each lowercase alias holds the same array object as its uppercase field, not a copy. final
     * fixes only the reference, so writing an element through either name changes what both names
     * read.
     */
    public static final int[] menuItemIds = MENU_ITEM_IDS;
    public static final int[] shopItemIds = SHOP_ITEM_IDS;
    public static final int[] timeThresholds = INTRO_FONT_THRESHOLDS;
    public static final int[] bonusIconIds = BONUS_ICON_IDS;
    public static final int[] hexColors = COLOR_PALETTE;
    /** The colour group of each kit colour, by colour number - 1. */
    public static final int[] stepPattern = INTRO_SCROLL_TIMING;
    /** The 25 stats of a player's stat bars: all of them for the own player, one hidden for others. */
    public static final int[] primaryFrameMap = STATE_ORDER;
    /**
     * Shares ALTERNATE_STATE_ORDER, including its -1 at index 4.
     */
    public static final int[] secondaryFrameMap = ALTERNATE_STATE_ORDER;
    /**
     * Holds the same outer array as MENU_ICON_LAYOUT, and the inner rows are shared as well.
     */
    public static final int[][] transitionTable = MENU_ICON_LAYOUT;
    /** Per challenge: three text ids and the two counts of the second and third. */
    public static final int[][] eventRecords = ITEM_STAT_TEXTS;
    /** The frames a match replay keeps, by gauge level. */
    public static final int[] gaugeLevels = {300, 300, 300, 300, 300, 300};
    /** The longest name that each name entry mode takes, in characters. */
    public static final int[] slotWidths = {12, 12, 12, 12, 12};
    /** The width from which a text counts as too wide, by font. */
    public static final int[] slotHeights = {300, 300, 300, 300, 300, 300, 300, 300};
    /** The skills the six corners of the player hexagon show. */
    public static final int[] hexStatIds = {0, 1, 2, 3, 4, 5};

    // The layout engine (CanvasDraw) under this name, with the layer first.
    static void drawElement(int layer, int elem, int dx, int dy) { CanvasDraw.drawElement(layer, elem, dx, dy); }
    /**
     * Takes the text first and then the layer, element and offsets, passing them on to
     * CanvasDraw.drawText in the same order.
     */
    static void drawText(String text, int layer, int elem, int dx, int dy) { CanvasDraw.drawText(text, layer, elem, dx, dy); }
    /**
     * Forwards to CanvasDraw.setParam, so any parameter index CanvasDraw accepts can be set
     * through this name, not only a frame.
     */
    static void setElementFrame(int layer, int elem, int param, int value) { CanvasDraw.setParam(layer, elem, param, value); }
    /**
     * Returns the short from CanvasDraw.getParam unchanged. Widening it to int keeps the sign, so
     * negative coordinates stay negative.
     */
    static short getElementCoord(int layer, int elem, int param) { return CanvasDraw.getParam(layer, elem, param); }
    /**
     * Forwards to CanvasDraw.getScrollPosition and returns its result as is.
     */
    static int getDragOffset(int layer, int elem) { return CanvasDraw.getScrollPosition(layer, elem); }
    static int getRowHeight(int layer, int elem) { return CanvasDraw.getRowHeight(layer, elem); }
    /**
     * Forwards to CanvasDraw.getScrollDelta and returns its result as is.
     */
    static int getScrollRows(int layer, int elem) { return CanvasDraw.getScrollDelta(layer, elem); }
    /**
     * Forwards to CanvasDraw.beginClip with the same layer and element.
     */
    static void beginList(int layer, int elem) { CanvasDraw.beginClip(layer, elem); }
}
