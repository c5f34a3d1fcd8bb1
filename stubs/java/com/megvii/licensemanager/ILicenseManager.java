// Stand-in for the Megvii SDK's ILicenseManager (not served).
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Expiry time of the licence held, 0 when there is none. */
    long checkCachedLicense();
}
