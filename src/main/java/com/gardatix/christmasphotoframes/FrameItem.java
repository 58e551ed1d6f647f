package com.gardatix.christmasphotoframes;

/**
 * One entry of the API's "result" array.
 */
public class FrameItem {
    public int id;
    public String image;
    public String thumbnailImage;
}
