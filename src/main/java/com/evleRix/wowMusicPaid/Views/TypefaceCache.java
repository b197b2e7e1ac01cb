/*
 * Keeps one Typeface per asset path in a static, process-wide map, so later lookups of the same
 * path reuse the first loaded Typeface instead of reading the asset again.
 */
package com.evleRix.wowMusicPaid.Views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {
  private static Map<String, Typeface> cache = new HashMap<String, Typeface>();

  public static Typeface get(Context c, String assetPath) {
    Typeface t;
    if (cache.containsKey(assetPath)) {
      t = cache.get(assetPath);
    } else {
      t = Typeface.createFromAsset(c.getAssets(), assetPath);
      cache.put(assetPath, t);
    }
    return t;
  }
}
