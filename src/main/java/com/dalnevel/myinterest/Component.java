/*
 * Plain holder for one list entry: a title, a subtitle, a file name and an object number, each
 * readable and replaceable through its getter and setter.
 */
package com.dalnevel.myinterest;

public class Component {

    private String title;
    private String subtitle;
    private String sDateiName;
    private long lObjektNr;

    public long getObjektNr() {return lObjektNr;}

    public void setObjektNr(long Objektnummer) {this.lObjektNr = Objektnummer;}

    public String getDateiName() {
        return sDateiName;
    }

    public void setDateiName(String DateiName) {
        this.sDateiName = DateiName;
    }

    /**
     * ComponentAdapter calls contains on the file name, so items shown there need a non-null file
     * name.
     */
    public Component(String title, String subtitle, String DateiName, long lObjektNr) {
        this.title = title;
        this.subtitle = subtitle;
        this.sDateiName = DateiName;
        this.lObjektNr = lObjektNr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

}
