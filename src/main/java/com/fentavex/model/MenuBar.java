package com.fentavex.model;

/**
 * One row of the drawer menu: its position in the menu and its label.
 */
public class MenuBar {

    private int id;
    private String name;

    public MenuBar(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
