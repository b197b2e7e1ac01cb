/*
 * Orders NamedUri objects by name without regard to case, by upper-casing both names before a
 * plain string comparison; both names must be non-null, and any other element type fails the casts
 * in compare.
 */
package com.evleRix.wowMusicPaid.model;

import java.util.Comparator;

final class NameComparator implements Comparator {
    public int compareByName(NamedUri namedUriA, NamedUri namedUriB){
        return namedUriA.getName().toUpperCase().compareTo( namedUriB.getName().toUpperCase() );
    }

    @Override
    public int compare(Object obj1, Object obj2){
        NamedUri namedUriA = (NamedUri) obj1;
        NamedUri namedUriB = (NamedUri) obj2;

        return compareByName( namedUriA,  namedUriB );
    }
}
