package om.gov.moh.tarassudapplication.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes CSV lines for the figures export.
 */
public final class CSVUtils {
    private CSVUtils() {
    }

    /**
     * Writes the cells as one line, separated by commas; a cell holding a comma, a quote or a line
     * break is quoted, with its quotes doubled.
     */
    public static void writeLine(Writer writer, List<String> cells) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < cells.size(); i++) {
            if (i > 0) {
                line.append(',');
            }
            // A null cell is written as an empty field.
            String cell = cells.get(i) == null ? "" : cells.get(i);
            if (cell.contains(",") || cell.contains("\"") || cell.contains("\n")) {
                // For example, He said "hi", yes becomes "He said ""hi"", yes".
                cell = "\"" + cell.replace("\"", "\"\"") + "\"";
            }
            line.append(cell);
        }
        // Every line ends with \n, the last one too. An empty list writes only the line break.
        line.append('\n');
        writer.append(line.toString());
    }
}
