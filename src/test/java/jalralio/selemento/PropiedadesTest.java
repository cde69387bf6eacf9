/*
 * Tests the settings readers and writers of Propiedades on real files. It covers database
 * properties with a driver and class loader, and settings files that gain only absent defaults. It
 * also covers files placed relative to the bundle's data area, and random image properties read
 * from a folder.
 */
package jalralio.selemento;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.osgi.framework.BundleContext;

/**
 * The settings files are relative to the working directory, which the build sets to target/work.
 */
public class PropiedadesTest {

    @Rule
    public final Host host = new Host();

    interface Lector {
        Properties leer(Properties def) throws IOException;
    }

    interface Escritor {
        void guardar(Properties prop) throws IOException;
    }

    /**
     * Takes alternating keys and values, so props("a", "1") holds a=1; an odd count fails with
     * ArrayIndexOutOfBoundsException.
     */
    private static Properties props(String... kv) {
        Properties p = new Properties();
        for (int i = 0; i < kv.length; i += 2) {
            p.setProperty(kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * Children are deleted first, since File.delete fails on a folder that is not empty.
     */
    private static void borrar(File f) {
        File[] hijos = f.listFiles();
        if (hijos != null) {
            for (File h : hijos) {
                borrar(h);
            }
        }
        f.delete();
    }

    @Test
    public void localPropertiesSetTheDriverAndTheClassLoaderWhenGiven() throws Exception {
        // The driver in the file is replaced by the argument, while other keys such as url are
        // kept.
        Files.writeString(new File("sicardb.properties").toPath(), "javax.persistence.jdbc.driver=viejo\nurl=jdbc:x\n");
        ClassLoader cl = getClass().getClassLoader();
        Properties p = Propiedades.getLocalProperties("nuevo", cl);
        assertEquals("nuevo", p.get("javax.persistence.jdbc.driver"));
        assertEquals("jdbc:x", p.get("url"));
        assertSame(cl, p.get("eclipselink.classloader"));
        // A null class loader leaves eclipselink.classloader out, and so does the overload without
        // one.
        assertFalse(Propiedades.getLocalProperties("nuevo", null).containsKey("eclipselink.classloader"));
        p = Propiedades.getLocalProperties("otro");
        assertEquals("otro", p.get("javax.persistence.jdbc.driver"));
        assertFalse(p.containsKey("eclipselink.classloader"));
    }

    @Test
    public void settingsFilesTakeOnlyAbsentDefaults() throws Exception {
        check("printers.properties", Propiedades::getPrinterProperties, Propiedades::savePrinterProperties);
        check("peripherals.properties", Propiedades::getPeripheralsProperties, Propiedades::savePeripheralsProperties);
        check("schedule.properties", Propiedades::getScheduleProperties, Propiedades::saveScheduleProperties);
        check("import.properties", Propiedades::getImportProperties, Propiedades::saveImportProperties);
        check("caja.properties", Propiedades::getCajaProperties, Propiedades::saveCajaProperties);
        check("cbb.properties", Propiedades::getCodigoProperties, Propiedades::saveCodigoProperties);
    }

    /**
     * Traces one file through several reads. A missing file is created even with no defaults. When
     * the file holds a=1 and the default is a=2, the file's 1 wins and the file is left untouched.
     * Adding a new default b=3 rewrites the file, and later reads keep b. Saving c=4 then replaces
     * the whole content.
     */
    private void check(String nombre, Lector lector, Escritor escritor) throws IOException {
        File f = new File(nombre);
        f.delete();
        assertEquals(props(), lector.leer(props()));
        assertTrue(nombre, f.exists());

        Files.writeString(f.toPath(), "#propio\na=1\n");
        assertEquals(props("a", "1"), lector.leer(props("a", "2")));
        assertTrue(nombre, Files.readString(f.toPath()).startsWith("#propio"));

        assertEquals(props("a", "1", "b", "3"), lector.leer(props("a", "2", "b", "3")));
        assertFalse(nombre, Files.readString(f.toPath()).startsWith("#propio"));
        assertEquals(props("a", "1", "b", "3"), lector.leer(props()));

        escritor.guardar(props("c", "4"));
        assertEquals(props("c", "4"), lector.leer(props()));
        f.delete();
    }

    @Test
    public void serieAndBinaryFilesLieThreeLevelsAboveTheDataArea() throws Exception {
        BundleContext bc = host.context();
        // This is the folder three levels above the system bundle's data area, which is the
        // temporary folder Host created.
        File dir = bc.getDataFile("").getParentFile().getParentFile().getParentFile();
        // Before anything has written the file, the lookup gives null rather than a File.
        assertNull(Propiedades.getLocalBinaryFile(null, bc, "scfdi.properties"));

        // Reading with defaults writes scfdi.properties into that folder, so the lookup below
        // finds it.
        assertEquals(props("serie", "A"), Propiedades.getSerieProperties(null, bc, props("serie", "A")));
        File serie = Propiedades.getLocalBinaryFile(null, bc, "scfdi.properties");
        assertEquals(new File(dir, "scfdi.properties"), serie);

        Propiedades.saveSerieProperties(null, bc, props("serie", "B"));
        // The saved serie=B overrides the default A, while folio, absent from the file, is taken
        // from the defaults.
        assertEquals(props("serie", "B", "folio", "1"), Propiedades.getSerieProperties(null, bc, props("serie", "A", "folio", "1")));
    }

    @Test
    public void randomImagePropertiesComeFromTheFolder() throws Exception {
        File carpeta = new File("mark" + File.separator + "liam" + File.separator + "gmi");
        borrar(new File("mark"));
        // Both a missing folder and an empty one give empty properties.
        assertTrue(Propiedades.getImagenAleatoria().isEmpty());

        carpeta.mkdirs();
        assertTrue(Propiedades.getImagenAleatoria().isEmpty());
        Files.writeString(new File(carpeta, "uno.properties").toPath(), "imagen=uno.png\n");
        // With one properties file in the folder, the random pick can only be that file.
        assertEquals(props("imagen", "uno.png"), Propiedades.getImagenAleatoria());

        // Mail files lie in the parent of the image folder.
        assertEquals(new File("mark" + File.separator + "liam" + File.separator + "aviso.html"), Propiedades.getMailFile("aviso.html"));
        borrar(new File("mark"));
    }
}
