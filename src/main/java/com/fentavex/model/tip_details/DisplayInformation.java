package com.fentavex.model.tip_details;

/**
 * A title and value pair shown read-only in the tip details pages.
 */
public class DisplayInformation {

    private String title;
    private String value;

    public DisplayInformation(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
