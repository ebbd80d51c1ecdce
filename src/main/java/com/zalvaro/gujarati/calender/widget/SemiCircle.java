package com.zalvaro.gujarati.calender.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.zalvaro.gujarati.calender.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Draws chart slices as ring segments over the upper half circle, one Path per ChartData, sweeping
 * clockwise from the left.
 */
public class SemiCircle extends View {
	private ArrayList<ChartData> chartData = new ArrayList<ChartData>();
	private Paint slicePaint = new Paint();
	private RectF bounds = new RectF();
	private float startAngle;
	private int totalAngle;

	Paint textPaint;

	private int screenWidth;
	private int screenHeight;

	int currentIndex = 0;

	private int innerCircleRatio;

	private int rectLeft,rectTop,rectRight,rectBottom;

	public SemiCircle(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Indices 0 and 1 below are positions in the R.styleable.SemiCircle array.
		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SemiCircle, 0, 0);
		try {
			innerCircleRatio = attributes
					.getInt(0, 0);
			attributes.getBoolean(1, false);
		} finally {
			attributes.recycle();
		}

		initDefaults();
	}

	private void addArcSegment(Path path, RectF bounds, float sliceAngle,
			float startAngle, float endAngle) {
		// A slice spanning the whole semicircle starts a new contour
		if (sliceAngle == totalAngle) {
			// addArc starts a new contour, while arcTo first joins the current point with a
			// straight line. The third argument is a sweep, not an end angle.
			path.addArc(bounds, startAngle, endAngle);
		} else {
			path.arcTo(bounds, startAngle, endAngle);
		}
	}

	/**
	 * Initialize default values
	 */
	private void initDefaults() {
		this.startAngle = 0;
		this.totalAngle = 180;
		startAngle = 180;
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(20f);

		

		initScreenSize();
		
	}

	private void initScreenSize() {

		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		rectTop = screenHeight - 120;
		rectLeft = 60;
		rectRight = screenWidth ;
		rectBottom = screenHeight;
		
	}

	/**
	 * Add a new slice of data.
	 * 
	 * @param chartData
	 *            The data to add.
	 */
	public void addData(ChartData chartData) {
		this.chartData.add(chartData);
		postInvalidate();
	}

	/**
	 * Clear the data set.
	 */
	public void clearData() {
		this.chartData.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		totalAngle = 180;
		// Reset on every draw so slices do not keep adding to the previous frame's angle. Android
		// angles run clockwise from 3 o'clock, so starting at 180 with 180 degrees of sweep covers
		// the upper half.
		startAngle = 180;
		canvas.drawColor(Color.TRANSPARENT);

		slicePaint.reset();
		slicePaint.setAntiAlias(true);

		// Measure the total of our data elements
		float total = 0;
		float innerRadius;
		float outerRadius;
		// Both centre coordinates are half the shorter side, so the circle fits the top-left
		// square. A 400x300 view gives centre (150,150) and radius 150.
		int centerX = Math.min(getWidth() / 2, getHeight() / 2);
		int centerY = Math.min(getWidth() / 2, getHeight() / 2);
		
		if(centerX < centerY){
			outerRadius = centerX;
		}else{
			outerRadius = centerY;
		}
		// With ratio 140 and outer radius 200 this gives 140*200/280 - 10 = 90.
		innerRadius = ((innerCircleRatio * outerRadius / 280) - 10);
		

		Iterator<ChartData> iterator = chartData.iterator();
		while (iterator.hasNext())
			total += iterator.next().getValue();

		currentIndex = 0;

		for (ChartData currData : chartData) {
			Path slice = currData.getPath();

			// Reset our path
			slice.reset();

			// Set our color
			slicePaint.setColor(chartData.get(currentIndex).getColor());

			// Calculate the sweep angle from the start of the slice
			float sliceAngle = (currData.getValue() / total)
					* (float) this.totalAngle;

			// Construct the large outer arc
			bounds.set(centerX - outerRadius, centerY - outerRadius, centerX
					+ outerRadius, centerY + outerRadius);
			addArcSegment(slice, bounds, sliceAngle, startAngle, sliceAngle);

			// The payoff: construct the smaller inner arc, going the opposite way,
			// that will give us a slice shape
			bounds.set(centerX - innerRadius, centerY - innerRadius, centerX
					+ innerRadius, centerY + innerRadius);
			// Runs backwards from the slice's end angle, so close() joins the inner start to the
			// outer start and encloses a ring segment.
			addArcSegment(slice, bounds, sliceAngle, startAngle + sliceAngle,
					-sliceAngle);

			slice.close();

			// Store our slice bounds
			currData.getRegion().set((int) (centerX - outerRadius),
					(int) (centerY - outerRadius), (int) (centerX + outerRadius),
					(int) (centerY + outerRadius));

		

			canvas.drawPath(slice, slicePaint);
			// Increment our start angle
			startAngle += sliceAngle;
			currentIndex++;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is at least padding plus the suggested minimum. Height is taken straight from the
		// spec, whatever its mode.
		setMeasuredDimension(
				Math.max(getPaddingLeft() + getPaddingRight()
						+ getSuggestedMinimumWidth(),
						MeasureSpec.getSize(widthMeasureSpec)),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	/**
	 * @param innerCircleRatio
	 *            the innerCircleRatio to set
	 */
	public void setInnerCircleRatio(int innerCircleRatio) {
		this.innerCircleRatio = innerCircleRatio;
		postInvalidate();
	}

}
