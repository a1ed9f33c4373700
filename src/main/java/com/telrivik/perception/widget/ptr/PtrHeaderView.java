/*
 * A pull-to-refresh header for PtrFrameLayout, built around a Lottie animation. It measures itself
 * to a fixed height, and setUp installs a TensionIndicator into the frame. As the pull position
 * changes, it slides its root layout and stretches the image once the refresh offset is passed.
 * The animation plays when a refresh begins and is cancelled when it completes, and
 * isPerformRefresh tracks the time between prepare and complete.
 */
package com.telrivik.perception.widget.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.R;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

/**
 * 下拉刷新的头布局
 */
public class PtrHeaderView extends FrameLayout implements PtrUIHandler {

  /**
   * Can be overridden by the ptr_rotate_ani_time attribute or by setRotateAniTime.
   */
  private int mRotateAniTime = 1000;//图片转动一周的时间
  private int mBallbackTime = 400;//回弹的时间

  private LottieAnimationView mImgView;     //头部动画
  private TensionIndicator mIndicator;                           //滑动指标
  /**
   * Read from the pull_to_refresh_view_height dimension.
   */
  private int mTotalDragDistance;                                //图片拖拽到最底部位置的拖拽距离
  private int mBallbackDistance;                                 //回弹的距离
  private PtrFrameLayout mPtrFrameLayout;                        //父容器
  private Context mContext;
  /**
   * The image's layout height, recorded the first time the pull passes the refresh offset.
   * Stretching is measured from it.
   */
  private int imageHeight;   // 图片高度
  /**
   * True from onUIRefreshPrepare until onUIRefreshComplete.
   */
  private boolean isPerformRefresh; // 是否正在刷新
  private LinearLayout rootView;  // 根布局

  /**
   * Each constructor ends here.
   */
  public PtrHeaderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(attrs);
  }

  public PtrHeaderView(Context context) {
    this(context, null);
  }

  public PtrHeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initView(AttributeSet attrs) {
    mContext = getContext();

    // Uses the pull-to-refresh library's styleable, and the array is recycled after the read.
    final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.PtrClassicHeader, 0, 0);
    if (arr != null) {
      mRotateAniTime = arr.getInt(R.styleable.PtrClassicHeader_ptr_rotate_ani_time, mRotateAniTime);
      arr.recycle();
    }

    View header = LayoutInflater.from(mContext).inflate(com.telrivik.perception.R.layout.view_ptr_header, this);

    rootView = header.findViewById(com.telrivik.perception.R.id.root_view);
    mImgView = header.findViewById(com.telrivik.perception.R.id.animation_view);

    // init is called before dp2px, which converts using the display density that init records.
    PtrLocalDisplay.init(mContext);
    mTotalDragDistance = getResources()
        .getDimensionPixelOffset(com.telrivik.perception.R.dimen.pull_to_refresh_view_height);
    mBallbackDistance = PtrLocalDisplay.dp2px(8);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The height is the drag distance plus the image height. With padding it is passed as EXACTLY,
    // overriding the parent's height spec. For example, 100px + 60px with no padding gives 160px.
    int height = mTotalDragDistance
        + getResources().getDimensionPixelOffset(com.telrivik.perception.R.dimen.pull_to_refresh_img_height);
    int heightMeasure = MeasureSpec.makeMeasureSpec(getPaddingBottom() + height + getPaddingTop(), MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasure);
  }

  public void setUp(PtrFrameLayout ptrFrameLayout) {
    // Must be called before the first pull, because onUIPositionChange reads mPtrFrameLayout.
    mPtrFrameLayout = ptrFrameLayout;

    mIndicator = new TensionIndicator();
    // Replaces the frame's indicator with this view's TensionIndicator.
    mPtrFrameLayout.setPtrIndicator(mIndicator);
  }

  public void setRotateAniTime(int time) {
    // Values that are unchanged or not positive are ignored.
    if (time == mRotateAniTime || time <= 0) {
      return;
    }
    mRotateAniTime = time;
  }

  public void setBallbackTime(int time) {
    // As with the rotate time, only a new positive value is stored.
    if (time == mBallbackTime || time <= 0) {
      return;
    }
    mBallbackTime = time;
  }

  @Override
  public void onUIReset(PtrFrameLayout frame) {
  }

  @Override
  public void onUIRefreshPrepare(PtrFrameLayout frame) {
    isPerformRefresh = true;
  }

  @Override
  public void onUIRefreshBegin(PtrFrameLayout frame) {
    // Playback starts only once the frame begins refreshing.
    mImgView.playAnimation();
  }

  @Override
  public void onUIRefreshComplete(PtrFrameLayout frame) {
    isPerformRefresh = false;

    // The animation is stopped, and isPerformRefresh is cleared so the image stops growing.
    mImgView.cancelAnimation();
  }

  @Override
  public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

    final int offsetToRefresh = frame.getOffsetToRefresh();
    final int currentPos = ptrIndicator.getCurrentPosY();

    // 动画修改
    final int top = mTotalDragDistance - currentPos;
    // Example: with a drag distance of 200 and a pull of 50, top is 150. scrollTo(0, -150) draws
    // the content 150px lower, and it rises as the pull grows.
    if (top >= 0) {
      rootView.scrollTo(0, -top);
    } else {
      // Beyond the full drag distance, the content stays at its resting scroll.
      rootView.scrollTo(0, 0);
    }

    // 设置图片的高度
    if (currentPos >= offsetToRefresh) {

      // This is the pull beyond the refresh offset. For example, an offset of 120 and a pull of
      // 150 give 30.
      int heightAdd = currentPos - offsetToRefresh;

      ViewGroup.LayoutParams params = mImgView.getLayoutParams();
      int height = params.height;

      // Captured only once, so later growth is measured from the original height and does not add
      // up.
      if (imageHeight == 0) {
        imageHeight = params.height;
      }

      // The image grows while a refresh is prepared but not yet running, or while it is taller
      // than its base height, so it shrinks back as the pull falls. For example, a base of 60 and
      // heightAdd of 30 give 90.
      if ((!mPtrFrameLayout.isRefreshing() && isPerformRefresh) || imageHeight < height) {
        params.height = imageHeight + heightAdd;
        // Changing params.height alone does not redo the layout, so requestLayout is needed.
        mImgView.requestLayout();

      }
    }

  }
}
