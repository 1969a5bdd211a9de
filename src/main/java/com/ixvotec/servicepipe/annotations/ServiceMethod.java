package com.ixvotec.servicepipe.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotate method so it can be attached to the Connector and receive calls from Services
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ServiceMethod {
    // The Message.what value this method receives. Runtime retention lets the connector find it by
    // reflection.
    int name();
}
