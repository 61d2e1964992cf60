/*
 * Lets the user pick one car design from a list grouped by name and returns it to the calling
 * activity. The groups arrive through the fragment's extras; an inner MapAdapter answers counts
 * and items straight from that list, and a SimpleExpandAdapter built on it inflates the group and
 * child rows. Every group is expanded up front, and a child tap returns the chosen design as the
 * activity result and finishes the activity.
 */
package com.garrinor.shijia.activity.user.order.buycar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pridalin.utils.TopBarContain;
import com.pridalin.utils.adapter.SimpleExpandAdapter;
import com.pridalin.utils.list.ExpandListHeadContain;
import com.garrinor.shijia.R;
import com.garrinor.shijia.activity.base.AppFragment;
import com.garrinor.shijia.model.user.CarDesign;
import com.garrinor.shijia.model.user.buycar.HaggleDesignResponse;
import com.garrinor.shijia.views.MultiFormatTextView;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车款选择
 */
public class CarDesignChooseFragment extends AppFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Final so the anonymous adapters below can read it; each entry is one group whose
         // getDesigns() supplies its children.
         final ArrayList<HaggleDesignResponse.Designs> designsList = getSerializableExtraList(HaggleDesignResponse.Designs.class);

        // Data side of the list: group i is the name of designsList[i] and child (i, j) is its
        // j-th design, read live from the list on every call.
        SimpleExpandAdapter.MapAdapter<String, CarDesign> adapter = new SimpleExpandAdapter.MapAdapter<String, CarDesign>() {

            @Override
            public int getGroupCount() {
                return designsList.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                return designsList.get(groupPosition).getDesigns().size();
            }

            @Override
            public String getGroup(int groupPosition) {
                return designsList.get(groupPosition).getName();
            }

            @Override
            public CarDesign getChild(int groupPosition, int childPosition) {
                return designsList.get(groupPosition).getDesigns().get(childPosition);
            }
        };

        ExpandableListView listView = new ExpandableListView(context);
        // Removes the default expand/collapse arrow, since every group is kept open below.
        listView.setGroupIndicator(null);
        listView.setAdapter(new SimpleExpandAdapter<String, CarDesign>(adapter) {

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, String group) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.common_group_layout, null);
                }
                // A clickable row consumes the tap itself, so tapping a group header does not
                // collapse the group.
                convertView.setClickable(true);
                ((TextView) convertView.findViewById(android.R.id.title)).setText(group);
                return convertView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, CarDesign child) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.car_specs_list_item, null);
                }
                // Reads the design again through the data adapter, which yields the same object
                // passed in as child.
                CarDesign design = adapter.getChild(groupPosition, childPosition);
                ((TextView) convertView.findViewById(android.R.id.title)).setText(design.getName());
                ((TextView) convertView.findViewById(android.R.id.summary)).setText(design.getSpecCore());
                ((MultiFormatTextView) convertView
                        .findViewById(R.id.extra_info))
                        .formatText(design.getGuidedPrice());
                return convertView;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The design is stored under CarDesign's class name, so the caller must read it
                // with that key; the cast requires CarDesign to be Serializable.
                getActivity().setResult(Activity.RESULT_OK,
                        new Intent().putExtra(CarDesign.class.getName(), (Serializable) adapter.getChild(groupPosition, childPosition)));
                getActivity().finish();
                return false;
            }
        });

        // Expands groups 0 to count-1 once at creation so every design is visible at once; with
        // three groups that is expandGroup(0), (1) and (2).
        int count = adapter.getGroupCount();
        for (int i = 0; i < count; i++)
            listView.expandGroup(i);

        return new TopBarContain(getActivity())
                .setLeftBack()
                .addRightHome()
                .setTitle("选择车款")
                .setContentView(new ExpandListHeadContain(context, listView));

    }
}
