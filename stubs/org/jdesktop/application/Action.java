/*
 * Annotation marking action methods; unlike appframework's @Action, it adds message, title and
 * typeMessage to name, enabledProperty, selectedProperty and block.
 */
package org.jdesktop.application;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.swing.JOptionPane;

/**
 * Stand-in for appframework 1.0.3's @Action, which lacks the message members that ActionAspect
 * reads. It keeps the four members that appframework itself reads, with their defaults, and adds
 * message, title and typeMessage as ActionValidator has them. Being a source root of this build,
 * it comes before the appframework jar on the class path.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Action {

    String name() default "";

    String enabledProperty() default "";

    String selectedProperty() default "";

    Task.BlockingScope block() default Task.BlockingScope.NONE;

    /**
     * Shown when the action is not granted. An empty message means no dialog.
     */
    String message() default "";

    String title() default "Mensaje";

    int typeMessage() default JOptionPane.INFORMATION_MESSAGE;
}
