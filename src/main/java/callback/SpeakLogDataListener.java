package callback;

import com.zenlelio.ham.fragment.SpeakLogFragment;

/**
 * Registers a SpeakLogFragment with NewSpeakRecordListenersHolder.pool, so a newly stored speak record is put at
 * the top of its list (util.HamUtils).
 */
public final class SpeakLogDataListener {
    public final SpeakLogFragment page;

    public SpeakLogDataListener(SpeakLogFragment page) {
        this.page = page;
    }
}
