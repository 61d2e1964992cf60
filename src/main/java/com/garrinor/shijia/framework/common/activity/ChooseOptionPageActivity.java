/*
 * Builds a screen that lists options and returns the one or ones the user picks. Callers get an
 * intent from createIntent, which packs the title, options, image URLs, alert line and mode into a
 * single ChooseInfo extra. onCreate reads that extra and builds the screen from it: the images, an
 * optional confirm action, an option list and the alert line. Every row and the confirm action
 * read and change the same ChooseOption objects in sendData.optionList, so a selected flag set by
 * a tap is what the confirm action later collects.
 */
package com.garrinor.shijia.framework.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.pridalin.utils.views.FitWidthImageView;
import com.pridalin.utils.views.MultiStyleTextView;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.base.activity.actionbar.TextAction;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**选择一个或多个选项的页面。
 * Activity Result : result OK需要的字段是：
 * ChooseOptionPageActivity.ChooseOption --单选模式
 * ChooseOptionPageActivity.ChooseOption[] --多选模式
 * <br/>
 * intent.getSerializableExtra(ChooseOptionPageActivity.ChooseOption[].class.getName());
 * intent.getSerializableExtra(ChooseOptionPageActivity.ChooseOption.class.getName());
 */
public class ChooseOptionPageActivity extends ActionBarActivity {


    /**
     * Each option's value is the same text as its name, so the caller reads back exactly what was
     * shown. There are no images and no alert line, and the screen is single choice.
     */
    public static Intent createIntent(Context context,String title,String[] nameArray){
        return createIntent(context, title, nameArray,nameArray,null,null);
    }
    public static Intent createIntent(Context context,String title,String[] nameArray,String alertTitle){
        return createIntent(context, title, nameArray,nameArray,null,alertTitle);
    }
    /**
     * Names and values are paired by index, and a value array shorter than the name array leaves
     * the later values null. For example, names {"A","B","C"} with values {"1","2"} gives C a null
     * value.
     */
    public static Intent createIntent(Context context,String title,String[] nameArray,String[] valueArray,String[] images,String alertTitle){
        if (nameArray==null){
            nameArray=new String[]{};
        }
        if (valueArray==null){
            valueArray=new String[]{};
        }
        if (images==null){
            images=new String[]{};
        }
        int len=nameArray.length;
        // An empty name array gives an intent with no ChooseInfo extra, so onCreate returns before
        // setting any content.
        if (len<=0){
            return new Intent(context,ChooseOptionPageActivity.class);
        }
        ArrayList<ChooseOption> optionList = new ArrayList<>();
        for (int i=0;i<len;i++){
            ChooseOption chooseOption = new ChooseOption();
            chooseOption.setName(nameArray[i]);
            if (i<valueArray.length){
                chooseOption.setValue(valueArray[i]);
            }
            optionList.add(chooseOption);
        }
        // Empty URL strings are kept here and skipped later, when onCreate loads the images.
        ArrayList<String> imgList = new ArrayList<>(Arrays.asList(images));
        return createIntent(context,title,optionList,imgList,alertTitle,false);
    }

    public static Intent createIntent(Context context,String title,ArrayList<ChooseOption> list){
        return createIntent(context, title,list,null);
    }
    public static Intent createIntent(Context context,String title,ArrayList<ChooseOption> list,String alertTitle){
        return createIntent(context, title,list,null,alertTitle,false);
    }

    /**
     * The other overloads all end here, and every one of them passes false for isMultiChoice, so
     * multi choice is only reached by calling this overload directly.
     */
    public static Intent createIntent(Context context,String title,ArrayList<ChooseOption> list,ArrayList<String> imgList,String alertTitle,boolean isMultiChoice){
        ChooseInfo sendData = new ChooseInfo();
        sendData.title = title;
        sendData.optionList = list;
        sendData.imgList = imgList;
        sendData.alertTitle = alertTitle;
        sendData.isMultiChoice = isMultiChoice;
        return new Intent(context,ChooseOptionPageActivity.class).putExtra(ChooseInfo.class.getName(),sendData);
    }

    /**
     * Request payload, made Serializable so that it can travel as one intent extra keyed by its
     * class name.
     */
    private static class ChooseInfo implements Serializable{
        String title;
        ArrayList<ChooseOption> optionList;
        List<String> imgList;
        String alertTitle;
        boolean isMultiChoice;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ChooseInfo sendData = (ChooseInfo) getIntent().getSerializableExtra(ChooseInfo.class.getName());
        // With no payload the activity stays open with no content set.
        if (sendData==null ){
            return;
        }

        View view = View.inflate(this, R.layout.common_choose_items, null);
        if (!TextUtils.isEmpty(sendData.title)){
            setTitle(sendData.title);
        }
        setContentView(view);

