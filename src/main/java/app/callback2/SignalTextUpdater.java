/*
 * Runnable that sets one of two text views on the Morse fragment, skipping the update when that
 * view is null.
 */
package app.callback2;

import androidx.appcompat.app.LogText;

import com.zenlelio.ham.fragment.AudioToMorseFragment;

/**
 * Writes text to the fragment's views. Mode 0 passes the current result text through LogText.startBuilder and
 * appends; any other mode shows a db value.
 */
public final class SignalTextUpdater implements Runnable {
    public final AudioToMorseFragment fragment;
    public final String text;
    public final int mode;

    public SignalTextUpdater(AudioToMorseFragment fragment, String text, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (fragment.resultTextView != null) {
                    // The current view text seeds LogText.startBuilder, the new text is appended
                    // to the returned builder, and the result is written back in one setText.
                    String currentText = fragment.resultTextView.getText().toString();
                    StringBuilder builder = LogText.startBuilder(currentText);
                    builder.append(text);
                    fragment.resultTextView.setText(builder.toString());
                }
                break;
            default:
                if (fragment.dbValueView != null) {
                    // The suffix is added with no space, so text "-42" shows as "-42db".
                    fragment.dbValueView.setText(text + "db");
                }
                break;
        }
    }
}
