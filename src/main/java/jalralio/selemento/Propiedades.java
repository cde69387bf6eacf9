/*
 * Static helpers that read and write the application's .properties files, each opened by a fixed
 * name relative to the process working directory, except scfdi.properties and the binary lookup,
 * which use the directory three parent levels above the OSGi bundle's data area. Each
 * get*Properties(def) method creates its file if absent, loads it, fills in every default key the
 * file lacks, and writes the merged set back only when at least one key was added, so that set is
 * what the caller gets. The getLocalProperties variants read sicardb.properties and inject a JDBC
 * driver, and optionally a class loader, for the persistence layer.
 */
package jalralio.selemento;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Propiedades {

    
    
    /**
     * Looks in the directory three parent levels above the bundle's data area for an entry whose
     * name equals fileName exactly, and returns it, or null when there is no such entry.
     */
    public static File getLocalBinaryFile(BundleActivator activator, BundleContext context, final String fileName){
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.equals(fileName);}};
            File f = null;
        // busca el archivo tres niveles arriba del area de datos del bundle
        File[] files = (context.getDataFile("").getParentFile().getParentFile().getParentFile()).listFiles(filter);
        // Names are unique within one directory, so the exact-name filter yields at most one match
        // and taking element 0 loses nothing.
        if(files.length > 0){f=files[0];}
        return f;
    }
        
    /**
     * The file is read from the working directory with no existence check, so a missing
     * sicardb.properties surfaces as an IOException to the caller.
     */
    public static Properties getLocalProperties(String driver, ClassLoader cl) throws IOException {
        File f = new File("sicardb.properties");
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        // Set after load, so the driver passed in always replaces any driver value in the file.
        prop.put("javax.persistence.jdbc.driver", driver);
        if(cl!=null)
        prop.put("eclipselink.classloader", cl);
        return prop;
    }
    
    
    /**
     * Same as the overload above, minus the class loader entry.
     */
    public static Properties getLocalProperties(String driver) throws IOException {
        File f = new File("sicardb.properties");
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        prop.put("javax.persistence.jdbc.driver", driver);
        return prop;
    }
    
    //printers.properties

    public static Properties getPrinterProperties(Properties def) throws IOException {
        // Merge example: def holds {a=1, b=2} and the file holds a=9, so the result is {a=9, b=2}
        // and the file is rewritten because b was added. If the file already held both keys,
        // nothing is written.
        File f = new File("printers.properties");
        if (!f.exists()) {
            // An empty file is created so the FileInputStream below can open it; it loads as no
            // entries, which makes every default count as missing on first run.
            f.createNewFile();
        }
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        boolean save = false;
        for (Map.Entry<Object, Object> entry : def.entrySet()) {
            
            // Only absent keys are filled; a key present in the file keeps its value, even when
            // that value is empty.
            if (prop.get(entry.getKey()) == null) {
                prop.setProperty(entry.getKey().toString(), entry.getValue().toString());
                save = true;
            }
        }
        // Skipping the write when nothing was added leaves an up-to-date file untouched.
        if (save) {
            savePrinterProperties(prop);
        }
        return prop;
    }

    public static void savePrinterProperties(Properties prop) throws IOException {
        // The whole file is replaced by the current contents of prop, so the original entry order
        // and any hand-written comments are lost, and store adds a timestamp comment line.
        try (FileOutputStream fos = new FileOutputStream(new File("printers.properties"))) {
            prop.store(fos, "");
        }
    }
    
    //peripherals.properties
    public static Properties getPeripheralsProperties(Properties def) throws IOException {
        // Same load-and-merge sequence as the printer settings, for peripherals.properties.
        File f = new File("peripherals.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        boolean save = false;
        for (Map.Entry<Object, Object> entry : def.entrySet()) {
            
            if (prop.get(entry.getKey()) == null) {
                prop.setProperty(entry.getKey().toString(), entry.getValue().toString());
                save = true;
            }
        }
        if (save) {
            savePeripheralsProperties(prop);
        }
        return prop;
    }

    public static void savePeripheralsProperties(Properties prop) throws IOException {
        // Overwrites peripherals.properties with the full contents of prop.
        FileOutputStream fos = new FileOutputStream(new File("peripherals.properties"));
        prop.store(fos, "");
        fos.close();
    }
    
    
    
    //schedule.properties

    public static Properties getScheduleProperties(Properties def) throws IOException {
        // Same load-and-merge sequence, for schedule.properties.
        File f = new File("schedule.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        boolean save = false;
        for (Map.Entry<Object, Object> entry : def.entrySet()) {
            
            if (prop.get(entry.getKey()) == null) {
                prop.setProperty(entry.getKey().toString(), entry.getValue().toString());
                save = true;
            }
        }
        if (save) {
            saveScheduleProperties(prop);
        }
        return prop;
    }

    public static void saveScheduleProperties(Properties prop) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(new File("schedule.properties"))) {
            prop.store(fos, "");
        }
    }
    
    
    
    //import.properties

    public static Properties getImportProperties(Properties def) throws IOException {
        // Same load-and-merge sequence, for import.properties.
        File f = new File("import.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        boolean save = false;
        for (Map.Entry<Object, Object> entry : def.entrySet()) {
            
            if (prop.get(entry.getKey()) == null) {
                prop.setProperty(entry.getKey().toString(), entry.getValue().toString());
                save = true;
            }
        }
        if (save) {
            saveImportProperties(prop);
        }
        return prop;
    }

    public static void saveImportProperties(Properties prop) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(new File("import.properties"))) {
            prop.store(fos, "");
        }
    }
    
    
    
    
    //caja.properties

    public static Properties getCajaProperties(Properties def) throws IOException {
        // Same load-and-merge sequence, for caja.properties.
        File f = new File("caja.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        boolean save = false;
        for (Map.Entry<Object, Object> entry : def.entrySet()) {
            
            if (prop.get(entry.getKey()) == null) {
                prop.setProperty(entry.getKey().toString(), entry.getValue().toString());
                save = true;
            }
        }
        if (save) {
            saveCajaProperties(prop);
        }
        return prop;
    }

    public static void saveCajaProperties(Properties prop) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(new File("caja.properties"))) {
            prop.store(fos, "");
        }
    }
    
    
    //cbb.properties
    public static Properties getCodigoProperties(Properties def) throws IOException {
        // Same load-and-merge sequence, for cbb.properties.
        File f = new File("cbb.properties");
        if (!f.exists()) {
            f.createNewFile();
        }
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        boolean save = false;
        for (Map.Entry<Object, Object> entry : def.entrySet()) {
            
            if (prop.get(entry.getKey()) == null) {
                prop.setProperty(entry.getKey().toString(), entry.getValue().toString());
                save = true;
            }
        }
        if (save) {
            saveCodigoProperties(prop);
        }
        return prop;
    }

    public static void saveCodigoProperties(Properties prop) throws IOException {
        FileOutputStream fos = new FileOutputStream(new File("cbb.properties"));
            prop.store(fos, "");
            fos.close();
    }
    
    
        //scfdi.properties
    
    public static Properties getSerieProperties(final BundleActivator activator, final BundleContext context, Properties def) throws IOException {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.equals("scfdi.properties");}};
         File f = null;
        // Found in the same way as getLocalBinaryFile, so this file sits beside whatever that
        // method finds, not in the working directory.
        File[] files = (context.getDataFile("").getParentFile().getParentFile().getParentFile()).listFiles(filter);
        if(files.length > 0){f=files[0];}
        else{
            // When no match exists, the file is created in that same directory, so the filtered
            // listing in saveSerieProperties will find it afterwards.
            f = new File(context.getDataFile("").getParentFile().getParentFile().getParentFile().getCanonicalPath()+File.separator+"scfdi.properties");
            if (!f.exists()) {f.createNewFile();}
        }
        Properties prop = new Properties();
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        boolean save = false;
        for (Map.Entry<Object, Object> entry : def.entrySet()) {
            if (prop.get(entry.getKey()) == null) {
                prop.setProperty(entry.getKey().toString(), entry.getValue().toString());
                save = true;
            }
        }
        if (save) {
            // Saving goes through the listing again rather than reusing f; it finds the same file
            // because it either existed or was just created above.
            saveSerieProperties(activator, context, prop);
        }
        return prop;
    }

    public static void saveSerieProperties(BundleActivator activator, BundleContext context, Properties prop) throws IOException {        
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.equals("scfdi.properties");}};
            // Takes element 0 of the filtered listing, so scfdi.properties must already exist in
            // that directory; getSerieProperties guarantees that before it calls this.
            File f = (context.getDataFile("").getParentFile().getParentFile().getParentFile()).listFiles(filter)[0];
            FileOutputStream fos = new FileOutputStream(f);
            prop.store(fos, "");
        fos.close();
        
    }
    
    
    
     /**
      * The path may name a single file or a directory. For a directory, one entry is chosen
      * uniformly at random and loaded as properties, so each call may return a different entry's
      * contents.
      */
     public static Properties getImagenAleatoria() throws IOException{
        File f = new File("mark"+File.separator+"liam"+File.separator+"gmi");
        // When the path is a directory with entries (listFiles is null otherwise), one of them is
        // picked at random.
        File[] entries = f.listFiles();
        if(entries != null && entries.length > 0){
            Random r = new Random();
            // nextInt(length) yields 0 to length-1. With three entries, each has a one-in-three
            // chance of being picked.
            f = entries[r.nextInt(entries.length)];
        }
        Properties prop = new Properties();
        // A missing path, an empty directory, or a picked entry that is a subdirectory, yields
        // empty Properties.
        if(f.isFile()){
        try (FileInputStream fis = new FileInputStream(f)) {
            prop.load(fis);
        }
        }
        return prop;
    }
    
    /**
     * Builds the path under mark/liam without checking that it exists, and nombre is appended
     * unchanged, so any separators in it reach deeper levels.
     */
    public static File getMailFile(String nombre) throws IOException{
        return new File("mark"+File.separator+"liam"+File.separator+nombre);
    }
    
}
