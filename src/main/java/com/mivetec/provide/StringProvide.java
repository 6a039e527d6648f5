package com.mivetec.provide;

import android.content.Context;

import com.mivetec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the more tab, in the order TabMoreActivity.onItemClick handles them.
 */
public class StringProvide {

    public List<String> getAboutList(Context context) {
        List<String> list = new ArrayList<String>();
        list.add(context.getString(R.string.text_logout));
        list.add(context.getString(R.string.text_change_pwd));
        list.add(context.getString(R.string.text_about));
        return list;
    }
}
