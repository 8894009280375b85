package listener;

/**
 * A list item that reports its view type (FunctionBean).
 */
public interface DialogNegativeListener {
    int getItemType();
}
