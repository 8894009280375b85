/* Stand-in for Description of MPAndroidChart: whether the chart shows its description (it has no
 * text here, so there is nothing to draw). */
package com.github.mikephil.charting.components;

public class Description {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
