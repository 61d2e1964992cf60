/*
 * Shows a list of strings for the user to pick from, optionally with an image loaded above it, and
 * hands the picked value back to the hosting activity. The factory methods pack a title, the raw
 * values, their display labels and an image URL into a serializable holder that createFragment
 * carries to the new fragment. onCreateView reads that holder back, shows the label for each row,
 * and on a tap sets RESULT_OK with the raw value at that position and finishes the activity.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.views.MultiStyleTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class ChooseItemFragment extends AppFragment {

    /**
     * Display labels are the raw values themselves and no image is shown.
     */
    public static ChooseItemFragment createInstance(String title, String[] array) {
        return createInstance(title, array, (String[]) null, null);
    }

    public static ChooseItemFragment createInstance(String title, String[] array, String imgUrl) {
        return createInstance(title, array, (String[]) null, imgUrl);
    }

    /**
     * When otherShowingValues is null or empty the labels are copied from array, so array must be
     * non-null then. Otherwise the labels list must hold at least as many entries as array,
     * because the adapter counts rows by array but reads labels by position.
     */
    public static ChooseItemFragment createInstance(String title, String[] array, String[] otherShowingValues, String imgUrl) {
        ArrayList<String> showingValues = new ArrayList<String>();
        if (otherShowingValues != null && otherShowingValues.length > 0) {
            Collections.addAll(showingValues, otherShowingValues);
        } else {
            Collections.addAll(showingValues, array);
        }

        ChooseItem chooseItem = new ChooseItem();
        chooseItem.title = title;
        chooseItem.values = array;
        chooseItem.imgUrl = imgUrl;
        chooseItem.showingValues = showingValues;
        return (ChooseItemFragment) createFragment(ChooseItemFragment.class, chooseItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads back the holder built by createInstance; all four fields come from it.
        ChooseItem chooseItem = (ChooseItem) getSerializableExtra(ChooseItem.class);
        final String title = chooseItem.title;
        final String[] array = chooseItem.values;
        final ArrayList<String> showingValues = chooseItem.showingValues;
        final String imgUrl = chooseItem.imgUrl;

        View view = inflater.inflate(R.layout.common_choose_items, container, false);

        // A null URL removes the image view from the layout instead of leaving an empty slot.
        if (imgUrl == null) {
            view.findViewById(R.id.imageView).setVisibility(View.GONE);
        } else {
            BitmapManager.getBitmapInBg(context, imgUrl, new BitmapManager.BitmapLoadingListener() {
                @Override
                public void onBitmapLoading(int percentage) {
                }

                @Override
                public void onBitmapLoadFinish(Bitmap bm, boolean sucsess) {
                    // On a failed load the image view keeps whatever the layout gives it.
                    if (sucsess) {
                        ((ImageView) view.findViewById(R.id.imageView)).setImageBitmap(bm);
                    }
                }
            });
        }

        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count follows the raw values, not the labels.
                return array.length;
            }

            @Override
            public String getItem(int position) {
                return showingValues.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0; the click handler works from the position alone.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // A new row is inflated and given its background only when there is no
                    // recycled view to reuse.
                    convertView = View.inflate(context, R.layout.common_title_item, null);
                    convertView.setBackgroundResource(R.drawable.btn_white);
                }

                // The display label, not the raw value, is what the row shows.
                String color = getItem(position);
                ((MultiStyleTextView) convertView.findViewById(android.R.id.title)).setTextMulti(color);
                return convertView;
            }
        });
        // Runs after setAdapter so that rows exist to measure when the list height is sized to its
        // children.
        ObjectXListView.setListViewHeightBasedOnChildren(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns the raw value at the tapped position, not its label, under the key
                // String.class.getName().
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(String.class.getName(), array[position]));
                getActivity().finish();
            }
        });

        return new TopBarContain(context)
                .setLeftBack()
                .setTitle(title)
                .setContentView(view);
    }

    /**
     * Must be Serializable to travel through createFragment; ArrayList is used for the labels
     * because it is serializable.
     */
    private static class ChooseItem implements Serializable {
        String title;
        String[] values;
        ArrayList<String> showingValues;
        String imgUrl;
    }
}
