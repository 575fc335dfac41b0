/*
 * Static helpers that find a ListView by id through ViewUtil.findViewById on the given object,
 * then read or set its adapter or item-selected listener. The found view must be a ListView,
 * because it is cast without a check. When the lookup returns null, nothing is changed and null is
 * returned.
 */
package com.landatro.android.util;

import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtil {

    public static ListAdapter notifyDataSetChanged(Object o,int id){
        ListAdapter adapter = getAdapter(o,id);
        // Only BaseAdapter subclasses get refreshed. A null adapter or another ListAdapter fails
        // the instanceof test and is returned without any call.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
        return adapter;
    }

    public static ListView setAdapter(Object o, int id,ListAdapter adapter){
        ListView view = (ListView) ViewUtil.findViewById(o, id);
        if (view != null) {
            view.setAdapter(adapter);
        }
        return view;
    }

    public static ListAdapter getAdapter(Object o, int id){
        ListView view = (ListView) ViewUtil.findViewById(o, id);
        if (view != null) {
            return view.getAdapter();
        }
        return null;
    }

    public static ListView setOnItemSelectedListener(Object o,int id,AdapterView.OnItemSelectedListener onItemSelectedListener){
        ListView view = (ListView) ViewUtil.findViewById(o, id);
        if (view != null) {
            view.setOnItemSelectedListener(onItemSelectedListener);
        }
        return view;
    }
}
