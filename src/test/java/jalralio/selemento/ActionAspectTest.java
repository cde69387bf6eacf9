/*
 * Checks the aspects behind @Action, @ActionValidator and @JalralioTime by calling annotated
 * methods directly, with a fresh framework from Host for each test.
 */
package jalralio.selemento;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

public class ActionAspectTest {

    @Rule
    public final Host host = new Host();

    @ActionValidator(clazz = "jalralio.selemento.TestPanel", action = "nuevo")
    String validado() {
        return "hecho";
    }

    @JalralioTime
    String medido() {
        return "medido";
    }

    @Test
    public void actionRunsOnlyWhenGranted() throws Exception {
        LazyElement.registerService(host.context(), TestPanel.class);
        LazyElement le = LazyElement.find(TestPanel.class.getName());
        TestPanel panel = (TestPanel) le.getPanelElement();
        // The action is not granted yet, so the call returns null and the body does not run; that
        // is why nuevos is 1 after the two calls.
        assertNull(panel.nuevo());
        le.crearAcciones(List.of("nuevo"));
        assertEquals("nuevo", panel.nuevo());
        assertEquals(1, panel.nuevos);
    }

    @Test
    public void actionValidatorFollowsTheElementRegisteredUnderClazz() throws Exception {
        assertNull(validado());
        LazyElement.registerService(host.context(), TestPanel.class);
        // Registration alone grants nothing; validado runs only once nuevo is granted on the
        // element registered under TestPanel's class name.
        assertNull(validado());
        LazyElement.find(TestPanel.class.getName()).crearAcciones(List.of("nuevo"));
        assertEquals("hecho", validado());
    }

    @Test
    public void jalralioTimePrintsTheElapsedTime() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals("medido", medido());
        } finally {
            System.setOut(out);
        }
        // Exactly one line is expected for one timed call; \\R allows any line separator.
        assertTrue(printed.toString(), printed.toString().matches("JALRALIO Time: \\d+ms\\R"));
    }
}
