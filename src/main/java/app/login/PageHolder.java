package app.login;

/**
 * Holds one SpeakInfoListPresenter reference, which is set once and is final.
 */
public final class PageHolder {

    public final SpeakInfoListPresenter page;

    public PageHolder(SpeakInfoListPresenter page) {
        this.page = page;
    }
}
