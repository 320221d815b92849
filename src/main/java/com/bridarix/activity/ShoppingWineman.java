/*
 * Declares an activity with no members of its own, so it keeps all of Activity's default
 * behaviour.
 */
package com.bridarix.activity;

import android.app.Activity;

public class ShoppingWineman extends Activity {
}
