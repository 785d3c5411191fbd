/*
 * Exposes the resource id of the states string array as STATES.
 */
package res;

import latest.result12th.R;

public final class ResArrays {
    public static final int STATES = R.array.states;
}
