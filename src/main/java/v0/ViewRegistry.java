package v0;

import java.util.ArrayList;

/**
 * The older member page (MemberFragment) keeps itself here while its view exists. A registry of its
 * own: the member lists the main screens refresh on a stage rebuild are in MemberListRefreshListenersHolder, as
 * MemberFragment2. The page takes its own updates from the engine (IdsCallbackRegistryHolder).
 */
public final class ViewRegistry {
    public static final ViewRegistry instance = new ViewRegistry();
    public final ArrayList<Object> listeners = new ArrayList<>();
}
