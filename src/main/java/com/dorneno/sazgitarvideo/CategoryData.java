/*
 * Plain holder that Categoryhandler fills through the setters and CategoryAdapter reads for the
 * row text and the tap's extras.
 */
package com.dorneno.sazgitarvideo;

/**
 * One category from the list Categoryhandler returns.
 */
public class CategoryData {
    /**
     * These stay 0 or null when the XML omits that element.
     */
    int id = 0;
    String name = null;
    String icon = null;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
