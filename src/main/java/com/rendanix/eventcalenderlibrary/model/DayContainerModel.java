/*
 * Mutable holder for one day in the calendar: its date as text and as day, month and year numbers,
 * its epoch time in milliseconds, a list position, and an optional attached Event. Fields are only
 * read and written through plain getters and setters, with no validation or derived values, so
 * callers must keep them consistent.
 */
package com.rendanix.eventcalenderlibrary.model;

public class DayContainerModel {
    private String date;
    private String month;
    private int monthNumber;
    private int year;
    private int day;
    /**
     * Epoch milliseconds for this day, stored as given by the caller.
     */
    private long timeInMillisecond;
    /**
     * Set separately from event; nothing here keeps the flag and the event reference in agreement.
     */
    private boolean haveEvent;
    private Event event;
    private int index;

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public Event getEvent() {
        return event;
    }

    public int getIndex() {
        return index;
    }

    public String getMonth() {
        return month;
    }

    public int getMonthNumber() {
        return monthNumber;
    }

    public long getTimeInMillisecond() {
        return timeInMillisecond;
    }

    public int getYear() {
        return year;
    }

    public boolean isHaveEvent() {
        return haveEvent;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setHaveEvent(boolean haveEvent) {
        this.haveEvent = haveEvent;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setMonthNumber(int monthNumber) {
        this.monthNumber = monthNumber;
    }

    public void setTimeInMillisecond(long timeInMillisecond) {
        this.timeInMillisecond = timeInMillisecond;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
