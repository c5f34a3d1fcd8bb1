// Stand-in for the Megvii SDK's licence Manager (not served): no licence service stands behind it, so no licence is ever granted.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public boolean registerLicenseManager(ILicenseManager manager) {
        return managers.add(manager);
    }

    /** Nothing is taken: every registered manager goes on refusing. */
    public void takeLicenseFromNetwork(String uuid) {
    }

    /** There is no licence service to build a request for. */
    public String getContext(String uuid) {
        return null;
    }
}
