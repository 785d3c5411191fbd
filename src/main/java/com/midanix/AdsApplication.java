/*
 * Empty subclass of AdListItem that adds no behavior of its own.
 */
package com.midanix;

import models.AdListItem;

public class AdsApplication extends AdListItem {

}
