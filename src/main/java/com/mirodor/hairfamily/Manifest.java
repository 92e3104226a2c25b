/*
 * Exposes a custom Android permission name as a compile-time string constant for code to
 * reference.
 */
package com.mirodor.hairfamily;

public final class Manifest
{
    public static final class permission
    {
        public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
    }
}
