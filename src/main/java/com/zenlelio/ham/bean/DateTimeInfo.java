package com.zenlelio.ham.bean;

/**
 * A date as the server serializes java.util.Date to JSON (FindLinkTask.parseDateTime): the year
 * counts from 1900, the month from 0, and time holds epoch milliseconds.
 */
public class DateTimeInfo {
    private int date;
    private int day;
    private int hours;
    private int minutes;
    private int month;
    private int nanos;
    private int seconds;
    private long time;
    private int timezoneOffset;
    private int year;

    public int getDate() {
        return date;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMonth() {
        return month;
    }

    public int getSeconds() {
        return seconds;
    }

    public long getTime() {
        return time;
    }

    public int getYear() {
        return year;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNanos(int nanos) {
        this.nanos = nanos;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
