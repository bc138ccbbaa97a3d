/*
 * Feeds RateItem rows to an adapter-backed list using list_row: each row is tinted by position and
 * shows the rate, label and change. The change text's colour and the icon depend on whether the
 * change string starts with a minus sign.
 */
package com.zaltadex.igold_uae.Activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltadex.igold_uae.R;
import com.zaltadex.igold_uae.model.RateItem;

import java.util.ArrayList;

public class RateAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<RateItem> rates;

        public RateAdapter(Context context, ArrayList<RateItem> rates) {
            inflater = LayoutInflater.from(context);
            this.rates = rates;
        }

        @Override
        public int getCount() {
            return rates.size();
        }

        @Override
        public Object getItem(int i) {
            return rates.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RateItem rate = rates.get(i);

            if (view == null) {
                view = inflater.inflate(R.layout.list_row, null);
            }

            if (i % 2 == 1) {
                view.setBackgroundColor(Color.TRANSPARENT);
            } else {
                view.setBackgroundColor(Color.parseColor("#1Affffff"));
            }
            // The ids come from the shared row layout: rate goes in title, label in artist and
            // change in changes, while list_image holds the sign icon.
            TextView rateText = (TextView) view.findViewById(R.id.title);
            TextView labelText = (TextView) view.findViewById(R.id.artist);
            TextView changesText = (TextView) view.findViewById(R.id.changes);
            ImageView icon = (ImageView) view.findViewById(R.id.list_image);
            // getChanges must not return null here, since the startsWith call below would throw.
            String changes = rate.getChanges();



            rateText.setText(rate.getRate());
            labelText.setText(rate.getLabel());
            changesText.setText(rate.getChanges());
            // Only a leading minus counts as a fall: "-0.75" gives red text and the rd icon, while
            // "0.75", "+0.75" or "0" give green text and gr. Both branches set the colour and the
            // icon, so a recycled row never keeps the previous item's.
            if(changes.startsWith("-"))
            {
                changesText.setTextColor(Color.parseColor("#FF0000"));
                icon.setBackgroundResource(R.drawable.rd);
            }else{
                changesText.setTextColor(Color.parseColor("#008000"));
                icon.setBackgroundResource(R.drawable.gr);
            }


            return view;
        }
    }
