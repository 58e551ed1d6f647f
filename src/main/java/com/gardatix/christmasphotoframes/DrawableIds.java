/*
 * Holds integer identifiers in public static fields: 49 numbered ones given as literal values, and
 * one, unlockImage, read from the generated R class.
 */
package com.gardatix.christmasphotoframes;

/**
 * Declared abstract and with no instance members, so it cannot be instantiated and is used only
 * through its static fields.
 */
public abstract class DrawableIds
{
    /**
     * Each numbered field is a plain int literal and not final, so it is not a compile-time
     * constant. It cannot appear as a switch case label, and any code may reassign it at run time,
     * which changes what every later reader sees.
     */
    public static int resourceId01 = 2131230830;
    public static int resourceId02 = 2131230831;
    public static int resourceId03 = 2131230832;
    public static int resourceId04 = 2131230833;
    public static int resourceId05 = 2131230834;
    public static int resourceId06 = 2131230835;
    public static int resourceId07 = 2131230836;
    public static int resourceId08 = 2131230837;
    public static int resourceId09 = 2131230838;
    public static int resourceId10 = 2131230839;
    public static int resourceId11 = 2131230840;
    public static int resourceId12 = 2131230841;
    public static int resourceId13 = 2131230842;
    public static int resourceId14 = 2131230843;
    public static int resourceId15 = 2131230844;
    public static int resourceId16 = 2131230845;
    public static int resourceId17 = 2131230866;
    public static int resourceId18 = 2131230867;
    public static int resourceId19 = 2131230868;
    public static int resourceId20 = 2131230869;
    public static int resourceId21 = 2131230876;
    public static int resourceId22 = 2131230877;
    public static int resourceId23 = 2131230878;
    public static int resourceId24 = 2131230879;
    public static int resourceId25 = 2131230883;
    public static int resourceId26 = 2131230884;
    public static int resourceId27 = 2131230887;
    public static int resourceId28 = 2131230888;
    public static int resourceId29 = 2131230946;
    public static int resourceId30 = 2131231033;
    public static int resourceId31 = 2131231034;
    public static int resourceId32 = 2131231035;
    public static int resourceId33 = 2131231036;
    public static int resourceId34 = 2131231037;
    public static int resourceId35 = 2131231038;
    public static int resourceId36 = 2131231039;
    public static int resourceId37 = 2131231040;
    public static int resourceId38 = 2131231041;
    public static int resourceId39 = 2131231042;
    public static int resourceId40 = 2131231043;
    public static int resourceId41 = 2131231044;
    public static int resourceId42 = 2131231045;
    public static int resourceId43 = 2131231046;
    public static int resourceId44 = 2131231047;
    public static int resourceId45 = 2131231048;
    public static int resourceId46 = 2131231049;
    public static int resourceId47 = 2131231050;
    public static int resourceId48 = 2131231051;
    public static int resourceId49 = 2131231052;
    /**
     * Unlike the literals above, this value is taken from R.drawable when the class initializes,
     * so it follows whatever id the build assigns to unlock_image.
     */
    public static int unlockImage = R.drawable.unlock_image;
}
