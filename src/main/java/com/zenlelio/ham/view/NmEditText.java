/*
 * Draws a fixed-length code entry box on top of AppCompatEditText: the base class stores and edits
 * the text, while onDraw, which does not call super.onDraw, paints one cell per allowed character.
 * The constructor reads all styling from attributes once into final fields and paints, and adds a
 * length filter that caps input at charNumber. Cell geometry comes from getContentItemWidth, which
 * getCharCenterX, drawContent2, drawCircles and drawCursor2 all go through, so every position
 * follows the current width, padding, inputShowType and spacing. inputShowType picks bottom
 * underlines (1), centered lines (2) or a rounded border with dividers (3), and contentShowType
 * picks dots or the characters themselves.
 */
package com.zenlelio.ham.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.res.CustomViewAttributes;
import app.res.Dimen;

import com.bumptech.glide.JobRunnable;

import app.util.HamUtils3;

import java.lang.reflect.Field;

/** 按字符数分格绘制输入内容的输入框 */
public class NmEditText extends AppCompatEditText {
    /** 外边框 */
    public final RectF borderRect = new RectF();
    /** 分割线 */
    public final Paint divisionPaint;
    /** 下划线画笔, 输入类型 1 */
    public final Paint bottomLinePaint;
    /** 下划线画笔 */
    public final Paint underlineUnfocusedPaint;
    /** 方框边框 */
    public final Paint borderPaint;
    /** 显示内容的画笔 */
    public final Paint contentPaint;
    /** 显示内容是否使用圆点，默认是圆点 */
    public int contentShowType = 1;
    /** 显示光标的画笔 */
    public final Paint cursorPaint;
    /** 内容的字体大小 */
    public final float contentTextSize;
    /** 支持输入的字符数 */
    public final int charNumber;
    /** 输入框的显示类型：1 底部下划线，2 居中横线，3 外边框加分割线 */
    public final int inputShowType;
    /** 设置文本的颜色，默认是灰色 */
    public final int contentColor;
    /** 是否显示光标 */
    public final boolean needShowCursor;
    /** 光标的宽度，默认是2dp */
    public final float cursorWidth;
    /** 光标闪烁间隔，默认是500毫秒 */
    public int cursorFlashDuration;
    /** 光标的高度，默认是10dp（为0或超过控件高度时取控件高度的60%） */
    public float cursorHeight;
    /** 光标的颜色 */
    public final int cursorColor;
    /** 默认高度 */
    private static final int MIN_HEIGHT = 64;
    /** 默认宽度 */
    private static final int MIN_WIDTH = 240;
    /** 默认显示类型下字符占用 90% 的宽度 */
    private static final double RATIO = 0.9;
    /** 线的宽度，比如下划线、或者外边框 */
    public final float lineWidth;
    /** 外边框颜色 */
    public final int borderColor;
    /** 如果包含外边框，四个角的弧度 */
    public final float cornerRadius;
    /** 分割线的宽度 */
    public final float divisionLineWidth;
    /** 分割线的颜色 */
    public final int divisionLineColor;
    /** 不同字符间的间隙宽度，默认是10dp */
    public final float charSpacing;
    /** 使用圆点时圆点的半径，默认是5dp */
    public final float circleRadius;
    /**
     * Posted with a delay of cursorFlashDuration when the view is attached and removed again on
     * detach; it is built with the value 25 and this view.
     */
    public final JobRunnable cursorBlinkTask;

    public NmEditText(Context context) {
        this(context, null);
    }

