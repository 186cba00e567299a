/*
 * Draws a dial: a thin background arc, an animated gradient progress arc over it, optional tick
 * marks outside the arc, and optional value, unit and title text at the centre. The arc bounds and
 * centre come from diameter, tick length, progress stroke width and padding. They are computed in
 * initPaint and again by setDiameter, and onMeasure reports the same total size. setCurrentValues
 * clamps a value to 0..maxValue, turns it into a sweep angle through maxSweepRatio, and runs a
 * ValueAnimator that updates animatedSweep and showValue. onDraw reads both values and calls
 * invalidate. In the attribute constructors readAttrs runs before initPaint, so the attribute
 * widths and diameter reach the bounds.
 */
package com.zensalio.diabetes.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.zensalio.diabetes.R;

public class ColorArcProgressBar extends  View{
    /**
     * Holds the last clamped value passed to setCurrentValues. It starts with the attribute value
     * read by readAttrs.
     */
    float currentValue = 0f;
    private boolean isNeedTitle;
    private boolean isNeedUnit;
    private boolean isNeedDial; //是否需要绘制刻度
    private boolean isNeedValue;
    //每单位数值对应的扫过角度
    float maxSweepRatio;
    private float maxValue = 60f;

    private String unit;
    //表盘的标题
    private String title;
    private int diameter;
    private Paint titlePaint;

    //圆心坐标
    private float centerX,centerY;
    //圆弧的外接矩形边界
    private RectF arcBounds;

    //设置一个margin值
    private final int Padding = dipTopx(8);
    //各个画笔
    private Paint bgArcPaint;
    private Paint tickPaint;
    private Paint  progressArcPaint;
    private Paint  valuePaint;
    private Paint  unitPaint;

    /**
     * Canvas angles run clockwise from 3 o'clock. A start of 135 puts the arc's start at the lower
     * left, and a 270 sweep ends it at the lower right (405 = 45 degrees), leaving a 90 degree gap
     * at the bottom.
     */
    private float startAngle = 135f;
    private float sweepAngle = 270f;

    //当前进度弧扫过的角度
    float animatedSweep = 0f;
    //动画起始角度
    private float lastSweep;
    //渐变Shader
    private SweepGradient shader;
    //渐变颜色数组
    private int[] colorArray = {Color.GREEN, Color.YELLOW, Color.RED,Color.RED};
    //渐变矩阵
    private Matrix matrix;

    //抗锯齿效果
    private PaintFlagsDrawFilter drawFilter;

    //圆弧动画
    private ValueAnimator arcAnimator;
    private int animDuration = 1000;

    //刻度长度参数
    private float ticklen = dipTopx(13);
    private float tickheight = dipTopx(5);

    //显示值和目标
    float showValue = 0f;
    /**
     * showValue is the number drawn, and targetValue caps it during animation. Only
     * setCurrentValue writes targetValue.
     */
    float targetValue = 0f;

    //初始化标志
    private boolean isInit = true;

    private float bgArcWidth = dipTopx(2);         //背景弧形厚度
    private float progressArcWidth = dipTopx(10);  //主弧形厚度

    private float valueSize = dipTopx(60);         //默认数值大小
    private float hintSize = dipTopx(15);          //默认单位大小
    private float titleSize = dipTopx(13);         //默认标题大小


