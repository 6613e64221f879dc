/*
 * The panel's memory gauge: a ring filled to the percentage, with the number in its middle. While
 * a boost runs the ring keeps turning, until completeAnimation stops it.
 */
package com.ixlezo.gamebooster.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixlezo.gamebooster.R;

public class PercentView extends FrameLayout {
	
	public TextView text;
	
	/**
	 * Drawn as a sweep of percentage times 3.6 degrees, so 75 sweeps 270 degrees and 100 closes
	 * the ring.
	 */
	int percentage;
	/**
	 * Degrees from 0 to 360 set by the animator; it moves where the arc starts, not how long it
	 * is.
	 */
	float rotation;
	/**
	 * Non-null only while the spin runs; startAnimation returns early on it, so two calls never
	 * stack two animators.
	 */
	ValueAnimator animator;
	
	Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
	RectF bounds = new RectF();
	
	public PercentView(Context context) {
		this(context, null);
	}
	
	public PercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A FrameLayout skips onDraw by default, and the ring is drawn nowhere else.
		setWillNotDraw(false);
		
		// 10 dp turned into pixels for this screen: at a density of 2 the ring is 20 px thick.
		float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		track.setStyle(Paint.Style.STROKE);
		track.setStrokeWidth(stroke);
		track.setColor(getResources().getColor(R.color.gauge_track));
		arc.setStyle(Paint.Style.STROKE);
		arc.setStrokeWidth(stroke);
		arc.setColor(getResources().getColor(R.color.colorAccent));
		
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}
	
	public void setPercentage(int percentage) {
		this.percentage = percentage;
		text.setText(percentage + "%");
		invalidate();
	}
	
	public void startAnimation() {
		if (animator != null) return;
		
		// One turn from 0 to 360 per second, repeated without end at even speed, so the loop from
		// 360 back to 0 shows no jump.
		animator = ValueAnimator.ofFloat(0, 360);
		animator.setDuration(1000);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				rotation = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}
	
	public void completeAnimation() {
		if (animator != null) {
			animator.cancel();
			// Cleared so a later startAnimation builds a new animator instead of returning early.
			animator = null;
		}
		// Puts the arc's start back at the top once the spin stops.
		rotation = 0;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// A stroke is centred on its path, so insetting by half its width keeps the ring inside
		// the view: a 20 px stroke gives a 10 px inset.
		float inset = track.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawOval(bounds, track);
		// The ring starts at the top and runs clockwise; a boost turns its start round.
		canvas.drawArc(bounds, rotation - 90, percentage * 3.6f, false, arc);
	}
}
