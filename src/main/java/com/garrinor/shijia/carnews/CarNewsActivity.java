/*
 * Shows a paged, pull-to-refresh list of car news of one type, taken from the intent, under a
 * title bar with a back button. A caching adapter asks for each page through createRequest. That
 * method reuses one CarNewsRequest and gives it the attachInfo cursor saved from the previous
 * response, and paging stops once a response reports no next page. Items with show type 2 use a
 * three-image layout and all others a single-image layout, kept apart by the view type control.
 * Tapping an item records an event, opens its link and adds its id to a persistent read set, which
 * disables its title view on later binds.
 */
package com.garrinor.shijia.carnews;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridalin.utils.bitmap.BitmapManager;
import com.pridalin.utils.list.ObjectXListView;
import com.garrinor.shijia.R;
import com.garrinor.shijia.carnews.model.CarNewsRequest;
import com.garrinor.shijia.carnews.model.CarNewsResponse;
import com.garrinor.shijia.deprecated.views.TopBarContain;
import com.garrinor.shijia.framework.base.activity.AppActivity;
import com.garrinor.shijia.framework.base.model.ListRequest;
import com.garrinor.shijia.framework.base.model.ListResponseBody;
import com.garrinor.shijia.framework.base.model.RestResponse;
import com.garrinor.shijia.framework.bridge.AppSchemeBridge;
import com.garrinor.shijia.framework.common.event.EventRecorder;
import com.garrinor.shijia.framework.common.event.IEventData;
import com.garrinor.shijia.framework.common.utils.MyAppUtils;
import com.garrinor.shijia.framework.common.utils.preference.LruPreferenceSetCache;
import com.garrinor.shijia.framework.common.utils.rest.ResponsePagesCacheAdapter;
import com.garrinor.shijia.hybrid.AppSchemeHandler;

import java.util.HashMap;

@IEventData.AnnotationPage(pageid = "qctt")
public class CarNewsActivity extends AppActivity {

    /**
     * Intent key for the news type. The type goes into CarNewsRequest and into the fallback
     * activity id.
     */
    public static final String Extra_Type = "type";
    private String mType;
    private ObjectXListView mListView;
    /**
     * Set in createRequest for page 1 or below, passed to the request, then cleared at once, so
     * only that one request is flagged as first.
     */
    private boolean mFirst;
    private CarNewsRequest mCarNewsRequest;

