/*
 * Binds Component items to rows of the component layout, showing the title and a subtitle that is
 * marked as a DXF document when the file name contains ".dxf".
 */
package com.dalnevel.myinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ComponentAdapter extends ArrayAdapter<Component>{

    public ComponentAdapter(Context context, int resource, List<Component> items) {
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the layout parameters of the layout's root are not
            // applied. Recycled views skip this step.
            v = vi.inflate(R.layout.component, null);
        }

        Component lisComponent = getItem(position);

        TextView lisTitle = v.findViewById(R.id.title);
        TextView lisSubtitle = v.findViewById(R.id.subtitle);

        lisTitle.setText(lisComponent.getTitle());

        // A null file name makes contains throw. Example: a file named "plan.dxf" shows
        // "DXF-Dokument" on its own line above the subtitle.
        if (lisComponent.getDateiName().contains(".dxf")) {
            lisSubtitle.setText("DXF-Dokument\r\n" + lisComponent.getSubtitle());
        } else {
            lisSubtitle.setText(lisComponent.getSubtitle());
        }

        return v;
    }

}
