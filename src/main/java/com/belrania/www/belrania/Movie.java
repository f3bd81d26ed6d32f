/*
 * Plain holder for four string values, balance, daysgone, jdate and serial, with a no-argument
 * constructor, one that sets all four, and a getter and setter for each.
 */
package com.belrania.www.belrania;

public class Movie {
    private String jdate, daysgone, serial, balance;



    public Movie() {
    }

    /**
     * Argument order is balance, daysgone, jdate, serial, which differs from the field declaration
     * order.
     */
    public Movie(String balance, String daysgone, String jdate, String serial) {
        this.balance = balance;
        this.daysgone = daysgone;
        this.jdate = jdate;
        this.serial = serial;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getJdate() {
        return jdate;
    }

    public void setJdate(String jdate) {
        this.jdate = jdate;
    }

    public String getDaysgone() {
        return daysgone;
    }

    public void setDaysgone(String daysgone) {
        this.daysgone = daysgone;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }


}
