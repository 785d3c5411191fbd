/*
 * Holds public integer constants: two orientation codes, three mode codes and seven int arrays.
 * The arrays are public final, so the references cannot change, but Java still lets any caller
 * overwrite their elements.
 */
package app.resources;

public final class ThemeAttrs {

    /**
     * Orientation codes reuse the numbers 0 and 1 that also appear as mode codes, so a value means
     * something only together with the group it was taken from.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * The mode codes run 0 to 2, with MODE_NONE as 0.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public static final int[] ATTRS_BASE = {
            16843173,
            16843551,
            16844359,
            2130968623,
            2130969089,
    };

    public static final int[] ATTRS_EXTRA = {
            2130969001,
            2130969002,
            2130969003,
            2130969004,
            2130969005,
            2130969006,
            2130969007,
    };

    public static final int[] ATTRS_LAYOUT = {
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130968999,
            2130969008,
            2130969009,
            2130969010,
            2130969577,
    };

    public static final int[] ATTRS_ITEM = {
            16842755,
            16842960,
            16842961,
    };

    /**
     * Holds the first and third entries of ATTRS_ITEM in the same order, leaving out the middle
     * one.
     */
    public static final int[] ATTRS_ITEM_COMPACT = {
            16842755,
            16842961,
    };

    public static final int[] ATTRS_CARD = {
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051,
    };

    /**
     * Its first entry equals the first entry of ATTRS_BASE.
     */
    public static final int[] ATTRS_CARD_COMPACT = {
            16843173,
            16844052,
    };
}
