/*
 * Applies one color to one of two views on a TalkTimeDisplay: field d for action 0, field c for
 * any other action. Each is cast to AppCompatTextView with no null check, so the chosen one must
 * be set and must be of that type.
 */
package app.callback2;

import com.bumptech.glide.load.engine.TalkTimeDisplay;

public final class TextColorSetter implements Runnable {
    public final int action;
    public final int color;
    public final TalkTimeDisplay textView;

    public TextColorSetter(TalkTimeDisplay textView, int color, int action) {
        this.action = action;
        this.textView = textView;
        this.color = color;
    }

    @Override
    public void run() {
        switch (action) {
            default:
                ((androidx.appcompat.widget.AppCompatTextView) textView.c).setTextColor(color);
                break;
            case 0:
                ((androidx.appcompat.widget.AppCompatTextView) textView.d).setTextColor(color);
                break;
        }
    }
}
