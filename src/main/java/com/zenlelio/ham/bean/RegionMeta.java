/*
 * Plain holder that ties a region code and group number prefix to a blacklist of ids, a list of
 * long arrays and the RegionStrategy subclass to use. Every field starts null and is filled only
 * by the setters.
 */
package com.zenlelio.ham.bean;

import app.ham.dao.RegionStrategy;

import java.util.List;
import java.util.Set;

/**
 * 区域过滤策略实体
 */
public class RegionMeta {
    private Set<Long> blackList;
    private String groupNumberPrefix;
    private List<long[]> rangeList;
    private String regionCode;
    /**
     * Stores a class rather than an instance. The bound allows only RegionStrategy subtypes, and
     * this class never instantiates it.
     */
    private Class<? extends RegionStrategy> strategyClass;

    public Set<Long> getBlackList() {
        return blackList;
    }

    public String getGroupNumberPrefix() {
        return groupNumberPrefix;
    }

    public List<long[]> getRangeList() {
        return rangeList;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public Class<? extends RegionStrategy> getStrategyClass() {
        return strategyClass;
    }

    public void setBlackList(Set<Long> blackList) {
        this.blackList = blackList;
    }

    public void setGroupNumberPrefix(String groupNumberPrefix) {
        this.groupNumberPrefix = groupNumberPrefix;
    }

    public void setRangeList(List<long[]> rangeList) {
        this.rangeList = rangeList;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setStrategyClass(Class<? extends RegionStrategy> strategyClass) {
        this.strategyClass = strategyClass;
    }
}
