package registry;

import listener.DataListener;
import listener.TalkServiceListener;

/**
 * The screen that takes data and talk-service events. BasePttActivity sets itself here in
 * onCreate and clears both slots in onDestroy.
 */
public abstract class CallbackRegistryB {
    public static final DataHolder dataHolder = new DataHolder();
    public static final ServiceHolder serviceHolder = new ServiceHolder();

    public static final class DataHolder {
        public DataListener listener;
    }

    public static final class ServiceHolder {
        public TalkServiceListener listener;
    }
}
