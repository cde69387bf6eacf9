/*
 * Runtime method annotation that ActionAspect reads to gate a call on whether the element tagged
 * clazz lists action; message, title and typeMessage feed the refusal dialog.
 */
package jalralio.selemento;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.swing.JOptionPane;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionValidator {

    String clazz();

    String action();

    String message() default "";

    String title() default "Mensaje";

    int typeMessage() default JOptionPane.INFORMATION_MESSAGE;
}
