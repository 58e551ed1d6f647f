package com.gardatix.christmasphotoframes;

/**
 * One entry of the API's "result" array.
 */
public class CategoryItem {
    public int id;
    public String title;
    public String image;
}
