/*
 * Reads package, signing and runtime details through the Android package manager and the file
 * system, as static helpers with no shared state. The no-argument helpers get the current app's
 * PackageInfo from getPackageInfo, using the context from AppUtils; the others take a Context
 * directly. Lookup failures are logged or printed and become null, false or -1. getJarSignature
 * and getAPKResources instead let exceptions propagate. getJarSignature reads certificate blocks
 * straight from a zip archive, uses getPKBytes to pick the key bytes, and hashes the collected hex
 * into a fingerprint string.
 */
package com.lormevan.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取包信息操作
 */
public class PackageUtils {

    /**
     * Obtain the package information of the specified package.
     *
     * @param packageName 包名
     * @return the package information of the specified package; if packageName is
     * empty the current package is used; if there is no context or the package
     * does not exist, return null.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        // Without a context from AppUtils there is no package manager, so null is returned before
        // any lookup.
        final Context context = AppUtils.getContext();

        if (context == null)
            return null;
        PackageInfo packageInfo = null;
        // A null or empty name means the calling app itself; getVersionCode and getVersionName
        // rely on this by passing null.
        if (StringUtils.isEmpty(packageName))
            packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data. An unknown name is logged and leaves packageInfo null.
            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (NameNotFoundException e) {
            LogUtils.e(e);
        }
        return packageInfo;
    }

    /**
     * 获取当前框架VersionCode属性
     *
     * @return versionCode , if the package info is null , return -1
     */
    public static int getVersionCode() {
        final PackageInfo packageInfo = getPackageInfo(null);
        // -1 stands for "unknown" and covers both a missing context and a failed lookup.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    /**
     * 获取当前框架VersionName属性
     *
     * @return versionName , if the package info is null , return null
     */
    public static String getVersionName() {
        final PackageInfo packageInfo = getPackageInfo(null);
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * Whether the specified application is a third-party application.
     *
     * @return if the application is third-party application,true ，or false .
     */
    public static boolean isThirdPartyApp(String packageName) {
        final Context context = AppUtils.getContext();
        if (context == null)
            return false;

        PackageManager packageManager = context.getPackageManager();
        try {
            // Flags 0 are enough, because only applicationInfo.flags is read afterwards.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, 0);
            return isThirdPartyApp(packageInfo);
        } catch (NameNotFoundException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * Is third-party app according to the package info.
     * <p>
     * Third-party applications include upgraded system applications, ordinary
     * applications.
     */
    public static boolean isThirdPartyApp(PackageInfo packageInfo) {
        // Missing info counts as not third-party. With FLAG_SYSTEM set and FLAG_UPDATED_SYSTEM_APP
        // clear, both tests fail and the result is false. With FLAG_SYSTEM clear, the result is
        // true whatever the other flag holds.
        if (packageInfo == null || packageInfo.applicationInfo == null)
            return false;
        // Non-system apps and updated system apps both count as third-party
        return (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }


    /**
     * 获取jar文件签名
     */
    public static String getJarSignature(String jarPath) throws Exception {
        if (jarPath == null)
            return null;
        // Only files under META-INF/ ending in .RSA or .DSA are kept as certificate blocks.
        List<ZipEntry> listZipEntry = new ArrayList<>();
        ZipFile jarFile = new ZipFile(jarPath);
        Enumeration<? extends ZipEntry> jarEntries = jarFile.entries();
        while (jarEntries.hasMoreElements()) {
            ZipEntry entry = jarEntries.nextElement();
            String zipEntryName = entry.getName();
            if (zipEntryName.startsWith("META-INF/"))
                if (zipEntryName.endsWith(".RSA") || zipEntryName.endsWith(".DSA"))
                    listZipEntry.add(entry);
        }

        // Sorting by name, ignoring case, makes the concatenation order independent of the
        // archive's entry order, so the same signers always give the same fingerprint.
        Collections.sort(listZipEntry, new Comparator<ZipEntry>() {
            @Override
            public int compare(ZipEntry z1, ZipEntry z2) {
                if (z1 != null && z2 != null)
                    return z1.getName().compareToIgnoreCase(z2.getName());
                else
                    return 0;
            }
        });

        // str1 gathers the public-key hex and str2 the signature hex, over every certificate of
        // every block, in sorted order.
        String str1 = "", str2 = "";
        for (ZipEntry entry : listZipEntry) {
            // A CertificateException is caught so the loop moves on; the stream is closed whatever
            // is thrown.
            InputStream inputStream = jarFile.getInputStream(entry);
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // Each block is parsed as PKCS7. Its certificate path may hold several
                // certificates, and each X.509 one is appended.
                CertPath cp = cf.generateCertPath(inputStream, "PKCS7");
                List<?> certs = cp.getCertificates();
                for (Object obj : certs) {
                    if (obj instanceof X509Certificate) {
                        X509Certificate cert = (X509Certificate) obj;
                        StringBuilder sb = new StringBuilder();
                        sb.setLength(0);
                        // BigInteger.toByteArray is signed two's complement, so a modulus whose
                        // top bit is set gains a leading 00 byte, and that byte shows up in the
                        // hex.
                        byte[] publicKey = getPKBytes(cert.getPublicKey());
                        for (byte b : publicKey)
                            sb.append(String.format("%02X", b));
                        str1 += sb.toString();

                        sb.setLength(0);
                        byte[] signature = cert.getSignature();
                        for (byte b : signature)
                            sb.append(String.format("%02X", b));
                        str2 += sb.toString();
                    }
                }
            } catch (CertificateException e) {
                LogUtils.e(e);
            } finally {
                inputStream.close();
            }
        }
        jarFile.close();

        // If no certificate was parsed, the strings stay empty and null is returned rather than a
        // hash of nothing.
        if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2))
            return null;

        // Each hex string is hashed with SHA-256, so the result is two 64-digit hex digests joined
        // by a comma.
        str1 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(str1.getBytes())));
        // The hex text is pure ASCII, so getBytes gives the same bytes under any default charset.
        // "%064x" left-pads with zeros, so a digest starting with a zero byte still has 64 digits.
        str2 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(str2.getBytes())));

        return (str1 + "," + str2);
    }

    /**
     * Returns the RSA modulus n or the DSA public value y as big-endian two's-complement bytes;
     * any other key type gives null.
     */
    private static byte[] getPKBytes(PublicKey key) {
        byte[] publicKey = null;
        if (key instanceof RSAPublicKey) {
            RSAPublicKey pubKeyRSA = (RSAPublicKey) key;
            // Get n
            BigInteger n = pubKeyRSA.getModulus();
            publicKey = n.toByteArray();
        } else if (key instanceof DSAPublicKey) {
            DSAPublicKey pubKeyDSA = (DSAPublicKey) key;
            // Get Y(public key)
            BigInteger n = pubKeyDSA.getY();
            publicKey = n.toByteArray();
        }
        return publicKey;
    }

    /**
     * Uses the same polynomial as String.hashCode, h = s[0]*31^(n-1) + ... + s[n-1], with int
     * overflow wrapping around. For example, "ab" gives 97*31+98 = 3105; null and "" both give 0.
     */
    public static int hashCode(String str) {
        int h = 0;
        if (str != null) {
            int off = 0;
            int len = str.length();
            char value[] = new char[len];
            str.getChars(0, len, value, 0);

            for (int i = 0; i < len; i++)
                h = 31 * h + value[off++];
        }
        return h;
    }


    /**
     * 根据apk的路径获取apk文件的信息
     *
     * @param path apk文件路径
     * @return Resources
     */
    public static Resources getAPKResources(String path) throws Exception {
        Context context = AppUtils.getContext();
        if (context == null)
            return null;

        // AssetManager's no-argument constructor and its addAssetPath method are reached by
        // reflection, so that lookups resolve against the APK at path.
        Class<?> assetManagerClazz = Class.forName("android.content.res.AssetManager");
        Constructor<?> assetManagerConstructor = assetManagerClazz.getConstructor((Class<?>[]) null);
        Object assetManager = assetManagerConstructor.newInstance((Object[]) null);
        Method addAssetPathMethod = assetManagerClazz.getDeclaredMethod("addAssetPath", String.class);
        addAssetPathMethod.invoke(assetManager, path);

        Resources systemRes = context.getResources();
        Class<?> systemResClazz = Resources.class;
        // The new Resources reuses the app's display metrics and configuration, so qualifiers such
        // as density and locale resolve as they do for the running app.
        Constructor<Resources> resourcesConstructor = (Constructor<Resources>) systemResClazz
                .getConstructor(assetManager.getClass(), systemRes.getDisplayMetrics().getClass(),
                        systemRes.getConfiguration().getClass());
        Resources resources = resourcesConstructor.newInstance(assetManager, systemRes.getDisplayMetrics(),
                systemRes.getConfiguration());

        return resources;
    }

    /**
     * 根据Pid获取进程进程名
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process arguments separated by NUL characters. trim removes
            // leading and trailing characters up to U+0020, which includes NUL.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // An empty file makes readLine return null, which is returned as is. Any failure, such
            // as a pid with no /proc entry, is printed and null is returned after the reader is
            // closed.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // A label given as a literal string has labelRes 0 and is read from the application info.
            int labelRes = packageInfo.applicationInfo.labelRes;
            if (labelRes == 0) {
                return packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
            // A nonzero labelRes is resolved through the context's resources, so the name follows
            // the current locale.
            return context.getResources().getString(labelRes);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用程序版本名称信息
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Unlike the no-argument getVersionName, this uses the given context instead of
            // AppUtils; it returns null only when the lookup fails.
            return packageInfo.versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取Android 部分信息
     */

    public static int getAPIVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersion() {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获得源apk路径
     *
     * @param context 上下文对像
     * @return 路径
     */
    public static String getSourceApkPath(Context context) {
        // A null context gives an empty string, while an empty package name or a failed lookup
        // gives null.
        if (context == null)
            return "";
        String pkg = context.getPackageName();
        if (TextUtils.isEmpty(pkg))
            return null;

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(pkg, 0);

            // sourceDir is the file path of the installed base APK.
            return appInfo.sourceDir;
        } catch (NameNotFoundException nnfe) {
            nnfe.printStackTrace();
        }
        return null;
    }

    /**
     * 判断应用程序是否存在
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Collects the names of every package this query returns and checks the target with a
        // linear contains; a package the query does not return counts as absent.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
