/*
 * A TextView that, outside the layout editor, replaces its typeface at construction with an asset
 * font. The font is chosen from two inputs: the style name held by the AppState singleton and the
 * language of the device's default locale. Each constructor calls the matching TextView
 * constructor and then applies the font. setTextViewTypeface is public, so a view can also be
 * restyled after it is built.
 */
package com.evleRix.wowMusicPaid.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evleRix.wowMusicPaid.data.AppState;

import java.util.Locale;

public class MyTextView extends TextView {

  public MyTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyCustomTypeface();
  }

  public MyTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyCustomTypeface();
  }

  public MyTextView(Context context) {
    super(context);
    applyCustomTypeface();
  }

  /**
   * Skipped inside the layout editor preview, so the preview does not depend on AppState or the
   * asset fonts.
   */
  private void applyCustomTypeface() {
    if (!isInEditMode()) {
      setTextViewTypeface(AppState.getInstance().fontName);
    }
  }

  /**
   * Only the style names Elegance, Bold cubic and Cowboy and the languages en, es and de are
   * matched; any other style or language leaves the current typeface untouched. For example,
   * Cowboy under a German locale loads gercow.ttf. A null font throws at equals.
   */
  public void setTextViewTypeface(String font) {
    Locale current = Locale.getDefault();    //get current locale

    String language = current.getLanguage();
    if (font.equals("Elegance")) {
      if (language.equals("en"))
        this.setTypeface(TypefaceCache.get(getContext(), "Cursive.ttf"));
      else if (language.equals("es"))
        this.setTypeface(TypefaceCache.get(getContext(), "eselegant.ttf"));
      else if (language.equals("de"))
        this.setTypeface(TypefaceCache.get(getContext(), "gerelegance.ttf"));

    } else if (font.equals("Bold cubic")) {
      if (language.equals("en"))
        this.setTypeface(TypefaceCache.get(getContext(), "MACTYPE.TTF"));
      else if (language.equals("es"))
        this.setTypeface(TypefaceCache.get(getContext(), "esbold.ttf"));
      else if (language.equals("de"))
        this.setTypeface(TypefaceCache.get(getContext(), "gerbold.ttf"));

    } else if (font.equals("Cowboy")) {
      if (language.equals("en"))
        this.setTypeface(TypefaceCache.get(getContext(), "CowBoy.ttf"));
      else if (language.equals("es"))
        this.setTypeface(TypefaceCache.get(getContext(), "escow.ttf"));
      else if (language.equals("de"))
        this.setTypeface(TypefaceCache.get(getContext(), "gercow.ttf"));
    }
  }

}