    /**
     * Skips readAttrs, so diameter and maxSweepRatio stay 0 until setDiameter and setMaxValues are
     * called.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        initPaint();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttrs(context,attrs);
        initPaint();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        readAttrs(context,attrs);
        initPaint();
    }

    //dp转换为px
    private int dipTopx(float i) {
        // Rounds half away from zero. At density 1.5, 13dp gives 19.5 + 0.5 = 20px and -13dp gives
        // -20px.
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * i + 0.5f * (float) (i < 0 ? -1 : 1));
    }

    //初始化绘制所需的边界、圆心与画笔
    private void initPaint() {
        //初始化创建圆弧的Bounds参数
        arcBounds = new RectF();
        // The arc is inset by tick length, half the stroke and padding, so the stroke and ticks
        // fit inside the size from onMeasure. These bounds, the centre and the shader are computed
        // here, from the diameter and widths known at construction, and again by setDiameter.
        arcBounds.top = ticklen + progressArcWidth / 2 + Padding;
        arcBounds.left = ticklen + progressArcWidth / 2 + Padding;
        arcBounds.right = diameter + (ticklen + progressArcWidth / 2 + Padding);
        arcBounds.bottom = diameter + (ticklen + progressArcWidth / 2 + Padding);
       //初始化坐标x,y
        centerX = (2 * ticklen + progressArcWidth + diameter + 2 * Padding) / 2;
        centerY = (2 * ticklen + progressArcWidth + diameter + 2 * Padding) / 2;
        //初始化刻度&表盘画笔
        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor("#111111"));
        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setColor(Color.parseColor("#DDDDDD"));
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);
        //初始化进度画笔
        progressArcPaint = new Paint();
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setStrokeWidth(progressArcWidth);
        progressArcPaint.setColor(Color.GREEN);
        //初始化绘制数字的画笔
        valuePaint = new Paint();
        valuePaint.setTextSize(valueSize);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setFakeBoldText(false);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        //初始化绘制说明的画笔
        unitPaint = new Paint();
        unitPaint.setTextSize(hintSize);
        unitPaint.setColor(Color.parseColor("#CACACA"));
        unitPaint.setTextAlign(Paint.Align.CENTER);
        //绘制标题文字
        titlePaint = new Paint();
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(Color.BLACK);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        // Adds anti-aliasing and bitmap filtering to everything drawn through the canvas, clearing
        // no flags.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        //实例化一个扫描着色器，参数具体为中心点x,y与颜色数组
        shader = new SweepGradient(centerX,centerY, colorArray, null);
        matrix = new Matrix();


    }
    /**
     * Sets the drawn number and its cap directly, with no clamp and no animation. The arc itself
     * is moved only by setCurrentValues.
     */
    public void setCurrentValue(float currentValue) {
        this.showValue = currentValue;
        this.targetValue = currentValue;
    }
    /**
     * The diameter is given in dp. Left and top are the inset alone, so only right, bottom, the
     * centre and the shader change.
     */
    public void setDiameter(int diameterDp) {
        this.diameter = dipTopx(diameterDp);
        arcBounds.right = diameter + (ticklen + progressArcWidth / 2 + Padding);
        arcBounds.bottom = diameter + (ticklen + progressArcWidth / 2 + Padding);
        centerX = (2 * ticklen + progressArcWidth + diameter + 2 * Padding) / 2;
        centerY = (2 * ticklen + progressArcWidth + diameter + 2 * Padding) / 2;
        // The shader is centred on the dial centre, so it must be rebuilt whenever the centre
        // moves. onDraw then attaches the new one to the progress paint.
        shader = new SweepGradient(centerX,centerY, colorArray, null);
    }

    private void setIsNeedDial(boolean isNeedDial) {
        this.isNeedDial = isNeedDial;
    }
    private void setIsNeedTitle(boolean isNeedTitle) {
        this.isNeedTitle = isNeedTitle;
    }
    private void setIsNeedUnit(boolean isNeedUnit) {
        this.isNeedUnit = isNeedUnit;
    }
    
