/*
 * Lays out a ring of CircleImageView avatars plus fixed children (a centre image, two info panels,
 * a label and an indicator group), and rotates the ring so that a tapped avatar comes to slot 0.
 * The first onLayout records the size and caches childCount. It then numbers the visible avatars
 * 0, 1, 2 and so on in child order, and builds the CoordinateUtil that supplies every bounds
 * rectangle. A tap on a non-centre avatar sets isAnimating, hides the LinearLayout children and
 * posts a RotateRunnable. rotateChildren moves each avatar part way toward its neighbouring slot
 * according to progress. arrangeChildren snaps every avatar to its slot's rest bounds. The avatar
 * in slot 0 decides which of the two info panels is visible.
 */
package com.zensalio.diabetes.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zensalio.diabetes.R;
import com.zensalio.diabetes.utils.CoordinateUtil;
import com.zensalio.diabetes.utils.CoordinateUtil.Coordinate;

//圆形图片布局，用于切换用户头像
public class CircleLayout extends ViewGroup implements View.OnClickListener {

    private CoordinateUtil coordinateUtil;         //坐标辅助类
    private GestureDetector gestureDetector;        //手势监听器
    /**
     * Guards onLayout so its body runs once. Later layout passes leave children where
     * rotateChildren and arrangeChildren put them.
     */
    private boolean isFirstLayout = true;           //标志是否为第一次调用
    OnRotateListener rotateListener = null;         //默认为没有旋转监听器
    int width, height;
    /**
     * In this class only onClick writes this, setting it true. Taps on side avatars are ignored
     * until it is false again.
     */
    boolean isAnimating = false;
    /**
     * Number of ring slots: the visible children minus five. For example, 9 visible children give
     * slots 0 to 3, and a tap on slot 0 goes to onCenterClick.
     */
    int positionCount = 0;
    /**
     * Cached by the first onLayout. Every loop except getVisibleChildCount uses it, so before that
     * layout those loops do nothing, and children added later are skipped.
     */
    int childCount = 0;

    public CircleLayout(Context context) {
        this(context, null);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector(attrs);
    }

    //获得相对坐标方向移动一个单位后的对应布局坐标,顺时针或逆时针移动
    private int getAdjacentPosition(boolean clockwise, int position) {
        // Steps one slot with wraparound over positionCount slots. With 4 slots, clockwise goes
        // from 3 to 0 and counter-clockwise from 0 to 3. A clockwise step always raises the number
        // by one.
        int result;
        if (clockwise) {
            if (position == positionCount - 1)
                result = 0;
            else
                result = position + 1;
        } else {
            if (position == 0)
                result = positionCount - 1;
            else
                result = position - 1;
        }
        return result;
    }

