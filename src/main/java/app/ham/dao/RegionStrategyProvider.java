package app.ham.dao;

/**
 * Hands out the group number strategy of the current region. No region data (RegionMeta) is
 * stored anywhere in the app, so the strategy has no prefix, blacklist or ranges.
 */
public final class RegionStrategyProvider {

    private static final RegionStrategy strategy = new RegionStrategy();

    public static RegionStrategy get() {
        return strategy;
    }

    public static RegionStrategy getStrategy() {
        return strategy;
    }
}
