/*
 * Shows a list of image URLs as a zoomable, swipeable pager with a "current/total" title. The
 * start and createIntent overloads all put the URL list and the starting index into the intent.
 * onCreate reads them back, fills a NetImgsViewPager, and keeps the title in step with the
 * selected page.
 */
package com.garrinor.shijia.framework.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.pridalin.utils.pager.NetImgsViewPager;
import com.garrinor.shijia.framework.R;
import com.garrinor.shijia.framework.base.activity.actionbar.ActionBarActivity;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**可以用来展示图片集合的界面。
 * Extra_Current默认为0，表示默认选中第一张
 */
public class GalleryActivity extends ActionBarActivity {

    public static final String Extra_Current = "current";
    public static final String Extra_ImgList = "imgList";

    /**
     * Wrapping the array in an ArrayList gives a Serializable value that onCreate can read back
     * with getSerializableExtra.
     */
    public static void start(Context context, String[] imgs){
        start(context, new ArrayList<String>(Arrays.asList(imgs)));
    }

    public static void start(Context context, ArrayList<String> imgArray){
        start(context, 0, imgArray);
    }

    public static void start(Context context, Integer current, ArrayList<String> imgArray){
        context.startActivity(createIntent(context, current, imgArray));
    }

    /**
     * current is a zero-based index into imgArray.
     */
    public static Intent createIntent(Context context, Integer current, ArrayList<String> imgArray) {
        return new Intent(context, GalleryActivity.class).putExtra(GalleryActivity.Extra_Current, current).putExtra(GalleryActivity.Extra_ImgList, imgArray);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> imgs= (ArrayList<String>) getIntent().getSerializableExtra(Extra_ImgList);
        final int current=getIntent().getIntExtra(Extra_Current,0);

        final NetImgsViewPager viewPager = new NetImgsViewPager(this);
        setContentView(viewPager);

        viewPager.setImgs(imgs);
        viewPager.setBackgroundResource(R.color.gray_dark);
        viewPager.setImageZoomAble(true);
        viewPager.setPageMargin((int) MyAppUtils.convertToDp(6));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title is one-based. For example, position 2 of 5 images shows "3/5".
                setTitle((position+1)+"/"+viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(current);
        // A single image gets no counter title when the screen opens.
        if (imgs.size()>1) {
            setTitle((current+1) + "/" + imgs.size());
        }
    }
}