    //读取参数 key为Array中的key，defaultvalue 为默认值
    private void readAttrs(Context context, AttributeSet attrs) {
        //视图直径
        diameter = (int) context.getResources().getDimension(R.dimen.circular_diameter);

        // Styleable entries are read by index. The diameter above comes from getDimension, already
        // in pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        //初始化一个渐变颜色数组 ， 默认全部是绿色
        int color1 = array.getColor(1, Color.GREEN);
        // Colours 2 and 3 fall back to colour 1, so setting only the first gives a single-colour
        // arc.
        int color2 = array.getColor(2, color1);
        int color3 = array.getColor(3, color1);
        // With null positions, SweepGradient spreads the four colours evenly at 0, 1/3, 2/3 and 1
        // of the turn. Repeating the third colour holds it over the last third.
        colorArray = new int[]{color1,color2,color3,color3};

        //初始化各属性
        sweepAngle = array.getInteger(12, 270);
        //背景弧线宽度
        bgArcWidth = array.getDimension(4, dipTopx(2));
        //进度条宽度
        progressArcWidth = array.getDimension(5, dipTopx(10));
        
        isNeedTitle = array.getBoolean(6, false);
        isNeedValue = array.getBoolean(7, false);
        isNeedUnit = array.getBoolean(8, false);
        isNeedDial = array.getBoolean(9, false);

        unit = array.getString(11);
        title = array.getString(10);
        //初始化当前进度和目前最大进度
        currentValue = array.getFloat(13, 0);
        // Set before setCurrentValues so the clamp and the sweep ratio use the attribute maximum.
        maxValue = array.getFloat(14,100);
        setMaxValues(maxValue);
        setCurrentValues(currentValue);
        //回收array
        array.recycle();

    }

    //获得屏幕宽度
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
  
    
    @Override
    protected void onDraw(Canvas canvas) {
        //让表盘抗锯齿
        canvas.setDrawFilter(drawFilter);
        //表盘的线刻度
        if(isNeedDial) {
            // 40 steps of 9 degrees make a full turn starting at 12 o'clock. Steps 16 to 24 (144
            // to 216 degrees, the bottom gap) only rotate. The canvas is rotated on every step,
            // skipped or not, so after the loop it is back where it began and the arcs are drawn
            // unrotated.
            for(int i =0;i< 40;i++){
                // Every fifth step draws a long 2dp tick spanning the whole tick length outward
                // from Padding past the stroke's outer edge. The other steps draw a 1.4dp tick of
                // tickheight, centred in that band.
                if(i>15&&i<25){
                    //底部缺口不画刻度
                    canvas.rotate(9f,centerX,centerY);
                }else{

                    //设定画笔的粗细和颜色，区分大刻度线和小刻度线
                    if(i%5 ==0){
                        tickPaint.setStrokeWidth(dipTopx(2));
                        tickPaint.setColor(Color.parseColor("#111111"));
                        canvas.drawLine(centerX,centerY- diameter/2 -progressArcWidth/2 -Padding,centerX,centerY- diameter/2 -progressArcWidth/2 -Padding-ticklen,tickPaint);
                    }else{
                        tickPaint.setStrokeWidth(dipTopx((float) (1.4)));
                        tickPaint.setColor(Color.parseColor("#111111"));
                        canvas.drawLine(centerX,centerY- diameter /2 -progressArcWidth/2 -Padding-((ticklen- tickheight)/2),centerX,centerY- diameter/2 -progressArcWidth/2 -Padding-((ticklen- tickheight)/2)-tickheight,tickPaint);
                    }
                    canvas.rotate(9f,centerX,centerY);
                }
            }
        }
        //绘制圆弧
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, bgArcPaint);
        //更改梯度颜色
        matrix.setRotate(130,centerX,centerY);
        // The sweep gradient begins at 3 o'clock. Rotating it 130 degrees puts its first colour
        // just before the arc start at 135, so the colours run along the arc. The progress arc
        // then uses the background arc's bounds and start, sweeping animatedSweep.
        shader.setLocalMatrix(matrix);
        progressArcPaint.setShader(shader);
        //绘制动画
        canvas.drawArc(arcBounds, startAngle, animatedSweep, false, progressArcPaint);
        //如果需要绘制数字
        if (isNeedValue) {
            // The value's baseline sits a third of the text size below the centre. The unit and
            // title sit two thirds of that size below and above.
            canvas.drawText(String.format("%.1f",showValue), centerX, centerY+(valueSize/3), valuePaint);
        }

