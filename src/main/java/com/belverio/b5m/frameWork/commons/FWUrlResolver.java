/*
 * Holds a routing table parsed from JSON: object_list names targets, and url_handler_list maps
 * hashed hosts and URL fragments to a target name. A URL is matched by normalizing and hashing its
 * host, keeping the handlers whose host equals that hash, and checking whether any of their
 * exact_url strings occurs in the URL. The matched handler's object then finds its
 * ObjectListEntity by name. The one-argument check reads the shared resolver set by
 * FWRegexInstance.initUrlResolver, and all three types can also travel through a Parcel.
 */
package com.belverio.b5m.frameWork.commons;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belverio.b5m.frameWork.other.helper.FWCacheHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 社区分发url  不需要fastjson序列化
 */
public class FWUrlResolver implements Parcelable {
    /**
     * Filled by JSON parsing or from a Parcel; the static checks need every handler entry to have
     * a non-null host and exact_url.
     */
    public List<ObjectListEntity> object_list;
    public List<UrlHandlerListEntity> url_handler_list;

    /**
     * Finds the target for a matched handler: the first entry whose name equals the handler's
     * object. A null handler gives null, and object_list must not be null.
     */
    public static ObjectListEntity isContains(UrlHandlerListEntity object, List<ObjectListEntity> object_list){
        if(object==null){
            return null;
        }
        for (ObjectListEntity entity:object_list){
            if(entity.name.equals(object.object)){
                return entity;
            }
        }
        return null;
    }


    /**
     * Replacing "stage" and "prod" with "b5m" before hashing lets one md5 host entry cover all
     * three variants. The words are replaced anywhere in the host, not only as a whole label. Any
     * exact_url entry found as a substring of the URL is a match. A URL without a host matches
     * nothing.
     */
    public static UrlHandlerListEntity isContains(String url,List<UrlHandlerListEntity> object_list){
        Uri uri=Uri.parse(url);
        if (uri.getHost() == null) {
            return null;
        }
        // For example, stage.x.com and prod.x.com both become b5m.x.com before hashing.
        String host = uri.getHost().replace("stage", "b5m").replace("prod", "b5m");
        String md5Host= FWCacheHelper.getMD5Str(host);

        for (UrlHandlerListEntity urlHandlerListEntity:object_list){
            // Handler hosts hold MD5 strings, so they are compared to the hash rather than the raw
            // host; the first handler in list order with a matching fragment wins.
            if(urlHandlerListEntity.host.equals(md5Host)){
                for(String exactUrl : urlHandlerListEntity.exact_url){
                    if(url.indexOf(exactUrl)!=-1){
                        return urlHandlerListEntity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * This does the same match as the list overload, but against the shared resolver. It returns
     * false without parsing when there is no resolver, no handler list or an empty URL, and
     * false for a URL without a host.
     */
    public static boolean isContains(String url){
        FWUrlResolver urlResolver = FWRegexInstance.getInstance().urlResolver;
        if(urlResolver==null ||urlResolver.url_handler_list==null || TextUtils.isEmpty(url)){
            return false;
        }
        Uri uri=Uri.parse(url);
        if (uri.getHost() == null) {
            return false;
        }
        String host=uri.getHost().replace("stage","b5m").replace("prod", "b5m");
        String md5Host=FWCacheHelper.getMD5Str(host);
        for (UrlHandlerListEntity urlHandlerListEntity:urlResolver.url_handler_list){
            if(urlHandlerListEntity.host.equals(md5Host)){
                for(String exactUrl : urlHandlerListEntity.exact_url){
                    if(url.indexOf(exactUrl)!=-1){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Public no-argument constructor for JSON parsing to create the object; the Parcel constructor
     * is protected.
     */
    public FWUrlResolver() {

    }

    public static class ObjectListEntity implements Parcelable {
        public String _class;
        public String action;
        public String name;
        public boolean is_singleton;

        public ObjectListEntity() {}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in the order the Parcel constructor reads them; changing one side
            // alone misreads every later field.
            dest.writeString(this._class);
            dest.writeString(this.action);
            dest.writeString(this.name);
            // The boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as
            // true.
            dest.writeByte(is_singleton ? (byte) 1 : (byte) 0);
        }

        protected ObjectListEntity(Parcel in) {
            this._class = in.readString();
            this.action = in.readString();
            this.name = in.readString();
            this.is_singleton = in.readByte() != 0;
        }

        public static final Parcelable.Creator<ObjectListEntity> CREATOR = new Parcelable.Creator<ObjectListEntity>() {
            public ObjectListEntity createFromParcel(Parcel source) {
                return new ObjectListEntity(source);
            }

            public ObjectListEntity[] newArray(int size) {
                return new ObjectListEntity[size];
            }
        };
    }



    public static class UrlHandlerListEntity implements Parcelable {
        public String host;
        public List<String> exact_url;
        public String object;

        public UrlHandlerListEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.host);
            dest.writeStringList(this.exact_url);
            dest.writeString(this.object);
        }

        protected UrlHandlerListEntity(Parcel in) {
            this.host = in.readString();
            // createStringArrayList reads what writeStringList wrote and gives a new list, or null
            // if null was written.
            this.exact_url = in.createStringArrayList();
            this.object = in.readString();
        }

        public static final Parcelable.Creator<UrlHandlerListEntity> CREATOR = new Parcelable.Creator<UrlHandlerListEntity>() {
            public UrlHandlerListEntity createFromParcel(Parcel source) {
                return new UrlHandlerListEntity(source);
            }

            public UrlHandlerListEntity[] newArray(int size) {
                return new UrlHandlerListEntity[size];
            }
        };
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is written with its element classes, and the Parcel constructor reads them
        // back in the same order.
        dest.writeList(this.object_list);
        dest.writeList(this.url_handler_list);
    }

    protected FWUrlResolver(Parcel in) {
        // readList appends into an existing list, so each list is created first; the class loader
        // lets the nested Parcelable entries be rebuilt.
        this.object_list = new ArrayList<ObjectListEntity>();
        in.readList(this.object_list, ObjectListEntity.class.getClassLoader());
        this.url_handler_list = new ArrayList<UrlHandlerListEntity>();
        in.readList(this.url_handler_list, UrlHandlerListEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<FWUrlResolver> CREATOR = new Parcelable.Creator<FWUrlResolver>() {
        public FWUrlResolver createFromParcel(Parcel source) {
            return new FWUrlResolver(source);
        }

        public FWUrlResolver[] newArray(int size) {
            return new FWUrlResolver[size];
        }
    };
}
