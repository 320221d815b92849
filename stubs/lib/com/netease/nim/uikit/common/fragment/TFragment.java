// Stand-in for the NIM uikit (com.netease.nim.uikit) TFragment: a support Fragment that knows the id
// of the container view TActionBarActivity.addFragment puts it in.
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

public class TFragment extends Fragment {

    private int containerId;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