    /**
     * Persistent set of ids of news items already opened, stored under the news_item_read name;
     * bindView checks it and onItemClick adds to it.
     */
    LruPreferenceSetCache preferenceSetCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceSetCache = LruPreferenceSetCache.get(this, "news_item_read");
        mType = getIntent().getStringExtra(Extra_Type);
        // Inflated without a parent because TopBarContain wraps it as the content view below the
        // title bar.
        mListView = (ObjectXListView) View.inflate(this, R.layout.layout_xlist_view, null);
        String title=getIntent().getStringExtra("title");
        // An empty or missing title extra falls back to a default heading.
        if(TextUtils.isEmpty(title)){
            title="汽车头条";
        }
        setContentView(new TopBarContain(this).setLeftBack().setTitle(title).setContentView(mListView));
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setBackgroundColor(0xffffffff);
        mListView.setItemViewTypeControl(typeControl);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Show type 2 maps to view type 1 (three images) and everything else to 0, matching a count of
     * 2. This keeps recycled rows of one layout from being handed to the other binder, which would
     * fail to find the views it expects, such as image_list.
     */
    private ObjectXListView.ItemViewTypeControl typeControl = new ObjectXListView.ItemViewTypeControl() {
        @Override
        public int getItemViewType(int position) {
            CarNewsResponse.NewsItem newsItem= (CarNewsResponse.NewsItem) mListView.getListObjects().get(position);
            return newsItem.getShowTypeParse()==2?1:0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    };
    private ResponsePagesCacheAdapter mAdapter = new ResponsePagesCacheAdapter<CarNewsResponse.NewsItem>() {
        String attachInfo;

        @Override
        protected void onRestResponseLoaded(RestResponse<? extends ListResponseBody> restResponse) {
            super.onRestResponseLoaded(restResponse);
            // A response with hasNextPage false turns off further loading. The cursor is kept for
            // the next createRequest.
            setLoadEnd(!((CarNewsResponse) restResponse.getResponse()).isHasNextPage());
            attachInfo = ((CarNewsResponse) restResponse.getResponse()).getAttachInfo();
        }

        // Shared image width for normal rows; -1 means it has not been computed yet.
        private int imageWith = -1;

        @Override
        public View bindView(CarNewsResponse.NewsItem obj, int position, View convertView) {
            View view=null;
            if(2==obj.getShowTypeParse()){
                view= bindViewThreeImagesType(obj,position,convertView);
            }else{
                view=bindViewNormalType(obj,position,convertView);
            }
            // Ids are compared as strings. A read item gets its title view disabled, so the layout
            // can style read and unread titles differently.
            boolean isRead=preferenceSetCache.contain(""+obj.getId());
            view.findViewById(R.id.title).setEnabled(!isRead);
            return view;
        }

        private View bindViewThreeImagesType(CarNewsResponse.NewsItem obj, int position, View convertView) {
            if(convertView==null){
                convertView=View.inflate(CarNewsActivity.this,R.layout.car_news_item_view_type_images,null);
            }
            ((TextView)convertView.findViewById(R.id.title)).setText(obj.getTitle());
            ((TextView)convertView.findViewById(R.id.source)).setText(obj.getFrom());
            ((TextView)convertView.findViewById(R.id.time)).setText(obj.getDate());
            ViewGroup imageList=(ViewGroup)convertView.findViewById(R.id.image_list);
            CarNewsResponse.OtherImage[] otherImages=obj.getOtherImages();
            // A missing image array is treated as empty, so all three slots get cleared below.
            if(otherImages==null){
                otherImages=new CarNewsResponse.OtherImage[0];
            }
            // Binds exactly three slots. With two images, slots 0 and 1 get URLs and slot 2 is
            // bound to null, so a recycled row does not keep the previous item's third image.
            for (int i = 0; i < 3; i++) {
                ImageView imageView=(ImageView)imageList.getChildAt(i);
                if(i>=otherImages.length){
                    BitmapManager.bindView(imageView, null);
                }else{
                    BitmapManager.bindView(imageView, otherImages[i].getImageUrl());
                }
            };
            return convertView;
        }

        private View bindViewNormalType(CarNewsResponse.NewsItem obj, int position, View convertView) {
            if (convertView == null) {
                convertView = View.inflate(CarNewsActivity.this, R.layout.car_news_item_view, null);
                // Computed once, on the first inflate: (list width minus convertToDp(48)) / 3.
                // With a width of 720 and a conversion result of 96, that gives 208. If the list
                // is not yet measured, the result is negative, so the width is left alone and
                // computed again at the next inflate.
                if (imageWith < 0) {
                    imageWith = (int) (mListView.getWidth() - MyAppUtils.convertToDp(48)) / 3;
                }
                if (imageWith > 0) {
                    convertView.findViewById(R.id.image).getLayoutParams().width = imageWith;
                }
            }
            BitmapManager.bindView(convertView.findViewById(R.id.image), obj.getImage());
            // INVISIBLE rather than GONE keeps the flag's space, so rows with and without a type
            // keep the same alignment.
            if(!TextUtils.isEmpty(obj.getNewsType())){
                TextView textView=(TextView)convertView.findViewById(R.id.typeFlag);
                textView.setVisibility(View.VISIBLE);
                textView.setText(obj.getNewsType());
            }else{
                convertView.findViewById(R.id.typeFlag).setVisibility(View.INVISIBLE);
            }
            // When an item has both a type and extra text, the time is blanked and the source line
            // shows the extra text instead of the publisher.
            if(!TextUtils.isEmpty(obj.getNewsType())&&!TextUtils.isEmpty(obj.getExtra())){
                ((TextView) convertView.findViewById(R.id.time)).setText("");
                ((TextView) convertView.findViewById(R.id.source)).setText(obj.getExtra());
            }else{
                ((TextView) convertView.findViewById(R.id.time)).setText(obj.getDate());
                ((TextView) convertView.findViewById(R.id.source)).setText(obj.getFrom());
            }
            ((TextView) convertView.findViewById(R.id.title)).setText(obj.getTitle());
            // Both badges are set on every bind because rows are recycled and would otherwise keep
            // the previous item's state.
            convertView.findViewById(R.id.car_news_item_recommend).setVisibility(obj.isRecommend() ? View.VISIBLE : View.INVISIBLE);
            convertView.findViewById(R.id.car_news_item_video).setVisibility(obj.hasVideoContent() ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }

        // Records the click with the post id, opens the item's link through the scheme handler,
        // then marks the item read. The list is refreshed so the item's title is bound again as
        // read.
        @Override
        public void onItemClick(CarNewsResponse.NewsItem obj, View view, int position, long id) {
            super.onItemClick(obj, view, position, id);
            HashMap<String, Object> business = new HashMap<String, Object>();
            business.put("postid", obj.getId());
            EventRecorder.onEventAction(view.getContext(), "qctt_djxw", business);
            AppSchemeHandler.handleUri(CarNewsActivity.this, obj.getLink());
            preferenceSetCache.put("" + obj.getId());
            listView.notifyDataSetChanged();
        }

        @Override
        protected ListRequest createRequest(int page) {
            // Page 1 or below starts over with no cursor and flags the request as first. Later
            // pages send the cursor from the last response. So page 1 sends attach null with first
            // true, and page 2 sends the saved attachInfo with first false.
            String attach = attachInfo;
            if (page <= 1) {
                attach = null;
                mFirst = true;
            }
            // One request object is created with the news type and reused for every page; only its
            // first flag and cursor change.
            if (mCarNewsRequest == null) {
                mCarNewsRequest = new CarNewsRequest(mType);
            }
            mCarNewsRequest.setFirstRequest(mFirst);
            if (mFirst) {
                // Inside this branch the expression always yields false, so the first flag applies
                // to one request only.
                mFirst = mFirst ? false : true;
            }
            mCarNewsRequest.setAttachInfo(attach);
            return mCarNewsRequest;
        }
    };

    /**
     * Falls back to a news-list URI built from the type when the parent class provides no id.
     */
    @Nullable
    @Override
    public String getActivityId() {
        String id = super.getActivityId();
        if (TextUtils.isEmpty(id)) {
            id = AppSchemeBridge.createNewsListUri(mType).toString();
        }
        return id;
    }
}
