/*
 * Reads device and install details, and the lookups catch exceptions and return an empty string.
 * getDevicesId prefers ANDROID_ID and otherwise keeps a random id in the shared preferences from
 * FileUtils, so it stays the same across calls until that file is cleared. The network lookups
 * walk the interfaces from NetworkInterface and log exceptions through LogUtils, and the IMEI
 * lookup first checks READ_PHONE_STATE.
 */
package com.lormevan.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息，取不到时为 ""
 */
public class DevicesUtils {

    /**
     * 设备唯一标识：ANDROID_ID，取不到时为首次生成并保存的UUID
     */
    public static String getDevicesId() {
        String id = getAndroidId();
        if (StringUtils.isEmpty(id)) {
            id = FileUtils.getSharedPreferences().getString("devicesId", "");
            if (StringUtils.isEmpty(id)) {
                // Removing the hyphens leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // apply() writes to disk in the background, and the new value is visible to later
                // reads in this process at once.
                FileUtils.getSharedPreferences().edit().putString("devicesId", id).apply();
            }
        }
        return id;
    }

    public static String getAndroidId() {
        try {
            // checkStrEmpty turns a null setting into "", so the caller's empty check falls
            // through to the stored id.
            return StringUtils.checkStrEmpty(Settings.Secure.getString(AppUtils.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 无 READ_PHONE_STATE 权限或取不到时为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        Context context = AppUtils.getContext();
        // Checked first so getDeviceId is not reached without the permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception from the lookup, a SecurityException for example, gives "".
            return StringUtils.checkStrEmpty(tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * wlan0 的MAC地址
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0 that has a hardware address is used; every other
                // interface is skipped.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits joined by colons, e.g. bytes 0x0A
                    // and 0xFF give "0A:FF"; negative bytes still print as two digits.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

    /**
     * 本机IPv4地址
     */
    public static String getIPAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Returns the first non-loopback IPv4 address in enumeration order, so with
                    // several interfaces up the result depends on that order.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return "";
    }

    /**
     * 渠道号：manifest 中 meta-data "CHANNEL" 的值，没有时为 ""
     */
    public static String getApkChannl() {
        try {
            Context context = AppUtils.getContext();
            // Without GET_META_DATA the metaData bundle is left null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object channel = metaData == null ? null : metaData.get("CHANNEL");
            // String.valueOf also covers meta-data values the bundle stores as numbers, such as an
            // integer channel.
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }
}
