package com.zenlelio.ham.activity;

/**
 * Starts a StringBuilder with three parts in order, left open for more appends.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static StringBuilder start(String first, String second, String third) {
        StringBuilder builder = new StringBuilder(first);
        builder.append(second).append(third);
        return builder;
    }
}
