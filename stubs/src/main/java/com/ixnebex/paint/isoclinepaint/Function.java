/*
 * Stand-in for the isocline painting library's function of one value
 * (com.ixnebex.paint.isoclinepaint.Function).
 */
package com.ixnebex.paint.isoclinepaint;

public interface Function<T, R>
{
	R compute(T x);
}
