package com.dalnevel.myinterest;

/**
 * One row of ArrayAdapterItem: the id goes into the row's tag, name and status into its texts.
 */
public class ObjectItem {

    public long itemId;
    public String itemName;
    public String itemStatus;

    public ObjectItem(long itemId, String itemName, String itemStatus) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemStatus = itemStatus;
    }
}
