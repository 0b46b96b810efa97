package kr.co.zennodex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * A class, representing the Joystick view 
 */
public class JoystickView extends View implements Runnable {

	private final String TAG = JoystickView.class.getSimpleName();
	/** The default loop interval. */
	public static final long DEFAULT_LOOP_INTERVAL = 100; // 10 FPS

	private final double RAD = 57.2957795;

	/** The timer value used to define how often the
	 * OnJoystickMoveListener.onValueChanged() method will be called. The value
	 * is in milliseconds.
	 */
	private long loopInterval = DEFAULT_LOOP_INTERVAL;

	/** The Paint object used when to paint the main circle */
	private Paint mainCircle;

	/** The Paint object for a horizontal line */
	private Paint horizontalLine;

	/** The Paint object for a vertical line */
	private Paint verticalLine;

	/** The Paint object for a secondary circle */
	private Paint secondaryCircle;

	/** The Paint object used when to paint the button */
	private Paint button;

	/**
	 * The x position of the button within this view.
	 */
	private int xPosition = 0;

	/**
	 * The y position of the button within this view.
	 */
	private int yPosition = 0;

	/**
	 * The x position of the center, relative to this view. This value is
	 * stored in the onDraw method.
	 */
	private double centerX = 0;

	/**
	 * The y position of the center, relative to this view. This value is
	 * stored in the onDraw method.
	 */
	private double centerY = 0;

	/** The radius of the main circle. */
	private int joystickRadius;

	/** The radius of the button. */
	private int buttonRadius;

	/** The listener that will be called when the JoystickView is touched. */
	private OnJoystickMoveListener onJoystickMoveListener;

	/** The JoystickView's last angle */
	private int lastAngle = 0;

	/**
	 * A new thread starts on each attach and is interrupted on detach. While it runs, it reports
	 * angle and power every loopInterval even without touches.
	 */
	private Thread thread = new Thread(this);

	/**
	 * Instantiates a new JoystickView.
	 * 
	 * @param context
	 *            The context.
	 */
	public JoystickView(Context context) {
		super(context);

		initJoystickView();
	}

