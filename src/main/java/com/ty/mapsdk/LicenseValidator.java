/*
 * Wraps the native license checks: checkValidity rejects null input before asking the native
 * layer, and evaluateLicense fetches the license's expiry text from the native layer and turns it
 * into a Date.
 */
package com.ty.mapsdk;

import android.annotation.SuppressLint;

import com.ty.mapsdk.swig.IPMapSDKJNI;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class LicenseValidator {
    static boolean checkValidity(final String companyName, final String appName,
                                 final String licenseKey) {
        // Short-circuit evaluation means the native check runs only when all three strings are
        // non-null, and any null gives false.
        return companyName != null && appName != null && licenseKey != null &&
                IPMapSDKJNI.checkValidity(companyName, appName, licenseKey);
    }

    @SuppressLint("SimpleDateFormat")
    static Date evaluateLicense(final String companyName, final String appName,
                                final String licenseKey) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        final String expiredDate = IPMapSDKJNI.getExpiredDate(companyName, appName, licenseKey);
        Date result = null;
        // A null or empty expiry string, like text that fails the yyyyMMdd parse, leaves result
        // null instead of throwing, so callers must treat null as "no usable expiry".
        if (expiredDate != null && expiredDate.length() != 0) {
            try {
                result = dateFormat.parse(expiredDate);
            }
            catch (ParseException ignored) {}
        }
        return result;
    }
}
