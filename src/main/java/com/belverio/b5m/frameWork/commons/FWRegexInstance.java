/*
 * A process-wide singleton that holds URL-matching rules. init builds a map from each rule's host
 * to the rule. isContains hashes a URL's host with MD5, looks up the rule for that hash, and tests
 * the URL against that rule's regexes. initUrlResolver separately parses the routing table that
 * FWUrlResolver's static check reads.
 */
package com.belverio.b5m.frameWork.commons;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.belverio.b5m.frameWork.other.bo.FWDetailRegexBo;
import com.belverio.b5m.frameWork.other.helper.FWCacheHelper;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则 不需要fastjson序列化
 */
public class FWRegexInstance {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private volatile static FWRegexInstance instance;
    public FWUrlResolver urlResolver;
    private  HashMap<String,FWDetailRegexBo> redirectHashMap =new HashMap<String,FWDetailRegexBo>();
    public List<FWDetailRegexBo> detailRegs;
    public static FWRegexInstance getInstance() {
        if (instance == null) {
            synchronized (FWRegexInstance.class) {
                if (instance == null) {
                    instance = new FWRegexInstance();
                }
            }
        }
        return instance;
    }

    /**
     * Unlike the String overload, this leaves detailRegs unchanged. Entries are added without
     * clearing the map, so a later rule with the same host replaces an earlier one.
     */
    public void init(List<FWDetailRegexBo> detailRegs){
        if(detailRegs!=null){
            for (FWDetailRegexBo entity:detailRegs){
                redirectHashMap.put(entity.getHost(),entity);
            }
        }
    }

    public void init(String jsonString){
        detailRegs= JSON.parseArray(jsonString,FWDetailRegexBo.class);
        if(detailRegs!=null){
            for (FWDetailRegexBo entity:detailRegs){
                redirectHashMap.put(entity.getHost(),entity);
            }
        }
    }
    public boolean isContains(String url){
        Uri uri=Uri.parse(url);
        String host=uri.getHost();
        // Lookups use the MD5 of the host, so rule hosts must already be stored in that hashed
        // form to ever match.
        String md5Host= FWCacheHelper.getMD5Str(host);
        if(redirectHashMap.containsKey(md5Host)){
            FWDetailRegexBo entity=redirectHashMap.get(md5Host);
            String[] regex =entity.getRegex();
            for (int i=0;i<regex.length;i++){
                Pattern p = Pattern.compile(regex[i]);
                Matcher matcher = p.matcher(url);
                // Returns on the first find, so one match anywhere in the URL by any of the rule's
                // patterns is enough.
                while (matcher.find()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * B5M社区路由分发
     * @param jsonString
     */
    public void initUrlResolver(String jsonString){
        urlResolver = JSON.parseObject(jsonString, FWUrlResolver.class);
    }



}
