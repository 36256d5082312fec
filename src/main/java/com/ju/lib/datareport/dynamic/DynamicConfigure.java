/*
 * Carries device request info and a mode across processes as a Parcelable, then turns that info
 * into URL query parameters. The constructor copies the info's values into an array whose indexes
 * line up with DynamicRequestInfo.NAMES, and appendTo pairs the two by index.
 */
package com.ju.lib.datareport.dynamic;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dynamic-domain settings handed to the report service in its start intent.
 */
public class DynamicConfigure implements Parcelable {
    private final String[] requestInfo;
    private final int mode;

    public DynamicConfigure(DynamicRequestInfo info, int mode) {
        // A null info leaves the array null, which hasDynamicRequestInfo reports and appendTo
        // skips; setters called on info afterwards do not reach this copy, because values() builds
        // a new array.
        this.requestInfo = info == null ? null : info.values();
        this.mode = mode;
    }

    private DynamicConfigure(Parcel in) {
        // Reads in the order writeToParcel writes, string array then int; a null array written
        // there comes back as null.
        requestInfo = in.createStringArray();
        mode = in.readInt();
    }

    public boolean hasDynamicRequestInfo() {
        return requestInfo != null;
    }

    /**
     * Adds the request info as query parameters.
     */
    public void appendTo(Uri.Builder builder) {
        for (int i = 0; requestInfo != null && i < requestInfo.length; i++) {
            // Unset fields are skipped: with only deviceid "d1" set, the builder gains just
            // deviceid=d1.
            if (requestInfo[i] != null) {
                builder.appendQueryParameter(DynamicRequestInfo.NAMES[i], requestInfo[i]);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(requestInfo);
        dest.writeInt(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicConfigure> CREATOR = new Creator<DynamicConfigure>() {
        @Override
        public DynamicConfigure createFromParcel(Parcel in) {
            return new DynamicConfigure(in);
        }

        @Override
        public DynamicConfigure[] newArray(int size) {
            return new DynamicConfigure[size];
        }
    };

    @Override
    public String toString() {
        return "DynamicConfigure: mode = " + mode + ", hasRequestInfo = " + hasDynamicRequestInfo();
    }
}
