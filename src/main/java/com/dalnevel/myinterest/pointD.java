package com.dalnevel.myinterest;

import android.graphics.PointF;

public class pointD extends PointF {

	/**
	 * Coordinates are held as doubles in separate fields. The float x and y of PointF are never
	 * set here, so Length() measures the doubles.
	 */
	public pointD(double x, double y)
	{
		Breitengrad = x;
		Laengengrad = y;
	}
	public final void set(double x,double y){
	    Breitengrad=x;
	    Laengengrad=y;
	}
	
	public double Breitengrad;
	public double Laengengrad;
	
	public double Length()
	{
	   return Math.hypot(Breitengrad, Laengengrad);
	}
}