    public NmEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NmEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Rect();
        cursorBlinkTask = new JobRunnable(25, this);
        // The single-argument constructor passes null attrs here, so none of the XML values below
        // apply and the given defaults are used.
        TypedArray a = context.obtainStyledAttributes(attrs, CustomViewAttributes.NmEditText);
        // Defaults to 9 cells; the same value sizes the length filter at the end of the
        // constructor, so the cell count and the maximum input length come from one number.
        charNumber = a.getInt(CustomViewAttributes.NmEditText_char_number, 9);
        int defaultColor = Color.parseColor("#686868");
        // 下划线颜色
        underlineNormalColor =
                a.getColor(CustomViewAttributes.NmEditText_underline_normal_color, defaultColor);
        // The unfocused color has no attribute of its own; it repeats the normal color.
        underlineUnfocusedColor = underlineNormalColor;
        // 获取焦点时的下划线颜色
        int defaultFocusColor = Color.parseColor("#567899");
        underlineFocusColor =
                a.getColor(CustomViewAttributes.NmEditText_underline_focus_color, defaultFocusColor);
        // Likewise the active color, which type 2 uses for the next cell to fill, repeats the
        // focus color.
        underlineActiveColor = underlineFocusColor;
        // getFloat takes the raw number with no dimension conversion, while the default is already
        // in pixels.
        lineWidth = a.getFloat(CustomViewAttributes.NmEditText_border_size, dpToPx(1.0f));
        borderColor = a.getColor(CustomViewAttributes.NmEditText_border_color, defaultColor);
        cornerRadius = a.getFloat(CustomViewAttributes.NmEditText_corner_size, 0f);
        // Like lineWidth, a raw float with a pixel default; divisionLineColor below is read with
        // getInt rather than getColor, so a plain color integer is expected for it.
        divisionLineWidth = a.getFloat(CustomViewAttributes.NmEditText_division_line_size, dpToPx(1));
        // 初始化分割线
        divisionLineColor =
                a.getInt(CustomViewAttributes.NmEditText_division_line_color, defaultColor);
        charSpacing = a.getFloat(CustomViewAttributes.NmEditText_space_size, dpToPx(10.0f));
        // 内容相关
        int defaultContentColor = Color.parseColor("#aaaaaa");
        contentColor = a.getColor(CustomViewAttributes.NmEditText_content_paint_color, defaultContentColor);
        // 光标相关
        cursorColor = a.getColor(CustomViewAttributes.NmEditText_cursor_paint_color, defaultContentColor);
        float defaultTextSize = context.getResources().getDimension(Dimen.text_size_lv1);
        contentTextSize = a.getDimension(CustomViewAttributes.NmEditText_content_text_size, defaultTextSize);
        needShowCursor = a.getBoolean(CustomViewAttributes.NmEditText_need_show_cursor, true);
        cursorWidth = a.getDimension(CustomViewAttributes.NmEditText_cursor_width, dpToPx(2.0f));
        cursorHeight = a.getDimension(CustomViewAttributes.NmEditText_cursor_height, dpToPx(10.0f));
        // Delay in milliseconds applied when cursorBlinkTask is posted on attach.
        cursorFlashDuration = a.getInt(CustomViewAttributes.NmEditText_cursor_flash_duration, 500);
        // Defaults to 2, the centered-line look; onDraw handles the values 1, 2 and 3.
        inputShowType = a.getInt(CustomViewAttributes.NmEditText_input_show_type, 2);
        // 1 draws a dot for each entered character through drawCircles; any other value draws the
        // characters.
        contentShowType = a.getInt(CustomViewAttributes.NmEditText_content_show_type, 1);
        circleRadius = a.getDimension(CustomViewAttributes.NmEditText_circle_radius, dpToPx(5.0f));
        a.recycle();
        // Assigned before the paints; onMeasure checks it for null to choose a screen-based
        // minimum height.
        sizeHelper = new HamUtils3(false);
        // 边框画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(lineWidth);
        borderPaint.setColor(borderColor);
        // 未激活下划线
        underlineUnfocusedPaint = new Paint();
        underlineUnfocusedPaint.setStrokeWidth(lineWidth);
        underlineUnfocusedPaint.setColor(underlineUnfocusedColor);
        bottomLinePaint = new Paint();
        bottomLinePaint.setStrokeWidth(lineWidth);
        bottomLinePaint.setColor(underlineNormalColor);
        // 内容画笔
        contentPaint = new Paint();
        contentPaint.setTextSize(contentTextSize);
        contentPaint.setColor(contentColor);
        // 光标画笔
        cursorPaint = new Paint();
        cursorPaint.setStrokeWidth(cursorWidth);
        cursorPaint.setColor(cursorColor);
        //分割线
        divisionPaint = new Paint();
        divisionPaint.setStyle(Paint.Style.STROKE);
        divisionPaint.setStrokeWidth(divisionLineWidth);
        divisionPaint.setColor(divisionLineColor);
        // On Android Q and later this goes through Api29Calls.hideTextSelectHandle; earlier
        // releases have no public setter for the selection handle, so the private TextView field
        // mTextSelectHandleRes is set to the transparent color resource by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            com.baidu.location.f.Api29Calls.hideTextSelectHandle(this);
        } else {
            try {
                Field f = TextView.class.getDeclaredField("mTextSelectHandleRes");
                f.setAccessible(true);
                f.set(this, android.R.color.transparent);
            } catch (Exception e) {
                // A reflection failure is only logged, and construction goes on with the default
                // handle.
                e.printStackTrace();
            }
        }
        // Replaces any filters set earlier with a single limit of charNumber characters.
        setFilters(new InputFilter[] {new InputFilter.LengthFilter(charNumber)});
    }

    /** 单位转换 */
    public static float dpToPx(float dp) {
        // Uses the system display metrics rather than the view's context, so 10dp becomes 30px at
        // a density of 3.0.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /** 计算每个字符的宽度，考虑间隙 */
    private float getContentItemWidth() {
        // Based on the laid-out width, so before layout getWidth() is 0 and the result can be zero
        // or negative.
        int preferTotalWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentItemWidth;
        switch (inputShowType) {
            case 1:
            case 2:
                // 下划线模式, 考虑字符间隙
                contentItemWidth = (preferTotalWidth - (charNumber - 1) * charSpacing) / charNumber;
                break;
            case 3:
                // 外边框加分割线
                float divisionLineTotalSize = (charNumber - 1) * divisionLineWidth;
                float borderTotalSize = lineWidth * 2;
                // Takes off n - 1 dividers and the border on both sides: 600px, 6 cells, a 3px
                // divider and a 3px border give (600 - 15 - 6) / 6 = 96.5px.
                contentItemWidth =
                        ((preferTotalWidth - divisionLineTotalSize - borderTotalSize) / charNumber);
                break;
            default:
                // Other types keep only 90% of the width, with the same spacing as types 1 and 2.
                contentItemWidth =
                        (float) ((preferTotalWidth * RATIO - (charNumber - 1) * charSpacing) / charNumber);
        }

        return contentItemWidth;
    }

    public final HamUtils3 sizeHelper;

    /**
     * Width follows the spec (the exact size, at most MIN_WIDTH under AT_MOST, MIN_WIDTH when
     * unspecified), while the height is derived from the cell width, so each cell's content height
     * never exceeds its width.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement runs first, but its result is replaced by the setMeasuredDimension
        // call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int realW;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                // 精确值, match_parent 或者具体 dp 数值
                realW = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                // 最大值
                realW = Math.min(MIN_WIDTH, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                // 未定义, 使用默认宽度
                realW = MIN_WIDTH;
        }
        int realH;
        int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                realH = mHeightSize;
                break;
            case MeasureSpec.AT_MOST:
                realH = Math.min(MIN_HEIGHT, mHeightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                realH = MIN_HEIGHT;
        }
        // sizeHelper is set in the constructor, so once the view exists the floor is one ninth of
        // the screen height in pixels, e.g. 2400 / 9 = 266, which can raise realH above what the
        // spec allowed.
        int minHeight = sizeHelper != null
                ? getContext().getResources().getDisplayMetrics().heightPixels / 9
                : realH;
        realH = realH < minHeight ? minHeight : realH;

        float contentItemWidth;
        // These widths use realW with no padding taken off, unlike getContentItemWidth, and type 2
        // here keeps only 95% of the width.
        switch (inputShowType) {
            case 1:
                // 底部下划线, 考虑字符间隙
                contentItemWidth = (realW - (charNumber - 1) * charSpacing) / (charNumber * 1.0f);
                break;
            case 2:
                // 居中横线
                float preferTotalWidth = (float) (realW * 0.95 - (charNumber - 1) * charSpacing);
                contentItemWidth = preferTotalWidth / (charNumber * 1.0f);
                break;
            case 3:
                // 外边框加分割线
                float divisionLineTotalSize = (charNumber - 1) * divisionLineWidth;
                float borderTotalSize = lineWidth * 2;
                contentItemWidth =
                        (realW - divisionLineTotalSize - borderTotalSize) / (charNumber * 1.0f);
                break;
            default:
                contentItemWidth = 25f;
                break;
        }
        // The smaller of cell width and height becomes the content height. Example: an exact width
        // of 900, 6 cells, 30px spacing and type 1 give (900 - 150) / 6 = 125, and with a 266px
        // floor min(125, 266) = 125, so the measured height is 125 plus the line width.
        int minW = (int) Math.min(contentItemWidth, realH);
        // One line width is added for the underline or center line; type 3 adds it twice, for the
        // top and bottom border.
        if (inputShowType != 3) {
            setMeasuredDimension(realW, (int) (minW + lineWidth));
        } else {
            // 四边所留边框
            setMeasuredDimension(realW, (int) (lineWidth * 2 + minW));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted once per attach; the removeCallbacks in onDetachedFromWindow cancels it if it is
        // still pending, so it does not run for a detached view.
        postDelayed(cursorBlinkTask, cursorFlashDuration);
    }

    @Override
    public final void onDetachedFromWindow() {
        removeCallbacks(cursorBlinkTask);
        super.onDetachedFromWindow();
    }

    /**
     * super.onDraw is not called, so the EditText's own text, hint and cursor are not painted;
     * only the cells drawn below appear.
     */
    @Override
    public final void onDraw(Canvas canvas) {

        String text;
        switch (inputShowType) {
            case 1:
                // The text is trimmed, so leading or trailing spaces take no cell.
                text = getText() != null ? getText().toString().trim() : "";
                float contentItemWidth = getContentItemWidth();
                // Underlines sit at 99% of the height, just above the bottom edge.
                float lineY = (float) (getHeight() * 0.99);
                int i;
                for (i = 0; i < charNumber; i++) {
                    float left = i * contentItemWidth + i * charSpacing;
                    float right = left + contentItemWidth;
                    // The cell whose index equals the text length, the next one to fill, gets the
                    // focus color: with 3 characters entered that is cell 3, and once all
                    // charNumber cells are filled no cell is highlighted.
                    if (text.length() == i) {
                        bottomLinePaint.setColor(underlineFocusColor);
                    } else {
                        bottomLinePaint.setColor(underlineNormalColor);
                    }
                    canvas.drawLine(left, lineY, right, lineY, bottomLinePaint);
                }
                drawContent2(canvas);
                drawCursor2(canvas);
                break;
            case 2:
                text = getText() != null ? getText().toString().trim() : "";
                contentItemWidth = getContentItemWidth();
                // Type 2 draws its lines across the vertical middle and its characters on the
                // baseline getTextBaseline2 derives from that middle. It does not call
                // drawContent2 or drawCursor2; the active-colored line at the text length stands
                // in the cursor's place.
                float centerY = getHeight() / 2F;
                float baseline = getTextBaseline2(contentPaint, centerY);
                int textLength = text.length();
                for (int j = 0; j < charNumber; j++) {
                    float left = j * contentItemWidth + j * charSpacing;
                    float right = left + contentItemWidth;
                    if (textLength > 0) {
                        // 非初始化文本状态
                        if (j >= textLength) {
                            // 不包含文本，需要确定当前是结束光标还是其它需要画上划线状态
                            if (textLength == j) {
                                // 结束后画光标状态
                                cursorPaint.setColor(underlineActiveColor);
                                // cursorPaint keeps the color set here afterwards, and its stroke
                                // width is cursorWidth, so this line is as thick as the cursor
                                // rather than lineWidth.
                                canvas.drawLine(left, centerY, right, centerY, cursorPaint);
                            } else {
                                // 其它未输入区域
                                underlineUnfocusedPaint.setColor(underlineUnfocusedColor);
                                canvas.drawLine(left, centerY, right, centerY, underlineUnfocusedPaint);
                            }
                        } else {
                            // 若为常规显示状态
                            if (contentShowType == 1) {
                                // drawCircles paints a dot for every entered character, not only
                                // cell j.
                                drawCircles(canvas);
                            } else {
                                // 显示字符
                                String dotOrPwd = String.valueOf(text.charAt(j));
                                if (TextUtils.isEmpty(dotOrPwd)) {
                                    continue;
                                }
                                float textWidth = contentPaint.measureText(dotOrPwd);
                                // Centered on the cell by shifting left by half the measured glyph
                                // width.
                                canvas.drawText(dotOrPwd, getCharCenterX(j) - textWidth / 2F, baseline, contentPaint);
                            }
                        }
                    } else if (j == 0) {
                        // 默认显示状态
                        cursorPaint.setColor(underlineActiveColor);
                        // With no text, cell 0 is highlighted as the place of the next input and
                        // the rest are drawn as unfocused.
                        canvas.drawLine(left, centerY, right, centerY, cursorPaint);
                    } else {
                        underlineUnfocusedPaint.setColor(underlineUnfocusedColor);
                        canvas.drawLine(left, centerY, right, centerY, underlineUnfocusedPaint);
                    }
                }
               break;
            case 3:
                // 先画外边框
                borderRect.setEmpty();
                // Half the line width is inset because the stroke is centered on the rect edge,
                // which keeps it fully inside the view; padding is added on top.
                float leftBorderStart = lineWidth / 2;
                float leftBorderStop = leftBorderStart + getPaddingLeft();
                // 左边界不超过控件中线
                leftBorderStop = leftBorderStop > getWidth() / 2f ? getWidth() / 2f - 1f : leftBorderStop;
                float topBorderStart = leftBorderStart + getPaddingTop();
                // 上边界不超过控件中线
                topBorderStart = topBorderStart > getHeight() / 2f ? (getHeight() / 2f - 1f) : topBorderStart;
                float rightBorderStop = getWidth() - leftBorderStart - getPaddingRight();
                // 右边界不小于控件中线
                rightBorderStop = rightBorderStop < getWidth() / 2f ? getWidth() / 2f + 1f : rightBorderStop;
                float bottomBorderStart = getHeight() - leftBorderStart - getPaddingBottom();
                bottomBorderStart = bottomBorderStart < getHeight() / 2f ? (getHeight() / 2f + 1f) : bottomBorderStart;
                borderRect.set(
                        leftBorderStop, topBorderStart, rightBorderStop, bottomBorderStart);
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
                // 分割线, 总共输入的是 charNumber 字符，需要 charNumber-1 个分割线
                float lineYStart = lineWidth / 2 + lineWidth + getPaddingTop();
                float lineYJStop = getHeight() - lineWidth / 2 - getPaddingBottom();
                // 每个字符的宽度
                contentItemWidth = getContentItemWidth();
                for (i = 0; i < charNumber - 1; i++) {
                    // Divider i sits after i + 1 cells, i earlier dividers and the left border,
                    // then moves back by half a divider to center its stroke: with 96.5px cells
                    // and 3px lines, divider 0 lands at 96.5 + 3 - 1.5 = 98.
                    leftBorderStop = contentItemWidth * (i + 1) + divisionLineWidth * i + lineWidth;
                    leftBorderStop = leftBorderStop - divisionLineWidth / 2f;
                    canvas.drawLine(leftBorderStop, lineYStart, leftBorderStop, lineYJStop, divisionPaint);
                }
                drawContent2(canvas);
                drawCursor2(canvas);
                break;
        }
    }

    /**
     * 绘制内容(字符或者圆点)
     */
    public final void drawContent2(Canvas canvas) {
        if (contentShowType == 1) {
            // 圆点
            drawCircles(canvas);
        } else {
            // 字符
            Editable ediText = getText();
            String text = ediText != null ? ediText.toString().trim() : "";
            int centerY = getHeight() / 2;
            // The vertical reference is the middle shifted by top padding minus bottom padding,
            // which getTextBaseline2 then turns into a baseline.
            int valueY = getPaddingTop() + centerY - getPaddingBottom();
            float baseline = getTextBaseline2(contentPaint, valueY);
            int maxDraw = text.length();
            // With empty text nothing is drawn here; onDraw still draws the cells and the cursor.
            if (maxDraw <= 0) {
                return;
            }
            for (int i = 0; i < maxDraw; i++) {
                String dotOrPwd = String.valueOf(text.charAt(i));
                float textWidth = contentPaint.measureText(dotOrPwd);
                canvas.drawText(
                        dotOrPwd,
                        getCharCenterX(i) - textWidth / 2F,
                        baseline,
                        contentPaint);
            }
        }
    }

    /**
     * 绘制闪烁光标
     */
    public final void drawCursor2(final Canvas canvas) {
        if (!needShowCursor) {
            return;
        }
        final Editable ediText = getText();
        final String edText = ediText != null ? ediText.toString().trim() : "";
        final int textHeight = getHeight();
        // A zero height, or one taller than the view, is replaced by 60% of the view height and
        // written back to the field, so later draws keep that value; a 100px view gives 60.
        if (cursorHeight == 0 || cursorHeight > textHeight) {
            cursorHeight = (float) (textHeight * 0.6);
        }
        //光标x
        float cursorX = getCharCenterX(edText.length());
        //光标x处理
        cursorX = cursorX > getWidth() ? getWidth() - 1 : cursorX;
        //光标y处理
        final float minHeight = lineWidth / 2;
        // 考虑到边框的高度，会导致光标被边框遮挡问题
        float startY = Math.max(minHeight, (textHeight - cursorHeight) / 2f);
        float stopY = textHeight - lineWidth / 2;
        stopY = Math.min(stopY, (textHeight + cursorHeight) / 2f);
        canvas.drawLine(cursorX, startY, cursorX, stopY, cursorPaint);
    }

    /**
     * 绘制圆点
     */
    public final void drawCircles(final Canvas canvas) {
        final Editable ediText = getText();
        final String dotOrPwd = ediText != null ? ediText.toString().trim() : "";
        final int maxDraw = dotOrPwd.length();
        if (maxDraw <= 0) {
            return;
        }
        // Dots use the same vertical position as drawContent2: the middle shifted by top padding
        // minus bottom padding.
        float valueY = getPaddingTop() + (float) getHeight() / 2 - getPaddingBottom();
        for (int i = 0; i < maxDraw; i++) {
            final float centerX = getCharCenterX(i);
            canvas.drawCircle(centerX, valueY, circleRadius, contentPaint);
        }
    }

    /**
     * 获取指定位置字符的中心水平位置
     */
    public final float getCharCenterX(final int index) {
        float baseX;
        float contentItemWidth = getContentItemWidth();
        switch (inputShowType) {
            case 1:
            case 2:
                // Types 1 and 2 count index cells and index gaps plus half a cell: with 75px cells
                // and 30px spacing, index 2 gives 150 + 60 + 37.5 = 247.5.
                baseX =
                        index * contentItemWidth + (index * charSpacing + contentItemWidth / 2);
                break;
            default:
                float contentItemToSide = contentItemWidth / 2;
                // The remaining types count index dividers and cells, half a cell, then the left
                // border: with 96.5px cells and 3px lines, index 1 gives 3 + 96.5 + 48.25 + 3 =
                // 150.75.
                float itemValidWidth = index * divisionLineWidth + (index * contentItemWidth + contentItemToSide);
                baseX = itemValidWidth + lineWidth;
        }
        return baseX;
    }

    /** 通过水平线的中心，得出，文字描述的画线位置，使其文字与坚线居中显示 */
    public final float getTextBaseline2(final Paint paint, float base) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // With zero padding this reduces to base - (top + bottom) / 2, which puts the middle of
        // the font box on base: top -40, bottom 10 and base 50 give 25 - 10 + 50 = 65.
        base = (fontMetrics.bottom - getPaddingBottom() - fontMetrics.top + getPaddingTop()) / 2
                - (fontMetrics.bottom - getPaddingBottom()) + base;
        float topBaseLineHeight = (float) (getHeight() * 0.5);
        float bottomBaseLineHeight = (float) (getHeight() * 0.82);
        // The result is kept between 50% and 82% of the view height, so in a 100px view 65 stays,
        // while 90 would become 82.
        base = base < topBaseLineHeight ? topBaseLineHeight : base;
        base = base > bottomBaseLineHeight ? bottomBaseLineHeight : base;
        return base;
    }

    /**
     * Type 2 uses it for cells after the next one to fill; the constructor copies it from
     * underlineNormalColor.
     */
    public final int underlineUnfocusedColor;
    public final int underlineNormalColor;
    public final int underlineFocusColor;
    /**
     * Type 2 uses it for the next cell to fill; the constructor copies it from
     * underlineFocusColor.
     */
    public final int underlineActiveColor;
}
