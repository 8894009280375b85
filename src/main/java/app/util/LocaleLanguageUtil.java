/*
 * Chooses the country-code picker's language for a locale, and uses the default locale when given
 * null.
 */
package app.util;

import com.hbb20.CountryCodePicker;

import java.util.Locale;

public abstract class LocaleLanguageUtil {
    public static CountryCodePicker.Language getLanguageForLocale(Locale locale) {
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Chinese is chosen by country (TW traditional, CN simplified); any other locale, such as
        // zh_HK, falls back to a lookup by its language code.
        return locale.getCountry().equals(Locale.TRADITIONAL_CHINESE.getCountry()) ? CountryCodePicker.Language.CHINESE_TRADITIONAL : (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry()) ? CountryCodePicker.Language.CHINESE_SIMPLIFIED : CountryCodePicker.Language.forCountryNameCode(locale.getLanguage()));
    }
}
