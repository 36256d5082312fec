/*
 * Holds one media file's path, name, type, size, dimensions, MediaStore id and timing data, plus
 * two UI flags, and flattens itself into an Android Parcel so it can be passed between components.
 * writeToParcel and CREATOR.createFromParcel must visit the fields in the same order. The fields
 * title and thumbPath, and the flags selected and checked, are not part of that sequence, so they
 * come back at their defaults.
 */
package com.ixsavo.baselibrary.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地文件缓存类
 */
public class MediaLocalInfo implements Parcelable {

    //文件路径
    public String path;
    //文件名称
    public String name;
    //文件标题
    public String title;
    //    图片类型
    public int mediaType; // 图片类型-MediaType
    //    文件后缀
    public String mimeType; // 图片后缀格式
    //    所在文件夹路径
    public String dirPath; // 图片所在文件夹路径
    //    角度
    public int orientation;
    //    大小
    public long size;
    //    宽度
    public int width = 0;
    //        高度
    public int height = 0;
    public String thumbPath;
    // MediaStore _ID
    public int id;
    // MediaStore DATE_MODIFIED (images)
    public String dateModified;
    // video RESOLUTION, audio TITLE_KEY
    public String detail;
    // video and audio duration (ms)
    public long duration;

    /**
     * Selection and check state live only in memory. They are not parceled, so a copy rebuilt from
     * a Parcel starts with both set to false.
     */
    private boolean selected = false;

    private boolean checked = false;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Each one must match the read at the same
        // position in createFromParcel, or every later field is read with the wrong type.
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(mediaType);
        dest.writeString(mimeType);
        dest.writeString(dirPath);
        dest.writeInt(orientation);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(id);
        dest.writeString(dateModified);
        dest.writeString(detail);
        dest.writeLong(duration);
    }

    public static final Parcelable.Creator<MediaLocalInfo> CREATOR = new Parcelable.Creator<MediaLocalInfo>() {
        @Override
        public MediaLocalInfo createFromParcel(Parcel source) {
            // Fields are read back in exactly the order writeToParcel wrote them, so a new field
            // must be added at the same position in both methods.
            MediaLocalInfo info = new MediaLocalInfo();
            info.path = source.readString();
            info.name = source.readString();
            info.mediaType = source.readInt();
            info.mimeType = source.readString();
            info.dirPath = source.readString();
            info.orientation = source.readInt();
            info.size = source.readLong();
            info.width = source.readInt();
            info.height = source.readInt();
            info.id = source.readInt();
            info.dateModified = source.readString();
            info.detail = source.readString();
            info.duration = source.readLong();

            return info;
        }

        @Override
        public MediaLocalInfo[] newArray(int size) {
            return new MediaLocalInfo[size];
        }
    };
}
