package com.bribetia.guanlibao.view.dynamicgrid;

/**
 * Lets a grid ask its adapter which items may be dragged and reorder them.
 */
public interface DynamicGridAdapterInterface {

    /**
     * check if item can be dragged
     */
    boolean canReorder(int position);

    /**
     * reorder list items
     */
    void reorderItems(int originalPosition, int newPosition);

    int getColumnCount();

}
