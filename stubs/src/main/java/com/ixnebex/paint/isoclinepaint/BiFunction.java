/*
 * Stand-in for the isocline painting library's function of two values
 * (com.ixnebex.paint.isoclinepaint.BiFunction): a value over x and y, or RMAConst.UNDEF_DOUBLE
 * where it has none.
 */
package com.ixnebex.paint.isoclinepaint;

public interface BiFunction
{
	double compute(double x, double y);
}
