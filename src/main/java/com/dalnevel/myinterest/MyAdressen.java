package com.dalnevel.myinterest;

/**
 * One address found by the address search. x is the longitude and y the latitude.
 */
public class MyAdressen {

    private String mName1;
    private String mName2;
    private double mX;
    private double mY;

    public MyAdressen(String name1, String name2, double x, double y, long geotype, long id, long kg, String gstnr) {
        mName1 = name1;
        mName2 = name2;
        mX = x;
        mY = y;
    }

    public String getName1() { return mName1; }

    public String getName2() { return mName2; }

    public double getX() { return mX; }

    public double getY() { return mY; }
}