    //画面旋转
    void rotateChildren(boolean clockwise, float progress) {
        // An item at rest (position equals target) first gets the adjacent slot as its target.
        // Later calls with growing progress keep heading to that same slot until the position is
        // updated. itemBounds then places the item between the two slots at that progress.
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != View.GONE && v instanceof CircleImageView) {
                //就绪旋转
                CircleImageView item = (CircleImageView) v;
                if (item.getPosition() == item.getTargetPosition()) {
                    item.setTargetPosition(getAdjacentPosition(clockwise, item.getPosition()));
                    // When an item is about to reach slot 0, the panel for its profile is shown:
                    // the default panel for profile id 0, the normal panel otherwise. findViewById
                    // searches this layout and its descendants.
                    View infoPanel = findViewById(R.id.currentInfoLayout);
                    View defaultInfoPanel = findViewById(R.id.currentDefaultInfoLayout);
                    if (item.getTargetPosition() == 0 && item.isDefaultProfile()) {
                        defaultInfoPanel.setVisibility(View.VISIBLE);
                        infoPanel.setVisibility(View.INVISIBLE);
                    } else if (item.getTargetPosition() == 0) {
                        infoPanel.setVisibility(View.VISIBLE);
                        defaultInfoPanel.setVisibility(View.INVISIBLE);
                    }
                }
                // 渐进旋转
                Coordinate bounds = coordinateUtil.itemBounds(item.getPosition(), item.getTargetPosition(), clockwise, progress);
                item.layout(bounds.x1, bounds.y1, bounds.x2, bounds.y2);
            }
        }
    }

    //隐藏个人信息面板
    final void hideInfoPanels() {
        // Acts on every direct LinearLayout child, such as the indicator group. The info panels,
        // which onLayout handles as ImageViews, are not touched.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof LinearLayout)
                child.setVisibility(View.INVISIBLE);
        }
    }

    //显示个人信息面板
    final void showInfoPanels() {
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof LinearLayout)
                child.setVisibility(View.VISIBLE);
        }
    }

    //获得个人信息面板状态
    final boolean getBtnStatus() {
        // True when at least one LinearLayout child is visible. False when none is visible or
        // there are none.
        boolean result = false;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof LinearLayout) {
                if (child.getVisibility() == View.VISIBLE)
                    result = true;

            }
        }
        return result;
    }

    //获得可见的子View个数
    private int getVisibleChildCount() {
        int result = 0;
        // Reads getChildCount directly rather than the cached childCount.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE)
                result += 1;
        }
        return result;
    }

    //获得相对坐标布局下对应的子元素
    public CircleImageView getChildAtPosition(int position) {
        // Returns the first visible avatar resting in that slot. Returns null when no avatar
        // matches, and also before the first layout, while childCount is 0.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE && child instanceof CircleImageView) {
                CircleImageView item = (CircleImageView) child;
                if (item.getPosition() == position) {
                    return item;
                }
            }
        }
        return null;
    }

    //重排子元素
    public void arrangeChildren() {
        // Needs coordinateUtil, which is built in the first onLayout. Recounts the slots in case
        // children changed visibility, then places each avatar at the rest bounds of its position.
        // Targets are ignored, so each position must already hold its final slot.
        positionCount = this.getVisibleChildCount() - 5;
        coordinateUtil.setCount(positionCount);
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE && child instanceof CircleImageView) {
                CircleImageView item = (CircleImageView) child;
                Coordinate bounds = coordinateUtil.slotBounds(item.getPosition());
                item.layout(bounds.x1, bounds.y1, bounds.x2, bounds.y2);
                item.setOnClickListener(this);
                if (item.getPosition() == 0) {
                    View infoPanel = findViewById(R.id.currentInfoLayout);
                    View defaultInfoPanel = findViewById(R.id.currentDefaultInfoLayout);
                    // Tests profile id 0 directly, the same rule that isDefaultProfile uses.
                    if (item.getProfileId() == 0) {
                        defaultInfoPanel.setVisibility(View.VISIBLE);
                        infoPanel.setVisibility(View.INVISIBLE);
                    } else {
                        infoPanel.setVisibility(View.VISIBLE);
                        defaultInfoPanel.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    protected void initGestureDetector(AttributeSet attrs) {
        gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v instanceof CircleImageView) {
            CircleImageView coverImageView = (CircleImageView) v;
            int position = coverImageView.getPosition();
            // Slot 0 is the centre: the tap goes to the listener and never starts a rotation, even
            // during one.
            if (position == 0) {
                if (rotateListener != null)
                    rotateListener.onCenterClick(coverImageView);
                return;
            }
            // 加锁
            if (!isAnimating) {
                isAnimating = true;
                // Panels are hidden before the rotation is posted, so none shows while the avatars
                // move.
                hideInfoPanels();
                // 激发转向
                if (position > positionCount / 2) {
                    CircleLayout.this.post(new RotateRunnable(this, true, 0, positionCount - position));
                } else if (position == positionCount / 2) {
                    if (positionCount % 2 == 0)
                        CircleLayout.this.post(new RotateRunnable(this, true, 0, positionCount - position));
                    else
                        CircleLayout.this.post(new RotateRunnable(this, false, 0, position));
                } else {
                    CircleLayout.this.post(new RotateRunnable(this, false, 0, position));
                }
            }

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 只布局一次，不允许改动
        if (isFirstLayout) {
            isFirstLayout = false;

            // 获得视图图形边界和尺寸
            this.width = right - left;
            this.height = bottom - top;
            this.childCount = getChildCount();
            // The slot count must be known before CoordinateUtil is built, because the constructor
            // receives it.
            positionCount = getVisibleChildCount() - 5;

            float density = this.getResources().getDisplayMetrics().density;
            coordinateUtil = new CoordinateUtil(positionCount, this.width, this.height, density);

            ImageView infoPanel = null, defaultInfoPanel = null;
            ImageView centerItem = null;
            // shift numbers the visible avatars in child order, so the first one gets slot 0.
            // After the loop it equals the number of avatars.
            int shift = 0;
            // 依次布局各子元素
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE && child instanceof CircleImageView) {
                    CircleImageView item = (CircleImageView) child;
                    item.setPosition(shift);
                    Coordinate bounds = coordinateUtil.slotBounds(item.getPosition());
                    item.layout(bounds.x1, bounds.y1, bounds.x2, bounds.y2);
                    item.setOnClickListener(this);
                    shift += 1;
                } else if (child instanceof ImageView) {
                    ImageView subChild = (ImageView) child;
                    if (R.id.center_image == subChild.getId()) {
                        Coordinate bounds = coordinateUtil.centerBounds();
                        subChild.layout(bounds.x1, bounds.y1, bounds.x2, bounds.y2);
                    } else if (R.id.currentInfoLayout == subChild.getId() || R.id.currentDefaultInfoLayout == subChild.getId()) {
                        Coordinate bounds = coordinateUtil.labelBounds();
                        subChild.layout(bounds.x1, bounds.y1, bounds.x2, bounds.y2);
                        if (R.id.currentInfoLayout == subChild.getId()) {
                            infoPanel = subChild;
                        } else if (R.id.currentDefaultInfoLayout == subChild.getId()) {
                            defaultInfoPanel = subChild;
                        }
                    } else if (R.id.label_text == subChild.getId()) {
                        Coordinate bounds = coordinateUtil.titleBounds();
                        subChild.layout(bounds.x1, bounds.y1, bounds.x2, bounds.y2);
                        centerItem = subChild;
                    }
                } else if (child instanceof LinearLayout) {
                    LinearLayout subChild = (LinearLayout) child;
                    if (subChild.getId() == R.id.indicatorGroup) {
                        Coordinate indicatorBounds = coordinateUtil.indicatorBounds();
                        subChild.layout(indicatorBounds.x1, indicatorBounds.y1, indicatorBounds.x2, indicatorBounds.y2);
                        for (int j = 0; j < subChild.getChildCount(); j++) {
                            View indicatorChild = subChild.getChildAt(j);
                            if (indicatorChild instanceof LightTextView) {
                                Coordinate dividerBounds = coordinateUtil.dividerBounds();
                                LightTextView dimmer = ((LightTextView) indicatorChild);
                                // bias is half of 26sp in pixels (13sp), added above and below the
                                // divider bounds to make the LightTextView taller. At a scaled
                                // density of 2 that is 26px on each side, and the text is centred
                                // in the taller box.
                                int bias = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13 * 2, getResources().getDisplayMetrics()) / 2);
                                indicatorChild.layout(dividerBounds.x1, dividerBounds.y1 - bias, dividerBounds.x2, dividerBounds.y2 + bias);
                                dimmer.setGravity(Gravity.CENTER);
                            }
                        }
                    }
                }
            }

            // 有头像时与无头像时信息面板和标签的位置不同
            if (infoPanel != null && defaultInfoPanel != null && centerItem != null) {
                // shift > 0 means at least one avatar was laid out. In that case the panels and
                // the label move to the background and bottom bounds, replacing the label and
                // title bounds used in the loop.
                if (shift > 0) {
                    Coordinate recantleBounds = coordinateUtil.backgroundBounds();
                    Coordinate moleBounds = coordinateUtil.bottomBounds();
                    infoPanel.layout(recantleBounds.x1, recantleBounds.y1, recantleBounds.x2, recantleBounds.y2);
                    defaultInfoPanel.layout(recantleBounds.x1, recantleBounds.y1, recantleBounds.x2, recantleBounds.y2);
                    centerItem.layout(moleBounds.x1, moleBounds.y1, moleBounds.x2, moleBounds.y2);
                } else {
                    Coordinate labelBounds = coordinateUtil.labelBounds();
                    Coordinate titleBounds = coordinateUtil.titleBounds();
                    infoPanel.layout(labelBounds.x1, labelBounds.y1, labelBounds.x2, labelBounds.y2);
                    defaultInfoPanel.layout(labelBounds.x1, labelBounds.y1, labelBounds.x2, labelBounds.y2);
                    centerItem.layout(titleBounds.x1, titleBounds.y1, titleBounds.x2, titleBounds.y2);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, including ACTION_DOWN, so the whole gesture keeps arriving
        // here and the detector sees complete sequences.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setRotateListener(OnRotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }
}
