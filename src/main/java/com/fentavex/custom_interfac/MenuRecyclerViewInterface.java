package com.fentavex.custom_interfac;

/**
 * Told the position of the tapped drawer menu row.
 */
public interface MenuRecyclerViewInterface {
    void getPosition(int position);
}
