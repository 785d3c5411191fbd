/*
 * Drawable ids for the boards, addressed by position only; no board name or id is stored with
 * them, so each entry must stay at the index of its board's row.
 */
package data;

import latest.result12th.R;

/**
 * Board icons, in the order of the board table that MainActivity embeds.
 */
public class BoardIcons {
    /**
     * 33 entries, indexes 0 to 32; the order is not alphabetical (Punjab and Goa come first), so
     * inserting, removing or sorting entries shifts the icon of every later board, and an index
     * past 32 throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ICONS = {
            R.drawable.ic_board_punjab,
            R.drawable.ic_board_goa,
            R.drawable.ic_board_andhra_pradesh,
            R.drawable.ic_board_arunachal_pradesh,
            R.drawable.ic_board_assam,
            R.drawable.ic_board_bihar,
            R.drawable.ic_board_cbse,
            R.drawable.ic_board_chhattisgarh,
            R.drawable.ic_board_gujarat,
            R.drawable.ic_board_haryana,
            R.drawable.ic_board_himachal_pradesh,
            R.drawable.ic_board_icse_isc,
            R.drawable.ic_board_jammu_kashmir,
            R.drawable.ic_board_jharkhand,
            R.drawable.ic_board_karnataka,
            R.drawable.ic_board_kerala,
            R.drawable.ic_board_maharashtra,
            R.drawable.ic_board_manipur,
            R.drawable.ic_board_meghalaya,
            R.drawable.ic_board_mizoram,
            R.drawable.ic_board_madhya_pradesh,
            R.drawable.ic_board_nagaland,
            R.drawable.ic_board_nios,
            R.drawable.ic_board_odisha,
            R.drawable.ic_board_rajasthan,
            R.drawable.ic_board_rsos,
            R.drawable.ic_board_sikkim,
            R.drawable.ic_board_tamilnadu,
            R.drawable.ic_board_telangana,
            R.drawable.ic_board_tripura,
            R.drawable.ic_board_uttar_pradesh,
            R.drawable.ic_board_uttarakhand,
            R.drawable.ic_board_west_bengal
    };
}
