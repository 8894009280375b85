package app.mapui;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.util.CommonUtils;

import java.util.Stack;

/**
 * Process-wide stack of the open activities.
 */
public final class ActivityStack {

    public static final ActivityStack INSTANCE = new ActivityStack();

    public final Stack activityStack = new Stack<>();

    /** Walks the stack from the top, finishes every activity and clears the stack. */
    public final void finishAll() {
        Stack<Object> stack = activityStack;
        // Walks from the top down to index 0. An empty stack skips the loop. The break at 0 keeps
        // i from going negative.
        int i = stack.size() - 1;
        if (i >= 0) {
            do {
                Activity activity = (Activity) stack.elementAt(i);
                // Null entries are skipped here but still removed by the clear below.
                if (activity != null) {
                    activity.finish();
                    CommonUtils.logInfo("ham_manager", "finish " + activity.getLocalClassName());
                }
                if (i == 0) {
                    break;
                }
                i--;
            } while (true);
        }
        // Clearing after the loop keeps the indices valid while walking.
        stack.clear();
    }

    /** Finishes every activity whose runtime class equals the given class. */
    public final void finishAllOf(Class kclass) {
        // Unlike finishAll, the matched entries stay on the stack. Matching is by exact runtime
        // class, so subclasses of kclass are not finished.
        Stack<Object> stack = activityStack;
        int i = stack.size() - 1;
        if (i >= 0) {
            do {
                Activity activity = (Activity) stack.elementAt(i);
                if (activity != null && activity.getClass().equals(kclass)) {
                    activity.finish();
                    CommonUtils.logInfo("ham_manager", "finish " + activity.getLocalClassName());
                }
                if (i == 0) {
                    break;
                }
                i--;
            } while (true);
        }
    }

    /** First stack entry whose runtime class equals the given class, else null. */
    public final AppCompatActivity findActivity(Class kclass) {
        // Searches from the bottom, so the oldest matching entry wins. Every entry must be an
        // AppCompatActivity for the cast.
        Stack<Object> stack = activityStack;
        int size = stack.size();
        if (size > 0) {
            int i = 0;
            do {
                AppCompatActivity candidate = (AppCompatActivity) stack.elementAt(i);
                if (candidate.getClass().equals(kclass)) {
                    return candidate;
                }
                i++;
            } while (i < size);
        }
        return null;
    }

    /** Top of the stack, or null if empty. */
    public final AppCompatActivity topActivity() {
        Stack<Object> stack = activityStack;
        if (stack.isEmpty()) {
            return null;
        } else {
            // The last element is the most recently pushed entry.
            return (AppCompatActivity) stack.lastElement();
        }
    }
}
