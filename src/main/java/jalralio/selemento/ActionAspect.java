/*
 * Around advice that gates annotated methods on a list of permitted actions, and times others.
 * Calls to @Action methods of PanelElement subtypes, and to @ActionValidator methods, run only
 * when the action name appears in the relevant element's getListaAcciones. Otherwise an optional
 * message dialog is shown and null is returned without running the method. @JalralioTime methods
 * run normally, and their wall-clock time is printed.
 */
package jalralio.selemento;

import javax.swing.JOptionPane;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.jdesktop.application.Action;

import jalralio.sacciones.ActionService;

@Aspect
public class ActionAspect {

    /**
     * The method's own name serves as the action name, so list entries must match method names
     * exactly, e.g. "guardar" for a method guardar().
     */
    @Around("@annotation(org.jdesktop.application.Action) && execution(* PanelElement+.*(..))")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        // The execution pointcut limits targets to PanelElement subtypes, so this cast holds.
        PanelElement pe = (PanelElement) point.getTarget();
        if (!pe.getListaAcciones().contains(point.getSignature().getName())) {
            MethodSignature ms = (MethodSignature) point.getSignature();
            Action action = ms.getMethod().getAnnotation(Action.class);
            if (!action.message().equals("")) {
                JOptionPane.showMessageDialog(pe.getMainFrame(), action.message(), action.title(), action.typeMessage());
            }
            return null;
        }
        return point.proceed();
    }

    @Around("@annotation(jalralio.selemento.ActionValidator) && execution(* *(..))")
    public Object actionValidator(ProceedingJoinPoint point) throws Throwable {
        MethodSignature ms = (MethodSignature) point.getSignature();
        ActionValidator validator = ms.getMethod().getAnnotation(ActionValidator.class);
        LazyElement le = ActionService.findFirstTagService(LazyElement.class, validator.clazz());
        // With no element found for validator.clazz(), the call is skipped silently, without a
        // dialog.
        if (le == null) {
            return null;
        }
        if (!le.getListaAcciones().contains(validator.action())) {
            if (!validator.message().equals("")) {
                JOptionPane.showMessageDialog(le.getMainFrame(), validator.message(), validator.title(), validator.typeMessage());
            }
            return null;
        }
        return point.proceed();
    }

    @Around("@annotation(jalralio.selemento.JalralioTime) && execution(* *(..))")
    public Object jalralioTime(ProceedingJoinPoint point) throws Throwable {
        // Only normal returns are timed; an exception from proceed propagates before anything is
        // printed.
        long start = System.currentTimeMillis();
        Object result = point.proceed();
        long end = System.currentTimeMillis();
        System.out.println("JALRALIO Time: " + (end - start) + "ms");
        return result;
    }

}
