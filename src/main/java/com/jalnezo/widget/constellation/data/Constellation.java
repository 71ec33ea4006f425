/*
 * A serializable record of two long fields, ten String fields and one int, each reachable through
 * a getter and a setter. Every setter returns the same instance, so a record can be filled in one
 * chained expression, and toString prints all thirteen fields in declaration order.
 */
package com.jalnezo.widget.constellation.data;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Constellation implements Serializable {
    /**
     * Unset fields keep Java defaults: 0 for id, date and number, and null for every String.
     */
    private long id;
    private long date;
    private String name;
    private String datetime;
    private String all;
    private String color;
    private String health;
    private String love;
    private String money;
    private int number;
    private String summary;
    private String work;
    private String qfriend;

    public String getAll() {
        return all;
    }

    public String getColor() {
        return color;
    }

    public long getDate() {
        return date;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getHealth() {
        return health;
    }

    public long getId() {
        return id;
    }

    public String getLove() {
        return love;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getQfriend() {
        return qfriend;
    }

    public String getSummary() {
        return summary;
    }

    public String getWork() {
        return work;
    }

    /**
     * Setters assign and return this, so new Constellation().setId(3).setName(n) yields one object
     * with both fields set; there is no validation, and null Strings are stored as given.
     */
    public Constellation setAll(String all) {
        this.all = all;
        return this;
    }

    public Constellation setColor(String color) {
        this.color = color;
        return this;
    }

    public Constellation setDate(long date) {
        this.date = date;
        return this;
    }

    public Constellation setDatetime(String datetime) {
        this.datetime = datetime;
        return this;
    }

    public Constellation setHealth(String health) {
        this.health = health;
        return this;
    }

    public Constellation setId(long id) {
        this.id = id;
        return this;
    }

    public Constellation setLove(String love) {
        this.love = love;
        return this;
    }

    public Constellation setMoney(String money) {
        this.money = money;
        return this;
    }

    public Constellation setName(String name) {
        this.name = name;
        return this;
    }

    public Constellation setNumber(int number) {
        this.number = number;
        return this;
    }

    public Constellation setQfriend(String qfriend) {
        this.qfriend = qfriend;
        return this;
    }

    public Constellation setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public Constellation setWork(String work) {
        this.work = work;
        return this;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so an unset name prints as
        // name='null' rather than throwing.
        return "Constellation{" +
                "id=" + id +
                ", date=" + date +
                ", name='" + name + '\'' +
                ", datetime='" + datetime + '\'' +
                ", all='" + all + '\'' +
                ", color='" + color + '\'' +
                ", health='" + health + '\'' +
                ", love='" + love + '\'' +
                ", money='" + money + '\'' +
                ", number=" + number +
                ", summary='" + summary + '\'' +
                ", work='" + work + '\'' +
                ", qfriend='" + qfriend + '\'' +
                '}';
    }
}
