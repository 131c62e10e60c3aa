// Stand-in for the m3u8 download library com.hgz.m3u8library (no registry serves it): a parsed playlist,
// its segments' addresses and the file names they are cached under.
package com.hgz.m3u8library.bean;

import java.util.ArrayList;
import java.util.List;

public class M3U8 {
    private final String url;
    private final List<String> tsUrls = new ArrayList<>();
    private final List<String> tsList = new ArrayList<>();

    public M3U8(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addTs(String tsUrl, String fileName) {
        tsUrls.add(tsUrl);
        tsList.add(fileName);
    }

    public List<String> getTsUrls() {
        return tsUrls;
    }

    /** The cached segments' file names, in play order. */
    public List<String> getTsList() {
        return tsList;
    }
}
