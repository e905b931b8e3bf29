package com.solsatra.android.GAND.GloftR19F.S800x480;

/** A marker that the season classes carry, with the season's lookup tables. */
interface Dismissable {
    /** The division of a division code (0 top .. 2), shown one-based; labels and divisionIds are the same table. */
    int[] divisionTable = {0, 1, 2}, divisionIds = divisionTable, labels = divisionTable;
    /** The rank of a table row, shown one-based. */
    int[] rankOrder = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    /** Text ids: the trophy of each competition; the bonus rows and item rows of the season reward table; the training categories (0-6; ids not known, placeholders). */
    int[] TROPHY_TEXTS = {2098, 2099}, BONUS_LABELS = {3560, 3561, 3562, 3563, 3564, 3565}, ITEM_LABELS = {3566, 3567, 3568},
            categoryLabels = {3570, 3571, 3572, 3573, 3574, 3575, 3576};
    /** The tier codes drawn for rolls 6..10, and the base value of each table entry. */
    byte[] TIER_CODES = {1, 2, 3, 4, 5};
    int[] BASE_VALUES = {100, 200, 300, 400, 500, 600, 700, 800};
}
