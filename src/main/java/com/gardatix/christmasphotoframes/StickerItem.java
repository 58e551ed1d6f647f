package com.gardatix.christmasphotoframes;

/**
 * One entry of the API's "result" array.
 */
public class StickerItem {
    public int id;
    public String image;
    public String title;
}
