/*
 * Stand-in for the services library's mark of an implementation of a service
 * (rma.services.annotations.ServiceProvider): the service, the path it is found under, and its
 * position among the implementations, the lowest first.
 */
package rma.services.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider
{
	Class<?> service();

	String path() default "";

	int position() default 0;
}