        //绘制说明
        if (isNeedUnit) {
            canvas.drawText(unit, centerX, centerY + (valueSize * 2.0f / 3), unitPaint);
        }
        //绘制标题the small text above the center
        if (isNeedTitle) {
            canvas.drawText(title, centerX, centerY - (valueSize * 2.0f / 3), titlePaint);
        }

        // Asking for another draw from inside onDraw keeps the view redrawing every frame. That is
        // how animator updates to animatedSweep and showValue reach the screen, since the update
        // listener does not invalidate.
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and reports a square. At density 2 with a 400px diameter that
        // is 400 + 52 + 20 + 32 = 504px.
        int width = (int) (2*ticklen+progressArcWidth +diameter+2*Padding);
        int height = (int) (2*ticklen+progressArcWidth +diameter+2*Padding);
        setMeasuredDimension(width, height);
    }

    public void setUnit(String unitBlood) {
        unit = unitBlood;
        invalidate();
    }

    public void setTitle(String titleStr) {
        title = titleStr;
    }

    public void setCurrentValues(float currentValue) {
        // Clamps to 0..maxValue before animating. With a maximum of 100, 150 becomes 100 and
        // sweeps the full 270 degrees, and -5 becomes 0.
        if (currentValue>maxValue) {
            currentValue = maxValue;
        }
        if (currentValue<0) {
            currentValue = 0;
        }
        this.currentValue = currentValue;
        animateSweep(lastSweep,maxSweepRatio*currentValue,animDuration);
    }

    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        // The maximum must be set before a value is animated, since the sweep target uses this
        // ratio. A maxValue of 0 makes the ratio infinite.
        this.maxSweepRatio = sweepAngle / this.maxValue;
    }
    
    private void animateSweep(float start, float end,int duration) {

        //基于旋转角度做一个动画
        if (arcAnimator!=null) {
            // A running animation is cancelled first, so only one animator writes animatedSweep.
            if (arcAnimator.isRunning()) {
                arcAnimator.cancel();
            }
        }
        arcAnimator = ValueAnimator.ofFloat(start,end);
        arcAnimator.setDuration(duration);
        arcAnimator.setTarget(animatedSweep);
        arcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // showValue converts the swept angle back to a value (animatedSweep /
                // maxSweepRatio), divides it by targetValue and scales it by maxValue. With ratio
                // 2.7, target 50 and maximum 100, a sweep of 54 gives 20 / 50 * 100 = 40. Results
                // above targetValue are capped at it.
                animatedSweep = (float) valueAnimator.getAnimatedValue();
                //更新表盘上数字
                showValue = (1.0f*(animatedSweep / maxSweepRatio))/targetValue * maxValue;
                //检测数值避免越过
                // NaN (0/0 when the target is 0) fails the test too and ends on the target.
                if (!(showValue <= targetValue)) {
                    showValue = targetValue;
                }
            }
        });
        arcAnimator.start();
    }

    public void setFrontColor1(int frontColor1) {
        // One colour in all four places gives a flat arc. The shader is rebuilt around the current
        // centre so onDraw picks it up.
        colorArray = new int[]{frontColor1,frontColor1,frontColor1,frontColor1};
        //实例化一个扫描着色器，参数具体为中心点x,y与颜色数组
        shader = new SweepGradient(centerX,centerY, colorArray, null);
    }

    public void setTextSize(int textSize) {
        this.valueSize = textSize;
    }

    public void setHintSize(int hintTextSize) {
        this.hintSize = hintTextSize;
    }

    public void setProgressWidth(int ordinaryArc1Width) {
        this.progressArcWidth = ordinaryArc1Width;
    }


    public void setTextColor(int color) {
        valuePaint.setColor(color);
    }

    public void setBgArcWidth(int ordinaryArc2Width) {
        this.bgArcWidth = ordinaryArc2Width;
    }
}
