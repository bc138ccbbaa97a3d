/*
 * Feeds CityItem rows to an adapter-backed list: getView inflates or reuses a list_row_city row,
 * tints it by position and copies the item's code, title and rate into its three text views.
 */
package com.zaltadex.igold_uae.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.model.CityItem;

import java.util.ArrayList;

/**
 * Rows for CityItem values with alternating backgrounds; the rate is shown as plain text, with no
 * colour rule.
 */
public class CityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<CityItem> cities;

        /**
         * Keeps the caller's list, not a copy, so the rows reflect that list's current contents.
         */
        public CityAdapter(Context context, ArrayList<CityItem> cities) {
            inflater = LayoutInflater.from(context);
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int i) {
            return cities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CityItem city = cities.get(i);

            // Inflates only when no recycled row is offered; a reused row is fully overwritten
            // below.
            if (view == null) {
                view = inflater.inflate(R.layout.list_row_city, null);
            }

            // Even positions get the faint white tint and odd ones none, e.g. rows 0 and 2 are
            // tinted and rows 1 and 3 are clear.
            if (i % 2 == 1) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else {
                view.setBackgroundColor(Color.parseColor("#1Affffff"));
            }
            // The ids come from a shared row layout: code goes in title, title goes in artist, and
            // rate goes in changes.
            TextView codeText = (TextView) view.findViewById(R.id.title);
            TextView titleText = (TextView) view.findViewById(R.id.artist);
            TextView rateText = (TextView) view.findViewById(R.id.changes);





            codeText.setText(city.getCode());
            titleText.setText(city.getTitle());
            rateText.setText(city.getRate());


            return view;
        }
    }
