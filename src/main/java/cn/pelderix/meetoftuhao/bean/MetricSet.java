/*
 * Groups a rate with optional current, minimum, maximum, average, target and standard values.
 */
package cn.pelderix.meetoftuhao.bean;

public class MetricSet {
	/**
	 * rate is a primitive and reads 0.0 when unset; the other values are boxed, may stay null, and
	 * have setters only.
	 */
	private double rate;
	private Double current;
	private Double minimum;
	private Double maximum;
	private Double average;
	private Double target;
	private Double standard;
	public double getRate() {
		return rate;
	}
	public void setCurrent(Double current) {
		this.current = current;
	}
	public void setMinimum(Double minimum) {
		this.minimum = minimum;
	}
	public void setMaximum(Double maximum) {
		this.maximum = maximum;
	}
	public void setAverage(Double average) {
		this.average = average;
	}
	public void setTarget(Double target) {
		this.target = target;
	}
	public void setStandard(Double standard) {
		this.standard = standard;
	}
}
