package com.melrilor.wheel;

/**
 * The simplest Adapter interface for wheel
 */
public interface WheelAdapter {
    
    /**
     * Gets items count
     * 获取item长度
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 根据下角标 获取item
     * @param index the item index
     * @return the wheel item text
     */
    public String getItem(int index);
    
    /**
     * Gets maximum item length.
     * 获取item的最大长度
     * @return the maximum item length
     */
    public int getMaximumLength();
}
