package app.login;

/**
 * Holds one SpeakListPage reference, which is set once and is final.
 */
public final class PageHolder {

    public final SpeakListPage page;

    public PageHolder(SpeakListPage page) {
        this.page = page;
    }
}
