package com.baidu.searchbox.pad.business.applist;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An installed app as the app trace table keeps it: package name, version code and the MD5 of its
 * signing certificate, held as the digest's first eight bytes.
 */
public class AppItem {
    private String packageName;
    private int versionCode;
    /** 0 until set or worked out from the installed package. */
    private long signMd5;

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSignMd5(long signMd5) {
        this.signMd5 = signMd5;
    }

    /**
     * The signature MD5, worked out from the installed package the first time it is asked for.
     * Stays 0 when the package is not installed or has no signature.
     */
    public long getSignMd5(Context context) {
        // 0 also means "not worked out yet", so a failed lookup is tried again on the next call. A
        // null package name never looks anything up.
        if (this.signMd5 == 0 && this.packageName != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES);
                Signature[] signatures = info.signatures;
                if (signatures != null && signatures.length > 0) {
                    // Only the first signature is digested, so a package with several certificates
                    // is told apart by its first one alone.
                    byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
                    // getLong reads the first 8 of the 16 digest bytes big-endian, so digest byte
                    // 0 becomes the highest byte of the long.
                    this.signMd5 = ByteBuffer.wrap(digest).getLong();
                }
            } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
                // The failure is not remembered, so the next call looks the package up again.
                this.signMd5 = 0;
            }
        }
        return this.signMd5;
    }

    @Override
    public String toString() {
        return this.packageName + " " + this.versionCode;
    }
}
