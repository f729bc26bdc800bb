/*
 * Holds one profile record for the list. Its identifying strings are set once by the constructor.
 * Its read, important and colour fields can be changed afterwards, and RecordAdapter reads all
 * three when drawing a row.
 */
package com.mirarel.monitoringapp.ModelClass;

public class ProfileRecordModel {

    private String reg_no, name, husband_name, agency_id, ageny_title, tehsil_id, tehsil_title,
            center_id, center_title, lhw_id, lhw_name, date;
    /**
     * Both flags start false, so a new record is drawn unread, with a bold name, and unstarred.
     */
    private boolean isRead, isImportant;
    /**
     * Stays -1 until setColor is called. RecordAdapter uses the value directly as the icon's
     * background colour.
     */
    private int color = -1;

    /**
     * Arguments are stored as given, with no checks. RecordAdapter calls getName().isEmpty(), so
     * the name must not be null.
     */
    public ProfileRecordModel(String reg_no, String name, String husband_name, String agency_id,
                              String ageny_title, String tehsil_id, String tehsil_title, String center_id,
                              String center_title, String lhw_id, String lhw_name, String date) {
        this.reg_no = reg_no;
        this.name = name;
        this.husband_name = husband_name;
        this.agency_id = agency_id;
        this.ageny_title = ageny_title;
        this.tehsil_id = tehsil_id;
        this.tehsil_title = tehsil_title;
        this.center_id = center_id;
        this.center_title = center_title;
        this.lhw_id = lhw_id;
        this.lhw_name = lhw_name;
        this.date = date;
    }

    public String getReg_no() {
        return reg_no;
    }

    public String getName() {
        return name;
    }

    public String getHusband_name() {
        return husband_name;
    }

    public String getLhw_id() {
        return lhw_id;
    }

    public String getLhw_name() {
        return lhw_name;
    }

    public String getDate() {
        return date;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
