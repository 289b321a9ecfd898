/*
 * Carries a file's name, path and two version strings, and can be passed either by Java
 * serialization or through an Android Parcel. The Parcel constructor reads the four strings in the
 * same order writeToParcel writes them, and that order must stay matched.
 */
package com.system.library.other.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <p>
 *    文件的信息实体
 * </p>
 */
public class SysFileInfoBo implements Serializable, Parcelable {

    /**
     * Fixed so serialized instances keep reading back after the class is recompiled.
     */
    private static final long serialVersionUID = 7814836088665235507L;

    // 文件名
    public String name;

    public String path;

    // 包的版本号
    public String package_version;

    public String unit_version;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order name, path, package_version, unit_version must match the reads in the Parcel
        // constructor, or fields come back swapped.
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeString(this.package_version);
        dest.writeString(this.unit_version);
    }

    public SysFileInfoBo() {
    }

    protected SysFileInfoBo(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.package_version = in.readString();
        this.unit_version = in.readString();
    }

    /**
     * Parcel readers use CREATOR to rebuild single instances and arrays of this type.
     */
    public static final Parcelable.Creator<SysFileInfoBo> CREATOR = new Parcelable.Creator<SysFileInfoBo>() {
        @Override
        public SysFileInfoBo createFromParcel(Parcel source) {
            return new SysFileInfoBo(source);
        }

        @Override
        public SysFileInfoBo[] newArray(int size) {
            return new SysFileInfoBo[size];
        }
    };

    @Override
    public String toString() {
        return "FileInfo{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", package_version='" + package_version + '\'' +
                ", unit_version='" + unit_version + '\'' +
                '}';
    }
}
