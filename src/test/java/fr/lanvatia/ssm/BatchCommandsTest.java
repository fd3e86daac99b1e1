/*
 * Runs the two batch commands through SSM.main on shapefiles written into a temporary folder, then
 * checks what they leave on disk or in the log. The CSV export is read back with OpenCSV and its
 * columns are found by header name. The indexed copy is checked file by file and loaded again as a
 * network. Bad arguments are checked through a log4j appender on the root logger.
 */
package fr.lanvatia.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.com.bytecode.opencsv.CSVReader;

import fr.lanvatia.ssm.model.stream.DataSourceUtil;
import fr.lanvatia.ssm.model.stream.Simulation;

import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The two batch commands, run through the program's start class as a user runs the jar. */
public class BatchCommandsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void exportCsvWritesOneRowPerShapefileWithTheComputedMeasures() throws Exception {
        File rivers = tmp.newFolder("rivers");
        // One indexed and one unindexed copy of the same Y network must give identical measures.
        TestNetworks.writeY(rivers, "indexed", true);
        TestNetworks.writeY(rivers, "plain", false);
        File out = new File(tmp.getRoot(), "out.csv");

        SSM.main(new String[] { "-exportcsv", rivers.getPath(), out.getPath() });

        List<String[]> rows = new CSVReader(new FileReader(out)).readAll();
        // A header row plus one row per shapefile.
        assertEquals(3, rows.size());
        List<String> header = Arrays.asList(rows.get(0));
        // Columns are looked up by header name, so the checks hold whatever column order the
        // export uses.
        for (String[] row : rows.subList(1, 3)) {
            assertTrue(row[0].equals("indexed.shp") || row[0].equals("plain.shp"));
            assertEquals("2", row[header.indexOf("NbEmbranchment")]);
            assertEquals("4", row[header.indexOf("NbStream")]);
            assertEquals("2", row[header.indexOf("Max Order")]);
            // Total length 100 + 2 * 141.42 + 2 * 111.80, the longest stream 100 + 141.42.
            assertEquals(606.45, Double.parseDouble(row[header.indexOf("MaxCumL")]), 0.01);
            assertEquals(241.42, Double.parseDouble(row[header.indexOf("MaxL")]), 0.01);
            // Outlet distance in steps of 30: the farthest source is 353.2 from the outlet.
            assertEquals(330.0, Double.parseDouble(row[header.indexOf("DMax")]), 0.01);
            // The longest stream over the straight distance between its ends: 241.42 / hypot(100,
            // 200) = 241.42 / 223.61, about 1.080.
            assertEquals(241.42 / Math.hypot(100, 200), Double.parseDouble(row[header.indexOf("MaxS")]), 0.001);
        }
    }

    @Test
    public void indexedShpWritesACopyThatLoadsAsIndexed() throws Exception {
        File rivers = tmp.newFolder("rivers");
        TestNetworks.writeY(rivers, "plain", false);

        // With no output argument, the copy goes into an INDEXED folder beside the source
        // shapefile.
        SSM.main(new String[] { "-indexedshp", rivers.getPath() });

        File indexed = new File(rivers, "INDEXED/plain.shp");
        for (String ext : new String[] { ".shx", ".dbf", ".prj" }) {
            assertTrue(ext, new File(rivers, "INDEXED/plain" + ext).isFile());
        }
        assertTrue(DataSourceUtil.shapefileIsIndexed(indexed));
        // The .prj is read as ISO-8859-1 bytes, so the comparison is byte for byte with the
        // projection text that was written.
        assertEquals(TestNetworks.WKT, new String(Files.readAllBytes(new File(rivers, "INDEXED/plain.prj").toPath()), StandardCharsets.ISO_8859_1));
        Simulation simulation = new Simulation(indexed);
        simulation.loadShapeFile(false);
        assertEquals(5, simulation.getNetwork().getAllStream().size());
        assertEquals(100.0, simulation.getNetwork().getRoot().getLength(), 1e-9);

        // A bare file name, run from the shapefile's folder, writes INDEXED there too.
        File here = tmp.newFolder("here");
        TestNetworks.writeY(here, "bare", false);
        // A running JVM cannot change its working directory, so a separate java process runs with
        // the same class path and the folder as its directory; inheritIO sends its output to the
        // test's console.
        Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                SSM.class.getName(), "-indexedshp", "bare.shp").directory(here).inheritIO().start();
        // Exit code 0 means the command finished without error.
        assertEquals(0, run.waitFor());
        assertTrue(new File(here, "INDEXED/bare.shp").isFile());
    }

    @Test
    public void missingArgumentsAndUnknownCommandsPrintTheUsage() {
        StringWriter log = new StringWriter();
        // Captures what the root logger writes, which is where the usage text appears.
        WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
        Logger.getRootLogger().addAppender(appender);
        try {
            SSM.main(new String[] { "-exportcsv" });
            assertTrue(log.toString().contains("Usage: java -jar SSM.jar"));
            // Emptying the buffer makes the second check see only the unknown command's output.
            log.getBuffer().setLength(0);
            SSM.main(new String[] { "-unknown", tmp.getRoot().getPath() });
            assertTrue(log.toString().contains("Usage: java -jar SSM.jar"));
        } finally {
            // Removing the appender keeps later tests from writing into this buffer.
            Logger.getRootLogger().removeAppender(appender);
        }
    }
}
