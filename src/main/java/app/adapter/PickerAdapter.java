/*
 * One ListView adapter serves three pickers, and the constructor that is called fixes which one.
 * Type 0 shows continents. Type 1 shows LinkBean countries resolved through a map of CCPCountry
 * values. Type 2 shows CountryBean entries. getView reuses the convertView it is given, keeping a
 * holder in the view's tag. The source field holds whatever each type needs at bind time.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hbb20.CCPCountry;
import com.zenlelio.ham.activity.PickContinentActivity;
import com.zenlelio.ham.activity.PickCountryActivity;
import com.zenlelio.ham.activity.PickCountryV2Activity;
import com.zenlelio.ham.bean.ContinentEntity;
import com.zenlelio.ham.bean.CountryBean;
import com.zenlelio.ham.bean.LinkBean;
import app.viewholder.ContinentHolder;
import app.viewholder.CountryHolder;
import app.viewholder.CountryV2Holder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import app.res.LayoutIds;
import app.res.StringResourceIds;

public final class PickerAdapter extends BaseAdapter {
    /**
     * For types 0 and 2 this holds the activity, which is used for getString. For type 1 it holds
     * the country map. The casts in getView depend on this pairing.
     */
    public final Object source;
    public final LayoutInflater inflater;
    public final ArrayList items;
    /**
     * This is set once per constructor and decides the layout, the holder class and the binding
     * used for every row.
     */
    public final int type;

    public PickerAdapter(PickContinentActivity activity, ArrayList items) {
        this.type = 0;
        this.source = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    /**
     * The map may be null. In that case getView leaves rows unfilled instead of looking anything
     * up.
     */
    public PickerAdapter(PickCountryActivity activity, ArrayList parse, HashMap nameCodeMap) {
        this.type = 1;
        inflater = LayoutInflater.from(activity);
        this.items = parse;
        this.source = nameCodeMap;
    }

    public PickerAdapter(PickCountryV2Activity activity, ArrayList parse) {
        this.type = 2;
        this.source = activity;
        inflater = LayoutInflater.from(activity);
        this.items = parse;
    }

    @Override
    public int getCount() {
        switch (type) {
            case 0:
                // Only type 0 treats a null list as empty. Types 1 and 2 call size directly and
                // need a non-null list.
                return items == null ? 0 : items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        switch (type) {
            case 0:
                return items.get(position);
            case 1:
                return items.get(position);
            default:
                return items.get(position);
        }
    }

    @Override
    public long getItemId(int i) {
        switch (type) {
            case 0:
                // The id is simply the row position for every type.
                return i;
            case 1:
                return i;
            default:
                return i;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (type) {
            case 0: {
                ContinentHolder continentHolder;
                // A fresh view stores its holder in its tag, and a reused view gets the holder
                // back from there. Every view comes from this adapter's single layout, so the cast
                // matches.
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutIds.item_continent, parent, false);
                    continentHolder = new ContinentHolder(convertView);
                    convertView.setTag(continentHolder);
                } else {
                    continentHolder = (ContinentHolder) convertView.getTag();
                }
                // The code is uppercased with the device locale and put before the name. For
                // example, code "eu" with name "Europe" gives "EU Europe".
                String continentCode = ((ContinentEntity) items.get(position)).getContinentCode().toUpperCase(Locale.getDefault());
                String continentName = ((ContinentEntity) items.get(position)).getContinentName();
                continentName = continentCode + " " + continentName;
                continentHolder.nameView.setText(continentName);
                // The node count is followed by a space and the localized node word.
                String nodeNum = ((ContinentEntity) items.get(position)).getNodeCount() + " " + ((PickContinentActivity) source).getString(StringResourceIds.str_node);
                continentHolder.nodeCountView.setText(nodeNum);
                return convertView;
            }
            case 1: {
                CountryHolder countryHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutIds.item_country, parent, false);
                    countryHolder = new CountryHolder(convertView);
                    convertView.setTag(countryHolder);
                } else {
                    countryHolder = (CountryHolder) convertView.getTag();
                }
                HashMap nameCodeMap = (HashMap) source;
                CCPCountry country = null;
                if (nameCodeMap != null) {
                    // The lookup key is the entry's country code. When the map is null or has no
                    // match, the branches below are skipped and a recycled view keeps its previous
                    // country.
                    country = (CCPCountry) nameCodeMap.get(((LinkBean) items.get(position)).getCountryCode());
                }
                if (country != null) {
                    countryHolder.flagImage.setImageResource(country.getFlagID());
                    countryHolder.countryName.setText(country.getName());
                    // For example, a name code "DE" and phone code "49" show as "(DE)" and "+49".
                    String countryStr = "(" + country.getNameCode() + ")";
                    countryHolder.countryCode.setText(countryStr);
                    String phoneStr = "+" + country.getPhoneCode();
                    countryHolder.phoneCode.setText(phoneStr);
                }
                return convertView;
            }
            default: {
                CountryV2Holder countryV2Holder;
                if (convertView == null) {
                    convertView = inflater.inflate(LayoutIds.item_country_v2, parent, false);
                    countryV2Holder = new CountryV2Holder(convertView);
                    convertView.setTag(countryV2Holder);
                } else {
                    countryV2Holder = (CountryV2Holder) convertView.getTag();
                }
                CountryBean countryBean = (CountryBean) items.get(position);
                // The flag and name are set only when a CCPCountry is attached, while the node
                // count is always written.
                CCPCountry ccpCountry = countryBean.getCcpCountry();
                if (ccpCountry != null) {
                    countryV2Holder.flagImage.setImageResource(ccpCountry.getFlagID());
                    countryV2Holder.countryName.setText(ccpCountry.getName());
                }
                String nodeNum = countryBean.getCountNum() + " " + ((PickCountryV2Activity) source).getString(StringResourceIds.str_node);
                countryV2Holder.nodeNum.setText(nodeNum);
                return convertView;
            }
        }
    }
}
