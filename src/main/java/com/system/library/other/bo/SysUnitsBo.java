/*
 * Describes one web app unit package: its name, version, download location, type, checksum,
 * force-update flag and size, all kept as strings. It can travel through Java serialization or an
 * Android Parcel, and the Parcel constructor reads the seven strings in the order writeToParcel
 * writes them.
 */
package com.system.library.other.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <p>
 *     WebApp单元Bo
 * </p>
 */
public class SysUnitsBo implements Parcelable, Serializable {

    // 单元包的名称
    public String name;

    // 单元包的版本号
    public String version;

    // 单元包的下载地址
    public String zipPath;

    // 单元包的类型
    public String type;

    // 单元包的校验字符串
    public String checksum;

    // 是否强制更新
    public String  forceUpdate;

    // 单元包的大小
    public String packageSize;

    public SysUnitsBo() {
    }

    /**
     * Read order must match writeToParcel exactly; a field added to one but not the other shifts
     * every later value.
     */
    protected SysUnitsBo(Parcel in) {
        this.name = in.readString();
        this.version = in.readString();
        this.zipPath = in.readString();
        this.type = in.readString();
        this.checksum = in.readString();
        this.forceUpdate = in.readString();
        this.packageSize = in.readString();
    }


    @Override
    public String toString() {
        return "Units{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", zipPath='" + zipPath + '\'' +
                ", type='" + type + '\'' +
                ", checksum='" + checksum + '\'' +
                ", forceUpdate='" + forceUpdate + '\'' +
                ", packageSize='" + packageSize + '\'' +
                '}';
    }

    /**
     * Used by Parcel to rebuild single instances and arrays of this type.
     */
    public static final Creator<SysUnitsBo> CREATOR = new Creator<SysUnitsBo>() {
        @Override
        public SysUnitsBo createFromParcel(Parcel source) {
            return new SysUnitsBo(source);
        }

        @Override
        public SysUnitsBo[] newArray(int size) {
            return new SysUnitsBo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is written as a string, so null survives the round trip, e.g. a null checksum
        // reads back as null.
        dest.writeString(this.name);
        dest.writeString(this.version);
        dest.writeString(this.zipPath);
        dest.writeString(this.type);
        dest.writeString(this.checksum);
        dest.writeString(this.forceUpdate);
        dest.writeString(this.packageSize);
    }
}
