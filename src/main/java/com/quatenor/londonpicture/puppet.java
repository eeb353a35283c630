/*
 * Plain data holder of public long and String fields with no methods, so each field stays 0 or
 * null until a caller sets it.
 */
package com.quatenor.londonpicture;

public class puppet {
    public long awareness;
    public String coatings;
    public String whisky;
    public long windows;
    public String nagendra;
    public long overall;
    public long paresh;
    public long preserved;
    public String ranga;
    public String professor42;
    public String professor41;

    public String professor31;
    public String professor32;
    public String professor21;
    public String professor22;
    public String professor11;
    public String professor12;
}
