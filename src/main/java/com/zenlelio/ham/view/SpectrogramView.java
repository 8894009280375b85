/*
 * Draws a scrolling spectrogram: each frame with new data paints one column into an offscreen
 * bitmap, then copies that bitmap onto the view. The bitmap is recreated at view size in
 * onSizeChanged. In each column, every pixel row is mapped to a frequency between 0 and half the
 * sample rate, on a linear or logarithmic axis. The magnitude bin at that frequency sets the
 * colour, which is blended from colorArr by interpolateColor. Callers supply data through
 * setMagnitudes or getFftResolution, and invalidating the view draws the next column. A colour bar
 * can be drawn on the left and a kHz label strip on the right.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.LogText;

import app.util.HamUtils2;

public class SpectrogramView extends View {

    private final Rect textBounds = new Rect();
    /**
     * Fixed rate; its integer half, 22050, is the top of the frequency axis for both the column
     * mapping and the scale labels.
     */
    private final int sampleRate = 44100;
    private float density;
    private int width;
    private int height;
    private int defaultColorScaleWidth;
    private int defaultFrequencyScaleWidth;
    /**
     * Both are recomputed from the show flags at the start of every onDraw, so these initial
     * values never reach a drawing call.
     */
    private int colorScaleWidth = defaultColorScaleWidth;
    private int frequencyScaleWidth = defaultFrequencyScaleWidth;
    private int spectrogramWidth = 0;
    /**
     * Counts onDraw calls; taken modulo spectrogramWidth, it gives the bitmap column to write, so
     * drawing wraps around and overwrites the oldest column.
     */
    private int pos = 0;
    /**
     * Holds every column drawn so far; it is replaced, and its contents lost, whenever the view
     * size changes.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private Paint paint;//绘图对象
    private float[] magnitudes;
    /**
     * Gates drawing the spectrogram at all in onDraw; setMagnitudes sets it, and only
     * setFftResolution or setMagnitudeValueChanged clears it.
     */
    private boolean magnitudeValueChanged = false;//幅度值改变标志
    public static final int[] defaultColors = {Color.WHITE, Color.MAGENTA, Color.RED,
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.BLACK};
    public static final int[] blueColors = new int[]{
            Color.argb(255, 3, 9, 255),
            Color.argb(255, 2, 6, 188),
            Color.argb(255, 1, 3, 128),
            Color.argb(255, 18, 255, 55),
            Color.argb(255, 12, 188, 25),
            Color.argb(255, 6, 128, 5),
            Color.argb(255, 0, 0, 0)
    };
    public static final int[] gradientColors = new int[]{
            Color.argb(255, 255, 201, 1),//金黄色
            Color.argb(255, 255, 192, 203),
            Color.argb(255, 255, 165, 25),//橙色
            Color.argb(255, 255, 0, 0),//大红色
            Color.argb(255, 0, 0, 0)//黑色
    };
    public static final int[] grayColors = new int[]{Color.argb(255, 128, 128, 128), Color.argb(255, 255, 255, 255), Color.argb(255, 0, 0, 0)};
    /**
     * Index 0 is used where a bin is 1 or more (logScale 0), and the last entry for the weakest
     * bins.
     */
    private int[] colorArr = gradientColors;
    public static final int[] darkColors = new int[]{Color.argb(255, 32, 32, 32), Color.argb(255, 100, 100, 100), Color.argb(255, 0, 0, 0)};
    private boolean showColorScale = true;//是否显示色谱刻度
    private boolean showFrequencyScale = true;//是否显示频率刻度
    private boolean useLogarithmicCalculation = false;//是否使用对数计算

    /**
     * 设置是否显示色谱刻度
     *
     * @param showColorScaleFlag 是否显示色谱刻度
     */
    public void setShowColorScaleFlag(boolean showColorScaleFlag) {
        this.showColorScale = showColorScaleFlag;
    }

    /**
     * 设置是否显示频率刻度
     *
     * @param showFrequencyScale 是否显示频率刻度
     */
    public void setShowFrequencyScale(boolean showFrequencyScale) {
        this.showFrequencyScale = showFrequencyScale;
    }

    public void setUseLogarithmicCalculation(boolean useLogarithmicCalculation) {
        this.useLogarithmicCalculation = useLogarithmicCalculation;
    }

    /**
     * Called from every constructor; onDraw depends on the paint and default widths set here.
     */
    public final void init() {
        // 获取屏幕的分辨率（density）
        density = getResources().getDisplayMetrics().density;

        // 将色谱刻度显示的宽度（dp）转换为像素（px）
        defaultColorScaleWidth = HamUtils2.dpToPx(getContext(), 8);

        // 将频率刻度显示的宽度（dp）转换为像素（px）
        defaultFrequencyScaleWidth = HamUtils2.dpToPx(this.getContext(), 16);

        // 初始化绘图对象（Paint）
        paint = new Paint();
    }

    /**
     * @return 当前的颜色数组
     */
    public int[] getColorArr() {
        return colorArr;
    }

    /**
     * @param colorArr 要设置的颜色数组
     */
    public void setColorArr(int[] colorArr) {
        this.colorArr = colorArr;
    }

    /**
     * Returns the internal array itself, so values a caller writes into it are read on the next
     * frame that draws.
     */
    public float[] getFftResolution() {
        return magnitudes;
    }

    /**
     * 设置幅度变化标志
     *
     * @param magnitudeValueChanged 是否发生了幅度变化
     */
    public void setMagnitudeValueChanged(boolean magnitudeValueChanged) {
        this.magnitudeValueChanged = magnitudeValueChanged;
    }

    /**
     * @return 返回幅度数组的长度
     */
    public int getMagnitudesLength() {
        return magnitudes == null ? 0 : magnitudes.length;
    }

    /**
     * 计算颜色数组中的插值颜色
     *
     * @param colorPoints 颜色数组
     * @param value       插值的权重（0到1之间的值）
     * @return 插值后的颜色
     */
    public static int interpolateColor(final int[] colorPoints, final float value) {
        // 检查颜色数组是否为空
        if (colorPoints == null) {
            return 0;
        }

        // 检查插值的权重是否小于等于0或大于等于1
        if (value <= 0.0f) {
            // 返回颜色数组中的第一个颜色
            return colorPoints[0];
        } else if (value >= 1.0f) {
            // 返回颜色数组中的最后一个颜色
            return colorPoints[colorPoints.length - 1];
        }

        // 根据插值的权重计算在颜色数组中的位置
        float scaledValue = value * (colorPoints.length - 1);
        int index = (int) scaledValue;
        final float weight = scaledValue - index;
        int color0 = colorPoints[index];
        int color1 = colorPoints[index + 1];

        // 解析两个颜色的透明度分量
        int alpha0 = Color.alpha(color0);
        int alpha1 = Color.alpha(color1);
        // 计算透明度分量的插值结果
        int alpha = (int) (alpha0 + Math.round(weight * (alpha1 - alpha0)));

        // 解析两个颜色的红色分量
        int red0 = Color.red(color0);
        int red1 = Color.red(color1);
        // 计算红色分量的插值结果
        int red = (red0 + Math.round(weight * (red1 - red0)));

        int green0 = Color.green(color0);
        int green1 = Color.green(color1);
        // 计算绿色分量的插值结果
        int green = (green0 + Math.round(weight * (green1 - green0)));

        int blue0 = Color.blue(color0);
        int blue1 = Color.blue(color1);
        // 计算蓝色分量的插值结果
        int blue = (blue0 + Math.round(weight * (blue1 - blue0)));

        // 使用插值结果的ARGB分量生成最终的插值颜色
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Allocates a zeroed array of the given size and clears the change flag, so no column is drawn
     * until the next setMagnitudes.
     */
    public void setFftResolution(int size) {
        magnitudes = new float[size];
        this.magnitudeValueChanged = false;
    }

    /**
     * 将强度值放入FFT向量中
     *
     * @param newMagnitudes 传入的幅度强度数组
     */
    public void setMagnitudes(float[] newMagnitudes) {
        // A null array is ignored and leaves the flag and the data as they were.
        if (newMagnitudes == null) return;
        this.magnitudeValueChanged = true;//表示幅度值已经发生了改变

        // The view keeps its own array, reallocated only when the length changes; the values are
        // then copied, so later changes to the caller's array do not reach the view.
        magnitudes = magnitudes == null ? new float[newMagnitudes.length] : magnitudes;
        // 如果当前幅度数组为空，创建一个与新幅度数组相同大小的数组

        if (magnitudes.length != newMagnitudes.length) {
            magnitudes = new float[newMagnitudes.length];
        }
        // 如果当前幅度数组的长度与新幅度数组的长度不一致，创建一个与新幅度数组相同大小的数组
        // 将新幅度数组的值复制到当前幅度数组中
        System.arraycopy(newMagnitudes, 0, magnitudes, 0, newMagnitudes.length);
    }

    /**
     * @return 返回当前位置
     */
    public int getPos() {
        return pos;
    }

    /**
     * 设置当前位置
     *
     * @param pos 新的位置值
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Hidden scales take zero width, which gives their space to the spectrogram area.
        if (!showColorScale) {
            colorScaleWidth = 0;//不显示色谱
        } else {
            colorScaleWidth = defaultColorScaleWidth;
        }

        if (!showFrequencyScale) {
            frequencyScaleWidth = 0;//不显示频率刻度
        } else {
            frequencyScaleWidth = defaultFrequencyScaleWidth;
        }
        // The spectrogram area lies between the colour bar and the frequency strip; its width is
        // the modulus for the column position.
        spectrogramWidth = width - colorScaleWidth - frequencyScaleWidth;
        // 设置Paint对象的画线宽度为1像素
        paint.setStrokeWidth(1f);

        // 获取是否使用对数计算的标志
        final boolean useLog = useLogarithmicCalculation;

        // The flag is not cleared here, so after one setMagnitudes every later frame draws another
        // column from the same data.
        if (magnitudeValueChanged) { // 如果振幅值发生了变化
            // Example: spectrogramWidth 300 and pos 350 give mappedPos 50. Once pos reaches the
            // width, the bitmap is drawn twice, at colorScaleWidth - 50 and at colorScaleWidth +
            // 250. That puts bitmap column 51 at colorScaleWidth + 1 and the newest column, 50, at
            // colorScaleWidth + 300, so the image reads oldest to newest from left to right.
            final int mappedPos = pos % spectrogramWidth; // 计算映射的位置

            // 绘制前景位图
            // 设置Paint对象的颜色为黑色
            paint.setColor(Color.BLACK);
            // 使用Canvas对象的drawLine方法，在映射位置绘制一条竖直线
            bitmapCanvas.drawLine(mappedPos, 0, mappedPos, height, paint);

            // 遍历每个像素点
            for (int i = 0; i < height; i++) {
                // 将像素点映射到频率的范围内（0-1）
                // 获取像素点在频率范围内的比例（反向，从高频率到低频率）
                float frequencyFraction = ((float) (height - i)) / height;

                // 将频率范围进行对数缩放（如果使用对数计算）
                float logValue;
                // Row 0 gives fraction 1 (top, highest frequency). On the log path, frequency is
                // 10^(log10(22050) × fraction), so fraction 0.5 gives about 148 Hz and fraction 1
                // gives 22050 Hz.
                if (useLog) {
                    logValue = (float) (Math.pow(10, Math.log10(sampleRate / 2 + 1.0F - 1.0F) * frequencyFraction) + 1.0F - 1.0F);
                } else {
                    logValue = LogText.linearScale(sampleRate / 2, 1.0f, frequencyFraction, 1.0f);
                }

                // 根据频率在频谱数组中的位置选择相应的频谱值
                float frequencyIndex = (logValue / (float) (sampleRate / 2.0f));
                // A bin value m becomes max(0, -20·log10 m) × 0.009. So m = 0.01 gives 40 × 0.009
                // = 0.36, any m ≥ 1 gives 0 (the first colour), and the last colour is reached
                // once -20·log10 m is about 111 or more.
                float magnitude;
                if (magnitudes != null && magnitudes.length > 0) {
                    // The bin index is frequency/22050 × length/2; with 1024 values, 11025 Hz
                    // reads bin 256 and 22050 Hz reads bin 512, so only the first half of the
                    // array is used.
                    magnitude = magnitudes[(int) ((frequencyIndex * magnitudes.length / 2.0f))];
                } else {
                    // Without data the value 10 yields logScale 0, so the column gets colorArr[0].
                    magnitude = 10;
                }

                // 使用对数函数将振幅范围进行对数缩放
                final float logScale = (float) Math.max(0, Math.log10(magnitude) * -20);

                // 获取相应振幅的插值颜色
                final int color = interpolateColor(colorArr, logScale * 0.009F);

                // 设置Paint对象的颜色为插值颜色
                paint.setColor(color);

                // 使用Canvas对象的drawPoint方法，在映射位置绘制点
                bitmapCanvas.drawPoint(mappedPos, i, paint);
                bitmapCanvas.drawPoint(mappedPos, i, paint);
            }

            // 如果当前位置（pos）小于频谱宽度（spectrogramWidth），则绘制背景图像的一部分
            if (pos < spectrogramWidth) {
                // 使用Canvas对象的drawBitmap方法，在指定位置绘制背景位图
                canvas.drawBitmap(bitmap, colorScaleWidth, 0, paint);
            } else {
                // 如果当前位置（pos）大于等于频谱宽度（spectrogramWidth），则绘制背景图像的两部分
                // 使用Canvas对象的drawBitmap方法，在指定位置绘制背景位图的一部分
                canvas.drawBitmap(bitmap, colorScaleWidth - mappedPos, 0, paint);
                // 使用Canvas对象的drawBitmap方法，在指定位置绘制背景位图的另一部分
                canvas.drawBitmap(bitmap, colorScaleWidth + (spectrogramWidth - mappedPos), 0, paint);
            }
        }

        // The black rectangle covers whatever part of the bitmap copy fell under the colour-bar
        // strip.
        if (showColorScale) { // 如果显示色条标尺
            paint.setColor(Color.BLACK);
            // 先覆盖背景图片 绘制黑色矩形
            canvas.drawRect(0, 0, colorScaleWidth, height, paint);

            // Row y uses value y/height, so the top row shows colorArr[0] and lower rows move
            // toward the last colour; the bar fills 85% of the strip width.
            for (int y = 0; y < height; y++) {
                // 绘制颜色条
                final int color = interpolateColor(colorArr, y / (float) height);
                paint.setColor(color);
                canvas.drawLine(0, y, colorScaleWidth * 0.85f, y, paint);
            }
        }

        if (showFrequencyScale) { // 如果显示频率标尺
            // 设置绘制文本颜色为白色，并转换为int类型赋值给textColor
            int textColor = Color.WHITE;
            // 设置文本字号，根据屏幕密度调整字号大小
            paint.setTextSize(density * 0.72f * 18.0f);
            // 设置Paint对象的颜色为黑色
            paint.setColor(Color.BLACK);
            // 获取字符串 "kHz" 在Paint中的边界，并存储到textBounds Rect对象中
            paint.getTextBounds("kHz", 0, 3, textBounds);
            // 计算频率标尺的x坐标，并绘制黑色矩形作为背景
            int scaleX = (int) (colorScaleWidth + spectrogramWidth * 0.975f);
            canvas.drawRect(scaleX, 0, width, height, paint);
            // 设置textColor，然后绘制频率标签
            paint.setColor(textColor);
            // The "kHz" baseline sits 1.3 text heights below the top; frequency labels whose
            // half-height is not more than 2 px below it are skipped.
            final float kHzY = textBounds.height() * 1.3f;
            canvas.drawText("kHz", scaleX - (textBounds.left << 1) + 2, kHzY, paint);
            int hsr = sampleRate / 2;
            // The loop runs n = 1 to 4: n = 1 writes "0" at the bottom, n = 3 is skipped, and n =
            // 2 and 4 are placed at (1 - n/log10(22050)) × height, about 0.54 and 0.08 of the
            // height.
            if (useLog) { // 如果使用对数频率尺度
                for (int n = 1; n < 5; n++) {
                    final float hzLog = (float) Math.pow(10, n) + 1.0f - 1.0f;
                    if (n == 1) { // 如果是最低频率
                        canvas.drawText("0", scaleX, height, paint);
                    } else if (n % 2 == 0) { // 只绘制偶数指数的标签
                        String hertz = LogText.joinInt(n, "1e");
                        // 计算频率在y轴上的坐标
                        float labelY = (1.0f - (float) Math.log10(hzLog) / (float) Math.log10(hsr + 1.0f - 1.0f)) * height;
                        // With n = 4 the label sits near 0.08 × height, so on a short view this
                        // test drops it.
                        if (labelY * 0.5d > kHzY + 2) {
                            canvas.drawText(hertz, scaleX, labelY, paint);
                        }
                    }
                }
            } else { // 如果不使用对数频率尺度
                int gPos = 0; // 当前的小标记计数
                // The loop runs while n < 21800 in 1000 Hz steps, and the gPos % 5 test keeps n =
                // 0, 5000, 10000, 15000 and 20000 as labels " 0" to " 20".
                for (int n = 0; n < (sampleRate - 500) / 2; n += 1000) {
                    if (gPos % 5 == 0) {
                        // 每隔5kHz绘制一个标签
                        final float labelY = (1.0f - n / (sampleRate / 2.0f)) * height;
                        final String hz = " " + n / 1000;
                        // n = 0 puts its label on the bottom edge (labelY = height) and is always
                        // drawn; the others must clear the kHz header.
                        if (n == 0 || labelY * 0.5f > kHzY + 2) {
                            canvas.drawText(hz, scaleX, labelY, paint);
                        }
                    }
                    gPos++;
                }
            }
        }
        // Advances on every frame, including frames without new data, so invalidations with no new
        // data still move the write column.
        pos++;
    }

    /**
     * The old bitmap is recycled and a blank one is made at the new size; pos is kept, so drawing
     * resumes at pos modulo the new width.
     */
    @Override
    public final void onSizeChanged(final int w, final int h, final int OLD_W, final int OLD_H) {

        // 更新视图的宽度和高度
        width = w;
        height = h;

        // 如果位图已经存在，则回收之前的位图
        if (bitmap != null) {
            bitmap.recycle();
        }

        // 创建一个新的位图，大小与视图相同
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // 创建一个与新位图关联的画布
        bitmapCanvas = new Canvas(bitmap);
    }

    /**
     * Each constructor runs init so the paint and default scale widths exist before the first
     * onDraw.
     */
    public SpectrogramView(final Context context) {
        super(context);
        init();
    }

    public SpectrogramView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpectrogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
