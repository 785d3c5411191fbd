package com.midanix;

import base.AdListItem;

/**
 * Declares no members; behaves exactly as AdListItem.
 */
public class AdsApplication extends AdListItem {

}