	/**
	 * Instantiates a new JoystickView.
	 * 
	 * @param context
	 *            The context.
	 * @param attrs
	 *            The attrs.
	 */
	public JoystickView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initJoystickView();
	}

	/**
	 * Instantiates a new JoystickView.
	 * 
	 * @param context
	 *            The context.
	 * @param attrs
	 *            The attrs.
	 * @param defaultStyle
	 *            The default style.
	 */
	public JoystickView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);

		initJoystickView();
	}

	/**
	 * Initialize the joystick view.
	 */
	protected void initJoystickView() {
		mainCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mainCircle.setColor(0xffffffff);
		mainCircle.setStyle(Paint.Style.FILL_AND_STROKE);
		mainCircle.setAlpha(128);

		button = new Paint(Paint.ANTI_ALIAS_FLAG);
		button.setColor(0xffff0000);
		button.setStyle(Paint.Style.FILL);
		button.setAlpha(128);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		Log.d(TAG, "===OnFinishInflate====");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Log.d(TAG, "===onMeasure===");
		// The view is kept square using the smaller side. The radii come from the half-size: 200
		// gives a button of 25 and a joystick of 75, so the button fits exactly at the rim.
		int d = Math.min(measure(widthMeasureSpec), measure(heightMeasureSpec));

		setMeasuredDimension(d, d);

		buttonRadius = (int) ((d / 2) * 0.25);
		joystickRadius = (int) ((d / 2) * 0.75);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onAttachedToWindow()
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		Log.d(TAG, "=====onAttachedFromWindow=== " + getWidth() + " "
				+ getHeight());

		thread = new Thread(this);
		thread.start();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		Log.d(TAG, "=====onDetachedFromWindow===");

		try {
			if (thread != null && !thread.isInterrupted()) {
				thread.interrupt();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		Log.d(TAG, "====onLayout====");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		Log.d(TAG, "====onSizeChanged====");

		// Recentres the button whenever the size changes.
		xPosition = w / 2;
		yPosition = h / 2;
	}

	/**
	 * Handle the measure calculation for this view.
	 * 
	 * @param measureSpec
	 *            The measureSpec.
	 * @return The calculated size for this view.
	 */
	private int measure(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.UNSPECIFIED) {
			// Uses 200 when the parent gives no constraint.
			result = 200;// Default size.
		} else {
			result = specSize;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// The integer halves are stored as double, so width 201 gives 100. These are only set
		// here, so touches before the first draw see a centre of 0.
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;

		// Draw the background
		canvas.drawCircle((int) centerX, (int) centerY, joystickRadius,
				mainCircle);

		// Draw the button
		canvas.drawCircle(xPosition, yPosition, buttonRadius, button);

		Log.d(TAG, "onDraw x=" + xPosition + " ,y=" + yPosition);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d(TAG, "onTouchEvent " + event.toString());

		xPosition = (int) event.getX();
		yPosition = (int) event.getY();
		double abs = Math.sqrt((xPosition - centerX) * (xPosition - centerX)
				+ (yPosition - centerY) * (yPosition - centerY));
		// Clamps to the rim along the same direction. With radius 75, a touch 150 px right of
		// centre lands 75 px right.
		if (abs > joystickRadius) {
			xPosition = (int) ((xPosition - centerX) * joystickRadius / abs + centerX);
			yPosition = (int) ((yPosition - centerY) * joystickRadius / abs + centerY);
		}

		// The redraw happens later, so an ACTION_UP reset below is what gets drawn.
		invalidate();

		switch (event.getAction()) {
		// Releasing recentres the button before the report, so the last callback has angle 0 and
		// power 0.
		case MotionEvent.ACTION_UP:
			xPosition = (int) centerX;
			yPosition = (int) centerY;
			break;
		}

		if (onJoystickMoveListener != null)
			onJoystickMoveListener.onValueChanged(getAngle(), getPower());

		return true;
	}

	/**
	 * Get the angle of the joystick handle. The positive x-axis points to the
	 * right, the positive y-axis points to the top. The angle is measured
	 * counter-clockwise from the positive x-axis, from 0 up to 360 degrees.
	 * 
	 * @return The angle of the joystick handle.
	 */
	private int getAngle() {
		int angle = 0;
		// y is negated so that up is positive, matching the angle described above.
		double b = -(yPosition - centerY);
		double a = (xPosition - centerX);
		// Handling the axes separately avoids dividing by zero. The exact centre gives 0.
		if (a == 0) {
			if (b > 0) {
				angle = 90;
			} else if (b < 0) {
				angle = 270;
			}
		} else if (b == 0) {
			if (a > 0) {
				angle = 0;
			} else if (a < 0) {
				angle = 180;
			}
		} else {

			// atan only returns -90..90, so each quadrant is corrected below. a=-1, b=1 gives
			// -45+180=135; a=1, b=-1 gives 315; a=-1, b=-1 gives 225. The int cast truncates.
			double degree = Math.toDegrees(Math.atan(b / a));

			Log.d(TAG, "getAngle a=" + a + ", b=" + b + ", degree=" + degree);

			if (b > 0) {
				if (a > 0) {
					lastAngle = (int) degree;
				} else {
					lastAngle = (int) (degree + 180);
				}
			} else if (b < 0) {
				if (a > 0) {
					lastAngle = (int) (degree + 360);
				} else {
					lastAngle = (int) (degree + 180);
				}
			}

			Log.d(TAG, "getAngle lastAngle=" + lastAngle);

			angle = lastAngle;
		}

		return angle;
	}

	/**
	 * Get the distance from the joystick's center to the handle's center, as
	 * a percentage of the joystick radius.
	 * 
	 * @return The power of the joystick handle
	 */
	private int getPower() {
		// Touches are clamped to joystickRadius, so this runs from 0 at the centre to about 100 at
		// the rim.
		return (int) (100 * Math.sqrt((xPosition - centerX)
				* (xPosition - centerX) + (yPosition - centerY)
				* (yPosition - centerY)) / joystickRadius);
	}

	/**
	 * Registers the given OnJoystickMoveListener. This listener will be called
	 * when the JoystickView is being moved to report on a new position of the
	 * JoystickView.
	 * 
	 * @param onJoystickMoveListener
	 *            The listener for joystick move events. Specify null to remove
	 *            an already register listener.
	 */
	public void setOnJoystickMoveListener(
			OnJoystickMoveListener onJoystickMoveListener) {
		this.onJoystickMoveListener = onJoystickMoveListener;
	}

	/**
	 * Interface definition for a callback to be invoked when the JoystickView
	 * is moved
	 */
	public interface OnJoystickMoveListener {
		/**
		 * Called when the joystick was touched, and periodically while the
		 * view is attached.
		 * 
		 * @param angle
		 *            The angle of the joystick handle.
		 * @param power
		 *            The power of the joystick handle.
		 */
		void onValueChanged(int angle, int power);
	}

	@Override
	public void run() {
		while (true) {
			// An interrupt from onDetachedFromWindow ends the loop here or through the sleep.
			if (Thread.interrupted()) {
				break;
			}

			// The listener call is posted so it runs on the UI thread, the same thread that
			// updates the position fields.
			post(new Runnable() {
				public void run() {
					if (onJoystickMoveListener != null)
						onJoystickMoveListener.onValueChanged(getAngle(),
								getPower());
				}
			});

			try {
				// The default of 100 ms gives about ten callbacks per second.
				Thread.sleep(loopInterval);
			} catch (InterruptedException e) {
				break;
			}
		}
	}
}
