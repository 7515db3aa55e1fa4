/*
 * Binds an array of ObjectItem entries to list rows, filling in a name, a status text and an icon
 * for each row.
 */
package com.dalnevel.myinterest;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ArrayAdapterItem extends ArrayAdapter<ObjectItem> {
    Context mContext;
    int layoutResourceId;
    ObjectItem data[] = null;

    public ArrayAdapterItem(Context mContext, int layoutResourceId, ObjectItem[] data) {
        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if(row == null)
        {
            // The adapter's context must be an Activity, or this cast throws. New rows are
            // inflated only when no recycled view is passed in.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }

        ObjectItem objectItem = data[position];
        TextView textViewItem = row.findViewById(R.id.textViewItem);
        textViewItem.setText(objectItem.itemName);
        // Stores the item id on the name view so a click handler can read it back without going
        // through the adapter.
        textViewItem.setTag(objectItem.itemId); // den Id-Wert musst du natürlich auch mittels tag abspeichern 1. Text dann 2. Id
        TextView textViewStatus = row.findViewById(R.id.textViewStatus);
        textViewStatus.setText(objectItem.itemStatus);

        ImageView imageIcon = row.findViewById(R.id.row_icon);
        // Ids from 50 up get a document icon: coloured when the status contains either marker,
        // grey otherwise. Example: id 60 with a status ending in "- OK" gets the coloured icon,
        // while id 12 always gets the location icon.
        if (objectItem.itemId >= 50) {
            if (objectItem.itemStatus.contains("OK. Ausgeliefert.") || objectItem.itemStatus.contains("- OK"))
                imageIcon.setBackgroundResource(R.drawable.ic_pdf_dokument_klein);
            else
                imageIcon.setBackgroundResource(R.drawable.ic_pdf_grau_dokument_klein);
        }
        else
            imageIcon.setBackgroundResource(R.drawable.ic_location);

        return row;
    }



}
