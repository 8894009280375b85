/*
 * Binds one observed value to one widget of WlCardActivity, and index chooses both the widget and
 * the expected value type. Most indexes set text from a String; 7 enables the order button from a
 * Boolean, and 11 and 13 set text colours from an Integer. Any index not listed falls through to
 * totalValue.
 */
package com.zenlelio.ham.activity;

import androidx.lifecycle.Observer;

public final class WlCardTextObserver implements Observer {

    public final WlCardActivity activity;
    /**
     * Fixed at construction. An index paired with a value of the wrong type fails with
     * ClassCastException in onChanged.
     */
    public final int index;

    public WlCardTextObserver(WlCardActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        switch (this.index) {
            case 0: {
                String text = (String) o;
                this.activity.usedValue.setText(text);
                break;
            }

            case 1: {
                String text = (String) o;
                this.activity.remainValue.setText(text);
                break;
            }

            case 2: {
                String text = (String) o;
                this.activity.expiryTimeValue.setText(text);
                break;
            }

            case 3: {
                String text = (String) o;
                this.activity.dgTaoCanName.setText(text);
                break;
            }

            case 4: {
                String text = (String) o;
                this.activity.dgTaoCanStatus.setText(text);
                break;
            }

            case 5: {
                String text = (String) o;
                this.activity.dgTaoCanPrice.setText(text);
                break;
            }

            case 6: {
                String text = (String) o;
                this.activity.dgTaoCanValidPeriod.setText(text);
                break;
            }

            case 7: {
                Boolean me = (Boolean) o;
                // Unboxing a null Boolean here would throw, so the source must post true or false.
                this.activity.dgConfirmOrder.setEnabled(me);
                break;
            }

            case 8: {
                String text = (String) o;
                this.activity.etIccid.setText(text);
                break;
            }

            case 9: {
                String text = (String) o;
                this.activity.notOfficialSimText.setText(text);
                break;
            }

            case 10: {
                String text = (String) o;
                this.activity.cardStatus.setText(text);
                break;
            }

            case 11: {
                Integer integer = (Integer) o;
                // The Integer is used as a packed colour value, as setTextColor expects.
                this.activity.cardStatus.setTextColor(integer.intValue());
                break;
            }

            case 12: {
                String text = (String) o;
                this.activity.netStatus.setText(text);
                break;
            }

            case 13: {
                Integer integer = (Integer) o;
                this.activity.netStatus.setTextColor(integer.intValue());
                break;
            }

            case 14: {
                String text = (String) o;
                this.activity.taoCanName.setText(text);
                break;
            }

            default: {
                // Covers index 15 and any other value not matched above.
                String text = (String) o;
                this.activity.totalValue.setText(text);
                break;
            }
        }

    }
}
