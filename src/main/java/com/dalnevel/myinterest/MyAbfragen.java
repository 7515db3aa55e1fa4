/*
 * Holds the id, name and status text of one order; the constructor takes more values but keeps
 * only these three, which MainActivity turns into list rows.
 */
package com.dalnevel.myinterest;

/**
 * One order object of the user as the service lists it.
 */
public class MyAbfragen {

    private long mID;
    private String mBEZEICH;
    private String mStatustext;

    public MyAbfragen(long ID, String BEZEICH, String Statustext, String SPEICHERDATUM, int OBJTYPE, int STATUS,
                      int LEABFRZE, int LEABFRDA, int GEBUEHREIN, String WGS84) {
        mID = ID;
        mBEZEICH = BEZEICH;
        mStatustext = Statustext;
    }

    public long getID() { return mID; }

    public String getBEZEICH() { return mBEZEICH; }

    public String getStatustext() { return mStatustext; }
}
