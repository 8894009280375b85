/*
 * Finds the country whose name code matches the given code, ignoring case, in the picker library's
 * master list for the locale's language; returns null for an empty code, a null or empty list, or
 * no match.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.hbb20.CCPCountry;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CountryFinder {
    public static CCPCountry findCountryByNameCode(Context context, Locale locale, String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        CCPCountry ccpCountry = null;
        List<CCPCountry> countryList = CCPCountry.getLibraryMasterCountryList(context, LocaleLanguageUtil.getLanguageForLocale(locale));
        if (countryList != null && !countryList.isEmpty()) {
            // Iterates over a copy so the loop walks a fixed snapshot of the list.
            for (CCPCountry country2 : new CopyOnWriteArrayList<>(countryList)) {
                if (country2.getNameCode().equalsIgnoreCase(code)) {
                    ccpCountry = country2;
                    break;
                }
            }
        }
        return ccpCountry;
    }
}
