/*
 * A three-tab bottom bar: each tab is a text, an image and a container, and a click on any of them
 * selects that tab by index 0 to 2. onTabClick turns the clicked view's id into an index and
 * passes it to setSelectPage. setSelectPage clears the selected state on the old tab's text and
 * image, sets it on the new tab's, updates currentIndex and then tells the listener. Tab 0 starts
 * selected, and a 1dp light grey line is drawn across the top edge over the children.
 */
package com.telrivik.perception.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrivik.perception.R;
import com.telrivik.perception.utils.DimenUtil;

import java.util.List;

/**
 * 主页导座
 */

public class HomeTab extends FrameLayout {

  /**
   * Set up in init and used only by dispatchDraw to draw the top border line.
   */
  private Paint paint;
  private static final int INIT_TAB = 0;
  /**
   * Always names the tab whose text and image are selected, because setSelectPage uses it to find
   * which tab to clear.
   */
  private int currentIndex = INIT_TAB;
  private static final int TAB_SIZE = 3;

  /**
   * init runs here, so the child views and the bound lists exist as soon as the view is built.
   */
  public HomeTab(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HomeTab(Context context) {
    this(context, null);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (isInEditMode()) return;
  }

  /**
   * The layout must be inflated into this view before ButterKnife.bind, because binding looks up
   * the child ids. Tab 0 is then marked selected to match the starting currentIndex.
   */
  private void init() {
    inflate(getContext(), R.layout.home_bottom_layout, this);
    ButterKnife.bind(this);
    homeTabTexts.get(INIT_TAB).setSelected(true);
    homeImageViews.get(INIT_TAB).setSelected(true);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(0xffe0e0e0);
    // The stroke is 1dp, converted to pixels.
    paint.setStrokeWidth( DimenUtil.dip2px(1f));
  }

  /**
   * Receives the new index only after the selection has actually changed.
   */
  public interface TabOnClickListener {
    /**
     * click
     *
     * @param index 点击的index
     */
    void onChangeTab(int index);
  }

  /**
   * The list order is the tab order: entry i is tab i, and setSelectPage indexes this list and
   * homeImageViews with the same index.
   */
  @BindViews({ R.id.home_bottom_tab_1_text, R.id.home_bottom_tab_2_text,
      R.id.home_bottom_tab_3_text }) protected List<TextView> homeTabTexts;

  @BindViews({ R.id.img_1, R.id.img_2, R.id.img_3 }) protected List<ImageView> homeImageViews;

  private TabOnClickListener tabChangeListener;

  public void setTabChangeListener(TabOnClickListener listener) {
    this.tabChangeListener = listener;
  }

  /**
   * Nine views lead here: the text, the image and the container of each of the three tabs.
   */
  @OnClick({
                R.id.home_bottom_tab_1_text, R.id.home_bottom_tab_2_text,
                R.id.home_bottom_tab_3_text, R.id.img_1, R.id.img_2, R.id.img_3, R.id.tab_1,
                R.id.tab_2, R.id.tab_3
  })
  public void onTabClick(View view) {
    // The index stays -1 for an unknown id, and setSelectPage ignores negative values. For
    // example, a click on R.id.img_2 gives index 1.
    int index = -1;
    if (view.getId() == R.id.home_bottom_tab_1_text
        || view.getId() == R.id.img_1
        || view.getId() == R.id.tab_1) {
      index = 0;
    } else if (view.getId() == R.id.home_bottom_tab_2_text
        || view.getId() == R.id.img_2
        || view.getId() == R.id.tab_2) {
      index = 1;
    } else if (view.getId() == R.id.home_bottom_tab_3_text
        || view.getId() == R.id.img_3
        || view.getId() == R.id.tab_3) {
      index = 2;
    }
    setSelectPage(index);
  }

  public int getCurrentIndex() {
    return currentIndex;
  }


  /**
   * Does nothing when the index is negative or is already the current one, so clicking the active
   * tab again does not notify. The index must be below 3, the size of the bound lists.
   */
  public void setSelectPage(int index) {
    if (currentIndex != index && index >= 0) {
      homeTabTexts.get(currentIndex).setSelected(false);
      homeTabTexts.get(index).setSelected(true);
      homeImageViews.get(currentIndex).setSelected(false);
      homeImageViews.get(index).setSelected(true);
      // currentIndex is updated before the listener is called, so a listener that reads
      // getCurrentIndex sees the new tab.
      currentIndex = index;
      if (tabChangeListener != null) {
        tabChangeListener.onChangeTab(index);
      }
    }
  }

  /**
   * The line is drawn after super, so it lies above the children along y = 0 across the full
   * measured width.
   */
  @Override protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    canvas.drawLine(0, 0, getMeasuredWidth(), 0, paint);
  }

  public void onEvent(String event) {

  }
}
