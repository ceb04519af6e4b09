/*
 * Carries the fields of one calendar result as a Serializable bean, for JSON mapping through Gson.
 * Every field has a plain getter and setter. Under Gson's default naming policy, each JSON key
 * must be spelled exactly as its field name, underscores included. The one exception is the key
 * remapped by the annotation below.
 */
package com.cynelin.weather.calendar.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CalendarResult implements Serializable {
    /**
     * This is the only numeric field. All the other values are kept as raw strings, with no
     * parsing or validation in this class.
     */
    private long gongli;
    private String week;
    private String nongli;
    private String xingzuo;
    private String nianci;
    /**
     * "do" is a reserved word in Java and cannot be a field name. The annotation tells Gson to
     * read and write the JSON key "do" through the field cando instead, so renaming cando does not
     * change the wire format.
     */
    @SerializedName("do")
    private String cando;
    private String nodo;
    private String shengxiao;
    private String jieqi;
    private String runnian;
    private String festivals_nl;
    private String festivals_gl;
    private String to_today;

    public long getGongli() {
        return gongli;
    }

    public void setGongli(long gongli) {
        this.gongli = gongli;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getNongli() {
        return nongli;
    }

    public void setNongli(String nongli) {
        this.nongli = nongli;
    }

    public String getXingzuo() {
        return xingzuo;
    }

    public void setXingzuo(String xingzuo) {
        this.xingzuo = xingzuo;
    }

    public String getNianci() {
        return nianci;
    }

    public void setNianci(String nianci) {
        this.nianci = nianci;
    }

    public String getCando() {
        return cando;
    }

    public void setCando(String cando) {
        this.cando = cando;
    }

    public String getNodo() {
        return nodo;
    }

    public void setNodo(String nodo) {
        this.nodo = nodo;
    }

    public String getShengxiao() {
        return shengxiao;
    }

    public void setShengxiao(String shengxiao) {
        this.shengxiao = shengxiao;
    }

    public String getJieqi() {
        return jieqi;
    }

    public void setJieqi(String jieqi) {
        this.jieqi = jieqi;
    }

    public String getRunnian() {
        return runnian;
    }

    public void setRunnian(String runnian) {
        this.runnian = runnian;
    }

    public String getFestivals_nl() {
        return festivals_nl;
    }

    public void setFestivals_nl(String festivals_nl) {
        this.festivals_nl = festivals_nl;
    }

    public String getFestivals_gl() {
        return festivals_gl;
    }

    public void setFestivals_gl(String festivals_gl) {
        this.festivals_gl = festivals_gl;
    }

    public String getTo_today() {
        return to_today;
    }

    public void setTo_today(String to_today) {
        this.to_today = to_today;
    }
}
