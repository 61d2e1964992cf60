package com.pridalin.utils.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// widgets need no app start
@Config(application = Application.class)
public class MultiStyleTextViewTest {
	private static final int RED = 0xffff0000, GRAY = 0xff888888;
	private MultiStyleTextView tv;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		tv = new MultiStyleTextView(activity);
		tv.setColors(new int[]{RED, GRAY});
	}

	private Spanned text() {
		return (Spanned) tv.getText();
	}

	private Integer colorAt(int index) {
		MultiStyleTextView.ColorText[] spans = text().getSpans(index, index + 1, MultiStyleTextView.ColorText.class);
		return spans.length == 0 ? null : spans[0].getForegroundColor();
	}

	private int sizeAt(int index) {
		AbsoluteSizeSpan[] spans = text().getSpans(index, index + 1, AbsoluteSizeSpan.class);
		return spans.length == 0 ? -1 : spans[0].getSize();
	}

	@Test
	public void markerOnlyPartsStyleTheNextPart() {
		// as UserBuyCarOrderDetailActivity builds the price line
		tv.setTextMulti("小马裸车价//#@1//S2012.5//万//#@2//S12(节省//#@13000//#@2//S12元)");
		assertEquals("小马裸车价12.5万(节省3000元)", tv.getText().toString());
		int price = "小马裸车价".length();
		assertEquals(Integer.valueOf(RED), colorAt(price));
		assertEquals(20, sizeAt(price));
		assertEquals(null, colorAt(price + 4));
		assertEquals(-1, sizeAt(price + 4));
		int save = "小马裸车价12.5万(".length();
		assertEquals(Integer.valueOf(GRAY), colorAt(save));
		assertEquals(12, sizeAt(save));
		assertEquals(Integer.valueOf(RED), colorAt(save + 2));
	}

	@Test
	public void setTextParsesMarkupAndEmptyPartDropsPendingStyle() {
		tv.setText("券//S6 ////#@18折//l原价");
		assertEquals("券8折原价", tv.getText().toString());
		assertEquals(-1, sizeAt(1));
		assertEquals(Integer.valueOf(RED), colorAt(1));
		assertEquals(1, text().getSpans(3, 4, StrikethroughSpan.class).length);
	}

	@Test
	public void formatFillsTheFormatAndRemoveStyleKeepsOthers() {
		// without a format the markup text already shown is the format (PageCardView's title)
		tv.setTextMulti("//#@1%s//人正在购买");
		tv.formatText(8);
		assertEquals("8人正在购买", tv.getText().toString());
		assertEquals(Integer.valueOf(RED), colorAt(0));
		tv.removeAllStyle(MultiStyleTextView.ColorText.class);
		assertEquals(null, colorAt(0));
		assertEquals("8人正在购买", tv.getText().toString());

		tv.setTextFormat("残忍爽约,分手费: //#@1//S25¥//S35%s", 50);
		assertEquals("残忍爽约,分手费: ¥50", tv.getText().toString());
		int yuan = "残忍爽约,分手费: ".length();
		assertEquals(25, sizeAt(yuan));
		assertEquals(Integer.valueOf(RED), colorAt(yuan));
		assertEquals(35, sizeAt(yuan + 1));
	}
}
