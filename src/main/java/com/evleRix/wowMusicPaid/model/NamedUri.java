/*
 * Pairs a display name with an Android Uri, and offers a shared comparator that sorts such pairs
 * by name without regard to case.
 */
package com.evleRix.wowMusicPaid.model;

import android.net.Uri;

import java.util.Comparator;

public class NamedUri {

    private String name = "";
    private Uri uri = null;

    public static Comparator COMPARATOR = new NameComparator();


    public NamedUri(String name, Uri uri) {
        this.name = name;
        this.uri  = uri;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }
}