        // Each non-empty URL is loaded in the background. Every finished load appends a full-width
        // image with a 16-unit top margin to linear_contain, so the images appear in the order
        // their callbacks arrive.
        if (sendData.imgList!=null){
            final LinearLayout contain = (LinearLayout) view.findViewById(R.id.linear_contain);
            for (int i = 0; i < sendData.imgList.size(); i++) {
                String imgUrl = sendData.imgList.get(i);
                if (TextUtils.isEmpty(imgUrl)) {
                    continue;
                }
                BitmapManager.getBitmapInBg(mActivity, imgUrl, new BitmapManager.BitmapLoadingListener() {
                    @Override
                    public void onBitmapLoading(int process) {

                    }

                    @Override
                    public void onBitmapLoadFinish(Bitmap o, boolean isLoadSuccess) {
                        FitWidthImageView fitWidthImageView = new FitWidthImageView(mActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        int margin = (int)MyAppUtils.convertToDp(16);
                        params.setMargins(0,margin,0,0);
                        contain.addView(fitWidthImageView,params);
                        fitWidthImageView.setImageBitmap(o);
                    }
                });
            }
        }
        // Multi choice gets a confirm action. It gathers the options whose selected flag is set
        // and returns them as a list under the ChooseOption[] class-name key; that list is empty
        // if nothing was ticked.
        if(sendData.isMultiChoice && sendData.optionList!=null){
            getActionTitleBar().addAction(new TextAction(mActivity, "确定").setClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //遍历所有选中的
                    ArrayList arrayList = new ArrayList();
                    for(int i=0;i<sendData.optionList.size();i++){
                        if(sendData.optionList.get(i).isSelected()){
                            arrayList.add(sendData.optionList.get(i));
                        }
                    }
                    setResult(RESULT_OK,new Intent().putExtra(ChooseOption[].class.getName(),arrayList));
                    ChooseOptionPageActivity.this.finish();
                }
            }));
        }
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null option list shows an empty list and keeps getView from ever running.
                return sendData.optionList!=null?sendData.optionList.size():0;
            }

            @Override
            public String getItem(int position) {
                return "";
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            // Caches the title and check box of a row so that a reused row needs no new lookups.
            class ViewHolder{
                private MultiStyleTextView title;
                private CheckBox check;
                public void initView(View view){
                    title = (MultiStyleTextView) view.findViewById(android.R.id.title);
                    check = (CheckBox)view.findViewById(R.id.check);
                }
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the ListView has none to reuse, and a reused row
                // gets its holder back from its tag.
                ViewHolder viewHolder=null;
                if (convertView==null){
                    convertView=View.inflate(mActivity, R.layout.common_title_item, null);
                    convertView.setBackgroundResource(R.drawable.btn_white);
                    viewHolder=new ViewHolder();
                    viewHolder.initView(convertView);
                    convertView.setTag(viewHolder);
                }else{
                    viewHolder= (ViewHolder) convertView.getTag();
                }

                final ChooseOption option = sendData.optionList.get(position);

                // In multi choice every check box shows the option's selected flag. In single
                // choice only options already marked selected show a ticked check box, which
                // cannot be clicked.
                if(sendData.isMultiChoice){
                    viewHolder.check.setVisibility(View.VISIBLE);
                    viewHolder.check.setChecked(option.isSelected());
                }else{
                    if(option.isSelected()){
                        viewHolder.check.setVisibility(View.VISIBLE);
                        viewHolder.check.setChecked(true);
                        viewHolder.check.setClickable(false);
                    }else{
                        viewHolder.check.setVisibility(View.GONE);
                    }
                }

                // Color.parseColor throws on a string it cannot parse. The catch leaves the row
                // with the text color it already had.
                if (!TextUtils.isEmpty(option.getColor())){
                    try {
                        viewHolder.title.setTextColor(Color.parseColor(option.getColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                viewHolder.title.setTextMulti(option.getName());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap flips the option's selected flag, and notifyDataSetChanged then
                        // rebinds the rows, so the check box ends up showing the flag.
                        if(sendData.isMultiChoice){//如果是多选，只更新check
                            ((CheckBox)v.findViewById(R.id.check)).setChecked(true);
                            option.setSelected(!option.isSelected());
                            notifyDataSetChanged();
                        }else{//单选
                            // A single choice returns at once. The option goes under the
                            // ChooseOption key and a one-element list under the ChooseOption[]
                            // key, so a caller reading either key finds it.
                            ArrayList arrayList = new ArrayList();
                            arrayList.add(option);
                            setResult(RESULT_OK,new Intent().putExtra(ChooseOption.class.getName(), option).putExtra(ChooseOption[].class.getName(),arrayList));
                            ChooseOptionPageActivity.this.finish();
                        }
                    }
                });
                return convertView;
            }
        });
        // Called after setAdapter so that the rows exist to be measured.
        ObjectXListView.setListViewHeightBasedOnChildren(listView);

        // The alert line is added to the top of the action bar only when alertTitle is non-empty.
        if (!TextUtils.isEmpty(sendData.alertTitle)){
            View titleView = View.inflate(mActivity, R.layout.view_actionbar_top_append_alert, null);
            MultiStyleTextView titleAlert = (MultiStyleTextView) titleView.findViewById(android.R.id.title);
            titleAlert.setText(sendData.alertTitle);
            getActionTitleBar().appendViewTop(titleView);
        }
    }

    /**
     * Row model that is carried inside the intent. Its selected flag serves both as a preselection
     * on the way in and as the user's choice on the way out, and toString returns the name.
     */
    public static class ChooseOption implements Serializable{
        private String name,value;
        private boolean selected;
        private String color;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
