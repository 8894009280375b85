package com.zenlelio.ham.bean;

/**
 * Plain pair of an int frequency value and a name string, with only getters and setters and no
 * parceling.
 */
public class CheckVersionFrequency {
    /**
     * An int with no unit given here; it is stored and returned as is.
     */
    private int frequencyValue;
    private String frequencyName;

    public String getFrequencyName() {
        return frequencyName;
    }

    public int getFrequencyValue() {
        return frequencyValue;
    }

    public void setFrequencyName(String frequencyName) {
        this.frequencyName = frequencyName;
    }

    public void setFrequencyValue(int frequencyValue) {
        this.frequencyValue = frequencyValue;
    }
}
