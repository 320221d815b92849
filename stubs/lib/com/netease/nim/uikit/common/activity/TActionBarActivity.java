// Stand-in for the NIM uikit (com.netease.nim.uikit) TActionBarActivity: a support FragmentActivity
// that places TFragments in their containers.
package com.netease.nim.uikit.common.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.netease.nim.uikit.common.fragment.TFragment;

public class TActionBarActivity extends FragmentActivity {

    /**
     * Adds the fragment to the view with its container id, unless a fragment of the same class is
     * already there: then that one is returned and the given one is dropped.
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment there = fm.findFragmentById(fragment.getContainerId());
        if (there != null && there.getClass() == fragment.getClass()) {
            return (TFragment) there;
        }
        fm.beginTransaction()
                .add(fragment.getContainerId(), fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        return fragment;
    }
}
